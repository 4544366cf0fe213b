/*
 * Panel with no layout of its own that drives the posture widgets by sending commands through
 * PoseManager. Showing and hiding become PANEL_SHOW_KEY with true or false. A tab range change
 * sends the tab index under CAMERA_RATIO_KEY. isReady turns true once onCreateView has run.
 */
package com.garreza.plus.mc.preview.panel.module.pose;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garreza.plus.datareport.effect.DataReporter;
import com.garreza.plus.mc.preview.panel.module.base.BasePanel;
import com.garreza.plus.recorder.ReportConfig;

public final class PosePanel extends BasePanel {
    private PoseManager widgetManager;
    private boolean viewCreated = false;

    /**
     * Runs PoseManager.initViewModel right away, so the manager's widgets start loading when the
     * panel is created, not when it is first shown.
     */
    public static PosePanel create(PoseManager manager) {
        PosePanel posePanel = new PosePanel();
        posePanel.widgetManager = manager;
        PoseManager.initViewModel(manager);
        return posePanel;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // showPanel runs before the base view is created, so each view creation also sends the
        // show command.
        showPanel();
        viewCreated = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews(View view) {
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void showPanel() {
        super.showPanel();
        // Report state is reset before the show command goes out.
        DataReporter.getInstance().clearPoseCache();
        ReportConfig.getInstance().stringValue = "pose";
        PoseManager.executeCommand(widgetManager, PostureKeys.PANEL_SHOW_KEY, true);
    }

    @Override
    public void hidePanel() {
        super.hidePanel();
        PoseManager.executeCommand(widgetManager, PostureKeys.PANEL_SHOW_KEY, false);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {

    }

    @Override
    public boolean isReady() {
        // False until onCreateView has run at least once.
        return viewCreated;
    }

    @Override
    public void onItemRangeChanged(int tabIndex, int showPosition) {
        super.onItemRangeChanged(tabIndex, showPosition);
        // The tab index itself is the value sent as the camera ratio.
        PoseManager.executeCommand(widgetManager, PostureKeys.CAMERA_RATIO_KEY, tabIndex);
    }
}
