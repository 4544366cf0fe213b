// Stand-in for the VE SDK's VECommonCallback (outside SDK, not served): the editor's info/error callback.
package com.ss.android.vesdk;

public interface VECommonCallback {
    void onCallback(int type, int ext, float f, String msg);
}
