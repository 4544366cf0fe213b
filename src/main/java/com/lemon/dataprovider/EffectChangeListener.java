package com.lemon.dataprovider;

public interface EffectChangeListener {

    // 在特效信息更新时触发
    void onEffectChanged(IEffectInfo effectInfo);

    // 在某类 effectInfo 数据被更新时被调用
    void onEffectTypeChanged(int effectType);

    // 在特效数据被刷新时触发
    void onDataRefreshed();

}
