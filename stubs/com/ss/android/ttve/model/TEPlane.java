// Stand-in for the VE SDK's TEPlane (outside SDK, not served): a plain value holder.
package com.ss.android.ttve.model;

import android.media.Image;

public class TEPlane {
    private final Image.Plane[] mPlanes;

    public TEPlane(Image.Plane[] planes) { mPlanes = planes; }

    public Image.Plane[] getPlanes() { return mPlanes; }
}

