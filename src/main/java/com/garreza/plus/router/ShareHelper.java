/*
 * Starts a share from a routing Uri. The constructor copies the Uri's query parameters into a
 * ShareParams object. share() then checks the network and cached installed-app flags, and picks a
 * platform code, stored in a static field, from the "platform" value. doShare maps that code to a
 * ShareTarget and either shares a scaled-down thumbnail of a local image or shares a link. The
 * install flags, platformType and localImagePath are static and shared by every instance. share()
 * writes them, and doShare and loadThumbnail read them, so they only hold meaningful values after
 * share() has run on the current call.
 */
package com.garreza.plus.router;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garreza.plus.R;
import com.garreza.plus.activity.WebViewActivity;
import com.garreza.plus.mc.preview.h5.module.H5EntranceController;
import com.garreza.plus.share.ShareType;
import com.garreza.plus.webjs.tasks.ClientShareManager;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.event.PayAttentionToWeiboEvent;
import com.garreza.sweet.common.filestorage.InstalledAppChecker;
import com.garreza.sweet.sdk.event.EventCenter;
import com.lm.components.share.targets.ShareTarget;
import com.lm.components.share.callback.DefaultShareTarget;
import com.lm.components.share.qq.QqShareDispatcher;
import com.lm.components.share.qq.QqShareRouter;
import com.lm.components.share.wechat.WxShareDispatcher;
import com.lm.components.share.wechat.WxShareRouter;
import com.lm.components.share.weibo.WeiboShareDispatcher;
import com.lm.components.utils.BitmapUtils;
import com.lm.components.utils.NetworkUtils;
import com.lm.components.utils.ParseUtils;
import com.lm.components.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据路由 Uri 中的参数发起分享
 */
public class ShareHelper {

    private static final String TAG = "StartUpShareHelper";

    // 分享平台类型
    private static final int SHARE_TYPE_WECHAT = 0;
    private static final int SHARE_TYPE_WECHATTIMELINE = 1;
    private static final int SHARE_TYPE_TECENTQQ = 2;
    private static final int SHARE_TYPE_QZONE = 3;
    private static final int SHARE_TYPE_MICROBLOG = 4;
    private static final int SHARE_TYPE_DEFAULT = 5;

    /**
     * These flags are filled by checkInstalledApps on the first share() call in the process and
     * are never refreshed after that.
     */
    private static boolean installChecked;
    private static boolean hasWeibo;
    private static boolean hasWechat;
    private static boolean hasQq;

    /**
     * share() sets these two fields before calling doShare. loadThumbnail reads localImagePath
     * directly instead of taking it as an argument.
     */
    private static int platformType;
    private static String localImagePath;

    /**
     * All fields are package-private and filled by parseParams. A missing "share_type" leaves
     * shareType at 0, which is treated as an image share.
     */
    public static class ShareParams {

        String platform;
        int shareType;
        String shareUrl;
        String shareContent;
        String shareTitle;
        String shareSubtitle;
        String shareCoverUrl;
        boolean showFailedTip;
        /**
         * 是否来自 H5
         */
        boolean fromH5;

    }

    ShareParams params;

    public ShareParams getParams() {
        return params;
    }

    /**
     * A null Uri leaves every field at its default. share() then reaches the image branch with an
     * empty shareUrl and fails with a toast.
     */
    public ShareHelper(Uri url) {
        parseParams(url);
    }

