/*
 * BaseShareTarget that supplies only a package name, kept in a public constant that other code can
 * reference.
 */
package com.lm.components.share.zalo;

import com.lm.components.share.targets.BaseShareTarget;

public class ZaloShare extends BaseShareTarget {

    public static final String PACKAGE_NAME = "com.zing.zalo";

    @Override
    protected String getPackageName() {
        return PACKAGE_NAME;
    }
}
