// Stand-in for the TTNet client's TTNetInit (outside SDK, not served): keeps the app's depend and
// installs its hooks; requests themselves run on okhttp (com.bytedance.ttnet.f.f).
package com.bytedance.ttnet;

import android.app.Application;
import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;

public class TTNetInit {
    private static volatile ITTNetDepend sDepend;
    private static volatile boolean sInited;

    public static void setTTNetDepend(ITTNetDepend depend) {
        sDepend = depend;
    }

    public static ITTNetDepend getTTNetDepend() {
        return sDepend;
    }

    public static boolean isInited() {
        return sInited;
    }

    public static void tryInitTTNet(Context context, Application application,
                                    NetworkParams.ApiProcessHook apiProcessHook,
                                    NetworkParams.MonitorProcessHook monitorProcessHook,
                                    Object appStartUpHandler, boolean isMainProcess) {
        NetworkParams.setApiProcessHook(apiProcessHook);
        NetworkParams.setMonitorProcessHook(monitorProcessHook);
        sInited = true;
        if (apiProcessHook != null) {
            apiProcessHook.onTryInit();
        }
    }
}
