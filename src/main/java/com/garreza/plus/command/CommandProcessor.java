/*
 * Interprets developer commands that begin with "//" and carries them out. Depending on the
 * command, it shows version or error text in a separate activity, copies device identifiers to the
 * clipboard, stores flags in KeyValueStore, switches debug mode, zips ANR traces or requests a
 * manual log upload. handleCommand matches prefixes in a fixed order and returns true for most
 * handled commands. Debug mode is saved as an int in KeyValueStore: enableDebugMode and
 * disableDebugMode write it and call applyDebugFlags, and restoreDebugMode reapplies it later.
 * Zipping runs on an IO thread and reports by toast on the main thread. The log upload first
 * obtains a file token, then queues a serialized request and starts its processing.
 */
package com.garreza.plus.command;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.garreza.plus.R;
import com.garreza.plus.basisplatform.log.UploadLogProcessor;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.compatibility.SvrDeviceInfo;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.filestorage.IOUtil;
import com.garreza.sweet.common.http.FileTokenScene;
import com.garreza.sweet.common.info.AppInfo;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.openglfilter.common.FilterConstants;
import com.garreza.sweet.patch.Patch;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ParseUtils;
import com.lm.components.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.msgpack.MessagePack;

/**
 * 解析命令
 */
public class CommandProcessor {
    static final String TAG = "CommandProcessor";

    /**
     * 命令解析
     */
    public static boolean handleCommand(Context context, String cmd) {
        // Each branch uses startsWith, so text after the keyword is accepted. //setdeviceinfo and
        // //uploadlog read that text as an argument; for example "//uploadlog 3" passes 3. cmd
        // must not be null, since startsWith is called on it directly.
        if (cmd.startsWith("//version")) {
            showVersionInfo(context);
            return true;
        } else if (cmd.startsWith("//setdeviceinfo")) {
            String deviceInfo = cmd.substring("//setdeviceinfo".length());
            setDeviceInfo(context, deviceInfo.trim());
            return true;
        } else if (cmd.startsWith("//uploadlog")) {
            uploadManualLog(cmd);
            return true;
        } else if (cmd.startsWith("//getfingerprint")) {
            copyDeviceFingerprint(context);
            return true;
        } else if (cmd.startsWith("//showerrorlog")) {
            showErrorLog(context);
            return true;
        } else if (cmd.startsWith("//showdirection")) {
            setDirectionVisible(context, true);
            return true;
        } else if (cmd.startsWith("//hidedirection")) {
            setDirectionVisible(context, false);
            return true;
        } else if (cmd.startsWith("//enableforcehighphone")) {
            KeyValueStore.getInstance().setInt(20100, 1);
            ToastUtils.makeText(context, "已设置，请重新打开摄像头！", Toast.LENGTH_LONG).show();
            return true;
        } else if (cmd.startsWith("//disableforcehighphone")) {
            KeyValueStore.getInstance().setInt(20100, 0);
            ToastUtils.makeText(context, "已设置，请重新打开摄像头！", Toast.LENGTH_LONG).show();
            return true;
        } else if (cmd.startsWith("//copyanr")) {
            copyAnrLogs();
            return true;
        } else if (cmd.startsWith("//goindebugmode")) {
            enableDebugMode();
            return true;
        } else if (cmd.startsWith("//gooutdebugmode")) {
            disableDebugMode();
            return true;
        } else if (cmd.startsWith("//gettdid")) {
            copyTdidInfo(context);
            return true;
        } else if (cmd.startsWith("//useffmpeg")) {
            SvrDeviceInfo.dHc.dFT = true;
            ToastUtils.makeText(context, "已切换到软编", Toast.LENGTH_LONG).show();
        } else if (cmd.startsWith("//usemediacodec")) {
            SvrDeviceInfo.dHc.dFT = false;
            ToastUtils.makeText(context, "已切换到硬编", Toast.LENGTH_LONG).show();
        }
        return false;
    }

    private static void copyTdidInfo(Context context) {
        // Builds four labeled lines, then copies them, shows them in a toast and opens them in the
        // text activity.
        String tdidInfo = String.format("tdid:%s\nuid:%s\niid:%s\nssid:%s",
                AppContextHolder.getInstance().getDeviceId(),
                AppContextHolder.getInstance().getStorageCache().getUid(),
                AppContextHolder.getInstance().getInstallId(),
                "");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipboardProxy.com_light_beauty_login_legal_SensitiveUserInfoMonitor_setPrimaryClip(clipboard, ClipData.newPlainText("value", tdidInfo));
        ToastUtils.makeText(context, String.format("%s 已复制到粘贴板", tdidInfo), Toast.LENGTH_SHORT).show();
        showTextInActivity(context, tdidInfo);
    }

