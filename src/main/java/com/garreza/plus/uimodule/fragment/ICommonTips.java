/*
 * Contract for showing a normal or urgent tip with colour, duration and gravity.
 */
package com.garreza.plus.uimodule.fragment;

public interface ICommonTips {
    int TIPS_COLOR_DEFAULT = 0xffb88e4e;

    void showTips(String message, int bgColor, int duration, int gravity);
    void showUrgentTips(String message, int bgColor, int duration, int gravity);
}
