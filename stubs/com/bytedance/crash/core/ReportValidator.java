// Stand-in for the crash SDK's ReportValidator (outside SDK, not served): common params are usable
// once they name the app id and a version.
package com.bytedance.crash.core;

import java.util.Map;

public class ReportValidator {
    public static boolean isInvalid(Map<String, Object> config) {
        if (config == null || config.isEmpty()) {
            return true;
        }
        Object aid = config.get("aid");
        boolean hasVersion = config.get("version_code") != null || config.get("update_version_code") != null
                || config.get("app_version") != null;
        return aid == null || String.valueOf(aid).isEmpty() || !hasVersion;
    }
}
