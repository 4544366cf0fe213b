// Stand-in for the media SDK's CameraPreviewSizeInterface (outside SDK, not served): a callback interface.
package com.ss.android.medialib.presenter;

public interface CameraPreviewSizeInterface {
    void previewSize(int w, int h);
}

