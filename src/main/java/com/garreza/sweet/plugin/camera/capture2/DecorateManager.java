/*
 * Caches one bitmap for taking a picture and lets callers wait until it is ready. setBitmapSource
 * or setPresetBitmap marks the manager initialized and not ready. startLoading then runs mRunnable
 * on a pool thread, which uses the preset bitmap if set and otherwise reads the frame source,
 * recomposes it for a special grid, and sets ready under mReadyFence. getCaptureBitmap blocks on
 * that fence, while getBitmapForCapture runs the same runnable on the caller's thread.
 * fallbackInit replaces all of this with a blank screen-sized bitmap and releases any waiters.
 */
package com.garreza.sweet.plugin.camera.capture2;

import android.graphics.Bitmap;
import android.view.Gravity;

import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.plugin.camera.capture.config.FrameSource;
import com.garreza.sweet.plugin.camera.grid.GridCameraManager;
import com.garreza.sweet.plugin.camera.grid.GridStruct;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.threadpool.ExecutorType;
import com.lm.components.thread.ThreadUtils;
import com.lm.components.utils.BitmapComposeUtils;

/**
 * 缓存当前帧，用于拍照使用
 */
public class DecorateManager {

    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a half-built
     * instance.
     */
    static volatile DecorateManager instance;

    private static final String TAG = "DecorateManager";

    /**
     * Monitor that waitForReady waits on; every place that sets ready does so while holding it and
     * then calls notifyAll.
     */
    private final Object mReadyFence  = new Object();

    /**
     * Cleared by each setter so the next run recomputes; once true, run returns at once with the
     * cached bitmap.
     */
    private volatile boolean ready  = false;
    /**
     * True after a setter, false after fallbackInit; the getters use it to choose between the
     * loading path and a blank bitmap.
     */
    boolean initialized = false;

    FrameSource bitmapSource;
    Bitmap cachedBitmap;
    Bitmap presetBitmap;

    Bitmap mBitmap;

    public static DecorateManager getInstance() {
        if(instance == null) {
            synchronized (DecorateManager.class) {
                if(instance == null) {
                    instance = new DecorateManager();
                }
            }
        }
        return instance;
    }


    public void setBitmapSource(FrameSource bitmapSource) {
        this.initialized = true;
        this.ready = false;
        this.bitmapSource = bitmapSource;
    }

    public void setPresetBitmap(Bitmap presetBitmap) {
        this.initialized = true;
        this.ready = false;
        this.presetBitmap = presetBitmap;
    }

    /**
     * Synchronized on the Runnable itself, so a pool-thread run and a direct call from
     * getBitmapForCapture never compute at the same time; the second one to enter sees ready and
     * returns.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public synchronized void run() {
            if(ready) return;

            // A preset bitmap wins; the frame source is read only when no preset is set.
            if(presetBitmap == null) {
                cachedBitmap = bitmapSource.getBitmap();
            } else {
                cachedBitmap = presetBitmap;
            }


            GridStruct gridStruct = GridCameraManager.getInstance().getGridStruct();
            // For a special grid the frame is recomposed at half its width with vertical-centre
            // gravity; a 1080-wide frame passes 540.
            if(cachedBitmap != null && gridStruct != null && gridStruct.isSpecial()) {
                BitmapComposeUtils.PositionGravity gravity =  new BitmapComposeUtils.PositionGravity(0,0,Gravity.CENTER_VERTICAL);
                cachedBitmap = BitmapComposeUtils.composeBitmap(
                        cachedBitmap,gravity ,
                        cachedBitmap.getWidth() / 2,-1,true);
            }

            // The source is read once and then dropped, so the cache holds no reference to it.
            bitmapSource = null;

            synchronized (mReadyFence) {
                ready = true;
                mReadyFence.notifyAll();
            }
        }
    };

    /**
     * Removing first drops a still-queued copy, so one load is pending at most.
     */
    public void startLoading() {
        if(initialized) {
            ThreadUtils.removeTask(mRunnable);
            ThreadUtils.submitTask(mRunnable, "init bitmap holder", ExecutorType.NORMAL);
        } else {
            Logger2.i(TAG,"start load content, but init failed");
        }
    }

    /**
     * Marks the manager uninitialized, so later getters return this blank bitmap without loading,
     * and sets ready so threads blocked in waitForReady return.
     */
    public void fallbackInit() {
        Logger2.i(TAG,"DecorateManager init failed");
        initialized = false;
        cachedBitmap = Bitmap.createBitmap(ScreenUtils.getCachedScreenWidth(), ScreenUtils.getCachedScreenHeight(), Bitmap.Config.ARGB_4444);
        bitmapSource = null;
        presetBitmap = null;

        synchronized (mReadyFence) {
            ready = true;
            mReadyFence.notifyAll();
        }
    }


    /**
     * Loads on the caller's thread; if a pool-thread run is in progress this blocks on the
     * runnable's monitor until it finishes.
     */
    public Bitmap getBitmapForCapture() {
        if(initialized) {
            mRunnable.run();
        } else {
            if(cachedBitmap == null) {
                cachedBitmap = Bitmap.createBitmap(ScreenUtils.getCachedScreenWidth(), ScreenUtils.getCachedScreenHeight(), Bitmap.Config.ARGB_4444);
            }

            Logger2.i(TAG,"get take picture bitmap before init");
        }

        return cachedBitmap;
    }

    /**
     * Waits with no timeout until ready. On interrupt it logs and returns, so the caller can get
     * cachedBitmap before loading finished.
     */
    void waitForReady() {
        synchronized (mReadyFence) {
            // Loops so a spurious wakeup waits again.
            while(!ready) {
                try {
                    Logger2.i(TAG,"get take picture, waiting");
                    mReadyFence.wait();
                } catch (InterruptedException e) {
                    Logger2.e(TAG,"interrupt when wait finish");
                    // Restores the interrupt flag that wait cleared.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }


    /**
     * 用于拍照场景
     */
    public Bitmap getCaptureBitmap() {
        // Unlike getBitmapForCapture this never loads; once initialized it relies on startLoading
        // or fallbackInit having been called, or it waits without end.
        if(!initialized) {
            if(cachedBitmap == null) {
                cachedBitmap = Bitmap.createBitmap(ScreenUtils.getCachedScreenWidth(), ScreenUtils.getCachedScreenHeight(), Bitmap.Config.ARGB_4444);
            }
            Logger2.i(TAG,"get take picture bitmap before init");
            return cachedBitmap;
        } else {
            waitForReady();
            return cachedBitmap;
        }
    }

    /**
     * Separate slot that the loading path never reads or writes.
     */
    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }
    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Leaves ready and initialized unchanged, so a getter called afterwards can return null until
     * a setter and a new load run.
     */
    public void clearBitmaps() {
        cachedBitmap = null;
        mBitmap = null;
        presetBitmap = null;
    }

    public void release() {
        clearBitmaps();
    }
}
