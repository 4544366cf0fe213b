/*
 * Toutiao share target. Image sharing goes through ArticleShareSender, with the key and secret
 * fetched from ShareManager on each call. Availability is the SDK API check, and every other kind
 * of share throws UnsupportedShareException.
 */
package com.lm.components.share.toutiao;

import android.content.Context;

import com.lm.components.share.core.ShareManager;
import com.lm.components.share.core.ShareParams;
import com.lm.components.share.targets.ShareTarget;

public class ToutiaoShareAdapter implements ShareTarget {

    @Override
    public void shareImage(ShareParams shareConfig) {
        new ArticleShareSender(ShareManager.getInstance().getToutiaoAppKey(), ShareManager.getInstance().getToutiaoAppSecret())
                .shareFile(shareConfig.getActivity(), shareConfig.getText(), shareConfig.getFilePath());
    }

    @Override
    public void shareVideo(ShareParams shareConfig) {
        // Throws an unchecked exception, so a caller that sends video to this target fails at
        // runtime.
        throw new UnsupportedShareException("shareVideo");
    }

    @Override
    public void shareText(ShareParams shareConfig) {
        throw new UnsupportedShareException("shareLink");
    }

    @Override
    public void shareImages(ShareParams shareConfig) {
        throw new UnsupportedShareException("shareGif");
    }

    @Override
    public boolean isAvailable(Context context) {
        return ToutiaoSupport.isApiSupported(context);
    }


    /**
     * Unchecked; its message appends " is not implements" to the label given, for example
     * "shareLink is not implements" from shareText.
     */
    public static class UnsupportedShareException extends RuntimeException {
        public UnsupportedShareException(String message) {
            super(message + " is not implements");
        }
    }
}
