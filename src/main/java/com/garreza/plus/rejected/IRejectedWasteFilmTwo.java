/*
 * Widens the same grouping contract to five values, 0 through 4, and GroupTypeTwo is
 * source-retained, so it guides lint checks and leaves nothing at runtime.
 */
package com.garreza.plus.rejected;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 回收策略接口
 */
public interface IRejectedWasteFilmTwo {

    int GROUP_NONE = 0;
    int GROUP_1 = 1;
    int GROUP_2 = 2;
    int GROUP_3 = 3;
    int GROUP_4 = 4;

    @IntDef({GROUP_NONE, GROUP_1, GROUP_2, GROUP_3, GROUP_4})
    @Retention(RetentionPolicy.SOURCE)
    @interface GroupTypeTwo {
    }

    /**
     * 分组
     *
     * <p>1 = 第一组.
     * <p>2 = 第二组.
     * <p>0 = 不支持回收功能
     */
    @GroupTypeTwo
    int getGroup();
}
