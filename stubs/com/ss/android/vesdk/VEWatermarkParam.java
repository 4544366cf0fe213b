// Stand-in for the VE SDK's VEWatermarkParam (outside SDK, not served): a watermark (bitmap or image list) and its placement; a plain value holder.
package com.ss.android.vesdk;

import android.graphics.Bitmap;

public class VEWatermarkParam {
    public String[] images;
    public Bitmap waterMarkBitmap;
    public int width;
    public int height;
    public int xOffset;
    public int yOffset;
    public VEWaterMarkPosition position = VEWaterMarkPosition.BR;
    public long interval;
    public int rotation;
}
