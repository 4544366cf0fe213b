package com.garreza.sweet.debug;

/**
 * <p>启动耗时上报的key
 */
public class TraceKeys {
    //Application的启动耗时
    public static final String APPLICATION_ONCREATE_TIME = "application_oncreate_time";
    //LoadingActivity的耗时
    public static final String LOADING_ACTIVITY_ONCREATE_TIME = "loadingActivity_oncreate_time";
    //首页MainActivity 启动耗时
    public static final String MAIN_ACTIVITY_LAUNCH_TIME = "mainActivity_launch_time";
    //相机出现一帧的耗时
    public static final String CAMERA_DRAW_FRAME = "camera_draw_frame";

    //相机打开时间
    public static final String CAMERA_OPEN_TIME = "camera_open_time";
    //滤镜初始化时间
    public static final String CAMERA_FILTER_INIT_TIME = "camera_filter_init_time";
}
