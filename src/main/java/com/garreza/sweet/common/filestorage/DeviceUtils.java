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
}
