/*
 * Holds the process-wide share configuration and passes share results on, reached through
 * getInstance. A host fills a ShareConfigBuilder and passes it to applySettings, after which the
 * getters read from the installed ShareConfig; before that they return empty strings and a null
 * DuoshanParam. Share targets read their keys here and report outcomes through onShareResult,
 * which forwards to the one ShareCallback registered by setCallback. ShareParamsBuilder assembles
 * ShareParams step by step, as an alternative to the static factories on ShareParams.
 */
package com.lm.components.share.core;

import android.app.Activity;
import android.graphics.Bitmap;

import com.lm.components.share.duoshan.DuoshanParam;

import java.lang.ref.WeakReference;

public class ShareManager {

    /**
     * Starts as a default config, so the getters return empty strings until applySettings runs;
     * each applySettings call replaces it whole rather than merging fields.
     */
    ShareConfig settings = new ShareConfig();
    /**
     * Single listener slot: setCallback overwrites any earlier listener, and null turns forwarding
     * off.
     */
    ShareCallback callback;

    /**
     * A null builder leaves the current settings as they are. The builder's own config object is
     * installed, not a copy, so later setter calls on that same builder change the live settings.
     */
    public void applySettings(ShareManager.ShareConfigBuilder builder) {
        if (builder == null) {
            return;
        }
        settings = builder.build();
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialisation ensures it is created once.
     */
    private static class SingletonHolder {
        private static final ShareManager INSTANCE = new ShareManager();
    }

    public static ShareManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String getFileProviderAuthority() {
        return settings.fileProviderAuthority;
    }


    public String getHostAppId() {
        return settings.hostAppId;
    }

    public String getHostAppSecret() {
        return settings.hostAppSecret;
    }

    /**
     * Returns the DuoshanParam stored in the settings, which is separate from the ShareCallback
     * slot set by setCallback.
     */
    public DuoshanParam getCallback() {
        return settings.callback;
    }

    public String getShareSecret() {
        return settings.shareSecret;
    }

    public String getHotSoonAppId() {
        return settings.hotSoonAppId;
    }

    public String getToutiaoAppKey() {
        return settings.toutiaoAppKey;
    }

    public String getToutiaoAppSecret() {
        return settings.toutiaoAppSecret;
    }

    public String getWrapperKey() {
        return settings.wrapperKey;
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /**
     * Results use the ShareCallback codes; when no listener is set they are dropped without
     * notice.
     */
    public void onShareResult(int code, String msg) {
        if (callback != null) {
            callback.onShareResult(code, msg);
        }
    }

    /**
     * 分享数据
     */
    public static class ShareParamsBuilder {
        /**
         * Every setter changes this one instance and build returns it directly, so one builder
         * yields one ShareParams object.
         */
        ShareParams params = new ShareParams();

        /**
         * Held weakly, so a pending share does not keep the activity alive. It must be set before
         * the result reaches getActivity or release, because both dereference activityRef without
         * a null check.
         */
        public ShareParamsBuilder setActivity(Activity activity) {
            params.activityRef = new WeakReference<>(activity);
            return this;
        }

        public ShareParamsBuilder setFilePath(String filePath) {
            params.filePath = filePath;
            return this;
        }

        public ShareParamsBuilder setLinkUrl(String linkUrl) {
            params.linkUrl = linkUrl;
            return this;
        }

        public ShareParamsBuilder setText(String text) {
            params.text = text;
            return this;
        }

        public ShareParamsBuilder setTitle(String title) {
            params.title = title;
            return this;
        }

        public ShareParamsBuilder setDescription(String description) {
            params.description = description;
            return this;
        }

        public ShareParamsBuilder setImageUrl(String imageUrl) {
            params.imageUrl = imageUrl;
            return this;
        }

        public ShareParamsBuilder setThumbnail(Bitmap bitmap) {
            params.thumbnail = bitmap;
            return this;
        }

        public ShareParamsBuilder setMode(ShareMode mode) {
            params.mode = mode;
            return this;
        }

        public ShareParamsBuilder setShareContent(String content) {
            params.shareContent = content;
            return this;
        }

        public ShareParams build() {
            return params;
        }
    }

    public static class ShareConfigBuilder {
        ShareConfig config = new ShareConfig();

        public ShareConfigBuilder setFileProviderAuthority(String authority) {
            config.fileProviderAuthority = authority;
            return this;
        }

        public ShareConfigBuilder setHostAppId(String hostAppId) {
            config.hostAppId = hostAppId;
            return this;
        }

        public ShareConfigBuilder setHostAppSecret(String secret) {
            config.hostAppSecret = secret;
            return this;
        }

        public ShareConfigBuilder setCallback(DuoshanParam callback) {
            config.callback = callback;
            return this;
        }

        public ShareConfigBuilder setShareSecret(String secret) {
            config.shareSecret = secret;
            return this;
        }

        public ShareConfigBuilder setHotSoonAppId(String hotSoonAppId) {
            config.hotSoonAppId = hotSoonAppId;
            return this;
        }

        public ShareConfigBuilder setToutiaoAppKey(String toutiaoAppKey) {
            config.toutiaoAppKey = toutiaoAppKey;
            return this;
        }

        public ShareConfigBuilder setToutiaoAppSecret(String toutiaoAppSecret) {
            config.toutiaoAppSecret = toutiaoAppSecret;
            return this;
        }

        public ShareConfigBuilder setWrapperKey(String wrapperKey) {
            config.wrapperKey = wrapperKey;
            return this;
        }

        /**
         * Private, so only applySettings can turn a builder into live settings.
         */
        private ShareConfig build() {
            return config;
        }

    }
}
