/*
 * Has the same routing shape as QqShareDispatcher but with different handlers. SDK and unlisted
 * modes use QqIntentShare, SYSTEM uses QqJumpShare, and TOKEN uses QqTokenShare. Each call builds
 * a fresh handler, and shareImages goes through shareImage.
 */
package com.lm.components.share.qq;

import android.content.Context;

import com.lm.components.share.core.ShareMode;
import com.lm.components.share.core.ShareParams;
import com.lm.components.share.targets.ShareTarget;
import com.lm.components.share.utils.ShareInstallUtil;

public class QqShareRouter implements ShareTarget {

    @Override
    public void shareImage(ShareParams params) {
        ShareTarget handler = resolveHandler(params.getMode());
        handler.shareImage(params);
    }

    @Override
    public void shareImages(ShareParams params) {
        shareImage(params);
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
    public boolean isAvailable(Context context) {
        return ShareInstallUtil.isQqInstalled(context);
    }

    //根据分享模式，选择不同的分享方式处理器
    private ShareTarget resolveHandler(final ShareMode mode) {
        // A null mode throws NullPointerException here, because the enum switch reads its ordinal.
        switch (mode) {
            case SDK: {
                return new QqIntentShare();
            }
            case SYSTEM: {
                return new QqJumpShare();
            }
            case TOKEN: {
                return new QqTokenShare();
            }
            default: {
                return new QqIntentShare();
            }
        }
    }
}
