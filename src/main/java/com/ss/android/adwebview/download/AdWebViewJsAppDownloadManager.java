/*
 * Turns JavaScript app-ad requests from an H5 page into calls on a download controller. Each
 * request method reads the "data" object from the payload and classifies it with judgeJsAppAdType.
 * Only for game cards (type 2) does it build a GameCardAd and a download model. Otherwise the
 * model stays null, and the controller call does nothing; cancel skips the call entirely.
 * Lifecycle calls go straight to the single AppAdDownloadHandlerController made in the
 * constructor, which holds all state and sends results through the listener.
 */
package com.ss.android.adwebview.download;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;

import org.json.JSONObject;

/**
 * H5 应用推广上下载管理器
 */
public class AdWebViewJsAppDownloadManager {
    public static final String TAG = "AdWebViewJsAppDownloadManager";
    /**
     * Kept so cancelDownloadJsAppAd can return early when no listener exists; the controller holds
     * its own reference for sending results.
     */
    private AdWebViewJsDownloadListener mJsDownloadListener;

    /**
     * Created once in the constructor and used for the manager's whole life; every request and
     * lifecycle call is delegated to it.
     */
    private BaseJsDownloadHandlerController mDownloadHandlerController;

    private AdWebViewJsAppDownloadManager(AdWebViewJsDownloadListener downloadListener) {
        mJsDownloadListener = downloadListener;
        mDownloadHandlerController = new AppAdDownloadHandlerController(mJsDownloadListener);
    }

    /**
     * The only way to get an instance, since the constructor is private; each call makes a new
     * manager with its own controller and maps.
     */
    public static AdWebViewJsAppDownloadManager createJsDownloadManager(AdWebViewJsDownloadListener jsDownloadListener) {
        return new AdWebViewJsAppDownloadManager(jsDownloadListener);
    }


    /**
     * onResume needs the page's Activity for the controller to rebind; after onDestroy the
     * controller's maps are empty and its completion listener is removed.
     */
    public void onResume(Context context) {
        mDownloadHandlerController.onResume(context);
    }

    public void onPause() {
        mDownloadHandlerController.onPause();
    }

    public void onDestroy() {
        mDownloadHandlerController.onDestroy();
    }

    /**
     * A missing or non-object "data" gives null, judgeJsAppAdType returns 0 and the controller
     * receives a null model, which it ignores.
     */
    public void subscribeJsAppAd(Context context, JSONObject appAdInfo) {
        if (context == null || appAdInfo == null) {
            return;
        }
        JSONObject adJsonObject = appAdInfo.optJSONObject("data");
        AdDownloadModel adDownloadModel = null;
        int adType = judgeJsAppAdType(adJsonObject);//存在此广告的判断方法
        // Only type 2 builds a model; type 1 payloads reach the controller with adDownloadModel
        // still null.
        if (adType == 2) {
            GameCardAd adModel = new GameCardAd();
            adModel.extractFields(adJsonObject);
            adDownloadModel = DownloadModelFactory.createDownloadModel(adModel);
        }
        mDownloadHandlerController.subscribe(context, adDownloadModel, adJsonObject);
    }

    public void downloadJsAppAd(Context context, JSONObject appAdInfo) {
        if (context == null || appAdInfo == null) {
            return;
        }
        AdDownloadModel adDownloadModel = null;
        AdDownloadEventConfig adDownloadEventConfig = null;
        AdDownloadController adDownloadController = null;
        JSONObject adJsonObject = appAdInfo.optJSONObject("data");
        int adType = judgeJsAppAdType(adJsonObject);//存在此广告的判断方法
        if (adType == 2) {
            GameCardAd adModel = new GameCardAd();
            adModel.extractFields(adJsonObject);
            adDownloadModel = DownloadModelFactory.createDownloadModel(adModel);
            // Ad cards get the landing-page event config with no-charge click tracking switched
            // on; other game cards get the JS app config keyed by the card's event tag.
            if (adModel.isAd()) {
                adDownloadEventConfig = DownloadEventFactory.createLandingPageDownloadEvent(adModel.getEventTag(), true, null);
            } else {
                adDownloadEventConfig = DownloadEventFactory.createJsAppDownloadEvent(adModel.getEventTag());
            }
            // The chunked-download flag and chunk count come from the card; this factory overload
            // fixes link and download modes at 0.
            adDownloadController = DownloadControllerFactory.createDownloadController(adModel.isSupportMultipleDownload(), adModel.getMultipleChunkCount());
        }
        mDownloadHandlerController.download(context, adDownloadModel, adDownloadEventConfig, adDownloadController, adJsonObject);
    }

    public void unSubscribeJsAppAd(JSONObject appAdInfo) {
        if (appAdInfo == null) {
            return;
        }
        JSONObject adJsonObject = appAdInfo.optJSONObject("data");
        AdDownloadModel adDownloadModel = null;
        int adType = judgeJsAppAdType(adJsonObject);//存在此广告的判断方法
        if (adType == 2) {
            GameCardAd adModel = new GameCardAd();
            adModel.extractFields(adJsonObject);

            adDownloadModel = DownloadModelFactory.createDownloadModel(adModel);
        }
        mDownloadHandlerController.unSubscribe(adDownloadModel, adJsonObject);
    }

    public void cancelDownloadJsAppAd(JSONObject appAdInfo) {
        // The result of a cancel is reported only through the listener, from the controller's
        // onCanceled callback.
        if (appAdInfo == null || mJsDownloadListener == null) {
            return;
        }
        JSONObject adJsonObject = appAdInfo.optJSONObject("data");
        int adType = judgeJsAppAdType(adJsonObject);//存在此广告的判断方法
        // Non-game-card payloads return here without touching the controller, so no cancel message
        // is ever sent for them.
        if (adType == 2) {
            GameCardAd adModel = new GameCardAd();
            adModel.extractFields(adJsonObject);
            AdDownloadModel adDownloadModel;
            adDownloadModel = DownloadModelFactory.createDownloadModel(adModel);
            mDownloadHandlerController.cancel(adDownloadModel, adJsonObject);
        }
    }

    /**
     * Returns 0 for null, 2 for a game card and 1 for anything else. For example, {"source":"pgc"}
     * gives 2, {"card_type":3} gives 2, and {"source":"feed","card_type":1} gives 1.
     */
    private int judgeJsAppAdType(JSONObject adJsonObject) {
        if (adJsonObject == null) {
            return 0;
        }
        int adType = 0;
        if (isGameCard(adJsonObject)) {//游戏卡片
            adType = 2;
        }


        if (adType == 0) {
            adType = 1;
        }
        return adType;
    }

    /**
     * optString yields "" and optInt yields 0 for missing keys, so an empty object is not a game
     * card. The source match is exact and case-sensitive, and card_type 3 counts as a game card
     * whatever the source is.
     */
    private boolean isGameCard(JSONObject adJsonObject) {
        String cardSource = adJsonObject.optString("source");//卡片来源
        if (!TextUtils.isEmpty(cardSource)) {
            switch (cardSource) {
                case "pgc":
                case "recommend":
                case "game_room":
                    return true;
                default:
                    break;
            }
        }
        if (adJsonObject.optInt("card_type") == 3) {
            return true;
        }
        return false;
    }


}
