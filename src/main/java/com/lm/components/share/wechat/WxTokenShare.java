/*
 * Clipboard-based target that overrides only the package name it reports.
 */
package com.lm.components.share.wechat;

import com.lm.components.share.targets.ClipboardShareTarget;

/**
 * 微信分享口令码模式
 */
public class WxTokenShare extends ClipboardShareTarget {

    @Override
    public String getPackageName() {
        return "com.tencent.mm";
    }
}
