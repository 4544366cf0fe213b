package com.alvabex.common.videocore.core.layer;

/**
 * getType is the key LayerManager dispatches on, so it must equal a value that a layer returns
 * from getEventTypes.
 */
public abstract class LayerEvent {

    /**
     * Sits just below the player range 101 to 114, apart from every group below.
     */
    public static final int TYPE_NONE = 100;

    //播放器事件
    public static final int TYPE_PLAY = 101;     //播放
    public static final int TYPE_PAUSE = 102;    //暂停
    public static final int TYPE_STOP = 103;     //停止
    public static final int TYPE_COMPLETE = 104; //播放完成
    public static final int TYPE_ERROR = 105;    //播放器内部错误
    public static final int TYPE_SEEK = 106;     //播放位置发生了改变
    public static final int TYPE_BUFFER_START = 107;  //buffer开始
    public static final int TYPE_BUFFER_END = 108;  //buffer结束
    public static final int TYPE_PROGRESS = 109;  //进度发生变化
    public static final int TYPE_VOLUME = 110;  //音量发生变化
    public static final int TYPE_MUTE = 111;  //静音发生变化
    public static final int TYPE_ROTATE = 112;  //锁定屏幕
    public static final int TYPE_RETRY = 113;       //重试
    public static final int TYPE_CLOSE = 114;       //视频播放页关闭，播放器释放


    //全屏相关
    public static final int TYPE_FULLSCREEN = 200;    //进入全屏页
    public static final int TYPE_EXIT_FULLSCREEN = 201;    //退出全屏
    public static final int TYPE_SHOW_CONTROLS = 202;    //展示动态控制层
    public static final int TYPE_HIDE_CONTROLS = 203;    //隐藏动态控制层

    public static final int TYPE_AD = 401;    //广告

    public static final int TYPE_LOCK = 501;    //是否锁定
    public static final int TYPE_NETWORK = 502; //网络改变

    /**
     * Starts false and changes only through setHandled; dispatchEvent reports handling through its
     * return value, not through this flag.
     */
    private boolean handled = false;

    public abstract int getType();

    /**
     * The event's payload; events that carry one override this.
     */
    public Object getData() {
        return null;
    }

    public void setHandled(boolean value) {
        handled = value;
    }

    public boolean isHandled() {
        return handled;
    }
}
