// Stand-in for the AgileLogger SDK's ILogger (outside SDK, not served).
package com.ss.android.agilelogger.logger;

import com.ss.android.agilelogger.LogItem;

public interface ILogger {
    void append(LogItem logItem);

    void flush();

    void release();
}
