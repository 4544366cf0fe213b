/*
 * A ShareTarget whose image and video calls check the params, the activity and that the file at
 * getFilePath exists, and then show a short toast and return. Text and multi-image calls do
 * nothing. isAvailable goes through isInstalled to isSupported, which returns false for any input,
 * so any caller that consults isAvailable sees this target as unavailable.
 */
package com.lm.components.share.callback;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lm.components.share.core.ShareParams;
import com.lm.components.share.targets.ShareTarget;

import java.io.File;
import java.util.ArrayList;

public class DefaultShareTarget implements ShareTarget {
    /**
     * Values for mode; the field starts at 2, which is MODE_INDIRECT.
     */
    public static final int MODE_DIRECT = 1;
    public static final int MODE_INDIRECT = 2;
    private int mode = 2;

    /**
     * Returns this so calls can chain; any int is stored as given, with no check against the two
     * constants.
     */
    public DefaultShareTarget setMode(int i) {
        this.mode = i;
        return this;
    }

    @Override
    public void shareText(ShareParams shareParams) {
    }

    @Override
    public void shareImage(ShareParams shareParams) {
        // A null params object or an empty path ends the call at once, before any file access.
        if (shareParams != null && !TextUtils.isEmpty(shareParams.getFilePath())) {
            Activity activity = shareParams.getActivity();
            if (activity != null) {
                File file = new File(shareParams.getFilePath());
                if (file.exists()) {
                    if (this.mode == MODE_DIRECT) {
                    }
                    // The version check always fails, so the upgrade hint is always shown.
                    boolean versionOk = false;
                    if (!versionOk) {
                        Toast.makeText(activity, "当前抖音版本过低，请升级版本", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ArrayList arrayList = new ArrayList();
                    if (shareParams.getFilePath() != null) {
                        arrayList.add(shareParams.getFilePath());
                    }
                }
            }
        }
    }

    @Override
    public void shareVideo(ShareParams shareParams) {
        // Same guards as shareImage, in the same order: params and path, then activity, then file
        // existence.
        if (shareParams != null && !TextUtils.isEmpty(shareParams.getFilePath())) {
            Activity activity = shareParams.getActivity();
            if (activity != null) {
                File file = new File(shareParams.getFilePath());
                if (file.exists()) {
                    if (this.mode == MODE_DIRECT) {
                    }
                    // The version check always fails, so the upgrade hint is always shown.
                    boolean versionOk = false;
                    if (!versionOk) {
                        Toast.makeText(activity, "当前抖音版本过低，请升级版本", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ArrayList arrayList = new ArrayList();
                    if (shareParams.getFilePath() != null) {
                        arrayList.add(shareParams.getFilePath());
                    }
                }
            }
        }
    }

    @Override
    public void shareImages(ShareParams shareParams) {
    }

    public static boolean isInstalled(Context context) {
        return isSupported(context, 1);
    }

    /**
     * Ignores both the context and the int argument and returns false.
     */
    public static boolean isSupported(Context context, int i) {
        return false;
    }

    @Override
    public boolean isAvailable(Context context) {
        // Delegates through isInstalled, which asks isSupported with 1, so the result is false.
        return isInstalled(context);
    }
}
