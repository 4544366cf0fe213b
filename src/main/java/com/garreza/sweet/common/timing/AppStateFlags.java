/*
 * Holds app launch timestamps as static fields that other code sets during startup, and turns them
 * into offsets from appStartTime. printSummary writes every offset as one log message, while
 * buildReport returns a metric map at most once and only after firstCameraFrame is set. Most
 * offsets subtract the pause interval pauseEnd - pauseBegin, and the report and getFirstDrawCost
 * also subtract the excluded interval excludeEnd - excludeStart. trackFirstDraw is the only method
 * here that writes a timestamp, recording firstDrawTime from System.currentTimeMillis on the
 * view's first pre-draw pass.
 */
package com.garreza.sweet.common.timing;

import android.view.View;
import android.view.ViewTreeObserver;

import com.garreza.sweet.sdk.utils.Logger2;

import java.util.HashMap;

public class AppStateFlags {
    public static final String TAG = "TimeMonitor";

    public static long beginGotoMainTime;

    public static long mainAppCreateStart;

    public static long mainAppCreateEnd;

    /**
     * The pauseBegin/pauseEnd difference is subtracted from most launch offsets; with both left at
     * zero nothing is removed.
     */
    public static long pauseBegin;

    public static long pauseEnd;

    public static boolean adsJump;

    public static boolean adMark;

    public static long asyncInflaterStart;

    public static long asyncInflaterEnd;

    public static long mainViewTime;

    public static boolean useAsyncInflater;

    public static String useType = "";

    public static boolean hasHomePage;

    /**
     * excludeStart/excludeEnd mark an interval whose length buildReport and getFirstDrawCost
     * subtract; left at zero it subtracts nothing.
     */
    public static long excludeStart;

    public static long excludeEnd;

    /**
     * Set by the first buildReport call that passes its check, so every later call returns null.
     */
    static boolean reported;

    /**
     * Base of every offset in this class and in TraceLog; a timestamp still at zero yields a
     * negative offset of -appStartTime.
     */
    public static long appStartTime;

    public static long appAttachTime;

    public static long appCreateEnd;

    public static long mainActivityCreate;

    public static long mainActivityResume;

    public static long firstDrawTime;

    public static long cameraInit;

    public static long firstCameraFrame;

    public static long firstDrawFrame;

    public static long cameraInitBegin;

    public static long fragmentInit;

    public static long mainActivityStart;

    public static long loadingActivityCreate;

    public static long perfTimeAllPageStart;

    public static long launchStartTime;

    public static boolean homeLaunch;

    public static long loadingCreateTime;

    public static long handleMsgTime;

    public static long adLoadStartTime;

    public static long adLoadEndTime;

    public static long splashShowTime;

    public static long goToMainTime;

    public static boolean finishedInBackground;

