// Stand-in for the analytics SDK's AppContext (outside SDK, not served): the host app's identity
// (ids, names, channel, versions, A/B values) that the SDK reads for its common parameters.
package com.ss.android.common;

import android.content.Context;

public interface AppContext {
    Context getContext();

    String getStringAppName();

    String getAppName();

    String getFeedbackAppKey();

    int getAid();

    String getChannel();

    String getTweakedChannel();

    int getVersionCode();

    int getUpdateVersionCode();

    int getManifestVersionCode();

    String getVersion();

    String getManifestVersion();

    String getDeviceId();

    String getAbClient();

    String getAbVersion();

    String getAbFeature();

    String getAbGroup();

    long getAbFlag();
}
