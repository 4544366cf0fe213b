/*
 * Loads the zoom view's bitmap from an RxJava Observable delivered on the Android main thread,
 * keeping at most one subscription. setSource drops the previous subscription and bitmap before
 * subscribing, and each emitted bitmap clears loading and goes to setBitmap. onDraw subscribes
 * again when the shown bitmap has been recycled and no load is running, and logs a drawing
 * exception instead of letting it propagate.
 */
package com.garreza.plus.gallery.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.garreza.sweet.sdk.utils.Logger2;

import io.reactivex.Observable;

public class GalleryZoomSafeImageView extends GalleryZoomImageView {
    static final String TAG = "ZoomSafeImageView";

    public GalleryZoomSafeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryZoomSafeImageView(Context context) {
        super(context);
    }

    Observable bitmapSource;
    io.reactivex.disposables.Disposable disposable;
    /**
     * True from subscribing until a bitmap arrives; an error leaves it true, so onDraw then does
     * not resubscribe.
     */
    boolean loading;

    public void setSource(Observable source){
        disposeSubscription();
        setBitmap(null);
        // observeOn the main thread makes setBitmap, which changes the view, run on that thread.
        bitmapSource = source.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        subscribeBitmap();
    }

    @Override
    public void uninit(){
        super.uninit();
        disposeSubscription();
    }

    private void disposeSubscription(){
        if(disposable!=null){
            disposable.dispose();
            disposable = null;
        }
    }
    private void subscribeBitmap(){
        disposeSubscription();
        loading = true;
        disposable = bitmapSource.subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onBitmapReady((Bitmap) o);
            }
            public void onBitmapReady(Bitmap b){
                loading = false;
                setBitmap(b);
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) throws Exception {
                Logger2.e(TAG,"load failed",t);
            }
        });
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // A recycled bitmap cannot be drawn, so the same source is subscribed again to get a fresh
        // one.
        if(mBitmap!=null&&mBitmap.isRecycled()&&!loading){
            subscribeBitmap();
        }
        try{
            super.onDraw(canvas);
        }catch (Exception e){
            Logger2.e(TAG,"draw failed",e);
        }

    }

}
