// Stand-in for the push SDK's MessageReceiverServiceV21 (outside SDK, not served): the service (Android 5.0+) a
// push message is handed to; with no push server here, no message arrives.
package com.ss.android.newmedia.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class MessageReceiverServiceV21 extends Service {
    public abstract void onHandMessage(Context context, int type, String rawMessage, int deliverType, String clickExtra);

    public abstract void onPushReceive(Context context, int type, String obj, int from, String extra);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
