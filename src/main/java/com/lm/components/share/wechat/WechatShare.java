package com.lm.components.share.wechat;

import com.lm.components.share.base.ShareAction;
import com.lm.components.share.targets.ShareTarget;

/**
 * WeChat chat in a share panel; shares through WxShareDispatcher, like the WeChat entry of the
 * other panels.
 */
public class WechatShare extends ShareAction {

    @Override
    protected ShareTarget target() {
        return new WxShareDispatcher();
    }
}
