// Stand-in for the crash SDK's crash callback (garbled name j_2; outside SDK, not served): told of
// each crash of the type it was registered for.
package com.bytedance.crash;

public interface j_2 {
    void a(g_2 type, String stack, Thread thread);
}