    /**
     * Builds one multi-line message; unlike buildReport it never subtracts the excluded interval,
     * and the app create, main app create, LoadingActivity create and main view lines are not
     * adjusted for the pause either.
     */
    public static void printSummary() {

        String appCreate = "App_create: " + (appCreateEnd - appStartTime) + "\n";
        String mainAppCreate = "Main_app_create: " + "(" + (mainAppCreateStart - appStartTime) + ","
                + (mainAppCreateEnd - appStartTime) + ")" + " \n";
        String homeActivityCreate = "LoadingActivity_create: " + (loadingActivityCreate - appStartTime) + "\n";
        // Example: appStartTime 1000, beginGotoMainTime 1800, pauseBegin 1200 and pauseEnd 1500
        // give 1800 - 1000 - 300 = 500.
        String begin_goto_main = "Begin_goto_Main: " + (beginGotoMainTime - appStartTime
                - (pauseEnd - pauseBegin)) + "\n";
        String mainActivityCreate = "MainActivity create: " + (AppStateFlags.mainActivityCreate
                - AppStateFlags.appStartTime - (AppStateFlags.pauseEnd - AppStateFlags.pauseBegin)) + "\n";
        // The first value is the inflation start as an offset, the second is its length rather
        // than an end offset.
        String asyncInflaterView = "sAsyncInflaterView: " + "(" + (asyncInflaterStart - appStartTime) + " ,"
                + (asyncInflaterEnd - asyncInflaterStart) + ")" + "\n";
        String mainView = "get main view: " + (mainViewTime - appStartTime) + " \n";
        String useAsyncInflaterView = "use async inflater View: " + (useAsyncInflater) + " \n";
        String mainActivityResume = "MainActivity resume: " + (AppStateFlags.mainActivityResume - AppStateFlags
                .appStartTime - (AppStateFlags.pauseEnd - AppStateFlags.pauseBegin)) + "\n";
        String _fragmentInit = "fragment init:" + (fragmentInit - appStartTime - (pauseEnd - pauseBegin)) + "\n";
        String cameraInitBegin = "Camera init begin: " + (AppStateFlags.cameraInitBegin - AppStateFlags.appStartTime
                - (AppStateFlags.pauseEnd - AppStateFlags.pauseBegin)) + "\n";
        String cameraInit = "Camera init: " + (AppStateFlags.cameraInit - AppStateFlags.appStartTime - (AppStateFlags
                .pauseEnd - AppStateFlags.pauseBegin)) + "\n";
        String firstCameraFrame = "First Camera Frame: " + (AppStateFlags.firstCameraFrame - AppStateFlags
                .appStartTime - (AppStateFlags.pauseEnd - AppStateFlags.pauseBegin)) + "\n";
        String firstDrawFrame = "First Draw Frame: " + (AppStateFlags.firstDrawFrame - AppStateFlags
                .appStartTime - (AppStateFlags.pauseEnd - AppStateFlags.pauseBegin)) + "\n";
        String adsJump = "ads jump: " + (AppStateFlags.adsJump) + "\n";
        String use_type = "useType: " + (AppStateFlags.useType) + "\n";
        String has_home_page = "hasHomePage: " + AppStateFlags.hasHomePage;

        String result = "TimeMonitor:" + "\n" + appCreate + mainAppCreate + homeActivityCreate
                + begin_goto_main + mainActivityCreate + asyncInflaterView + mainView + useAsyncInflaterView
                + mainActivityResume + _fragmentInit + cameraInitBegin + cameraInit + firstCameraFrame
                + firstDrawFrame + adsJump + use_type + has_home_page;

        Logger2.info(TAG, result);
    }

    /**
     * Returns null until firstCameraFrame is non-zero; reported is set before the map is filled,
     * so a report is produced at most once.
     */
    public static HashMap<String, Object> buildReport() {
        if (reported || AppStateFlags.firstCameraFrame == 0) {
            return null;
        }

        reported = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("app-create", appCreateEnd - appStartTime);
        // This flag is stored as 1 or 0, while the flags put at the end go in as Boolean values.
        params.put("ad_mark", adMark ? 1 : 0);
        params.put("loading-activity-create", loadingActivityCreate - appStartTime);
        // Example: mainActivityCreate 1800, appStartTime 1000, a 300 pause and a 50 excluded
        // interval give 1800 - 1000 - 300 - 50 = 450.
        params.put("activity-create", mainActivityCreate - appStartTime - (pauseEnd - pauseBegin)
                - getExcludedTime());
        params.put("activity-resume", mainActivityResume - appStartTime - (pauseEnd - pauseBegin)
                - getExcludedTime());
        params.put("camera-init", cameraInit - appStartTime - (pauseEnd - pauseBegin)
                - getExcludedTime());
        params.put("receiveFirstFrame", firstCameraFrame - appStartTime - (pauseEnd - pauseBegin)
                - getExcludedTime());
        params.put("first_draw_frame_end", firstDrawFrame - appStartTime - (pauseEnd - pauseBegin)
                - getExcludedTime());
        params.put("is_async_main_view", useAsyncInflater);
        params.put("use_type", useType);
        params.put("has_home_page", hasHomePage);
        return params;
    }

    /**
     * The listener removes itself on the first pre-draw, so only that first pass sets
     * firstDrawTime; returning true lets the frame go on to draw.
     */
    public static void trackFirstDraw(final View view) {
        view.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The observer is fetched from the view again instead of reusing the one
                        // captured at registration, since a view's ViewTreeObserver can be
                        // replaced.
                        view.getViewTreeObserver().removeOnPreDrawListener(this);
                        firstDrawTime = System.currentTimeMillis();
                        return true;
                    }
                });
    }

    /**
     * Returns -1 while firstDrawTime is not recorded, otherwise the draw offset minus the pause
     * and excluded intervals.
     */
    public static long getFirstDrawCost() {
        if (firstDrawTime <= 0l) {
            return -1;
        }

        return firstDrawTime - appStartTime - (pauseEnd - pauseBegin) - getExcludedTime();
    }

    private static long getExcludedTime() {
        return excludeEnd - excludeStart;
    }
}
