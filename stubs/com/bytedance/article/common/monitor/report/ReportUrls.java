// Stand-in for the monitor SDK's ReportUrls (outside SDK, not served): the upload URL for exception
// reports, as set by the app.
package com.bytedance.article.common.monitor.report;

public class ReportUrls {
    private static volatile String sExceptionUploadUrl;

    public static void setExceptionUploadUrl(String url) {
        sExceptionUploadUrl = url;
    }

    public static String getExceptionUploadUrl() {
        return sExceptionUploadUrl;
    }
}
