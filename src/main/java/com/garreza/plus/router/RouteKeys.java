/*
 * Holds string constants for routing. KEY_* names are keys under which route data is stored; the
 * rest are route or parameter values.
 */
package com.garreza.plus.router;

public class RouteKeys {

    public static final String TAG = "URouter";

    /**
     * 路由的authority部分
     */
    public static final String KEY_ROUTE_HOST = "key_route_host";

    /**
     * 主路由
     */
    public static final String MAIN_ROUTE = "main";

    /**
     * deeplink 三级路由来源
     */
    public static final String KEY_DEEP_LINK_SOURCE_NAME = "key_deep_link_source_name";

    /**
     * deeplink 二级路由分类
     */
    public static final String KEY_CATEGORY = "key_deep_link_category";

    /**
     * 子路由
     */
    public static final String KEY_ROUTE_CHILD = "key_route_child";

    /**
     * 从哪里进来
     */
    public static final String KEY_ENTER_FROM = "key_enter_from";

    /*
        相册随拍入口
     */
    public static final String JUMP_TO_GRAFFITI = "jumptograffiti";

    /*
        网页路由
     */
    public static final String WEB_ROUTE = "web";


    /**
     * Values that name the camera route and its capture modes.
     */
    public interface CameraModeKeys {
        String CAMERA = "camera";
        String MODE = "mode";
        String VIDEO = "video";
        String NORMAL = "normal";
    }

    /**
     * Route segment names and ID parameter keys for the filter, beauty, looks and pose panels.
     */
    public interface FilterKeys {
        String TYPE_FILTER = "filter";
        String BEAUTY = "beauty";
        String LOOKS = "looks";
        String POSE = "pose";
        String FILTER_ID = "filter_id";
        String LABEL_ID = "label_id";
        String LOOKS_ID = "looks_id";
        String POSE_ID = "pose_id";
    }
}
