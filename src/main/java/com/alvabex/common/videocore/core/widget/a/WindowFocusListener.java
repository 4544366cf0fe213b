/*
 * Callback that FocusAwareRelativeLayout invokes with the new window focus state.
 */
package com.alvabex.common.videocore.core.widget.a;

public interface WindowFocusListener {

    void onWindowFocusChanged(final boolean hasFocus);
}
