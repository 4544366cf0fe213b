package com.lm.components.share.qq;

import com.lm.components.share.base.ShareAction;
import com.lm.components.share.targets.ShareTarget;

/**
 * QQ chat in a share panel; shares through QqShareRouter, like the QQ entry of the other panels.
 */
public class QqShare extends ShareAction {

    @Override
    protected ShareTarget target() {
        return new QqShareRouter();
    }
}
