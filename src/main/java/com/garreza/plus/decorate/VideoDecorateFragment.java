/*
 * Video decorating screen built on CommonDecorateFragment. It reads a DecorateVideoInfo from the
 * arguments, reads the video's size with MediaMetadataRetriever, loads the file into the
 * EditorServerImpl player and hosts a SoundDecorateFragment tool panel that reports sound toggles
 * back here. Saving and most share routes go through compileVideo, which has the player encode to
 * a target path and then calls a CompileCallback. The success and failure handlers post their view
 * changes through mainHandler and send report events. The needsPlayRestart flag is set after
 * compiles, shares and dialogs, and playVideo consumes it to resize the player before playing
 * again.
 */
package com.garreza.plus.decorate;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garreza.plus.R;
import com.garreza.plus.activity.VideoFragment.VideoFragmentListener;
import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.datareport.common.ReportChannel;
import com.garreza.plus.datareport.params.ReportParams;
import com.garreza.plus.gallery.cache.WorkerHub;
import com.garreza.plus.mc.preview.background.module.CameraBgView;
import com.garreza.plus.mc.preview.decorate.DecorateVideoInfo;
import com.garreza.plus.mc.preview.panel.module.base.filter.DefaultItemProvider;
import com.garreza.plus.share.ShareImageHelper;
import com.garreza.plus.share.ShareListView;
import com.garreza.plus.share.ShareType;
import com.garreza.plus.share.ShareView;
import com.garreza.plus.uimodule.fragment.FuFragment;
import com.garreza.plus.view.VideoProgressView;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.filestorage.FuStorageUtil;
import com.garreza.sweet.common.filestorage.IOUtil;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.plugin.camera.frag.EffectTouchReportHelper;
import com.garreza.sweet.plugin.camera.focus.VideoEncodeUtil;
import com.garreza.sweet.plugin.editor.server.EditorServerImpl;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.ltcommon.util.ClickUtils;
import com.lm.components.share.callback.DefaultShareTarget;
import com.lm.components.share.core.ShareManager;
import com.lm.components.share.core.ShareParams;
import com.lm.components.share.duoshan.DuoshanShareImpl;
import com.lm.components.share.targets.ShareTarget;
import com.lm.components.utils.ParseUtils;
import com.lm.components.utils.ToastUtils;
import com.ss.android.vesdk.VEEditor;
import com.ss.android.vesdk.VEListener;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频专用装饰界面，使用 VESDK SDK 进行实时预览和保存
 */
