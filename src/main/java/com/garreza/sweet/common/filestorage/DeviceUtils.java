package com.garreza.sweet.common.filestorage;

import android.content.Context;

import com.garreza.sweet.common.compatibility.SvrDeviceInfo;
import com.lm.components.utils.WindowUtils;

public class DeviceUtils {
    /**
     * Uses the concave height from SvrDeviceInfo when present, otherwise WindowUtils' notch
     * height.
     */
    public static int getTopInsetHeight(Context context) {
        if (SvrDeviceInfo.instance.hasConcave()) {
            return SvrDeviceInfo.instance.getConcaveHeight();
        }
        return WindowUtils.getNotchHeight(context);
    }

    /** The height of the screen's top cutout (notch), 0 without one. */
    public static int getNotchHeight(Context context) {
        return getTopInsetHeight(context);
    }
}
