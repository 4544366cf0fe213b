// Stand-in for the VE SDK's VEFaceBeautifyDetectExtParam (outside SDK, not served): face beautify detection options and the places it can run; a plain value holder.
package com.ss.android.vesdk.algorithm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VEFaceBeautifyDetectExtParam {
    public static final int PLACE_PREVIEW = 0;
    public static final int PLACE_PICTURE = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface BeautifyPlace {
    }

    public boolean algoDebug;
    public boolean alogDespeckle;
    public boolean algoDespeckleReserve;
}
