/*
 * Turns splash video playback callbacks into analytics events and third-party tracking calls, then
 * tells the host listener when the ad is clicked or ends. Each event is a JSONObject with
 * is_ad_event, log_extra when non-empty, ad_fetch_time and an ad_extra_data string, sent through
 * GlobalInfo.onEvent under the splash_ad tag. If building the JSON throws, the event is still
 * sent, with null params. Skip and click each also emit a play_break event, with reasons 2 and 1.
 * Until setSplashAdListener is called, events still go out but the host gets no end or click
 * notice.
 */
package com.ss.android.ad.splash.origin;

import android.graphics.Point;
import android.support.annotation.NonNull;

import com.ss.android.ad.splash.SplashAdActionListener;
import com.ss.android.ad.splash.SplashAdExtraInfo;
import com.ss.android.ad.splash.core.GlobalInfo;
import com.ss.android.ad.splash.core.model.SplashAd;
import com.ss.android.ad.splash.core.model.SplashAdClickConfig;
import com.ss.android.ad.splash.utils.SplashAdUtils;
import com.ss.android.ad.splash.utils.StringUtils;
import com.ss.android.ad.splash.utils.TTUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashAdOriginViewInteractionImpl implements ISplashAdOriginViewInteraction {

    /**
     * Host listener; while null, end and click notices are dropped, but events and tracking still
     * run.
     */
    private SplashAdActionListener mListener;

    @Override
    public void onSplashAdVideoPlay(ISplashAdModel splashAdModel) {

        // json becomes the ad_extra_data string; jsonObject holds the outer event params.
        final JSONObject json = new JSONObject();
        JSONObject jsonObject = new JSONObject();

        try {

            json.put("show_type", splashAdModel.isRealTimeShow() ? "real_time" : "not_real_time");
            SplashAdUtils.appendTpvExtrasWithAdExtra(json);

            // A status of -1 adds no awemelaunch key; 1 maps to awemelaunch 1 and any other value
            // maps to 2.
            if (GlobalInfo.getAppStartReportStatus() != -1) {
                json.put("awemelaunch", GlobalInfo.getAppStartReportStatus() == 1 ? 1 : 2);
            }

            // ad_extra_data is stored as a serialized string, not a nested object, as in every
            // event here.
            jsonObject.putOpt("ad_extra_data", json.toString());
            jsonObject.putOpt("is_ad_event", "1");

            if (!StringUtils.isEmpty(splashAdModel.getLogExtra())) {
                jsonObject.put("log_extra", splashAdModel.getLogExtra());
            }

            jsonObject.put("ad_fetch_time", splashAdModel.getFetchTime());

        } catch (JSONException e) {
            e.printStackTrace();
            // The play event below is still sent, just with null params.
            jsonObject = null;
        }

        GlobalInfo.onEvent(splashAdModel.getId(), "splash_ad", "play", jsonObject);

        // monitor url
        if (splashAdModel instanceof SplashAd) {
            SplashAd ad = (SplashAd) splashAdModel;
            if (ad.getSplashVideoInfo() != null) {
                GlobalInfo.onTrack(ad.getId(), ad.getLogExtra(),
                        ad.getSplashVideoInfo().getPlayTrackUrlList(),
                        2);
            }
        }
    }

    @Override
    public void onSplashAdVideoSkip(ISplashAdModel splashAdModel,
                                    long durationInMs,
                                    long videoLengthInMs) {

        // A skip produces a skip event, then a play_break with reason 2, then an end notice.
        sendSplashVideoSkipEvent(splashAdModel);
        sendSplashVideoPlayBreakEvent(splashAdModel,
                2,
                durationInMs,
                videoLengthInMs);

        if (mListener != null) {
            mListener.onSplashAdEnd(null);
        }
    }

    @Override
    public void onSplashAdVideoClick(ISplashAdModel splashAdModel,
                                     SplashAdClickConfig clickConfig,
                                     long durationInMs,
                                     long videoLengthInMs) {

        // For any other model, a missing listener or a null config, nothing is reported, not even
        // the play break.
        if (!(splashAdModel instanceof SplashAd)
                || mListener == null
                || clickConfig == null) {
            return;
        }

        SplashAd ad = (SplashAd) splashAdModel;

        // The open URL fills both the pending and the ad open URL slots.
        SplashAdExtraInfo extraInfo = new SplashAdExtraInfo.Builder()
                .setPendingOpenUrl(ad.getOpenUrl())
                .setAdAppOpenUrl(ad.getAppOpenUrl())
                .setAdOpenUrl(ad.getOpenUrl())
                .setAdWebUrl(ad.getWebUrl())
                .build();

        // The open URL wins when it is non-empty and openable; otherwise an http web URL is used.
        // If neither applies, the listener gets no click and no click event is sent, but the
        // play_break below still goes out.
        if (!StringUtils.isEmpty(ad.getOpenUrl())
                && SplashAdUtils.canOpenByOpenUrl(ad.getOpenUrl())) {

            mListener.onSplashAdClick(null,
                    ad.generateSplashAdInfoWithOpenUrl(extraInfo));

            sendSplashVideoAdClickEvent(ad, clickConfig);

        } else if (TTUtils.isHttpUrl(ad.getWebUrl())) {

            mListener.onSplashAdClick(null,
                    ad.generateSplashAdInfoWithWebUrl(extraInfo));

            sendSplashVideoAdClickEvent(ad, clickConfig);
        }

        // No end notice follows a click; the host learns of it through onSplashAdClick instead.
        sendSplashVideoPlayBreakEvent(splashAdModel,
                1,
                durationInMs,
                videoLengthInMs);

    }

    @Override
    public void onSplashAdVideoPlayOver(ISplashAdModel splashAdModel,
                                        long durationInMs,
                                        long videoLengthInMs) {

        JSONObject jsonObject = new JSONObject();
        JSONObject extras = new JSONObject();

        // Example: 3000 ms played of a 5000 ms video gives 0.6 * 100 = 60; a zero length yields 0
        // rather than dividing by zero.
        int mPlayPercent = (videoLengthInMs != 0) ? (int) ((durationInMs / (float) videoLengthInMs) * 100) : 0;

        try {
            if (!StringUtils.isEmpty(splashAdModel.getLogExtra())) {
                jsonObject.putOpt("log_extra", splashAdModel.getLogExtra());
            }

            jsonObject.putOpt("is_ad_event", "1");
            jsonObject.put("duration", durationInMs);
            jsonObject.put("video_length", videoLengthInMs);
            jsonObject.put("percent", mPlayPercent);
            jsonObject.put("ad_fetch_time", splashAdModel.getFetchTime());

            SplashAdUtils.appendTpvExtrasWithAdExtra(extras);
            jsonObject.put("ad_extra_data", extras.toString());

        } catch (Exception e) {
            jsonObject = null;
        }

        GlobalInfo.onEvent(splashAdModel.getId(), "splash_ad", "play_over", jsonObject);

        if (splashAdModel instanceof SplashAd) {
            SplashAd ad = (SplashAd) splashAdModel;
            if (ad.getSplashVideoInfo() != null) {
                GlobalInfo.onTrack(ad.getId(), ad.getLogExtra(),
                        ad.getSplashVideoInfo().getPlayOverTrackUrlList(),
                        4);
            }
        }

        // A full play ends the ad for the listener after the event and the tracking call.
        if (mListener != null) {
            mListener.onSplashAdEnd(null);
        }

    }

    @Override
    public void onSplashAdVideoPlayBreak(ISplashAdModel splashAdModel,
                                         int breakReason,
                                         long durationInMs,
                                         long videoLengthInMs) {

        // break msg
        sendSplashVideoPlayBreakEvent(splashAdModel,
                breakReason,
                durationInMs,
                videoLengthInMs);

        // Whatever the reason, an interruption ends the ad for the listener.
        if (mListener != null) {
            mListener.onSplashAdEnd(null);
        }
    }

    @Override
    public void setSplashAdListener(SplashAdActionListener listener) {
        this.mListener = listener;
    }

    /**
     * Sends click or banner_click, depending on whether the tap was inside the video area, with
     * the tap coordinates in ad_extra_data, then hits the ad's click tracking URLs.
     */
    private void sendSplashVideoAdClickEvent(@NonNull SplashAd ad, @NonNull SplashAdClickConfig config) {
        JSONObject jsonObject;
        try {
            // A null point throws inside the try, so the event is then sent with null params.
            Point adAreaClickPoint = config.getClickAdAreaPoint();
            jsonObject = new JSONObject();
            JSONObject extraDataObject = new JSONObject();
            extraDataObject.putOpt("click_x", adAreaClickPoint.x);
            extraDataObject.putOpt("click_y", adAreaClickPoint.y);
            jsonObject.put("ad_fetch_time", ad.getFetchTime());

            if (!StringUtils.isEmpty(ad.getLogExtra())) {
                jsonObject.put("log_extra", ad.getLogExtra());
            }

            SplashAdUtils.appendTpvExtrasWithAdExtra(extraDataObject);
            jsonObject.putOpt("ad_extra_data", extraDataObject.toString());
            jsonObject.putOpt("is_ad_event", "1");

        } catch (Exception e) {
            jsonObject = null;
        }

        GlobalInfo.onEvent(ad.getId(), "splash_ad",
                config.getIsVideoArea() ? "click" : "banner_click", jsonObject);

        // Video info only gates the call; the URLs come from the ad-level click track list.
        if (ad.getSplashVideoInfo() != null) {
            GlobalInfo.onTrack(ad.getId(), ad.getLogExtra(),
                    ad.getClickTrackUrlList(),
                    3);
        }
    }

    /**
     * Skip events carry only log_extra, the flag, the fetch time and the shared extras, with no
     * duration or percent.
     */
    private void sendSplashVideoSkipEvent(ISplashAdModel splashAdModel) {
        JSONObject jsonObject = new JSONObject();
        JSONObject extras = new JSONObject();

        try {
            if (!StringUtils.isEmpty(splashAdModel.getLogExtra())) {
                jsonObject.putOpt("log_extra", splashAdModel.getLogExtra());
            }

            jsonObject.putOpt("is_ad_event", "1");
            jsonObject.put("ad_fetch_time", splashAdModel.getFetchTime());

            SplashAdUtils.appendTpvExtrasWithAdExtra(extras);
            jsonObject.put("ad_extra_data", extras.toString());

        } catch (Exception e) {
            jsonObject = null;
        }

        GlobalInfo.onEvent(splashAdModel.getId(), "splash_ad", "skip", jsonObject);
    }

    /**
     * Builds the play_break event with duration, video length, percent and the reason; the same
     * percent formula as play over applies.
     */
    private void sendSplashVideoPlayBreakEvent(ISplashAdModel splashAdModel,
                                               int breakReason,
                                               long durationInMs,
                                               long videoLengthInMs) {
        JSONObject jsonObject = new JSONObject();
        JSONObject extras = new JSONObject();

        int mPlayPercent = (videoLengthInMs != 0) ? (int) ((durationInMs / (float) videoLengthInMs) * 100) : 0;

        try {
            if (!StringUtils.isEmpty(splashAdModel.getLogExtra())) {
                jsonObject.putOpt("log_extra", splashAdModel.getLogExtra());
            }

            jsonObject.putOpt("is_ad_event", "1");
            jsonObject.put("duration", durationInMs);
            jsonObject.put("percent", mPlayPercent);
            jsonObject.put("video_length", videoLengthInMs);
            jsonObject.put("break_reason", breakReason);
            jsonObject.put("ad_fetch_time", splashAdModel.getFetchTime());
            // break_reason appears both at the top level and inside ad_extra_data.
            extras.put("break_reason", breakReason);
            SplashAdUtils.appendTpvExtrasWithAdExtra(extras);
            jsonObject.put("ad_extra_data", extras.toString());

        } catch (Exception e) {
            jsonObject = null;
        }

        GlobalInfo.onEvent(splashAdModel.getId(), "splash_ad", "play_break", jsonObject);
    }
}
