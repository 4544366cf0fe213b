/*
 * Delegates each share call to a handler chosen from params.getMode(). SDK and any unlisted mode
 * use QqSdkShare, SYSTEM uses QzoneShare, and TOKEN uses QqTokenShare. A new handler is built on
 * every call, so no state carries from one share to the next. shareImages goes through shareImage.
 */
package com.lm.components.share.qq;

import android.content.Context;

import com.lm.components.share.core.ShareMode;
import com.lm.components.share.core.ShareParams;
import com.lm.components.share.targets.ShareTarget;
import com.lm.components.share.utils.ShareInstallUtil;

public class QqShareDispatcher implements ShareTarget {

    @Override
    public void shareImage(ShareParams params) {
        ShareTarget handler = resolveHandler(params.getMode());
        handler.shareImage(params);
    }

    @Override
    public void shareVideo(ShareParams params) {
        ShareTarget handler = resolveHandler(params.getMode());
        handler.shareVideo(params);
    }

    @Override
    public void shareText(ShareParams params) {
        ShareTarget handler = resolveHandler(params.getMode());
        handler.shareText(params);
    }

    @Override
    public void shareImages(ShareParams params) {
        shareImage(params);
    }

    @Override
    public boolean isAvailable(Context context) {
        return ShareInstallUtil.isQqInstalled(context);
    }

    //根据分享模式，选择不同的分享方式处理器
    private ShareTarget resolveHandler(final ShareMode mode) {
        // A null mode makes this switch throw NullPointerException, because switching on an enum
        // reads its ordinal.
        switch (mode) {
            case SDK: {
                return new QqSdkShare();
            }
            case SYSTEM: {
                return new QzoneShare();
            }
            case TOKEN: {
                return new QqTokenShare();
            }
            default: {
                return new QqSdkShare();
            }
        }
    }
}
