/*
 * Builds and wires the pose UI: a posture panel, an image widget and a loading widget, all made
 * with the camera ratio, are placed into fl_image, fl_panel and fl_loading of the given root view.
 * Callers go through create, which attaches the activity, builds the widgets and binds the root
 * view. They then call initViewModel, which inflates vs_posture, obtains the PostureViewModel and
 * loads the widgets. Commands sent through executeCommand before that second step are dropped.
 */
package com.garreza.plus.mc.preview.panel.module.pose;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewStub;

import com.garreza.plus.R;
import com.garreza.plus.mc.preview.panel.listener.PanelActionListener;
import com.garreza.plus.mc.preview.panel.module.pose.widgets.ImageWidget;
import com.garreza.plus.mc.preview.panel.module.pose.widgets.LoadingStatusWidget;
import com.garreza.plus.mc.preview.panel.module.pose.widgets.PosturePanelWidget;
import com.garreza.sweet.sdk.utils.Logger2;

public class PoseManager extends WidgetManager {
    private LoadingStatusWidget loadingWidget;
    private PosturePanelWidget posturePanel;
    private ImageWidget imageWidget;
    /**
     * Same model that setViewModel stores in the base class; null until initViewModel, and both
     * executeCommand and the image reset callback check it.
     */
    private PostureViewModel viewModel2;

    private PoseManager(FragmentActivity activity, int cameraRatio) {
        // The activity is attached before the widgets are built; the root view only arrives later
        // through create.
        this.attachActivity(activity);
        this.initWidgets(cameraRatio);
    }

    public static PoseManager create(FragmentActivity activity, View rootView, int cameraRatio) {
         final PoseManager widgetManager = new PoseManager(activity,cameraRatio);
         // initWithView is given the manager as its own target, so rootView, context and the
         // inflaters are set on this instance before any load.
         widgetManager.initWithView(rootView,widgetManager);
         return widgetManager;
    }

    public static void initViewModel(PoseManager widgetManager) {
        // Skips all work when the activity is gone or its fragment manager is destroyed, leaving
        // viewModel2 null so later commands are ignored.
        if (widgetManager.activity == null || widgetManager.activity.getSupportFragmentManager().isDestroyed()) {
            return;
        }
        // 避免意外 rootView == null
        if (widgetManager.rootView != null) {
            ViewStub vsPosture = widgetManager.rootView.findViewById(R.id.vs_posture);
            if (vsPosture != null) {
                vsPosture.inflate();
            }
        }
        widgetManager.viewModel2 = PostureViewModel.Factory
                .create(ViewModelProviders.of(widgetManager.activity), widgetManager.activity);

        // setViewModel runs before the loads so each load hands its widget a non-null model; the
        // containers are looked up in rootView after the stub above has been inflated.
        widgetManager.setViewModel(widgetManager.viewModel2)
                .load(R.id.fl_image, widgetManager.imageWidget)
                .load(R.id.fl_panel, widgetManager.posturePanel)
                .load(R.id.fl_loading, widgetManager.loadingWidget);
    }

    public static void executeCommand(PoseManager widgetManager, String key, Object value) {
        if (widgetManager == null || widgetManager.viewModel2 == null) {
            return;
        }
        Logger2.info(PostureKeys.TAG, "PostureWidgetManager executeCmd:" + key);
        widgetManager.viewModel2.put(key, value);
    }

    /**
     * Pushes a new ratio only to the panel and loading widgets; the image widget keeps the ratio
     * it was built with.
     */
    public void setCameraRatio(int cameraRatio) {
        if (posturePanel != null) {
            posturePanel.setCameraRatio(cameraRatio);
        }
        if (loadingWidget != null) {
            loadingWidget.setCameraRatio(cameraRatio);
        }
    }

    private void initWidgets(int cameraRatio) {
        this.posturePanel = new PosturePanelWidget(cameraRatio);
        this.imageWidget = new ImageWidget(cameraRatio, new ImageWidget.PostureResetListener() {
            @Override
            public void onPostureReset() {
                // viewModel2 is read when the reset fires, not when the listener is built, so a
                // reset before initViewModel does nothing.
                if (viewModel2 != null) {
                    viewModel2.put(PostureKeys.POSTURE_ORIGINAL_CLICK_KEY, true);
                }
            }
        });
        this.loadingWidget = new LoadingStatusWidget(cameraRatio);
    }

    @Override
    void attachActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setUiChangeListener(PanelActionListener listener){
        if(posturePanel!=null){
            posturePanel.setUiChangeListener(listener);
        }
    }
}