    private void parseParams(Uri url) {
        params = new ShareParams();
        if (url == null) {
            return;
        }
        params.platform = url.getQueryParameter("platform");
        String shareType = url.getQueryParameter("share_type");
        if (shareType != null) {
            // A non-numeric "share_type" makes parseInt throw NumberFormatException, and that
            // exception escapes the constructor.
            params.shareType = Integer.parseInt(shareType);
        }
        params.shareUrl = url.getQueryParameter("share_url");
        params.shareContent = url.getQueryParameter("share_content");
        params.shareTitle = url.getQueryParameter("share_title");
        params.shareSubtitle = url.getQueryParameter("share_subtitle");
        params.shareCoverUrl = url.getQueryParameter("share_prev_cover");
        // parseBoolean is true only for "true" in any letter case. Android's
        // getBooleanQueryParameter is false when the parameter is absent or is "false" or "0", and
        // true for any other value.
        params.showFailedTip = Boolean.parseBoolean(url.getQueryParameter("show_failed_tip"));
        params.fromH5 = url.getBooleanQueryParameter("from_h5", false);
    }


    /**
     * Returns true once the request has been handed to doShare or the Weibo follow flow has
     * started. It returns false for the early exits: no network, a platform app that is missing,
     * or a bad image URL.
     */
    public boolean share(Activity activity) {

        checkInstalledApps(activity);

        int type = NetworkUtils.getConnectedType(activity);
        // A connected type of 0 is treated as no network.
        if (type == 0) {
            showToast(R.string.str_net_error_tips);
            return false;
        }

        // The Weibo follow request never shows a "not installed" toast. If Weibo is missing, it
        // opens the web page instead, and it returns true in both cases.
        if ("attention.weibo".equals(params.platform)) {
            if (ensureWeiboAvailable(activity, false)) {
                // 已安装微博直接跳转关注
                launchWeiboAuth(activity);
            } else {
                // 未安装直接在webview打开微博页面
                openWeiboPage(activity);
            }
            return true;

        } else if ("qq".equals(params.platform)) {
            if (!checkQqInstalled(activity)) {
                return false;
            }
            platformType = SHARE_TYPE_TECENTQQ;
        } else if ("qzone".equals(params.platform)) {
            if (!checkQqInstalled(activity)) {
                return false;
            }
            platformType = SHARE_TYPE_QZONE;
        } else if ("wechat".equals(params.platform)) {
            if (!checkWechatInstalled(activity)) {
                return false;
            }
            platformType = SHARE_TYPE_WECHAT;
        } else if ("circle".equals(params.platform)) {
            if (!checkWechatInstalled(activity)) {
                return false;
            }
            platformType = SHARE_TYPE_WECHATTIMELINE;
        } else if ("weibo".equals(params.platform)) {
            if (!checkWeiboInstalled(activity)) {
                return false;
            }
            platformType = SHARE_TYPE_MICROBLOG;
        } else if ("more".equals(params.platform)) {
            platformType = SHARE_TYPE_DEFAULT;
        } else {
            platformType = SHARE_TYPE_DEFAULT;
        }

        // 0: 图片分享
        if (params.shareType == 0) {
            if (ParseUtils.isEmpty(params.shareUrl)) {
                Toast.makeText(activity, "数据异常", Toast.LENGTH_SHORT).show();
                return false;
            }
            // Cleared first so that a path left over from an earlier share cannot be reused.
            localImagePath = null;
            if (!params.shareUrl.startsWith("http://") && params.shareUrl.startsWith("file://")) {
                localImagePath = params.shareUrl.substring("file://".length());
            } else {
                Toast.makeText(activity, "数据异常", Toast.LENGTH_SHORT).show();
                return false;
            }
        }


        doShare(activity, params);


        return true;

    }

    /**
     * Posts a PayAttentionToWeiboEvent carrying the activity through EventCenter. The follow
     * itself is performed by whatever handles that event.
     */
    private void launchWeiboAuth(Activity activity) {
        PayAttentionToWeiboEvent event = new PayAttentionToWeiboEvent();
        event.activity = activity;
        EventCenter.getInstance().post(event);

    }

