package com.lm.components.share.weibo;

import com.lm.components.share.base.ShareAction;
import com.lm.components.share.targets.ShareTarget;

/**
 * Weibo in a share panel; shares through WeiboShareDispatcher.
 */
public class WeiboShare extends ShareAction {

    @Override
    protected ShareTarget target() {
        return new WeiboShareDispatcher();
    }
}
