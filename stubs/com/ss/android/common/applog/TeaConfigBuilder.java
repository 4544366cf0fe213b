// Stand-in for the analytics SDK's TeaConfigBuilder (outside SDK, not served): collects the
// SDK's init options and builds a TeaConfig.
package com.ss.android.common.applog;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.common.AppContext;

public class TeaConfigBuilder {
    final Context context;
    final boolean autoStart;
    final UrlConfig urlConfig;
    final AppContext appContext;
    AppLog.ILogEncryptConfig encryptConfig;
    Bundle customerHeader;
    boolean reportCrash;

    private TeaConfigBuilder(Context context, boolean autoStart, UrlConfig urlConfig, AppContext appContext) {
        this.context = context;
        this.autoStart = autoStart;
        this.urlConfig = urlConfig;
        this.appContext = appContext;
    }

    public static TeaConfigBuilder create(Context context, boolean autoStart, UrlConfig urlConfig, AppContext appContext) {
        return new TeaConfigBuilder(context, autoStart, urlConfig, appContext);
    }

    public TeaConfigBuilder setEncryptConfig(AppLog.ILogEncryptConfig encryptConfig) {
        this.encryptConfig = encryptConfig;
        return this;
    }

    public TeaConfigBuilder setCustomerHeader(Bundle customerHeader) {
        this.customerHeader = customerHeader;
        return this;
    }

    public TeaConfigBuilder setReportCrash(boolean reportCrash) {
        this.reportCrash = reportCrash;
        return this;
    }

    public TeaConfig build() {
        return new TeaConfig(this);
    }
}
