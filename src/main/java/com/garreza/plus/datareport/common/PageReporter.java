/*
 * Single entry point for event reporting: sends funnel into dispatchEvent, sendJsonEvent,
 * sendObjectEvent or onEvent, which post the actual delivery as a Runnable to one background
 * HandlerThread, so it leaves the caller's thread and runs in posting order. The constructor
 * queues ReportInitializer.init on that thread first, so it runs before any event. Sends that name
 * no channel go straight to AppLogManager without checking the statistics switch; named channels
 * are resolved by getReporter, which returns a reporter only for TOUTIAO and only while isEnabled
 * holds. init(initParams) must be called for AppLogManager to forward instead of buffer.
 */
package com.garreza.plus.datareport.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.garreza.plus.datareport.DataReportConfigImpl;
import com.garreza.plus.datareport.ReportInitializer;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.sdk.utils.Logger2;
import com.bytedance.common.utility.n;
import com.lm.components.utils.ParseUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PageReporter {
    private static final String TAG = "f";

    private AppLogManager appLogManager;
    private ReportInitializer deviceManager;
    private boolean enabled = true;
    private boolean switchLoaded = false;

    private Handler handler;

    /**
     * Created once through SingletonHolder; the thread is started before the Handler takes its
     * Looper, because getLooper returns null for a thread that is not alive.
     */
    private PageReporter(){
        appLogManager = new AppLogManager();
        deviceManager=new ReportInitializer();
        HandlerThread handlerThread = new HandlerThread("ReportThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceManager.init(AppContextHolder.getInstance().getContext());
            }
        });
    }

    public void init(n initParams){
        appLogManager.init(
                new DataReportConfigImpl(),
                AppContextHolder.getInstance().getContext(),
                initParams);
    }

    public static PageReporter getInstance() {
        return PageReporter.SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialized by the JVM on the first getInstance call, which creates
     * exactly one PageReporter lazily without explicit locking.
     */
    private static class SingletonHolder {
        static final PageReporter INSTANCE = new PageReporter();
    }

    // The legacy entry points below are kept for compatibility and report nothing.
    @Deprecated
    public static void legacyReportKeyValue(final String event, String key, String value, ReportChannel... channels) {
    }

    @Deprecated
    public static void legacyReportObject(final String event, HashMap<String, Object> hashMap, ReportChannel... channels) {
    }

    @Deprecated
    public static void legacyReportMap(final String event, Map<String, String> hashMap, ReportChannel... channels) {
    }

    @Deprecated
    public static void legacyReportJson(final String event, JSONObject jsonObject, ReportChannel... channels) {
    }

    @Deprecated
    public static void legacyReportChannel(final String event, ReportChannel... channels) {
    }

    @Deprecated
    public static void legacyReport(final String event) {
    }

    @Deprecated
    public static void legacyReportWithPriority(String tag,
                                          Map<String, String> extra, int priority) {
    }
    /**
     * Passes no channels, so the event goes to AppLogManager even when the statistics switch is
     * off.
     */
    public static void reportEventWithPriority(String tag, Map<String, String> extra, int priority) {
        getInstance().dispatchEvent(tag, extra, priority);
    }

    public static void reportJsonEvent(final String event, final JSONObject jsonObject, final ReportChannel... channels) {
        getInstance().sendJsonEvent(event, jsonObject, channels);
    }

    public static void reportChannelEvent(final String event, final ReportChannel... channels) {
        getInstance().sendEvent(event, channels);
    }

    /**
     * Names TOUTIAO, so unlike the channel-less forms this one is dropped when isEnabled(false) is
     * false.
     */
    public static void reportToutiaoEvent(final String event) {
        getInstance().sendEvent(event, ReportChannel.TOUTIAO);
    }

    /**
     * An empty key (per ParseUtils.isEmpty) sends the bare event with no parameters; a non-empty
     * key is sent as a one-entry map with the value put as given, null included.
     */
    public static void reportKeyValue(final String event, String key, String value, ReportChannel... channels) {
        Map<String, String> params = null;
        if (!ParseUtils.isEmpty(key)) {
            params = new HashMap<>(1);
            params.put(key, value);
        }
        if (params != null) {
            reportMapEvent(event, params, channels);
        } else {
            reportChannelEvent(event, channels);
        }
    }

    public static void reportMapEvent(final String event, final Map<String, String> params, final ReportChannel... channels) {
        getInstance().sendMapEvent(event, params, channels);
    }



    /** reportMapEvent under the name the web page's share helper calls. */
    public static void report(final String event, final Map<String, String> params, final ReportChannel... channels) {
        getInstance().sendMapEvent(event, params, channels);
    }

    /** Static forms the capture and decorate reports call; no channel named, like a bare send. */
    public static void reportEvent(final String event) {
        getInstance().sendEvent(event);
    }

    public static void reportEvent(final String event, final Map<String, String> params) {
        getInstance().sendMapEvent(event, params);
    }

    public static void reportEvent(final String event, final JSONObject jsonObject) {
        getInstance().sendJsonEvent(event, jsonObject);
    }

    public static void reportObjectEvent(final String event, final HashMap<String, Object> hashMap, final ReportChannel... channels) {
        getInstance().sendObjectEvent(event, hashMap, channels);
    }


    /**
     * The info log runs on the caller's thread; the choice between the default reporter and
     * per-channel reporters is made later on the report thread, and a channel whose getReporter
     * result is null is skipped without error.
     */
    public void dispatchEvent(final String event, final Map<String, String> params, final int priority, final ReportChannel... channels) {
        Logger2.info(TAG,"start up event:"+event );
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (channels == null || channels.length == 0) {
                    appLogManager.reportEventWithPriority(event, params, priority);
                    return;
                }
                for (ReportChannel channel : channels) {
                    BaseReporter reporter = getReporter(channel);
                    if (reporter != null) {
                        reporter.reportEventWithPriority(event, params, priority);
                    }
                }
            }
        });
    }

    /**
     * Map and bare events use priority 0, which is neither PRIORITY_HIGH nor PRIORITY_LOW.
     */
    public void sendMapEvent(final String event, final Map<String, String> params, final ReportChannel... channels) {
        dispatchEvent(event, params, 0, channels);
    }

    /** sendMapEvent under the name the web page's share reports call. */
    public void reportEvent(final String event, final Map<String, String> params, final ReportChannel... channels) {
        sendMapEvent(event, params, channels);
    }

    public void sendEvent(final String event, final ReportChannel... channels) {
        dispatchEvent(event, null, 0, channels);
    }

    /**
     * Unlike the other sends, an object map with no channel is not routed to AppLogManager; it is
     * dropped with a warning, and this check runs on the caller's thread before anything is
     * posted.
     */
    public void sendObjectEvent(final String event, final HashMap<String, Object> params, final ReportChannel... channels) {
        if (channels == null || channels.length == 0) {
            Logger2.warning(TAG, "UM do not support a hashmap<string, object> data report format！！！");
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ReportChannel channel : channels) {
                    BaseReporter reporter = getReporter(channel);
                    if (reporter != null) {
                        reporter.reportObjectEvent(event, params);
                    }
                }
            }
        });
    }

    /**
     * Same routing as dispatchEvent: no channels means AppLogManager.reportJson, otherwise each
     * enabled channel's reporter.
     */
    public void sendJsonEvent(final String event, final JSONObject jsonObject, final ReportChannel... channels) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (channels == null || channels.length == 0) {
                    appLogManager.reportJson(event, jsonObject);
                    return;
                }

                for (ReportChannel channel : channels) {
                    BaseReporter reporter = getReporter(channel);
                    if (reporter != null) {
                        reporter.reportJson(event, jsonObject);
                    }
                }
            }
        });
    }

    /**
     * Bundle events always go to AppLogManager on the report thread, with no channel or switch
     * check.
     */
    public void onEvent(final String tag,final Bundle params){
        handler.post(new Runnable() {
            @Override
            public void run() {
                appLogManager.reportBundle(tag,params);
            }
        });
    }


    /** Static forms the feature reporters call (ThinFaceReporter): no channel, so AppLogManager. */
    public static void onEvent(String event) {
        reportChannelEvent(event);
    }

    public static void onEvent(String event, String key, String value) {
        reportKeyValue(event, key, value);
    }

    public static void onEvent(String event, Map<String, String> params) {
        reportMapEvent(event, params);
    }

    /**
     * Only TOUTIAO maps to a reporter, and only when the switch allows it; any other value falls
     * through to null.
     */
    public BaseReporter getReporter(ReportChannel channel) {
        switch (channel) {
            case TOUTIAO:
                if (!isEnabled(false)) {
                    Logger2.debug(TAG, channel + " close statistics switch !!!");
                    return null;
                }
                return appLogManager;
        }
        return null;
    }

    /**
     * With forceAtonce false the stored switch is read until one read succeeds and the cached flag
     * is returned after that; true rereads every time. Before AppContextHolder is initialized
     * readSwitch yields 0 without marking the switch loaded, so reporting counts as on and the
     * read is retried on the next call. A stored 1 gives false, while a stored 2 returns whatever
     * enabled held before, true at first.
     */
    public boolean isEnabled(boolean forceAtonce) {
        int on = 0;
        if (!forceAtonce) {
            if (!switchLoaded) {
                on = readSwitch();
            } else {
                return enabled;
            }
        } else {
            on = readSwitch();
        }
        // 0 turns reporting on, 1 turns it off; other values keep the last state.
        if (on == 0) {
            enabled = true;
        } else if (on == 1) {
            enabled = false;
        }
        return enabled;
    }

    private int readSwitch() {
        if (!AppContextHolder.isInitialized()) {
            return 0;
        }
        // The int under key 20151 defaults to 0, so an unset value leaves reporting on;
        // switchLoaded is set only after this real read.
        int feature = KeyValueStore.getInstance().getInt(20151, 0);
        switchLoaded = true;
        return feature;
    }

}
