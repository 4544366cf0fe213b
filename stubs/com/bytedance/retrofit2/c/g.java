// Stand-in for the TTNet client's TypedInput (outside SDK, not served): a response body.
package com.bytedance.retrofit2.c;

import java.io.IOException;
import java.io.InputStream;

public interface g {
    String mimeType();

    long length();

    InputStream in() throws IOException;
}
