package com.garreza.plus.albumimport;

/**
 * 编辑功能选择
 */
public interface EditTabActions {
    /**
     * TabSelectListener calls exactly one of these for each matching tab id.
     */
    void onStyleSelected();        // 风格
    void onFilterSelected();        // 滤镜
    void onEditSelected();            //  编辑
    void onBeautySelected();        //  美颜
    void onMakeupsSelected();        //  美妆
}
