/*
 * Collects device facts through static lookups: Build constants, Android system services (Wi-Fi,
 * connectivity, telephony, activity, location), the sticky battery broadcast, and text files under
 * /proc and /sys. The class holds no state apart from constants, so methods can be called in any
 * order and from any thread. Many methods catch their own exceptions and return a sentinel (null,
 * 0, -1, "" or "N/A") instead of throwing, so callers must check for these. The CPU frequency
 * label chains getCpuMaxFrequency, which reads per-core sysfs files through readFile, into
 * convertSize, then appends a core-count label from getCpuCore. getConnectedWifiName relies on
 * getWifiInfo, which returns info only for a connected Wi-Fi network with an SSID.
 */
package com.ss.android.deviceregister.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class HardwareUtils {
    /**
     * Suffixes appended to a core directory such as /sys/devices/system/cpu/cpu0 by
     * getCpuMaxFrequency; each file holds one frequency in kHz.
     */
    private static final String CPU_FREQ_CPU_INFO_MIN_FREQ = "/cpufreq/cpuinfo_min_freq";
    private static final String CPU_FREQ_CPU_INFO_MAX_FREQ = "/cpufreq/cpuinfo_max_freq";
    private static final String CPU_FREQ_SCALING_CUR_FREQ = "/cpufreq/scaling_cur_freq";
    private static final String TAG = "hwinfo";

    public static String getDevice() {
        return Build.DEVICE;
    }

    @SuppressLint("HardwareIds")
    public static String getSecureAndroidId(Context context) {
        // Any exception is printed and turned into a null result, so callers see null both on
        // failure and when no ID is set.
        try {
            return Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getDeviceId(Context context) {
        Log.d("getDeviceId", "GLOBAL DEVICEID");
        return "";
    }

    /**
     * Returns the proxy's scan list, or null when the context is null or the service lookup or
     * proxy call throws.
     */
    public static List<ScanResult> getWifiInformation(Context context) {
        if (context == null) {
            return null;
        }
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return HardwareUtilsProxy.getScanResults(wifi);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null context short-circuits to null; otherwise CellInfoCompat builds the array, and any
     * exception it throws also becomes null.
     */
    public static JSONArray getCellInformation(Context context) {
        if (context == null) {
            return null;
        }

        try {
            return CellInfoCompat.getCellInformation(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static WifiInfo getWifiInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();

            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // Info is returned only when the Wi-Fi network state is CONNECTED and the proxy yields
            // a non-null SSID. If getNetworkInfo returns null, the resulting NullPointerException
            // is caught, so the caller gets null exactly as for a disconnected network.
            if (networkInfo.getState() == NetworkInfo.State.CONNECTED
                    && HardwareUtilsProxy.getSsid(info) != null) {
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the value of the first /proc/cpuinfo line whose key contains "Hardware" or "model
     * name", untrimmed. Example: "model name\t: ARMv7 Processor" splits into "model name\t" and "
     * ARMv7 Processor", so the result keeps its leading space. It returns null when no such line
     * exists or reading fails.
     */
    public static String getCpuModel() {
        String cpuModel = null;
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                } else if (line.contains(":")) {
                    // Only the text between the first and second colon is kept. A line ending in
                    // ":" gives an empty keyValue[1].
                    String[] keyValue = line.split(":", -1);
                    if (keyValue[0].contains("Hardware") || keyValue[0].contains("model name")) {
                        cpuModel = keyValue[1];
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fr != null) {
                    fr.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cpuModel;
    }

    /**
     * Null whenever getWifiInfo rejected the connection, so a disconnected network and a failed
     * lookup look the same to callers.
     */
    public static String getConnectedWifiName(Context context) {
        WifiInfo info = getWifiInfo(context);
        return (info == null) ? null : HardwareUtilsProxy.getSsid(info);
    }

    /**
     * Returns total RAM in bytes from the first MemTotal line of /proc/meminfo, or -1 when no such
     * line exists or any step throws. Example: "MemTotal:  3882340 kB" becomes 3882340, and
     * 3882340 * 1024 = 3975516160. The parse and multiplication are done in long, so totals above
     * 2 GB do not overflow.
     */
    public static long getMemorySize() {
        FileReader fr = null;
        BufferedReader reader = null;
        long total = -1L;
        try {
            fr = new FileReader("/proc/meminfo");
            reader = new BufferedReader(fr, 8192);
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                if ((!TextUtils.isEmpty(line)) && (line.contains("MemTotal"))) {
                    // Every non-digit is removed, and "MemTotal" contains no digits, so only the
                    // kB figure remains to be parsed.
                    line = Pattern.compile("[^0-9]").matcher(line).replaceAll("").trim();
                    total = Long.parseLong(line) * 1024L;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return total;
    }

    /**
     * Runs cat as a child process on cpu0's cpuinfo_min_freq and appends each chunk read from its
     * output. An IOException while starting or reading gives "N/A", and surrounding whitespace is
     * trimmed before the value is returned.
     */
    public static String getMinCpuFreq() {
        String minfreq = "";
        InputStream inputStream = null;
        Process process = null;
        try {
            process = new ProcessBuilder("/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq").start();
            inputStream = process.getInputStream();
            byte b[] = new byte[24];
            while ((inputStream.read(b)) != -1) {
                minfreq = minfreq + new String(b);
            }

        } catch (IOException e) {
            minfreq = "N/A";
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                // The child process is destroyed in finally, so it ends even when reading failed
                // partway through.
                process.destroy();
            }
        }
        return minfreq.trim();
    }

    /**
     * Works like getMinCpuFreq, but on cpu0's cpuinfo_max_freq, with "N/A" again on IOException.
     */
    public static String getMaxCpuFreq() {
        String maxfreq = "";
        InputStream inputStream = null;
        Process process = null;
        try {
            process = new ProcessBuilder("/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq").start();
            inputStream = process.getInputStream();
            byte b[] = new byte[24];
            while ((inputStream.read(b)) != -1) {
                maxfreq = maxfreq + new String(b);
            }

        } catch (IOException e) {
            maxfreq = "N/A";
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return maxfreq.trim();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getMobileVersion() {
        return Build.DISPLAY;
    }

    /**
     * From Lollipop (API 21) on, every supported ABI is joined with commas, for example
     * "arm64-v8a,armeabi-v7a"; older releases report only the single Build.CPU_ABI value.
     */
    public static String getCPUABI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return TextUtils.join(",", Build.SUPPORTED_ABIS);
        } else {
            return Build.CPU_ABI;
        }
    }

    public static String getCPUManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Finds the running-process entry whose pid equals this process's pid. It returns "" when no
     * entry matches, and null for a null context or any exception, including a null process list
     * that makes the for-each loop throw.
     */
    public static String getCurrentProcessName(Context context) {
        if (context == null) {
            return null;
        }
        try {
            int pid = android.os.Process.myPid();
            String currentProcessName = "";
            ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    currentProcessName = process.processName;
                    break;
                }
            }
            return currentProcessName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns 0 for a null context or a missing telephony service. 0 is also the value of
     * TelephonyManager.SIM_STATE_UNKNOWN, so callers cannot tell these cases apart from an unknown
     * SIM.
     */
    public static int getSIMState(Context context) {
        if (context == null) {
            return 0;
        }
        TelephonyManager phoneManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (phoneManager == null) {
            return 0;
        }
        return phoneManager.getSimState();
    }

    /**
     * Reads the wifi.interface system property by invoking the static get(key, default) method
     * through reflection. "wlan0" is both the property default and the fallback when reflection
     * fails.
     */
    private static String getNetworkInterfaceName() {
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method m = clazz.getMethod("get", new Class[]{String.class, String.class});
            return (String) m.invoke(clazz, new Object[]{"wifi.interface", "wlan0"});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "wlan0";
    }

    /**
     * Returns null when the telephony service is missing or the proxy call throws.
     */
    public static String getVoiceMailNumber(Context context) {
        TelephonyManager phoneManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (phoneManager == null) {
            return null;
        }
        try {
            return HardwareUtilsProxy.getVoiceMailNumber(phoneManager);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds a label from the highest core frequency plus a core-count word. Example: 1804800 kHz
     * becomes "1.8G", and eight cores append the eight-core word. Two Samsung models get one fixed
     * label whatever the core count. Counts other than 1, 2, 4, 6 or 8 append nothing.
     */
    public static String getCpuFrequency() {
        String freq = convertSize(HardwareUtils.getCpuMaxFrequency());
        String mol = Build.MODEL;
        if (Build.BRAND.equalsIgnoreCase("samsung") &&
                (mol.equalsIgnoreCase("sch-i959") ||
                        mol.equalsIgnoreCase("gt-i9500"))) {
            freq += " 四核+四核";

        } else {
            switch (HardwareUtils.getCpuCore()) {
                case 1:
                    freq += " 单核";
                    break;
                case 2:
                    freq += " 双核";
                    break;
                case 4:
                    freq += " 四核";
                    break;
                case 6:
                    freq += " 六核";
                    break;
                case 8:
                    freq += " 八核";
                    break;
            }
        }
        return freq.trim();
    }

    /**
     * Counts entries named cpu plus one or two digits, so cpufreq, cpuidle and similar entries are
     * excluded. A null listing makes files.length throw, which is caught, and the method then
     * returns 0.
     */
    public static int getCpuCore() {
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (Pattern.matches("cpu[0-9]{1,2}", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            });
            return files.length;
        } catch (Exception e) {
        }
        return 0;
    }

    public static int getCpuMaxFrequency() {
        File f = new File("/sys/devices/system/cpu");
        if (!f.exists()) {
            return 0;
        }
        File[] cpuFiles = f.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // This filter matches cpu0 through cpu99, the same cores that getCpuCore counts.
                if (Pattern.matches("cpu[0-9]{1,2}", pathname.getName())) {
                    return true;
                }
                return false;
            }
        });
        // listFiles gives null when the path is not a readable directory, so both null and empty
        // listings yield 0.
        if (cpuFiles == null || cpuFiles.length <= 0) {
            return 0;
        }
        List<Integer> freqList = new ArrayList<>();
        for (File cpu : cpuFiles) {
            String cpuPath = cpu.getAbsolutePath();
            int val = 0;
            // Each core's value is the largest of max, current and min frequency, in kHz. A
            // missing file gives "", which makes parseInt throw, so the remaining files of that
            // core are not read; values read before that still count.
            try {
                int maxFreq = Integer.parseInt(
                        readFile(cpuPath + HardwareUtils.CPU_FREQ_CPU_INFO_MAX_FREQ));
                val = Math.max(val, maxFreq);
                int curFreq = Integer.parseInt(
                        readFile(cpuPath + HardwareUtils.CPU_FREQ_SCALING_CUR_FREQ));
                val = Math.max(val, curFreq);
                int minFreq = Integer.parseInt(
                        readFile(cpuPath + HardwareUtils.CPU_FREQ_CPU_INFO_MIN_FREQ));
                val = Math.max(val, minFreq);
            } catch (Throwable th) {
            }
            // Cores where no positive value was read are left out instead of being counted as 0.
            if (val > 0) {
                freqList.add(val);
            }
        }
        if (freqList.isEmpty()) {
            return 0;
        }
        // After an ascending sort the last element is the maximum; for example, [1804800, 2419200]
        // gives 2419200.
        Collections.sort(freqList);
        return freqList.get(freqList.size() - 1);
    }

    /**
     * Divides kHz by 1000 with integer division to get MHz, then snaps values within 40 MHz of
     * each 100 MHz step from 400 to 1000 to a round label. The bounds are exclusive, so 440 and
     * 950 fall through to "440M" and "950M". Values of 1000 MHz or more print with one decimal, so
     * 1190400 kHz gives 1190, which gives "1.2G".
     */
    public static String convertSize(int freq) {
        freq /= 1000;
        if ((freq > 360) && (freq < 440)) {
            return "400M";
        }
        if ((freq > 460) && (freq < 540)) {
            return "500M";
        }
        if ((freq > 560) && (freq < 640)) {
            return "600M";
        }
        if ((freq > 660) && (freq < 740)) {
            return "700M";
        }
        if ((freq > 760) && (freq < 840)) {
            return "800M";
        }
        if ((freq > 860) && (freq < 940)) {
            return "900M";
        }
        if ((freq > 960) && (freq < 1040)) {
            return "1G";
        }
        try {
            // The default locale controls the decimal separator, so a German locale gives "1,2G"
            // rather than "1.2G".
            if (freq < 1000) {
                return String.format(Locale.getDefault(), "%dM", new Object[]{Integer.valueOf(freq)});
            }
            return String.format(Locale.getDefault(), "%.1fG", new Object[]{Float.valueOf(freq / 1000.0F)});
        } catch (Exception ignored) {
        }
        return "0M";
    }

    /**
     * Concatenates all lines with no separators. It returns "" for a missing file or an
     * IOException, which makes Integer.parseInt throw in getCpuMaxFrequency.
     */
    private static String readFile(String filePath) {
        FileInputStream fileInputStream = null;
        BufferedReader bufferedReader = null;
        StringBuilder sb = new StringBuilder();
        File file = new File(filePath);
        if (file.exists()) {
            try {
                fileInputStream = new FileInputStream(file);
                bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                return "";
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Returns false when the feature is absent and also when the lookup throws, for example with a
     * null context.
     */
    public static boolean checkMultiTouch(Context context) {
        boolean hasSystemFeature = false;
        try {
            hasSystemFeature = context.getPackageManager().hasSystemFeature("android.hardware.touchscreen.multitouch");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasSystemFeature;
    }

    /**
     * Registering a null receiver registers nothing and returns the last sticky
     * ACTION_BATTERY_CHANGED intent, or null if there is none.
     */
    public static String getBatteryTemp(Context context) {
        if (context == null) {
            return null;
        }

        Intent batterIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batterIntent == null) {
            return null;
        }

        // The temperature extra is in tenths of a degree Celsius, so 312 gives 31.2 and then
        // "31.2°C". The -1 default and any value at or below zero give null, so sub-zero readings
        // look missing.
        int num = batterIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);

        if (num > 0) {
            return tempToStr(((float) num) / 10, 1);
        }

        return null;
    }

    /**
     * Type 2 converts to Fahrenheit with (9t + 160) / 5, which equals 9t/5 + 32; for example, 31.2
     * gives 88.16, printed as "88.2°F". Any other type prints Celsius, and getBatteryTemp passes
     * 1.
     */
    private static String tempToStr(float temputure, int type) {
        if (temputure <= 0) {
            return "";
        }
        if (type == 2) {
            return String.format(Locale.getDefault(), "%.1f°F", (9 * temputure + 160) / 5);
        }
        return String.format(Locale.getDefault(), "%.1f°C", temputure);
    }


    /**
     * getAllProviders also lists disabled providers, so this reports whether GPS hardware is
     * present, not whether it is switched on.
     */
    public static boolean hasGPSDevice(Context context) {
        // judge whether have gps
        final LocationManager mgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null) {
            return false;
        }
        final List<String> providers = mgr.getAllProviders();
        if (providers == null) {
            return false;
        }

        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * The voltage extra is in millivolts and is returned as a decimal string such as "4123". A
     * missing or non-positive value gives null.
     */
    public static String getBatteryVolt(Context context) {
        if (context == null) {
            return null;
        }

        Intent batterIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batterIntent == null) {
            return null;
        }

        int nVol = batterIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
        if (nVol > 0) {
            return String.valueOf(nVol);
        }

        return null;
    }

    /**
     * Returns the whole of /proc/version with line breaks removed, or "" when the file is missing
     * or unreadable.
     */
    public static String getKernelVersion() {
        return readFile("/proc/version");
    }

    /**
     * Returns a new empty array on every call and never null, matching the NonNull annotation, so
     * callers need no null check.
     */
    @NonNull
    public static JSONArray getMultiImei(Context context) {
        return new JSONArray();
    }

    @SuppressLint("HardwareIds")
    public static String getBluetoothMacAddress(Context context) {
        return null;
    }

    public static String getConnectedWifiMacAddress(Context context) {
        return null;
    }

    public static String getGaid(Context context) {
        return "";
    }

    public static String getIMSI(Context context) {
        return null;
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        // Returns the constant declared at the end of the class for every context.
        return DEFAULT_MAC_ADDRESS;
    }

    @SuppressLint("HardwareIds")
    public static String getSerialNumber(Context context) {
        return "";
    }

    public static String[] getSimSerialNumbers(Context context) {
        return null;
    }

    public static boolean validMultiImei(@Nullable String imei) {
        return false;
    }

    public static boolean validMultiImei(@Nullable JSONArray imei) {
        return false;
    }

    private static final String DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";

}
