package com.garreza.plus.webjs.tasks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.garreza.plus.R;
import com.garreza.plus.share.ShareView;
import com.garreza.plus.webjs.H5ShareHelper;
import com.garreza.plus.webjs.model.ShareInfo;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.push.image.BitmapFetcher;
import com.lm.components.utils.BitmapUtils;
import com.lm.components.utils.ParseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5 自定义分享 ("LMShare"): the page hands over what to share itself (unlike the title bar's menu
 * share, whose data ClientShareManager keeps). The picture, or the link's preview picture, is
 * cached as a local JPEG, the share panel opens, and the chosen channel gets the content; the page
 * hears which channel was chosen.
 */
public class H5ShareTask extends BaseTask {

    private static final String TAG = "H5ShareTask";

    private final ShareView shareView;
    private final String callbackId;
    private ShareInfo shareInfo;
    private Disposable disposable;
    private boolean finished = false;

    public H5ShareTask(Activity activity, ShareView shareView, Callback2 callback, String callbackId) {
        super(activity, callback);
        this.shareView = shareView;
        this.callbackId = callbackId;
        if (shareView != null) {
            shareView.setShareClickListener((shareType, shareTarget) -> {
                if (shareInfo != null && H5ShareHelper.isShareValid(shareInfo.shareType, shareInfo.filePath, shareInfo.pageUrl)) {
                    H5ShareHelper.reportShare(shareType);
                    sendPlatformEvent(H5ShareHelper.getChannelCode(shareType));
                    H5ShareHelper.shareContent(activity, shareTarget, shareInfo);
                } else {
                    Logger2.e(TAG, "share data not ready!!!");
                }
            });
        }
    }

    @Override
    public int getType() {
        return TYPE_SEVEN;
    }

    @Override
    public void setParams(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            ShareInfo info = new ShareInfo();
            info.fileName = json.optString("fileName");
            info.pageUrl = json.optString("pageUrl");
            info.topic = json.optString("topic");
            info.shareType = H5ShareHelper.getShareTypeCode(json.optString("shareType", "img"));
            info.title = json.optString("title");
            info.desc = json.optString("desc");
            info.imgPreview = json.optString("ImgPrev", "");
            shareInfo = info;
        } catch (Exception e) {
            Logger2.e(TAG, "bad params " + jsonStr);
            shareInfo = null;
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void execute() {
        if (shareInfo == null || shareView == null) {
            callback.onTaskFinished(false, this);
            return;
        }
        final String imagePath = shareInfo.shareType == TYPE_URL ? shareInfo.imgPreview : shareInfo.fileName;
        if (ParseUtils.isEmpty(imagePath)) {
            callback.onTaskFinished(false, this);
            return;
        }
        final String cachePath = buildCachePath(ScreenUtils.toFileName(imagePath));
        disposable = Observable.fromCallable(() -> cacheImage(imagePath, cachePath))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cached -> {
                    if (finished || mActivity == null || mActivity.isFinishing()) {
                        return;
                    }
                    if (cached) {
                        shareInfo.filePath = cachePath;
                        shareView.show();
                    } else {
                        H5ShareHelper.showToast(mActivity, mActivity.getString(
                                imagePath.startsWith(H5ShareHelper.HTTP) ? R.string.str_share_pic_no_net : R.string.str_share_pic_failed));
                        callback.onTaskFinished(false, this);
                    }
                }, throwable -> {
                    Logger2.e(TAG, "share image failed: " + throwable);
                    callback.onTaskFinished(false, this);
                });
    }

    /**
     * Writes the picture at imagePath (web address or local file) to cachePath as JPEG, unless it is
     * cached already.
     */
    private static boolean cacheImage(String imagePath, String cachePath) throws Exception {
        File file = new File(cachePath);
        if (file.exists()) {
            return true;
        }
        Bitmap bitmap = imagePath.startsWith(H5ShareHelper.HTTP)
                ? BitmapFetcher.fetchBitmap(imagePath) : BitmapUtils.decodeBitmap(imagePath);
        if (bitmap == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    private String buildCachePath(String name) {
        String imageCacheDir = Constants.IMAGE_CACHE_DIR;
        ParseUtils.ensureDir(imageCacheDir);
        return imageCacheDir + "/" + name + ".jpg";
    }

    private void sendPlatformEvent(String platform) {
        if (ParseUtils.isEmpty(callbackId)) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("platform", platform);
        } catch (JSONException e) {
            Logger2.e(TAG, e.getMessage());
        }
        callback.sendEvent("LMShare", params, callbackId);
    }

    @Override
    public void cancel() {
        finished = true;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public boolean isDuplicate(BaseTask task) {
        if (task == null || task.getType() != TYPE_SEVEN || shareInfo == null) {
            return false;
        }
        ShareInfo other = ((H5ShareTask) task).shareInfo;
        return other != null && shareInfo.shareType == other.shareType
                && TextUtils.equals(shareInfo.fileName, other.fileName)
                && TextUtils.equals(shareInfo.pageUrl, other.pageUrl);
    }
}
