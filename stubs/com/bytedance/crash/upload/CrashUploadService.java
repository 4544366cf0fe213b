// Stand-in for the crash SDK's upload service (outside SDK, not served): posts the pending crash
// reports, then stops.
package com.bytedance.crash.upload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bytedance.crash.sysinfo.ReportDispatcher;

public class CrashUploadService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ReportDispatcher.uploadPending(this);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
