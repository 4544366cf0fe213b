/*
 * Edits a picture picked from the gallery: it fits the preview into the space left on screen,
 * sorts the photo as front or rear camera from a face weight, and runs the save and liquify flows.
 * initAbstract sizes the picture from pictureInfo, and updateLayoutParams places the preview and
 * the touch layer from that size; a global layout listener runs the placement again when the root
 * height changes. Saving goes startSave, then createBitmapObservable, then decodedBitmap, then
 * BitmapSaveTask, which writes a JPEG with an optional watermark. Liquify passes the bitmap
 * through BitmapManager to LiquiActivity under request code 2, and onActivityResult then either
 * restores the old picture or swaps in the new one.
 */
package com.garreza.plus.albumimport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garreza.plus.R;
import com.garreza.plus.data.AppInitializer;
import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.liquify.BitmapManager;
import com.garreza.plus.liquify.LiquiActivity;
import com.garreza.plus.rejected.RejectedFilmWasteFacade;
import com.garreza.plus.uimodule.fragment.FuFragment;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.filestorage.FuStorageUtil;
import com.garreza.sweet.common.filestorage.IOUtil;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.plugin.camera.capture.format.WatermarkLoader;
import com.garreza.sweet.plugin.camera.focus.BitmapSaveUtils;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.BitmapUtils;
import com.lm.components.utils.ParseUtils;
import com.lm.components.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;

public class GalleryPictureFragment extends EditorFragment {

    public static final int INVALID_ID = -1;
    public static final float DEFAULT_WEIGHT = 0.0f;
    private static final String TAG = "GalleryPictureFragment";


    static {
        // A static initializer runs once, when the class loads, before any instance exists.
        AppInitializer.initLMGraphic();
    }


    /**
     * These screen-sized defaults hold only until initAbstract replaces them with the fitted
     * picture size.
     */
    public int mPictureWidth = ScreenUtils.getCachedScreenWidth();
    public int mPictureHeight = ScreenUtils.getCachedScreenHeight();

    private boolean shouldReload;
    private Bitmap decodedBitmap;
    private String savedPath;
    private View rootView2;


