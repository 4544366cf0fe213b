// Stand-in for the APM SDK's switch entry (garbled name d_2; outside SDK, not served).
package com.bytedance.c.a.a;

import com.bytedance.apm.internal.ApmDelegate;

public class d_2 {
    /** Switches monitor reporting on or off. */
    public static void cr(boolean enabled) {
        ApmDelegate.getInstance().setEnabled(enabled);
    }
}
