// Stand-in for the TTNet client's metrics-collect interface (outside SDK, not served).
package com.bytedance.retrofit2;

public interface n {
    void doCollect();
}
