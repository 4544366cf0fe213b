/*
 * Returns a group id from an H5 page to the activity that started this one: setParams reads
 * groupId from JSON, and execute puts it in a RESULT_OK intent and finishes the activity.
 */
package com.garreza.plus.webjs.tasks;

import android.app.Activity;
import android.content.Intent;

import com.garreza.sweet.sdk.utils.Logger2;

import org.json.JSONObject;

public class DeepLinkTask extends BaseTask {

    private static final String TAG = "DeepLinkTask";
    private DeepLinkParams params;

    public DeepLinkTask(Activity activity, Callback2 callback) {
        super(activity, callback);
    }

    @Override
    public int getType() {
        return TYPE_DEFAULT;
    }

    @Override
    public void execute() {
        // Missing params, which include a failed parse, or a gone or finishing activity report
        // failure and skip the result.
        if (params == null || mActivity == null || mActivity.isFinishing()) {
            if (callback != null) {
                callback.onTaskFinished(false, this);
            }
            return;
        }

        // Success is reported before the result intent is set and the activity finishes.
        if (callback != null) {
            callback.onTaskFinished(true, this);
        }

        Intent intent = new Intent();
        intent.putExtra("groupId", Integer.parseInt(params.groupId));
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();

    }

    @Override
    public void setParams(String jsonStr) {
        params = new DeepLinkParams();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // getString throws when groupId is absent, which lands in the catch and nulls params
            // so execute reports failure.
            params.groupId = jsonObject.getString("groupId");
        } catch (Exception e) {
            Logger2.e(TAG, "parse DeepLinkParams exception", e);
            params = null;
        }
    }

    @Override
    public boolean isDuplicate(BaseTask task) {
        // Both branches return false, so no task is ever treated as a duplicate of this one.
        if (task instanceof DeepLinkTask) {
            return false;
        }

        return false;
    }

    @Override
    public void cancel() {
    }

    static class DeepLinkParams {
        String groupId;
    }
}
