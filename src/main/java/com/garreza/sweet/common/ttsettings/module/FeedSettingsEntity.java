/*
 * Models a feed settings object holding three nested beans, and derives from it the feed on/off
 * decision, the image encoding quality and the image size ratio, with fixed defaults when a bean
 * is null. isOpen combines the remote main and ratio switches with a local integer flag kept in
 * KeyValueStore under sys.settings.feed.open. It writes that flag back, so one call can change
 * what later calls return. A separate preference string read through PrefUtils backs
 * isFaceuAssistFeedsOpen and is never written here.
 */
package com.garreza.sweet.common.ttsettings.module;

import android.support.annotation.Keep;

import com.garreza.sweet.common.core.AppContextHolder;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ParseUtils;
import com.lm.components.utils.PrefUtils;

@SettingsEntity(key = "beauty_me_feed_configs")
@Keep
public class FeedSettingsEntity {
    private static final String TAG = "FeedSettingsEntity";
    private FeedConfigBean feed_config;
    private ImageSettingBean image_setting;
    private StopServiceConfigBean stop_service_config;

    public StopServiceConfigBean getStop_service_config() {
        return stop_service_config;
    }

    public void setStop_service_config(StopServiceConfigBean stop_service_config) {
        this.stop_service_config = stop_service_config;
    }

    public FeedConfigBean getFeed_config() {
        return feed_config;
    }

    public void setFeed_config(FeedConfigBean feed_config) {
        this.feed_config = feed_config;
    }

    public ImageSettingBean getImage_setting() {
        return image_setting;
    }

    public void setImage_setting(ImageSettingBean image_setting) {
        this.image_setting = image_setting;
    }

    /**
     * The main switch is checked before the local flag, so turning it off overrides and clears a
     * stored 1. Once the flag is 1, the ratio switch is no longer read. Example: flag 0, main 1,
     * ratio 1 stores 1 and returns true; a later ratio of 0 still returns true until the main
     * switch goes off.
     */
    public boolean isOpen() {
        //0-关闭 1-开启
        int localSettingOpen = KeyValueStore.getInstance().getInt("sys.settings.feed.open", 0);
        boolean isOpenBySetting = (localSettingOpen == 1);//本地开关

        // Without remote config, the stored flag is returned as is and nothing is written.
        if (feed_config == null)//如果没有feed配置 就使用本地开关
            return isOpenBySetting;

        // Any main switch value other than 1 turns the feature off.
        boolean isMainSwitchOn = (feed_config.getSwitch_main() == 1);//总闸开关
        if (!isMainSwitchOn) {
            KeyValueStore.getInstance().setInt("sys.settings.feed.open", 0);
            return false;
        }

        //开启情况 1.总闸开关，2. 比例开关
        if (isOpenBySetting)
            return true;

        // Reached only when the main switch is on and the flag is not 1; the result is persisted
        // as 1 or 0.
        boolean isOpen = (feed_config.getSwitch_ratio() == 1);//是否在比例内
        KeyValueStore.getInstance().setInt("sys.settings.feed.open", isOpen ? 1 : 0);
        return isOpen;
    }

    public int getImageQuality() {
        if (image_setting == null) {
            Logger2.i(TAG, "FeedSettingsEntity json is null");
            return 100;
        }
        // A zero or negative quality falls back to 100, so 0 gives 100 and 85 gives 85.
        int image_quality = image_setting.image_quality;
        return image_quality > 0 ? image_quality : 100;
    }

    public int getFeed_content_digest_abgroup() {
        if (feed_config == null) {
            Logger2.i(TAG, "FeedSettingsEntity json is null");
            return 0;
        }
        return feed_config.feed_content_digest_abgroup;
    }

    /**
     * 压缩比例至少是最小压缩比例
     */
    public double getImageSizeRatio() {
        if (image_setting == null) {
            Logger2.i(TAG, "FeedSettingsEntity json is null");
            return 1d;
        }
        // Converts a percentage to a fraction with a floor of MIN_IMAGE_SIZE_RATIO: 50 gives 0.8,
        // 95 gives 0.95, and a null bean gives 1.0.
        int ratio = image_setting.getImage_size_ratio();
        return ratio >= MIN_IMAGE_SIZE_RATIO ? ((double) ratio / 100d) : (MIN_IMAGE_SIZE_RATIO / 100d);
    }

    /* 最小图片压缩比例 */
    private static final int MIN_IMAGE_SIZE_RATIO = 80;

    // 本地偏好中的 feed 模块开关
    public boolean isFaceuAssistFeedsOpen() {
        String v = PrefUtils.getString(AppContextHolder.getInstance().getContext(), "beauty_pref_feed_module");
        boolean isOpen = false;
        // Only the exact string true enables it; an empty, missing or other value gives false.
        if (!ParseUtils.isEmpty(v)) {
            isOpen = v.equals("true");
        }
        return isOpen;
    }


    @Keep
    public static class StopServiceConfigBean {
        /**
         * Starts at 0; this class stores is_stop and notice_text but never reads them itself.
         */
        private int is_stop = 0;
        private String notice_text;//提示

        public int getIs_stop() {
            return is_stop;
        }

        public void setIs_stop(int is_stop) {
            this.is_stop = is_stop;
        }

        public String getNotice_text() {
            return notice_text;
        }

        public void setNotice_text(String notice_text) {
            this.notice_text = notice_text;
        }
    }

    @Keep
    public static class ImageSettingBean {
        private int image_quality; //选中的文件编码质量
        private int image_size_ratio;//选中的文件压缩比例

        public int getImage_quality() {
            return image_quality;
        }

        public void setImage_quality(int image_quality) {
            this.image_quality = image_quality;
        }

        public int getImage_size_ratio() {
            return image_size_ratio;
        }

        public void setImage_size_ratio(int image_size_ratio) {
            this.image_size_ratio = image_size_ratio;
        }
    }

    @Keep
    public static class FeedConfigBean {
        /**
         * The initial values of 1 mean that an instance whose switches are never set counts as
         * main on and within the ratio in isOpen.
         */
        private int switch_main = 1;//是否使用总闸开关 //1 打开 0 关闭 default 1
        private int switch_ratio = 1;//是否使用比例开关 1 打开 0 关闭 default 1
        private int feed_content_digest_abgroup = 0; //摘要 ab 分组

        public int getSwitch_main() {
            return switch_main;
        }

        public void setSwitch_main(int switch_main) {
            this.switch_main = switch_main;
        }

        public int getSwitch_ratio() {
            return switch_ratio;
        }

        public void setSwitch_ratio(int switch_ratio) {
            this.switch_ratio = switch_ratio;
        }

        public int getFeed_content_digest_abgroup() {
            return feed_content_digest_abgroup;
        }

        public void setFeed_content_digest_abgroup(int feed_content_digest_abgroup) {
            this.feed_content_digest_abgroup = feed_content_digest_abgroup;
        }
    }
}
