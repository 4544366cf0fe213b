/*
 * Chooses a handler per call from params.getMode(). SDK and unlisted modes get WxSdkShareDelegate,
 * SYSTEM gets WxImageShare, and TOKEN gets WxTokenShare. Unlike WxShareRouter, shareImages is
 * forwarded to the handler's own shareImages rather than to shareImage. isAvailable returns false
 * for every context.
 */
package com.lm.components.share.wechat;

import android.content.Context;

import com.lm.components.share.core.ShareManager;
import com.lm.components.share.core.ShareMode;
import com.lm.components.share.core.ShareParams;
import com.lm.components.share.targets.ShareTarget;

public class WxShareDispatcher implements ShareTarget {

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
    public void shareText(final ShareParams params) {
        ShareTarget handler = resolveHandler(params.getMode());
        handler.shareText(params);
    }

    @Override
    public void shareImages(ShareParams params) {
        ShareTarget handler = resolveHandler(params.getMode());
        handler.shareImages(params);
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
                return new WxSdkShareDelegate();
            }
            case SYSTEM: {
                return new WxImageShare();
            }
            case TOKEN: {
                return new WxTokenShare();
            }
            default: {
                return new WxSdkShareDelegate();
            }
        }
    }
}
