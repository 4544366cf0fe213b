/*
 * Hands a stored identifier to bound clients: every transaction, whatever its code, echoes the
 * caller's first int and then writes the "openudid" string from the private "openudid_prefs"
 * preferences, or null when none is stored.
 */
package com.garreza.sweet.common.openudid;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public class OpenUdidService extends Service {

    @Override
    public IBinder onBind(final Intent intent) {
        return new Binder() {
            @Override
            public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) {
                final SharedPreferences preferences = getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
                reply.writeInt(data.readInt());
                reply.writeString(preferences.getString("openudid", null));
                // Returning true marks the transaction as handled for every code.
                return true;
            }
        };
    }
}
