/*
 * Points BaseShareTarget at an explicit image-share activity in the package held by packageName.
 * Unlike WxTimelineShare, it keeps BaseShareTarget's own createChooser.
 */
package com.lm.components.share.wechat;

import android.content.ComponentName;

import com.lm.components.share.targets.BaseShareTarget;

class WxImageShare extends BaseShareTarget {
    private static final String packageName = "com.tencent.mm";
    private static final String activityName = "com.tencent.mm.ui.tools.ShareImgUI";

    @Override
    protected String getPackageName() {
        return packageName;
    }

    @Override
    protected ComponentName getComponentName() {
        return new ComponentName(packageName, activityName);
    }
}
