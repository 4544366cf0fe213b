// Stand-in for the download SDK's DownloadUIFactory (outside SDK, not served): a setting the app may hand to
// DownloadConfigure; no caller invokes a method of it.
package com.ss.android.download.api.config;

public interface DownloadUIFactory {
}
