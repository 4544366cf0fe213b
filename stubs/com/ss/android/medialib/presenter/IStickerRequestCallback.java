// Stand-in for the media SDK's IStickerRequestCallback (outside SDK, not served): a callback interface.
package com.ss.android.medialib.presenter;

public interface IStickerRequestCallback {
    void onStickerRequested(int requestType, int requestCode, String path);
}

