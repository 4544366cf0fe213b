/*
 * Lets a fullscreen video container take over the back key. It makes itself focusable so it
 * receives key events, tells its Listener to hide the frame on back-key down, and consumes both
 * the down and the up back events so they do not reach the Activity.
 */
package com.ss.android.adwebview.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * 用以处理点击返回按钮 dismiss 全屏逻辑
 */
public class AdFullscreenVideoFrame extends FrameLayout {
    private Listener mListener;

    public AdFullscreenVideoFrame(Context context) {
        super(context);
        init();
    }

    public AdFullscreenVideoFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdFullscreenVideoFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Focusable in touch mode is needed as well, because in touch mode only such views can hold
     * focus and receive key events.
     */
    private void init() {
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (mListener != null) {
                    mListener.onHideFullscreenVideoFrame();
                }
                // Returns true even when no listener is set, so the back press is consumed either
                // way.
                return true;
            }

            default: {
                return super.onKeyDown(keyCode, event);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Consuming the matching up event keeps the back key from being handled elsewhere
                // after the frame has reacted to the down event.
                return true;
            }

            default: {
                return super.onKeyUp(keyCode, event);
            }
        }
    }

    public interface Listener {
        void onHideFullscreenVideoFrame();
    }
}
