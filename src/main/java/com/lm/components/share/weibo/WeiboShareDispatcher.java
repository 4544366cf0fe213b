package com.lm.components.share.weibo;

import android.content.Context;

import com.lm.components.share.core.ShareMode;
import com.lm.components.share.core.ShareParams;
import com.lm.components.share.targets.BaseShareTarget;
import com.lm.components.share.targets.ClipboardShareTarget;
import com.lm.components.share.targets.ShareTarget;
import com.lm.components.share.utils.ShareInstallUtil;

/**
 * Weibo share, routed by ShareMode like the QQ and WeChat dispatchers. There is no Weibo SDK here,
 * so SDK and SYSTEM both send the system share intent aimed at the Weibo app, and TOKEN copies the
 * share text and opens the app.
 */
public class WeiboShareDispatcher implements ShareTarget {
    static final String PACKAGE_NAME = "com.sina.weibo";

    @Override
    public void shareImage(ShareParams params) {
        resolveHandler(params.getMode()).shareImage(params);
    }

    @Override
    public void shareImages(ShareParams params) {
        // One file per share, as in the other dispatchers.
        shareImage(params);
    }

    @Override
    public void shareText(ShareParams params) {
        resolveHandler(params.getMode()).shareText(params);
    }

    @Override
    public void shareVideo(ShareParams params) {
        resolveHandler(params.getMode()).shareVideo(params);
    }

    @Override
    public boolean isAvailable(Context context) {
        return ShareInstallUtil.isWeiboInstalled(context);
    }

    private ShareTarget resolveHandler(ShareMode mode) {
        if (mode == ShareMode.TOKEN) {
            return new WeiboTokenShare();
        }
        return new WeiboIntentShare();
    }

    static class WeiboIntentShare extends BaseShareTarget {
        @Override
        protected String getPackageName() {
            return PACKAGE_NAME;
        }
    }

    static class WeiboTokenShare extends ClipboardShareTarget {
        @Override
        public String getPackageName() {
            return PACKAGE_NAME;
        }
    }
}
