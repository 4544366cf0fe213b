// Stand-in for the download SDK's DownloadSettings (outside SDK, not served): a setting the app may hand to
// DownloadConfigure; no caller invokes a method of it.
package com.ss.android.download.api.config;

public interface DownloadSettings {
}
