package com.lm.components.share.base;

import com.lm.components.share.content.ShareContent;
import com.lm.components.share.core.ShareMode;
import com.lm.components.share.core.ShareParams;

/**
 * A share destination that the caller tells what kind of content it sends: a web page goes out
 * as text, an image as an image. Every ShareTarget is one, so a share list's entry can be handed
 * to the web page's share helper as it is.
 */
public interface ShareSender {

    void shareImage(ShareParams shareParams);

    void shareText(ShareParams shareParams);

    default void sendWebPage(ShareContent content) {
        shareText(content.toShareParams(ShareMode.SDK));
    }

    default void sendImage(ShareContent content) {
        shareImage(content.toShareParams(ShareMode.SDK));
    }
}
