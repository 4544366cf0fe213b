package com.lm.components.share.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lm.components.share.utils.ShareInstallUtil;

/**
 * QQ shares asked for by the ad web page: each starts QQShareActivity with a link share, to QQ
 * chat or to Qzone. The source name and extra object have no field in QQShareActivity and are not
 * sent.
 */
public class ShareHelper {

    public static boolean supportShareToQQ(Context context) {
        return ShareInstallUtil.isQqInstalled(context);
    }

    public static void shareToQzone(Context context, String shareTitle, String shareContent, String imageUrl,
                                    String targetUrl, String sourceName, String extraObject) {
        startShare(context, QqShareTypes.TYPE_MOOD, shareTitle, shareContent, imageUrl, targetUrl);
    }

    public static void shareToQQ(Context context, String shareTitle, String shareContent, String imageUrl,
                                 String targetUrl, String sourceName, String extraObject) {
        startShare(context, QqShareTypes.TYPE_LINK, shareTitle, shareContent, imageUrl, targetUrl);
    }

    /**
     * The extras are laid out as QqSdkShare.shareText lays them: the image URL travels in
     * FILE_PATH. A context that is not an activity starts it in a new task.
     */
    private static void startShare(Context context, int type, String title, String summary, String imageUrl,
                                   String targetUrl) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, QQShareActivity.class);
        intent.putExtra(QQShareActivity.TYPE, type);
        intent.putExtra(QQShareActivity.JUMP_URL, targetUrl);
        intent.putExtra(QQShareActivity.TITLE, title);
        intent.putExtra(QQShareActivity.SUBTITLE, summary);
        intent.putExtra(QQShareActivity.FILE_PATH, imageUrl);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
