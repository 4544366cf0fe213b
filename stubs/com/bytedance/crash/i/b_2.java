// Stand-in for the crash SDK's ConfigManager (garbled name b_2; outside SDK, not served): the
// addresses reports are posted to. All are empty until the app sets them; with no address a report
// stays on disk.
package com.bytedance.crash.i;

public class b_2 {
    private volatile String javaCrashUrl = "";
    private volatile String nativeCrashUrl = "";
    private volatile String logCollectUrl = "";
    private volatile String fallbackUrl = "";

    /** Java (and launch, ANR, Dart) crash address. */
    public void cJ(String url) { javaCrashUrl = url == null ? "" : url; }

    /** Native crash address. */
    public void cK(String url) { nativeCrashUrl = url == null ? "" : url; }

    /** Log collect address (ensure and custom reports). */
    public void cL(String url) { logCollectUrl = url == null ? "" : url; }

    /** Address tried when the first post fails. */
    public void cM(String url) { fallbackUrl = url == null ? "" : url; }

    public String getJavaCrashUrl() { return javaCrashUrl; }
    public String getNativeCrashUrl() { return nativeCrashUrl; }
    public String getLogCollectUrl() { return logCollectUrl; }
    public String getFallbackUrl() { return fallbackUrl; }
}
