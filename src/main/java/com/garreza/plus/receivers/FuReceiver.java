/*
 * Turns connectivity-change broadcasts into a NetworkStateChangeEvent carrying the current
 * connection type from NetworkUtils, logs that type and posts the event to EventCenter;
 * boot-completed broadcasts are only logged.
 */
package com.garreza.plus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garreza.sweet.common.event.NetworkStateChangeEvent;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.NetworkUtils;

public class FuReceiver extends BroadcastReceiver {

    final static String TAG = "FuReceiver";

    final static String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(CONNECTIVITY_ACTION)) {
            NetworkStateChangeEvent stateChangeEvent = new NetworkStateChangeEvent();
            stateChangeEvent.networkState = NetworkUtils.getConnectedType(context);
            // %d formats the connection type as an integer.
            Logger2.info(TAG, "change network state %d", stateChangeEvent.networkState);
            EventCenter.getInstance().post(stateChangeEvent);
        } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            Logger2.info(TAG, "device boot complete");
        }
    }
}
