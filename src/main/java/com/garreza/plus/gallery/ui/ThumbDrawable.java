/*
 * A Drawable that shows a centered square crop of a media thumbnail in an ImageView, drawing the
 * view's previous drawable as a placeholder until a bitmap is available. showThumb reuses or
 * creates the drawable on the view and calls setMedia. setMedia takes the bitmap from the
 * WorkerHub handler's cache or issues a decode request, and registers a BitmapLoadCallback for the
 * path. When the callback fires, it posts to WorkerHub's looper thread, checks that the drawable
 * still shows that path, then clears the request and applies the bitmap. cancelThumb drops the
 * pending request, and reloadThumb asks again from the cache or a new decode, using the parameters
 * setMedia stored.
 */
package com.garreza.plus.gallery.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.ImageView;

import com.garreza.plus.gallery.cache.BitmapCache;
import com.garreza.plus.gallery.cache.MessageHandler;
import com.garreza.plus.gallery.cache.WorkerHub;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ParseUtils;

import java.lang.ref.WeakReference;

/**
 * Media thumbnail drawable.
 * Abstract a thumbnail by {@link Drawable} to hide the cancel/reload process.<br/>
 * <p>
 * Usage:<br/>
 * <p>
 * 1.Show thumb by path:<br/>
 * <p>
 * ThumbDrawable.showThumb(imageView, mediaType, filePath, fallbackPath, mediaTimestamp, imageView.getWidth());<br/>
 * <p>
 * 2.Cancel thumb loading.<br/>
 * <p>
 * ThumbDrawable.cancelThumb(imageView);<br/>
 * <p>
 * 3.Reload thumb if cancel earlier.<br/>
 * <p>
 * ThumbDrawable.reloadThumb(imageView);<br/>
 *
 */
public final class ThumbDrawable extends Drawable {

    static final String TAG = "ThumbDrawable";
    /**
     * Shared by every instance; each draw sets its alpha just before drawing the bitmap.
     */
    static final Paint sPaint = new Paint();
    static final float FADE_DURATION = 200.0f;

    static {
        sPaint.setAntiAlias(true);
        sPaint.setFilterBitmap(true);
    }

    /**
     * The ImageView's drawable from before showThumb replaced it; null when there was none or when
     * the one-argument constructor was used.
     */
    Drawable placeholder;
    /**
     * Null or recycled both mean nothing to draw, and every use checks both.
     */
    Bitmap mBitmap;
    int mWidth;

    long fadeStartTime;
    /**
     * The pending decode. It becomes null after cancelLoad or once the callback applies a bitmap,
     * and reloadIfNeeded reads that null as nothing pending.
     */
    MessageHandler.DecodeRequest loadRequest;
    /**
     * Starts empty and setMedia only stores non-empty paths, so the equals calls in setMedia and
     * in the load callback never run on null.
     */
    String mFilePath;
    String fallbackPath = "";
    int mediaType = 0;
    long mediaTimestamp = 0;
    ImageView imageView;
    ThumbLoadedListener loadListener;
    boolean loading = false;
    /**
     * Reused by each draw for the crop rectangle rather than allocated per frame.
     */
    Rect srcRect = new Rect();

    public ThumbDrawable(ImageView imageView) {
        this.imageView = imageView;
        this.mFilePath = "";
    }

    public ThumbDrawable(ImageView imageView, Drawable placeholder) {
        this.imageView = imageView;
        this.mFilePath = "";
        this.placeholder = placeholder;
    }

    public void setLoadRequest(MessageHandler.DecodeRequest loadRequest) {
        this.loadRequest = loadRequest;
    }

    /**
     * Applies the bitmap at once on the calling thread; the runnable is run directly, not posted.
     */
    public void setBitmap(Bitmap bitmap) {
        new BitmapApplyRunnable(bitmap).run();
    }

