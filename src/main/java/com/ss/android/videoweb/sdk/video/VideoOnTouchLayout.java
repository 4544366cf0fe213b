/*
 * Turns touches on one player view into gestures. A tap is reported to an IVideoOnTouchCallback.
 * In full screen, a vertical drag on the right half changes volume, one on the left half changes
 * brightness, and a horizontal drag seeks. The touch listener locks the direction once per
 * gesture, then passes each move delta to an IVideoViewCallback along with this instance. The
 * public changeVolume, changeBrightness and changeProgress methods compute clamped values and
 * update three centered, non-touchable dialogs. Those dialogs are shared with the listener, which
 * reads their visibility on finger up. addTouchListenerOnView must run before the volume and seek
 * dialogs can be built, because they use the context it stores.
 */
package com.ss.android.videoweb.sdk.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.android.videoweb.sdk.R;
import com.ss.android.videoweb.sdk.utils.ToolUtils;
import com.ss.ttvideoengine.TTVideoEngine;

public class VideoOnTouchLayout {

    private View rootView;
    /**
     * Gates only forward and backward seeking; volume and brightness gestures ignore it.
     */
    private boolean isOpenSlip = true;
    private boolean mIsFullScreen = false;
    private boolean mIsListPlay = false;
    /**
     * True at finger up suppresses the tap callback. It is cleared on every down and after every
     * up, so a true value set through setDrag lasts at most until the current gesture ends.
     */
    private boolean isDrag = false;

    /**
     * @see IVideoOnTouchCallback
     * @see View.OnTouchListener#onTouch(View,MotionEvent)
     * <p>
     * 需要传入一个callback处理触摸后的一些回调，需要传入一个需要监听触摸事件的rootView
     */

    public VideoOnTouchLayout(IVideoOnTouchCallback callback) {
        mCallback = callback;
        // Field initializers run before this body, so these true values override the false
        // initializers declared further down. The first show of each dialog therefore inflates its
        // layout.
        mIsVolumeDlgChanged = true;
        mIsProgressDlgChanged = true;
        mIsBrightnessDlgChanged = true;
    }

    /**
     * A null view is ignored and leaves mContext null. showVolume and changeVolume then return
     * early.
     */
    public void addTouchListenerOnView(View view) {
        if (view != null) {
            rootView = view;
            mContext = rootView.getContext();
            view.setOnTouchListener(mOnTouchListener);
        }
    }

    public void setIsFullScreen(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
    }

    public void setIsListPlay(boolean isListPlay) {
        mIsListPlay = isListPlay;
    }

    public void setDrag(boolean drag) {
        isDrag = drag;
    }

