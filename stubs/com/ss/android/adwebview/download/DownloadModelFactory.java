// Stand-in for the ad web view SDK's DownloadModelFactory (outside SDK, not served): builds the
// AdDownloadModel of an app ad, a game card or a page's own download.
package com.ss.android.adwebview.download;

import com.ss.android.download.api.model.DeepLink;
import com.ss.android.downloadad.api.download.AdDownloadModel;

import org.json.JSONObject;

class DownloadModelFactory {
    static AdDownloadModel createDownloadModel(H5AppAd ad) {
        return new AdDownloadModel.Builder()
                .setAdId(ad.getId())
                .setIsAd(ad.getId() > 0)
                .setLogExtra(ad.getLogExtra())
                .setDownloadUrl(ad.getAppDownloadUrl())
                .setPackageName(ad.getPackageName())
                .setAppName(ad.getAppName())
                .setDeepLink(new DeepLink(ad.getOpenUrl(), ad.getWebUrl(), null))
                .build();
    }

    static AdDownloadModel createDownloadModel(GameCardAd ad) {
        return new AdDownloadModel.Builder()
                .setAdId(ad.getId())
                .setIsAd(ad.isAd())
                .setLogExtra(ad.getLogExtra())
                .setDownloadUrl(ad.getDownloadUrl())
                .setPackageName(ad.getPackageName())
                .setAppName(ad.getAppName())
                .build();
    }

    static AdDownloadModel createWebViewDownloadModel(long adId, String logExtra, String appName, String url,
                                                      String userAgent, String mimeType, JSONObject extra) {
        return new AdDownloadModel.Builder()
                .setAdId(adId)
                .setIsAd(adId > 0)
                .setLogExtra(logExtra)
                .setAppName(appName)
                .setDownloadUrl(url)
                .setMimeType(mimeType)
                .setExtra(extra)
                .build();
    }
}
