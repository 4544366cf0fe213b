/*
 * Runs user-guide timers: start creates a background HandlerThread and queues two delayed
 * messages, one for the main function and one for taking a picture. A click on either action
 * removes the matching pending message and sets a flag that also makes an already delivered
 * message return early. When a message is delivered with no click recorded, it posts a
 * UserGuideEvent through EventCenter and disables the start deep link. The public disableType
 * flags let other code suppress specific event types inside convertType.
 */
package com.garreza.plus.userguide;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.garreza.plus.mc.preview.deeplink.StartDeepLinkFacade;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.utils.Logger2;

/**
 * 用户引导计时：未点击主功能或拍照时，到时发出引导事件
 */
public class GlobalFlags {

    public static boolean disableType1 = false;
    public static boolean disableType2 = false;
    public static boolean disableType3 = false;
    public static boolean pureFilterPanelCreated = false;
    public static boolean stylePanelInited = false;

    private static final int DELAY_SHORT = 5000;

    private static final int DELAY_LONG = 25000;

    private static final int DELAY_MIDDLE = 15000;

    private static final int DELAY_MAX = 60000;

    private static final String TAG = "UserGuideManager";

    private static GlobalFlags instance;

    /**
     * Starts false and is set only by init and stop; while false, start and both click handlers
     * return without doing anything.
     */
    private boolean enable = false;

    private boolean mainFunctionClicked = false;

    private boolean takePictureClicked = false;

    /**
     * Delays in milliseconds handed to sendEmptyMessageDelayed for the main-function and
     * take-picture messages.
     */
    private int firstDelay = 0;
    private int secondDelay = 0;

    TimeCountHandler handler;

    private GlobalFlags() {
        AppContextHolder.getInstance().isFirstLaunch();
        init(false);
    }

    public static GlobalFlags getInstance() {
        if (instance == null) {
            synchronized (GlobalFlags.class) {
                if (instance == null) {
                    instance = new GlobalFlags();
                }
            }
        }
        return instance;
    }

    private void init(boolean enable) {
        this.enable = enable;
        Logger2.info(TAG, " init enable:" + enable);
    }

    public void start() {
        if (enable) {
            // Each call creates a new thread and handler and overwrites the field, and
            // handleMessage runs on that thread rather than the UI thread.
            HandlerThread handlerThread = new HandlerThread("UserGuideManager");
            handlerThread.start();
            handler = new TimeCountHandler(handlerThread.getLooper());
            handler.start();
            Logger2.info(TAG, "trigger start");
        }
    }

    /**
     * 点击主功能后，停止消息handle的计时
     */
    public void onMainFunctionClick() {
        if (!enable || mainFunctionClicked) {
            return;
        }
        mainFunctionClicked = true;
        if (handler != null) {
            handler.removeMessages(TimeCountHandler.MSG_MAIN_FUNCTION);
            Logger2.info(TAG, " removeMessages mainFunctionClick");
        }
    }

    /**
     * 点击拍照后，停止消息handle的计时
     */
    public void onTakePictureClick() {
        // Taking a picture counts as using the main function too, so the main-function timer is
        // cancelled first.
        onMainFunctionClick();

        if (!enable || takePictureClicked) {
            return;
        }
        takePictureClicked = true;
        if (handler != null) {
            handler.removeMessages(TimeCountHandler.MSG_TAKE_PICTURE);
            Logger2.info(TAG, " removeMessages MSG_TAKE_PICTURE_OR_VIDEO");
        }
    }

    /**
     * A start deep link opens its own page, so the guide timers stop.
     */
    public void onStartDeepLink() {
        stop();
    }

    public void stop() {
        // Clearing enable makes later click and start calls return at once, and then pending
        // messages are removed.
        enable = false;
        if (handler != null) {
            handler.removeMessages(TimeCountHandler.MSG_TAKE_PICTURE);
            handler.removeMessages(TimeCountHandler.MSG_MAIN_FUNCTION);
        }
    }

    private class TimeCountHandler extends Handler {
        private static final int MSG_MAIN_FUNCTION = 1;
        private static final int MSG_TAKE_PICTURE = 2;

        TimeCountHandler(Looper looper) {
            super(looper);
        }

        private void start() {
            sendEmptyMessageDelayed(MSG_MAIN_FUNCTION, firstDelay);
            sendEmptyMessageDelayed(MSG_TAKE_PICTURE, secondDelay);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_MAIN_FUNCTION:
                    // The flag check covers a message already taken off the queue before
                    // removeMessages ran on another thread.
                    if (mainFunctionClicked) {
                        return;
                    }
                    break;
                case MSG_TAKE_PICTURE:
                    if (takePictureClicked) {
                        return;
                    }
                    break;
            }

            Logger2.info(TAG, "TimeCountHandler handleMessage msg.what:" + msg.what);
            // 发出SDK通知
            EventCenter.getInstance().post(new UserGuideEvent(convertType(msg.what)));
            // Every delivered guide event also disables the start deep link.
            StartDeepLinkFacade.getInstance().disableStartDeepLink();
        }
    }

    private int convertType(int msgType) {
        // MSG_MAIN_FUNCTION maps to TYPE_HIDE_GUIDE and MSG_TAKE_PICTURE to TYPE_SHOW_GUIDE; any
        // other what stays -1.
        int type = -1;
        if (msgType == TimeCountHandler.MSG_MAIN_FUNCTION) {
            type = UserGuideEvent.TYPE_HIDE_GUIDE;
        } else if (msgType == TimeCountHandler.MSG_TAKE_PICTURE) {
            type = UserGuideEvent.TYPE_SHOW_GUIDE;
        }

        // A disabled type becomes -1 and the event is still posted with that value; for example
        // disableType1 with MSG_TAKE_PICTURE yields -1.
        if (disableType1 && type == UserGuideEvent.TYPE_SHOW_GUIDE) {
            type = -1;
        }

        if (disableType2 && type == UserGuideEvent.TYPE_HIDE_GUIDE) {
            type = -1;
        }

        if (disableType3 && type == UserGuideEvent.TYPE_RESET_GUIDE) {
            type = -1;
        }
        return type;
    }

}
