package com.garreza.plus.mc.preview.panel.module.base;

import android.os.Bundle;

/**
 * the interface to be implemented in the panel
 */
public interface EffectPanelLifecycle extends EffectPanelActions {

    /**
     *
     * panel是否已准备好
     */
    boolean isReady();

    //panel销毁时调用
    void onDestroy();

    //传递event事件至panel, 在panel中做对应的处理
    void onEvent(String eventName, Bundle data);

}
