/*
 * Combines the beauty, filter, category and makeup sources into one data-source contract.
 */
package com.lemon.dataprovider;

public interface EffectDataSource extends
        BeautyEffectSource, // 美颜列表信息
        FilterSource,
        CategorySource,     // 美妆分类
        MakeupSource {

}
