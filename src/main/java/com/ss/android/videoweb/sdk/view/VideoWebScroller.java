/*
 * A vertical LinearLayout that splits drag and fling gestures between a header and a WebView.
 * Scrolling up first shrinks the header to its minimum height, then slides it off the top with a
 * negative top margin, and only then scrolls the WebView. Scrolling down reverses these steps once
 * the WebView is at its top. dispatchTouchEvent feeds every event to a gesture detector bound to
 * this class, and flings are replayed frame by frame through a Scroller in computeScroll. init
 * must run before the first touch event, because the detector is created there.
 */
package com.ss.android.videoweb.sdk.view;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class VideoWebScroller extends LinearLayout implements GestureDetector.OnGestureListener {

    private static final String TAG = "VideoWebViewSLayout";

    private static final boolean DEBUG = false;

    /**
     * Values passed to the listener's headerStatusChanged as the old and new status.
     */
    public static final int STATUS_HEADER_SHOW = 1;

    public static final int STATUS_HEADER_HIDE = 1 << 1;

    private FrameLayout headerLayout;

    private WebView webView;

    private int headerLayoutMinHeight;

    private float headerLayoutOriHeight;

    private GestureDetectorCompat gestureDetector;

    /**
     * 实际上是控制headerLayout的marginTop
     */
    private int curHeaderMarginTop;

    private VideoWebScrollerListener listener;

    /**
     * Changed only through updateStatus, which tells the listener when the value actually changes.
     */
    private int status = STATUS_HEADER_SHOW;

    private Scroller scroller;

    /**
     * Set while a downward fling is replaying in computeScroll; onFling clears it, and so does
     * computeScroll once the Scroller finishes.
     */
    boolean isFlingDown = false;

    /**
     * Set while an upward fling is replaying; cleared the same way as isFlingDown.
     */
    boolean isFlingUp = false;

    /**
     * The Scroller's currY from the previous frame, so each frame applies only the change, e.g.
     * currY 120 then 150 applies 30 px.
     */
    private int lastScrollY = 0;

    public VideoWebScroller(Context context) {
        super(context);
    }

    public VideoWebScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoWebScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化
     *
     * @param headerLayout          标头区域
     * @param webView               webView
     * @param headerLayoutMinHeight 标头最小高度（滑动到最上方时候的高度）
     * @param headerLayoutOriHeight 标头最大高度（滑动到最下方时候的高度）
     */
    public void init(FrameLayout headerLayout, WebView webView, int headerLayoutMinHeight,
                     int headerLayoutOriHeight) {
        this.webView = webView;
        this.headerLayout = headerLayout;
        this.headerLayoutMinHeight = headerLayoutMinHeight;
        this.headerLayoutOriHeight = headerLayoutOriHeight;
        gestureDetector = new GestureDetectorCompat(getContext(), this);
        scroller = new Scroller(getContext(), new DecelerateInterpolator());
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        log("dispatchTouchEvent:action:" + ev.getAction());
        // A new touch stops any running fling so the finger takes over at once.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (scroller != null) {
                scroller.abortAnimation();
            }
        }
        // When onScroll or onFling consumed the event, the WebView is sent the same event turned
        // into a cancel, so it does not also act on this drag.
        if (gestureDetector.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
            webView.dispatchTouchEvent(ev);
            return true;
        }
        // Events the detector did not consume, such as taps or a downward drag with the header at
        // full height, reach the children normally.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        log("distanceX:" + distanceX + ", distanceY:" + distanceY);

        if (webView == null) {
            return false;
        }

        if (distanceY > 0) { // 标头消失
            if (headerLayout.getHeight() > headerLayoutMinHeight) {
                // 标头未到最小高度
                LinearLayout.LayoutParams params = (LayoutParams) (headerLayout.getLayoutParams());
                // Example with a minimum of 100: a height of 300 and distanceY 250 gives 50, which
                // is clamped to 100.
                params.height -= (int) distanceY;
                if (params.height < headerLayoutMinHeight) {
                    params.height = headerLayoutMinHeight;
                }

                log("height:" + params.height + ", headerLayoutOriHeight:" + headerLayoutOriHeight);
                headerLayout.setLayoutParams(params);
                if (listener != null) {
                    listener.updateHeaderHeight(params.height);
                }

                return true;
            } else {
                // 已经到或超过最小高度
                LinearLayout.LayoutParams params = (LayoutParams) (headerLayout.getLayoutParams());
                // Once the header is at its minimum height, it is pushed up until the top margin
                // reaches -headerLayoutMinHeight, which hides it entirely.
                if (curHeaderMarginTop > (-headerLayoutMinHeight)) {
                    log("onScroll:curHeaderMarginTop > -headerLayoutMinHeight");
                    curHeaderMarginTop = params.topMargin - (int) distanceY;
                    if (curHeaderMarginTop < -headerLayoutMinHeight) {
                        curHeaderMarginTop = -headerLayoutMinHeight;
                    }
                    params.setMargins(params.leftMargin, curHeaderMarginTop, params.rightMargin,
                            params.bottomMargin);
                    headerLayout.setLayoutParams(params);
                    return true;
                } else {
                    // The header is fully hidden, so it is reported as hidden and the remaining
                    // distance scrolls the WebView.
                    updateStatus(STATUS_HEADER_HIDE);

                    webView.scrollBy(0, (int) distanceY);
                    return true;
                }

            }
        } else { // 标头展示出来
            log("scroll down" + distanceY);

            // canScrollVertically(-1) is false only when the WebView is at its top, and only then
            // is the header brought back.
            if (!webView.canScrollVertically(-1)) {
                log("!webView.canScrollVertically");
                if (curHeaderMarginTop < 0) {
                    LinearLayout.LayoutParams params = (LayoutParams) (headerLayout.getLayoutParams());
                    curHeaderMarginTop = params.topMargin - (int) distanceY;
                    // The header counts as shown as soon as any of it is visible again, e.g. with
                    // a minimum of 100, a margin of -100 and distanceY -10 give -90.
                    if (curHeaderMarginTop > (-headerLayoutMinHeight)) {
                        updateStatus(STATUS_HEADER_SHOW);
                    }
                    if (curHeaderMarginTop > 0) {
                        curHeaderMarginTop = 0;
                    }
                    params.setMargins(params.leftMargin, curHeaderMarginTop, params.rightMargin,
                            params.bottomMargin);
                    headerLayout.setLayoutParams(params);
                    return true;
                } else {
                    if (headerLayout.getHeight() < headerLayoutOriHeight) {
                        LinearLayout.LayoutParams params = (LayoutParams) (headerLayout.getLayoutParams());
                        params.height = params.height - (int) distanceY;
                        if (params.height > headerLayoutOriHeight) {
                            params.height = (int) headerLayoutOriHeight;
                            // When a downward fling reaches full header height, the animation
                            // stops so computeScroll keeps no further offsets.
                            if (isFlingDown) {
                                scroller.abortAnimation();
                            }
                        }

                        log("height:" + params.height + ", headerLayoutOriHeight:" + headerLayoutOriHeight);
                        headerLayout.setLayoutParams(params);
                        if (listener != null) {
                            listener.updateHeaderHeight(params.height);
                        }
                        return true;
                    }
                    // At full height, with the WebView at its top, the gesture is left for the
                    // children.
                    return false;
                }

            } else {
                webView.scrollBy(0, (int) distanceY);
                return true;
            }
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        log("velocityX:" + velocityX + ", velocityY:" + velocityY);
        if (scroller != null) {
            scroller.abortAnimation();
        }
        isFlingUp = false;
        isFlingDown = false;

        // The fling distance is 70% of the speed, e.g. 2000 px/s gives 1400 px, run over 2500 ms
        // downward or 2000 ms upward.
        int scrollY = Math.abs((int) (velocityY * 0.7));
        // A positive velocityY means the finger moved down; flings of 500 px/s or less are
        // ignored.
        if (velocityY > 500) { // 下
            if (scroller != null) {
                isFlingDown = true;
                lastScrollY = 0;
                scroller.startScroll(0, 0, 0, scrollY, 2500);
                // invalidate makes the view call computeScroll, which starts the frame-by-frame
                // replay.
                invalidate();
                return true;
            }
        } else if (velocityY < -500) {
            if (scroller != null) {
                isFlingUp = true;
                lastScrollY = 0;
                scroller.startScroll(0, 0, 0, scrollY, 2000);
                invalidate();
                return true;
            }
        }
        return false;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame applies the Scroller's change since lastScrollY, following the same staged
        // order as onScroll.
        if (scroller != null && webView != null) {
            if (scroller.computeScrollOffset()) {
                if (isFlingDown) {
                    int y = scroller.getCurrY();
                    log("down:y:" + y + ", lastScrollY:" + lastScrollY);
                    // While the WebView can still scroll up, the downward fling scrolls it. After
                    // that, the change goes through onScroll as a negative distance to reveal the
                    // header. The null events are harmless because onScroll never reads them.
                    if (webView.canScrollVertically(-1)) {
                        webView.scrollBy(0, -(y - lastScrollY));
                    } else {
                        log("webView can't ScrollVertically");
                        onScroll(null, null, 0, -(y - lastScrollY));
                    }

                    lastScrollY = y;
                    // Requests the next frame so the replay continues until computeScrollOffset
                    // returns false.
                    invalidate();
                }
                // Repeats the upward branch of onScroll step by step: shrink the header, then move
                // its margin, then scroll the WebView.
                if (isFlingUp) {
                    int y = scroller.getCurrY();
                    log("up:y:" + y + ", lastScrollY:" + lastScrollY);
                    if (headerLayout.getHeight() > headerLayoutMinHeight) {
                        // 标头未到最小高度
                        LinearLayout.LayoutParams params = (LayoutParams) (headerLayout.getLayoutParams());
                        params.height -= (y - lastScrollY);
                        if (params.height < headerLayoutMinHeight) {
                            params.height = headerLayoutMinHeight;
                        }
                        headerLayout.setLayoutParams(params);
                        if (listener != null) {
                            listener.updateHeaderHeight(params.height);
                        }
                    } else {
                        LinearLayout.LayoutParams params = (LayoutParams) (headerLayout.getLayoutParams());
                        if (curHeaderMarginTop > (-headerLayoutMinHeight)) {
                            curHeaderMarginTop = params.topMargin - (y - lastScrollY);
                            if (curHeaderMarginTop < -headerLayoutMinHeight) {
                                curHeaderMarginTop = -headerLayoutMinHeight;
                            }
                            params.setMargins(params.leftMargin, curHeaderMarginTop, params.rightMargin,
                                    params.bottomMargin);
                            headerLayout.setLayoutParams(params);
                        } else {
                            updateStatus(STATUS_HEADER_HIDE);
                            webView.scrollBy(0, (y - lastScrollY));
                        }
                    }
                    lastScrollY = y;
                    invalidate();
                }
            } else {
                // The animation has ended, so the flags are cleared and later computeScroll calls
                // change nothing.
                isFlingDown = false;
                isFlingUp = false;
            }
        }
    }


    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void addScrollListener(VideoWebScrollerListener listener) {
        this.listener = listener;
    }


    /**
     * The listener hears only real transitions, with both the old and new value. Repeated calls
     * with the same status stay silent.
     */
    private void updateStatus(int newStatus) {
        log("newStatus:" + newStatus);
        if (status != newStatus) {
            if (listener != null) {
                listener.headerStatusChanged(status, newStatus);
            }
        }
        status = newStatus;
    }

    /**
     * Writes to the error log only when DEBUG is true.
     */
    private void log(String txt) {
        if (DEBUG) {
            Log.e(TAG, txt);
        }
    }

}
