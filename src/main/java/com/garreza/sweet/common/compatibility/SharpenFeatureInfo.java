/*
 * Sharpening feature with useSharpen and sharpenValue, bound to the config keys "useSharpen" and
 * "sharpenValue". The constructor resets them to false and 0, and dump prints both on two lines.
 */
package com.garreza.sweet.common.compatibility;

public class SharpenFeatureInfo extends SvrFeatureBase {
    @SvrDeviceInfo.ConfigHandler(key = "useSharpen")
    public boolean useSharpen = false;

    @SvrDeviceInfo.ConfigHandler(key = "sharpenValue")
    public float sharpenValue = 0f;

    public SharpenFeatureInfo() {
        reset();
    }

    @Override
    public void reset() {
        useSharpen = false;
        sharpenValue = 0f;
    }

    @Override
    public String dump() {
        return "useSharpen: " + useSharpen +"\n"+
                "sharpenValue: " + sharpenValue;
    }
}
