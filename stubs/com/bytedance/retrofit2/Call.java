// Stand-in for the TTNet client's Call (outside SDK, not served): one request, run on okhttp.
package com.bytedance.retrofit2;

public interface Call<T> {
    z<T> execute() throws Exception;

    void enqueue(f<T> callback);

    void cancel();

    boolean isCanceled();
}
