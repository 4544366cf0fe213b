// Stand-in for the TTNet base library's RequestHandler (outside SDK, not served): lets a body reader
// abort the request.
package com.bytedance.frameworks.baselib.network.http;

import java.net.URI;

public interface RequestHandler {
    URI getURI();

    void abort();
}
