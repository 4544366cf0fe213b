package com.lm.components.share.base;

import com.lm.components.share.channel.ShareChannel;
import com.lm.components.share.content.ShareContent;
import com.lm.components.share.core.ShareMode;

/**
 * A share destination that the caller tells what kind of content it sends: a web page goes out
 * as text, an image as an image.
 */
public abstract class ShareSender extends ShareChannel {

    public void sendWebPage(ShareContent content) {
        shareText(content.toShareParams(ShareMode.SDK));
    }

    public void sendImage(ShareContent content) {
        shareImage(content.toShareParams(ShareMode.SDK));
    }
}
