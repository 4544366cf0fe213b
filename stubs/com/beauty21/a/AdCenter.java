// Stand-in for the beauty21 ad mediation SDK's AdCenter (outside SDK, not served): init completes
// and reports the screens it sees, but no network is behind it, so ads never fill: every load,
// show, banner and native request ends in its error callback (posted to the main thread, as the
// SDK answers asynchronously).
package com.beauty21.a;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

public class AdCenter {
    private static final String TAG = "AdCenter";
    public static final String NO_FILL = "no fill";
    public static final String ADS_DISABLED = "ads disabled";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static AdsListener sAdListener;
    private static boolean sEnableAds = true;
    private static Application.ActivityLifecycleCallbacks sScreenCallbacks;

    /**
     * Starts reporting screens to the listener (onScreenCreated/onScreenStart for every activity
     * from now on), then ends init with status 1.
     */
    public static void init(Activity activity, String apiKey, int timeoutSeconds, final RequestListener listener) {
        Log.d(TAG, "init key=" + apiKey);
        Application app = activity.getApplication();
        if (app != null && listener != null) {
            if (sScreenCallbacks != null) {
                app.unregisterActivityLifecycleCallbacks(sScreenCallbacks);
            }
            sScreenCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                    listener.onScreenCreated(a);
                }

                @Override
                public void onActivityStarted(Activity a) {
                    listener.onScreenStart(a);
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                }
            };
            app.registerActivityLifecycleCallbacks(sScreenCallbacks);
        }
        if (listener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish(1, "init done");
                }
            });
        }
    }

    public static void setAdListener(AdsListener listener) {
        sAdListener = listener;
    }

    public static void setEnableAds(boolean enable) {
        sEnableAds = enable;
    }

    public static void setDefaultAdsIrl(Activity activity, String unitId, String network) {
        Log.d(TAG, "default ad unit " + network + ": " + unitId);
    }

    public static void setDefaultAdsFlurry(Activity activity, String key, String id1, String id2, String id3,
                                           String fbId, int a, int b) {
        Log.d(TAG, "default ads for " + key);
    }

    public static void loadAds(Activity activity, final String key) {
        final AdsListener listener = sAdListener;
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!sEnableAds) {
                    listener.onError(key, ADS_DISABLED);
                    return;
                }
                listener.onStartLoad(key);
                listener.onError(key, NO_FILL);
            }
        });
    }

    public static void loadAndShow(Activity activity, String key) {
        loadAds(activity, key);
    }

    public static void showAds(Activity activity, final String key) {
        final AdsListener listener = sAdListener;
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(key, sEnableAds ? "not loaded" : ADS_DISABLED);
            }
        });
    }

    public static void showBannerG(String zoneId, Activity activity, int delayTime, final BannerGListener listener) {
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(NO_FILL);
                }
            }
        }, Math.max(0, delayTime));
    }

    public static void showBanner(String zoneId, Activity activity, String nameView, NTBNListener listener) {
        noFill(listener);
    }

    public static void showBanner(String zoneId, Activity activity, ViewGroup viewGroup, NTBNListener listener) {
        noFill(listener);
    }

    public static void showNative(String zoneId, Activity activity, String nameView, NTBNListener listener) {
        noFill(listener);
    }

    public static void showNative(String zoneId, Activity activity, ViewGroup viewGroup, NTBNListener listener) {
        noFill(listener);
    }

    private static void noFill(final NTBNListener listener) {
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(false, NO_FILL);
            }
        });
    }
}
