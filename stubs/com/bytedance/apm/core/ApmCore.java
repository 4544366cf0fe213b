// Stand-in for the APM SDK's ApmCore (outside SDK, not served): the app's common params source.
package com.bytedance.apm.core;

import java.util.Map;

public interface ApmCore {
    Map<String, String> getCommonParams();

    String getSessionId();

    long getStartTime();
}
