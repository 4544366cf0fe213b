/*
 * Holds the string keys that name commands and state changes posted into the posture view model
 * through put, plus a shared log tag. The values travel alongside the key. PosePanel sends a
 * Boolean with PANEL_SHOW_KEY and the tab index with CAMERA_RATIO_KEY. PoseManager sends true with
 * POSTURE_ORIGINAL_CLICK_KEY. The list adapter sends a posture item, a position or its resource
 * type with its keys. Two constants sharing one string would be indistinguishable as keys.
 */
package com.garreza.plus.mc.preview.panel.module.pose;

public class PostureKeys {
    /**
     * Log tag shared by PoseManager and WidgetManager.load instead of their own tags.
     */
    public static final String TAG = "Widget";

    /**
     * Panel显示状态
     */
    public static final String PANEL_SHOW_KEY = "key_panel_show";

    /**
     * 切12/34比例
     */
    public static final String CAMERA_RATIO_KEY = "key_change_camera_ratio";

    /**
     * 更新预览区右下角姿势信息
     */
    public static final String UPDATE_SHOW_INFO_KEY = "key_update_show_info";
    /**
     * 更新PostureInfo
     */
    public static final String UPDATE_PANEL_INFO_KEY = "key_update_panel_info";
    /**
     * 更新PostureInfo失败
     */
    public static final String UPDATE_PANEL_INFO_FAILED_KEY = "key_update_panel_info_failed";
    /**
     * 隐藏预览区右侧姿势栏
     */
    public static final String HIDE_POSTURE_IMAGE_KEY = "key_hide_posture_image";
    /**
     * 显示预览区右侧姿势栏
     */
    public static final String SHOW_POSTURE_IMAGE_KEY = "key_show_posture_image";
    /**
     * 显示加载中
     */
    public static final String LOADING_SHOW_KEY = "key_loading_show";
    /**
     * 显示加载失败
     */
    public static final String RETRY_LOAD_SHOW_KEY = "key_retry_load_show";
    /**
     * 资源下载状态回调
     */
    public static final String RESOURCE_DOWNLOAD_CALLBACK_KEY = "key_resource_download_callback";
    /**
     * 恢复原图点击
     */
    public static final String POSTURE_ORIGINAL_CLICK_KEY = "key_posture_original_click";
    /**
     * 点击item移到父容器中间
     */
    public static final String ITEM_MOVE_CENTER_KEY = "key_item_move_center";
    /**
     * 清除同比例下其他类型的下载记录
     */
    public static final String CLEAR_PRE_SELECT_KEY = "key_clear_pre_select";

    /**
     * Key for a deep-link posture selection; like the others, it is only a key string and carries
     * no behavior itself.
     */
    public static final String DEEP_LINK_POSTURE_SELECT_KEY = "key_deep_link_posture_select";

    public static final String HIDE_POSTURE_TWO_ICON_KEY = "key_hide_posture_two_icon";

    public static final String ADJUST_TWO_ICON_MARGIN_KEY = "key_adjust_two_icon_margin";
}
