// Stand-in for the media SDK's TextureTimeListener (outside SDK, not served): a callback interface.
package com.ss.android.medialib.listener;

public interface TextureTimeListener {
    void onTextureTime(long time);
}

