package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

/**
 * filter切换事件
 */
public class FilterMessage extends SdkEvent {
    /**
     * All fields are public and filled in by callers; no constructor sets startTime or endTime.
     */
    public String filterCategory;
    public String filterName;
    /**
     * 是否添加切换动画
     */
    public boolean animated;
    /**
     * 结束切换时的时间
     */
    public long endTime;

    public static final String ID = "FilterSwitchEvent";

    /**
     * Set by the filter panel when it reports a filter choice: the filter's id, whether it is
     * now selected (false when the choice was cancelled) and the name of its filter type.
     */
    public int filterId;
    public boolean selected;
    public String filterType;

    /**
     * 开启切换动画时的时间
     */
    public long startTime;

    /**
     * 滤镜切换动画
     *
     * @param filterName 滤镜名称
     **/
    public FilterMessage(String filterName) {
        this.id = ID;
        this.filterName = filterName;
    }

    /**
     * The no-argument form leaves both names null and animated false.
     */
    public FilterMessage() {
        this.id = ID;
    }

    /**
     * 滤镜切换动画
     *
     * @param filterCategory 滤镜组地址
     * @param filterName     滤镜名称
     **/
    public FilterMessage(String filterCategory, String filterName) {
        // Here animated stays false; use the three-argument form to enable the switch animation.
        this.id = ID;
        this.filterCategory = filterCategory;
        this.filterName = filterName;
    }

    /**
     * 滤镜切换动画
     *
     * @param filterCategory 滤镜组地址
     * @param filterName     滤镜名称
     * @param animated       是否显示滤镜切换动画
     **/
    public FilterMessage(String filterCategory, String filterName, boolean animated) {
        this.id = ID;
        this.filterCategory = filterCategory;
        this.filterName = filterName;
        this.animated = animated;
    }
}
