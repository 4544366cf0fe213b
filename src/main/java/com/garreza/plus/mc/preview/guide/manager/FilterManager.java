/*
 * Times a one-time new-user guide. When the guide is enabled, two delayed messages are posted on a
 * background HandlerThread. If a message arrives before the user has clicked the matching feature,
 * it tells a FilterListener to show a hint. The singleton's constructor decides whether the guide
 * is on and which pair of delays applies. Click methods set sticky flags and remove the pending
 * message, pauseTimers and resumeTimers drop and re-post both messages, and handleMessage checks
 * the flags again before mapMessageToAction picks the callback.
 */
package com.garreza.plus.mc.preview.guide.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.garreza.plus.diff.FeedbackConfig;
import com.garreza.plus.smartbeauty.SmartBeautyManager;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.sdk.utils.Logger2;

/**
 * 新用户引导管理：延时发送两条引导消息，用户点击主功能或拍照后取消对应消息
 */
public class FilterManager {
    private static final String TAG = "UserGuideManager";

    private static final int MSG_MAIN_FUNCTION = 1;
    private static final int MSG_TAKE_PICTURE = 2;

    /**
     * The short delays apply when remote is enabled; in that case the constructor does not call
     * start(), so the timers begin only when start() is called from outside.
     */
    private static final int SHORT_DELAY_MS = 5000;
    private static final int MEDIUM_DELAY_MS = 25000;
    private static final int FIRST_DELAY_MS = 15000;
    private static final int SECOND_DELAY_MS = 60000;

    /**
     * Delays in milliseconds, read when TimeCountHandler posts its messages; they stay 0 when the
     * guide is disabled, but start() then posts nothing.
     */
    private int firstDelay = 0;
    private int secondDelay = 0;

    /**
     * Read when each message is handled, so setting one before its delay ends suppresses that
     * callback.
     */
    public static boolean disableFirstAction = false;
    public static boolean disableSecondAction = false;

    private static FilterManager instance;

    private boolean enable = false;

    /**
     * Only ever set to true in this class, so once clicked, that hint stays suppressed even after
     * resumeTimers re-posts the message.
     */
    private boolean mainFunctionClicked = false;
    private boolean takePictureClicked = false;

    TimeCountHandler handler;

    public static boolean guideFlag = false;

    public interface FilterListener {
        void onMainFunctionTimeout();

        void onTakePictureTimeout();
    }

    private FilterListener listener;

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    public static FilterManager getInstance() {
        if (instance == null) {
            synchronized (FilterManager.class) {
                if (instance == null) {
                    instance = new FilterManager();
                }
            }
        }
        return instance;
    }


    private FilterManager() {
        // The guide is enabled only on first launch with the guide config on; otherwise start,
        // pause, resume and the click methods do nothing.
        if (AppContextHolder.getInstance().isFirstLaunch() && FeedbackConfig.Companion.isGuideEnabled()) {
            init(true);
            if (!SmartBeautyManager.getInstance().isRemoteEnabled()) {
                firstDelay = FIRST_DELAY_MS;
                secondDelay = SECOND_DELAY_MS;
                start();
            } else {
                firstDelay = SHORT_DELAY_MS;
                secondDelay = MEDIUM_DELAY_MS;
            }
        } else {
            init(false);
        }
    }

    private void init(boolean enable) {
        this.enable = enable;
        Logger2.info(TAG, " initView enable:" + enable);
    }

    /**
     * Each call ends the previous HandlerThread, makes a new one and posts both messages again.
     * The handler field points only to the newest thread.
     */
    public void start() {
        if (enable) {
            if (handler != null) {
                handler.getLooper().quit();
            }
            final HandlerThread handlerThread = new HandlerThread(TAG);
            handlerThread.start();
            handler = new TimeCountHandler(handlerThread.getLooper());
            handler.start();
            Logger2.info(TAG, "trigger start");
        }
    }

    public void resumeTimers() {
        if (enable) {
            // Re-posts both messages with their full delays, so pausing and then resuming restarts
            // the countdown instead of continuing it.
            handler.start();
        }
    }

    public void pauseTimers() {
        if (enable) {
            handler.stop();
        }
    }

    public void onMainFunctionClick() {
        if (!enable || mainFunctionClicked) {
            return;
        }
        mainFunctionClicked = true;
        if (handler != null) {
            handler.removeMessages(MSG_MAIN_FUNCTION);
            Logger2.info(TAG, " removeMessages mainFunctionClick");
        }
    }

    public void onTakePictureClick() {
        // Taking a picture also counts as using the main function, so both pending messages are
        // cancelled.
        onMainFunctionClick();
        if (!enable || takePictureClicked) {
            return;
        }
        takePictureClicked = true;
        if (handler != null) {
            handler.removeMessages(MSG_TAKE_PICTURE);
            Logger2.info(TAG, " removeMessages MSG_TAKE_PICTURE_OR_VIDEO");
        }

    }

    // 消息与提示动作交叉对应：消息 1 -> 动作 2，消息 2 -> 动作 1
    private int mapMessageToAction(int msgWhat) {
        int action = -1;
        if (msgWhat == MSG_MAIN_FUNCTION) {
            action = 2;
        } else if (msgWhat == MSG_TAKE_PICTURE) {
            action = 1;
        }
        // Example: MSG_TAKE_PICTURE maps to action 1; with disableFirstAction set it becomes -1
        // and no callback runs.
        if (disableFirstAction && action == 1) {
            action = -1;
        }
        if (disableSecondAction && action == 2) {
            action = -1;
        }
        return action;
    }

    private class TimeCountHandler extends Handler {
        TimeCountHandler(Looper looper) {
            super(looper);
        }

        private void start() {
            sendEmptyMessageDelayed(MSG_MAIN_FUNCTION, firstDelay);
            sendEmptyMessageDelayed(MSG_TAKE_PICTURE, secondDelay);
        }

        private void stop() {
            removeMessages(MSG_MAIN_FUNCTION);
            removeMessages(MSG_TAKE_PICTURE);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_MAIN_FUNCTION:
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
            int action = mapMessageToAction(msg.what);
            // Runs on the HandlerThread's looper, so listener callbacks are not on the main
            // thread; with no listener set, the timeout is dropped.
            if (listener == null) {
                return;
            }
            if (action == 1) {
                listener.onMainFunctionTimeout();
            } else if (action == 2) {
                listener.onTakePictureTimeout();
            }
        }
    }
}
