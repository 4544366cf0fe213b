/*
 * Share target that sends a local video to the HotSoon app through its open API; only shareVideo
 * does any work. It checks the activity, the path and that the file exists, builds a send request
 * with buildRequest, and passes it to a HotSoonApi created with the app id from ShareManager. The
 * SDK reports request errors to the static errorCallback, which shows toasts using the Application
 * saved by the most recent shareVideo call. checkHotSoonInstalled is a separate static check that
 * shows a toast with its verdict and returns whether sharing can go ahead.
 */
package com.lm.components.share.hotsoon;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lm.components.share.core.ShareManager;
import com.lm.components.share.core.ShareParams;
import com.lm.components.share.utils.ShareLog;
import com.lm.components.share.targets.ShareTarget;
import com.ss.android.ugc.live.module.RequestErrrorCallback;
import com.ss.android.ugc.live.msg.HotSoonMessage;
import com.ss.android.ugc.live.msg.HotSoonSendMessageRequest;
import com.ss.android.ugc.live.msg.HotSoonVideoObject;
import com.ss.android.ugc.live.openapi.HotSoonApi;
import com.ss.android.ugc.live.openapi.HotSoonApiFactory;

import java.io.File;

public class HotSoonShareHelper implements ShareTarget {

    private static final String TAG = "HotSoonHelper";

    /**
     * Read once, when this class is initialised, so ShareManager.applySettings must run before the
     * class is first used; later settings changes are not seen here.
     */
    private static final String APP_ID = ShareManager.getInstance().getHotSoonAppId();
    /**
     * Set by shareVideo before the request is sent, so the error callback has a context for its
     * toasts; it is shared by all instances.
     */
    private static Application application;
    /**
     * Maps SDK request error codes -1 to -6 to user toasts (not installed, version too old,
     * invalid signature, info lookup failure, launch failure, bad request parameters); any other
     * code is only logged.
     */
    private static RequestErrrorCallback errorCallback = new RequestErrrorCallback() {
        @Override
        public void errorCall(int errReqCode) {
            ShareLog.e(TAG, "errorCall: errReqCode = " + String.valueOf(errReqCode));
            switch (errReqCode) {
                case -1:
                    Toast.makeText(application, "火山小视频未安装", Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    Toast.makeText(application, "火山小视频版本过低", Toast.LENGTH_SHORT).show();
                    break;
                case -3:
                    Toast.makeText(application, "签名不合法", Toast.LENGTH_SHORT).show();
                    break;
                case -4:
                    Toast.makeText(application, "获取火山小视频信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case -5:
                    Toast.makeText(application, "启动火山小视频失败，更新新版本试试？", Toast.LENGTH_SHORT).show();
                    break;
                case -6:
                    Toast.makeText(application, "请求参数错误", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void shareImage(ShareParams params) {
    }

    @Override
    public void shareVideo(ShareParams shareConfig) {
        // Returns without notifying anyone when the activity has been collected since the params
        // were built.
        Activity activity = shareConfig.getActivity();
        if (activity == null) {
            return;
        }
        if (shareConfig == null || TextUtils.isEmpty(shareConfig.getFilePath())) {
            Log.w(TAG, "video path is null");
            return;
        }

        application = activity.getApplication();
        // A missing file ends the share with only a log warning; no ShareManager listener is
        // notified.
        File file = new File(shareConfig.getFilePath());
        if (!file.exists()) {
            Log.w(TAG, "shareToHotSoon: file did not exist");
            return;
        }

        HotSoonSendMessageRequest request = buildRequest(shareConfig.getFilePath());

        // The API object is built from the application context, and the activity itself is passed
        // only to sendShareRequest.
        HotSoonApi hotSoonApi = HotSoonApiFactory.createHotSoonApi(activity.getApplicationContext(), APP_ID);
        hotSoonApi.setRequestErrorCallback(errorCallback);
        hotSoonApi.sendShareRequest(activity, request);
    }

    @NonNull
    private static HotSoonSendMessageRequest buildRequest(String videoPath) {
        HotSoonVideoObject mediaObject = new HotSoonVideoObject();
        mediaObject.videoPath = videoPath;

        HotSoonMessage mHsMessage = new HotSoonMessage();
        mHsMessage.setMediaObject(mediaObject);

        HotSoonSendMessageRequest req = new HotSoonSendMessageRequest();
        req.setMessage(mHsMessage);
        req.setScene(1);
        // The transaction id is the current time in milliseconds as a decimal string, so two
        // requests built in the same millisecond get the same id.
        req.setTransaction(String.valueOf(System.currentTimeMillis()));
        return req;
    }

    @Override
    public void shareText(ShareParams shareConfig) {
    }

    @Override
    public void shareImages(ShareParams shareConfig) {
    }

    @Override
    public boolean isAvailable(Context context) {
        // Reports unavailable whatever the install state; checkHotSoonInstalled does the actual
        // check.
        return false;
    }

    /**
     * Returns true only for support code 1, after a "preparing to share" toast. Codes -3 and -4
     * both show the not-installed toast, and every other value shows a failure toast and returns
     * false.
     */
    public static boolean checkHotSoonInstalled(Context context) {
        HotSoonApi hotSoonApi = HotSoonApiFactory.createHotSoonApi(context, APP_ID);
        int support = hotSoonApi.isSupportedHotSoonAppInstalled();
        switch (support) {
            case 1:
                Toast.makeText(context, "准备分享中", Toast.LENGTH_SHORT).show();
                return true;
            case -1:
                Toast.makeText(context, "火山小视频版本过低", Toast.LENGTH_SHORT).show();
                return false;
            case -2:
                Toast.makeText(context, "请确认安装的是否为正版火山小视频", Toast.LENGTH_SHORT).show();
                return false;
            case -3:
                Toast.makeText(context, "未安装火山小视频", Toast.LENGTH_SHORT).show();
                return false;
            case -4:
                Toast.makeText(context, "未安装火山小视频", Toast.LENGTH_SHORT).show();
                return false;
            default:
                Toast.makeText(context, "获取火山小视频支持失败", Toast.LENGTH_SHORT).show();
                return false;
        }
    }
}
