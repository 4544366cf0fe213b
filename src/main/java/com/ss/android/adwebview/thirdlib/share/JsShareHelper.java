/*
 * Bridges a web page's JavaScript share request to QQ, Qzone and other share targets.
 * share(JSONObject, JsCallResult) parses the parameters into a ShareInfo, checks that the target
 * SDK is available, and then either shares at once or first fetches the share image. When an image
 * is needed, a progress dialog is shown and a ShareTask downloads the image off the main thread.
 * Both the task's completion message and a 3.5 second fallback message reach handleMsg on the main
 * looper, and the mPendingShareId counter lets only the first of them call doShare. The instance
 * adds itself to WXShareCallBackManager's static list on construction and must call onDestroy to
 * be removed.
 */
package com.ss.android.adwebview.thirdlib.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ss.android.ad.utils.DigestUtils;
import com.ss.android.ad.utils.HttpUtils;
import com.ss.android.ad.utils.ToastUtils;
import com.ss.android.ad.utils.helper.LruHelper;
import com.ss.android.adwebview.base.AdWebViewBaseGlobalInfo;
import com.ss.android.adwebview.base.JsCallResult;
import com.ss.android.adwebview.thirdlib.AdWebViewShareGlobalInfo;
import com.ss.android.adwebview.thirdlib.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class JsShareHelper implements WXShareRespCallBack {

    /**
     * The what code for a message carrying a ShareInfo to handleMsg; ShareTask sends the same
     * code, so the timeout and the completion take one path.
     */
    private static final int MSG_DO_SHARE = 12;

    /**
     * Held weakly so the helper does not keep an Activity alive; each entry point re-reads it
     * through getContext and returns once it is cleared.
     */
    private WeakReference<Context> mContextRef;
    private Handler mHandler;

    private String mWXTransaction;
    /**
     * Keeps the JS result whose callback is deferred for the two weixin platforms, so it can be
     * answered later instead of when share returns.
     */
    private JsCallResult mWXShareCallResult;
    /**
     * Sequence number of the latest image-backed share. Each new share increments it, and
     * handleMsg increments it again after acting, so only one message per share, and only for the
     * newest share, reaches doShare.
     */
    private int mPendingShareId;

    public JsShareHelper(WeakReference<Context> contextRef) {
        mContextRef = contextRef;
        // Bound to the main looper so doShare, dialogs and toasts run on the UI thread even though
        // ShareTask posts from a background thread.
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                handleMsg(msg);
                return true;
            }
        });
        WXShareCallBackManager.registerWXShareRespCallBack(this);
    }

    public void onDestroy() {
        WXShareCallBackManager.unregisterWXShareRespCallBack(this);
    }

    /**
     * Reports 0 when the context is gone or is not an Activity. Otherwise it starts the share, and
     * for non-weixin platforms it reports 1 as soon as the attempt is dispatched, not when a
     * target app confirms it. A JSONException from ShareInfo.extract leaves the result code unset.
     */
    public void share(JSONObject param, JsCallResult result) throws JSONException {
        Context ctx = getContext();
        Activity activity = ctx instanceof Activity ? (Activity) ctx : null;

        if (activity != null) {
            ShareInfo info = new ShareInfo();
            info.extract(param);
            share(info);

            if ("weixin".equals(info.platform)
                    || "weixin_moments".equals(info.platform)) {
                mWXShareCallResult = result;
                // Turns off the prompt callback so the stored result can be answered later through
                // sendCallbackMsg.
                mWXShareCallResult.setIsSendCallbackPromptly(false);
            } else {
                result.setResultCode(1);
            }
        } else {
            result.setResultCode(0);
        }
    }

    private void share(ShareInfo shareInfo) {
        // A share needs both a platform and a url; otherwise it is dropped silently and the JS
        // result is not touched here.
        if (shareInfo == null || TextUtils.isEmpty(shareInfo.platform)
                || TextUtils.isEmpty(shareInfo.url)) {
            return;
        }

        tryShare(shareInfo.platform, shareInfo);
    }

    private void tryShare(String platform, ShareInfo shareInfo) {
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }

        if ("weixin".equals(platform) || "weixin_moments".equals(platform)) {
            boolean supportWXSDK = false;
            if (!supportWXSDK) {
                ToastUtils.showToast(ctx, R.string.webview_sdk_toast_weixin_not_install,
                        R.drawable.webview_sdk_close_popup_textpage);
                return;
            }

        } else if("qzone".equals(platform)
                ||"qzone_sns".equals(platform)
                ||"qq".equals(platform)){
            // The QQ and Qzone platforms need the QQ API from AdWebViewShareGlobalInfo to report
            // support; otherwise a toast is shown and nothing is shared.
            boolean supportQQSDK = AdWebViewShareGlobalInfo.getQQApi().supportShareToQQ(ctx);
            if(!supportQQSDK){
                ToastUtils.showToast(ctx, R.string.webview_sdk_toast_qq_not_install, R.drawable.webview_sdk_close_popup_textpage);
                return;
            }
        } else {
            // Any platform outside the weixin and QQ families returns here without sharing.
            return;
        }

        // With no image there is nothing to download, so the share happens immediately.
        if (TextUtils.isEmpty(shareInfo.image)
                || "weitoutiao".equals(platform)) {
            doShare(shareInfo);
        } else {
            // Example: with mPendingShareId at 4, this share gets id 5. Whichever message arrives
            // first, the delayed one or ShareTask's, sees 5 == 5, bumps the counter to 6 and
            // shares; the later one only dismisses the dialog.
            mPendingShareId++;
            shareInfo.shareId = mPendingShareId;
            ProgressDialog progressDialog = new ProgressDialog(ctx);
            progressDialog.setMessage(ctx.getString(R.string.webview_sdk_tip_prepare_image_for_share));
            // Cancelling the dialog does not cancel the share, because the pending messages still
            // arrive and handleMsg still shares.
            progressDialog.setCancelable(true);
            progressDialog.show();
            shareInfo.mDlgRef = new WeakReference<>(progressDialog);
            Message msg = mHandler.obtainMessage(MSG_DO_SHARE, shareInfo);
            // Fallback: after 3500 ms the share proceeds with whatever the task has filled in so
            // far, so a slow download cannot hold it back.
            mHandler.sendMessageDelayed(msg, 3500);
            // The task gets the application context and writes thumb or imageLocalUrl into the
            // same ShareInfo object that the delayed message carries.
            new ShareTask(ctx.getApplicationContext(), mHandler, shareInfo).execute();
        }
    }

    private void doShare(ShareInfo shareInfo) {
        String platform = shareInfo.platform;
        String title = shareInfo.title;
        String desc = shareInfo.desc;
        String url = shareInfo.url;
        // Only values that HttpUtils.isHttpUrl accepts are passed on as a remote image; anything
        // else becomes null, which leaves imageLocalUrl as the only image source.
        String image = HttpUtils.isHttpUrl(shareInfo.image) ? shareInfo.image : null;
        byte[] thumb = shareInfo.thumb;
        String localImage = shareInfo.imageLocalUrl;

        if ("weixin".equals(platform)) {
            handleWeixinShare(false, title, desc, url, thumb);
        } else if ("weixin_moments".equals(platform)) {
            handleWeixinShare(true, title, desc, url, thumb);
        } else if ("qzone_sns".equals(platform)
                || "qzone".equals(platform)) {
            handleQQShare(true, title, desc, image, localImage, url);
        } else if ("qq".equals(platform)) {
            handleQQShare(false, title, desc, image, localImage, url);
        } else if ("weitoutiao".equals(platform)) {
            handleWeitoutiaoShare(shareInfo);
        }
    }

    private void handleWeixinShare(boolean toMoment, String title, String desc, String url,
                                   byte[] thumb) {
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }

        boolean wxAppInstalled = false;
        boolean wxAppSupportAPI = false;
        if (wxAppInstalled && wxAppSupportAPI) {
            boolean sendSuccess = false;
            if (!sendSuccess) {
                if (mWXShareCallResult != null) {
                    mWXShareCallResult.setResultCode(0);
                    ToastUtils.showToast(ctx, R.string.webview_sdk_ss_share_failed,
                            R.drawable.webview_sdk_close_popup_textpage);
                    mWXShareCallResult.sendCallbackMsg();
                    mWXShareCallResult = null;
                    mWXTransaction = null;
                }
            } else {
                mWXTransaction = desc;
            }
            return;
        }

        ToastUtils.showToast(ctx, R.string.webview_sdk_toast_weixin_not_install,
                R.drawable.webview_sdk_close_popup_textpage);
    }

    /**
     * Re-checks the context and QQ support because this can run up to 3.5 seconds after tryShare,
     * by which time the Activity may be gone. A plain non-Activity Context returns without a
     * toast. Both the remote imageUrl and the downloaded imageLocalUrl are forwarded, together
     * with the app name from resources.
     */
    private void handleQQShare(boolean isShareToQzone, String title, String desc, String imageUrl, String imageLocalUrl, String targetUrl) {
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }

        Activity activity = ctx instanceof Activity ? (Activity) ctx : null;
        if (activity == null) {
            return;
        }
        boolean supportQQSDK = AdWebViewShareGlobalInfo.getQQApi().supportShareToQQ(activity);
        if(!supportQQSDK){
            ToastUtils.showToast(activity, R.string.webview_sdk_toast_qq_not_install, R.drawable.webview_sdk_close_popup_textpage);
            return;
        }
        String appName = activity.getString(R.string.app_name);
        if (isShareToQzone) {
            AdWebViewShareGlobalInfo.getQQApi().shareToQzone(activity, targetUrl, title, desc, imageUrl, imageLocalUrl, appName);
        } else {
            AdWebViewShareGlobalInfo.getQQApi().shareToQQ(activity, targetUrl, title, desc, imageUrl, imageLocalUrl, appName);
        }
    }

    private void handleWeitoutiaoShare(ShareInfo shareInfo) {
        // Hands the repost schema to the shared schema handler; an empty schema does nothing.
        if(!TextUtils.isEmpty(shareInfo.repost_schema)) {
            AdWebViewBaseGlobalInfo.getSchemaHandler().handleSchema(shareInfo.repost_schema);
        }
    }

    /**
     * Runs on the main looper for both the timeout message and the completion message.
     */
    private void handleMsg(Message msg) {
        if (msg == null) {
            return;
        }

        if (msg.what == MSG_DO_SHARE
                && msg.obj instanceof ShareInfo) {
            ShareInfo shareInfo = (ShareInfo) msg.obj;

            // The dialog is dismissed on whichever message comes first, and isShowing keeps the
            // second delivery from dismissing it again.
            ProgressDialog dlg = shareInfo.mDlgRef != null ? shareInfo.mDlgRef.get() : null;
            if (dlg != null && dlg.isShowing()) {
                dlg.dismiss();
            }

            // Stops once the context is cleared, so nothing is shown over a destroyed screen.
            if (getContext() == null) {
                return;
            }

            // Stale messages fail this check, whether they come from an earlier share or are the
            // second delivery for this one.
            if (shareInfo.shareId == mPendingShareId) {
                mPendingShareId++;
                doShare(shareInfo);
            }
        }
    }

    private Context getContext() {
        return mContextRef != null ? mContextRef.get() : null;
    }


    /**
     * Static, so it holds no reference to the helper or its Activity; it keeps only the
     * application context, the main-looper handler and the ShareInfo.
     */
    public static class ShareTask extends AsyncTask<Void, Void, Void> {
        final Handler mHandler;
        final Context mCtx;
        final ShareInfo mInfo;
        private static final String CACHE_DIR = "share_image";

        public ShareTask(Context ctx, Handler handler, ShareInfo info) {
            mCtx = ctx.getApplicationContext();
            mHandler = handler;
            mInfo = info;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String imageUrl = mInfo.image;
                boolean toWeixin = "weixin".equals(mInfo.platform)
                        || "weixin_moments".equals(mInfo.platform);
                // 1. download image
                // 2. generate thumb
                Bitmap bitmap = null;
                // The cache file name is the MD5 hex of the URL, so shares of the same image map
                // to one entry in the share_image directory.
                if (HttpUtils.isHttpUrl(imageUrl)) {
                    String filename = DigestUtils.md5Hex(imageUrl);
                    InputStream is = AdWebViewBaseGlobalInfo.getWebViewNetwork().downloadFile(imageUrl);
                    LruHelper.getIns(mCtx).writeToCache(CACHE_DIR, filename, is);
                    // Weixin needs in-memory thumbnail bytes while the QQ path needs a file path,
                    // so only one of thumb or imageLocalUrl is filled.
                    if (toWeixin) {
                        bitmap = BitmapFactory.decodeStream(
                                LruHelper.getIns(mCtx).readCache(CACHE_DIR, filename));
                    } else {
                        mInfo.imageLocalUrl = LruHelper.getIns(mCtx).getCacheFilePath(CACHE_DIR, filename, true);
                    }
                }

                if (toWeixin && bitmap != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The bitmap is encoded as JPEG at quality 85 and then recycled, since only
                    // the bytes in thumb are used afterwards.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
                    byte[] bytes = baos.toByteArray();
                    if (bytes != null) {
                        mInfo.thumb = bytes;
                    }
                    baos.close();
                    bitmap.recycle();
                }
            } catch (Throwable throwable) {
                // Any failure, including a failed download, is only logged; the message below is
                // still sent, so the share goes ahead without the image data.
                throwable.printStackTrace();
            }

            // Sent from the background thread; the handler delivers it on the main looper, where
            // the shareId check decides whether it still counts.
            Message msg = mHandler.obtainMessage(MSG_DO_SHARE, mInfo);
            mHandler.sendMessage(msg);

            return null;
        }
    }
}
