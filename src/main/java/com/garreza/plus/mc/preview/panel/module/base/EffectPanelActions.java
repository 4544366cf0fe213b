package com.garreza.plus.mc.preview.panel.module.base;

/**
 * 公共功能接口
 */
public interface EffectPanelActions extends PositionListener {

    /**
     *
     * panel显示方法
     */
    void showPanel();

    /**
     *
     * panel隐藏方法
     */
    void hidePanel();

    //显示空样式
    void showEmpty();

    //隐藏空样式
    void hideEmpty();
}
