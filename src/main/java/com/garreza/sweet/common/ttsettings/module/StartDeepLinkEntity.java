/*
 * Tagged with the settings key ulike_start_deeplink, this holds one start deeplink string, which
 * is null until set.
 */
package com.garreza.sweet.common.ttsettings.module;

import android.support.annotation.Keep;

@SettingsEntity(key = "ulike_start_deeplink")
@Keep
public class StartDeepLinkEntity {

    private String start_deeplink;

    public String getStart_deeplink() {
        return start_deeplink;
    }

    public void setStart_deeplink(String start_deeplink) {
        this.start_deeplink = start_deeplink;
    }
}
