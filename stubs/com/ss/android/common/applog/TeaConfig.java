// Stand-in for the analytics SDK's TeaConfig (outside SDK, not served): what TeaConfigBuilder
// collected, handed to TeaAgent.init.
package com.ss.android.common.applog;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.common.AppContext;

public class TeaConfig {
    final Context context;
    final boolean autoStart;
    final UrlConfig urlConfig;
    final AppContext appContext;
    final AppLog.ILogEncryptConfig encryptConfig;
    final Bundle customerHeader;
    final boolean reportCrash;

    TeaConfig(TeaConfigBuilder builder) {
        this.context = builder.context;
        this.autoStart = builder.autoStart;
        this.urlConfig = builder.urlConfig;
        this.appContext = builder.appContext;
        this.encryptConfig = builder.encryptConfig;
        this.customerHeader = builder.customerHeader;
        this.reportCrash = builder.reportCrash;
    }
}
