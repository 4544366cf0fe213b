/*
 * Feature holding one switch, usePboReader, bound to the config key "usepboreader". reset is
 * called by the constructor and defaults the switch to true on API 25 (N_MR1) and later.
 */
package com.garreza.sweet.common.compatibility;

import android.os.Build;

public class PboReaderFeatureInfo extends SvrFeatureBase {

    @SvrDeviceInfo.ConfigHandler(key = "usepboreader")
    public boolean usePboReader;

    public PboReaderFeatureInfo() {
        reset();
    }

    @Override
    public void reset() {
        // default use pbo
        usePboReader = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }

    @Override
    public String dump() {
        return "usePboReader: " + usePboReader + "\n";
    }
}
