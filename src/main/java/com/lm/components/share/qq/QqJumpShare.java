/*
 * Sends BaseShareTarget to an explicit component inside the package held by packageName.
 * createChooser returns the given Intent as is instead of wrapping it.
 */
package com.lm.components.share.qq;

import android.content.ComponentName;
import android.content.Intent;

import com.lm.components.share.targets.BaseShareTarget;

class QqJumpShare extends BaseShareTarget {
    private static final String packageName = "com.tencent.mobileqq";
    private static final String activityName = "com.tencent.mobileqq.activity.JumpActivity";

    @Override
    protected String getPackageName() {
        return packageName;
    }

    @Override
    protected ComponentName getComponentName() {
        return new ComponentName(packageName, activityName);
    }

    @Override
    protected Intent createChooser(Intent intent) {
        return intent;
    }
}
