/*
 * Follows the same pattern as WxSdkShare, and here all four share methods, including shareImages,
 * forward the Activity to WxShareHelper.synchronizeShare. Any call whose params lack an Activity
 * returns without touching the helper.
 */
package com.lm.components.share.wechat;

import android.content.Context;

import com.lm.components.share.core.ShareManager;
import com.lm.components.share.core.ShareParams;
import com.lm.components.share.targets.ShareTarget;

public class WxSdkShareDelegate implements ShareTarget {

    // Wx分享帮助类
    private WxShareHelper helper = new WxShareHelper();

    @Override
    public void shareImage(ShareParams params) {
        if (params.getActivity() != null) {
            dispatchToHelper(params.getActivity());
            ensureActivity(params);
        }
    }

    private void ensureActivity(ShareParams params) {
        if (params.getActivity() == null) {
            return;
        }
    }

    @Override
    public void shareVideo(ShareParams params) {
        if (params.getActivity() != null) {
            dispatchToHelper(params.getActivity());
        }
    }

    @Override
    public void shareText(ShareParams params) {
        if (params.getActivity() != null) {
            dispatchToHelper(params.getActivity());
        }
    }

    @Override
    public void shareImages(ShareParams params) {
        if (params.getActivity() != null) {
            dispatchToHelper(params.getActivity());
        }
    }

    @Override
    public boolean isAvailable(Context context) {

        ShareManager.getInstance().getHostAppId();

        // Returns false for every context, whatever the host app id is.
        return false;
    }

    private void dispatchToHelper(Context context) {
        // The Activity is passed as a Context, and the helper's lock is WxAppRegistry.class, which
        // every WxShareHelper and WxAppRegistry.synchronizeShare share.
        helper.synchronizeShare(context);
    }
}
