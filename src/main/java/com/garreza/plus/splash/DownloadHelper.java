/*
 * Configures the shared TTDownloader instance for ad downloads in one chained call. Download
 * events are reported twice, once to a realtime reporter and once to AppLog. HTTP requests from
 * the library are routed through the app's network services, and permission checks go through
 * PermissionUtils. The call also sets the app id and name, the file provider authority and an app
 * status that always reads as foreground, then asks the downloader to check its completed-download
 * event status.
 */
package com.garreza.plus.splash;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.garreza.sweet.common.http.network.NetworkManager;
import com.garreza.sweet.sdk.utils.Logger2;
import com.bytedance.retrofit2.z;
import com.lemon.ltcommon.permission.ConnectivityListener;
import com.lemon.ltcommon.permission.PermissionUtils;
import com.lm.components.network.ttnet.service.TTNetServiceImpl;
import com.ss.android.common.applog.AppLog;
import com.ss.android.download.api.config.AppStatusChangeListener;
import com.ss.android.download.api.config.DownloadEventLogger;
import com.ss.android.download.api.config.DownloadNetworkFactory;
import com.ss.android.download.api.config.DownloadPermissionChecker;
import com.ss.android.download.api.config.IHttpCallback;
import com.ss.android.download.api.config.IPermissionCallback;
import com.ss.android.download.api.model.AppInfo;
import com.ss.android.download.api.model.DownloadEventModel;
import com.ss.android.downloadlib.BaseDownloadMonitorListener;
import com.ss.android.downloadlib.TTDownloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class DownloadHelper {
    private static final String TAG = "DownloadHelper";

    private static final String AUTHORITY = "com.camera.beauty.plus.photoeditor.sweetcam.provider";

    /**
     * The given context is captured by both event callbacks and passed to AppLog on every event.
     */
    static void setupDownloader(Context context) {
        TTDownloader.inst(context)
                .getDownloadConfigure()
            .setEventLogger(new DownloadEventLogger() {
                @Override
                public void onV3Event(@NonNull DownloadEventModel eventModel) {
                    Log.d("DownloadEventV3", eventModel.toString());

                    // Every V3 event is first sent as a realtime report with tag and label fixed
                    // to "realtime_click". The report copies the ad id, ext value, ext JSON, log
                    // extra and category from the model.
                    new RealtimeEventReporter.RealtimeEventBuilder()
                            .setTag("realtime_click")
                            .setLabel("realtime_click")
                            .setAdId(eventModel.getAdId())
                            .setExtValue(eventModel.getExtValue())
                            .setExtJson(eventModel.getExtJson())
                            .setLogExtra(eventModel.getLogExtra())
                            .setCategory(eventModel.getCategory())
                            .build()
                            .report();
                    JSONObject extJson = eventModel.getExtJson() ;
                    // A missing ext JSON is replaced by an empty object so the has_v3 marker can
                    // always be added.
                    if (extJson == null){
                        extJson = new JSONObject();
                    }

                    try {
                        extJson.put("has_v3", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The AppLog copy keeps the model's category and tag but always uses "click"
                    // as the label, and its ext JSON carries has_v3 set to 1.
                    AppLog.onEvent(context,
                            eventModel.getCategory(),
                            eventModel.getTag(),
                            "click",
                            eventModel.getAdId(),
                            eventModel.getExtValue(),
                            extJson);
                }

                @Override
                public void onEvent(@NonNull DownloadEventModel eventModel) {
                    Log.d("DownloadEvent", eventModel.toString());
                    String tag = eventModel.getTag();
                    // A tag equal to "openad_sdk_download_complete_tag" is logged as "embeded_ad".
                    // Any other tag, including null, passes through unchanged.
                    if ("openad_sdk_download_complete_tag".equals(tag)){
                        tag = "embeded_ad";
                    } else if("openad_sdk_download_complete_tag".equals(tag)){
                        tag = "embeded_ad";
                    }
                    AppLog.onEvent(context,
                            eventModel.getCategory(),
                            tag,
                            eventModel.getLabel(), eventModel.getAdId(),
                            eventModel.getExtValue(),
                            eventModel.getExtJson());
                }
            })
                .setDownloadNetworkFactory(new DownloadNetworkFactory() {
                    @Override
                    public void execute(String method, String url, Map<String, Object> params, IHttpCallback callback) {
                        try {
                            // A null method throws inside the switch and reaches the catch below,
                            // which reports it through onError. Methods other than GET and POST
                            // match no case, and the callback is not called for them.
                            switch (method) {
                                case "GET": {
                                    z<String> response = TTNetServiceImpl.getSharedInstance().get(url);
                                    // GET handles three outcomes. A null response goes to onError
                                    // with a null exception, an unsuccessful response goes to
                                    // onError with an exception holding ON() as text, and success
                                    // goes to onResponse(OM()).
                                    if (response == null) {
                                        callback.onError(null);
                                    } else {
                                        if (response.isSuccessful()) {
                                            callback.onResponse(response.OM());
                                        } else {
                                            callback.onError(new Exception(response.ON().toString()));
                                        }
                                    }
                                    break;
                                }
                                case "POST":
                                    // POST flattens params into a JSON body with every value
                                    // converted by toString, so {"count": 3} is sent as
                                    // {"count":"3"}. A null value throws and ends in onError.
                                    JSONObject object = new JSONObject();
                                    if (params != null) {
                                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                                            object.put(entry.getKey(), entry.getValue().toString());
                                        }
                                    }
                                    z<String> response = NetworkManager.getInstance().postJson(url, object);
                                    if (response == null) {
                                        // Unlike GET, a null POST response is reported with a
                                        // non-null exception.
                                        callback.onError(new Exception("unknow exception"));
                                    } else {
                                        if (response.isSuccessful()) {
                                            callback.onResponse(response.OM());
                                        } else {
                                            callback.onError(new Exception(response.ON().toString()));
                                        }

                                    }
                                    break;
                            }
                        } catch (Exception e) {
                            callback.onError(e);
                        }
                    }})

                .setDownloadMonitorListener(new BaseDownloadMonitorListener() {
                    @Override
                    public void onAppDownloadMonitorSend(DownloadInfo downloadInfo, BaseException e, int i) {
                        // Only delegates to the base listener and adds no monitoring of its own.
                        super.onAppDownloadMonitorSend(downloadInfo, e, i);
                    }
                })
                .setAppInfo(new AppInfo.Builder()
                        .appId(AppIds.AID)
                        .appName(SplashAdHelper.APP_NAME)
                        .build())
                .setDownloadPermissionChecker(new PermissionChecker())
                .setFileProviderAuthority(AUTHORITY)
                .setAppStatusChangeListener(new AppStatusChangeListener() {
                    // The downloader is always told the app is in the foreground.
                    @Override
                    public boolean isAppInBackground() {
                        return false;
                    }
                });
            // Runs after the configuration above is in place.
            TTDownloader.inst(context).getAdDownloadCompletedEventHandler().checkEventStatus(1);
    }


    /**
     * Maps the downloader's permission requests onto PermissionUtils. Every denial names only the
     * first requested permission.
     */
    private static class PermissionChecker implements DownloadPermissionChecker {

        @Override
        public void requestPermission(@NonNull Activity activity, @NonNull final String[] permissions,
                                      final IPermissionCallback callback) {
            // With no activity to show the request, the first permission is denied immediately.
            if (activity == null) {
                callback.onDenied(permissions[0]);
                Logger2.i(TAG, "checkPermission activity is null , deny");
            } else {
                // The result arrives through a ConnectivityListener: onWifiStateChanged(true)
                // grants, while false or onDisconnected denies.
                PermissionUtils.requestPermissions(activity, permissions, new ConnectivityListener() {
                            @Override
                            public void onWifiStateChanged(boolean isWifiConnected) {
                                if (isWifiConnected) {
                                    callback.onGranted();
                                } else {
                                    callback.onDenied(permissions[0]);
                                }
                            }

                            @Override
                            public void onDisconnected() {
                                callback.onDenied(permissions[0]);
                            }
                        }
                );
            }
        }

        @Override
        public boolean hasPermission(@Nullable Context context, @NonNull String permissionName) {
            // A null context reports the permission as missing instead of calling PermissionUtils.
            if (context != null) {
                return PermissionUtils.hasPermissions(context, new String[]{permissionName});
            }
            return false;
        }


        @Override
        public void onRequestPermissionsResult(@NonNull Activity activity, int i, @NonNull String[] strings, @NonNull int[] ints) {

        }
    }
}