    private ViewTreeObserver.OnGlobalLayoutListener layoutListener2;
    /**
     * Starts as the real screen height; the layout listener replaces it with the measured root
     * view height, which getViewHeight then uses.
     */
    private int screenHeight = ScreenUtils.getRealScreenHeight(AppContextHolder.getInstance().getContext());
    /**
     * A value of exactly DEFAULT_WEIGHT means the face weight is not known yet, and onProgress
     * acts only in that state.
     */
    private float faceWeight = DEFAULT_WEIGHT;
    /**
     * Limits the tip and the report events to the first classification.
     */
    private boolean hasReportedFront = false;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // 监听布局高度变化, 重新计算preview位置
        rootView2 = view;
        layoutListener2 = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = rootView2.getHeight();
                // A height of 0 means the view is not laid out yet. Checking for a change stops a
                // loop, because updateLayoutParams requests a new layout, which calls this
                // listener again.
                if (height != 0) {
                    if (screenHeight != height) {
                        screenHeight = height;
                        updateLayoutParams();
                    }

                }

            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener2);
    }

    @Override
    void onProgress(float weight) {
        // Exact float comparison: after a nonzero weight is stored, later calls are ignored, while
        // a weight of 0 leaves this open for the next call.
        if (Float.compare(faceWeight, DEFAULT_WEIGHT) == 0) {  //faceWeight == 0f才去计算
            faceWeight = weight;

            // The test is on the square root, so a weight of 0.16 (root 0.4) counts as front and
            // 0.1 (root about 0.316) counts as rear; the cutoff is a weight of 0.1225.
            if (faceWeight > 0 && Math.sqrt(faceWeight) >= 0.35) {
                frontCamera = true;
            } else {
                frontCamera = false;
            }

            Logger2.infoFormat(TAG, "face weight:%f, front picture:%b", faceWeight, frontCamera);
            // Optimization is told the real front flag only while the facade is enabled; otherwise
            // it always gets false.
            if (RejectedFilmWasteFacade.getInstance().isEnabled()) {
                imageEditing.crateOptimization(frontCamera);
            } else {
                imageEditing.crateOptimization(false);
            }

            imageEditing.adjustOptimization(1.0f);
            if (!hasReportedFront) {
                // Posted to mainHandler, so showRejectedFilmTip runs on that handler's thread and
                // not inside this callback.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showRejectedFilmTip(frontCamera);
                    }
                });
            }

            if (frontPictureListener != null) {
                frontPictureListener.onFrontPictureChanged(frontCamera);
            }

            // If the first weight was 0, this still sets hasReportedFront, so a later nonzero
            // weight reclassifies the photo without showing the tip or reporting again.
            if (!hasReportedFront) {
                PageReporter.reportKeyValue("front_rear_picture_distinguish", "camera", frontCamera ? "front" : "rear");
                PageReporter.reportKeyValue("show_album_edit_page", "camera", frontCamera ? "front" : "rear");
                hasReportedFront = true;
            }
        }
    }

    @Override
    protected float getFaceProportion() {
        return faceWeight;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the listener added in initView, so initView must have run and set rootView2.
        rootView2.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener2);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the shared holder that carries the bitmap to and from the liquify screen.
        BitmapManager.getInstance().clear();
    }

    /**
     * 计算preview位置
     */
    @Override
    protected void initViewsAbstract() {
        updateLayoutParams();
    }

    /**
     * 计算图片尺寸
     */
    @Override
    protected void initAbstract() {
        long orientation = pictureInfo.getOrientation();
        // At 90 or 270 degrees the stored sides swap, so a 4000x3000 image becomes 3000 wide and
        // 4000 tall.
        if (orientation == 90 || orientation == 270) {
            mPictureWidth = pictureInfo.getHeight();
            mPictureHeight = pictureInfo.getWidth();
        } else {
            mPictureWidth = pictureInfo.getWidth();
            mPictureHeight = pictureInfo.getHeight();
        }

        // Set from the unscaled size. The liquify flow uses it to release the engine and later
        // rebuild it.
        saveFlag = (mPictureWidth > maxSize || mPictureHeight > maxSize);
        // Fits the picture inside the area. With a 1080 wide screen, a 1600 high view and a
        // 3000x4000 picture, the picture ratio of 0.75 beats 0.675, so scale 0.36 gives 1080x1440.
        // Otherwise the height fills the view and the width scales.
        if (isWidthLimited(mPictureWidth, mPictureHeight)) {
            float scale = (float) ScreenUtils.getCachedScreenWidth() / (float) mPictureWidth;
            mPictureWidth = ScreenUtils.getCachedScreenWidth();
            mPictureHeight = (int) (mPictureHeight * scale);
        } else {
            float scale = (float) getViewHeight() / (float) mPictureHeight;
            mPictureHeight = getViewHeight();
            mPictureWidth = (int) (mPictureWidth * scale);
        }
    }

    @Override
    protected Point getPreviewSize() {
        return new Point(mPictureWidth, mPictureHeight);
    }

    /**
     * Writes decodedBitmap, which startSave sets before it runs this task. Returns the file path,
     * or null on any failure.
     */
    public class BitmapSaveTask extends AsyncTask<Void, Void, String> {

        private Bitmap resultBitmap;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // A detached fragment skips saving and reports failure.
                if (getActivity() != null) {
                    Bitmap watermark = WatermarkLoader.loadWatermark();
                    if (watermark == null) {
                        // With no watermark, the processed bitmap itself is saved.
                        resultBitmap = decodedBitmap;
                    } else {
                        resultBitmap = BitmapUtils.addWatermark(decodedBitmap,
                                watermark,
                                watermarkPosition,
                                0.1653333306312561,
                                0.03999999910593033);
                    }

                    String fileName = IOUtil.generateFileName();
                    String path = IOUtil.getSavePath(false);
                    // savedPath is a field written here on the background thread.
                    savedPath = path + "/" + fileName + ".jpg";
                    //创建文件夹
                    ParseUtils.makeDirs(path);

                    boolean success = BitmapSaveUtils.saveBitmap(resultBitmap, new File(savedPath), Bitmap.CompressFormat.JPEG);
                    // The media scan runs even when the save returned false.
                    FuStorageUtil.scanFile(savedPath);
                    if (success) {
                        return savedPath;
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }


            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String path) {
            // AsyncTask runs this on the main thread, so the save callbacks can touch the UI.
            if (path != null) {
                onSaveSuccess();
            } else {
                onSaveFailed();
            }
        }
    }

    private boolean isWidthLimited(float width, float height) {
        // Compares the area ratio with the picture ratio, both as floats, so no integer division
        // occurs.
        return ((float) ScreenUtils.getCachedScreenWidth() / getViewHeight()) < (width / height);
    }

    private int getViewHeight() {
        // getDimension returns pixels as a float, which is truncated before it is subtracted from
        // the measured height.
        return screenHeight - (int) AppContextHolder.getInstance().getContext().getResources().getDimension(R.dimen.gallery_bar_height);
    }

    private int getButtonSize() {
        return (int) AppContextHolder.getInstance().getContext().getResources().getDimension(R.dimen.gallery_btn_size);
    }

    private void updateLayoutParams() {
        // Centres the picture in the leftover space: a 1600 high view with a 1440 high picture
        // gives 80 on top, and a width-limited picture gets 0 on the left.
        int paddingTop = (getViewHeight() - mPictureHeight) / 2;
        int paddingLeft = (ScreenUtils.getCachedScreenWidth() - mPictureWidth) / 2;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mPictureWidth, mPictureHeight);
        // The top offset is also shifted down by the gallery_btn_size dimension.
        int topMargin = paddingTop + getButtonSize();
        params.topMargin = topMargin;
        params.leftMargin = paddingLeft;
        previewSurface.setLayoutParams(params);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(mPictureWidth, mPictureHeight);
        params2.topMargin = topMargin;
        params2.leftMargin = paddingLeft;
        // The touch layer gets the same rectangle as the preview, so touches line up with the
        // picture.
        touchEffectLayout.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(mPictureWidth, mPictureHeight);
        params3.topMargin = topMargin;
        params3.leftMargin = paddingLeft;
    }

    /**
     * Holds the latest subscription from openLiquify or startSave; each new call overwrites the
     * previous one.
     */
    private Disposable disposable;

    @Override
    public void releaseResource() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // shouldReload is set when the fragment goes invisible and cleared when it shows again.
        if (shouldReload) {
            shouldReload = false;
        }
    }

    @Override
    protected void onFragmentInvisible(FuFragment invisibleFragment) {
        super.onFragmentInvisible(invisibleFragment);
        shouldReload = true;
    }

    @Override
    protected void openLiquify() {
        super.openLiquify();
        // Observable.create has no subscribeOn, so the processed image is produced on the calling
        // thread; only the result delivery is moved to the main thread.
        disposable = createBitmapObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {

                    if (saveFlag) {

                        // An oversized picture frees the engine while liquify runs;
                        // onActivityResult rebuilds it.
                        pictureEditor.releaseEngine();
                    }
                    BitmapManager.getInstance().setBitmap(bitmap);
                    Intent intent = new Intent(getContext(), LiquiActivity.class);
                    startActivityForResult(intent, 2, null);
                }, throwable -> {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        ToastUtils.makeText
                                (activity, AppContextHolder.getInstance().getContext().getString(R.string.str_save_failed), Toast.LENGTH_LONG)
                                .show();
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 2 matches the request started in openLiquify.
        if (requestCode == 2) {
            boolean needClear = false;
            if (resultCode == Activity.RESULT_OK) {
                // The extra is read only on RESULT_OK, where data is expected to be present.
                needClear = data.getBooleanExtra("extra_need_clear", false);
            }

            Bitmap bitmap = BitmapManager.getInstance().getBitmap();
            Point pictureSize = getPreviewSize();
            // On cancel or a missing bitmap, the old picture stays. Only a released engine needs
            // to be resized, played and given its effects back.
            if (!needClear || bitmap == null) {
                //取消瘦身或者发生错误
                BitmapManager.getInstance().clear();
                if (saveFlag) {
                    pictureEditor.resize(pictureSize.x, pictureSize.y);
                    pictureEditor.play();
                    effectEngine.setEnabled(deleteMakeupFlag);
                    effectEngine.restoreEffects();
                }

            } else {
                //使用修改后的图片
                thinFaceBodyCount += 1;
                // The liquified bitmap replaces the picture, and the effects are reset, not
                // restored.
                pictureEditor.resize(pictureSize.x, pictureSize.y);
                pictureEditor.changePicture(bitmap);
                effectEngine.reset();

                effectEngine.setEnabled(deleteMakeupFlag);
                reset();
            }

            // Set on both paths after returning from liquify.
            rejectedFilmShown = true;
        }
    }

    <T> Observable<Bitmap> createBitmapObservable() {
        return Observable.create(emitter -> {
            Bitmap bitmap;
            // pictureSize[0] is used only when it has positive sides; otherwise the target size is
            // used.
            if (pictureSize[0] != null &&
                    pictureSize[0].width > 0 &&
                    pictureSize[0].height > 0) {
                bitmap = pictureEditor.getProcessedImage(pictureSize[0].width, pictureSize[0].height);
            } else {
                bitmap = pictureEditor.getProcessedImage(targetWidth, targetHeight);
            }
            if (bitmap == null) {
                Logger2.error(TAG, "get empty bitmap");
                // A null result becomes an error, so each subscriber's error branch handles it.
                emitter.onError(new Throwable());
            } else {
                emitter.onNext(bitmap);
                emitter.onComplete();
            }
        });
    }


    @Override
    protected void startSave() {
        // The processed bitmap is stored in decodedBitmap first, and then BitmapSaveTask writes it
        // in the background.
        disposable = createBitmapObservable()

                .doFinally(() -> {
                })
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    decodedBitmap = bitmap;
                    new BitmapSaveTask().execute();
                }, throwable -> {
                    onSaveFailed();
                });

    }


}
