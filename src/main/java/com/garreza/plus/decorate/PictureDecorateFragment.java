/*
 * Shows a captured picture for editing, then saves it or shares it. onCreate reads the content
 * ratio and face scale from the arguments and builds a PictureSaver around saveCallback.
 * initEditor hands the capture bitmap to the editor. Saving runs startSavePicture → PictureSaver →
 * saveCallback → onSaveResult, which updates the buttons and reports an event. Sharing runs
 * sendDecorate → shareImageAsync → showShareDialog → a ShareTarget, and also saves if no save has
 * succeeded yet. Every path takes its image from resolveBitmap, which caches the composed picture
 * in finalBitmap, while saveDone and shareStarted tie the save and share paths together.
 */
package com.garreza.plus.decorate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garreza.plus.R;
import com.garreza.plus.camera.base.contract.save.PictureSaver;
import com.garreza.plus.data.AppInitializer;
import com.garreza.plus.datareport.params.ReportParamsHelper;
import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.datareport.common.ReportChannel;
import com.garreza.plus.datareport.state.ReportState;
import com.garreza.plus.scoreguide.SaveStatsReporter;
import com.garreza.plus.mc.preview.background.module.CameraBgView;
import com.garreza.plus.mc.preview.decorate.DecoratePictureInfo;
import com.garreza.plus.mc.preview.panel.module.base.filter.DefaultItemProvider;
import com.garreza.plus.mc.preview.panel.module.pose.report.PoseReporter;
import com.garreza.plus.share.ShareImageHelper;
import com.garreza.plus.share.ShareListView;
import com.garreza.plus.share.ShareType;
import com.garreza.plus.share.ShareView;
import com.garreza.plus.uimodule.fragment.FuFragment;
import com.garreza.sweet.common.event.DecorateShowEvent;
import com.garreza.sweet.plugin.camera.capture2.DecorateManager;
import com.garreza.sweet.plugin.camera.frag.EffectTouchReportHelper;
import com.garreza.sweet.plugin.camera.capture.format.WatermarkLoader;
import com.garreza.sweet.plugin.editor.server.EditorServerImpl;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.ltcommon.util.ClickUtils;
import com.lemon.ltcommon.permission.NetworkMonitor;
import com.lm.components.share.core.ShareMode;
import com.lm.components.share.targets.ShareTarget;
import com.lm.components.share.content.ImageContent;
import com.lm.components.share.content.ShareContent;
import com.lm.components.share.duoshan.DuoshanShare;
import com.lm.components.utils.BitmapUtils;
import com.lm.components.utils.ParseUtils;
import com.lm.components.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片编辑页面
 */
public class PictureDecorateFragment extends CommonDecorateFragment {
    /**
     * Event name for save reports; saveCallback appends "_failed" to it when a save fails.
     */
    public static final String          savePictureEvent        = "picture_save_picture";
    /**
     * Fallback for the "face_scale" argument; the value ends up in the face_proportion report
     * field.
     */
    public static final         float   defaultFaceScale        = 0f;
    static final         String  TAG                     = "FragmentDecorate.Picture";
    /**
     * Stays -1 until onCreate finishes its first-start setup and stamps the current time.
     */
    long startTime = -1;
    SaveStatsReporter        saveStats;
    /**
     * Set only by saveCallback on a successful save and cleared only by resetState. While it is
     * true, startSavePicture, saveImageIfPending and the share click do not call PictureSaver
     * again.
     */
    private boolean saveDone;
    /**
     * While true, onSaveResult returns before showing a tip, reporting or resetting buttons. The
     * share click sets it after handing off the image, so a save started there finishes silently.
     */
    private boolean shareStarted;
    private boolean unusedFlag;
    private boolean pendingFlag;
    private float faceScale;
        private Object mLock = new Object();
        /**
         * Cache filled by resolveBitmap; reused only while nothing has been edited and the bitmap
         * has not been recycled.
         */
        private Bitmap finalBitmap = null;

