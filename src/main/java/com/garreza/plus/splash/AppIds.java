/*
 * Supplies the string app id, taken from the configured version code, to the ad SDK setup.
 */
package com.garreza.plus.splash;

import com.garreza.sweet.common.config.AppConfig;

class AppIds {
    static final String AID = String.valueOf(AppConfig.getVersionCode());
}
