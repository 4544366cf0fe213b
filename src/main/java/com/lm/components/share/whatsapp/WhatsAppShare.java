/*
 * BaseShareTarget that supplies only a package name.
 */
package com.lm.components.share.whatsapp;

import com.lm.components.share.targets.BaseShareTarget;

public class WhatsAppShare extends BaseShareTarget {

    @Override
    protected String getPackageName() {
        return "com.whatsapp";
    }
}