    /**
     * For share type 0, the target's availability is checked before sharing, and nothing is shared
     * if the thumbnail cannot be decoded. Share type 2 calls shareText with no availability check.
     * Any other share type does nothing.
     */
    private void doShare(Activity activity, ShareParams params) {

        ShareTarget target;
        ShareType type;

        switch (platformType) {

            case SHARE_TYPE_WECHAT:
                target = new WxShareDispatcher();
                type = ShareType.SHARE_TYPE_WECHAT;
                break;
            case SHARE_TYPE_WECHATTIMELINE:
                target = new WxShareRouter();
                type = ShareType.SHARE_TYPE_WECHATTIMELINE;
                break;
            case SHARE_TYPE_TECENTQQ:
                target = new QqShareRouter();
                type = ShareType.SHARE_TYPE_TECENTQQ;
                break;
            case SHARE_TYPE_QZONE:
                target = new QqShareDispatcher();
                type = ShareType.SHARE_TYPE_QZONE;
                break;
            case SHARE_TYPE_MICROBLOG:
                target = new WeiboShareDispatcher();
                type = ShareType.SHARE_TYPE_MICROBLOG;
                break;

            default:
                target = new DefaultShareTarget();
                type = ShareType.SHARE_TYPE_DEFAULT;
                break;
        }


        // 0: 图片分享, 2: 链接分享
        if (params.shareType == 0) {
            Bitmap bitmap = loadThumbnail();

            if (bitmap != null) {
                com.lm.components.share.core.ShareParams shareParams =
                        com.lm.components.share.core.ShareParams.create(activity, localImagePath, params.shareTitle, params.shareSubtitle,
                                bitmap);

                if (!target.isAvailable(AppContextHolder.getInstance().getContext())) {
                    showPlatformNotFound(type);
                    return;
                }
                target.shareImage(shareParams);
            }
        } else if (params.shareType == 2) {
            com.lm.components.share.core.ShareParams shareParams =
                    com.lm.components.share.core.ShareParams.createLink(activity, params.shareTitle, params.shareSubtitle, params.shareUrl,
                            params.shareCoverUrl);
            target.shareText(shareParams);
        }


    }


//======================================= 分享前检测=================================================


    private void showPlatformNotFound(ShareType type) {
        showToast(getNotFoundTipRes(type));
    }

    /**
     * Both WeChat types share one tip, as do both QQ types. SHARE_TYPE_DEFAULT, and any type not
     * listed, returns 0.
     */
    protected
    @StringRes
    int getNotFoundTipRes(ShareType channelType) {
        int tipRes = 0;
        switch (channelType) {
            case SHARE_TYPE_AWEME:
                tipRes = R.string.str_aweme_not_found_tips;
                break;
            case SHARE_TYPE_WECHATTIMELINE:
            case SHARE_TYPE_WECHAT:
                tipRes = R.string.str_wx_not_found_tips;
                break;
            case SHARE_TYPE_TECENTQQ:
            case SHARE_TYPE_QZONE:
                tipRes = R.string.str_qq_not_found_tips;
                break;
            case SHARE_TYPE_MICROBLOG:
                tipRes = R.string.str_wb_not_found_tips;
                break;
        }
        return tipRes;
    }


    /**
     * Runs only once per process, because installChecked is set before the three package lookups.
     */
    private void checkInstalledApps(Activity context) {
        if (installChecked) {
            return;
        }
        installChecked = true;
        hasQq = InstalledAppChecker.isInstalled(context, "com.tencent.mobileqq");
        hasWechat = InstalledAppChecker.isInstalled(context, "com.tencent.mm");
        hasWeibo = InstalledAppChecker.isInstalled(context, "com.sina.weibo");
    }

    /**
     * Returns the cached flag and shows the not-found tip when QQ is missing. The WeChat check
     * below works the same way.
     */
    private boolean checkQqInstalled(Activity activity) {
        if (hasQq) {
            return true;
        }
        showToast(R.string.str_qq_not_found_tips);
        return false;
    }

    private boolean checkWechatInstalled(Activity activity) {
        if (hasWechat) {
            return true;
        }
        showToast(R.string.str_wx_not_found_tips);
        return false;
    }

