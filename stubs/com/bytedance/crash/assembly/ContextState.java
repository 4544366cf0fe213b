// Stand-in for the crash SDK's activity state tracker (outside SDK, not served): follows the app's
// activities through lifecycle callbacks for the activity trace of a report.
package com.bytedance.crash.assembly;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.crash.report.CrashPayload;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContextState {
    private static final int MAX_FINISHED = 20;
    private final List<String> alive = new ArrayList<>();
    private final List<String> finished = new ArrayList<>();
    private String lastCreate, lastStart, lastResume, lastPause, lastStop;

    public ContextState(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    synchronized (ContextState.this) {
                        lastCreate = name(activity);
                        alive.add(lastCreate);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    lastStart = name(activity);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    lastResume = name(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    lastPause = name(activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    lastStop = name(activity);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    synchronized (ContextState.this) {
                        String n = name(activity);
                        alive.remove(n);
                        finished.add(n);
                        if (finished.size() > MAX_FINISHED) {
                            finished.remove(0);
                        }
                    }
                }
            });
        }
    }

    private static String name(Activity activity) {
        return activity.getClass().getName();
    }

    public synchronized JSONObject getActivityTrace() {
        JSONObject json = new JSONObject();
        try {
            json.put(CrashPayload.LAST_CREATE_ACTIVITY, lastCreate);
            json.put(CrashPayload.LAST_START_ACTIVITY, lastStart);
            json.put(CrashPayload.LAST_RESUME_ACTIVITY, lastResume);
            json.put(CrashPayload.LAST_PAUSE_ACTIVITY, lastPause);
            json.put(CrashPayload.LAST_STOP_ACTIVITY, lastStop);
            json.put(CrashPayload.ALIVE_ACTIVITIES, new JSONArray(alive));
            json.put(CrashPayload.FINISH_ACTIVITIES, new JSONArray(finished));
        } catch (Exception ignored) {
        }
        return json;
    }

    public synchronized JSONArray getRunningTasks() {
        return new JSONArray(alive);
    }
}
