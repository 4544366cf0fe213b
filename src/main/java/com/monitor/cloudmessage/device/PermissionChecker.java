/*
 * Asks the system whether this process and user hold a named permission, with a shortcut for
 * external storage writes.
 */
package com.monitor.cloudmessage.device;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

public class PermissionChecker {
    public PermissionChecker() {}

    public static boolean hasPermission(Context context, String perm) {
        // A null context or empty name returns false without consulting the system.
        if (context != null && !TextUtils.isEmpty(perm)) {
            int result = context.checkPermission(perm, Process.myPid(), Process.myUid());
            // 0 is PackageManager.PERMISSION_GRANTED.
            return result == 0;
        } else {
            return false;
        }
    }

    public static boolean hasStoragePermission(Context context) {
        return hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
    }
}
