// Stand-in for the APM SDK's entry object (garbled name a_2; outside SDK, not served): Am() is the
// instance, init(context) hands the application context to ApmContext.
package com.bytedance.apm;

import android.content.Context;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 Am() {
        return INSTANCE;
    }

    public void init(Context context) {
        ApmContext.setContext(context);
    }
}
