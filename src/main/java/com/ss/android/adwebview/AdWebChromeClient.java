/*
 * WebChromeClient for ad pages that reports load statistics and handles geolocation prompts before
 * delegating to the wrapped base client. Progress updates go to WapStatHelper and console messages
 * to TTAdAndroidObject. Geolocation requests show a non-cancelable allow or deny dialog, with at
 * most one of these dialogs shown. A JS prompt whose message starts with the load-time prefix is
 * consumed. It sends a dom_complete_time event and, when preload info exists for the ad, a
 * landing_page event. Every other prompt goes to the wrapper.
 */
package com.ss.android.adwebview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.ss.android.adwebview.base.AdWebViewBaseGlobalInfo;
import com.ss.android.adwebview.base.api.AdWebViewDialogFactory;
import com.ss.android.adwebview.preload.AdWebViewPreloadInfo;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Customized WebChromeClient with advertisement related load-time statistics and geolocation prompts
 */
final class AdWebChromeClient extends WebChromeClientWrapper {


    /**
     * Prefix of the prompt message the page sends to report its DOM-complete time; the rest is the
     * number of milliseconds.
     */
    private static final String AD_WEBVIEW_LOAD_TIME_SCHEME = "sslocal://loadtime:";

    private static final String TAG = AdWebChromeClient.class.getSimpleName();
    private Context mContext;
    private TTAdAndroidObject mJsObject;
    private WapStatHelper mStatHelper;
    private long mAdId;
    private long mGroupId;
    /**
     * Weak so this client does not keep a dismissed dialog alive; still lets a new prompt or the
     * hide callback dismiss the current one.
     */
    private WeakReference<Dialog> mGeoDlg;
    private String mLogExtra;

    AdWebChromeClient(Context context, TTAdAndroidObject jsObject, WapStatHelper statHelper, long adId, String logExtra, long mGroupId){
        mContext = context;
        mJsObject = jsObject;
        mStatHelper = statHelper;
        mAdId = adId;
        mLogExtra = logExtra;
        this.mGroupId = mGroupId;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mStatHelper.onProgressChanged(newProgress);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        Log.d(TAG, message + " -- line " + lineNumber);
        // Any exception from checkLogMsg is swallowed so the message still reaches the base
        // client.
        try {
            if (mJsObject != null) {
                mJsObject.checkLogMsg(message);
            }
        } catch (Exception e) {}
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin,
            final GeolocationPermissions.Callback callback) {
        // Without an origin or callback the request is dropped and the base client is not called.
        if (TextUtils.isEmpty(origin) || callback == null) {
            return;
        }

        // Dismisses a dialog still showing from an earlier request so only one is on screen.
        Dialog preDialog = mGeoDlg != null ? mGeoDlg.get() : null;
        if (preDialog != null && preDialog.isShowing()) {
            preDialog.dismiss();
        }
        Dialog dlg = AdWebViewBaseGlobalInfo.getAlertDialogFactory().createDialog(
                mContext,
                mContext.getString(R.string.webview_sdk_geo_dlg_title),
                mContext.getString(R.string.webview_sdk_geo_dlg_message, origin),
                mContext.getString(R.string.webview_sdk_geo_dlg_allow),
                mContext.getString(R.string.webview_sdk_geo_dlg_disallow),
                new AdWebViewDialogFactory.OnBtnClickListener() {
                    @Override
                    public void onPositiveBtnClick(DialogInterface dialog) {
                        // Allow is granted with retain true; deny passes false for both.
                        callback.invoke(origin, true, true);
                    }

                    @Override
                    public void onNegativeBtnClick(DialogInterface dialog) {
                        callback.invoke(origin, false, false);
                    }
        });
        // Not cancelable, so the user must pick a button and the callback is always answered.
        dlg.setCancelable(false);
        dlg.show();
        mGeoDlg = new WeakReference<Dialog>(dlg);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        Dialog geoDlg = mGeoDlg != null ? mGeoDlg.get() : null;
        if (geoDlg != null && geoDlg.isShowing()) {
            geoDlg.dismiss();
        }
        super.onGeolocationPermissionsHidePrompt();
    }


    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
            String defaultValue, JsPromptResult result) {

        if(!TextUtils.isEmpty(message) && message.startsWith(AD_WEBVIEW_LOAD_TIME_SCHEME)){

            String domPrepareTime = message.substring(AD_WEBVIEW_LOAD_TIME_SCHEME.length());
            long loadingTime = -1;
            try {
                loadingTime = Long.parseLong(domPrepareTime);
                // clamp to the 90 s timeout; non-positive values are reported as -2
                if (loadingTime>=90000L) {
                    loadingTime = 90000L;
                } else if(loadingTime <= 0) {
                    loadingTime = -2;
                }
            } catch (NumberFormatException e) {

            }
            JSONObject domCompleteTimeJson = new JSONObject();
            try {
                domCompleteTimeJson.putOpt("dom_complete_time", loadingTime);
                domCompleteTimeJson.put("log_extra", mLogExtra);
                domCompleteTimeJson.put("is_ad_event", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AdWebViewBaseGlobalInfo.getEventListener()
                    .onEvent("", "dom_complete_time",
                            "ad_wap_stat",
                            mAdId,
                            0, domCompleteTimeJson);

            if (mStatHelper != null) {
                // Removing the info means preload stats are sent at most once per ad id.
                AdWebViewPreloadInfo preloadInfo = mStatHelper.getAndRemovePreloadInfo(mAdId);
                if(preloadInfo != null) {
                    JSONObject loadInfo = new JSONObject();
                    try {
                        loadInfo.putOpt("load_status", preloadInfo.loadStatus)
                                .putOpt("preload", preloadInfo.preload)
                                .putOpt("match_percent", preloadInfo.matchPercent)
                                .putOpt("load_percent", preloadInfo.loadPercent)
                                .putOpt("dom_complete_time", domPrepareTime)
                                .putOpt("load_time",  preloadInfo.loadTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    JSONObject extraJsonObj = new JSONObject();
                    try {
                        extraJsonObj.put("is_ad_event", "1");
                        // The load info is nested as a JSON string, not as an object.
                        extraJsonObj.put("ad_extra_data", loadInfo.toString());
                        extraJsonObj.put("log_extra", mLogExtra);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AdWebViewBaseGlobalInfo.getEventListener()
                            .onEvent("umeng", "ad_wap_stat",
                                    "landing_page",
                                    preloadInfo.adId, mGroupId, extraJsonObj);
                }
            }
            // Confirming with "" and returning true consumes the prompt, so the WebView shows no
            // dialog.
            result.confirm("");
            return true;
        }

        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
