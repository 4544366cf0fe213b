// Stand-in for the APM SDK's LongPair (outside SDK, not served): a pair of values.
package com.bytedance.apm.util;

public class LongPair<F, S> {
    public final F first;
    public final S second;

    public LongPair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
