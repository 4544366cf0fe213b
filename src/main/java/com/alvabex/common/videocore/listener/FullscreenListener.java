/*
 * Single-method callback that receives the new fullscreen state as a boolean.
 */
package com.alvabex.common.videocore.listener;

public interface FullscreenListener {
    void onFullscreenChanged(boolean fullscreen);
}
