// Stand-in for the APM SDK's ReportScheduler (outside SDK, not served): runs the next ApmDelegate
// upload now or after the given delay.
package com.bytedance.apm.upload;

import com.bytedance.apm.async.ThreadManager;
import com.bytedance.apm.internal.ApmDelegate;

public class ReportScheduler {
    private static final ReportScheduler INSTANCE = new ReportScheduler();
    private final Runnable upload = new Runnable() {
        @Override
        public void run() {
            ApmDelegate.getInstance().flush();
        }
    };

    public static ReportScheduler getInstance() {
        return INSTANCE;
    }

    public void schedule(boolean immediately, long delayMillis) {
        ThreadManager.getInstance().removeCallbacks(upload);
        if (immediately) {
            ThreadManager.getInstance().post(upload);
        } else {
            ThreadManager.getInstance().postDelay(upload, Math.max(0, delayMillis));
        }
    }
}
