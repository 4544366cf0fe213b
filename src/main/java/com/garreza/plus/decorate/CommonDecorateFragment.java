package com.garreza.plus.decorate;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garreza.plus.R;
import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.share.ShareImageHelper;
import com.garreza.plus.share.ShareItem;
import com.garreza.plus.share.ShareType;
import com.garreza.plus.share.ShareView;
import com.garreza.plus.uimodule.fragment.FuFragment;
import com.garreza.plus.uimodule.view.loading.AVLoadingIndicatorView;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.plugin.editor.server.EditorServerImpl;
import com.garreza.sweet.plugin.vesdk.VESdkManager;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.share.duoshan.DuoshanShare;
import com.lm.components.share.facebook.FacebookConfig;
import com.lm.components.share.instagram.InstagramConfig;
import com.lm.components.share.line.LineConfig;
import com.lm.components.share.more.MoreShare;
import com.lm.components.share.twitter.TwitterConfig;
import com.lm.components.share.whatsapp.WhatsAppShare;
import com.lm.components.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page shown after a shot: the picture or video plays on a surface through the editor server,
 * with save, send and system-share buttons, a tool layer (a {@link DecorateFragment} child, whose
 * {@link DecorateFragment.DecorateCallback} this page is) and the share list. Subclasses give the
 * layout, the surface, how the editor is started and what save and share do.
 *
 * Click flow: save -> {@link #startSavePicture()} (default {@link #doSave()}); send ->
 * {@link #onSendClick()} (default {@link #onShareStart()} -> {@link #onUnused()}); system share ->
 * {@link #openSharePage()} (default {@link #onReset()}).
 */
public abstract class CommonDecorateFragment extends FuFragment implements DecorateFragment.DecorateCallback {
    static final String TAG = "FragmentDecorate";

    /**
     * How long the page stays after a save before it closes on its own, in ms.
     */
    static final int FINISH_DELAY = 2000;

    // Shot data, from the page arguments. The picture page reads them under the first names, the
    // video page under the second (phoneDirection / maxHeight, phoneOrigDegree / rotation,
    // cameraRatio / screenMode).
    int phoneDirection;
    int phoneOrigDegree;
    int cameraRatio;
    int maxHeight;
    int rotation;
    int screenMode;
    int topMargin;
    int bottomMargin;
    int surfaceHeightPx;
    /**
     * 0: shot, 1: album, -1: unknown.
     */
    int sourceType = -1;
    String sourceScene;
    int cameraMode;
    long loodsId;
    Long defaultItem;
    boolean isLongVideo;
    /**
     * decorate_type handed to the tool fragment.
     */
    int fragmentType;
    int decorateMode;
    boolean isPictureMode;
    /**
     * Width over height of the content.
     */
    float contentRatio = 1.0f;
    float scaleRatio = 1.0f;

    View rootView;
    ViewGroup rootLayout;
    View topBar;
    View toolbar;
    SaveButton saveButton;
    View sendButton;
    View nextButton;
    AVLoadingIndicatorView loadingView;
    AVLoadingIndicatorView loadingIndicator;
    View wallpaperRedPoint;
    SurfaceView mSurfaceView;
    int surfaceWidth;
    int surfaceHeight;
    ShareView shareView;
    DecorateFragment controller;
    EditorServerImpl player;
    ShareImageHelper shareHelper;
    ShareImageHelper shareManager;
    ShareActionCallback sharePresenter;
    final ShareTypeTracker shareTypeTracker = new ShareTypeTracker();

    boolean isPaused;
    boolean isSaving;
    /**
     * Whether the content had been saved before the save that is running now.
     */
    boolean savedBefore;
    boolean hasSaved;
    /**
     * Set once the page may close by itself after a save (see {@link #finishAfterDelay()}).
     */
    boolean pendingFinish;
    boolean edited;
    boolean editing;
    private boolean entered;
    private final List<Runnable> pendingTips = new ArrayList<>();

    private final Runnable delayedFinish = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && isFragmentVisible()) {
                closeActivity();
            }
        }
    };

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (player == null) {
                setupEditor();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            surfaceWidth = width;
            surfaceHeight = height;
            if (player != null) {
                player.resize(width, height);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (player != null) {
                player.pause();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            loadPictureInfo(args);
            parseArguments(args);
        }
        sharePresenter = createPresenter();
        initWatermark();
    }

    /**
     * The picture page's tool layer (text, stickers, doodle) is the plain {@link DecorateStubFragment};
     * the video page sets up its own with the sound button.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!isPictureMode || controller != null) {
            return;
        }
        controller = (DecorateFragment) getChildFragmentManager().findFragmentById(R.id.fl_fragment_tool);
        if (controller == null) {
            controller = new DecorateStubFragment();
            Bundle args = new Bundle();
            args.putInt("decorate_type", fragmentType);
            args.putFloat("content_ratio", contentRatio);
            args.putInt("camera_ratio", cameraRatio);
            controller.setArguments(args);
            getChildFragmentManager().beginTransaction().replace(R.id.fl_fragment_tool, controller).commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The picture page starts loading its picture after this class's onCreate: read it here.
        updateContentRatio();
        rootView = inflater.inflate(getLayoutId(), container, false);
        rootLayout = (ViewGroup) rootView;
        initViews(rootView, savedInstanceState);
        return rootView;
    }

    /**
     * Binds the page's own views, then the subclass's ({@link #initViews(View)},
     * {@link #onBindViews(View)}), then sets up the surface.
     */
    public void initViews(View contentView, Bundle savedInstanceState) {
        topBar = contentView.findViewById(R.id.rl_decorate_top);
        toolbar = contentView.findViewById(R.id.rl_decorate_toolbar);
        saveButton = contentView.findViewById(R.id.btn_decorate_save);
        sendButton = contentView.findViewById(R.id.btn_decorate_send);
        nextButton = sendButton;
        loadingView = contentView.findViewById(R.id.av_decorate_loading);
        loadingIndicator = loadingView;
        wallpaperRedPoint = contentView.findViewById(R.id.iv_wallpaper_red_point);
        View closeButton = contentView.findViewById(R.id.btn_decorate_close);
        View systemShareButton = contentView.findViewById(R.id.btn_decorate_system_share);

        if (saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainHandler.removeCallbacks(delayedFinish);
                    startSavePicture();
                }
            });
        }
        if (sendButton != null) {
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainHandler.removeCallbacks(delayedFinish);
                    onSendClick();
                }
            });
        }
        if (systemShareButton != null) {
            systemShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainHandler.removeCallbacks(delayedFinish);
                    openSharePage();
                }
            });
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeActivity();
                }
            });
        }
        initViews(contentView);
        onBindViews(contentView);
        initSurface();
    }

    public void initViews(View root) {
    }

    public void onBindViews(View contentView) {
    }

    /**
     * Sizes the surface and starts the editor once the surface exists. A touch on the surface
     * goes to the tool layer first.
     */
    void initSurface() {
        mSurfaceView = getSurfaceView();
        if (mSurfaceView == null) {
            Logger2.e(TAG, "no surface view");
            return;
        }
        adjustTopBgLayout();
        mSurfaceView.getHolder().addCallback(surfaceCallback);
        // The editor draws into the view's surface once it exists; the video page plays on it from onFragmentVisible.
        setupEditor();
        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return controller != null && controller.onTouchIntercept(event.getAction());
            }
        });
    }

    /**
     * The surface sits topMargin below the top and is screen width wide; its height follows the
     * content ratio (picture) or the video ratio, at most the screen height. Example: width
     * 1080 and ratio 0.75 give 1440.
     */
    void adjustTopBgLayout() {
        ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
        if (lp == null) {
            return;
        }
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = topMargin;
        }
        float ratio = isPictureMode ? contentRatio : scaleRatio;
        if (ratio > 0 && !isHorizontal()) {
            int width = ScreenUtils.getCachedScreenWidth();
            lp.height = Math.min((int) (width / ratio), ScreenUtils.getCachedScreenHeight());
        }
        mSurfaceView.setLayoutParams(lp);
    }

    /**
     * Starts the editor server on the surface: the picture page loads its picture
     * ({@link #initEditor}), the video page its video ({@link #attachPlayer}).
     */
    void setupEditor() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        player = new EditorServerImpl(VESdkManager.INSTANCE.getFilesPath(context), mSurfaceView);
        boolean ready = isPictureMode ? initEditor(player) : attachPlayer(player);
        if (!ready) {
            return;
        }
        if (!isPictureMode) {
            player.play();
        }
        onEditorReady();
    }

    public void onEditorReady() {
        enableButtons();
        onInitEditor();
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        isPaused = false;
        if (controller != null) {
            controller.onFragmentVisible();
            if (!entered) {
                entered = true;
                controller.onFragmentEnter();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (controller != null && controller.handleKeyCode(keyCode)) {
                return true;
            }
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        mainHandler.removeCallbacks(delayedFinish);
        hideTips(0);
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    protected void closeActivity() {
        mainHandler.removeCallbacks(delayedFinish);
        onLeavePage();
        finish();
    }

    public void onLeavePage() {
        isPaused = true;
        hideTips(0);
        if (shareView != null) {
            shareView.hide();
        }
    }

    // ---- buttons and bars ----

    protected void disableButtons() {
        setButtonsClickable(false);
    }

    protected void enableButtons() {
        setButtonsClickable(true);
        if (saveButton != null) {
            saveButton.setVisibility(View.VISIBLE);
        }
        if (controller != null) {
            controller.setButtonVisible(true);
        }
    }

    private void setButtonsClickable(boolean clickable) {
        if (saveButton != null) {
            saveButton.setClickable(clickable);
        }
        if (sendButton != null) {
            sendButton.setClickable(clickable);
        }
        if (controller != null) {
            controller.setButtonsClickable(clickable);
        }
    }

    /**
     * Hides the tool layer's buttons while a save runs; {@link #enableButtons()} shows them again.
     */
    void hideAllControls() {
        if (controller != null) {
            controller.setButtonVisible(false);
        }
    }

    protected void showToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    protected void hideToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    protected void onPanelOpened() {
        hideToolbar();
    }

    protected void onPanelClosed() {
        showToolbar();
    }

    // ---- the tool layer's callbacks ----

    @Override
    public void notifyInitDone() {
        if (controller != null) {
            controller.setSourceType(sourceType);
        }
    }

    @Override
    public void notifyEditChanged() {
        edited = true;
    }

    @Override
    public void setEditingState(boolean isEditing) {
        editing = isEditing;
        int visibility = isEditing ? View.GONE : View.VISIBLE;
        if (saveButton != null) {
            saveButton.setVisibility(visibility);
        }
        if (sendButton != null) {
            sendButton.setVisibility(visibility);
        }
    }

    /**
     * The tool layer hides the page's bars while one of its panels is open.
     */
    @Override
    public void setMainVisible(boolean visible) {
        if (visible) {
            onPanelClosed();
        } else {
            onPanelOpened();
        }
    }

    @Override
    public void setTopVisible(boolean visible) {
        if (topBar != null) {
            topBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onEditAction() {
        mainHandler.removeCallbacks(delayedFinish);
    }

    /**
     * A setting of the content changed (sound, music): the page no longer closes on its own and
     * the content counts as changed.
     */
    void onBeforeClose() {
        mainHandler.removeCallbacks(delayedFinish);
        edited = true;
    }

    boolean hasUnsavedChanges() {
        return edited || (controller != null && controller.hasDecorations());
    }

    // ---- saving ----

    protected void startSavePicture() {
        doSave();
    }

    protected void doSave() {
    }

    /**
     * Marks a save as running. savedBefore keeps whether an earlier save of this content worked.
     */
    void prepareForSave() {
        savedBefore = hasSaved;
        isSaving = true;
        disableButtons();
        if (saveButton != null) {
            saveButton.startSaving();
        }
    }

    void onSaveSucceeded() {
        hasSaved = true;
        isSaving = false;
        enableButtons();
    }

    void onSaveFailed() {
        isSaving = false;
        enableButtons();
    }

    /**
     * The saved content matches the edits now.
     */
    void updateSaveState() {
        edited = false;
    }

    void resetSaving() {
        isSaving = false;
    }

    /**
     * Pauses playback, e.g. after a save.
     */
    void onPause2() {
        isPaused = true;
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Closes the page {@link #FINISH_DELAY} ms after a save, unless the user does anything
     * before; only once the page allowed it ({@link #pendingFinish}).
     */
    void finishAfterDelay() {
        if (!pendingFinish) {
            return;
        }
        mainHandler.removeCallbacks(delayedFinish);
        mainHandler.postDelayed(delayedFinish, FINISH_DELAY);
    }

    /**
     * Reports what the saved content holds: text, strokes and stickers of the tool layer, then
     * the subclass's own entries.
     */
    void collectSaveInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("文字", controller != null && controller.hasTextLayer() ? "true" : "false");
        params.put("涂鸦", controller != null && controller.hasPaintStrokes() ? "true" : "false");
        params.put("贴纸", controller != null && controller.hasEmojis() ? "true" : "false");
        addExtraParams(params);
        reportSaveInfo(params);
    }

    void onPrepare() {
        collectSaveInfo();
    }

    void addExtraParams(HashMap<String, String> params) {
    }

    void reportSaveInfo(HashMap<String, String> params) {
    }

    protected JSONObject buildReportParams(int type) {
        return buildReportJson(type);
    }

    /**
     * type: 1 save, 2 share.
     */
    protected JSONObject buildReportJson(int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("camera_ratio", isPictureMode ? cameraRatio : screenMode);
            json.put("phone_direction", isPictureMode ? phoneDirection : maxHeight);
            json.put("source", sourceType);
            json.put("style_id", loodsId);
            json.put("is_long_video", isLongVideo ? 1 : 0);
            json.put("edited", hasUnsavedChanges() ? 1 : 0);
        } catch (JSONException e) {
            Logger2.e(TAG, "build report json", e);
        }
        return json;
    }

    // ---- sharing ----

    protected void onSendClick() {
        onShareStart();
    }

    protected void onShareStart() {
        onUnused();
    }

    protected void onUnused() {
    }

    protected void sendDecorate() {
    }

    protected void openSharePage() {
        onReset();
    }

    protected void onReset() {
    }

    protected boolean isDuoshanEnabled() {
        Context context = getContext();
        return context != null && new DuoshanShare().isAvailable(context);
    }

    protected void shareToDuoshan() {
        if (isDuoshanEnabled()) {
            startDuoshanShare();
        }
    }

    protected void startDuoshanShare() {
    }

    protected ShareActionCallback createPresenter() {
        return createEditorHolder();
    }

    protected ShareActionCallback createEditorHolder() {
        return new PictureShareConfig();
    }

    /**
     * The share list: the apps installed on the device, then the system share.
     */
    List<ShareItem> getShareItems() {
        List<ShareItem> list = new ArrayList<>();
        Context context = getContext();
        if (context != null) {
            addIfInstalled(context, list, new ShareItem(R.drawable.bg_share_ins, R.string.str_ins, new InstagramConfig(), ShareType.SHARE_TYPE_INSTAGRAM), "com.instagram.android");
            addIfInstalled(context, list, new ShareItem(R.drawable.bg_share_facebook, R.string.str_facebook, new FacebookConfig(), ShareType.SHARE_TYPE_FACEBOOK), "com.facebook.katana");
            addIfInstalled(context, list, new ShareItem(R.drawable.bg_share_twitter, R.string.str_twitter, new TwitterConfig(), ShareType.SHARE_TYPE_TWITTER), "com.twitter.android");
            addIfInstalled(context, list, new ShareItem(R.drawable.bg_share_line, R.string.str_line, new LineConfig(), ShareType.SHARE_TYPE_LINE), "jp.naver.line.android");
            addIfInstalled(context, list, new ShareItem(R.drawable.bg_share_whatsapp, R.string.str_whatsapp, new WhatsAppShare(), ShareType.SHARE_TYPE_WHATSAPP), "com.whatsapp");
        }
        list.add(new ShareItem(R.drawable.bg_share_more, R.string.share_to_more, new MoreShare(), ShareType.SHARE_TYPE_DEFAULT));
        return list;
    }

    private static void addIfInstalled(Context context, List<ShareItem> list, ShareItem item, String packageName) {
        if (ShareHelper.INSTANCE.isPackageInstalled(context, packageName)) {
            list.add(item);
        }
    }

    int getShareTipRes(ShareType type) {
        return R.string.str_share_app_not_installed;
    }

    int getShareNotFoundTip(ShareType type) {
        return R.string.str_share_app_not_installed;
    }

    String getTopic() {
        return getString(R.string.str_share_topic);
    }

    String getShareDescribeText() {
        return getString(R.string.str_share_topic);
    }

    // ---- tips ----

    void showToast(int resId) {
        Context context = getContext();
        if (context != null) {
            ToastUtils.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a tip through the host, at the top or in the centre. It is posted, so a
     * {@link #hideTips(int)} before it runs drops it.
     */
    void showTips(final String tips, final int bgColor, final int duration, final boolean top) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                pendingTips.remove(this);
                if (getActivity() != null) {
                    showTips(tips, bgColor, duration, top ? Gravity.TOP : Gravity.CENTER);
                }
            }
        };
        pendingTips.add(show);
        mainHandler.post(show);
    }

    /**
     * Drops the tips not shown yet, after delay ms (at once for 0).
     */
    void hideTips(int delay) {
        Runnable hide = new Runnable() {
            @Override
            public void run() {
                for (Runnable tip : pendingTips) {
                    mainHandler.removeCallbacks(tip);
                }
                pendingTips.clear();
            }
        };
        if (delay <= 0) {
            hide.run();
        } else {
            mainHandler.postDelayed(hide, delay);
        }
    }

    // ---- hooks of the subclasses ----

    protected void loadPictureInfo(Bundle bundle) {
    }

    protected void parseArguments(Bundle bundle) {
    }

    void updateContentRatio() {
    }

    void initWatermark() {
    }

    protected void autoSavePictureIfNeeded() {
    }

    protected void onInitEditor() {
    }

    boolean initEditor(EditorServerImpl editor) {
        return false;
    }

    boolean attachPlayer(EditorServerImpl player) {
        return false;
    }

    boolean isHorizontal() {
        return false;
    }

    protected void onExtraEvent(int eventId, String musicPath, String musicType) {
    }

    abstract SurfaceView getSurfaceView();

    protected abstract int getLayoutId();

    public abstract void onPreviewCleared();

    public abstract String getEyeLevelEventId();

    public abstract String getFaceLevelEventId();

    /**
     * Counts the share targets the user picks on this page.
     */
    static class ShareTypeTracker {
        ShareType lastType;

        void track(ShareType type) {
            lastType = type;
            PageReporter.reportEvent("decorate_share_" + type.name().toLowerCase());
        }
    }
}
