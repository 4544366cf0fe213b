// Stand-in for the media SDK's FaceDetectListener (outside SDK, not served): a callback interface.
package com.ss.android.medialib.listener;

public interface FaceDetectListener {
    void onResult(int event, int ret);
}

