// Stand-in for the TTNet client's HttpRequestInfo (outside SDK, not served).
package com.bytedance.ttnet.c;

import com.bytedance.frameworks.baselib.network.http.BaseHttpRequestInfo;
import com.bytedance.frameworks.baselib.network.http.BaseRequestContext;

public class b_2 extends BaseHttpRequestInfo<BaseRequestContext> {
    public String url;
    public String method;
    public int httpCode;
}
