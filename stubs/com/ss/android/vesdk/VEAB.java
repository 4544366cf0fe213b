// Stand-in for the VE SDK's VEAB (outside SDK, not served): which new SDK paths are switched on; a plain value holder.
package com.ss.android.vesdk;

public class VEAB {
    public boolean mUseV2Editor;
    public boolean mUseV2Recorder;
}
