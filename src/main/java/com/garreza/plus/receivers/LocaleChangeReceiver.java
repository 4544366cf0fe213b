/*
 * On a locale change, zeroes six long and int entries in KeyValueStore, sets three further int
 * entries to 1, and then flushes the store.
 */
package com.garreza.plus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.sdk.utils.Logger2;

public class LocaleChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "LocaleChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns early on a null intent or action, so the equals check below cannot throw.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
            Logger2.info(TAG, "language changed");

            // reset stored times and flags so they are fetched again for the new locale
            KeyValueStore.getInstance().setLong(20204, 0);
            KeyValueStore.getInstance().setInt(20214, 0);
            KeyValueStore.getInstance().setLong(20205, 0);
            KeyValueStore.getInstance().setInt(20215, 0);
            KeyValueStore.getInstance().setLong(20210, 0);
            KeyValueStore.getInstance().setInt(20213, 0);

            // These three keys are set to 1 rather than cleared like the ones above.
            KeyValueStore.getInstance().setInt(1011, 1);
            KeyValueStore.getInstance().setInt(1012, 1);
            KeyValueStore.getInstance().setInt(1013, 1);

            // Called once, after all nine writes, rather than after each write.
            KeyValueStore.getInstance().flush();
        }
    }
}
