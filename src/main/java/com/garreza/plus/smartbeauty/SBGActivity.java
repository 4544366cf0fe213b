/*
 * Runs the smart-beauty guide screen, where the user centres one face in a target rect until the
 * presenter accepts it. The activity creates SmartBeautyPresenter with SmartBeautySourceImpl as
 * its model. After the first real layout pass, it builds a SmartBeautyResultHandler from the
 * preview size and the on-screen rect and passes it to the presenter; until then, face frames are
 * ignored. The start button hides the intro overlay and starts detection. The presenter then calls
 * back the View2 methods: tips are forwarded to RecognitionView, failure shows a lazily inflated
 * retry/ignore panel, and success closes the page and reports status "0".
 */
package com.garreza.plus.smartbeauty;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.garreza.plus.R;
import com.garreza.plus.smartbeauty.facescore.SmartBeautyResultHandler;
import com.garreza.plus.smartbeauty.facescore.SmartBeautySourceImpl;
import com.garreza.plus.uimodule.fragment.TipsHostActivity;
import com.lemon.dataprovider.IEffectInfo;

public class SBGActivity extends TipsHostActivity implements RecognitionContract.View2 {

    private RecognitionView recognitionView;
    private Handler mainHandler;
    private Button startButton;
    private View recognitionStartLayout;
    private FrameLayout recognitionContainer;
    private ViewStub recognitionFailureStub;
    private ViewStub openCameraFailureStub;
    private FrameLayout recognitionFailureView;
    private FrameLayout openCameraFailureView;
    private RecognitionContract.Presenter presenter;
    private RelativeLayout gpuContainer;
    private SmartBeautyResultHandler detector;
    /**
     * Stays false until the first onResume; after that, each onResume closes the page instead of
     * resuming the presenter.
     */
    private boolean resumed2 = false;
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_smart_beauty_guide;
    }

    @Override
    protected void initContent(FrameLayout contentView, Bundle savedInstanceState) {
        // Views must be bound before init, because setupStartButton dereferences startButton.
        bindViews(contentView);
        init();
    }

    private void init() {
        mainHandler = new Handler(Looper.getMainLooper());
        setupStartButton();
        presenter = new SmartBeautyPresenter(this, new SmartBeautySourceImpl());
        // Lets the model attach the context and later hand over its CameraController, at which
        // point the presenter registers its recorder callbacks.
        presenter.initialize(this);
    }

    private void bindViews(final FrameLayout contentView) {
        gpuContainer = (RelativeLayout) contentView.findViewById(R.id.rl_activity_gpuimage_container);
        recognitionStartLayout = contentView.findViewById(R.id.rl_start_recognition);
        startButton = (Button) contentView.findViewById(R.id.btn_start_recognition);
        recognitionContainer = (FrameLayout) contentView.findViewById(R.id.layout_recognition_container);
        recognitionView = (RecognitionView) contentView.findViewById(R.id.recognition);
        recognitionFailureStub = (ViewStub) contentView.findViewById(R.id.vs_recognition_failure);
        openCameraFailureStub = (ViewStub) contentView.findViewById(R.id.vs_open_camera_failure);

        // Global layout can fire many times, so this listener stays attached until it has built
        // the detector once.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The detector is already built, so later layout passes only detach the listener.
                if (null != detector) {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                // A left edge of 0 is taken to mean recognitionView is not positioned yet, so the
                // listener waits for a later pass.
                if (recognitionView.getLeft() != 0) {
                    // The rect's bottom is the container top plus the view height. For example, a
                    // container at left 40, top 200, right 680 with a 640-pixel-high view gives
                    // Rect(40, 200, 680, 840).
                    detector = new SmartBeautyResultHandler(getApplicationContext(), gpuContainer.getWidth(), gpuContainer.getHeight(), new Rect(recognitionContainer.getLeft(), recognitionContainer.getTop(), recognitionContainer.getRight(), recognitionContainer.getTop() + recognitionView.getHeight()));
                    // Before this call, the presenter's face callbacks return early because its
                    // detector is null.
                    presenter.setParam(detector);
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed on this page
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setupStartButton() {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recognitionStartLayout.setVisibility(View.GONE);
                startRecognition();
            }
        });
    }

    private void startRecognition() {
        // Sets the presenter's detecting flag and arms its 10-second failure timeout.
        presenter.startDetection();
        recognitionView.startRecognition();
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //set keep screen on
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any resume after the first one closes the page
        if (resumed2) {
            finish();
        } else {
            resumed2 = true;
            presenter.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag and theme are set before super.onCreate so they are in place before the content
        // view is created.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTheme(R.style.AppCompatFullScreenTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void showNoFaceTip() {
        recognitionView.showNoFaceTip();
    }

    @Override
    public void showMoveFaceTip() {
        recognitionView.showMoveFaceTip();
    }

    @Override
    public void showAdjustFaceTip() {
        recognitionView.showAdjustFaceTip();
    }

    @Override
    public void showKeepStableTip() {
        recognitionView.showKeepStableTip();
    }

    @Override
    public void showCloseCameraTip() {
        recognitionView.showCloseCameraTip();
    }

    @Override
    public void showMorePeopleTip() {
        recognitionView.showMorePeopleTip();
    }

    @Override
    public void showRecognitionFailure() {
        // The stub is inflated only on the first failure, so the button listeners are attached
        // once and the panel is reused on later failures.
        if (recognitionFailureView == null) {
            recognitionFailureView = (FrameLayout) recognitionFailureStub.inflate();
            recognitionFailureView.findViewById(R.id.btn_retry_recognition).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry hides the panel and repeats the full start sequence, which arms a
                    // fresh timeout.
                    recognitionFailureView.setVisibility(View.GONE);
                    startRecognition();
                }
            });
            recognitionFailureView.findViewById(R.id.tv_ignore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignore ends the page and releases the model through stopDetection, then
                    // reports status "1".
                    finish();
                    presenter.stopDetection();
                    SmartBeautyReporter.reportStatus("1");
                }
            });
        }
        // Stops the recognition animation behind the failure panel.
        recognitionView.stopRecognition();
        recognitionFailureView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRecognitionSuccess() {
        // stopDetection cancels the pending timeout and unregisters the recorder callbacks before
        // the model is released.
        finish();
        presenter.stopDetection();
        SmartBeautyReporter.reportStatus("0");
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void showOpenCameraFailure() {
        // Inflated once; its only wired button closes the page.
        if (openCameraFailureView == null) {
            openCameraFailureView = (FrameLayout) openCameraFailureStub.inflate();
            openCameraFailureView.findViewById(R.id.tv_open_camere_failure_ignore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        recognitionView.stopRecognition();
        // Hides the intro overlay so the start button can't be reached after the camera has
        // failed.
        recognitionStartLayout.setVisibility(View.GONE);
    }

    @Override
    public void onEffectSelected(IEffectInfo info) {

    }

    @Override
    public void onResult(Object args) {
        // Any argument that is not a Presenter throws ClassCastException here.
        onPresenterReady((RecognitionContract.Presenter) args);
    }

    public void onPresenterReady(RecognitionContract.Presenter presenter) {
    }

    @Override
    public void onDetectReset() {

    }
}
