/*
 * Prepares a local JPEG of the image to share for an H5 share request and shows the share panel
 * once that file exists. setParams takes the ShareInfo from the ClientShareManager singleton, and
 * execute picks the image-file or URL route by shareInfo.shareType; both routes end in
 * loadShareImage, which reuses a cached file, fetches a remote "http" image, or re-encodes a local
 * file on an AsyncTask, then sets shareInfo.filePath and calls shareView.show(). The click
 * listener set in the constructor performs the actual share and reports the chosen channel. cancel
 * sets finished and detaches the pending SaveImageTask so late results do not show the panel.
 */
package com.garreza.plus.webjs.tasks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.garreza.plus.R;
import com.garreza.plus.share.ShareView;
import com.garreza.plus.webjs.H5ShareHelper;
import com.garreza.plus.webjs.model.ShareInfo;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.plugin.camera.focus.BitmapSaveUtils;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.imageload.ImageLoadCallback;
import com.lm.components.imageload.ImageLoaderProvider;
import com.lm.components.push.image.BitmapFetcher;
import com.lm.components.utils.BitmapUtils;
import com.lm.components.utils.ParseUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5 分享任务
 */
public class ShareTask extends BaseTask {

    private static final String TAG = "ClientShareTask";
    private ShareInfo shareInfo;
    private ShareView shareView;
    /**
     * Set by cancel and checked by the load callbacks before they show the panel.
     */
    private boolean finished = false;
    private SaveImageTask saveImageTask;
    private String callbackId;

    public ShareTask(Activity activity, ShareView shareView, Callback2 callback, String callbackId) {
        super(activity, callback);

        this.shareView = shareView;
        // The listener reads the shareInfo field at click time, so it uses whatever setParams most
        // recently assigned, including a filePath set after loading.
        this.shareView.setShareClickListener((shareType, shareContentType) -> {
            // Notifying, reporting the channel and sharing happen only when H5ShareHelper accepts
            // the type, file name and preview; otherwise the click is just logged.
            if (H5ShareHelper.isShareValid(shareInfo.shareType, shareInfo.fileName, shareInfo.imgPreview)) {
                H5ShareHelper.notifyShare(shareType);
                sendPlatformEvent(H5ShareHelper.getChannelCode(shareType));
                H5ShareHelper.shareContent(activity, shareContentType, shareInfo);
            } else {
                Logger2.e(TAG, "share data not ready!!!");
            }
        });

        this.callbackId = callbackId;
    }


    @Override
    public int getType() {
        return TYPE_SHARE;
    }

    @Override
    public void execute() {
        // Without a prior setParams, execute returns silently and onTaskFinished is not called.
        if (shareInfo == null) {
            return;
        }

        // Share types other than TYPE_DEFAULT and TYPE_URL match no case and do nothing.
        switch (shareInfo.shareType) {
            case TYPE_DEFAULT:
                // 分享图片
                loadImageShare();
                break;
            case TYPE_URL:
                loadUrlShare();
                break;
        }
    }

    @Override
    public void cancel() {
        finished = true;
        if (saveImageTask != null) {
            saveImageTask.finish();
        }
    }

    @Override
    public boolean isDuplicate(BaseTask task) {
        // Only another share task can be a duplicate; the cast relies on TYPE_SHARE being returned
        // by ShareTask.
        if (task.getType() != TYPE_SHARE) {
            return false;
        }

        ShareTask shareTask = (ShareTask) task;

        // Image shares match on fileName and URL shares on pageUrl; a null key on this task never
        // matches.
        if (shareInfo.shareType == BaseTask.TYPE_DEFAULT) {
            return shareInfo.fileName != null && shareInfo.fileName.equals(shareTask.shareInfo.fileName);
        } else if (shareInfo.shareType == BaseTask.TYPE_URL) {
            return shareInfo.pageUrl != null && shareInfo.pageUrl.equals(shareTask.shareInfo.pageUrl);
        }

        return false;
    }

    private void loadImageShare() {
        String imagePath = shareInfo.fileName;
        // An empty path reports failure through onTaskFinished(false); the loading route itself
        // never reports success through onTaskFinished.
        if (ParseUtils.isEmpty(imagePath)) {
            if (callback != null) {
                callback.onTaskFinished(false, this);
            }
            return;
        }

        loadShareImage(BaseTask.TYPE_DEFAULT);
    }

    private void loadUrlShare() {
        String imagePath = shareInfo.pageUrl;
        // The URL route requires pageUrl to be present even though the image actually loaded is
        // imgPreview.
        if (ParseUtils.isEmpty(imagePath)) {
            if (callback != null) {
                callback.onTaskFinished(false, this);
            }
            return;
        }

        loadShareImage(BaseTask.TYPE_URL);
    }

