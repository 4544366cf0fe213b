// Stand-in for the download SDK's DownloadModel (outside SDK, not served): what to download.
package com.ss.android.download.api.download;

public interface DownloadModel {
    long getId();

    String getDownloadUrl();

    String getName();
}
