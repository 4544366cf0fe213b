// Stand-in for the VE SDK's VESurfaceCallback (outside SDK, not served): a callback interface.
package com.ss.android.vesdk.render;

import android.view.Surface;

public interface VESurfaceCallback {
    void surfaceCreated(Surface surface);

    void surfaceChanged(Surface surface, int format, int width, int height);

    void surfaceDestroyed(Surface surface);

    void preSurfaceCreated();

    void afterSurfaceDestroyed();
}

