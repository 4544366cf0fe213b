// Stand-in for the download SDK's DownloadController (outside SDK, not served): how a download
// is run; no caller reads a member of it.
package com.ss.android.download.api.download;

public interface DownloadController {
}
