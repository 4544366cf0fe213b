/*
 * Clipboard-based target whose only customization is the package name it reports.
 */
package com.lm.components.share.qq;

import com.lm.components.share.targets.ClipboardShareTarget;

public class QqTokenShare extends ClipboardShareTarget {

    @Override
    public String getPackageName() {
        return "com.tencent.mobileqq";
    }
}
