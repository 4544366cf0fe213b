// Stand-in for the TTNet base library's request context (outside SDK, not served).
package com.bytedance.frameworks.baselib.network.http;

public class BaseRequestContext {
    public String remoteIp;
}
