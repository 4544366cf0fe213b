package com.garreza.plus.mc.preview.panel.module.base;

/**
 * @description 普通面板接口
 */
public interface EffectPanel extends EffectPanelActions {

}
