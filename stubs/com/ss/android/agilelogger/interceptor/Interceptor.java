// Stand-in for the AgileLogger SDK's Interceptor (outside SDK, not served): returns false to drop an item.
package com.ss.android.agilelogger.interceptor;

import com.ss.android.agilelogger.LogItem;

public interface Interceptor {
    boolean intercept(LogItem logItem);
}
