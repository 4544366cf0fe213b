// Stand-in for the TTNet base library's TaskInfo (outside SDK, not served): cancellation flag of a
// download task.
package com.bytedance.frameworks.baselib.network.http.util;

public class TaskInfo {
    private volatile boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
    }
}
