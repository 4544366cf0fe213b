// Stand-in for the AgileLogger SDK's LogLevelInterceptor (outside SDK, not served): passes items
// whose level is at least the set level.
package com.ss.android.agilelogger.interceptor;

import com.ss.android.agilelogger.LogItem;

public class LogLevelInterceptor implements Interceptor {
    private volatile int level = 2;

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public boolean intercept(LogItem logItem) {
        return logItem != null && logItem.mLevel >= level;
    }
}
