// Stand-in for the downloader's DownloaderBuilder (outside SDK, not served): the downloader's
// init settings.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

public class DownloaderBuilder {
    private final Context mContext;
    private IChunkAdjustCalculator mChunkAdjustCalculator;

    public DownloaderBuilder(Context context) {
        mContext = context;
    }

    public DownloaderBuilder chunkAdjustCalculator(IChunkAdjustCalculator calculator) {
        mChunkAdjustCalculator = calculator;
        return this;
    }
}
