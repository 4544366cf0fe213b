package com.lm.components.share.more;

import com.lm.components.share.targets.BaseShareTarget;

/**
 * "More": the system share intent with no target app, so the system chooser lists every app that
 * takes the content.
 */
public class MoreShare extends BaseShareTarget {

    @Override
    protected String getPackageName() {
        return null;
    }
}
