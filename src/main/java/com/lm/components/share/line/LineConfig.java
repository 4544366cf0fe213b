/*
 * Share target for the LINE app that names a specific activity inside the app as well as its
 * package.
 */
package com.lm.components.share.line;

import android.content.ComponentName;

import com.lm.components.share.targets.BaseShareTarget;

public class LineConfig extends BaseShareTarget {

    private static final String SELECT_CHAT_ACTIVITY_CLASS = "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity";

    @Override
    protected ComponentName getComponentName() {
        // Pairs the LINE package with the select-chat launch activity class held in
        // SELECT_CHAT_ACTIVITY_CLASS.
        return new ComponentName(getPackageName(), SELECT_CHAT_ACTIVITY_CLASS);
    }

    @Override
    protected String getPackageName() {
        return "jp.naver.line.android";
    }
}
