/*
 * Describes a concave screen area: whether one exists and its height, bound to the config keys
 * "hasconcave" and "concaveheight". The fields are private and read through hasConcave and
 * getConcaveHeight. reset, called by the constructor, sets them to false and 0.
 */
package com.garreza.sweet.common.compatibility;

public class SvrFeatureInfo extends SvrFeatureBase {

    @SvrDeviceInfo.ConfigHandler(key = "hasconcave")
    private boolean concaveSupported;

    @SvrDeviceInfo.ConfigHandler(key = "concaveheight")
    private int concaveHeightValue;

    public boolean hasConcave() {
        return concaveSupported;
    }

    public int getConcaveHeight() {
        return concaveHeightValue;
    }

    public SvrFeatureInfo() {
        reset();
    }

    @Override
    public void reset() {
        concaveSupported = false;
        concaveHeightValue = 0;
    }

    @Override
    public String dump() {
        return ("hasConcave" + concaveSupported + "\n"
                + "concaveHeight" + concaveHeightValue + "\n");
    }
}
