package com.lm.components.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Null-safe parsing and checking helpers shared by the whole app: empty checks, number parsing
 * with fallbacks, directory creation, process checks, EXIF orientation and small conversions.
 */
public class ParseUtils {
    private static final String TAG = "ParseUtils";

    private static String sProcessName;

    private ParseUtils() {
    }

    // ---- empty checks ----

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(byte[] data) {
        return data == null || data.length == 0;
    }

    public static boolean isEmptyString(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Also treats the literal "null" (as servers and String.valueOf(null) write it) as no value. */
    public static boolean isNullOrNil(String s) {
        return s == null || s.length() == 0 || "null".equalsIgnoreCase(s);
    }

    // ---- strings ----

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }

    public static String nonNullString(String s) {
        return s == null ? "" : s;
    }

    public static String safeString(String s) {
        return s == null ? "" : s;
    }

    public static String toSafeString(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /** Null-safe trim: null gives "". */
    public static String trimSafe(String s) {
        return s == null ? "" : s.trim();
    }

    /** Null gives "", otherwise the trimmed text, so values compare independent of padding. */
    public static String normalize(String s) {
        return s == null ? "" : s.trim();
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            int v = b & 0xff;
            if (v < 0x10) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }

    // ---- numbers ----

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    public static int parseInt(String s, int defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Parses an integer value; anything that is not a number gives 0. */
    public static int parseValue(String s) {
        return parseInt(s, 0);
    }

    public static float parseFloat(String s) {
        if (s == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static long safeParseLong(String s, long defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long toLong(String s) {
        return safeParseLong(s, 0L);
    }

    /** The start (local midnight) of the given date's day, in milliseconds. */
    public static long toTimestamp(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /** Any angle to one of 0, 90, 180, 270 (nearest quarter turn, negative angles wrapped). */
    public static int normalizeRotation(int rotation) {
        int r = ((rotation % 360) + 360) % 360;
        return ((r + 45) / 90 * 90) % 360;
    }

    /**
     * The level handed down by the share path is the video's rotation (VideoShareProcessor gets
     * it from the decorate page), so it is brought to a quarter turn like any rotation.
     */
    public static int convertBitrateLevel(int level) {
        return normalizeRotation(level);
    }

    // ---- directories ----

    public static boolean mkdirs(String path) {
        if (isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs() || dir.isDirectory();
    }

    public static boolean makeDirs(String path) {
        return mkdirs(path);
    }

    public static boolean ensureDirectory(String path) {
        return mkdirs(path);
    }

    public static boolean ensureDir(String path) {
        return mkdirs(path);
    }

    /** Makes the parent directory of a file path. */
    public static boolean ensureDirExists(String filePath) {
        if (isEmpty(filePath)) {
            return false;
        }
        File parent = new File(filePath).getParentFile();
        return parent == null || parent.isDirectory() || parent.mkdirs() || parent.isDirectory();
    }

    // ---- processes, packages, contexts ----

    public static String getCurrentProcessName(Context context) {
        if (sProcessName != null) {
            return sProcessName;
        }
        String name = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (isEmpty(name) && context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
            if (list != null) {
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == pid) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        if (isEmpty(name)) {
            name = readCmdline();
        }
        if (!isEmpty(name)) {
            sProcessName = name;
        }
        return name;
    }

    private static String readCmdline() {
        InputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] buf = new byte[256];
            int n = in.read(buf);
            int len = 0;
            while (len < n && buf[len] != 0) {
                len++;
            }
            return len > 0 ? new String(buf, 0, len).trim() : null;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** True when the current process is the one with the given name. */
    public static boolean isInProcess(Context context, String processName) {
        if (processName == null) {
            return false;
        }
        return processName.equals(getCurrentProcessName(context));
    }

    public static boolean isProcess(Context context, String processName) {
        return isInProcess(context, processName);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** An Activity context is valid while it is neither finishing nor destroyed. */
    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
        }
        return true;
    }

    // ---- EXIF orientation ----

    /** The clockwise rotation in degrees that the file's EXIF orientation asks for (0 if none). */
    public static int readOrientation(String path) {
        if (isEmpty(path)) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            int value = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (value) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "readOrientation failed: " + path, e);
            return 0;
        }
    }

    public static int getRotation(String path) {
        return readOrientation(path);
    }

    /** Writes degrees (0/90/180/270, others rounded) as the file's EXIF orientation tag. */
    public static boolean writeOrientation(String path, int degrees) {
        if (isEmpty(path)) {
            return false;
        }
        int value;
        switch (normalizeRotation(degrees)) {
            case 90:
                value = ExifInterface.ORIENTATION_ROTATE_90;
                break;
            case 180:
                value = ExifInterface.ORIENTATION_ROTATE_180;
                break;
            case 270:
                value = ExifInterface.ORIENTATION_ROTATE_270;
                break;
            default:
                value = ExifInterface.ORIENTATION_NORMAL;
                break;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(value));
            exif.saveAttributes();
            return true;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "writeOrientation failed: " + path, e);
            return false;
        }
    }

    public static boolean applyOrientation(String path, int degrees) {
        return writeOrientation(path, degrees);
    }

    /** Rotates the image's pixels clockwise by degrees and writes it back as JPEG in place. */
    public static boolean rotateImage(String path, int degrees) {
        int rotation = normalizeRotation(degrees);
        if (isEmpty(path) || rotation == 0) {
            return false;
        }
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) {
            return false;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap rotated = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.w(TAG, "rotateImage failed: " + path, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (rotated != src) {
                rotated.recycle();
            }
            src.recycle();
        }
    }

    // ---- cached image data ----

    /**
     * Undoes the cache's byte scrambling in place: each byte is XORed with the password byte at
     * the same position modulo its length. No password leaves the data as it is.
     */
    public static void decrypt(byte[] data, byte[] password) {
        if (data == null || password == null || password.length == 0) {
            return;
        }
        for (int i = 0; i < data.length; i++) {
            data[i] ^= password[i % password.length];
        }
    }
}
