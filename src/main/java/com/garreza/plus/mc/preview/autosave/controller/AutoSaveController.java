/*
 * Saves the current capture bitmap on a background thread and reports the outcome to one
 * AutoSaveListener. saveBitmap composes the picture and hands it to a PictureSaver, whose callback
 * relays success, the save cost and a message back to the listener. The enabled flag is read once
 * from KeyValueStore at construction. markSaveTime and isSaveIntervalElapsed together let callers
 * space saves at least 500 ms apart.
 */
package com.garreza.plus.mc.preview.autosave.controller;

import android.graphics.Bitmap;

import com.garreza.plus.camera.base.contract.save.PictureSaver;
import com.garreza.plus.diff.FeedbackConfig;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.plugin.camera.capture.format.WatermarkLoader;
import com.garreza.sweet.plugin.camera.capture2.DecorateManager;
import com.lm.components.thread.ThreadUtils;
import com.lm.components.threadpool.ExecutorType;
import com.lm.components.utils.ImageBlender;

import org.json.JSONException;

public class AutoSaveController {
    /**
     * Stays zero until markSaveTime runs, so the first isSaveIntervalElapsed call returns true.
     */
    private long lastSaveTime = 0;
    AutoSaveListener listener;
    private boolean autoSaveEnabled;

    PictureSaver cameraController;
    /**
     * Relays the PictureSaver result without forwarding the url argument. The listener's third
     * argument receives msg, and the elapsed time is the saver's cost narrowed from long to int.
     */
    PictureSaver.PictureSaveListener callback = new PictureSaver.PictureSaveListener() {
        @Override
        public boolean shouldSkipRefresh() {
            return true;
        }

        @Override
        public void onSaveResult(boolean success, String url, String msg) throws JSONException {
            if (listener != null) {
                listener.onResult(success, (int)getElapsedTime(), msg);
            }
        }
    };

    public AutoSaveController(AutoSaveListener listener) {
        cameraController = new PictureSaver(callback);
        // A stored value of 1 means enabled, and any other stored value means disabled. When
        // nothing is stored, the default is 1 or 0 depending on
        // FeedbackConfig.isAutoSaveByDefault.
        autoSaveEnabled = KeyValueStore.getInstance().getInt("sys.auto.save.selected", FeedbackConfig.Companion.isAutoSaveByDefault() ? 1 : 0) == 1;
        this.listener = listener;
    }

    public void onPause() {

    }

    /**
     * Changes only this in-memory flag and does not write the stored preference.
     */
    public void setAutoSaveEnabled(boolean autoSaveEnabled) {
        this.autoSaveEnabled = autoSaveEnabled;
    }

    public boolean isAutoSaveEnabled() {
        return autoSaveEnabled;
    }

    public boolean isSaveIntervalElapsed() {
        // The comparison is strictly greater than 500 ms. After markSaveTime at 1000, a call at
        // 1500 gives false and a call at 1501 gives true.
        return System.currentTimeMillis() - lastSaveTime > 500;
    }

    public long getElapsedTime() {
        return cameraController.getSaveCost();
    }

    public void saveBitmap(int transAngle, int capMode) {
        ThreadUtils.executeTaskWithType(new Runnable() {
            @Override
            public void run() {
                DecorateManager.getInstance().startLoading();
                Bitmap bg = DecorateManager.getInstance().getCaptureBitmap();
                Bitmap watermark = WatermarkLoader.loadWatermark();

                Bitmap result = null;
                // Blends only when both bitmaps exist. With no watermark the plain capture is
                // saved, and if the capture is null, null is passed to the saver.
                if (bg != null && watermark != null) {
                    result = ImageBlender.blend(bg, watermark, capMode,
                            0.1653333306312561, 0.03999999910593033);
                } else {
                    result = bg;
                }

                cameraController.savePictureDefault(result, transAngle, capMode);
                // Fires on the worker thread right after savePictureDefault returns. It is
                // separate from onResult, which arrives through the callback.
                if (listener != null) {
                    listener.onSaveFinished();
                }

            }
        }, "saveBitmap", ExecutorType.HIGH);

    }

    public void markSaveTime() {
        lastSaveTime = System.currentTimeMillis();
    }

    public interface AutoSaveListener {
        void onResult(boolean success, int elapsedTime, String url) throws JSONException;

        void onSaveFinished();
    }
}
