package com.lm.components.share.wechat;

import com.lm.components.share.base.ShareAction;
import com.lm.components.share.targets.ShareTarget;

/**
 * WeChat Moments in a share panel; shares through WxShareRouter, like the Moments entry of the
 * other panels.
 */
public class WechatMomentsShare extends ShareAction {

    @Override
    protected ShareTarget target() {
        return new WxShareRouter();
    }
}
