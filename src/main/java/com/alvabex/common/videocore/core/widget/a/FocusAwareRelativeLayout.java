/*
 * A RelativeLayout that passes each window focus change on to registered WindowFocusListener
 * objects after the normal view dispatch. The listener list is created lazily by the first
 * addListener and is copy-on-write, so a listener may add or remove listeners during a callback
 * without disturbing the loop in progress.
 */
package com.alvabex.common.videocore.core.widget.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.concurrent.CopyOnWriteArrayList;

public class FocusAwareRelativeLayout extends RelativeLayout {

    /**
     * Stays null until the first addListener; dispatch and removeListener treat null as having no
     * listeners.
     */
    private CopyOnWriteArrayList<WindowFocusListener> listeners;

    public FocusAwareRelativeLayout(Context context) {
        this(context, null);
    }

    public FocusAwareRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusAwareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void dispatchWindowFocusChanged(boolean hasFocus) {
        // The super call runs first, so child views see the focus change before any listener does.
        super.dispatchWindowFocusChanged(hasFocus);
        dispatchFocusChanged(hasFocus);
    }

    final void dispatchFocusChanged(final boolean hasFocus) {
        // Reads the field once, so the null check and the loop use the same list object.
        CopyOnWriteArrayList<WindowFocusListener> listeners = this.listeners;
        if (listeners != null && listeners.size() > 0) {
            for (WindowFocusListener ls : listeners) {
                ls.onWindowFocusChanged(hasFocus);
            }
        }
    }

    public void addListener(WindowFocusListener listener) {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }
        // There is no duplicate check: a listener added twice is called twice per change, and one
        // removeListener drops only its first occurrence.
        listeners.add(listener);
    }

    public void removeListener(WindowFocusListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }
}
