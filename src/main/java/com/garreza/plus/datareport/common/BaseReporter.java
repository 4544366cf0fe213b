/*
 * Declares the delivery forms a reporter implements, one per parameter shape (JSON, string map,
 * object map, Bundle, and map with priority), plus a priority level and a lifecycle listener
 * interface.
 */
package com.garreza.plus.datareport.common;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseReporter {

    /**
     * Starts at PRIORITY_LOW (11); PRIORITY_HIGH is the smaller number, 10.
     */
    private int level = PRIORITY_LOW;
    public static final int PRIORITY_HIGH = 10;
    public static final int PRIORITY_LOW = 11;

    protected abstract void reportJson(String event, JSONObject params);

    protected abstract void reportMap(String event, Map<String, String> params);

    protected abstract void reportObjectEvent(String event, HashMap<String, Object> params);

    protected abstract void reportBundle(String tag, Bundle params);

    protected abstract void reportEventWithPriority(String tag, Map<String, String> extra, int priority);

    protected int getLevel() {
        return level;
    }

    protected void setLevel(int level) {
        this.level = level;

    }

    public interface LifecycleListener {
        void onCreate(Context context);

        void onStart(Context context);

        void onStop();

        void onDestroy();
    }
}
