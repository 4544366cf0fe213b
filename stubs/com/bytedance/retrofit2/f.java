// Stand-in for the TTNet client's Callback (outside SDK, not served).
package com.bytedance.retrofit2;

public interface f<T> {
    /** onResponse */
    void a(c_2<T> call, z<T> response);

    /** onFailure */
    void a(c_2<T> call, Throwable t);
}