    /**
     * An empty filePath falls back to fallbackPath, and when both are empty it logs and returns
     * without changing anything. The remaining work is skipped only when the path is unchanged and
     * the held bitmap is still usable, so the same path with a recycled bitmap is fetched again.
     */
    public void setMedia(int mediaType, String filePath, String fallbackPath, long mediaTimestamp) {
        if (ParseUtils.isEmpty(filePath)) {
            filePath = fallbackPath;
        }
        if (ParseUtils.isEmpty(filePath)) {
            Logger2.error(TAG, "filepath is null or nil");
            return;
        }
        //path路径一样不需要重新设置
        //缓存的bitmap没有释放也不需要重新设置
        if (!mFilePath.equals(filePath) || (mBitmap == null || mBitmap.isRecycled())) {
            mFilePath = filePath;
            // These parameters are kept for later decode requests from drawBitmapOrPlaceholder and
            // reloadIfNeeded.
            this.fallbackPath = fallbackPath;
            this.mediaTimestamp = mediaTimestamp;
            this.mediaType = mediaType;
            //查找缓存
            mBitmap = WorkerHub.getHandler().getCachedBitmap(mFilePath);
            if (mBitmap == null || mBitmap.isRecycled()) {
                loading = true;
                fadeStartTime = 0;
                // On a cache miss the request is kept, so cancelLoad can withdraw it.
                loadRequest = WorkerHub.getHandler().requestDecode(filePath, mediaType, fallbackPath, mediaTimestamp);
            } else {
                loading = false;
            }
            if (mBitmap == null || mBitmap.isRecycled()) {
                Logger2.debug(TAG, "setMediaFeature bitmap is null");
            }
            // A cache hit notifies the listener here, before any decode callback.
            if (null != loadListener && mBitmap != null && !mBitmap.isRecycled()) {
                loadListener.onThumbLoaded();
            }
            imageView.invalidate();
            // The callback is registered on both a hit and a miss, and holds its arguments only
            // weakly. When loadRequest is null, its request reference is null too, and that
            // callback returns without applying anything.
            WorkerHub.getHandler().addListener(filePath, new BitmapLoadCallback(mFilePath, loadRequest,
                    this));
        }
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    @Override
    public void draw(Canvas canvas) {
        drawBitmapOrPlaceholder(canvas, 255);
        this.setAlpha(255);
    }

    /**
     * Draws the bitmap, or the placeholder while the bitmap is missing.
     *
     * @param canvas canvas
     * @param alpha  paint alpha
     * @return true represents the bitmap was drawn
     */
    boolean drawBitmapOrPlaceholder(Canvas canvas, int alpha) {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            computeCenterSquare(mBitmap, srcRect);
            sPaint.setAlpha(alpha);
            //使用中心区域裁剪
            canvas.drawBitmap(mBitmap, srcRect, getBounds(), sPaint);
            return true;
        }
        if (placeholder != null) {
            placeholder.setBounds(getBounds());
            placeholder.draw(canvas);
        }
        // bitmap was recycled, decode again
        if (mBitmap != null && mBitmap.isRecycled()) {
            loading = true;
            fadeStartTime = 0;
            loadRequest = WorkerHub.getHandler().requestDecode(mFilePath, mediaType, fallbackPath, mediaTimestamp);
        }
        return false;
    }

    /**
     * Landscape keeps full height and centers horizontally: 400x300 gives left (100>>1)=50, right
     * 350, top 0, bottom 300. Portrait or square keeps full width: 300x400 gives top 50, bottom
     * 350; a square yields the whole bitmap. An odd excess rounds down, so 101 becomes 50.
     */
    static void computeCenterSquare(Bitmap bitmap, Rect rect) {
        //横屏与竖屏不一样
        if (bitmap.getWidth() > bitmap.getHeight()) {
            rect.top = 0;
            rect.bottom = bitmap.getHeight();
            rect.left = (bitmap.getWidth() - bitmap.getHeight()) >> 1;
            rect.right = rect.left + bitmap.getHeight();
        } else {
            rect.left = 0;
            rect.right = bitmap.getWidth();
            rect.top = (bitmap.getHeight() - bitmap.getWidth()) >> 1;
            rect.bottom = rect.top + bitmap.getWidth();
        }
    }

    /**
     * Binds a thumb drawable to the imageView and loads the media.
     *
     * @param imageView to bind drawable
     */
    public static void showThumb(ImageView imageView, int mediaType, String filePath, String fallbackPath, long mediaTimestamp, int imageWidth) {
        showThumb(imageView, mediaType, filePath, fallbackPath, mediaTimestamp, imageWidth, null);
    }

    /**
     * Binds a thumb drawable to the imageView and loads the media.
     *
     * @param imageView    to bind drawable.
     * @param loadListener listener for thumb loaded.
     */
    public static void showThumb(ImageView imageView, int mediaType, String filePath, String fallbackPath, long mediaTimestamp, int imageWidth, ThumbLoadedListener loadListener) {
        ThumbDrawable drawable;
        Drawable origin = imageView.getDrawable();
        if (origin != null && origin instanceof ThumbDrawable) {
            drawable = (ThumbDrawable) origin;
        } else {
            drawable = new ThumbDrawable(imageView, origin);
        }

        if (imageWidth > 0) {
            drawable.setWidth(imageWidth);
        }
        // Set before setMedia so a cache hit inside setMedia already reaches the new listener.
        drawable.loadListener = loadListener;
        drawable.setMedia(mediaType, filePath, fallbackPath, mediaTimestamp);
        imageView.setImageDrawable(drawable);
    }

