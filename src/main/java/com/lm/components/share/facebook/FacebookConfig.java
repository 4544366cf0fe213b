/*
 * Share target for the Facebook Android app, identified by package name com.facebook.katana.
 */
package com.lm.components.share.facebook;

import com.lm.components.share.targets.BaseShareTarget;

public class FacebookConfig extends BaseShareTarget {

    @Override
    protected String getPackageName() {
        return "com.facebook.katana";
    }
}
