// Stand-in for the download SDK's DownloadEventConfig (outside SDK, not served): the event tags
// of a download's clicks.
package com.ss.android.download.api.download;

public interface DownloadEventConfig {
    String getClickButtonTag();

    String getClickItemTag();

    boolean isEnableClickEvent();
}
