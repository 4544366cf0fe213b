// Stand-in for the TTNet base library's request priority holder (outside SDK, not served).
package com.bytedance.frameworks.baselib.network.b;

public class f {
    /** Priority */
    public enum a_2 {
        LOW, NORMAL, HIGH, IMMEDIATE
    }
}
