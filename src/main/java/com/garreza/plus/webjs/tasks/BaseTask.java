/*
 * Base for tasks run on behalf of an H5 page: each subclass reads its input through setParams,
 * does its work in execute, and reports back through the shared Callback2, either as a finish
 * result or as a named event sent to a JS callback id.
 */
package com.garreza.plus.webjs.tasks;

import android.app.Activity;

import org.json.JSONObject;

public abstract class BaseTask {
    Callback2 callback;
    Activity mActivity;

    static final int TYPE_DEFAULT = 0;// 默认
    static final int TYPE_ONE = 1;
    public static final int TYPE_URL = 2;
    static final int TYPE_THREE = 3;
    static final int TYPE_FOUR = 4;
    public static final int TYPE_SHARE = 6;// 分享
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_EIGHT = 8;
    public static final int TYPE_NINE = 9;
    public static final int TYPE_TEN = 10;


    BaseTask(Activity activity, Callback2 callback) {
        mActivity = activity;
        this.callback = callback;
    }


    public abstract int getType();

    public abstract void execute();

    public abstract void cancel();

    public abstract void setParams(String jsonStr);

    /**
     * 判断两个任务是否相同
     *
     * @param task 任务
     * @return 真为相同
     */
    public abstract boolean isDuplicate(BaseTask task);


    /**
     * Implementations receive task results; sendEvent pairs an event name and JSON payload with
     * the callback id the page supplied.
     */
    public interface Callback2 {
        void onTaskFinished(boolean successful, BaseTask task);

        void sendEvent(String eventName, JSONObject jsonObject, String callBackId);
    }
}
