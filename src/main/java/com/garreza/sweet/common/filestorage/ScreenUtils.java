/*
 * Static helpers for screen size and density, chat time labels, MD5 hashing, phone and mention
 * parsing, device and network state, color blending, duration buckets and GPU info kept in
 * preferences. Several size and device values are read lazily into static fields, where -1 or null
 * means not yet read; reset clears only the width and height pair. Most helpers without a Context
 * argument get the application context from AppContextHolder, so it must be set before they run.
 * Rotation, pending time and the fullscreen flag are plain static state: callers set it and the
 * getters read it back.
 */
package com.garreza.sweet.common.filestorage;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.garreza.sweet.common.compatibility.DeviceInfo;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.storage.PreferenceStore;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScreenUtils {
    static final String TAG = "FuUtil";
    public static boolean enabled;
    /** Debug build switches: set once at start (attach) or by the debug console. */
    public static boolean VALUE_APP_DEBUG = false;
    /** Makes the sensitive-API hooks throw when called before the user agreed to the policy. */
    public static boolean sensitiveCheckEnabled = false;
    /** Sends the app log to logcat whatever the stored log preference says. */
    public static boolean forceLogToLogcat = false;
    /**
     * Stays -1 until getDensityDpi first reads the display metrics. After that the value never
     * refreshes.
     */
    private static int cachedDensityDpi = -1;
    /**
     * Stays -1 until loadNavigationBarHeight runs.
     */
    static int navigationBarHeight = -1;
    public static int eventCount = 0;
    public static long lastEventTime = -413;
    private static long pendingTime = -413;
    public static int frameCount = 0;
    public static long lastFrameTime = 0;
    public static int MS_PER_SECOND = 1000;
    /**
     * Computed once from MS_PER_SECOND when the class loads, giving 60000. Reassigning
     * MS_PER_SECOND later does not update it.
     */
    public static int MS_PER_MINUTE = MS_PER_SECOND * 60;
    /**
     * Both stay -1 until cacheScreenSize fills them. reset puts them back to -1 so the next getter
     * reads the display again.
     */
    static int cachedScreenWidth = -1;
    static int cachedScreenHeight = -1;
    static boolean inFullscreen = false;
    public static int rotation = 0;
    public static float mDensity = 0.0f;
    /**
     * Null means not yet checked. After the first check the answer is kept for the life of the
     * process.
     */
    private static Boolean webViewAvailable = null;
    private static Boolean highMemoryDevice = null;

    /**
     * Two-argument test that anyMatch applies to each element against one fixed target.
     */
    public interface PairPredicate<T, M> {
        boolean test(T t, M m);
    }

    public static boolean isSupported(Context context) {
        return true;
    }

    public static void reset() {
        cachedScreenWidth = -1;
        cachedScreenHeight = -1;
    }

    /**
     * The first call fills both cached dimensions from getMetrics. That is the app-usable area, so
     * it can be smaller than the real display size.
     */
    public static int getCachedScreenWidth() {
        if (-1 == cachedScreenWidth) {
            cacheScreenSize();
        }
        return cachedScreenWidth;
    }

    public static int getCachedScreenHeight() {
        if (-1 == cachedScreenHeight) {
            cacheScreenSize();
        }
        return cachedScreenHeight;
    }

    public static void setRotation(int value) {
        rotation = value;
    }

    public static int getRotation() {
        return rotation;
    }

    /**
     * Rotation 0 maps to -90, 2 to -270 and 3 to -180. Rotation 1 and any other value give 0.
     */
    public static int rotationToDegrees(int rotation2) {
        switch (rotation2) {
            case 0:
                return -90;
            case 2:
                return -270;
            case 3:
                return -180;
            default:
                return 0;
        }
    }

    /**
     * A null context falls back to the application context. From API 17, getRealMetrics includes
     * system decorations such as the navigation bar; older versions use getMetrics. With no window
     * service the cached height is returned.
     */
    public static int getRealScreenHeight(Context ctx) {
        if (ctx == null) {
            ctx = AppContextHolder.getInstance().getContext();
        }
        WindowManager wm = (WindowManager) ctx.getSystemService("window");
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealMetrics(metrics);
            } else {
                display.getMetrics(metrics);
            }
            return metrics.heightPixels;
        }
        return getCachedScreenHeight();
    }

    /**
     * Overwrites both cached dimensions together, so the width and height always come from the
     * same read.
     */
    static void cacheScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) AppContextHolder.getInstance().getContext().getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
        cachedScreenWidth = metrics.widthPixels;
        cachedScreenHeight = metrics.heightPixels;
    }

    /**
     * Calls getRealMetrics by reflection. Any failure, such as the method being absent before API
     * 17, prints the trace and falls back to the cached height.
     */
    public static int getRealScreenHeightFromActivity(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            Class displayClass = Class.forName("android.view.Display");
            displayClass.getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, metrics);
            return metrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
            return getCachedScreenHeight();
        }
    }

    /**
     * Splits on API 17 like getRealScreenHeight but uses getRealSize, returning the height in
     * pixels.
     */
    public static int getRealDisplayHeight() {
        WindowManager wm = (WindowManager) AppContextHolder.getInstance().getContext().getSystemService("window");
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point.y;
    }

    /**
     * Rounds to nearest by adding 0.5 before the int cast truncates: at density 2.75, 10 dp gives
     * 27.5 + 0.5, which is 28 px.
     */
    public static int dpToPx(float dp) {
        return (int) ((AppContextHolder.getInstance().getContext().getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    /**
     * Same rounding as dpToPx, using the caller's context for the density.
     */
    public static int dpToPxWithContext(Context context, float dp) {
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** True on a device with a display cutout (notch) or a configured top inset. */
    public static boolean isNotchDevice(Context context) {
        return DeviceUtils.getTopInsetHeight(context) > 0;
    }

    public static long getCurrentTime() {
        return currentTimeMillis();
    }

    /**
     * Integer division drops the milliseconds. The int cast overflows once the seconds count
     * passes Integer.MAX_VALUE.
     */
    public static int currentTimeSeconds() {
        return (int) (System.currentTimeMillis() / MS_PER_SECOND);
    }

    /**
     * Takes seconds, not milliseconds. The int constant times a long gives long math, and the text
     * is in the default time zone.
     */
    public static String formatDateTime(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date = new Date(MS_PER_SECOND * seconds);
        return format.format(date);
    }

    public static String formatShortDateTime(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd HH:mm", Locale.US);
        Date date = new Date(MS_PER_SECOND * seconds);
        return format.format(date);
    }

    /**
     * Chooses a label by comparing the message time with boundaries worked out from now. Today
     * shows HH:mm and yesterday adds the yesterday prefix. Earlier days this week show the weekday
     * name, and times after now or before this week show month and day.
     */
    public static String formatChatTime(long seconds) {
        long now = currentTimeMillis();
        Date date = new Date(now);
        // Subtracts today's elapsed hours, minutes and seconds but not milliseconds: at
        // 14:30:15.250 the result is 00:00:00.250, so startOfDay can sit up to 999 ms past
        // midnight.
        long startOfDay = now - ((date.getHours() * 60 * 60) + (date.getMinutes() * 60) + date.getSeconds()) * MS_PER_SECOND;
        // Exactly 86400 s earlier. 1000 × 86400 = 86,400,000 still fits the int math.
        long startOfYesterDay = startOfDay - (MS_PER_SECOND * 86400);
        Calendar calendar = Calendar.getInstance();
        // Field 7 is DAY_OF_WEEK, where Sunday is 1 and Monday is 2.
        int dayOfWeek = calendar.get(7);
        // The week starts at midnight on its Monday. On Sunday that is 6 days back
        // (518400 s); on Wednesday (4) it is 2 days back.
        long startOfWeek = dayOfWeek == 1 ? startOfDay - (518400 * MS_PER_SECOND) : startOfDay - ((((dayOfWeek - 2) * 24) * 60) * 60) * MS_PER_SECOND;
        // The argument is in seconds and is scaled to milliseconds to match the boundaries.
        long messageTime = seconds * MS_PER_SECOND;
        String timeString = "unknow";
        // A time later than now gets the same month-day form as a time before this week.
        if (messageTime > now) {
            timeString = (("" + new SimpleDateFormat("MM月dd日").format(Long.valueOf(messageTime))) + "");
        } else if (messageTime > startOfDay) {
            timeString = new SimpleDateFormat("HH:mm").format(Long.valueOf(messageTime));
        } else if (messageTime > startOfYesterDay && messageTime <= startOfDay) {
            timeString = ("昨天 " + new SimpleDateFormat("HH:mm").format(Long.valueOf(messageTime))) + "";
        } else if (messageTime > startOfWeek && messageTime <= startOfYesterDay) {
            // Whole days since the week start: Wednesday 10:00 gives (2 days + 10 h) / 1 day = 2,
            // which picks the third weekday label.
            long diff = (messageTime - startOfWeek) / (MS_PER_SECOND * 86400);
            if (diff == 0) {
                timeString = "星期一";
            } else if (diff == 1) {
                timeString = "星期二";
            } else if (diff == 2) {
                timeString = "星期三";
            } else if (diff == 3) {
                timeString = "星期四";
            } else if (diff == 4) {
                timeString = "星期五";
            } else if (diff == 5) {
                timeString = "星期六";
            } else if (diff == 6) {
                timeString = "星期日";
            }
        } else if (messageTime <= startOfWeek) {
            timeString = (("" + new SimpleDateFormat("MM月dd日").format(Long.valueOf(messageTime))) + "");
        }
        return timeString + "";
    }

    /**
     * Uses the same boundaries as formatChatTime, but future, this-week and older labels also
     * carry HH:mm.
     */
    public static String formatChatTimeWithClock(long seconds) {
        long now = currentTimeMillis();
        Date date = new Date(now);
        long startOfDay = now - ((date.getHours() * 60 * 60) + (date.getMinutes() * 60) + date.getSeconds()) * MS_PER_SECOND;
        long startOfYesterDay = startOfDay - (MS_PER_SECOND * 86400);
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(7);
        long startOfWeek = dayOfWeek == 1 ? startOfDay - (518400 * MS_PER_SECOND) : startOfDay - ((((dayOfWeek - 2) * 24) * 60) * 60) * MS_PER_SECOND;
        long messageTime = seconds * MS_PER_SECOND;
        String timeString = "unknow";
        if (messageTime > now) {
            timeString = (("" + new SimpleDateFormat("MM月dd日 HH:mm").format(Long.valueOf(messageTime))) + "");
        } else if (messageTime > startOfDay && messageTime <= now) {
            timeString = new SimpleDateFormat("HH:mm").format(Long.valueOf(messageTime));
        } else if (messageTime > startOfYesterDay && messageTime <= startOfDay) {
            timeString = ("昨天 " + new SimpleDateFormat("HH:mm").format(Long.valueOf(messageTime))) + "";
        } else if (messageTime > startOfWeek && messageTime <= startOfYesterDay) {
            long diff = (messageTime - startOfWeek) / (MS_PER_SECOND * 86400);
            if (diff == 0) {
                timeString = "星期一";
            } else if (diff == 1) {
                timeString = "星期二";
            } else if (diff == 2) {
                timeString = "星期三";
            } else if (diff == 3) {
                timeString = "星期四";
            } else if (diff == 4) {
                timeString = "星期五";
            } else if (diff == 5) {
                timeString = "星期六";
            } else if (diff == 6) {
                timeString = "星期日";
            }
            // Added after the weekday is picked, so a Tuesday 09:05 message reads as the Tuesday
            // label, a space and "09:05".
            timeString = timeString + " " + new SimpleDateFormat("HH:mm").format(Long.valueOf(messageTime)) + "";
        } else if (messageTime <= startOfWeek) {
            timeString = (("" + new SimpleDateFormat("MM月dd日 HH:mm").format(Long.valueOf(messageTime))) + "");
        }
        return timeString + "";
    }

    /**
     * The context is cast to Activity and throws ClassCastException if it is not one. With no
     * focused view nothing happens.
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService("input_method");
        View currentFocusedView = ((Activity) context).getCurrentFocus();
        if (currentFocusedView != null) {
            inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
    }

    @NonNull
    public static String md5(String in) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(in.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e2) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e2);
        }
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            if ((b & 255) < 16) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 255));
        }
        return hex.toString();
    }

    /** The MD5 hex of the text, as used for cache keys and folder names. */
    public static String digest(String in) {
        return md5(in);
    }

    public static String encode(String in) {
        return md5(in);
    }

    /** A file name for a picture address or path: its MD5 hex, so any address gives a safe name. */
    public static String toFileName(String in) {
        return md5(in);
    }

    /** The device time the request headers carry (HDR-Device-Time): whole seconds since the epoch. */
    public static int getDeviceTime() {
        return currentTimeSeconds();
    }

    /** A random non-negative id, e.g. for a new local user folder. */
    public static int randomId() {
        // Creates a new Random on each call. The result ranges from 0 to Integer.MAX_VALUE - 1.
        return new java.util.Random().nextInt(Integer.MAX_VALUE);
    }

    public static int generateId() {
        return randomId();
    }

    public static String getVersion(Context context) {
        return DeviceInfo.getAppVersion();
    }

    public static int getVersionCode(Context context) {
        return DeviceInfo.getAppVersionCode();
    }

    public static void vibrate2(Activity activity, long milliseconds) {
        ((Vibrator) activity.getSystemService("vibrator")).vibrate(milliseconds);
    }

    /**
     * Only the ASCII space is skipped. Tabs and newlines count, so "a b\tc" gives 4.
     */
    public static int countNonSpaceChars(String s) {
        if (s == null || s.length() == 0) {
            return 0;
        }
        int numNonSpaces = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) != ' ') {
                numNonSpaces++;
            }
        }
        return numNonSpaces;
    }

    public static String saltedMd5Lower(String value) {
        // Hashes twice: the MD5 hex of the salted text, then the MD5 of that hex. toLowerCase
        // leaves it unchanged because md5 already returns lower case.
        return md5(md5("SALT_PLACEHOLDER" + value)).toLowerCase();
    }

    /**
     * "+86" is removed wherever it appears, then every non-digit: "+86 12-34" gives "1234". A null
     * input throws before the try block.
     */
    public static String normalizePhoneNumber(String originalPhoneNumber) {
        String number = originalPhoneNumber.replace("+86", "").replace(" ", "").replace("-", "");
        try {
            Pattern p = Pattern.compile("[^0-9]");
            Matcher m = p.matcher(number);
            return m.replaceAll("").trim();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAtSuffix(String str) {
        // 64 is '@'. The suffix keeps the '@', so "bob@user" gives "@user", and text with no '@'
        // gives "".
        int i = str.lastIndexOf(64);
        return -1 == i ? "" : str.substring(i);
    }

    /**
     * Only the text from the last '@' counts, so "a@mass@user" is type 0.
     */
    public static int getMentionType(String userName) {
        if (StringUtils.isEmpty(userName)) {
            return -1;
        }
        if (getAtSuffix(userName).equals("@user")) {
            return 0;
        }
        if (getAtSuffix(userName).equals("@mass")) {
            return 1;
        }
        return -1;
    }

    public static void setPendingTime(long pendingTime2) {
        pendingTime = pendingTime2;
    }

    public static long getPendingTime() {
        return pendingTime;
    }

    public static boolean isAirplaneModeOn() {
        // Reads the global airplane_mode_on setting. A missing value counts as 0, meaning off.
        return Settings.System.getInt(AppContextHolder.getInstance().getContext().getContentResolver(), "airplane_mode_on", 0) != 0;
    }

    /**
     * Does not stop at the first match, so the predicate runs once for every element. An empty
     * collection gives false.
     */
    public static <T, M> boolean anyMatch(Collection<T> collection, M target, PairPredicate<T, M> predicate) {
        boolean result = false;
        for (T item : collection) {
            result |= predicate.test(item, target);
        }
        return result;
    }

    /**
     * Returns null for a null bitmap. Otherwise it gives text such as "[100x50, ARGB_8888]".
     */
    public static String describeBitmap(Bitmap bitmap) {
        return bitmap != null ? "[" + bitmap.getWidth() + "x" + bitmap.getHeight() + ", " + bitmap.getConfig() + "]" : null;
    }

    /**
     * Ringer mode 2 is RINGER_MODE_NORMAL, so this is true in silent or vibrate mode.
     */
    public static boolean isRingerNotNormal() {
        AudioManager audioManager = (AudioManager) AppContextHolder.getInstance().getContext().getSystemService("audio");
        int ringerMode = audioManager.getRingerMode();
        return ringerMode != 2;
    }

    /**
     * Call state 0 is CALL_STATE_IDLE, so this is true while ringing or during a call.
     */
    public static boolean isCallActive() {
        TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.getInstance().getContext().getSystemService("phone");
        int callState = telephonyManager.getCallState();
        return callState != 0;
    }

    /**
     * Network type 1 is TYPE_WIFI. Connecting counts as connected, and a null context, service or
     * network info gives false.
     */
    public static boolean isWifiConnected(Context context) {
        boolean isWiFi = false;
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getNetworkInfo(1);
        if (activeNetwork == null) {
            return false;
        }
        if (activeNetwork.isConnectedOrConnecting()) {
            isWiFi = true;
        }
        return isWiFi;
    }

    /**
     * Takes millisecond timestamps and compares YEAR (1) and DAY_OF_YEAR (6) in the default time
     * zone.
     */
    public static boolean isSameDay(long firstdayTimestamp, long secondTimestamp) {
        Calendar first = Calendar.getInstance();
        first.setTime(new Date(firstdayTimestamp));
        Calendar second = Calendar.getInstance();
        second.setTime(new Date(secondTimestamp));
        return first.get(1) == second.get(1) && first.get(6) == second.get(6);
    }

    /**
     * Takes milliseconds, and integer division floors to minutes: 150 s gives 2, so "1~3min".
     * Exactly 60 minutes falls in "30~60min", and negative lengths fall in "0~1min".
     */
    public static String formatDurationBucket(long length) {
        long minutes = length / MS_PER_MINUTE;
        if (minutes <= 1) {
            return "0~1min";
        }
        if (minutes > 1 && minutes <= 3) {
            return "1~3min";
        }
        if (minutes > 3 && minutes <= 5) {
            return "3~5min";
        }
        if (minutes > 5 && minutes <= 10) {
            return "5~10min";
        }
        if (minutes > 10 && minutes <= 20) {
            return "10~20min";
        }
        if (minutes > 20 && minutes <= 30) {
            return "20~30min";
        }
        if (minutes > 30 && minutes <= 60) {
            return "30~60min";
        }
        return minutes >= 60 ? "1h以上" : "0";
    }

    /**
     * Takes milliseconds. Under a minute it buckets by whole seconds: 12.5 s gives 12, so
     * "10s~15s", and 59 s gives "20s~1min".
     */
    public static String formatShortDurationBucket(long length) {
        long minutes = length / MS_PER_MINUTE;
        if (minutes < 1) {
            long seconds = length / MS_PER_SECOND;
            if (seconds <= 5) {
                return "5s以下";
            }
            if (seconds > 5 && seconds <= 10) {
                return "5s~10s";
            }
            if (seconds > 10 && seconds <= 15) {
                return "10s~15s";
            }
            if (seconds > 15 && seconds <= 20) {
                return "15s~20s";
            }
            return "20s~1min";
        } else if (minutes >= 1 && minutes <= 3) {
            return "1min~3min";
        } else {
            if (minutes > 3 && minutes <= 5) {
                return "3~5min";
            }
            if (minutes > 5 && minutes <= 10) {
                return "5~10min";
            }
            return minutes > 10 ? "10min以上" : "0";
        }
    }

    /**
     * Each channel is from + (to - from) × progress + 0.5, truncated. Red 0 to 255 at 0.5 gives
     * 127.5 + 0.5, which is 128, and progress 0 returns the from color.
     */
    public static int blendColor(int from, int to, float progress) {
        int fred = Color.red(from);
        int tred = Color.red(to);
        double dfred = fred;
        double dred = dfred + ((tred - fred) * progress + 0.5d);
        int fgreen = Color.green(from);
        int tdreen = Color.green(to);
        double dfgreen = fgreen;
        double dgreen = dfgreen + ((tdreen - fgreen) * progress + 0.5d);
        int fblue = Color.blue(from);
        int tblue = Color.blue(to);
        double dfblue = fblue;
        double dblue = dfblue + ((tblue - fblue) * progress + 0.5d);
        int falpha = Color.alpha(from);
        int talpha = Color.alpha(to);
        double dfalpha = falpha;
        double dalpha = dfalpha + ((talpha - falpha) * progress + 0.5d);
        return Color.argb((int) dalpha, (int) dred, (int) dgreen, (int) dblue);
    }

    public static String toHttps(String url) {
        if (StringUtils.isEmpty(url)) {
            return url;
        }
        if (url.startsWith("http://")) {
            return "https://" + url.substring("http://".length());
        }
        return url;
    }

    /**
     * Metadata key 9 is METADATA_KEY_DURATION, in milliseconds. Any failure, including a missing
     * duration, logs and returns 0. The finally block releases the retriever in every case.
     */
    public static float getVideoDuration(String path) {
        if (StringUtils.isEmpty(path)) {
            return 0.0f;
        }
        float length = 0.0f;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(path);
                String duration = mmr.extractMetadata(9);
                length = Float.valueOf(duration).floatValue();
            } finally {
                mmr.release();
            }
        } catch (Exception e) {
            Logger2.e(TAG, "get video length failed");
        }
        return length;
    }

    /**
     * Reads the platform dimen. If it is absent, getIdentifier returns 0 and getDimensionPixelSize
     * throws Resources.NotFoundException.
     */
    public static void loadNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        navigationBarHeight = resources.getDimensionPixelSize(resourceId);
        Logger2.i(TAG, "navigation bar height:%d", Integer.valueOf(navigationBarHeight));
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Opacity -1 is PixelFormat.OPAQUE, so opaque drawables get RGB_565 at 2 bytes a pixel and
        // others ARGB_8888. A drawable with no intrinsic size (-1) makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    // Linearly interpolates each ARGB channel between the two colors.
    public static Integer interpolateColor(float fraction, int startValue, int endValue) {
        int startA = (startValue >> 24) & 255;
        int startR = (startValue >> 16) & 255;
        int startG = (startValue >> 8) & 255;
        int startB = startValue & 255;
        int endA = (endValue >> 24) & 255;
        int endR = (endValue >> 16) & 255;
        int endG = (endValue >> 8) & 255;
        int endB = endValue & 255;
        // Each channel's step is truncated toward zero: 0x00 to 0xFF at 0.5 gives 127. Alpha sits
        // in the top byte, so an alpha above 127 makes the int negative.
        return Integer.valueOf((startA + ((int) (fraction * (endA - startA)))) << 24 | (startR + ((int) (fraction * (endR - startR)))) << 16 | (startG + ((int) (fraction * (endG - startG)))) << 8 | (startB + ((int) (fraction * (endB - startB)))));
    }

    public static void setInFullscreen(boolean isInFullscreen) {
        inFullscreen = isInFullscreen;
    }

    public static boolean isInFullscreen() {
        return inFullscreen;
    }

    /**
     * Compares the first frame's width-to-height ratio with the cached screen ratio, allowing a
     * gap under 0.05. A 1080x1920 frame (0.5625) on a 1080x2340 screen (about 0.4615) fails. Any
     * error, including a null frame, gives false.
     */
    public static boolean isVideoAspectMatchingScreen(String videoPath) {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(videoPath);
                Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                return Math.abs(((float) bitmap.getWidth()) / bitmap.getHeight() - getCachedScreenWidth() * 1.0f / getCachedScreenHeight()) < 0.05f;
            } finally {
                mediaMetadataRetriever.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reverses saveGpuInfo by splitting on '&' and URI-decoding each part. Returns null when
     * nothing is stored.
     */
    public static String[] getGpuInfo() {
        String info = PreferenceStore.getInstance(AppContextHolder.getInstance().getContext()).readString("sys.cache.gpuinfo", "");
        if (StringUtils.isEmpty(info)) {
            return null;
        }
        String[] gpuInfos = info.split("&");
        for (int i = 0; i < gpuInfos.length; i++) {
            gpuInfos[i] = Uri.decode(gpuInfos[i]);
        }
        return gpuInfos;
    }

    /**
     * Null or empty input leaves the stored value as it was. Uri.encode escapes '&' inside
     * entries, so {"a&b","c"} stores "a%26b&c" and splits back into the same two entries.
     */
    public static void saveGpuInfo(String[] gpuInfos) {
        if (gpuInfos == null || gpuInfos.length <= 0) {
            return;
        }
        StringBuffer gpuInfosEncoded = new StringBuffer();
        for (int i = 0; i < gpuInfos.length - 1; i++) {
            gpuInfosEncoded.append(Uri.encode(gpuInfos[i]) + "&");
        }
        gpuInfosEncoded.append(Uri.encode(gpuInfos[gpuInfos.length - 1]));
        PreferenceStore.getInstance(AppContextHolder.getInstance().getContext()).write("sys.cache.gpuinfo", gpuInfosEncoded.toString());
    }

    public static void applyNavigationBarStyle(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.setNavigationBarColor(Color.parseColor("#EBEBEB"));
        }
    }

    /**
     * Read once from the application context. A later density change is not picked up.
     */
    public static int getDensityDpi() {
        if (cachedDensityDpi == -1) {
            cachedDensityDpi = AppContextHolder.getInstance().getContext().getResources().getDisplayMetrics().densityDpi;
        }
        return cachedDensityDpi;
    }

    public static boolean isWebViewAvailable(Context context) {
        if (webViewAvailable != null) {
            return webViewAvailable.booleanValue();
        }
        // True if any of the three packages is installed. The answer is kept after the first call
        // whatever context later calls pass.
        webViewAvailable = Boolean.valueOf(InstalledAppChecker.isInstalled(context, "com.google.android.webview") || InstalledAppChecker.isInstalled(context, "com.android.chrome") || InstalledAppChecker.isInstalled(context, "com.android.webview"));
        return webViewAvailable.booleanValue();
    }

    // True means 3072 MB or more of total memory, or no total reported; ThumbPreviewUI then
    // allows larger pictures.
    public static boolean isHighMemoryDevice(Context context) {
        if (highMemoryDevice != null) {
            return highMemoryDevice.booleanValue();
        }
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService("activity")).getMemoryInfo(mi);
        long totalMem = mi.totalMem;
        // Shifting by 20 turns bytes into MB: 2,147,483,648 bytes gives 2048, which is below 3072,
        // so the result is false.
        long totalMem2 = mi.totalMem >> 20;
        if (totalMem > 0 && totalMem2 < 3072) {
            highMemoryDevice = false;
        } else {
            highMemoryDevice = true;
        }
        return highMemoryDevice.booleanValue();
    }

    /**
     * Parses the same pattern formatDateTime prints, in the default locale and time zone. It
     * returns milliseconds, while formatDateTime takes seconds. Unparseable text throws
     * ParseException.
     */
    public static long parseDateTime(String value) throws Exception {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.parse(value).getTime();
    }
}
