/*
 * Declares the grouping contract for the recycling strategy, where implementers return one of
 * three int groups and the source-only GroupType annotation lets lint check returned values.
 */
package com.garreza.plus.rejected;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 回收策略接口
 */
public interface IRejectedWasteFilm {

    int GROUP_NONE = 0;
    int GROUP_1 = 1;
    int GROUP_2 = 2;

    @IntDef({GROUP_NONE, GROUP_1, GROUP_2})
    @Retention(RetentionPolicy.SOURCE)
    @interface GroupType {
    }

    /**
     * 分组
     *
     * <p>1 = 第一组.
     * <p>2 = 第二组.
     * <p>0 = 不支持回收功能
     */
    @GroupType
    int getGroup();
}
