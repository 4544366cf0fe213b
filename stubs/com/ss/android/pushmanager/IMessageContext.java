// Stand-in for the push SDK's IMessageContext (outside SDK, not served): the host app's identity
// the push client reads at init.
package com.ss.android.pushmanager;

import android.content.Context;

public interface IMessageContext {
    Context getContext();

    String getAppName();

    int getAid();

    String getTweakedChannel();

    String getVersion();

    int getVersionCode();
}
