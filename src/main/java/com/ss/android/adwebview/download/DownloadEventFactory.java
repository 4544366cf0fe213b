/*
 * Builds AdDownloadEventConfig objects for two entry points. The landing-page form copies tags
 * from a DownloadExtraTag and uses the given tag as both click button and click item tag. It also
 * sets fixed detail labels and scene 1, turns the regular click event off, and lets the caller
 * switch the no-charge click event. The JS app form sets only the event tag as button and item
 * tag, with scene 0 and the click event on.
 */
package com.ss.android.adwebview.download;

import android.support.annotation.NonNull;

import com.ss.android.downloadad.api.download.AdDownloadEventConfig;

 class DownloadEventFactory {

    /**
     * Every extra tag is read through a getter on downloadExtraTag, so it must be non-null.
     */
    @NonNull
    public static AdDownloadEventConfig createLandingPageDownloadEvent(String tag, boolean enableClickEvent, DownloadExtraTag downloadExtraTag) {
        return new AdDownloadEventConfig.Builder()
                .setCompletedEventTag(downloadExtraTag.getCompletedEventTag())
                .setClickTag(downloadExtraTag.getClickTag())
                .setOpenTag(downloadExtraTag.getOpenTag())
                .setClickContinueTag(downloadExtraTag.getClickContinueTag())
                .setClickInstallTag(downloadExtraTag.getClickInstallTag())
                .setClickOpenTag(downloadExtraTag.getClickOpenTag())
                .setClickStartTag(downloadExtraTag.getClickStartTag())
                .setClickPauseTag(downloadExtraTag.getClickPauseTag())
                .setClickOpenTag(downloadExtraTag.getClickOpenTag())
                .setClickButtonTag(tag)
                .setClickItemTag(tag)
                .setClickStartLabel("click_start_detail")
                .setClickPauseLabel("click_pause_detail")
                .setClickContinueLabel("click_continue_detail")
                .setClickInstallLabel("click_install_detail")
                .setClickOpenLabel("click_open_detail")
                .setStorageDenyLabel("storage_deny_detail")
                .setDownloadScene(1)
                .setIsEnableClickEvent(false)
                .setIsEnableNoChargeClickEvent(enableClickEvent)
                .setIsEnableV3Event(false)
                .build();
    }

    /**
     * No extra tags, labels or no-charge flag are set; everything else keeps the builder's
     * defaults.
     */
    @NonNull
    public static AdDownloadEventConfig createJsAppDownloadEvent(String eventTag) {
        return new AdDownloadEventConfig.Builder()
                .setClickItemTag(eventTag)
                .setClickButtonTag(eventTag)
                .setDownloadScene(0)
                .setIsEnableClickEvent(true)
                .setIsEnableV3Event(false)
                .build();
    }
}
