// Stand-in for the media SDK's SlamDetectListener (outside SDK, not served): a callback interface.
package com.ss.android.medialib.listener;

public interface SlamDetectListener {
    void onSlam(boolean isCountours);
}