    private boolean checkWeiboInstalled(Activity activity) {
        return ensureWeiboAvailable(activity, true);
    }

    /**
     * checkWeiboInstalled passes true to get the toast. The follow flow passes false so that it
     * can fall back to the web page without a toast.
     */
    private boolean ensureWeiboAvailable(Activity activity, boolean showNotFoundToast) {
        if (hasWeibo) {
            return true;
        }

        if (showNotFoundToast) {
            showToast(R.string.str_wb_not_found_tips);
        }

        return false;
    }


    /**
     * Returns null if the file cannot be decoded. Otherwise it scales the image to a height of 200
     * while keeping the aspect ratio. For example, 1080x1920 gives a scale of 9.6 and a 112x200
     * thumbnail. The thumbnail is then JPEG-compressed by BitmapUtils with 30 * 1024 as the size
     * argument and decoded back into a Bitmap.
     */
    static Bitmap loadThumbnail() {

        Bitmap bitmap = BitmapFactory.decodeFile(localImagePath);

        if (bitmap == null) {
            return null;
        }
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        float scale = bitmap.getHeight() / 200.0f;

        Bitmap thumbBmp = BitmapUtils.scaleBitmap(bitmap, (int) (bitmap.getWidth() / scale),
                200.0);

        byte[] result = BitmapUtils
                .compressToBytes(thumbBmp, Bitmap.CompressFormat.JPEG, 30 * 1024, 0);
        return BitmapFactory.decodeByteArray(result, 0, result.length);

    }


//================================= 分享前特殊逻辑处理==================================================

    private void openWeiboPage(Activity activity) {
        // Opens a fixed Weibo profile page in WebViewActivity, which is used when the Weibo app is
        // not installed.
        WebViewActivity.start(activity, "PhotoStudio", "https://weibo.example/u/1000000000", false);
    }

    /**
     * @param queryStr url?key1=value1&key2=value2
     * @return key value map
     */
    private Map<String, String> parseQuery(String queryStr) {
        Map<String, String> queryMap = new HashMap<>();
        if (ParseUtils.isEmpty(queryStr)) {
            return queryMap;
        }
        int index = queryStr.indexOf("?") + 1;
        // A "?" at the very end leaves nothing to parse, so the empty map is returned.
        if (queryStr.length() <= index) {
            return queryMap;
        }

        queryStr = queryStr.substring(queryStr.indexOf("?") + 1);
        String[] splits = queryStr.split("&");

        for (String temp : splits) {
            String[] ts = temp.split("=");
            if (ts.length < 2) {
                continue;
            }
            queryMap.put(ts[0], ts[1]);
        }
        return queryMap;
    }


//========================================= 分享结束 toast 逻辑= =======================================


    private void showShareSuccess() {
        showToast(R.string.share_success);
    }

    private void showShareFailure() {
        showToast(R.string.share_failure);
    }

    private void showShareCancel() {
        showToast(R.string.share_cancel);
    }


    private void showToast(@StringRes int resId) {


        // Uses the application context instead of the activity, so the toast does not depend on
        // the activity's lifecycle. It shows the text in the toast_share layout, centred, with
        // long duration.
        ToastUtils toast = new ToastUtils(AppContextHolder.getInstance().getContext());

        View view = View.inflate(AppContextHolder.getInstance().getContext(), R.layout.toast_share, null);
        TextView textView = view.findViewById(R.id.tv_toast);
        textView.setText(resId);

        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }


//================================分享给 h5 回调 逻辑==============================================================


    private void sendEventToWeb(final String platform) {
        // Reports the chosen platform together with the H5 project currently active in
        // H5EntranceController.
        final String currentProject = H5EntranceController.getInstance().getCurrentProject();
        ClientShareManager.getInstance().reportShareSocialMedia(currentProject, platform);

    }

}
