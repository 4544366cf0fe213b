// Stand-in for the media SDK's Plane (outside SDK, not served): a plain value holder.
package com.ss.android.medialib.camera;

import android.media.Image;

public class Plane {
    private final Image.Plane[] mPlanes;

    public Plane(Image.Plane[] planes) { mPlanes = planes; }

    public Image.Plane[] getPlanes() { return mPlanes; }
}

