// Stand-in for the analytics SDK's init config (outside SDK, not served; names as the
// obfuscated SDK has them): three switches set through its builder a_2, built by Np().
package com.bytedance.e;

public class b_2 {
    final boolean autoStart;
    final boolean collectDevice;
    final boolean reportCrash;

    b_2(a_2 builder) {
        this.autoStart = builder.autoStart;
        this.collectDevice = builder.collectDevice;
        this.reportCrash = builder.reportCrash;
    }

    public static class a_2 {
        boolean autoStart;
        boolean collectDevice;
        boolean reportCrash;

        public a_2 cA(boolean value) {
            autoStart = value;
            return this;
        }

        public a_2 cw(boolean value) {
            collectDevice = value;
            return this;
        }

        public a_2 cx(boolean value) {
            reportCrash = value;
            return this;
        }

        public b_2 Np() {
            return new b_2(this);
        }
    }
}
