/*
 * Contract between the JS download manager and its controller: three page lifecycle calls, then
 * subscribe, download, unSubscribe and cancel, each taking a download model and the raw card JSON.
 */
package com.ss.android.adwebview.download;

import android.content.Context;

import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;

import org.json.JSONObject;

interface BaseJsDownloadHandlerController {
    /**
     * Takes a Context because the implementation can rebind only with an Activity.
     */
    void onResume(Context context);
    void onPause();
    void onDestroy();
    void subscribe(Context context, AdDownloadModel adDownloadModel, JSONObject adJsonObject);
    void download(Context context, AdDownloadModel adDownloadModel, AdDownloadEventConfig adDownloadEventConfig, AdDownloadController adDownloadController,JSONObject adJsonObject);
    void unSubscribe(AdDownloadModel adDownloadModel, JSONObject adJsonObject);
    void cancel(AdDownloadModel adDownloadModel, JSONObject adJsonObject);
}
