/*
 * Declares the effect panel of the camera preview as one interface: wiring to the activity's views
 * and listeners, routing deep links, showing and locking the bar buttons, pose visibility, effect
 * unlocking and teardown. In the shown implementation, attach must run before bindPanel, and the
 * panel itself is only built once bindPanel has run.
 */
package com.garreza.plus.mc.preview.panel.module.effect;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.garreza.plus.mc.preview.panel.listener.EffectListener;
import com.garreza.plus.mc.preview.panel.listener.PanelActionListener;

//美化弹出面板功能入口
public interface EffectPanel {
    public boolean hidePanel();

    public boolean closePanel();

    public void attach(FragmentActivity activity, View rootView, FragmentManager fm);

    public void bindPanel(EffectListener effectListener, PanelActionListener panelCallback);

    public void setCameraRatio(int cameraRatio);

    //暂停美化效果
    public void pauseFilter();

    public void resumeFilter();

    public void hideBarButtons();

    public void showBarButtons();

    public void setBarAlpha(float alpha);

    public void disableBarClicks();

    public void enableBarClicks();

    public boolean isPanelShowing();

    public void hideGuideTips();

    public EffectType getCurrentType();

    public void animatePostureVisible(boolean visible);

    public void setPoseImageVisible(boolean visible);

    public void setPostureVisible(boolean visible);

    //执行美化deeplink（面板未就绪时暂存）
    public void routeFilter(String name, Bundle bundle);

    //资源清理
    public void onDestroy();

    public void onDetach();

    public void showGuideTips(EffectType type);

    public void resetFilter();

    public boolean isUnlocked();

    public boolean handleUnlock();

    public int getActivePanelHeight();

    /**
     * Tabs of the panel; getCurrentType and showGuideTips use these values, and selecting PosType
     * also sends a pose report.
     */
    public enum EffectType {
        PureFilterType, BeautyType, StyleType, PosType
    }
}
