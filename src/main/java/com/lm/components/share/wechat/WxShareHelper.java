/*
 * Offers a synchronizeShare that only locks, and a toast helper that posts its work to the main
 * thread.
 */
package com.lm.components.share.wechat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.lm.components.share.core.ShareManager;
import com.lm.components.share.utils.DisplayUtil;

/**
 * 微信分享Helper
 */
public class WxShareHelper {

    /**
     * Set when WxShareHelper is loaded, so ShareManager.getInstance() must be usable by then, and
     * every helper instance sees the same value.
     */
    private static final String managerKey = ShareManager.getInstance().getHostAppId();

    public void synchronizeShare(Context context) {
        // 只在WxAppRegistry的类锁上同步，不做其他处理
        synchronized (WxAppRegistry.class) {
        }
    }

    //弹出小Tips
    public void showToast(final Context context, final String message) {

        // Posting to the main Looper lets showToast be called from any thread, since a Toast is
        // created on the posting thread's Looper.
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                // Anchors the toast at bottom centre, raised by 20 dp that DisplayUtil converts to
                // pixels.
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DisplayUtil.dpToPx(20.0F));
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

}
