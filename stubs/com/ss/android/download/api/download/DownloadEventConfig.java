// Stand-in for the download SDK's DownloadEventConfig (outside SDK, not served): the event tags
// of a download's clicks; no caller reads a member of it.
package com.ss.android.download.api.download;

public interface DownloadEventConfig {
}
