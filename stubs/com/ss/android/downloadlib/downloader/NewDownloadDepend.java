// Stand-in for the download SDK's downloader dependency (outside SDK, not served): no member of
// it is called.
package com.ss.android.downloadlib.downloader;

public class NewDownloadDepend {
}
