/*
 * Fronts three settings modules built from parts of one root view: a more-settings module, a
 * multi-grid module and a camera-tool module. Each lifecycle, input or state call is forwarded to
 * the module or modules that handle it, in a fixed order. Input calls stop as soon as one module
 * returns true. From construction until onDestroy it listens on EventCenter for two named events
 * and does their view work on the main looper through a shared Handler.
 */
package com.garreza.plus.mc.preview.setting.module.helper;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garreza.plus.R;
import com.garreza.plus.mc.preview.setting.module.config.OtherSettingController;
import com.garreza.plus.mc.preview.setting.module.more.MoreSettingModule;
import com.garreza.plus.mc.preview.setting.module.multigrid.MultiGridSettingController;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.filestorage.DeviceUtils;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.event.EventListener;
import com.garreza.sweet.sdk.event.SdkEvent;

public class SettingController implements SettingEventListener, Refreshable {

    /**
     * All three modules are set in the constructor, and the forwarding methods dereference them
     * without null checks.
     */
    private MoreSettingModule moreSettingPresenter;
    private MultiGridSettingController multiGridPresenter;
    private OtherSettingController cameraToolPresenter;
    private Handler mainHandler;
    /**
     * When a HideSettingContentEvent arrives this hides the more-settings and multi-grid content;
     * setVisible posts that work to the main looper.
     */
    private EventListener hideSettingListener = new EventListener() {
        @Override
        public boolean onEvent(SdkEvent event) {
            setVisible(false);
            return false;
        }
    };
    /**
     * The stored grid flag is read inside the posted Runnable, so the value used is the one
     * current when the main looper runs it, not when the event arrived.
     */
    private EventListener updateDeviceInfoListener = new EventListener() {
        @Override
        public boolean onEvent(SdkEvent event) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setInteractive(isGridEnabled());
                }
            });
            return false;
        }
    };

    /**
     * Both listeners reach mainHandler, so registering them above the Handler's creation would let
     * an event hit a null field. The id lookups expect rootView to contain
     * rl_camera_setting_content and rl_multi_grid_content, while the camera-tool module gets the
     * whole root view. Each instance registers its own listener objects, so each needs its own
     * onDestroy.
     */
    public SettingController(View rootView, ModuleListener moduleListener) {
        moreSettingPresenter = new MoreSettingModule(rootView.findViewById(R.id.rl_camera_setting_content), moduleListener, this);
        multiGridPresenter = new MultiGridSettingController(rootView.findViewById(R.id.rl_multi_grid_content), moduleListener, this);
        cameraToolPresenter = new OtherSettingController(rootView, moduleListener);
        mainHandler = new Handler(Looper.getMainLooper());
        adjustBaseLine(rootView);
        EventCenter.getInstance().register("HideSettingContentEvent", hideSettingListener);
        EventCenter.getInstance().register("UpdateDeviceInfoEvent", updateDeviceInfoListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Short-circuits: when the more-settings module returns true, the multi-grid module never
        // sees the key.
        return moreSettingPresenter.onKeyDown(keyCode, event) || multiGridPresenter.onKeyDown(keyCode, event);
    }

    @Override
    public void onPanelShow() {
        moreSettingPresenter.onPanelShow();
    }

    @Override
    public void setPanelEnabled(boolean enabled) {
        moreSettingPresenter.setPanelEnabled(enabled);
    }

    @Override
    public boolean handleBackPress() {
        return moreSettingPresenter.handleBackPress();
    }

    @Override
    public boolean onTouchDown(MotionEvent ev) {
        return moreSettingPresenter.onTouchDown(ev);
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        // Multi-grid gets the touch-up only if more-settings did not return true. Touch-down goes
        // to more-settings alone.
        return moreSettingPresenter.onTouchUp(event) || multiGridPresenter.onTouchUp(event);
    }

    @Override
    public void onPanelOpen() {
        moreSettingPresenter.onPanelOpen();
    }

    @Override
    public void hide() {
        moreSettingPresenter.hide();
    }

    @Override
    public boolean isStatusSet(int type) {
        // type 5 is answered by the multi-grid module
        if (type == 5)
            return multiGridPresenter.isStatusSet(type);

        return moreSettingPresenter.isStatusSet(type);
    }

    @Override
    public int getStatus(int status) {
        return moreSettingPresenter.getStatus(status);
    }

    @Override
    public void onPanelClosed() {
        moreSettingPresenter.onPanelClosed();
        multiGridPresenter.onPanelClosed();
        cameraToolPresenter.onPanelClosed();
    }

    @Override
    public void setAlphaValue(float value) {
        moreSettingPresenter.setAlphaValue(value);
        multiGridPresenter.setAlphaValue(value);
        cameraToolPresenter.setAlphaValue(value);
    }

    @Override
    public void onAnimationStart() {
        moreSettingPresenter.onAnimationStart();
        multiGridPresenter.onAnimationStart();
        cameraToolPresenter.onAnimationStart();
    }

    @Override
    public void dismiss() {
        // Only two modules are dismissed; the multi-grid module gets no dismiss call.
        moreSettingPresenter.dismiss();
        cameraToolPresenter.dismiss();
    }

    @Override
    public void onDismissed() {
        moreSettingPresenter.onDismissed();
    }

    @Override
    public void onPause() {
        moreSettingPresenter.onPause();
        multiGridPresenter.onPause();
        cameraToolPresenter.onPause();
    }

    @Override
    public void onResume() {
        moreSettingPresenter.onResume();
        multiGridPresenter.onResume();
        cameraToolPresenter.onResume();
    }

    @Override
    public boolean isFlashActive() {
        return moreSettingPresenter.isFlashActive();
    }

    @Override
    public void show() {
        moreSettingPresenter.show();
    }

    @Override
    public boolean handleVolumeUp() {
        return moreSettingPresenter.handleVolumeUp();
    }

    @Override
    public boolean handleVolumeDown() {
        return moreSettingPresenter.handleVolumeDown();
    }

    @Override
    public void setInteractive(final boolean interactive) {
        moreSettingPresenter.setInteractive(interactive);
    }

    /**
     * Posts instead of acting at once, so callers on any thread, including hideSettingListener,
     * work the same way. Both modules change together on the main looper, in the order the
     * setVisible calls were made.
     */
    @Override
    public void setVisible(final boolean visible) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                moreSettingPresenter.setVisible(visible);
                multiGridPresenter.setVisible(visible);
            }
        });
    }

    @Override
    public void setTimerMode(int time) {
        multiGridPresenter.setTimerMode(time);
    }

    @Override
    public void setShutterEnabled(boolean enable) {
        multiGridPresenter.setShutterEnabled(enable);
    }

    @Override
    public void updateIcon(boolean enabled, boolean firstEnter) {
        moreSettingPresenter.updateIcon(enabled, firstEnter);
        cameraToolPresenter.updateIcon(enabled, firstEnter);
        multiGridPresenter.updateIcon(enabled, firstEnter);
    }

    @Override
    public void release() {
        moreSettingPresenter.release();
    }

    @Override
    public void setGalleryEnabled(boolean show) {
        cameraToolPresenter.setGalleryEnabled(show);
    }

    @Override
    public void setGridMode(int mode) {
        cameraToolPresenter.setGridMode(mode);
    }

    @Override
    public void setGridEnabled(boolean show) {
        cameraToolPresenter.setGridEnabled(show);
    }

    @Override
    public void refresh() {
        moreSettingPresenter.refresh();
        multiGridPresenter.refresh();
    }

    @Override
    public void setChecked(boolean check) {
        moreSettingPresenter.setChecked(check);
    }

    @Override
    public void onDestroy() {
        // The modules are destroyed first, then both listeners are removed using the same objects
        // registered in the constructor. A Runnable already posted to mainHandler is not removed
        // by this method.
        moreSettingPresenter.onDestroy();
        multiGridPresenter.onDestroy();
        cameraToolPresenter.onDestroy();
        EventCenter.getInstance().unregister("HideSettingContentEvent", hideSettingListener);
        EventCenter.getInstance().unregister("UpdateDeviceInfoEvent", updateDeviceInfoListener);
    }

    @Override
    public void setCameraMode(String mode) {
        cameraToolPresenter.setCameraMode(mode);
    }

    private boolean isGridEnabled() {
        // A missing key reads as the default 1 and counts as enabled; any other stored value, such
        // as 0 or 2, counts as disabled.
        return KeyValueStore.getInstance().getInt(20001, 1) == 1;
    }

    @Override
    public void onAttach() {
        // Attach and detach both run multi-grid, then more-settings, then camera-tool; detach does
        // not reverse the order.
        multiGridPresenter.onAttach();
        moreSettingPresenter.onAttach();
        cameraToolPresenter.onAttach();
    }

    @Override
    public void onDetach() {
        multiGridPresenter.onDetach();
        moreSettingPresenter.onDetach();
        cameraToolPresenter.onDetach();
    }

    @Override
    public void onCleanup() {
        cameraToolPresenter.onCleanup();
    }

    @Override
    public boolean isActive() {
        return moreSettingPresenter.isActive();
    }

    @Override
    public void setFlag(Boolean isSet) {
        cameraToolPresenter.setFlag(isSet);
    }

    private void adjustBaseLine(View rootView) {
        final int statusBarHeight = DeviceUtils.getTopInsetHeight(AppContextHolder.getInstance().getContext());
        // When the top inset is zero or less nothing changes, and both views keep what the layout
        // file gave them.
        if (statusBarHeight > 0) {
            View viewBaseLine = rootView.findViewById(R.id.view_base_line);
            viewBaseLine.setVisibility(View.VISIBLE);
            // A fresh RelativeLayout.LayoutParams carries no rules or margins, so the base line
            // gets exactly the inset as height and loses any placement rules from the layout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            viewBaseLine.setLayoutParams(params);

            View toolLayout = rootView.findViewById(R.id.rl_camera_tool);
            // The cast requires rl_camera_tool to sit in a RelativeLayout; any other parent type
            // would throw ClassCastException here.
            RelativeLayout.LayoutParams toolParams = (RelativeLayout.LayoutParams) toolLayout.getLayoutParams();
            // Pulls the tool row up by 45% of the inset, and the int cast truncates toward zero.
            // An inset of 80 gives -36, and an inset of 63 gives -28.35, which becomes -28.
            toolParams.topMargin = (int) (statusBarHeight * -0.45f);
            toolLayout.setLayoutParams(toolParams);
        }
    }
}
