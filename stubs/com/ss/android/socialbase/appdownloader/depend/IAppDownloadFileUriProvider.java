// Stand-in for the app downloader's file uri provider (outside SDK, not served): no caller
// invokes a method of it.
package com.ss.android.socialbase.appdownloader.depend;

public interface IAppDownloadFileUriProvider {
}
