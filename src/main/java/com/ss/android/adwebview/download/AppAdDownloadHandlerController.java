/*
 * Connects ad app downloads asked for by a web page to TTDownloader and reports their state back
 * as "app_ad_event" messages through the AdWebViewJsDownloadListener. subscribe binds a model with
 * a per-ad status listener, and download binds the model if it is new and then starts the download
 * action. cancel stores the ad JSON under the download URL so that onCanceled can send it back.
 * Three maps, keyed by model id or download URL, hold this state: onResume rebinds the stored
 * models, onPause unbinds them, and onDestroy unbinds them, removes the completion listener and
 * clears every map.
 */
package com.ss.android.adwebview.download;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.TTDownloader;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AppAdDownloadHandlerController implements BaseJsDownloadHandlerController,DownloadCompletedListener {

    /**
     * Passed to each bind and to each unbind that takes a token; the constructor sets it from this
     * object's hash code.
     */
    private int mDownloadToken;
    private TTDownloader mTTDownloader;
    private AdWebViewJsDownloadListener mJsDownloadListener;


    /**
     * Of the completion callbacks from TTDownloader, only onCanceled sends a message to the page;
     * install, finish and failure are handled by the per-ad listeners instead.
     */
    @Override
    public void onInstalled(DownloadInfo downloadInfo, String s) {

    }

    @Override
    public void onDownloadFinished(DownloadInfo downloadInfo, String s) {

    }

    @Override
    public void onDownloadFailed(@NonNull DownloadInfo downloadInfo, BaseException e, String s) {

    }

    @Override
    public void onCanceled(DownloadInfo info) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("message", "success");
            // remove takes the JSON that cancel stored for this URL and drops it, so each cancel
            // is reported once; with no stored entry the value is null, and org.json then leaves
            // "appad" out.
            jsonObject.put("appad", mAppAdJsonInfoMap.remove(info.getUrl()));
            jsonObject.put("status", "cancel_download");
            mJsDownloadListener.sendJsMsg("app_ad_event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds a listener only for models that came through subscribe; models added by download have
     * no entry here.
     */
    private Map<Long, DownloadStatusChangeListener> mDownloadStatusChangeListenerMap;
    private Map<Long, AdDownloadModel> mDownloadModelMap;
    /**
     * Filled by cancel and emptied by onCanceled, keyed by download URL rather than by model id.
     */
    private Map<String, JSONObject> mAppAdJsonInfoMap;


     AppAdDownloadHandlerController(AdWebViewJsDownloadListener jsDownloadListener) {
        mJsDownloadListener = jsDownloadListener;
        mDownloadModelMap = new HashMap<>();
        mDownloadStatusChangeListenerMap = new HashMap<>();
        mAppAdJsonInfoMap = new HashMap<>();
        mDownloadToken = this.hashCode();
        mTTDownloader = TTDownloader.inst(GlobalInfo.getContext());
        // Stays registered until onDestroy removes it.
        mTTDownloader.addDownloadCompletedListener(this);
    }

    @Override
    public void onResume(Context context) {
        // bind needs an Activity, so other contexts rebind nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        Iterator<Map.Entry<Long, AdDownloadModel>> iterator = mDownloadModelMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, AdDownloadModel> entry = iterator.next();
            if (entry != null && entry.getKey() > 0 && entry.getValue() != null) {
                // For a model added by download the listener lookup returns null, so it is rebound
                // without a listener, just as download first bound it.
                mTTDownloader.bind((Activity) context, mDownloadToken, mDownloadStatusChangeListenerMap.get(entry.getKey()), entry.getValue());
            }
        }
    }

    @Override
    public void onPause() {
        // Only unbinds; the maps stay filled so a later onResume can bind the same models again.
        Iterator<AdDownloadModel> iterator = mDownloadModelMap.values().iterator();
        while (iterator.hasNext()) {
            AdDownloadModel downloadModel = iterator.next();
            if (downloadModel != null) {
                mTTDownloader.unbind(downloadModel.getDownloadUrl(), mDownloadToken);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unbinds with the token first, then unbinds each URL again by the URL alone.
        onPause();
        mTTDownloader.removeDownloadCompletedListener(this);

        Iterator<Map.Entry<Long, AdDownloadModel>> iterator = mDownloadModelMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, AdDownloadModel> entry = iterator.next();
            // The value is never null here, because subscribe and download only store models they
            // have checked for null.
            mTTDownloader.unbind(entry.getValue().getDownloadUrl());
        }
        mDownloadModelMap.clear();
        mDownloadStatusChangeListenerMap.clear();
        mAppAdJsonInfoMap.clear();
    }

    @Override
    public void subscribe(Context context, AdDownloadModel adDownloadModel, JSONObject adJsonObject) {
        if (context == null || adDownloadModel == null || mJsDownloadListener == null || !(context instanceof Activity)) {
            return;
        }
        // The listener keeps this ad JSON, so every status message it sends carries it under
        // "appad".
        DownloadStatusChangeListener downloadStatusChangeListener = new JsAdDownloadStatusChangeListener(adJsonObject);

        mTTDownloader.bind((Activity) context, mDownloadToken, downloadStatusChangeListener, adDownloadModel);
        // A second subscribe with the same id replaces the earlier model and listener in both
        // maps.
        mDownloadModelMap.put(adDownloadModel.getId(), adDownloadModel);
        mDownloadStatusChangeListenerMap.put(adDownloadModel.getId(), downloadStatusChangeListener);
    }

    @Override
    public void download(Context context, AdDownloadModel adDownloadModel, AdDownloadEventConfig adDownloadEventConfig, AdDownloadController adDownloadController, JSONObject adJsonObject) {
        if (context == null || adDownloadModel == null || !(context instanceof Activity)) {
            return;
        }
        // A model already stored, for example by subscribe, is not bound again, so it keeps its JS
        // listener; a new model is bound with no listener and reports no progress to the page.
        if (!mDownloadModelMap.containsKey(adDownloadModel.getId())) {
            mDownloadModelMap.put(adDownloadModel.getId(), adDownloadModel);
            mTTDownloader.bind((Activity) context, mDownloadToken, null, adDownloadModel);
        }

        // Runs on every call, whether or not the model was just bound.
        mTTDownloader.action(adDownloadModel.getDownloadUrl(), 2, adDownloadEventConfig, adDownloadController);

    }

    @Override
    public void unSubscribe(AdDownloadModel adDownloadModel, JSONObject adJsonObject) {
        if (mJsDownloadListener == null || adDownloadModel == null){
            return;
        }
        // The model is unbound and dropped together with its listener entry.
        mTTDownloader.unbind(adDownloadModel.getDownloadUrl(), mDownloadToken);
        mDownloadModelMap.remove(adDownloadModel.getId());
        mDownloadStatusChangeListenerMap.remove(adDownloadModel.getId());

        // The page gets back the JSON passed in here, not any stored copy.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("message", "success");
            jsonObject.put("status", "unsubscribed");
            jsonObject.put("appad", adJsonObject);
            if (mJsDownloadListener != null) {
                mJsDownloadListener.sendJsMsg("app_ad_event", jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancel(AdDownloadModel adDownloadModel, JSONObject adJsonObject) {
        if (adDownloadModel == null || adJsonObject == null) {
            return;
        }
        // onCanceled finds the stored JSON by the canceled download's URL, so the two only match
        // when that URL equals this model's download URL.
        mTTDownloader.cancel(adDownloadModel.getDownloadUrl());
        mAppAdJsonInfoMap.put(adDownloadModel.getDownloadUrl(), adJsonObject);
    }
    /**
     * Turns the status callbacks for one bound ad into page messages, each carrying the ad JSON it
     * was created with.
     */
    private class JsAdDownloadStatusChangeListener implements DownloadStatusChangeListener {

        private JSONObject mAppAdInfo;

        JsAdDownloadStatusChangeListener(JSONObject appAdInfo) {
            this.mAppAdInfo = appAdInfo;
        }

        @Override
        public void onInstalled(DownloadShortInfo downloadInfo) {
            sendCallBack("status", "installed");
        }

        @Override
        public void onIdle() {
            sendCallBack("status", "idle");
        }

        @Override
        public void onDownloadActive(DownloadShortInfo downloadInfo, int percent) {
            // The percent argument is not sent; byte counts go to the page as strings.
            sendCallBack("status", "download_active", "total_bytes", String.valueOf(downloadInfo.totalBytes), "current_bytes", String.valueOf(downloadInfo.currentBytes));
        }

        @Override
        public void onDownloadPaused(DownloadShortInfo downloadInfo, int percent) {
            sendCallBack("status", "download_paused", "total_bytes", String.valueOf(downloadInfo.totalBytes), "current_bytes", String.valueOf(downloadInfo.currentBytes));
        }

        @Override
        public void onDownloadFailed(DownloadShortInfo downloadInfo) {
            sendCallBack("status", "download_failed", "total_bytes", String.valueOf(downloadInfo.totalBytes), "current_bytes", String.valueOf(downloadInfo.currentBytes));
        }

        @Override
        public void onDownloadFinished(DownloadShortInfo downloadInfo) {
            sendCallBack("status", "download_finished", "total_bytes", String.valueOf(downloadInfo.totalBytes), "current_bytes", String.valueOf(downloadInfo.currentBytes));
        }


        /**
         * Takes alternating keys and values; an odd count sends nothing. For example,
         * ("status","download_paused","total_bytes","100","current_bytes","40") yields message
         * "success", the ad JSON, status "download_paused", total_bytes "100" and current_bytes
         * "40".
         */
        private void sendCallBack(String... status) {
            if (status == null || (status.length % 2) != 0) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("message", "success");
                jsonObject.put("appad", mAppAdInfo);
                for (int i = 0; i < status.length; i += 2) {
                    jsonObject.put(status[i], status[i + 1]);
                }
                // No null check here, because subscribe only creates these listeners after
                // checking that the JS listener is not null.
                mJsDownloadListener.sendJsMsg("app_ad_event", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * The start of a download sends no message to the page.
         */
        @Override
        public void onDownloadStart(@NonNull DownloadModel downloadModel, @Nullable DownloadController downloadController) {
        }

    }
}