    private static void setDirectionVisible(Context context, boolean visible) {
        // Both direction commands store 1 or 0 under the same key and flush the store.
        KeyValueStore.getInstance().setInt(20095, visible ? 1 : 0);
        KeyValueStore.getInstance().flush();
        ToastUtils.makeText(context, context.getString(R.string.str_device_saved), Toast.LENGTH_LONG).show();
    }

    /**
     * 获取开发模式标记位
     */
    public static void restoreDebugMode() {
        // With the default 0, a missing flag leaves everything unchanged; only a stored 1 applies
        // the flags, and this method never calls applyDebugFlags(false).
        int debugFlag = KeyValueStore.getInstance().getInt(22, 0);
        if (debugFlag == 1) {
            applyDebugFlags(true);
            Logger2.i(TAG, "enter into debug mode");
        }
    }

    /**
     * 进入开发模式
     */
    static void enableDebugMode() {
        KeyValueStore.getInstance().setInt(22, 1);
        applyDebugFlags(true);
    }

    /**
     * 设置开发模式标记位控制 mc/voip 内部的相应开关
     *
     * @param enable 是否进入开发模式
     */
    static void applyDebugFlags(boolean enable) {
        // Sets the logger level, the allowed flag and two static filter flags together, so
        // entering and leaving debug mode stay symmetric.
        Logger2.setLogLevel(enable ? 0 : 2);
        // The settings page shows its developer and send-log entries in developer mode.
        AppContextHolder.getInstance().setAllowed(enable);
        FilterConstants.RECORD_VERBOSE = enable;
        FilterConstants.VOIP_PROFILE = enable;
    }

    /**
     * 退出开发模式
     */
    static void disableDebugMode() {
        KeyValueStore.getInstance().setInt(22, 0);
        applyDebugFlags(false);
    }

