// Stand-in for the TTNet client's Call under its shrunk name (outside SDK, not served).
package com.bytedance.retrofit2;

public interface c_2<T> extends Call<T> {
    /** execute() */
    z<T> Oa() throws Exception;

    /** enqueue(callback) */
    void a(f<T> callback);
}