        private ViewGroup rejectedFilmTipsLayout = null;
        /**
         * Looked up in initViews and resized in adjustTopBgLayout, so initViews must run first.
         */
        private View topToolsBg = null;
    private DecoratePictureInfo pictureInfo;
    private PictureSaver pictureSaver;
    /**
     * Handed to PictureSaver in onCreate. On success it sets saveDone; on failure it reports the
     * failed event. Either way it forwards the result and picPath to the fragment's onSaveResult.
     */
    private PictureSaver.PictureSaveListener saveCallback =
            new PictureSaver.PictureSaveListener() {
                @Override
                public boolean shouldSkipRefresh() {
                    return false;
                }

                @Override
                public void onSaveResult(boolean success, String picPath, String failedType) {
                    if (success) {
                        saveDone = true;
                    } else {
                        // The params are wrapped innermost first: pose info, then common params,
                        // then sticker data.
                        PageReporter.reportJsonEvent(savePictureEvent + "_failed",
                                EffectTouchReportHelper.appendStickerToJson(
                                        ReportParamsHelper.appendCommonParams(PoseReporter.attachPoseInfo(buildReportParams(1)))),
                                ReportChannel.TOUTIAO);
                    }
                    // The path is passed as the tip text; onSaveResult may still drop it if the
                    // activity is gone or a share has started.
                    PictureDecorateFragment.this.onSaveResult(success, picPath);
                }
            };