    @SuppressLint("CheckResult")
    private void loadShareImage(int shareType) {
        String imagePath;
        // URL shares show their preview image, while image shares use the shared file itself.
        if (isUrlType(shareType)) {
            imagePath = shareInfo.imgPreview;
        } else {
            imagePath = shareInfo.fileName;
        }

        // The cache name is derived from the source path, so repeated shares of the same source
        // map to the same cache file and hit the exists check below.
        String name = ScreenUtils.toFileName(imagePath);
        final String filePath = buildCachePath(name);
        File file = new File(filePath);

        // A cache hit shows the panel immediately, without consulting finished.
        if (file.exists()) {
            shareInfo.filePath = filePath;
            shareView.show();
        } else {
            // Any path starting with "http" is treated as remote, which includes "https"
            // addresses.
            if (imagePath.startsWith("http")) {
                // 远程图片
                ImageLoaderProvider.instance.getLoader().loadUriImage(mActivity, imagePath, new ImageLoadCallback() {
                    @Override
                    public void onBitmapLoaded(@NotNull String s, @NotNull Bitmap bitmap) {
                        // Drops the result when the task was cancelled or the activity is gone, so
                        // nothing is written or shown for a dead screen.
                        if (finished || mActivity == null || mActivity.isFinishing()) {
                            return;
                        }

                        boolean result = BitmapSaveUtils.saveBitmap(bitmap, new File(filePath), Bitmap.CompressFormat.JPEG);
                        if (result) {
                            shareInfo.filePath = filePath;
                            shareView.show();
                        } else {
                            H5ShareHelper.showToast(mActivity, mActivity.getString(R.string.str_share_pic_failed));
                        }
                    }

                    @Override
                    public void onFailed() {
                        if (mActivity == null || mActivity.isFinishing()) {
                            return;
                        }

                        H5ShareHelper.showToast(mActivity, mActivity.getString(R.string.str_share_pic_no_net));
                    }
                });

                // Fetches the same URL through BitmapFetcher on an IO thread and handles the
                // result on the main thread, saving to the same cache path and showing the panel
                // on success.
                Observable.create((ObservableOnSubscribe<Bitmap>) e -> {
                    Bitmap bitmap = BitmapFetcher.fetchBitmap(imagePath);
                    if (bitmap != null) {
                        e.onNext(bitmap);
                    } else {
                        e.onError(new IllegalStateException("bitmap is null"));
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Bitmap>() {
                            @Override
                            public void accept(Bitmap bitmap) throws Exception {
                                onBitmapReady(bitmap);
                            }

                            public void onBitmapReady(Bitmap bitmap) {
                                // Only finished is checked here, not the activity state.
                                if (finished) {
                                    return;
                                }
                                boolean result = BitmapSaveUtils.saveBitmap(bitmap, new File(filePath), Bitmap.CompressFormat.JPEG);
                                if (result) {
                                    shareInfo.filePath = filePath;
                                    shareView.show();
                                } else {
                                    H5ShareHelper.showToast(mActivity, mActivity.getString(R.string.str_share_pic_failed));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                onError(throwable);
                            }

                            public void onError(Throwable throwable) {
                                H5ShareHelper.showToast(mActivity, mActivity.getString(R.string.str_share_pic_no_net));
                            }
                        });
            } else {
                // 本地图片
                saveImageTask = new SaveImageTask(this);
                saveImageTask.execute(imagePath, filePath);
            }
        }
    }

    @Override
    public void setParams(String jsonStr) {
        // The JSON string is ignored; share data always comes from the shared manager.
        shareInfo = ClientShareManager.getInstance().getShareInfo();
    }

    public void sendPlatformEvent(String share_why) {
        // The event is sent only when the page supplied a callbackId; a failing put is logged and
        // the event still goes out with whatever params holds.
        if (!ParseUtils.isEmpty(callbackId)) {
            JSONObject params = new JSONObject();
            try {
                params.put("platform", share_why);
            } catch (JSONException e) {
                Logger2.e(TAG, e.getMessage());
            }
            callback.sendEvent("LMMenuShare", params, callbackId);
        }
    }


    private String buildCachePath(String name) {
        String imageCacheDir = Constants.IMAGE_CACHE_DIR;
        // Creating the directory first lets the later JPEG write succeed; for a name "abc" the
        // result is IMAGE_CACHE_DIR + "/abc.jpg".
        ParseUtils.ensureDir(imageCacheDir);
        return imageCacheDir + "/" + name + ".jpg";
    }

    private boolean isUrlType(int type) {
        return type == TYPE_URL;
    }


    /**
     * Static, so it holds no hidden reference to the outer task; its explicit reference is cleared
     * by finish.
     */
    private static class SaveImageTask extends AsyncTask<String, Void, Boolean> {

        ShareTask shareTask;

        SaveImageTask(ShareTask task) {
            this.shareTask = task;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String imagePath = params[0];
            String filePath = params[1];

            // Runs on a worker thread and sets filePath before onPostExecute shows the panel, so
            // the listener sees a ready file.
            boolean saved = BitmapSaveUtils.saveBitmap(BitmapUtils.decodeBitmap(imagePath), new File(filePath), Bitmap.CompressFormat.JPEG);
            if (saved && shareTask != null) {
                shareTask.shareInfo.filePath = filePath;
            }
            return saved;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A null shareTask means cancel already called finish, so the result is dropped.
            if (shareTask == null || shareTask.mActivity == null || shareTask.mActivity.isFinishing()) {
                return;
            }

            if (result) {
                // Only a successful save checks finished; the failure toast shows whenever the
                // task is still attached and the activity is alive.
                if (!shareTask.finished) {
                    shareTask.shareView.show();
                }
            } else {
                H5ShareHelper.showToast(shareTask.mActivity, shareTask.mActivity.getString(R.string.str_share_pic_failed));
            }
        }

        public void finish() {
            shareTask = null;
        }
    }

}
