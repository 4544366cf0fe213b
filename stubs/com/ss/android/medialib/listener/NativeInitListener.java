// Stand-in for the media SDK's NativeInitListener (outside SDK, not served): a callback interface.
package com.ss.android.medialib.listener;

public interface NativeInitListener {
    void onNativeInitCallBack(int ret);

    void onNativeInitHardEncoderRetCallback(int ret, int maxFrames);
}

