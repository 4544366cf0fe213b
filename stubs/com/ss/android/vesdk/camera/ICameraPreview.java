// Stand-in for the VE SDK's ICameraPreview (outside SDK, not served): a preview source that feeds pipelines.
package com.ss.android.vesdk.camera;

import com.ss.android.vesdk.ConcurrentList;
import com.ss.android.vesdk.VESize;
import com.ss.android.vesdk.frame.TECapturePipeline;

public interface ICameraPreview {
    VESize getPreviewSize();

    void start(ConcurrentList<TECapturePipeline> pipelines);
}
