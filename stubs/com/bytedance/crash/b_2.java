// Stand-in for the crash SDK's attach-user-data callback (garbled name b_2; outside SDK, not
// served): extra key/values added to each report of its type.
package com.bytedance.crash;

import java.util.Map;

public interface b_2 {
    Map<? extends String, ? extends String> a(g_2 type);
}
