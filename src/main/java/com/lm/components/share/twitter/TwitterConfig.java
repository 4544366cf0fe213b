package com.lm.components.share.twitter;

import com.lm.components.share.targets.BaseShareTarget;

/**
 * Only the target app's package is supplied here; all other behaviour comes from BaseShareTarget.
 */
public class TwitterConfig extends BaseShareTarget {

    @Override
    protected String getPackageName() {
        return "com.twitter.android";
    }
}
