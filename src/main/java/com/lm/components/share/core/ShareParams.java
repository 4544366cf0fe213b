/*
 * Bundles what to share with the launching activity, built by the static factories or by
 * ShareManager.ShareParamsBuilder. The fields are package-private and have no public setters;
 * share targets read them through the getters. The activity is held weakly, and mode stays SDK
 * unless a WithMode factory or setMode overrides it. release drops the activity reference and the
 * thumbnail bitmap.
 */
package com.lm.components.share.core;

import android.app.Activity;
import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

/**
 * 分享数据
 *
 */

public final class ShareParams {
    WeakReference<Activity> activityRef;
    ShareMode mode = ShareMode.SDK;
    String shareContent;
    String filePath;
    String linkUrl;
    String text;
    String title;
    String description;
    Bitmap thumbnail;
    String imageUrl;

    /**
     * Package-private, so code outside this package gets instances only from the factories or the
     * builder.
     */
    ShareParams() {
    }

    /**
     * Returns null once the activity has been garbage-collected, and throws NullPointerException
     * if no activity was ever set, because activityRef is then null.
     */
    public Activity getActivity() {
        return activityRef.get();
    }

    public String getFilePath() {
        return filePath;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public String getShareContent() {
        return shareContent;
    }

    public ShareMode getMode() {
        return mode;
    }

    /**
     * Clears only the weak reference and the thumbnail: getActivity returns null afterwards, while
     * the text, path and link fields stay set.
     */
    public void release() {
        activityRef.clear();
        thumbnail = null;
    }

    /**
     * Base file factory: linkUrl, description, imageUrl and shareContent stay null, and mode stays
     * SDK.
     */
    public static ShareParams create(Activity activity, String filePath, String text, String title, Bitmap thumbnail) {
        ShareParams param = new ShareParams();
        param.activityRef = new WeakReference<>(activity);
        param.filePath = filePath;
        param.text = text;
        param.title = title;
        param.thumbnail = thumbnail;
        return param;
    }

    public static ShareParams createWithMode(Activity activity, String filePath, String text, String title, Bitmap thumbnail, ShareMode mode) {
        ShareParams param = create(activity, filePath, text, title, thumbnail);
        param.mode = mode;
        return param;
    }

    /**
     * Repeats the assignments of create instead of calling it, then adds imageUrl, so a field
     * added to create must be added here too.
     */
    public static ShareParams createWithImageUrl(Activity activity, String filePath, String text, String title, Bitmap thumbnail, String imageUrl) {
        ShareParams param = new ShareParams();
        param.activityRef = new WeakReference<>(activity);
        param.filePath = filePath;
        param.text = text;
        param.title = title;
        param.thumbnail = thumbnail;
        param.imageUrl = imageUrl;
        return param;
    }

    public static ShareParams createWithImageUrlAndMode(Activity activity, String filePath, String text, String title, Bitmap thumbnail, String imageUrl, ShareMode mode) {
        ShareParams param = createWithImageUrl(activity, filePath, text, title, thumbnail, imageUrl);
        param.mode = mode;
        return param;
    }

    /**
     * Gives the same result as create; only the name differs.
     */
    public static ShareParams createImage(Activity activity, String filePath, String text, String title, Bitmap thumbnail) {
        return create(activity, filePath, text, title, thumbnail);
    }

    public static ShareParams createImageWithMode(Activity activity, String filePath, String text, String title, Bitmap thumbnail, ShareMode mode) {
        return createWithMode(activity, filePath, text, title, thumbnail, mode);
    }

    /**
     * Adds shareContent on top of createLink, so filePath, thumbnail and imageUrl stay null.
     */
    public static ShareParams createContent(Activity activity, String text, String title, String linkUrl, String description, String shareContent) {
        ShareParams param = createLink(activity, text, title, linkUrl, description);
        param.shareContent = shareContent;
        return param;
    }

    public static ShareParams createContentWithMode(Activity activity, String text, String title, String linkUrl, String description, String shareContent, ShareMode mode) {
        ShareParams param = createContent(activity, text, title, linkUrl, description, shareContent);
        param.mode = mode;
        return param;
    }

    /**
     * 分享链接
     */
    public static ShareParams createLink(Activity activity, String text, String title, String linkUrl, String description) {
        // Link factory: sets text, title, linkUrl and description, and leaves the file, thumbnail
        // and image fields null.
        ShareParams param = new ShareParams();
        param.activityRef = new WeakReference<>(activity);
        param.text = text;
        param.title = title;
        param.linkUrl = linkUrl;
        param.description = description;
        return param;
    }

    public static ShareParams createLinkWithMode(Activity activity, String text, String title, String linkUrl, String description, ShareMode mode) {
        ShareParams param = createLink(activity, text, title, linkUrl, description);
        param.mode = mode;
        return param;
    }
}
