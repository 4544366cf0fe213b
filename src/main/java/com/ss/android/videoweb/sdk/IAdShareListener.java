/*
 * Callback that is given an activity and the VideoWebModel to share.
 */
package com.ss.android.videoweb.sdk;

import android.app.Activity;

/**
 * @Description: 广告分享监听器
 **/
public interface IAdShareListener {
    void onShare(Activity activity, VideoWebModel model);
}
