package com.garreza.plus.mc.preview.panel.module.base;

/**
 *
 * 下载状态进度条需要调用的接口
 */
public interface PositionListener {
    /**
     *
     * 下载状态进度条需要调用的接口
     *
     * @param resourceId 下载内容的resourceId
     * @param position 下载内容的position
     *
     */
    void onItemRangeChanged(int resourceId, int position);
}
