// Stand-in for the TTNet client's SsResponse under its shrunk name (outside SDK, not served).
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.a.b_2;
import com.bytedance.retrofit2.c.g;
import com.bytedance.retrofit2.client.Response;

import java.util.List;

public class z<T> extends SsResponse<T> {

    public z(Response raw, T body, g errorBody) {
        super(raw, body, errorBody);
    }

    /** raw() */
    public Response OK() {
        return raw();
    }

    /** headers() */
    public List<b_2> OL() {
        return headers();
    }

    /** body() */
    public T OM() {
        return body();
    }

    /** errorBody() */
    public g ON() {
        return errorBody();
    }
}
