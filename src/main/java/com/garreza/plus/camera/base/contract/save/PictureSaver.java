/*
 * Saves a bitmap as a JPEG on a background IO thread, optionally stamping a watermark first, and
 * reports the outcome to a listener on the main thread. savePicture wraps doSave in an Observable
 * and turns a null path or any exception into an empty string, so the subscriber always receives
 * exactly one value. An empty string means failure. The main-thread subscriber stores the start
 * time and the path in fields before calling onSaveFinished, which reads them back to compute the
 * cost and build the result. The listener's shouldSkipRefresh, queried inside doSave, decides
 * whether pending uploads are flushed after the write.
 */
package com.garreza.plus.camera.base.contract.save;

import android.graphics.Bitmap;

import com.garreza.plus.R;
import com.garreza.plus.upload.UploadInfoManager;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.filestorage.FuStorageUtil;
import com.garreza.sweet.common.filestorage.IOUtil;
import com.garreza.sweet.plugin.camera.capture.format.WatermarkLoader;
import com.garreza.sweet.plugin.camera.focus.BitmapSaveUtils;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.BitmapUtils;
import com.lm.components.utils.ParseUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.json.JSONException;

/**
 * {@link Bitmap} 保存
 */
public class PictureSaver {
    private static final String TAG = "PicSaveController";

    /**
     * May be null; doSave and onSaveFinished both check it before use.
     */
    PictureSaveListener callback;
    private long saveStartTime;
    /**
     * Updated only on a successful save, so after a failure getSaveCost still returns the previous
     * value, or 0 if no save has succeeded.
     */
    private long saveCost;
    String savedPath;

    public PictureSaver(PictureSaveListener callback) {
        this.callback = callback;
    }

    /**
     * 保存 {@link Bitmap}
     *
     * @param isAddPicWater 添加水印
     */
    public void savePicture(final Bitmap bitmap, final int orientation,
                            final int maxLength, final boolean isAddPicWater
    ) {
        // A one-element array lets the anonymous subscribe block, on the IO thread, hand its start
        // time to the main-thread consumer, because a captured local must be effectively final and
        // cannot be reassigned.
        final long[] startTime = new long[1];
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    startTime[0] = System.currentTimeMillis();
                    String path = doSave(bitmap, orientation, maxLength, isAddPicWater);
                    // doSave returns null when there is no bitmap or the write fails; that null is
                    // mapped to the same empty-string failure marker.
                    if (path == null) {
                        path = "";
                    }
                    emitter.onNext(path);
                } catch (Exception e) {
                    Logger2.e(TAG, "save picture fail:%s", e.getMessage());
                    emitter.onNext("");
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                // Both fields are written on the main thread right before onSaveFinished, which
                // reads savedPath and saveStartTime rather than its own argument.
                saveStartTime = startTime[0];
                savedPath = result;
                onSaveFinished(result);
            }
        });
    }

    /**
     * 保存 {@link Bitmap}
     */
    public void savePictureDefault(final Bitmap bitmap, final int orientation, final int maxLength) {
        savePicture(bitmap, orientation, maxLength, false);
    }

    protected void onSaveFinished(String result) throws JSONException {
        boolean success;
        String message;
        // The failure marker "" takes the else branch. For a success, a start of 1000 ms and an
        // end of 1350 ms gives saveCost 350.
        if (!ParseUtils.isEmpty(result)) {
            saveCost = System.currentTimeMillis() - saveStartTime;
            Logger2.i(TAG, "save picture cost：" + saveCost);
            success = true;
            message = AppContextHolder.getInstance().getContext().getString(R.string.str_save_success_click_back);
        } else {
            success = false;
            message = AppContextHolder.getInstance().getContext().getString(R.string.str_save_failed);
        }
        if (callback != null) {
            callback.onSaveResult(success, message, savedPath);
        }
    }

    public long getSaveCost() {
        return saveCost;
    }


    /**
     * Runs on the IO thread and returns the saved file's path, or null when nothing was written.
     */
    private String doSave(Bitmap bitmap, int orientation, int maxLength, boolean isAddPicWater) {
        // get watermark
        if (isAddPicWater) {
            Bitmap WaterMark = WatermarkLoader.loadWatermark();
            // If no watermark can be loaded, the picture is saved without one.
            if (WaterMark != null) {
                double wmWidthScale = 0.1653333306312561;
                double wmHeightScale = 0.03999999910593033;
                bitmap = BitmapUtils.addWatermark(bitmap, WaterMark, maxLength, wmWidthScale, wmHeightScale);
            }
        }

        // Checked after watermarking, so it covers both the caller's bitmap and the one returned
        // by addWatermark.
        if (bitmap == null) {
            return null;
        }

        // create directory
        String fileName = IOUtil.generateFileName();
        String saveDir = IOUtil.getSavePath(false);
        // The result has the form saveDir/<generated name>.jpg; the directory is created before
        // the write.
        String savePath = saveDir + "/" + fileName + ".jpg";
        ParseUtils.mkdirs(saveDir);

        // save
        Logger2.i(TAG, "save picture begin:%s", savePath);
        boolean saveResult = BitmapSaveUtils.saveBitmap(bitmap, new File(savePath), Bitmap.CompressFormat.JPEG);
        if (saveResult) {
            // The orientation is written into the file only after the JPEG was encoded
            // successfully.
            ParseUtils.writeOrientation(savePath, orientation);
        } else {
            Logger2.e(TAG, "save picture fail:%s", savePath);
        }

        // notify media store
        FuStorageUtil.scanFile(savePath);

        // trigger upload
        if (callback == null || !callback.shouldSkipRefresh()) {
            UploadInfoManager.flushPendingUpload();
        }
        return saveResult ? savePath : null;
    }

    /**
     * shouldSkipRefresh is called on the IO thread inside doSave, while onSaveResult is called on
     * the main thread.
     */
    public interface PictureSaveListener {
        boolean shouldSkipRefresh();

        void onSaveResult(boolean success, String msg, String savePath) throws JSONException;
    }
}
