/*
 * Static helpers for runtime permission checks and for sending the user to a settings screen, with
 * no shared state. hasAllPermissions calls hasPermission for each entry, and hasPermission turns
 * checkPermission's result into a boolean. checkPermission combines the platform permission check
 * with the app-op mode where one exists. checkCameraPermission reads a private field of a Camera
 * object by reflection, and openAppSettings opens either a stored package or this app's details
 * page.
 */
package com.garreza.sweet.common.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.garreza.sweet.common.compatibility.DeviceInfo;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ParseUtils;

import java.lang.reflect.Field;

public class PermissionManager {

    private static final String TAG = "PermissionManager";
    /**
     * PackageManager.PERMISSION_GRANTED
     */
    public static final int PERMISSION_GRANTED = 0;
    /**
     * PackageManager.PERMISSION_DENIED
     */
    public static final int PERMISSION_DENIED = -1;


    /**
     * 去系统应用权限设置界面。
     */
    public static void openAppSettings(Context cxt) {
        // A non-empty stored package name takes priority; if launching it throws, the code falls
        // back to this app's details page, built from the package: URI below.
        String packageName = KeyValueStore.getInstance().getString(43);

        StringBuilder sb = new StringBuilder();
        sb.append("package:");
        sb.append(cxt.getPackageName());

        if (!ParseUtils.isEmpty(packageName)) {
            try {
                Intent intent = cxt.getPackageManager().getLaunchIntentForPackage(packageName);

                cxt.startActivity(intent);
            } catch (Exception e) {
                try {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.parse(sb.toString()));
                    cxt.startActivity(intent);
                } catch (Exception ex) {
                    Logger2.e("PermissionManager", "go to setting page error");
                }
            }
        } else {
            try {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse(sb.toString()));
                cxt.startActivity(intent);
            } catch (Exception ex) {
                Logger2.e("PermissionManager", "go to setting page error");
            }
        }


    }

    public static int checkCameraPermission(Camera camera) {
        boolean hasCameraPermission = false;
        try {
            // getDeclaredField looks only at the class itself, not its superclasses; when the
            // field is absent or unreadable, the exception is logged and the result is denied.
            Class<?> clz = Class.forName(camera.getClass().getCanonicalName());
            Field field = clz.getDeclaredField("mHasPermission");
            field.setAccessible(true);
            hasCameraPermission = field.getBoolean(camera);
        } catch (Exception ex) {
            Logger2.e(TAG, "checkCameraPermission failed, " + ex.getMessage());
        }

        if (hasCameraPermission) {
            return PERMISSION_GRANTED;
        } else {
            return PERMISSION_DENIED;
        }

    }

    public static int checkPermission(Context context, String permission) {
        // Below API level M, permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return PERMISSION_GRANTED;
        }

        try {
            // On devices that DeviceInfo reports as compatible, READ_PHONE_STATE gets only the
            // plain permission check, skipping the app-op step.
            if (DeviceInfo.isCompatibleDevice() && Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                return ContextCompat.checkSelfPermission(context, permission);
            }

            // A permission with no app op gets the plain check. For one with an op, an ignored
            // mode means denied even if the permission is granted; otherwise the permission itself
            // must also be granted.
            String opPermiss = AppOpsManagerCompat.permissionToOp(permission);
            if (TextUtils.isEmpty(opPermiss)) {
                return ContextCompat.checkSelfPermission(context, permission);
            } else {
                int mode = AppOpsManagerCompat.noteProxyOp(context, opPermiss, context.getPackageName());
                if (mode == AppOpsManagerCompat.MODE_IGNORED) {
                    return PERMISSION_DENIED;
                } else if (ContextCompat.checkSelfPermission(context, permission) != PERMISSION_GRANTED) {
                    return PERMISSION_DENIED;
                } else {
                    return PERMISSION_GRANTED;
                }
            }
        } catch (Throwable e) {

        }

        // Reached only when a Throwable was caught above, in which case the permission is reported
        // as granted.
        return PERMISSION_GRANTED;
    }

    /**
     * 是否已授予所有权限
     *
     * @return true - 已授予
     */
    public static boolean hasAllPermissions(Context context, String[] perms) {

        // A null or empty array counts as not granted; otherwise the loop stops at the first
        // permission that is not granted.
        if (perms == null || perms.length == 0) {
            return false;
        }

        for (String perm : perms) {
            if (!hasPermission(context, perm)) {
                return false;
            }
        }
        return true;

    }

    /**
     * 是否已经授予了指定权限
     *
     * @param perm 权限
     * @return true - 已经授权
     */
    public static boolean hasPermission(Context context, String perm) {
        int permState = checkPermission(context, perm);
        return (permState == PERMISSION_GRANTED);
    }

}
