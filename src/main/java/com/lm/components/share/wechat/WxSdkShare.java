/*
 * ShareTarget whose image, video and text methods, given an Activity, only call
 * WxShareHelper.synchronizeShare through dispatchToHelper. Each WxSdkShare owns one helper, and
 * WxShareRouter builds a new WxSdkShare for every call. isAvailable returns false for every
 * context.
 */
package com.lm.components.share.wechat;

import android.app.Activity;
import android.content.Context;

import com.lm.components.share.core.ShareManager;
import com.lm.components.share.core.ShareParams;
import com.lm.components.share.targets.ShareTarget;

class WxSdkShare implements ShareTarget {

    // Wx分享帮助类
    private WxShareHelper helper = new WxShareHelper();

    @Override
    public void shareImage(ShareParams params) {
        Activity activity = params.getActivity();
        if (activity != null) {
            dispatchToHelper(activity);
        }
    }

    @Override
    public void shareImages(ShareParams params) {
    }

    @Override
    public void shareVideo(ShareParams params) {
        Activity activity = params.getActivity();
        if (activity != null) {
            dispatchToHelper(activity);
        }
    }

    @Override
    public void shareText(ShareParams params) {
        Activity activity = params.getActivity();
        if (activity != null) {
            dispatchToHelper(activity);
        }
    }

    @Override
    public boolean isAvailable(Context context) {

        ShareManager.getInstance().getHostAppId();

        return false;
    }

    private void dispatchToHelper(Context context) {
        // The helper only takes and releases the WxAppRegistry class lock, so concurrent
        // dispatches from any helper wait on one another.
        helper.synchronizeShare(context);
    }
}
