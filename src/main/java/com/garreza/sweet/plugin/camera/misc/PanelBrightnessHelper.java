/*
 * Turns a panel into a light source. show makes the panel visible with a fixed bright background
 * and raises the window brightness to the maximum. hide reverses both.
 */
package com.garreza.sweet.plugin.camera.misc;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class PanelBrightnessHelper {
    public static final int frameBackgroundColor = Color.parseColor("#fffef8e9");

    public static void show(View panel, Activity activity, Handler handler){
        panel.setVisibility(View.VISIBLE);
        panel.setBackgroundColor(frameBackgroundColor);
        setScreenBrightness(1f, activity);
    }

    public static void hide(View panel, Activity activity) {
        // Acts only on a visible panel, so a repeated hide leaves brightness alone. A value of -1
        // hands the window back to the system brightness setting.
        if(panel.getVisibility() == View.VISIBLE) {
            panel.clearAnimation();
            panel.setVisibility(View.GONE);
            setScreenBrightness(-1f, activity);
        }
    }

    /**
     * 设置窗口的亮度
     */
    public static void setScreenBrightness(float brightness, Activity activity){
        Window window = activity.getWindow();
        //获取window的属性
        WindowManager.LayoutParams params = window.getAttributes();
        //修改亮度
        params.screenBrightness = brightness;
        //重新设置
        window.setAttributes(params);
    }
}
