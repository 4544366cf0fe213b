/*
 * Has the same shape as QqJumpShare, but names a publish activity in the package held by
 * packageName. createChooser passes the Intent back unwrapped.
 */
package com.lm.components.share.qq;

import android.content.ComponentName;
import android.content.Intent;

import com.lm.components.share.targets.BaseShareTarget;

public class QzoneShare extends BaseShareTarget {
    private static final String packageName = "com.qzone";
    private static final String activityName = "com.qzonex.module.operation.ui.QZonePublishMoodActivity";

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
