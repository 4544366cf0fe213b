// Stand-in for the TTNet client's RequestContext (outside SDK, not served): per-request extras a
// caller attaches with @ExtraInfo.
package com.bytedance.ttnet.c;

import com.bytedance.frameworks.baselib.network.http.BaseRequestContext;

public class e_2 extends BaseRequestContext {
    public long timeoutConnect;
    public long timeoutRead;
    public long timeoutWrite;
}
