// Stand-in for the TTNet client's Interceptor (outside SDK, not served): sees each request and
// passes it on through the chain.
package com.bytedance.retrofit2.b;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.z;

public interface a_2 {
    SsResponse<?> intercept(a_3 chain) throws Exception;

    /** Interceptor.Chain */
    interface a_3 {
        /** request() */
        Request Oc();

        /** proceed(request) */
        z<?> j(Request request) throws Exception;
    }
}
