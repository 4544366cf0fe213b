// Stand-in for the app downloader's AppDownloader (outside SDK, not served): keeps what init and
// the setters hand it; the monitor listener hears of failed downloads.
package com.ss.android.socialbase.appdownloader;

import android.content.Context;

import com.ss.android.downloadlib.downloader.NewDownloadCompletedEventDispatcher;
import com.ss.android.downloadlib.downloader.NewDownloadDepend;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadFileUriProvider;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadMonitorListener;

public class AppDownloader {
    private static final AppDownloader INSTANCE = new AppDownloader();

    private Context mContext;
    private String mMiscConfigName;
    private boolean mUseReflectParseRes;
    private IAppDownloadMonitorListener mMonitorListener;
    private IAppDownloadFileUriProvider mFileUriProvider;

    public static AppDownloader getInstance() {
        return INSTANCE;
    }

    public void setUseReflectParseRes(boolean use) {
        mUseReflectParseRes = use;
    }

    public void init(Context context, String miscConfigName, NewDownloadDepend depend,
                     NewDownloadCompletedEventDispatcher dispatcher, IAppDownloadMonitorListener monitorListener) {
        mContext = context;
        mMiscConfigName = miscConfigName;
        if (mMonitorListener == null) {
            mMonitorListener = monitorListener;
        }
    }

    public void setAppDownloadMonitorListener(IAppDownloadMonitorListener listener) {
        mMonitorListener = listener;
    }

    public IAppDownloadMonitorListener getAppDownloadMonitorListener() {
        return mMonitorListener;
    }

    public void setAppFileUriProvider(IAppDownloadFileUriProvider provider) {
        mFileUriProvider = provider;
    }
}
