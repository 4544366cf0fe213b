// Stand-in for the AgileLogger SDK's Printer (outside SDK, not served).
package com.ss.android.agilelogger.printer;

import com.ss.android.agilelogger.LogItem;

public interface Printer {
    void println(LogItem logItem);

    void flush();

    void release();
}
