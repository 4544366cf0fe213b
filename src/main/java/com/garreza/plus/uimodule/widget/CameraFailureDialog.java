/*
 * Shows a full-height dialog with the guide layout used when the camera fails to open, and closes
 * itself when any event with GenericDataEvent.ID arrives. onCreate builds the listener,
 * onAttachedToWindow registers it with EventCenter, and onDetachedFromWindow unregisters it. This
 * relies on onCreate running before the window is attached, so the listener exists when it is
 * registered.
 */
package com.garreza.plus.uimodule.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.garreza.plus.uimodule.R;
import com.garreza.sweet.common.event.GenericDataEvent;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.event.EventListener;
import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * 功能描述:打开相机失败后使用的引导对话框，收到事件时自动关闭
 */
public class CameraFailureDialog extends Dialog {

    /**
     * Kept only to inflate the layout in onCreate.
     */
    private Context context;
    private EventListener dismissListener;

    public CameraFailureDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog3);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View v = LayoutInflater.from(context).inflate(
                getLayoutId(), null);
        setContentView(v);

        //让对话框的高度填充满屏
        WindowManager.LayoutParams dialogParams = getWindow().getAttributes();
        // Only the height is set to MATCH_PARENT; the width stays as the dialog style gives it.
        dialogParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(dialogParams);

        dismissListener = new EventListener() {
            @Override
            public boolean onEvent(SdkEvent evt) {
                // cancel() rather than dismiss(), so any cancel listener set on the dialog also
                // runs when the event closes it.
                CameraFailureDialog.this.cancel();
                return false;
            }
        };
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventCenter.getInstance().addListener(GenericDataEvent.ID, dismissListener);
    }

    private int getLayoutId() {
        return R.layout.layout_open_camera_failure_guide;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the registration made on attach, so the listener does not outlive the dialog's
        // window.
        EventCenter.getInstance().removeListener(GenericDataEvent.ID, dismissListener);
    }
}
