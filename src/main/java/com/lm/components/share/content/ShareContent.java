package com.lm.components.share.content;

import android.app.Activity;
import android.graphics.Bitmap;

import com.lm.components.share.core.ShareManager;
import com.lm.components.share.core.ShareMode;
import com.lm.components.share.core.ShareParams;

import java.lang.ref.WeakReference;

/**
 * What one share sends: the fields and factories of ShareParams, which the share targets take.
 * The activity is held weakly. The thumbnail field keeps the name gkU, which H5ShareHelper sets
 * by reflection.
 */
public class ShareContent {
    WeakReference<Activity> activityRef;
    String filePath;
    String text;
    String title;
    String linkUrl;
    String description;
    private Bitmap gkU;

    protected ShareContent() {
    }

    /**
     * A file share: the file at filePath with its text, title and thumbnail.
     */
    public static ShareContent create(Activity activity, String filePath, String text, String title, Bitmap thumbnail) {
        ShareContent content = new ShareContent();
        content.activityRef = new WeakReference<>(activity);
        content.filePath = filePath;
        content.text = text;
        content.title = title;
        content.gkU = thumbnail;
        return content;
    }

    /**
     * A link share; the same as createLink.
     */
    public static ShareContent create(Activity activity, String text, String title, String linkUrl, String description) {
        return createLink(activity, text, title, linkUrl, description);
    }

    /**
     * 分享链接. As in ShareParams.createLink, description carries the cover image URL the QQ
     * targets send as the link's picture.
     */
    public static ShareContent createLink(Activity activity, String text, String title, String linkUrl, String description) {
        ShareContent content = new ShareContent();
        content.activityRef = new WeakReference<>(activity);
        content.text = text;
        content.title = title;
        content.linkUrl = linkUrl;
        content.description = description;
        return content;
    }

    public static ShareContent createImage(Activity activity, String filePath, String text, String title, Bitmap thumbnail) {
        return create(activity, filePath, text, title, thumbnail);
    }

    /**
     * True for a link share, which the targets send through shareText; a file share goes
     * through shareImage.
     */
    public boolean isLink() {
        return linkUrl != null && !linkUrl.isEmpty();
    }

    /**
     * The same content as ShareParams for the targets, in the given mode.
     */
    public ShareParams toShareParams(ShareMode mode) {
        return new ShareManager.ShareParamsBuilder()
                .setActivity(activityRef == null ? null : activityRef.get())
                .setFilePath(filePath)
                .setText(text)
                .setTitle(title)
                .setLinkUrl(linkUrl)
                .setDescription(description)
                .setThumbnail(gkU)
                .setMode(mode)
                .build();
    }
}
