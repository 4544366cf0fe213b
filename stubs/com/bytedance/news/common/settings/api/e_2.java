// Stand-in for the settings SDK's obfuscated log service (outside SDK, not served): where the
// SDK writes its log lines.
package com.bytedance.news.common.settings.api;

public interface e_2 {
    void d(String tag, String msg);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable tr);

    void w(String tag, Throwable tr);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);

    void e(String tag, Throwable tr);

    boolean debug();
}
