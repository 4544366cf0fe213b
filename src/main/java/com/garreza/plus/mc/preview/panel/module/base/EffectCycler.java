/*
 * Contract for stepping to the previous or next effect in a list of resource ids and reporting
 * each find through a PublishSubject of FilterItemState. Callers supply ids with setData, place
 * the cursor with setIndex or selectById, and register the subject before playNext or playPrevious
 * can emit anything.
 */
package com.garreza.plus.mc.preview.panel.module.base;

import com.garreza.plus.mc.preview.panel.module.FilterItemState;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * @description 负责快捷加载上一个特效下一个特效功能的接口，会忽略未下载的特效
 * 调用reset方法可以中断功能
 */
public interface EffectCycler {

    int DEFAULT_MODE = 1;
    /**
     * @param mode     特效获取方法
     * @param type     特效的type
     * @param callback 回调callback
     */
    void setCallback(int mode , int type, io.reactivex.subjects.PublishSubject<FilterItemState> callback);

    /**
     * 加载下一个特效，如果找到下一个特效则回调参数中的callback
     */
    void playNext();

    /**
     * 加载前一个特效，如果找到前一个特效则回调参数中的callback
     */
    void playPrevious();

    /**
     * 重置使用的状态
     */
    void reset();

    void setIndex(int index);

    void setData(@NotNull List<Long> resourceList , int type);

    void selectById(long resourceId);

}
