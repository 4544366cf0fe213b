/*
 * Maps telephony broadcasts to app events. The outgoing-call action posts a
 * PhoneOutgoingCallEvent. Any other action reads the live call state from TelephonyManager and
 * posts a PhoneCallEvent only while the phone is ringing.
 */
package com.garreza.plus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.garreza.sweet.common.event.PhoneCallEvent;
import com.garreza.sweet.common.event.PhoneOutgoingCallEvent;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.utils.Logger2;

public class PhoneCallReceiver extends BroadcastReceiver {
    public static final String TAG = "PhoneCallReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            PhoneOutgoingCallEvent phoneOutgoingCallEvent = new PhoneOutgoingCallEvent();
            EventCenter.getInstance().post(phoneOutgoingCallEvent);
        } else {
            // Every action other than a new outgoing call lands here, so the state comes from
            // TelephonyManager at this moment rather than from intent extras.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            switch (telephonyManager.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    PhoneCallEvent event = new PhoneCallEvent();
                    EventCenter.getInstance().post(event);
                    Logger2.info(TAG, "phone call state ringing");
                    break;
                // Off-hook and idle states are matched but post nothing, and no event is logged
                // for them.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
            }
        }
    }
}