    static {
        // Runs once, when the class is loaded, before any instance exists.
        AppInitializer.initLMGraphic();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    void updateContentRatio() {
        Bitmap orig = DecorateManager.getInstance()
                .getCaptureBitmap();   // Get final bitmap
        if (orig != null) {
            // Width over height of the capture, e.g. 3000×4000 gives 0.75. If there is no capture,
            // the previous contentRatio is kept.
            contentRatio = (float) orig.getWidth() / orig.getHeight();
        }
    }

    @Override
    protected void loadPictureInfo(Bundle savedInstanceState) {
        // savedInstanceState must be non-null here. If the bundle has no "picture_info", every
        // field below keeps its current value.
        pictureInfo = savedInstanceState.getParcelable("picture_info");
        if (pictureInfo == null) {
            return;
        }
        phoneDirection = pictureInfo.getPhoneDirection();
        phoneOrigDegree = pictureInfo.getPhoneOrigDegree();
        cameraRatio = pictureInfo.getCameraRatio();
        sourceType = pictureInfo.getSourceType();
        sourceScene = pictureInfo.getSourceScene();
        cameraMode = pictureInfo.getCameraMode();
        defaultItem = DefaultItemProvider.getInstance().getDefaultItem(15);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same key that loadPictureInfo reads back.
        outState.putParcelable("picture_info", pictureInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already set while the superclass method
        // runs.
        decorateMode = 1;
        super.onCreate(savedInstanceState);

        DecorateManager.getInstance().startLoading();

        // A recreated fragment is closed rather than restored. The return skips the rest of the
        // setup, so saveStats and pictureSaver stay null on this path.
        if (savedInstanceState != null) {
            Logger2.i(TAG, "finish when auto create");
            finishAsync(false);
            return;
        }

        // 取出从上一个页面带过来的数据
        if (getArguments() != null) {
            // Missing arguments fall back to a ratio of 1.0 and a face scale of 0.
            contentRatio = getArguments().getFloat("content_ratio", 1.0f);
            faceScale = getArguments().getFloat("face_scale", defaultFaceScale);
        }

        loadSavedSettings();
        startTime = System.currentTimeMillis();
        saveStats = new SaveStatsReporter(getActivity());
        pictureSaver = new PictureSaver(saveCallback);

        isPictureMode = true;
    }

    @Override
    protected ShareActionCallback createPresenter() {
        return new PictureShareConfig();
    }

    @Override
    protected void autoSavePictureIfNeeded() {
        // Repeated calls under the "save_picture" key that come too fast are ignored.
        if (ClickUtils.INSTANCE.isFastClick("save_picture")) {
            return;
        }

        // Only modes 1 and 3 save automatically; onCreate sets mode 1.
        if (decorateMode == 1 || decorateMode == 3) {
            Logger2.i(TAG, "automatic save picture");
            prepareForSave();
            saveImageIfPending();
        }
    }

    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {
                rejectedFilmTipsLayout = (ViewGroup) contentView.findViewById(R.id.rejected_film_tips_layout);
                topToolsBg = contentView.findViewById(R.id.view_top_tools_bg);
        super.initViews(contentView, savedInstanceState);
        // 放在最后
        synchronized (mLock) {
            mLock.notifyAll();
        }
    }

      @Override
      void adjustTopBgLayout() {
          super.adjustTopBgLayout();
          // Only applies when cameraRatio is 3 and the 9:16 surface-view flag is set. The height
          // is clamped at zero, e.g. a 100 px white background with a 120 px top margin gives -20,
          // which becomes 0.
          if (cameraRatio == 3) {
              if (CameraBgView.getIsSpecialSurfaceViewFlagWith9To16()) {
                  RelativeLayout.LayoutParams topToolsBgLayoutParams = (RelativeLayout.LayoutParams) topToolsBg.getLayoutParams();
                  topToolsBgLayoutParams.topMargin = CameraBgView.getSurfaceViewMarginTopWith9To16();
                  topToolsBgLayoutParams.height = CameraBgView.getWhiteTopBgHeight() - CameraBgView.getSurfaceViewMarginTopWith9To16();
                  topToolsBgLayoutParams.height = topToolsBgLayoutParams.height < 0 ? 0 :topToolsBgLayoutParams.height;
                  topToolsBg.setLayoutParams(topToolsBgLayoutParams);
                  topToolsBg.setVisibility(View.VISIBLE);
              }
          }
      }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void doFinish() {
        super.doFinish();
    }

    @Override
    SurfaceView getSurfaceView() {
        // Looked up from rootView on every call, so rootView must already be inflated.
        return (SurfaceView) rootView.findViewById(R.id.sv_decorate_picture);
    }

    private interface BitmapCallback {
        void onBitmapReady(Bitmap bmp);
    }

    @Override
    boolean initEditor(EditorServerImpl editore) {
        // 取出结果
        int ret = editore.initPicture(DecorateManager.getInstance()
                .getCaptureBitmap());
        if (ret != 0) {
            Toast.makeText(getContext(), getString(R.string.str_file_breakdown),
                    Toast.LENGTH_SHORT)
                    .show();
            doFinish();
            Logger2.e(TAG, "init take picture editor failed");
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_decorate_picture;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void startSavePicture() {
        Logger2.i(TAG, "start save picture");
        // Shows the loading view; onSaveResult hides it, except when it returns early.
        loadingView.show();
        // Cleared so that the result of this save is shown and reported even if a share ran
        // earlier.
        shareStarted = false;
        prepareForSave();

        collectSaveInfo();

        // After a successful save, the success text is reported again through onSaveResult instead
        // of writing the picture a second time.
        if (!saveDone) {
            pictureSaver.savePicture(getFinalBitmap(), phoneOrigDegree, phoneDirection, true);
        } else {
            onSaveResult(true, getString(R.string.str_save_success_click_back));
        }
        shareStarted = false;
    }

    @Override
    protected void onSendClick() {
        sendDecorate();
    }

    /**
     * 分享
     */
    @Override
    protected void sendDecorate() {
        // Type 1 report params; the send button stays disabled until shareImageAsync's success or
        // error handler re-enables it.
        final JSONObject reportParams = buildReportParams(1);
        PageReporter.reportEvent("decorate_send");
        sendButton.setClickable(false);
        shareImageAsync(reportParams);
    }

    @Override
    protected void openSharePage() {
        // The report params are wrapped in the opposite nesting to the save event, with pose info
        // added last.
        PageReporter.reportJsonEvent("picture_enter_share_page",
                PoseReporter.attachPoseInfo(EffectTouchReportHelper.appendStickerToJson(
                        ReportParamsHelper.appendCommonParams(buildReportParams(2)))),
                ReportChannel.TOUTIAO);
        // The helper is created lazily with phone direction and original degree, and reused
        // afterwards.
        if (shareHelper == null) {
            Bundle data = new Bundle();
            data.putInt("phoneDirection", phoneDirection);
            data.putInt("phoneOrigDegress", phoneOrigDegree);
            shareHelper = ShareImageHelper.newInstance(data);
        }
        shareViaSystemIntent();
    }

    /**
     * Returns whatever saveShareImage produces; shareToDuoshan uses it as an image path. With
     * video set, the raw capture goes out without the tool layer or watermark; otherwise the
     * composed picture gets the watermark.
     */
    private String buildShareContent(boolean video) {
        if (shareHelper == null) {
            Bundle data = new Bundle();
            data.putInt("phoneDirection", phoneDirection);
            data.putInt("phoneOrigDegress", phoneOrigDegree);
            shareHelper = ShareImageHelper.newInstance(data);
        }
        Bitmap source = video ? getOriginalBitmap() : applyWatermark(getFinalBitmap());
        return shareHelper.saveShareImage(source, video);
    }

    private void shareViaSystemIntent() {
        // Uses the composed picture without a watermark and needs shareHelper to be set already,
        // as openSharePage does first.
        String shareContent = shareHelper.saveShareImage(getFinalBitmap(), false);
        ShareImageHelper.shareWithSystem(getContext(), shareContent, "image/jpeg");
    }

    @SuppressLint("CheckResult")
    public void saveImageIfPending() {
        // Used by autoSavePictureIfNeeded; it does nothing once a save has succeeded.
        if (!saveDone) {
            pictureSaver.savePicture(getFinalBitmap(), phoneOrigDegree, phoneDirection, true);
        }
    }

    /**
     * {@link PictureSaver} 的回调
     */
    protected void onSaveResult(boolean result, final String text) {
        // Also reached directly from startSavePicture when the picture is already saved. An early
        // return leaves the loading view and the buttons untouched.
        final Activity activity;
        activity = getActivity();
        if (activity == null || shareStarted) {
            return;
        }

        if (result) {
            onSaveSucceeded();
            updateSaveState();
            // Success shows a black tip for 2000 ms, failure a red tip for 1500 ms.
            showTips(text, getResources().getColor(R.color.black), 2000, true);
            saveStats.showScoreGuideIfNeeded();

            // The save counter only grows while savedBefore is false, as read after
            // updateSaveState.
            if (!savedBefore) {
                saveStats.increaseSaveTimes();
            }
        } else {
            onSaveFailed();
            showTips(text, getResources().getColor(R.color.red), 1500, true);
        }

        final JSONObject reportParams = EffectTouchReportHelper.appendStickerToJson(
                ReportParamsHelper.appendCommonParams(PoseReporter.attachPoseInfo(buildReportParams(1))));
        try {
            // Recorded as a string, e.g. a face scale of 0 gives "0.0".
            reportParams.put("face_proportion", String.valueOf(faceScale));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The saver's measured cost on success, or -1 on failure.
            reportParams.put("save_time", String.valueOf(result ? pictureSaver.getSaveCost() : -1));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PageReporter.reportJsonEvent(savePictureEvent,
                reportParams,
                ReportChannel.TOUTIAO);

        // Buttons are reset only when the save button exists; the send button is re-enabled along
        // with it.
        if (saveButton != null) {
            loadingView.hide();
            saveButton.setClickable(true);
            saveButton.setSaveResult(result);
            sendButton.setClickable(true);
        }
    }

    /**
     * 分享图片到指定平台
     */
    void shareImageAsync(final JSONObject reportParams) {
        if (getActivity() == null) {
            return;
        }
        // Both subscription and observation use the main thread, so getFinalBitmap runs on the UI
        // thread. An exception thrown inside subscribe is routed to the error consumer below.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Bitmap> e) throws Exception {
                e.onNext(getFinalBitmap());
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(final Bitmap bitmap) throws Exception {
                        showShareDialog(bitmap, reportParams.toString());
                        sendButton.setClickable(true);
                        saveButton.setClickable(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error only the send button is re-enabled, and a share-failure toast
                        // is shown.
                        Logger2.i(TAG, "shareImage errror", throwable);
                        sendButton.setClickable(true);
                        showToast(R.string.share_failure);
                    }
                });


    }

    void showShareDialog(Bitmap bmp, String reportData) {
        // The share view is inflated from its ViewStub and gets its listener only on the first
        // call; later calls just show it again.
        if (shareView == null) {
            shareView = (ShareView)((ViewStub)rootView.findViewById(R.id.layout_share)).inflate();

            shareView.setShareItemList(getShareItems());

            shareView.setShareClickListener(new ShareListView.OnShareClickListener() {
                @Override
                public void onShareClick(final ShareType type, ShareTarget channel) {

                    if (PictureDecorateFragment.this.getActivity().isFinishing()) return;

                    // The channel must be usable and the network connected; otherwise a toast is
                    // shown and nothing is shared.
                    if (!channel.isAvailable(PictureDecorateFragment.this.getActivity())) {
                        showToast(getShareTipRes(type));
                        return;
                    }

                    if (!NetworkMonitor.INSTANCE.isConnected()) {
                        ToastUtils.makeText(PictureDecorateFragment.this.getContext(), "网络异常，请重试", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    sharePresenter.onShareStart(type);

                    String videoDescribeText = null;
                    // The SHARE_TYPE_AWEME channel gets a describe text and the unwatermarked
                    // capture, while other channels get the watermarked composed picture.
                    boolean isAweme = type == ShareType.SHARE_TYPE_AWEME;

                    if (isAweme) {
                        videoDescribeText = getShareDescribeText();
                    }

                    final ShareContent shareObject = ShareContent.create(PictureDecorateFragment.this.getActivity(), buildShareContent(isAweme), videoDescribeText, getString(R.string.str_share_default_desc), makeThumbnail());
                    channel.shareImage(shareObject.toShareParams(ShareMode.SDK));
                    // Set after the share is handed off, so the result of the save below is not
                    // shown; saveCallback still sets saveDone.
                    shareStarted = true;
                    if (!saveDone) {
                        pictureSaver.savePicture(getFinalBitmap(), phoneOrigDegree, phoneDirection, true);
                    }


                }
            });
        }
        shareView.show();
        // The presenter's share state is reset on every show, including when the view already
        // existed.
        sharePresenter.resetShareState();
    }

    @Override
    protected void onPanelOpened() {
        super.onPanelOpened();
    }

    @Override
    protected void onPanelClosed() {
        super.onPanelClosed();
    }

    @Override
    void reportSaveInfo(HashMap<String, String> params) {
        // The raw Map cast lets the HashMap be passed to reportEvent.
        PageReporter.reportEvent("decorate_save_picture_infoV2", (Map) params);
    }

    @Override
    protected void onFragmentVisible() {
        Logger2.i(TAG, "onFragmentVisible");
        super.onFragmentVisible();

        // DecorateShowEvent is posted 500 ms after the fragment becomes visible, through
        // mainHandler.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventCenter.getInstance().post(new DecorateShowEvent());
            }
        }, 500);

    }

    @Override
    protected void onFragmentInvisible(FuFragment selectedFragment) {
        Logger2.i(TAG, "onFragmentInVisible");
        super.onFragmentInvisible(selectedFragment);
    }

    void loadSavedSettings() {

        // Reports the picture entry with an empty first argument and the current phoneDirection.
        DecorateReporter.reportPictureEntry("", phoneDirection, true);
    }


    Bitmap getOriginalBitmap() {
        // Passing false bypasses the cache and rebuilds from the capture.
        return resolveBitmap(false);
    }

    Bitmap applyWatermark(Bitmap original) {
        // Without a watermark image the input bitmap is returned unchanged.
        Bitmap logo = WatermarkLoader.loadWatermark();
        if (logo == null) {
            return original;
        }
        final double sizeRadio = 0.165333330631256103515625;
        final double bottomRadio = 0.03999999910593032836914062500;
        // The two constant ratios and phoneDirection are passed straight to addWatermark.
        return BitmapUtils.addWatermark(original, logo, phoneDirection, sizeRadio, bottomRadio);
    }

    Bitmap getFinalBitmap() {
        return resolveBitmap(true);
    }

    /**
     * With reuse, a cached bitmap may be returned while nothing was edited since. Otherwise the
     * capture is read again from DecorateManager, and null is possible; the tool layer (texts,
     * stickers, strokes), if any, is drawn scaled over a copy of it.
     */
    Bitmap resolveBitmap(boolean reuse) {
        // The edited flag comes from the superclass; once it is set, every call rebuilds the
        // picture.
        if (reuse && !edited && finalBitmap != null && !finalBitmap.isRecycled()) {
            return finalBitmap;
        }

        finalBitmap = DecorateManager.getInstance()
                .getCaptureBitmap();
        // A second read of the capture is returned as is, which may still be null, and nothing is
        // cached.
        if (finalBitmap == null) {
            Logger2.e(TAG, "getFinalBitmap but doExport return false");
            return DecorateManager.getInstance()
                    .getCaptureBitmap();
        }
        Bitmap layer = controller != null ? controller.createDecorateBitmap() : null;
        if (layer != null) {
            // Drawing goes onto a mutable ARGB_8888 copy, not onto the bitmap returned by
            // getCaptureBitmap. The layer is stretched with filtering to the full copy, e.g. a
            // 1080×1440 layer fills a 3000×4000 picture, and is recycled afterwards.
            finalBitmap = finalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            new Canvas(finalBitmap).drawBitmap(layer, null,
                    new Rect(0, 0, finalBitmap.getWidth(), finalBitmap.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
            layer.recycle();
        }
        return finalBitmap;
    }

    @Override
    public void onEditorReady() {
        super.onEditorReady();
    }

    private void resetState() {
        // Clears the cache, the saved flag and the share helper, so the next save or share starts
        // from the capture again.
        finalBitmap = null;
        saveDone = false;
        shareHelper = null;
    }

    @Override
    public void onLeavePage() {
        super.onLeavePage();
        // Marks the shared report state as off when leaving the page.
        ReportState.getInstance().status = "off";
    }

    @Override
    public void onPreviewCleared() {

    }

    @Override
    protected void shareToDuoshan() {
        // Shares the watermarked composed picture by path. An empty path or a null bitmap shows a
        // failure toast instead.
        Bitmap bitmap = getFinalBitmap();
        String imagePath = buildShareContent(false);
        if (ParseUtils.isEmpty(imagePath) || bitmap == null) {
            showToast(R.string.share_failure);
            return;
        }
        Logger2.i(TAG, "duoshan share image");
        ImageContent.Builder contentBuilder = new ImageContent.Builder();
        contentBuilder.setImagePath(imagePath);
        new DuoshanShare().share(contentBuilder.build());
    }

    /**
     * 等比缩放到200高，再压缩为JPEG缩略图
     */
    protected Bitmap makeThumbnail() {
        Bitmap bitmap = getFinalBitmap();
        if (bitmap == null) {
            return null;
        }
        // The copy keeps the cached finalBitmap from being scaled. For example, 3000×4000 gives a
        // ratio of 20 and a 150×200 thumbnail, which is compressed with a 30×1024-byte target and
        // decoded back into a bitmap.
        Bitmap target = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        float ratio = bitmap.getHeight() / 200f;
        target = BitmapUtils.scale(target, (int) (bitmap.getWidth() / ratio), 200.0);
        byte[] bytes = BitmapUtils.compress(target, Bitmap.CompressFormat.JPEG, 30 * 1024, 0);
        Logger2.i(TAG, "thumb size: " + bytes.length);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Override
    public String getEyeLevelEventId() {
        // Fixed event id for the eye-level report on this page.
        return "1301_save_pic_decorate_eye_level";
    }

    @Override
    public String getFaceLevelEventId() {
        // Fixed event id for the face-level report on this page.
        return "1303_save_pic_decorate_face_level";
    }

    @Override
    public void onBindViews(View contentView) {

    }
}
