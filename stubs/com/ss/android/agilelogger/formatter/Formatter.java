// Stand-in for the AgileLogger SDK's Formatter (outside SDK, not served).
package com.ss.android.agilelogger.formatter;

public interface Formatter<T> {
    String format(T data);
}