public class VideoDecorateFragment extends CommonDecorateFragment implements VideoFragmentListener,
        SoundDecorateFragment.SoundCallback, ShareCallback {
    static final String TAG = "FragmentDecorate.Video";

    /**
     * Sentinel for saveStartTime and saveCostTime; saveCostTime goes back to it after every
     * successful buildReportJson, so a later report that has no fresh save carries -1.
     */
    public static final int INVALID_VALUE = -1;


    /**
     * Comes from the "video_info" argument and is written back under the same key in
     * onSaveInstanceState, so a recreated fragment parses the same data.
     */
    private DecorateVideoInfo videoInfo;
    /**
     * Source video. It stays empty until parseArguments runs and then feeds player init, metadata
     * reads, encode settings and the system share.
     */
    String mVideoPath = "";
    String audioPath = "";

    /**
     * Set only by onSoundEnabledChanged; it drives the player volume, the share compiler calls,
     * the "静音" report param and ReportParams' isOriginalSound.
     */
    private boolean isMuted = false;

    private Button playButton;

    /**
     * saveStartTime is stamped in doSave and saveCostTime is derived from it in onSaveSuccess.
     */
    private long saveStartTime = INVALID_VALUE;
    private long saveCostTime = INVALID_VALUE;

    /**
     * Receives this fragment, which implements ShareCallback; cancel, onShareResult and onPrepared
     * below are those callbacks.
     */
    private ShareSession shareCompiler = new VideoShareProcessor(this);

    /**
     * mVideoDuration feeds the share progress view and the "duration" report field; clipDuration
     * is only used for the short-clip check on share.
     */
    private int mVideoDuration = 0;
    private int clipDuration = 0;

    private VideoProgressView progressDialog;
    private TextView compileContentText;

    /**
     * When true, the next playVideo resizes the player to the surface before playing, then clears
     * the flag.
     */
    private boolean needsPlayRestart = false;

    /**
     * Filled by initWatermark from the file's metadata; attachPlayer passes them to initVideo, so
     * they are still 0 if initWatermark has not run yet.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Set by onExtraEvent; a non-empty value counts as an unsaved change in hasUnsavedChanges.
     */
    String musicPath;
    private View topToolsBg = null;

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start. An existing tool fragment is reused, so this does not stack a
        // second panel.
        setupToolFragment();
        pendingFinish = true;
    }

    /**
     * Looks up the tool panel in fl_fragment_tool first so a restored fragment is kept. Otherwise
     * it creates a new one whose arguments are the decorate type, scale ratio and camera ratio
     * known at this point, and replaces the container with it. The first tab is selected either
     * way.
     */
    void setupToolFragment() {
        FragmentManager fm = getChildFragmentManager();
        controller = (SoundDecorateFragment) fm.findFragmentById(R.id.fl_fragment_tool);
        if (controller == null) {
            controller = new SoundDecorateFragment();
            final Bundle args = new Bundle();
            args.putInt("decorate_type", fragmentType);
            args.putFloat("content_ratio", scaleRatio);
            args.putInt("camera_ratio", screenMode);
            controller.setArguments(args);
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fl_fragment_tool, controller);
            ft.commit();
        }

        if (null != controller) {
            controller.selectTab(0);
        }
    }

    @Override
    void initSurface() {
        super.initSurface();
        // Only screenMode 3 combined with the CameraBgView flag moves the top tools background;
        // all other modes leave it as laid out.
        boolean needSpecailSurfaceView = screenMode == 3 && CameraBgView.getIsSpecialSurfaceViewFlagWith9To16();
        if (needSpecailSurfaceView) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topToolsBg.getLayoutParams();
            layoutParams.topMargin = CameraBgView.getSurfaceViewMarginTopWith9To16();
            // Height is the white top area minus the surface's top margin. For example, 120 minus
            // 150 gives -30, which the next check clamps to 0.
            layoutParams.height = CameraBgView.getWhiteTopBgHeight() - CameraBgView.getSurfaceViewMarginTopWith9To16();
            if (layoutParams.height < 0) {
                layoutParams.height = 0;
            }
            topToolsBg.setLayoutParams(layoutParams);
            topToolsBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already 0 while the base class's onCreate
        // runs.
        fragmentType = 0;
        super.onCreate(savedInstanceState);

    }

    @Override
    @SuppressWarnings("ConstantConditions")
    protected void parseArguments(Bundle bundle) {
        // Without "video_info" the method returns at once and every field keeps its default,
        // including the empty mVideoPath.
        videoInfo = bundle.getParcelable("video_info");
        if (videoInfo == null)
            return;


        // The phone direction is kept in maxHeight. It is later sent as "phoneDirection" to
        // ShareImageHelper and passed to VideoInfoReporter.
        maxHeight = videoInfo.getPhoneDirection();
        rotation = videoInfo.getOrigDegress();
        screenMode = videoInfo.getCameraRatio();
        topMargin = videoInfo.getTopMargin();
        bottomMargin = videoInfo.getBottomMargin();

        loodsId = videoInfo.getStyleId();
        // A style id of 0 falls back to the id DefaultItemProvider has selected for 15.
        if (loodsId == 0) {
            loodsId = DefaultItemProvider.getInstance().getSelectedId(15);
        }

        isLongVideo = videoInfo.isLongVideo();

        mVideoPath = videoInfo.getVideoPath();
        audioPath = videoInfo.getAudioPath();
        mVideoDuration = videoInfo.getDuration();
        clipDuration = videoInfo.getDurationMills();
        surfaceHeightPx = videoInfo.getPreviewH();
        // All fields are assigned before this check. A missing file finishes the screen but does
        // not stop the caller.
        if (!IOUtil.fileExists(mVideoPath)) {
            finish();
        }
    }

    @Override
    boolean attachPlayer(EditorServerImpl player) {
        // A nonzero initVideo result counts as failure: the user gets a toast, closeActivity
        // pauses the player and closes, and false goes back to the base.
        if (player.initVideo(mVideoPath, audioPath, videoWidth, videoHeight,
                VEEditor.VIDEO_RATIO.VIDEO_OUT_RATIO_ORIGINAL) != 0) {
            Toast.makeText(getContext(), getString(R.string.str_file_breakdown), Toast.LENGTH_SHORT).show();
            closeActivity();
            Logger2.errorFormat(TAG, "init video editor failed, path:%s, width:%d, height:%d",
                    mVideoPath, videoWidth, videoHeight);
            return false;
        }
        return true;
    }

    @Override
    SurfaceView getSurfaceView() {
        return rootLayout.findViewById(R.id.sv_decorate_video);
    }

    @Override
    protected void disableButtons() {
        super.disableButtons();
        // The play button is locked together with the base buttons while saving; enableButtons
        // also restores the tool panel's alpha to 1.
        playButton.setEnabled(false);
    }

    @Override
    protected void enableButtons() {
        super.enableButtons();
        playButton.setEnabled(true);
        if (controller != null) {
            controller.setButtonsAlpha(1);
        }
    }

    @Override
    protected void onShareStart() {
        // Starting a share runs the same report-and-show-share-view path as onUnused.
        onUnused();
    }

    @Override
    protected ShareActionCallback createEditorHolder() {
        return new VideoShareConfig(isLongVideo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onInitEditor() {
        if (ClickUtils.INSTANCE.isFastClick("save_video")) {
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Video info is reported before the base class inflates the view.
        reportVideoInfo();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("video_info", videoInfo);
        // isSaving is stored so the saving state is kept when the fragment is recreated.
        outState.putBoolean("is_video_save", isSaving);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initViews(View root) {
        playButton = root.findViewById(R.id.btn_play);
        topToolsBg = root.findViewById(R.id.view_top_tools_bg);

        // The wallpaper red point is shown only when stored key 199 is 1, which is also its
        // default, so it shows until something writes another value.
        final int showWpRedPoint = KeyValueStore.getInstance().getInt(199, 1);
        if (showWpRedPoint == 1) {
            wallpaperRedPoint.setVisibility(View.VISIBLE);
        }
    }


    Bitmap getCoverBitmap() {
        // The share cover comes from the tool panel's decorate bitmap and is null when no panel
        // exists.
        return controller != null ? controller.createDecorateBitmap() : null;
    }

    /**
     * Called from the compile error callback. The cost is reset before reporting, and resetSaving
     * runs here, while all view work is posted to mainHandler.
     */
    void onSaveFailed() {
        Logger2.info(TAG, "save video fail");
        saveCostTime = INVALID_VALUE;
        reportSaveResult(false);
        isPaused = false;
        resetSaving();

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The fragment may be detached by the time the runnable runs, and the posted work
                // needs the activity and resources.
                if (getActivity() == null) {
                    return;
                }

                enableButtons();
                hideTips(0);
                showTips(getString(R.string.str_save_failed), getResources().getColor(R.color.red),
                        2000, false);
                loadingIndicator.hide();
                saveButton.setSaved(false);
            }
        });

        // Save and next become clickable again 500 ms after the failure, in a separate post from
        // the button re-enable above.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }

                saveButton.setClickable(true);
                nextButton.setClickable(true);
            }
        }, 500);
    }

    /**
     * Cost is now minus saveStartTime; a start of 1000 and a finish at 3500 give 2500, which
     * buildReportJson sends as save_time. The file is added to the MediaStore on the calling
     * thread, before the UI post. compileForSave always passes autoShare false.
     */
    protected void onSaveSuccess(final String filePath, final boolean autoShare) {
        Logger2.infoFormat(TAG, "save video success, filePath:%s", filePath);
        saveCostTime = System.currentTimeMillis() - saveStartTime;
        Logger2.infoFormat(TAG, "save video cost %d", saveCostTime);
        reportSaveResult(true);
        isPaused = false;
        isSaving = true;

        IOUtil.insertVideoToMediaStore(AppContextHolder.getInstance().getContext().getContentResolver(), filePath);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }

                // On the main thread this pauses, hides the tips after 1000 ms and, if the save
                // button exists, marks it saved and schedules the delayed finish.
                onPause2();
                hideTips(1000);

                if (saveButton != null) {
                    loadingIndicator.hide();
                    saveButton.setVisibility(View.VISIBLE);
                    saveButton.setSaved(true);
                    nextButton.setClickable(true);
                    finishAfterDelay();
                    if (autoShare)
                        saveButton.setShareHighlight(true);
                }

                // The "saved, press back" tip is shown only when a path came back.
                if (!ParseUtils.isEmpty(filePath)) {
                    showTips(getString(R.string.str_save_success_click_back),
                            getResources().getColor(R.color.black), 2000, true);

                }

            }
        });


    }

    /**
     * After the share view is shown, next and save become clickable again, undoing onUnused's lock
     * on next. A detached fragment returns early and leaves them locked.
     */
    void shareVideo(String filePath) {
        if (getActivity() == null) {
            return;
        }
        showShareView(getCoverBitmap(), filePath);
        nextButton.setClickable(true);
        saveButton.setClickable(true);
    }

    /**
     * The stub is inflated and the click listener attached only on the first call; later calls
     * just show the same ShareView.
     */
    void showShareView(Bitmap coverBitmap, final String videoPath) {
        if (shareView == null) {
            shareView = (ShareView) ((ViewStub) rootLayout.findViewById(R.id.stub_share_view))
                    .inflate();
            shareView.setShareItemList(getShareItems());
            shareView.setShareClickListener(new ShareListView.OnShareClickListener() {
                @Override
                public void onShareClick(final ShareType shareType, final ShareTarget shareTarget) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // The click handler checks the fragment's mVideoPath, not the path passed to
                    // this method.
                    if (TextUtils.isEmpty(mVideoPath)) {
                        return;
                    }
                    File dir = new File(Constants.volatileCacheDir);
                    if (!dir.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        dir.mkdirs();
                    }
                    // Every share compiles to the same fixed file in the volatile cache dir, so
                    // each share overwrites the previous one.
                    final String sharePath = Constants.volatileCacheDir + File.separator + "share.mp4";
                    // The Runnable is built and run at once on the click thread; its activity
                    // check repeats the outer one.
                    Runnable action = new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            // TIKTOK is checked with DefaultShareTarget.isSupported(activity, 2)
                            // and returns silently. Every other type asks its ShareTarget and
                            // shows a not-found toast when unavailable.
                            if (shareType == ShareType.SHARE_TYPE_TIKTOK) {
                                if (!DefaultShareTarget.isSupported(getActivity(), 2)) {
                                    return;
                                }
                            } else if (!shareTarget.isAvailable(getActivity())) {
                                showToast(getShareNotFoundTip(shareType));
                                return;
                            }
                            shareTypeTracker.track(shareType);
                            if (shareType == ShareType.SHARE_TYPE_AWEME
                                    || shareType == ShareType.SHARE_TYPE_TIKTOK
                                    || shareType == ShareType.SHARE_TYPE_DEFAULT) {
                                // Only AWEME and TIKTOK have the length check; DEFAULT skips it. A
                                // clipDuration of 3500 is rejected with a toast, while 3501 goes
                                // on to compile.
                                if (clipDuration <= 3500
                                        && (shareType == ShareType.SHARE_TYPE_AWEME || shareType == ShareType.SHARE_TYPE_TIKTOK)) {
                                    ToastUtils.makeText(getContext(),
                                            getString(R.string.str_douyin_share_video_too_short),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The success callback repeats the length check, then uses
                                // getTopic as the title for AWEME and TIKTOK and an empty title
                                // for DEFAULT. The compile error callback does nothing, so a
                                // failed compile shows nothing on this path.
                                compileVideo(sharePath, new CompileCallback() {
                                    @Override
                                    public void onCompileSuccess(String filePath) {
                                        String title = "";
                                        if (shareType == ShareType.SHARE_TYPE_AWEME || shareType == ShareType.SHARE_TYPE_TIKTOK) {
                                            if (clipDuration <= 3500) {
                                                ToastUtils.makeText(getContext(),
                                                        getString(R.string.str_douyin_share_video_too_short),
                                                        Toast.LENGTH_SHORT).show();
                                                return;
                                            }

                                            title = getTopic();
                                        }
                                        // The shared file is sharePath, the same path compileVideo
                                        // hands back.
                                        ShareParams params = ShareParams.createWithImageUrl((Activity) getActivity(),
                                                sharePath,
                                                title, "", (Bitmap) null, (String) null);
                                        shareTarget.shareVideo(params);
                                    }

                                    @Override
                                    public void onCompileError2() {
                                    }
                                });
                            } else {
                                // Every other share type goes through shareCompiler and the
                                // progress view instead of compileVideo.
                                shareToPlatform(shareType, shareTarget, sharePath);
                            }
                        }
                    };

                    action.run();
                }
            });
        }
        shareView.show();
    }

    /**
     * These three types are handled by the intent or guide branch in shareOrSendIntent instead of
     * ShareTarget.shareVideo.
     */
    private boolean isWechatChannel(ShareType shareType) {
        return shareType == ShareType.SHARE_TYPE_WECHAT || shareType == ShareType.SHARE_TYPE_TECENTQQ || shareType == ShareType.SHARE_TYPE_WECHATTIMELINE;
    }

    /**
     * When shareCompiler.requestPermission(isMuted) returns false, the progress view runs and
     * shareCompiler.startShare produces the file, and sharing happens in the progress onFinish.
     * When it returns true, the file already held by shareCompiler is shared at once.
     */
    private void shareToPlatform(ShareType shareType, ShareTarget shareTarget, final String filePath) {
        final String title = getActivity().getString(R.string.share_video_title);
        final String compileText = getString(R.string.video_generate);
        if (!shareCompiler.requestPermission(isMuted)) {
            // The progress stub is inflated and compileContentText looked up only once; later
            // shares reuse them.
            if (progressDialog == null) {
                ((ViewStub) rootLayout.findViewById(R.id.vs_progress)).inflate();
                progressDialog = new VideoProgressView(getActivity());
                progressDialog.setParentView(rootLayout.findViewById(R.id.rl_progress));
                progressDialog.init();
                compileContentText = rootLayout.findViewById(R.id.tv_video_compile_content);
            }
            // A new listener replaces the old one on each share, so onFinish always acts on the
            // current shareType and target.
            progressDialog.setProgressListener(new VideoProgressView.ProgressListener() {
                @Override
                public void onProgress(int process) {
                    // Shows the generating label followed by the percentage, for example the label
                    // and then "45%".
                    compileContentText.setText(String.format(Locale.getDefault(), "%s%s", compileText,
                            process + "%"));
                }

                @Override
                public void onFinish() {
                    progressDialog.hide();
                    shareOrSendIntent(shareType, title, shareTarget);
                    // After sharing, shareCompiler's output file is passed to
                    // FuStorageUtil.scanFile.
                    FuStorageUtil.scanFile(shareCompiler.getFilePath());
                }
            });
            // The progress view is driven by mVideoDuration, not by real compile progress;
            // startShare is called right after it.
            progressDialog.startProgress(mVideoDuration);

            shareCompiler.startShare(player, shareTarget, filePath, mVideoPath, isMuted, rotation);
        } else {
            shareCompiler.setShowProgress(isMuted);
            shareOrSendIntent(shareType, title, shareTarget);
        }
    }

    private void shareOrSendIntent(ShareType shareType, String title, ShareTarget shareTarget) {
        Activity activity = getActivity();
        // If the fragment is detached or hidden, the share is dropped without a message.
        if (activity == null || !isAdded() || !isFragmentVisible())
            return;

        if (isWechatChannel(shareType)) {
            // The timeline type only shows the guide dialog. The other two channel types start the
            // intent built by ShareHelper for the compiled file.
            if (shareType == ShareType.SHARE_TYPE_WECHATTIMELINE) {
                showWechatGuide();
            } else {
                startActivity(ShareHelper.INSTANCE.createShareIntent(shareType, shareCompiler.getFilePath()));
            }
        } else {
            // Other targets get the compiled file, the title, the subtitle string, and
            // shareCompiler's thumbnail and title.
            shareTarget.shareVideo(ShareParams.createWithImageUrl(getActivity(),
                    shareCompiler.getFilePath(),
                    title,
                    activity.getString(R.string.share_video_subtitle),
                    shareCompiler.getThumbnail(), shareCompiler.getTitle()));
        }
    }

    /**
     * The dialog's dismiss callback sets the restart flag and resumes playback, so the player is
     * resized when the user comes back.
     */
    private void showWechatGuide() {
        ShareGuideDialog dialog = new ShareGuideDialog();
        dialog.setListener(new GuideListener() {
            @Override
            public void onGoToApp(ShareGuideDialog dialog) {
                dialog.dismiss();
                // Starts the launcher activity of the package named in the ComponentName as a new
                // task.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setComponent(cmp);
                startActivity(intent);
            }

            @Override
            public void onCancel(ShareGuideDialog dialog) {
                showToast(R.string.share_cancel);
                dialog.dismiss();
            }

            @Override
            public void dismiss() {
                needsPlayRestart = true;
                playVideo();
            }
        });
        dialog.show(getFragmentManager(), "shareGuide");
    }

    @Override
    protected boolean isDuoshanEnabled() {
        // Long videos never get the Duoshan share; short ones follow the base class rule.
        return !isLongVideo && super.isDuoshanEnabled();
    }


    /**
     * Hidden fragments do nothing. Otherwise it locks buttons, marks the screen paused, stamps the
     * start time and pauses the player before compiling. Control overlays are hidden only when the
     * save button exists.
     */
    @Override
    protected void doSave() {
        Logger2.info(TAG, "start save video");
        if (!isFragmentVisible()) {
            return;
        }
        disableButtons();

        isPaused = true;
        saveStartTime = System.currentTimeMillis();
        PageReporter.reportEvent("video_decorate_save");
        this.player.pause();
        if (saveButton != null) {
            loadingIndicator.show();
            saveButton.startSaving();
            hideAllControls();
        }

        String timeString = IOUtil.generateFileName();
        final String savePath = IOUtil.getSavePath(true);
        ParseUtils.mkdirs(savePath);
        // A save dir D and generated name N become D/N, and compileForSave adds ".mp4", giving
        // D/N.mp4.
        compileForSave(savePath + "/" + timeString);

    }

    /**
     * Routes compile success to onSaveSuccess without auto-share and compile failure to
     * onSaveFailed.
     */
    void compileForSave(final String filePath) {
        compileVideo(filePath + ".mp4", new CompileCallback() {
            @Override
            public void onCompileSuccess(String filePath) {
                Logger2.infoFormat(TAG, "save video onLoadAudioInfosSuccess:%s", filePath);
                onSaveSuccess(filePath, false);
            }

            @Override
            public void onCompileError2() {
                onSaveFailed();
            }
        });
    }

    private boolean isCoverMissing(Bitmap cover) {
        return (cover == null) && ParseUtils.isEmpty(musicPath) && !isMuted;
    }

    @Override
    protected void onUnused() {
        // This buildReportJson call resets saveCostTime. The long-video event is built by a second
        // call, so its save_time is always -1.
        JSONObject json = buildReportJson(2);
        String saveFilePath = json.toString();
        if (isLongVideo) {
            PageReporter.reportJsonEvent("long_video_enter_share_page", buildReportJson(2), ReportChannel.TOUTIAO);
        } else {
            PageReporter.reportJsonEvent("video_enter_share_page", json, ReportChannel.TOUTIAO);
            PageReporter.reportEvent("video_decorate_send");
        }
        // Next stays unclickable until shareVideo finishes showing the share view.
        nextButton.setClickable(false);
        // Stored key 20198 is cleared on every share entry, and 20237 only for videos that are not
        // long.
        KeyValueStore.getInstance().setInt(20198, 0);
        if (!isLongVideo) {
            KeyValueStore.getInstance().setInt(20237, 0);
        }
        shareVideo(saveFilePath);
    }


    /**
     * Unlike onUnused, this sends the short-video event even for long videos. It builds
     * shareManager only once, from the phone direction and rotation, and then opens the system
     * share.
     */
    @Override
    protected void onReset() {
        PageReporter.reportJsonEvent("video_enter_share_page", buildReportJson(2), ReportChannel.TOUTIAO);
        KeyValueStore.getInstance().setInt(20198, 0);
        if (!isLongVideo) {
            KeyValueStore.getInstance().setInt(20237, 0);
        }
        if (shareManager == null) {
            Bundle args = new Bundle();
            args.putInt("phoneDirection", maxHeight);
            args.putInt("phoneOrigDegress", rotation);
            shareManager = ShareImageHelper.create(args);
        }

        openSystemShare();
    }

    /**
     * The system share sends the original mVideoPath as video/mp4, not a compiled copy with the
     * decorations.
     */
    private void openSystemShare() {
        final String mimeType = "video/mp4";
        ShareImageHelper.startShareActivity(getContext(), mVideoPath, mimeType);
    }

    @Override
    protected void closeActivity() {
        // The player is paused before the base class closes the screen.
        player.pause();
        super.closeActivity();
    }

    @Override
    protected void onFragmentInvisible(FuFragment who) {
        Logger2.info(TAG, "onFragmentInVisible");
        player.pause();
        super.onFragmentInvisible(who);
    }

    @Override
    protected void onFragmentVisible() {
        Logger2.info(TAG, "onFragmentVisible");
        super.onFragmentVisible();
        // Becoming visible always resumes playback; playVideo returns early while there is no
        // surface.
        playVideo();
    }

    @Override
    protected void showToolbar() {
        super.showToolbar();
    }

    @Override
    protected void hideToolbar() {
        super.hideToolbar();
    }

    @Override
    public void onVideoReady() {
        // The play button is shown only after the player reports the video is ready; ending or
        // releasing hides it again.
        playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVideoEnded() {
        playButton.setVisibility(View.GONE);
    }

    @Override
    public void released() {
        playButton.setVisibility(View.GONE);
    }

    @Override
    boolean hasUnsavedChanges() {
        // A chosen music path counts as unsaved even when the base class finds no other changes.
        return !ParseUtils.isEmpty(musicPath) || super.hasUnsavedChanges();
    }

    @Override
    void addExtraParams(HashMap<String, String> param) {
        // "无" is written for music only when there is no tool panel; the mute state and duration
        // are always added.
        if (null == controller) {
            param.put("音乐", "无");
        }
        param.put("静音", isMuted ? "true" : "false");
        // Duration is divided by 1000 and rounded, so 12600 becomes "13s" and 12400 becomes "12s".
        int videoDuration = Math.round(ScreenUtils.getVideoDuration(mVideoPath) / 1000.0f);
        param.put("视频时长", videoDuration + "s");
        PageReporter.reportMapEvent("decorate_save_video_infoV2", param, new ReportChannel[0]);
    }

    /**
     * Despite its name, this reads the video's width and height and sets scaleRatio to width over
     * height, for example 1080 / 1920 = 0.5625. A missing metadata value makes Integer.valueOf
     * throw, and the ratio falls back to screen width over screen height.
     */
    @Override
    void initWatermark() {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(mVideoPath);
            videoWidth = Integer.valueOf(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.valueOf(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            scaleRatio = (float) videoWidth / (float) videoHeight;
        } catch (Exception e) {
            Logger2.info(TAG, "load video info onPreviewAudioFailed");
            scaleRatio = ScreenUtils.getCachedScreenWidth()
                    / ScreenUtils.getCachedScreenHeight();
        } finally {
            // release is wrapped on its own so a failing release cannot hide the outcome above.
            try {
                media.release();
            } catch (Exception ignored) {
            }
        }

    }

    void reportVideoInfo() {
        VideoInfoReporter.report("", maxHeight, true, mVideoPath);
    }

    @Override
    public void onOriginalSoundChanged(boolean isChecked) {
        // Checking pauses playback and unchecking resumes it; onBeforeClose runs in both cases.
        if (isChecked) {
            player.pause();
        } else {
            playVideo();
        }
        onBeforeClose();
    }

    @Override
    public void onSoundEnabledChanged(boolean isChecked) {
        isMuted = isChecked;
        if (isMuted) {
            // Muting sets the third volume argument to 0 and unmuting sets it to 1; the first two
            // stay 0.
            player.setVolume(0, 0, 0);
        } else {
            player.setVolume(0, 0, 1);
        }
        onBeforeClose();
    }

    @Override
    protected void onExtraEvent(int eventId, String musicPath, String musicType) {
        // An empty music path disables and deselects sound in the panel, and any other path
        // enables and selects it. musicPath is stored even when there is no panel.
        if (controller != null) {
            if (ParseUtils.isEmpty(musicPath)) {
                ((SoundDecorateFragment) controller).setSoundEnabled(false);
                ((SoundDecorateFragment) controller).setSoundSelected(false);
            } else {
                ((SoundDecorateFragment) controller).setSoundEnabled(true);
                ((SoundDecorateFragment) controller).setSoundSelected(true);
            }
        }
        this.musicPath = musicPath;

    }


    /**
     * Long videos send long_video_save and, on failure, also long_video_save_failed with the same
     * JSON. Short videos call onPrepare first, and their failure event comes from a fresh
     * buildReportJson, whose save_time is already -1.
     */
    private void reportSaveResult(boolean success) {
        if (isLongVideo) {
            JSONObject jsonObject = buildSaveReport(success);
            PageReporter.reportJsonEvent("long_video_save", jsonObject, ReportChannel.TOUTIAO);
            if (!success) {
                PageReporter.reportJsonEvent("long_video_save_failed", jsonObject, ReportChannel.TOUTIAO);
            }
        } else {
            onPrepare();
            PageReporter.reportJsonEvent("video_save_video", buildSaveReport(success), ReportChannel.TOUTIAO);
            if (!success) {
                PageReporter.reportJsonEvent("video_save_video_failed", buildReportJson(2), ReportChannel.TOUTIAO);
            }
        }
    }

    /**
     * The failure case forces save_time to -1 and appends the sticker data again on top of what
     * buildReportJson already added.
     */
    private JSONObject buildSaveReport(boolean success) {
        JSONObject report = buildReportJson(2);
        if (!success) {
            try {
                report.put("save_time", -1);
                report = EffectTouchReportHelper.appendStickerToJson(report);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return report;
    }

    /**
     * The shared ReportParams flag is set before the base JSON is built, "0" when muted and "1"
     * otherwise. saveCostTime is reset only if every put succeeds, so an exception leaves the old
     * cost for the next report.
     */
    @Override
    protected JSONObject buildReportJson(int type) {
        ReportParams.getVideoParams().isOriginalSound = isMuted ? "0" : "1";
        JSONObject json = super.buildReportJson(type);
        try {
            json.put("save_time", saveCostTime);
            json.put("duration", mVideoDuration);
            json = EffectTouchReportHelper.appendStickerToJson(json);
            saveCostTime = INVALID_VALUE;
        } catch (Exception exception) {
            Logger2.error(TAG, "error at collectBaseReportData :" + exception.getMessage());
        }
        return json;
    }

    @Override
    public void setEditingState(boolean state) {
        super.setEditingState(state);
    }

    @Override
    public void cancel() {
        // Cancelling hides the progress view and marks the player for a resize on the next
        // playVideo.
        progressDialog.hide();
        needsPlayRestart = true;
    }

    @Override
    public void onShareResult(ShareTarget shareTarget, String filePath, String shareUrl, Bitmap shareBitmap) {
        // The progress view is told to finish, and playback is marked for a resize on the next
        // playVideo.
        progressDialog.finish();
        needsPlayRestart = true;
    }

    @Override
    public void onPrepared() {
        needsPlayRestart = true;
        // The failure text and stop are posted to the main thread.
        mainHandler
                .post(new Runnable() {
                    @Override
                    public void run() {
                        // Both views are touched inside the posted runnable on the main thread.
                        compileContentText.setText(R.string.video_generate_failure);
                        progressDialog.stop();
                    }
                });
    }

    /**
     * Reads width, height and duration; any read failure leaves width and height at 0, which ends
     * in the share-failed toast below.
     */
    @Override
    protected void startDuoshanShare() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int width = 0;
        int height = 0;
        long duration = 0;
        try {
            retriever.setDataSource(mVideoPath);
            width = Integer.parseInt(retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.parseInt(retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            duration = Long.parseLong(retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            Logger2.info(TAG, "get video info failed");
        } finally {
            // The retriever is released whether or not the reads succeeded (release() declares
            // IOException from API 29 on).
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }

        if (mVideoPath == null || width <= 0 || height <= 0) {
            notifyShareFailed();
            return;
        }
        Logger2.info(TAG, "duoshan share video");
        // Compiles to a new file from IOUtil.createVideoFile in the volatile cache dir and hands
        // it to DuoshanShareImpl. A compile error does nothing.
        compileVideo(IOUtil
                .createVideoFile(Constants.volatileCacheDir)
                .getAbsolutePath(), new CompileCallback() {
            @Override
            public void onCompileSuccess(String filePath) {
                ShareManager.ShareParamsBuilder builder = new ShareManager.ShareParamsBuilder();
                builder.setFilePath(filePath);
                new DuoshanShareImpl().shareVideo(builder.build());
            }

            @Override
            public void onCompileError2() {
            }
        });
    }

    /**
     * The toast is posted to the main thread and skipped if the fragment has lost its activity by
     * then.
     */
    private void notifyShareFailed() {
        Logger2.info(TAG, "shareDuoShanListener receive onFialed");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                showToast(R.string.share_failure);
            }
        });
    }

    /**
     * Without a surface nothing plays. With the restart flag set, it first resizes to the stored
     * surface size if both sides are positive, otherwise to the view's current size; a
     * surfaceWidth of 0 falls back to the view.
     */
    void playVideo() {
        if (mSurfaceView == null) {
            return;
        }

        if (needsPlayRestart) {
            this.needsPlayRestart = false;
            if (this.surfaceWidth > 0 && surfaceHeight > 0) {
                this.player.resize(this.surfaceWidth, this.surfaceHeight);
            } else {
                this.player.resize(mSurfaceView.getWidth(), mSurfaceView.getHeight());
            }
        }

        this.player.play();
    }

    void compileVideo(final String path, final CompileCallback callback) {
        // The stored rotation is normalized first, and the encode settings are built from that
        // value and the source file.
        int rotation = ParseUtils.normalizeRotation(this.rotation);
        player.compile(path, null
                , VideoEncodeUtil.INSTANCE.buildEncodeSettings(rotation, mVideoPath),
                new VEListener.VEEditorCompileListener() {
                    @Override
                    public void onCompileProgress(float v) {
                    }

                    // On error playback resumes before the callback runs, so onSaveFailed finds
                    // the preview already playing.
                    @Override
                    public void onCompileError(int i, int i1, float v, String msg) {
                        needsPlayRestart = true;
                        playVideo();
                        callback.onCompileError2();
                        Logger2.infoFormat(TAG, "save video failed:%s", msg);
                    }

                    // On success only the restart flag is set; playback is not resumed here, and
                    // the callback receives the requested path.
                    @Override
                    public void onCompileDone() {
                        Logger2.infoFormat(TAG, "save video onLoadAudioInfosSuccess:%s", path);
                        needsPlayRestart = true;
                        callback.onCompileSuccess(path);
                    }
                });
    }

    /**
     * Result of one compileVideo call; exactly one of the two methods is called per compile.
     */
    interface CompileCallback {
        void onCompileSuccess(String filePath);

        void onCompileError2();
    }

    @Override
    public void onPreviewCleared() {

    }

    @Override
    boolean isHorizontal() {
        // Always true for this video screen, whatever the video's size.
        return true;
    }

    @Override
    public String getEyeLevelEventId() {
        return "1302_save_video_decorate_eye_level";
    }

    @Override
    public String getFaceLevelEventId() {
        return "1304_save_video_decorate_face_level";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_decorate_video;
    }
}
