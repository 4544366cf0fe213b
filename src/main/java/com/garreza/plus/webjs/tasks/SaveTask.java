/*
 * Handles a page's request to save a picture. setParams reads "fileName", and execute() loads and
 * writes the picture on an io thread through RxJava. finish(), called on the main thread, shows a
 * success or failure toast and reports the result to the callback. cancel() disposes the pending
 * work, so neither the toast nor the callback follows. Two save tasks count as duplicates when
 * they name the same picture.
 */
package com.garreza.plus.webjs.tasks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.garreza.plus.R;
import com.garreza.plus.uimodule.widget.ToastHelper;
import com.garreza.sweet.common.filestorage.FuStorageUtil;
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

import org.json.JSONObject;

/**
 * H5 保存图片: the page's picture (a web address or a local path, "fileName") is written as a JPEG
 * into the album folder the settings name and handed to the media scanner.
 */
public class SaveTask extends BaseTask {

    private static final String TAG = "SaveTask";

    /**
     * Empty when the key is missing and null when the params are not valid JSON; execute() checks
     * it with ParseUtils.isEmpty before doing any work.
     */
    private String fileName;
    private Disposable disposable;

    public SaveTask(Activity activity, Callback2 callback) {
        super(activity, callback);
    }

    @Override
    public int getType() {
        return TYPE_ONE;
    }

    @Override
    public void setParams(String jsonStr) {
        try {
            fileName = new JSONObject(jsonStr).optString("fileName");
        } catch (Exception e) {
            Logger2.e(TAG, "bad params " + jsonStr);
            fileName = null;
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void execute() {
        if (ParseUtils.isEmpty(fileName)) {
            finish(false);
            return;
        }
        // Copied to a final local so the background call uses the value as it stood when execute()
        // ran.
        final String source = fileName;
        disposable = Observable.fromCallable(() -> save(source))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::finish, throwable -> {
                    Logger2.e(TAG, "save failed: " + throwable);
                    finish(false);
                });
    }

    /**
     * Loads the picture and writes it to the album; returns whether a file was written.
     */
    static boolean save(String source) throws Exception {
        // Anything starting with "http", including "https", is downloaded; everything else is
        // decoded as a local path.
        Bitmap bitmap = source.startsWith("http")
                ? BitmapFetcher.fetchBitmap(source) : BitmapUtils.decodeBitmap(source);
        if (bitmap == null) {
            return false;
        }
        File dir = new File(FuStorageUtil.getSaveDir(false));
        // exists() is checked first because mkdirs() returns false for a folder that is already
        // there.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File target = new File(dir, FuStorageUtil.generateFileName() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            // Quality 100 is the highest JPEG quality. A failed compress returns false before the
            // media scan.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return false;
            }
        }
        // Runs only after the stream is closed, so the scanner sees the complete file.
        FuStorageUtil.scanFile(target.getAbsolutePath());
        return true;
    }

    private void finish(boolean success) {
        // No toast once the page is closing, but the callback still runs.
        if (mActivity != null && !mActivity.isFinishing()) {
            ToastHelper.makeText(mActivity, mActivity.getString(
                    success ? R.string.str_save_pic_succeed : R.string.str_save_pic_failed), Toast.LENGTH_SHORT).show();
        }
        if (callback != null) {
            callback.onTaskFinished(success, this);
        }
    }

    @Override
    public void cancel() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public boolean isDuplicate(BaseTask task) {
        // A matching type is taken to mean a SaveTask. Equal non-null names mark a repeated
        // request.
        return task != null && task.getType() == TYPE_ONE
                && fileName != null && fileName.equals(((SaveTask) task).fileName);
    }
}
