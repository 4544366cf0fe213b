/*
 * Stores and reads the time of the last log cleanup in a per-process SharedPreferences file,
 * opened lazily on first use through the ALog context.
 */
package com.ss.android.agilelogger;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.RestrictTo;

import com.ss.android.agilelogger.utils.ProcessUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SPUtil {

    private static final String ALOG_SP = "_ALOG_SP_";
    private static final String LAST_CLEAN_TIMESTAMP = "_LAST_CLEAN_TIMESTAMP_";

    private static SharedPreferences sSP;

    static void setLastCleanTimestamp(long timestamp){
        ensurePreference();
        // commit writes synchronously on the calling thread.
        sSP.edit().putLong(LAST_CLEAN_TIMESTAMP, timestamp).commit();
    }

    static long getLastCleanTimeStamp(){
        ensurePreference();
        // Returns 0 when no cleanup time has been stored yet.
        return sSP.getLong(LAST_CLEAN_TIMESTAMP, 0L);
    }

    private static void ensurePreference() {
        if (sSP == null) {
            // The process name in the file name gives each process its own file.
            sSP = ALog.getContext().getSharedPreferences(ALOG_SP + ProcessUtils.getCurrentProcessName(ALog.getContext()), Context.MODE_PRIVATE);
        }
    }
}
