package com.garreza.plus.mc.preview.panel.module.base;

import android.support.annotation.Nullable;

import com.lemon.dataprovider.IEffectInfo;

/**
 * @description 代表了每一个item的基本属性
 */
public interface FilterItem {
    //获取Item的唯一标示
    long getId();

    //获取FakeID, 未设置时返回id
    long getFakeId();

    /**
     * 用于刷新fake ID的值
     */
    void refreshFakeId();

    //返回true自动请求下载，否则需要手动下载
    boolean isAutoDownload();

    //是否已选中
    boolean isSelected();

    //设置是否已经选中
    void setSelected(boolean selected);

    //获取icon下载url
    String getIconUrl();

    //获取选中时icon下载url
    String getIconSelUrl();

    /**
     * Full-size icon URL used while selected.
     */
    String getIconSelFullUrl();

    /**
     * Full-size icon URL for the normal state.
     */
    String getIconFullUrl();

    //获取展开ulr
    String getUnzipUrl();

    //获取特效status
    int getDownloadStatus();

    //是否是none按钮
    boolean isNone();

    //是否是本地特效
    boolean isLocal();

    /**
     * Lets callers change the local flag after construction.
     */
    void setLocal(boolean isLocal);

    //获得显示名
    String getDisplayName();

    //获得选中显示名
    String getRemarkName();

    //特效的type
    int getType();

    //是否有子列表
    boolean isHasSubList();

    //数据库的存储信息
    @Nullable
    IEffectInfo getEffectInfo();

    //更新fakeId
    void setFakeId(long fakeId);

    /**
     * In EffectPanelInfo, lock type 2 also depends on the current login state, so the result can
     * change between calls.
     */
    boolean isLocked();
}
