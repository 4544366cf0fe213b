/*
 * An activity that hosts a ThumbPreviewUI fragment and forwards its launch options from the
 * intent. onCreate initialises WorkerHub before handing the intent's source and media query types
 * to its executor, then posts a delayed event. onStart builds the fragment from intent extras only
 * if the container holds none yet. The back key and the fragment's quit callback share one exit
 * path: optionally start a follow-up activity, cancel pending worker requests, and finish with the
 * anim_down_out exit animation. onDestroy releases WorkerHub and removes the pending event task.
 */
package com.garreza.plus.gallery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.MessageQueue;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.datareport.common.ReportChannel;
import com.garreza.plus.gallery.R;
import com.garreza.plus.gallery.cache.MediaItems;
import com.garreza.plus.gallery.cache.WorkerHub;
import com.garreza.plus.uimodule.fragment.TipsHostActivity;
import com.garreza.sweet.common.app.FeatureSwitch;
import com.garreza.sweet.common.event.RemoveCameraViewEvent;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.utils.Logger2;
import com.camera.beauty.plus.photoeditor.sweetcam.CenterAds;
import com.lm.components.utils.StatusBarUtil;

import java.util.List;

public final class GalleryPick extends TipsHostActivity implements GalleryItemSource, ThumbPreviewUI.QuitListener {
    static final String TAG = "GalleryEntryUI";
    /*
    @max_select_count:最大可选数
    @get_path_mode: 是否只需要图片的路径而不需要返回uri
    @crop_mode: 是否是裁剪模式
    @crop_save_folder: 裁剪模式的保存路径
    @enter_page: 从哪个界面进入相册
    @folder_name：需要显示的相册的名称
     */
    public static final int REQUEST_CAMERA = 10001;

    /**
     * Assigned in onStart. Before that, onKeyDown skips it and getItems returns null.
     */
    ThumbPreviewUI fragment;

    int count;

    /**
     * Read from the intent in initQueryParams, each defaulting to 3. Only the media type is also
     * passed into the fragment arguments.
     */
    int querySourceType;

    int queryMediaType;

    ViewStub chooseTypeStub;

    Button cameraButton;

    Button galleryButton;

