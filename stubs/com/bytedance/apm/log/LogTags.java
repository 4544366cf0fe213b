// Stand-in for the APM SDK's LogTags (outside SDK, not served).
package com.bytedance.apm.log;

public class LogTags {
    public static final String SEND = "Send";
}
