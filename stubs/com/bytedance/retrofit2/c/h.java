// Stand-in for the TTNet client's TypedOutput (outside SDK, not served): a request body.
package com.bytedance.retrofit2.c;

import java.io.IOException;
import java.io.OutputStream;

public interface h {
    String fileName();

    String mimeType();

    long length();

    void writeTo(OutputStream out) throws IOException;
}