    /**
     * The zipping runs on an IO thread through map, and its boolean result picks the success or
     * error toast on the main thread.
     */
    static void copyAnrLogs() {
        Observable.just(1).map(new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer integer) throws Exception {
                return zipAnrTraces();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        showZipResult(aBoolean);
                    }

                    private void showZipResult(Boolean result) {
                        if (result) {
                            ToastUtils.makeText(AppContextHolder.getInstance().getContext(), "已复制anr！", Toast.LENGTH_LONG).show();
                        } else {
                            ToastUtils.makeText(AppContextHolder.getInstance().getContext(), "复制出错！", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * A missing source is skipped silently, and a failed copy is only logged; in both cases
     * nothing is added, so the list holds only copies that succeeded.
     */
    static void copyAnrFile(List<String> anrArrayList, File anrFile, File destPath) {
        if (!anrFile.exists()) {
            return;
        }
        try {
            IOUtil.copyFile(anrFile, destPath);
            anrArrayList.add(destPath.getAbsolutePath());
        } catch (IOException e) {
            Logger2.e(TAG, "copy anr file failed");
        }
    }

    /**
     * Checks ten candidates, traces.txt plus traces_1.txt through traces_9.txt (the loop runs i =
     * 1 to 9). It copies each one that exists into the volatile cache directory, then zips those
     * copies into anr.zip under logsDir.
     */
    static boolean zipAnrTraces() {
        List<String> anrArrayList = new ArrayList<>();

        copyAnrFile(anrArrayList, new File("/data/anr", "traces.txt"), new File(Constants.volatileCacheDir, "traces.txt"));
        for (int i = 1; i < 10; ++i) {
            final String filename = "traces_" + i + ".txt";
            copyAnrFile(anrArrayList, new File("/data/anr", filename), new File(Constants.volatileCacheDir, filename));
        }

        // Returns false without creating a zip when no trace file could be copied.
        if (anrArrayList.isEmpty()) {
            return false;
        }
        return IOUtil.compressFilesToZip(anrArrayList.toArray(new String[anrArrayList.size()]), IOUtil.joinPath(Constants.logsDir, "anr.zip"));
    }

    static void showErrorLog(Context context) {
        String lastErrorLog = AppContextHolder.getInstance().getSettings().getLastErrorLog();
        showTextInActivity(context, lastErrorLog);
    }

    static void copyDeviceFingerprint(Context context) {
        // Every line, the last included, ends with a newline.
        String fingerprintInfo = "manufacture: " + Build.MANUFACTURER + "\n"
                + "model: " + Build.MODEL + "\n"
                + "version_release: " + Build.VERSION.RELEASE + "\n"
                + "version_incremental: " + Build.VERSION.INCREMENTAL + "\n"
                + "display: " + Build.DISPLAY + "\n";

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipboardProxy.com_light_beauty_login_legal_SensitiveUserInfoMonitor_setPrimaryClip(clipboard, ClipData.newPlainText("value", fingerprintInfo));
        ToastUtils.makeText(context, "内容已复制粘贴板！", Toast.LENGTH_LONG).show();
    }

    static void uploadManualLog(String cmd) {
        // 1 is the fallback handed to parseInt for an empty or unparsable argument; "//uploadlog
        // 7" yields 7. The value becomes the uploader's logId and is later sent as validDay.
        int validDay = 1;
        String strValid = cmd.substring("//uploadlog".length());
        strValid = strValid.trim();
        validDay = ParseUtils.parseInt(strValid, validDay);

        ManualLogUploader uploader = new ManualLogUploader(validDay);
        uploader.start();
    }

    static void showVersionInfo(Context context) {
        String msg =
                AppInfo.info() +
                        "[ver   ] " + String.format("0x%08x", com.garreza.sweet.common.constants.Constants.versionCode) + "\n" +
                        "[ch    ] " + com.garreza.sweet.common.constants.Constants.CHANNEL + "\n" +
                        "[verN  ] " + "2.8.2.4" + "\n" +
                        "[Manu  ] " + Build.MANUFACTURER + "\n" +
                        "[Model ] " + Build.MODEL + "\n" +
                        "[patch updateversion ] " + Patch.getUpdateVersion() + "\n"
                ;

        showTextInActivity(context, msg);
    }

    static void setDeviceInfo(Context context, String newInfo) {
        // The caller has already trimmed the argument, so a bare or whitespace-only
        // "//setdeviceinfo" stores an empty string.
        if (ParseUtils.isEmpty(newInfo)) {
            KeyValueStore.getInstance().setString(1, "");
        } else {
            KeyValueStore.getInstance().setString(1, newInfo);
        }
        KeyValueStore.getInstance().flush();
        ToastUtils.makeText(context, context.getString(R.string.str_device_saved), Toast.LENGTH_LONG).show();
    }

    static void showTextInActivity(Context context, String text) {
        Intent intent = new Intent(context, STActivity.class);
        intent.putExtra("text", text);
        context.startActivity(intent);
    }

    /**
     * logId carries the day count parsed from //uploadlog, not a log identifier.
     */
    static class ManualLogUploader implements FileTokenScene.FileTokenCallback {
        int logId;

        public ManualLogUploader(int logId) {
            this.logId = logId;
        }

        public void start() {
            // Requests a file token for the "manuallog" scene; the result arrives through onResult
            // on this object.
            FileTokenScene op = new FileTokenScene("manuallog", this);
            op.start();
        }

        @Override
        public void onResult(boolean success, String fileKey, String fileToken) {
            Context context = AppContextHolder.getInstance().getContext();

            // On success, the request is serialized with MessagePack, stored as a record of type
            // 1, and UploadLogProcessor is started with the returned record id.
            if (success) {
                UploadLogProcessor.UploadParams params = new UploadLogProcessor.UploadParams();
                params.requestTime = System.currentTimeMillis();
                params.fileKey = fileKey;
                params.fileToken = fileToken;
                params.startDay = currentDateString();
                params.validDay = String.valueOf(logId);
                params.netLevel = "mobile";

                byte[] bytes = null;
                try {
                    bytes = new MessagePack().write(params);
                } catch (Exception e) {
                    Logger2.e(TAG, "serialize failed, " + e.getMessage());
                }

                // If serialization failed, the request is neither stored nor started, and no toast
                // is shown.
                if (bytes != null) {
                    long recordId = AppContextHolder.getInstance().getStorageCache().getFailedSceneStorage().insert(1, bytes, 0);
                    UploadLogProcessor processor = new UploadLogProcessor();
                    processor.start(recordId);

                    ToastUtils.makeText(context, context.getString(R.string.str_manual_log_success), Toast.LENGTH_LONG).show();
                }
            } else {
                ToastUtils.makeText(context, context.getString(R.string.str_manual_log_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    private static String currentDateString() {
        // Calendar.MONTH is zero-based, so 1 is added, and %02d pads each part; month index 0 on
        // day 7 gives "0107" after the four-digit year.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        return String.format(Locale.US, "%04d%02d%02d",
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }
}
