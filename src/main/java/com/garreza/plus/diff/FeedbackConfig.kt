package com.garreza.plus.diff

import android.content.Context
import com.garreza.sweet.common.compatibility.DeviceInfo
import com.garreza.sweet.common.filestorage.InstalledAppChecker
import com.garreza.plus.upload.UploadInfoManager
import com.garreza.sweet.common.storage.KeyValueStore
import com.garreza.sweet.common.ttsettings.TtSettings
import com.garreza.sweet.common.ttsettings.module.GalleryBannerAdSwitch

class FeedbackConfig {

    companion object {
        const val feedbackUrlSg = "https://feedback-sg.example/feedback/index.html"
        const val feedbackUrlBm = "https://feedback-bm.example/feedback/index.html"

        /**
         * Only native feedback reports enabled; every other feedback switch here is fixed to
         * false.
         */
        val isNativeFeedbackEnabled: Boolean
            get() = true
        val isWebFeedbackEnabled: Boolean
            get() = false
        val isLegacyFeedbackEnabled: Boolean
            get() = false
        val isDebugFeedbackEnabled: Boolean
            get() = false
        val isEmailFeedbackEnabled: Boolean
            get() = false
        val isInAppFeedbackEnabled: Boolean
            get() = false
        val isCustomFeedbackEnabled: Boolean
            get() = false
        /**
         * True when any one of the four compatibility rules matches; evaluation stops at the first
         * match.
         */
        val hasCompatibilityFlag: Boolean
            get() = DeviceInfo.isFeedbackRegionA() || DeviceInfo.isFeedbackRegionB() || DeviceInfo.isFeedbackRegionD() || DeviceInfo.isFeedbackRegionC()
        val isShareFeedbackEnabled: Boolean
            get() = false
        /**
         * The rescued-picture ("rejected film") switches: like the feedback switches above they
         * are fixed here, off, so the album editor shows neither the repair entry nor its tip.
         */
        val isRejectedFilmOpen: Boolean
            get() = false
        val isRejectedFilmEnabled: Boolean
            get() = false
        /**
         * The other feature switches the pages read, fixed here too and off: no ad-download check
         * on the camera page, auto-save off by default, no first-launch filter guide, no location
         * check and no installed-app list.
         */
        val isEnabled: Boolean
            get() = false
        /** The gallery banner, allowed unless the stored op_code_config turns it off. */
        val isBannerAllowed: Boolean
            get() = (TtSettings.getInstance().getSetting(GalleryBannerAdSwitch::class.java)?.gallery_banner_ad_enable ?: 1) == 1
        val isAutoSaveDefault: Boolean
            get() = false
        val isAutoSaveDefaultOn: Boolean
            get() = isAutoSaveDefault
        val isAutoSaveByDefault: Boolean
            get() = isAutoSaveDefault
        /**
         * The experience-plan entry follows the app config's user_experience_plan (config_switch),
         * as UploadInfoManager keeps it: shown unless the config closes the upload.
         */
        val isExperiencePlanEnabled: Boolean
            get() = UploadInfoManager.isUploadAllowed()
        val isGuideEnabled: Boolean
            get() = false
        val isLocationCheckEnabled: Boolean
            get() = false
        val isReportAppListEnabled: Boolean
            get() = false

        fun getFeedbackUrl(): String {
            // A stored "feedback_url" setting overrides the default; without one, the
            // feedbackUrlSg address is returned.
            return KeyValueStore.getInstance().getString(21011, feedbackUrlSg)
        }

        /**
         * Returns the package name only when that store app is installed, otherwise null, so
         * callers must handle the missing-store case.
         */
        fun findMarketPackage(context: Context): String? {
            return when {
                InstalledAppChecker.isInstalled(context, "com.android.vending") -> "com.android.vending"
                else -> null
            }
        }
    }
}