    /**
     * Handed to WorkerHub.release in onDestroy.
     */
    boolean skipSaveOnDestroy = false;
    /**
     * Read from the intent in initQueryParams, so it must be set before onStart copies it into the
     * fragment arguments.
     */
    boolean goToBrushPage = false;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_gallery_entry;
    }

    @Override
    protected void initContent(FrameLayout container, Bundle savedInstanceState) {
        if (getIntent() != null) {
            getIntent().getBooleanExtra("send_to_sns_decorate", false);
        }
    }

    void initChooseTypeView() {
        chooseTypeStub = (ViewStub) findViewById(R.id.vs_gallery_choose_publish_type);
        // Inflates only while the stub is found and the buttons are not yet bound, so repeated
        // calls do not inflate twice.
        if (chooseTypeStub != null && cameraButton == null && galleryButton == null) {
            chooseTypeStub.inflate();
            cameraButton = (Button) findViewById(R.id.btn_choose_publish_type_camera);
            galleryButton = (Button) findViewById(R.id.btn_choose_publish_type_gallery);

            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_gallery_root_container);
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
            // Places the fragment container above the inflated button bar, so the bar takes its
            // own space instead of overlapping the grid.
            rlParams.addRule(RelativeLayout.ABOVE, R.id.ll_choose_publish_type);
            relativeLayout.setLayoutParams(rlParams);

            cameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageReporter.legacyReportChannel("click_publish_page_camera",
                            ReportChannel.TOUTIAO);
                    Intent intent = new Intent();
                    // Launches the camera screen by explicit package and class name. A RESULT_OK
                    // reply closes this activity in onActivityResult.
                    intent.setClassName("com.garreza.sweet", "com.garreza.sweet.sns.upload.SnsCameraActivity");
                    startActivityForResult(intent, REQUEST_CAMERA);
                }
            });
        }
    }

    private class IdleReportHandler implements MessageQueue.IdleHandler {
        @Override
        public boolean queueIdle() {
            RemoveCameraViewEvent removeCameraViewEvent = new RemoveCameraViewEvent();
            EventCenter.getInstance().post(removeCameraViewEvent);
            return false;
        }
    }

    private Handler mHandler = null;
    private Runnable reportTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CenterAds.loadAndRunads(this, "GalleryPick");
        Logger2.info(TAG, "on create");
        super.onCreate(savedInstanceState);
        // WorkerHub must be initialised before initQueryParams, which calls its executor.
        WorkerHub.initialize();
        initQueryParams();

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        showStatusBar(this);

        if (FeatureSwitch.isEnabled()) {
            StatusBarUtil.setImmersive(this, false);
        }


        mHandler = new Handler();
        reportTask = new DelayedReportTask();
        // RemoveCameraViewEvent is posted 300 ms after creation. onDestroy removes the task if it
        // has not run yet.
        mHandler.postDelayed(reportTask, 300);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (FeatureSwitch.isEnabled()) {
            StatusBarUtil.onFocusChanged(this, hasFocus);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // After a configuration change the fragment manager has already restored the fragment in
        // the container, so a new one is only built when none is found.
        fragment = (ThumbPreviewUI) getSupportFragmentManager().findFragmentById(R.id.rl_gallery_root_container);
        if (fragment == null) {
            Bundle args = new Bundle();

            args.putBoolean("crop_mode", getIntent().getBooleanExtra("crop_mode", false));
            args.putBoolean("get_path_mode", getIntent().getBooleanExtra("get_path_mode", false));
            args.putBoolean("send_to_sns_decorate", getIntent().getBooleanExtra("send_to_sns_decorate", false));
            args.putString("send_bin_string", getIntent().getStringExtra("send_bin_string"));
            // The defaults apply when the caller omits an extra: effectively unlimited selection
            // (100000), business type 0 and clip type 0.
            args.putInt("max_select_count", getIntent().getIntExtra("max_select_count", 100000));
            args.putBoolean("send_raw_image", getIntent().getBooleanExtra("send_raw_image", false));
            args.putInt("query_media_type", queryMediaType);
            args.putInt("query_biz_type", getIntent().getIntExtra("query_biz_type", 0));

            // crop_save_folder is only put when present, so the fragment can tell an absent folder
            // from one given as null.
            if (getIntent().hasExtra("crop_save_folder")) {
                args.putString("crop_save_folder", getIntent().getStringExtra("crop_save_folder"));
            }
            args.putString("folder_name", getIntent().getStringExtra("folder_name"));
            args.putString("enter_page", getIntent().getStringExtra("enter_page"));
            args.putInt("clipType", getIntent().getIntExtra("clipType", 0));
            args.putBoolean("go_to_brush_page", goToBrushPage);

            // getExtras is null when the intent carries no extras. resourceId is then left out
            // instead of throwing.
            if (getIntent().getExtras() != null)
                args.putString("resourceId", getIntent().getExtras().getString("resourceId"));

            fragment = new ThumbPreviewUI();
            fragment.setArguments(args);
            fragment.setInScreen(true);
            fragment.setFragmentVisible();
            // The fragment is told it is on screen and visible and that its own back handling is
            // off. The activity's onKeyDown still offers it each key first.
            fragment.setBackKeyEnabled(false);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.rl_gallery_root_container, fragment);
            ft.commit();
        }
    }

    @Override
    protected boolean requiresAccount() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger2.debugFormat(TAG, "on new intent, #0x%x", hashCode());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets first refusal on every key. Only if it declines does back run the
        // shared exit path.
        if (fragment != null && fragment.onKeyDown(keyCode, event)) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            launchJumpIntent();
            WorkerHub.getHandler().cancelAllRequests();
            finishWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    void launchJumpIntent() {
        // An optional bundle naming an activity class to start when this screen closes. A missing
        // bundle or class means no follow-up.
        Bundle bundle = getIntent().getBundleExtra("jump_intent_on_finsih");
        if (bundle == null) {
            return;
        }

        Class clazz = (Class) bundle.getSerializable("class");
        if (clazz == null) {
            return;
        }

        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    void initQueryParams() {
        // Both default to 3. The executor receives them before the fragment starts querying.
        querySourceType = getIntent().getIntExtra("query_source_type", 3);
        queryMediaType = getIntent().getIntExtra("query_media_type", 3);
        goToBrushPage = getIntent().getBooleanExtra("go_to_brush_page", false);

        Logger2.info(TAG, "query souce: " + querySourceType + ", mQueryType: " + queryMediaType);
        WorkerHub.getExecutor().setQueryType(querySourceType, queryMediaType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Logger2.infoFormat(TAG, "onDestroy %B", skipSaveOnDestroy);
        // skipSaveOnDestroy is false unless changed elsewhere.
        WorkerHub.release(skipSaveOnDestroy);
        mHandler.removeCallbacks(reportTask);
    }

    /**
     * Static, so the pending runnable holds no reference to the activity while it waits in the
     * handler.
     */
    private static class DelayedReportTask implements Runnable {
        @Override
        public void run() {
            RemoveCameraViewEvent removeCameraViewEvent = new RemoveCameraViewEvent();
            EventCenter.getInstance().post(removeCameraViewEvent);
        }
    }

    @Override
    public void onQuit() {
        launchJumpIntent();
        WorkerHub.getHandler().cancelAllRequests();
        finishWithAnimation();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the camera request closes this screen. It reports
        // RESULT_OK with no data.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    void finishWithAnimation() {
        finish();
        // Must follow finish so the exit transition replaces the default one for this close.
        overridePendingTransition(0, R.anim.anim_down_out);
    }

    @Override
    public List<MediaItems.MediaItem> getItems() {
        // Delegates to the fragment. It returns null before onStart has set the fragment.
        if (fragment != null) {
            return fragment.getItems();
        }
        return null;
    }

}
