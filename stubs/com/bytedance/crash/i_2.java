// Stand-in for the crash SDK's common params source (garbled name i_2; outside SDK, not served).
package com.bytedance.crash;

import java.util.List;
import java.util.Map;

public interface i_2 {
    /** Patch names. */
    List<String> FQ();

    /** Plugin package names and version codes. */
    Map<String, Integer> FP();

    long getUserId();

    String getDeviceId();

    /** Common params (aid, versions, channel...). */
    Map<String, Object> BL();

    String getSessionId();
}
