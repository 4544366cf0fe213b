/*
 * Share presenter settings for pictures: page type 1, way "picture" and event name
 * "pictures_share_status", all fixed values.
 */
package com.garreza.plus.decorate;

/**
 * 图片分享行为配置 Presenter 对象
 */
public class PictureShareConfig extends ShareConfigBase {
    private static final String PICTURE_TYPE_KEY = "picture";
    private static final String PICTURE_SHARE_STATUS_KEY = "pictures_share_status";

    @Override
    protected int getPageType() {
        return 1;
    }

    @Override
    protected String getWay() {
        return PICTURE_TYPE_KEY;
            }

    @Override
    protected String getEventName() {
        return PICTURE_SHARE_STATUS_KEY;
            }

}