    /**
     * Cancel imageView drawable logic if it's ThumbDrawable, otherwise not.
     *
     * @param imageView to bind drawable
     */
    public static void cancelThumb(ImageView imageView) {
        Drawable origin = imageView.getDrawable();
        if (origin != null && origin instanceof ThumbDrawable) {
            ((ThumbDrawable) origin).cancelLoad();
        }
    }

    /**
     * Reload thumb by previous loading call parameters.
     *
     * @param imageView
     */
    public static void reloadThumb(ImageView imageView) {
        Drawable origin = imageView.getDrawable();
        if (origin != null && origin instanceof ThumbDrawable) {
            ((ThumbDrawable) origin).reloadIfNeeded();
        }
    }

    /**
     * Keeps mBitmap, so a bitmap already shown stays; after this, reloadIfNeeded acts only if
     * there is also no bitmap.
     */
    public void cancelLoad() {
        WorkerHub.getHandler().cancelRequest(loadRequest);
        loadRequest = null;
    }

    /**
     * Acts only when nothing is pending and no bitmap is held; a recycled but non-null bitmap does
     * not trigger it, and drawBitmapOrPlaceholder re-requests that case instead.
     */
    public void reloadIfNeeded() {
        if (loadRequest == null && mBitmap == null) {
            Bitmap bitmap = WorkerHub.getHandler().getCachedBitmap(mFilePath);
            //缓存中没有重新decode
            if (bitmap == null) {
                loadRequest = WorkerHub.getHandler().requestDecode(mFilePath, mediaType, fallbackPath, mediaTimestamp);
            } else {
                //缓存中存在直接应用
                new BitmapApplyRunnable(bitmap).run();
            }
        }
    }

    /**
     * Caller alpha and color filters are ignored; drawing alpha comes only from the argument to
     * drawBitmapOrPlaceholder.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public int getIntrinsicHeight() {
        return 400;
    }

    @Override
    public int getIntrinsicWidth() {
        return 400;
    }

    /**
     * Called whenever a usable bitmap is set, either from a cache hit in setMedia or from
     * BitmapApplyRunnable.
     */
    public interface ThumbLoadedListener {

        void onThumbLoaded();
    }

    /**
     * An inner class, so it writes the enclosing drawable's fields. run stores the bitmap even
     * when it is null or recycled, but notifies only for a usable one. It then stamps
     * fadeStartTime with uptime and requests a redraw.
     */
    class BitmapApplyRunnable implements Runnable {

        public Bitmap bitmap;

        public BitmapApplyRunnable(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void run() {
            mBitmap = bitmap;
            if (null != loadListener && mBitmap != null && !mBitmap.isRecycled()) {
                loadListener.onThumbLoaded();
            }
            fadeStartTime = SystemClock.uptimeMillis();
            invalidateSelf();
        }
    }

    /**
     * Static, with weak references, so a registered callback keeps neither the drawable, its path
     * nor its request alive; if any reference has been cleared, the result is dropped.
     */
    private static class BitmapLoadCallback implements BitmapCache.BitmapListener {

        private WeakReference<String> pathRef;
        private WeakReference<MessageHandler.DecodeRequest> requestRef;
        private WeakReference<ThumbDrawable> drawableRef;

        public BitmapLoadCallback(String filePath, MessageHandler.DecodeRequest request, ThumbDrawable drawable) {
            super();
            pathRef = new WeakReference<String>(filePath);
            requestRef = new WeakReference<MessageHandler.DecodeRequest>(request);
            drawableRef = new WeakReference<ThumbDrawable>(drawable);
        }

        @Override
        public void onBitmapLoaded(final String filePath, final Bitmap bitmap) {
            // Delivery moves to WorkerHub's looper thread, where the checks and the field writes
            // run.
            WorkerHub.getLooperThread().post(new Runnable() {
                public void run() {
                    if (pathRef.get() == null || requestRef.get() == null ||
                            drawableRef.get() == null) {
                        return;
                    }
                    if (ParseUtils.isEmpty(filePath)) {
                        Logger2.debug(TAG, "filepath is null or nill");
                        return;
                    }
                    // Drops a result for a path the drawable no longer shows; a callback for a.jpg
                    // is ignored once setMedia has switched the drawable to b.jpg.
                    String currentPath = drawableRef.get().mFilePath;
                    if (!currentPath.equals(filePath)) {
                        Logger2.debugFormat(TAG, "not current filepath:[%s]", filePath);
                        return;
                    }

                    //去掉Bitmap话的request标记
                    drawableRef.get().setLoadRequest(null);
                    // Clearing the request first lets reloadIfNeeded see the drawable as idle; the
                    // bitmap is then applied directly on this looper thread.
                    drawableRef.get().setBitmap(bitmap);
                }
            });
        }
    }
}
