// Stand-in for the downloader's IChunkAdjustCalculator (outside SDK, not served).
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.network.NetworkQuality;

public interface IChunkAdjustCalculator {
    int calculateChunkCount(int defaultChunkCount, NetworkQuality networkQuality);
}
