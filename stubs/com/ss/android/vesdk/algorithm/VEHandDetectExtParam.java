// Stand-in for the VE SDK's VEHandDetectExtParam (outside SDK, not served): hand detection options; a plain value holder.
package com.ss.android.vesdk.algorithm;

public class VEHandDetectExtParam {
    public enum Mode {
        DEFAULT(0), TRACK(1);

        private final int mValue;

        Mode(int value) { mValue = value; }

        public int getValue() { return mValue; }
    }

    private boolean mHandLowPowerMode;
    private Mode mMode = Mode.DEFAULT;
    private int mHandDetectMaxNum = 1;

    public boolean getHandLowPowerMode() { return mHandLowPowerMode; }
    public Mode getMode() { return mMode; }
    public void setMode(Mode v) { mMode = v; }
    public int getHandDetectMaxNum() { return mHandDetectMaxNum; }
}
