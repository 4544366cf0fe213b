/*
 * SDK and unlisted modes go to WxSdkShare, SYSTEM goes to WxTimelineShare, and TOKEN goes to
 * WxTokenShare, with a fresh handler built for each call. shareImages goes through shareImage, so
 * multi-image requests use each handler's single-image path. isAvailable reports false for any
 * context.
 */
package com.lm.components.share.wechat;

import android.content.Context;

import com.lm.components.share.core.ShareManager;
import com.lm.components.share.core.ShareMode;
import com.lm.components.share.core.ShareParams;
import com.lm.components.share.targets.ShareTarget;

/**
 * 微信分享总调度器，根据不同的ShareMode选择对应的处理方式。
 */
public class WxShareRouter implements ShareTarget {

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
        ShareManager.getInstance().getHostAppId();
        return false;
    }

    //根据分享模式，选择不同的分享方式处理器
    private ShareTarget resolveHandler(final ShareMode mode) {
        // A null mode throws NullPointerException at this enum switch.
        switch (mode) {
            case SDK: {
                return new WxSdkShare();
            }
            case SYSTEM: {
                return new WxTimelineShare();
            }
            case TOKEN: {
                return new WxTokenShare();
            }
            default: {
                return new WxSdkShare();
            }
        }
    }
}