    /**
     * Only turns list mode on; passing false leaves mIsListPlay unchanged.
     */
    public void setInterceptInDetail(boolean intercept) {
        if (intercept) {
            mIsListPlay = true;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        public boolean onTouch(View v, MotionEvent event) {
            // mCallback is used here without a null check, so the constructor must receive a
            // non-null callback. While intercepting, the event is consumed in full screen or
            // detail mode. Only in list mode outside full screen is it left unhandled.
            if (mCallback.shouldInterceptTouch()) {
                if (!mIsFullScreen && mIsListPlay) {
                    return false;
                } else {
                    return true;
                }
            }
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A gesture starts here. The start and last positions are reset to the down
                    // point, a click is assumed, and any drag flag is cleared.
                    isEdgeEvent = checkIsEdgeEvent(event, v);
                    mLastMotionX = x;
                    mLastMotionY = y;
                    mStartX = (int) x;
                    mStartY = (int) y;
                    mIsClick = true;
                    isDrag = false;

                    // In list mode outside full screen, the down itself is reported at once as a
                    // click on the view.
                    if (mCallback != null && mIsListPlay && !mIsFullScreen) {
                        mCallback.handleOnTouchDown(v, true);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // An up counts as a tap only within 20 px of the down point on both axes. For
                    // example, down at (100,100) and up at (125,105) gives a horizontal difference
                    // of 25, which is more than 20, so it is not a click. CANCEL takes the same
                    // path using the cancel position.
                    if (Math.abs(x - mStartX) > 20 || Math.abs(y - mStartY) > 20) {
                        mIsClick = false;
                    }

                    // Outside full screen the distance test is overridden, so every up or cancel
                    // is reported as a click.
                    if (!mIsFullScreen) {
                        mIsClick = true;
                    }

                    hasDetectedTouch = false;
                    mLastMotionX = 0;
                    mLastMotionY = 0;
                    mStartX = 0;

                    // The tap is reported only when neither the volume nor the brightness dialog
                    // is visible. This check must run before the dismiss calls below, which would
                    // otherwise always make it pass. The seek dialog is not part of this check.
                    if ((mVolumeToast == null || !mVolumeToast.isShowing())
                            && (mBrightnessDialog == null || !mBrightnessDialog.isShowing())
                            && !isDrag && mCallback != null) {
                        mCallback.handleOnTouchDown(v, mIsClick);
                    }
                    isDrag = false;
                    // The volume and brightness dialogs close at the end of every gesture. The
                    // seek dialog is left as it is.
                    dismissVolume();
                    dismissBrightness();
                    if (mCallback != null) {
                        // The seek dialog's visibility and the accumulated mMoveDuration go to
                        // handleOnTouchUp. While that dialog stays showing, changeProgress keeps
                        // adding to the same offset.
                        boolean showed = mDurationToast != null && mDurationToast.isShowing();
                        mCallback.handleOnTouchUp(mMoveDuration, showed);
                    }
                    isEdgeEvent = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves are processed only in full screen, and only when the down did not land
                    // in the edge margin.
                    if (mIsFullScreen && !isEdgeEvent) {
                        // These are deltas from the last processed move, not from the down point,
                        // so each callback receives only the newest increment.
                        float dx = x - mLastMotionX;
                        float dy = y - mLastMotionY;
                        float xDistance = Math.abs(dx);
                        float yDistance = Math.abs(dy);

                        // The direction is locked once per gesture. Until a move goes more than 20
                        // px from the down point on either axis, mLastMotion is not updated and
                        // the event is consumed with no effect. For example, dx 30 and dy 10 locks
                        // a horizontal seek. A vertical move locks volume when x is past half the
                        // root width; otherwise, or when rootView is null, it locks brightness.
                        if (!hasDetectedTouch) {
                            if (yDistance > 20 || xDistance > 20) {
                                if (xDistance > yDistance) {
                                    //水平滑动
                                    mIsAdjustVolume = false;
                                    mIsAdjustBrightness = false;
                                } else {
                                    //垂直滑动
                                    if (rootView != null && x > rootView.getWidth() / 2) {
                                        //调节音量
                                        mIsAdjustVolume = true;
                                        mIsAdjustBrightness = false;
                                    } else {
                                        //调节亮度
                                        mIsAdjustBrightness = true;
                                        mIsAdjustVolume = false;
                                    }
                                }
                                hasDetectedTouch = true;
                            } else {
                                // 只有检测到有效滑动时才处理
                                return true;
                            }
                        }

                        if (mCallback != null) {
                            mCallback.handleOnTouchMove();
                        }

                        // Moving down the screen (dy above 0) lowers the value and moving up
                        // raises it. A zero delta on the locked axis does nothing.
                        if (mIsAdjustVolume) {
                            if (dy > 0) {
                                volumeDown(yDistance);
                            } else if (dy < 0) {
                                volumeUp(yDistance);
                            }
                        } else if (mIsAdjustBrightness) {
                            if (dy > 0) {
                                brightnessDown(yDistance);
                            } else if (dy < 0) {
                                brightnessUp(yDistance);
                            }
                        } else {
                            if (dx > 0) {
                                forward(xDistance);
                            } else if (dx < 0) {
                                backward(xDistance);
                            }
                        }
                        // The last position advances only after the delta is used, which keeps the
                        // next delta incremental.
                        mLastMotionX = x;
                        mLastMotionY = y;
                    }
                    break;
            }

            //区分在详情页和列表滑动上的返回值
            if (mIsFullScreen) {
                return true;
            } else {
                if (mIsListPlay) {
                    //列表触摸返回false
                    return false;
                } else {
                    //详情触摸返回true
                    return true;
                }
            }
        }
    };

    /**
     * Checks whether a down lands within 1% of any side of the view. For a width of 1000, x ≤ 10
     * or x ≥ 990 counts as an edge. Any other action returns false.
     */
    private boolean checkIsEdgeEvent(@NonNull MotionEvent ev, @NonNull View v) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            final int width = v.getWidth();
            final int height = v.getHeight();
            float x = ev.getX();
            float y = ev.getY();
            // 按下点落在视图四周1%范围内视为边缘事件
            return (x <= width * 0.01f) || (x >= width * 0.99f) ||
                    (y <= height * 0.01f) || (y >= height * 0.99f);
        }
        return false;
    }

    private IVideoOnTouchCallback mCallback;

    private boolean mIsClick = true;
    /**
     * Seek target built up by changeProgress, in the same units as its currentPos and duration,
     * and clamped to 0..duration.
     */
    private int mMoveDuration = 0;
    /**
     * Down coordinates truncated to int. Only the up test compares against them.
     */
    private int mStartX;
    private int mStartY;

    private boolean isEdgeEvent;

    /**
     * @see IVideoViewCallback
     * <p>
     * 媒体播放回调，处理滑动对应产生的音量，亮度，快进，后退的回调
     */


    private IVideoViewCallback mMediaCallback;

    private boolean hasDetectedTouch = false;  // 是否已检测到有效移动方向
    private boolean mIsAdjustVolume = false;   // 当前是否在调节音量
    private boolean mIsAdjustBrightness = false; // 当前是否在调节亮度

    public interface IVideoOnTouchCallback {
        /**
         * 触摸按下的回调
         *
         * @param view：           rootView.
         * @param clickOnView：是否点击了view.
         */
        void handleOnTouchDown(View view, boolean clickOnView);

        /**
         * 触摸滑动的回调.
         */
        void handleOnTouchMove();

        /**
         * 手指抬起的回调.
         *
         * @param moveDuration：跳转的播放时长.
         * @param isDurationShowing：是否正在拖拽进度.
         */
        void handleOnTouchUp(int moveDuration, boolean isDurationShowing);

        /**
         * 当前视频播放是否拦截手势事件.
         */
        boolean shouldInterceptTouch();
    }

    public void setVideoViewCallback(IVideoViewCallback videoViewCallback) {
        mMediaCallback = videoViewCallback;
    }

    /**
     * 是否开启左右滑动调节进度
     *
     * @param isOpen
     */
    public void shouldOpenSlipFunction(boolean isOpen) {
        isOpenSlip = isOpen;
    }

    /**
     * 手势动作回调.
     *
     * @param addX：差值.
     */
    private void backward(float addX) {
        // The false flag marks a backward seek. The absolute horizontal delta is passed along
        // unchanged.
        if (!isOpenSlip) {
            return;
        }

        if (mIsFullScreen) {
            if (isMediaCallbackValid()) {
                mMediaCallback.handleTouchProgress(this, addX, false);
            }
        }
    }

    /**
     * 手势动作回调.
     *
     * @param addX：差值.
     */
    private void forward(float addX) {
        if (!isOpenSlip) {
            return;
        }

        if (mIsFullScreen) {
            if (isMediaCallbackValid()) {
                mMediaCallback.handleTouchProgress(this, addX, true);
            }
        }
    }

    /**
     * 手势动作回调.
     *
     * @param addY：差值.
     */
    private void volumeUp(float addY) {
        // Passes the current volume bar position along with the delta, or -1 if the volume dialog
        // has not been built.
        if (mIsFullScreen) {
            if (isMediaCallbackValid()) {
                mMediaCallback.handleVolume(this, addY, true, getVolumeViewPos());
            }
        }
    }

    /**
     * 手势动作回调.
     *
     * @param addY：差值.
     */
    private void volumeDown(float addY) {
        if (mIsFullScreen) {
            if (isMediaCallbackValid()) {
                mMediaCallback.handleVolume(this, addY, false, getVolumeViewPos());
            }
        }
    }

    /**
     * 手势动作回调.
     *
     * @param addY：差值.
     */
    private void brightnessUp(float addY) {
        if (mIsFullScreen) {
            if (isMediaCallbackValid()) {
                mMediaCallback.handleBrightness(this, addY, true, getBrightnessViewPos());
            }
        }
    }

    /**
     * 手势动作回调.
     *
     * @param addY：差值.
     */
    private void brightnessDown(float addY) {
        if (mIsFullScreen) {
            if (isMediaCallbackValid()) {
                mMediaCallback.handleBrightness(this, addY, false, getBrightnessViewPos());
            }
        }
    }

    private boolean isMediaCallbackValid() {
        if (mMediaCallback != null) {
            return true;
        }
        return false;
    }

    /**
     * 获取手势动作相关弹出dialog的进度条进度
     */
    public int getVolumeViewPos() {
        // Returns -1 before the volume dialog is first built and again after clearView drops its
        // progress bar.
        if (mVolumeProgress != null) {
            return mVolumeProgress.getProgress();
        }
        return -1;
    }

    public int getBrightnessViewPos() {
        // Returns -1 only until the brightness dialog is built, because clearView never clears
        // this reference.
        if (mTouchProgressForBrightness != null) {
            return mTouchProgressForBrightness.getProgress();
        }
        return -1;
    }

    private Context mContext;

    private boolean mIsVolumeDlgChanged = false;
    private ProgressBar mVolumeProgress;
    private TextView mTvVolume;
    private ImageView mImageVolumeTip;
    private Dialog mVolumeToast;

    /**
     * Uses the given context rather than mContext. It returns true only when this call makes the
     * dialog visible. It returns false if the context is null, the dialog is already showing, or
     * show throws.
     */
    public boolean showBrightness(final Context context, final int progress) {
        if (context == null) {
            return false;
        }
        // The dialog and its views are built once and reused. They are rebuilt only when the
        // changed flag is set, which only the constructor does.
        if (mBrightnessDialog == null || mIsBrightnessDlgChanged) {
            mIsBrightnessDlgChanged = false;
            View view = LayoutInflater.from(context).inflate(R.layout.video_web_sdk_video_brightness_dialog, null);
            mTouchProgressForBrightness = view.findViewById(R.id.video_web_sdk_brightness_progressbar);
            mTvBrightness = view.findViewById(R.id.video_web_sdk_tv_brightness);
            mImageBrightnessTip = view.findViewById(R.id.video_web_sdk_brightness_image_tip);

            mBrightnessDialog = new Dialog(context, R.style.volume_dialog);
            mBrightnessDialog.setContentView(view);
            // These flags keep the dialog from taking focus or touches, so the gesture keeps
            // reaching the player view underneath.
            mBrightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mBrightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mBrightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            //apply the layout..
            mBrightnessDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT
                    , WindowManager.LayoutParams.WRAP_CONTENT);

            WindowManager.LayoutParams params = mBrightnessDialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            mBrightnessDialog.getWindow().setAttributes(params);
        }
        if (mTouchProgressForBrightness != null) {
            mTouchProgressForBrightness.setProgress(progress);
        }
        if (mTvBrightness != null) {
            // The text shows the value unclamped. changeBrightness already limits it to 0..100.
            mTvBrightness.setText(String.valueOf(progress + "%"));
        }
        try {
            if (!mBrightnessDialog.isShowing()) {
                mBrightnessDialog.show();
                return true;
            }
        } catch (Exception e) {
            //ignore
        }
        return false;
    }

    /**
     * It returns true only when this call makes the dialog visible. It returns false without a
     * stored context, when the dialog is already showing, or when show throws.
     */
    public boolean showVolume(final int volume) {
        if (mContext == null) {
            return false;
        }
        int vol = volume;
        if (mVolumeToast == null || mIsVolumeDlgChanged) {
            mIsVolumeDlgChanged = false;
            View view = LayoutInflater.from(mContext).inflate(R.layout.video_web_sdk_video_volume_dialog, null);
            mVolumeProgress = view.findViewById(R.id.video_web_sdk_volume_progressbar);
            mTvVolume = view.findViewById(R.id.video_web_sdk_tv_volume);
            mImageVolumeTip = view.findViewById(R.id.video_web_sdk_volume_image_tip);

            mVolumeToast = new Dialog(mContext, R.style.volume_dialog);
            mVolumeToast.setContentView(view);
            mVolumeToast.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mVolumeToast.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mVolumeToast.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            //apply the layout..
            mVolumeToast.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT
                    , WindowManager.LayoutParams.WRAP_CONTENT);

            WindowManager.LayoutParams params = mVolumeToast.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            mVolumeToast.getWindow().setAttributes(params);
        }
        if (mVolumeProgress != null) {
            // The bar gets the raw value. Only the text and icon below use the clamped copy.
            mVolumeProgress.setProgress(vol);
        }
        if (mTvVolume != null) {
            // The label is clamped to 0..100, so 130 displays as 100%.
            if (vol > 100) {
                vol = 100;
            }
            if (vol < 0) {
                vol = 0;
            }
            mTvVolume.setText(vol + "%");
        }
        if (mImageVolumeTip != null) {
            // A volume above 0 shows the normal icon, and 0 or below shows the muted one. The
            // value here is clamped only if the text view exists.
            if (vol > 0) {
                mImageVolumeTip.setBackgroundResource(R.drawable.video_web_sdk_video_volume);
            } else {
                mImageVolumeTip.setBackgroundResource(R.drawable.video_web_sdk_video_volume_close);
            }
        }
        try {
            if (!mVolumeToast.isShowing()) {
                mVolumeToast.show();
                return true;
            }
        } catch (Exception e) {
            //ignore
        }
        return false;
    }

    private boolean mIsProgressDlgChanged = false;
    private boolean mIsBrightnessDlgChanged = false;
    private ProgressBar mTouchProgressForBrightness;//亮度进度条
    private TextView mTvBrightness;//亮度百分比
    private ImageView mImageBrightnessTip;//亮度图标
    private Dialog mBrightnessDialog;

    private ProgressBar mDurationProgress;
    private TextView mTvCurrent;
    private TextView mTvDuration;
    private ImageView mImageDurationTip;
    private Dialog mDurationToast;

    public boolean showTouchProgress(final boolean isForward, final long time, final long duration) {
        // A zero or negative duration returns before the percentage division below can divide by
        // zero.
        if (duration <= 0) {
            return false;
        }
        if (mDurationToast == null || mIsProgressDlgChanged) {
            mIsProgressDlgChanged = false;
            View view = LayoutInflater.from(mContext).inflate(R.layout.video_web_sdk_video_progress_dialog, null);
            mDurationProgress = view.findViewById(R.id.video_web_sdk_duration_progressbar);
            mTvCurrent = view.findViewById(R.id.video_web_sdk_tv_current);
            mTvDuration = view.findViewById(R.id.video_web_sdk_tv_duration);
            mImageDurationTip = view.findViewById(R.id.video_web_sdk_duration_image_tip);

            mDurationToast = new Dialog(mContext, R.style.volume_dialog);
            mDurationToast.setContentView(view);
            mDurationToast.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mDurationToast.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mDurationToast.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            //apply the layout..
            mDurationToast.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT
                    , WindowManager.LayoutParams.WRAP_CONTENT);

            WindowManager.LayoutParams params = mDurationToast.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            mDurationToast.getWindow().setAttributes(params);
        }
        if (mDurationProgress != null) {
            // The bar shows the target as a percentage, computed in long before the cast. For
            // example, time 30000 and duration 120000 give 25.
            mDurationProgress.setProgress((int) (100 * time / duration));
        }
        if (mTvCurrent != null) {
            mTvCurrent.setText(ToolUtils.milliSecondsToTimer(time));
        }
        if (mTvDuration != null) {
            // The duration label is prefixed with a slash, so current and total read as one
            // string.
            mTvDuration.setText(" / " + ToolUtils.milliSecondsToTimer(duration));
        }
        if (mImageDurationTip != null) {
            if (isForward) {
                mImageDurationTip.setBackgroundResource(R.drawable.video_web_sdk_video_progress_forward);
            } else {
                mImageDurationTip.setBackgroundResource(R.drawable.video_web_sdk_video_progress_back);
            }
        }
        try {
            if (!mDurationToast.isShowing()) {
                mDurationToast.show();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true only when a visible dialog was actually dismissed. The two dismiss methods
     * below behave the same way.
     */
    public boolean dismissVolume() {
        try {
            if (mVolumeToast != null && mVolumeToast.isShowing()) {
                mVolumeToast.dismiss();
                return true;
            }
        } catch (Exception e) {
            //ignore
        }
        return false;
    }

    public boolean dismissTouchProgress() {
        try {
            if (mDurationToast != null && mDurationToast.isShowing()) {
                mDurationToast.dismiss();
                return true;
            }
        } catch (Exception e) {
            //ignore
        }
        return false;
    }

    public boolean dismissBrightness() {
        try {
            if (mBrightnessDialog != null && mBrightnessDialog.isShowing()) {
                mBrightnessDialog.dismiss();
                return true;
            }
        } catch (Exception e) {
            //ignore
        }
        return false;
    }

    /**
     * Drops the volume and seek dialogs so the next show rebuilds them. It does not dismiss them,
     * and it keeps the brightness dialog, the volume label and the volume icon.
     */
    public void clearView() {
        mVolumeToast = null;
        mVolumeProgress = null;
        mDurationToast = null;
        mDurationProgress = null;
        mImageDurationTip = null;

        mTvCurrent = null;
        mTvDuration = null;
    }

    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * Together, these make every 10 px of horizontal drag worth 1000 units of seek time.
     */
    private int forwardUnitTime = 1000;
    private int forwardUnitDistance = 10;


    /**
     * 改变音量
     *
     * @param distance：滑动的距离
     * @param volumeUp：是否向上滑动
     */
    public void changeVolume(final TTVideoEngine mediaPlayer, float distance, boolean volumeUp, int volumeSystem) {
        // Does nothing outside full screen, without a stored context, or without a player.
        if (mContext == null || !mIsFullScreen || mediaPlayer == null) {
            return;
        }
        float maxVolume = (float) mediaPlayer.getMaxVolume();
        // A zero or negative max volume returns early, which also guards the division below.
        if (maxVolume <= 0) {
            return;
        }
        // A value of 0 or below means "read it from the player". The player's volume is scaled to
        // a percentage: volume 7 with max 15 gives 700 / 15 = 46.67, truncated to 46. Because 0 is
        // treated as unknown, a muted system value is also re-read from the player.
        if (volumeSystem <= 0) {
            volumeSystem = (int) ((int) mediaPlayer.getVolume() * 100 / maxVolume);
        }

        int showVolume;
        float setVolume;

        // Three pixels of drag equal one percent, so a 30 px drag moves the volume 10 percent
        // before clamping to 0..100.
        float delta = distance / 3;
        int y;
        if (volumeUp) {
            y = (int) (volumeSystem + delta);
        } else {
            y = (int) (volumeSystem - delta);
        }
        if (y > 100) {
            y = 100;
        }
        if (y < 0) {
            y = 0;
        }
        showVolume = y;
        // Maps the percentage back to the player's scale and truncates it. For example, 46% of 15
        // is 6.9, which is set as 6 on both channels.
        setVolume = y * maxVolume / 100;

        setVolume = (int) setVolume;
        mediaPlayer.setVolume(setVolume, setVolume);
        showVolume(showVolume);
    }

    /**
     * @param: distance 滑动的距离
     * @param: brightnessUp 是否向上滑动
     * @param: brightnessSystem 当前亮度，小于等于0时从窗口读取
     */
    public void changeBrightness(float distance, boolean brightnessUp, int brightnessSystem) {
        // Brightness is changed only when the stored context is an Activity; otherwise nothing
        // happens.
        if (!(mContext instanceof Activity)) {
            return;
        }
        float mScreenBrightness;
        int a = brightnessSystem;
        Activity activity = (Activity) mContext;
        // When no current value is given, it is read from the window. For example, 0.3 becomes 30.
        // A negative window value starts from 50, and a failed read starts from 0.
        if (a <= 0) {
            try {
                float ab = activity.getWindow()
                        .getAttributes().screenBrightness;
                a = (int) (ab * 100);
                if (a < 0) {
                    a = 50;
                }
            } catch (Exception e) {
                a = 0;
            }
        }

        // Three pixels equal one percent, as for volume. The result is clamped to 0..100 before it
        // is applied.
        float temp = distance / 3;
        if (brightnessUp) {
            a = (int) (a + temp);
        } else {
            a = (int) (a - temp);
        }
        if (a <= 0) {
            a = 0;
        } else if (a >= 100) {
            a = 100;
        }
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams layoutParams = window
                    .getAttributes();
            // The percentage becomes the window's 0..1 brightness, so 40 gives 0.4 and 0 gives 0.
            mScreenBrightness = Float.valueOf(a * (1f) / 100);
            layoutParams.screenBrightness = mScreenBrightness;
            activity.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            //ignore
        }

        // The dialog is shown even if applying the window attributes failed.
        showBrightness(mContext, a);
    }

    /**
     * @param: distance   滑动的距离
     * @param: forwardUp  是否快进
     * @param: currentPos 当前进度
     * @param: duration  视频总时长
     */
    public void changeProgress(float distance, boolean forwardUp
            , int currentPos, int duration) {
        // A negative position or a non-positive duration leaves mMoveDuration and the dialog
        // untouched.
        if (currentPos < 0 || duration <= 0) {
            return;
        }
        // The first call in a gesture, while the dialog is not yet showing, starts the offset
        // from currentPos. Later calls keep adding to that offset.
        if (mDurationToast == null || !mDurationToast.isShowing()) {
            mMoveDuration = currentPos;
        }
        // Uses float division before truncating. For example, a 25 px drag gives 25 / 10 × 1000 =
        // 2500.
        int time = (int) (distance / forwardUnitDistance * forwardUnitTime);
        if (forwardUp) {
            mMoveDuration += time;
        } else {
            mMoveDuration -= time;
        }

        // The target is clamped to 0..duration, so seeking past either end stops at the boundary.
        if (mMoveDuration > duration) {
            mMoveDuration = duration;
        }

        if (mMoveDuration < 0) {
            mMoveDuration = 0;
        }

        showTouchProgress(forwardUp, mMoveDuration, duration);
    }
}
