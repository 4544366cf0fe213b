// Stand-in for the TTNet client's request-info provider interface (outside SDK, not served).
package com.bytedance.retrofit2;

public interface o {
    Object getRequestInfo();
}
