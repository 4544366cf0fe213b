/*
 * Broadcast receiver that only logs an error; ReceiverManager.redirectActivity substitutes it when
 * a receiver record names a class that cannot be found.
 */
package com.bytedance.frameworks.plugin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DefaultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("mira","DefaultBroadcast#onReceive...");
    }
}
