// Stand-in for the media SDK's DeviceInfoUtils (outside SDK, not served): reads the sensors the SensorManager offers.
package com.ss.android.medialib.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.HashSet;
import java.util.Set;

public class DeviceInfoUtils {
    public static Set<Sensor> getSensorUsability(Context context) {
        Set<Sensor> sensors = new HashSet<>();
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sm != null) sensors.addAll(sm.getSensorList(Sensor.TYPE_ALL));
        return sensors;
    }
}
