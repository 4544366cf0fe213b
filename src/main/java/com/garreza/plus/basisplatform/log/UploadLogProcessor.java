/*
 * Runs one stored log-upload request, identified by a local id, through a chain of steps. start
 * reads the stored request, marks it running, decodes its MessagePack parameters and checks the
 * request's age and the network before entering the state machine. Each step posts an action back
 * to the main thread through dispatchAction. There handleAction looks up the transition and
 * launches the next step: scanning for log files on a worker thread, zipping them on an IO thread,
 * then uploading through CdnManager. Every path that reaches the end calls finishSuccess, which
 * drops the stored request, or finishFailure, which can reset it to pending for another try; both
 * delete the zip and notify the listener.
 */
package com.garreza.plus.basisplatform.log;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.text.TextUtils;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.cdn.CdnManager;
import com.garreza.sweet.common.cdn.UploadCallback;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.filestorage.IOUtil;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.common.storage.FailedSceneInfo;
import com.garreza.sweet.sdk.state.StateMachine;
import com.garreza.sweet.sdk.utils.LogFileWriter;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.thread.ThreadUtils;
import com.lm.components.threadpool.ExecutorType;
import com.lm.components.utils.NetworkUtils;
import com.lm.components.utils.ParseUtils;
import com.lm.components.utils.StringUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.msgpack.MessagePack;
import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;

public class UploadLogProcessor {

    static final String TAG = "UploadLogProcessor";

    /**
     * Field order is fixed by the Index annotations and must match the bytes stored with the
     * request, so indices must not be renumbered or reused. requestTime is compared with
     * System.currentTimeMillis(), so it is in epoch milliseconds; startDay is read as yyyyMMdd and
     * validDay as a signed day count.
     */
    @Message
    public static class UploadParams {
        @Index(0)
        public long requestTime;
        @Index(1)
        public String fileKey; // upload file key
        @Index(2)
        public String fileToken; // upload file token
        @Index(3)
        public String startDay; // start day of the log
        @Index(4)
        public String validDay; // valid days
        @Index(5)
        public String netLevel; // net level: only wifi, mobile
    }

    /**
     * States of one upload run; the constructor's rules decide which action moves between them,
     * and reaching STATE_FAILED or STATE_SUCCESS ends the run.
     */
    static final int STATE_IDLE = 0;
    static final int STATE_SCANNING = 1;
    static final int STATE_COMPRESSING = 2;
    static final int STATE_UPLOADING = 3;
    static final int STATE_FAILED = 4;
    static final int STATE_SUCCESS = 5;

    /**
     * 24 * 60 * 60 * 1000; start drops requests older than this.
     */
    static final long ONE_DAY_MILLIS = 86_400_000;

    /**
     * Called from both finishSuccess and finishFailure, so it fires on success, failure and
     * skipped runs alike.
     */
    public interface FinishListener {
        void onFinish();
    }

    FinishListener finishListener;
    UploadParams uploadParams;

    /**
     * the source log files need to upload
     */
    List<String> filePaths;

    /**
     * the file compressed from the source logs
     */
    String compressedFilePath;

    /**
     * Posts to the main looper, so every transition runs on one thread even when the action comes
     * from a background task or an upload callback.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    StateMachine stateMachine = new StateMachine();

    /**
     * Key of the stored request; the finish methods use it to delete the record or reset its
     * status.
     */
    long localId;

    /**
     * Transition table as (state, action, next state). SKIP from scanning jumps straight to
     * success when there is nothing valid to send; handleAction logs and drops any action not
     * listed for the current state.
     */
    public UploadLogProcessor() {
        stateMachine.addRule(STATE_IDLE, SUCCESS, STATE_SCANNING);
        stateMachine.addRule(STATE_SCANNING, SUCCESS, STATE_COMPRESSING);
        stateMachine.addRule(STATE_SCANNING, SKIP, STATE_SUCCESS);
        stateMachine.addRule(STATE_COMPRESSING, SUCCESS, STATE_UPLOADING);
        stateMachine.addRule(STATE_COMPRESSING, FAILED, STATE_FAILED);
        stateMachine.addRule(STATE_UPLOADING, SUCCESS, STATE_SUCCESS);
        stateMachine.addRule(STATE_UPLOADING, FAILED, STATE_FAILED);
    }

    /**
     * Same as start, but first stores the listener that both finish paths call.
     */
    public void startUpload(long localId, FinishListener finishListener) {
        this.finishListener = finishListener;
        start(localId);
    }

    /**
     * Gate checks before any file work. Status 1 marks a request as running. A request already at
     * 1 is left untouched and its record is kept. A missing, undecodable or expired record is
     * treated as done and deleted through finishSuccess.
     */
    public void start(long localId) {
        this.localId = localId;
        Logger2.info(TAG, "start upload log, localId: " + localId);

        FailedSceneInfo info = AppContextHolder.getInstance().getStorageCache().getFailedSceneStorage().query(localId);
        if (info == null) {
            Logger2.error(TAG, "get info for localId: " + localId);
            finishSuccess();
            return;
        }

        if (info.getStatus() == 1) {
            Logger2.info(TAG, "the scene is running, just return, localId: " + localId);
            finishFailure(false);
            return;
        }

        // Marked running before decoding, so a second start for the same id returns early;
        // finishFailure(true) sets it back to 0 and finishSuccess deletes it.
        AppContextHolder.getInstance().getStorageCache().getFailedSceneStorage().updateStatus(localId, 1);

        MessagePack messagePack = new MessagePack();
        try {
            uploadParams = messagePack.read(info.getData(), UploadParams.class);
        } catch (Exception e) {
            Logger2.error(TAG, "deserialize failed, " + e.getMessage());
            finishSuccess();
            return;
        }

        // For example, a request stored 25 hours ago gives a difference of 90,000,000 ms, above
        // the limit, so its record is deleted without uploading.
        if (System.currentTimeMillis() - uploadParams.requestTime > ONE_DAY_MILLIS) {
            Logger2.info(TAG, "this upload request is out of day, just ignore it, localId: " + localId);
            finishSuccess();
            return;
        }

        int netstate = NetworkUtils.getNetworkState(AppContextHolder.getInstance().getContext());
        Logger2.infoFormat(TAG, "netstate: %s, netlevel: %s", netstate, uploadParams.netLevel);

        // 2: wifi connection, 0: no connection
        if (("wifi".equals(uploadParams.netLevel) && netstate == 2) ||
                ("mobile".equals(uploadParams.netLevel) && netstate != 0)) {
            // Per the codes above, "wifi" needs netstate 2, while "mobile" accepts any connection,
            // wifi included. Any other netLevel, or a network that doesn't match, goes to
            // finishFailure(true), which keeps the record and resets it to pending.
            setUploadParams(uploadParams);
        } else {
            finishFailure(true);
        }
    }

    /**
     * Checks the four string fields, then resets the machine to idle and dispatches SUCCESS so the
     * IDLE-to-SCANNING rule starts the scan. Missing fields end the run through finishSuccess,
     * which deletes the request.
     */
    void setUploadParams(UploadParams params) {
        if (params == null) {
            Logger2.error(TAG, "params is null");
            return;
        }

        if (ParseUtils.isEmpty(params.fileKey) || ParseUtils.isEmpty(params.fileToken) ||
                ParseUtils.isEmpty(params.startDay) || ParseUtils.isEmpty(params.validDay)) {
            Logger2.errorFormat(TAG, "invalid params fileKey: %s, fileToken: %s, startDay: %s, validDay",
                    ParseUtils.toSafeString(params.fileKey), ParseUtils.toSafeString(params.fileToken),
                    ParseUtils.toSafeString(params.startDay), ParseUtils.toSafeString(params.validDay));
            finishSuccess();
            return;
        }

        this.uploadParams = params;
        stateMachine.setState(STATE_IDLE);
        dispatchAction(SUCCESS);
    }

    /**
     * Reads day as yyyyMMdd; the month is reduced by 1 because Calendar months start at 0. The
     * time of day stays at the current time, which does not affect the day-by-day stepping in
     * scanFilesTask. A null, short or non-numeric day throws inside the try and yields null.
     */
    Calendar parseDayToCalendar(String day) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        try {
            Logger2.debugFormat(TAG, "%s %s %s", day.substring(0, 4), day.substring(4, 6), day.substring(6, 8));
            calendar.set(Integer.parseInt(day.substring(0, 4)),
                    Integer.parseInt(day.substring(4, 6)) - 1,
                    Integer.parseInt(day.substring(6, 8)));
        } catch (Exception e) {
            Logger2.error(TAG, "stringToCalendar failed, " + e.getMessage());
            calendar = null;
        }
        return calendar;
    }

    /**
     * Queues the action on the main thread instead of handling it inline, so background tasks and
     * callbacks never touch the state machine directly.
     */
    void dispatchAction(final int action) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleAction(action);
            }
        });
    }

    /**
     * Actions fed to the state machine; SKIP has a rule only from STATE_SCANNING.
     */
    static final int SUCCESS = 0;
    static final int FAILED = 1;
    static final int SKIP = 2;

    /**
     * Applies one action and starts the work tied to the resulting state. Scanning and compressing
     * run off the main thread and report back through dispatchAction. Uploading starts the
     * asynchronous CDN call, and the two end states finish the run.
     */
    @MainThread
    void handleAction(int action) {
        int oldState = stateMachine.getState();
        if (!stateMachine.hasRule(oldState, action)) {
            Logger2.errorFormat(TAG, "don't have rule for oldState:%d, action: %d",
                    stateMachine.getState(), action);
            return;
        }

        oldState = stateMachine.getState();
        stateMachine.performAction(action);

        Logger2.infoFormat(TAG, "oldState: %d, action: %d, newState: %d",
                oldState, action, stateMachine.getState());

        int state = stateMachine.getState();

        switch (state) {
            case STATE_SCANNING:
                ThreadUtils.execute(scanFilesTask, "scan_file", ExecutorType.NORMAL);
                break;
            case STATE_COMPRESSING:
                ThreadUtils.execute(compressFilesTask, "compress_file", ExecutorType.IO);
                break;
            case STATE_UPLOADING:
                doUpload();
                break;
            case STATE_FAILED:
                finishFailure(true);
                break;
            case STATE_SUCCESS:
                finishSuccess();
                break;
        }
    }

    /**
     * Collects the files to send: dated logs named Fu_yyyyMMdd.xlog in the logs directory, the
     * agora log file, the current LogFileWriter file, and any logs-directory entry whose name
     * contains .hot or .hoting. Only files that exist are kept.
     */
    Runnable scanFilesTask = new Runnable() {
        @Override
        public void run() {
            Logger2.setFileEnabled(true);

            Calendar calendar = parseDayToCalendar(uploadParams.startDay);
            int validDays = ParseUtils.parseInt(uploadParams.validDay);
            // An unparsable start day or a zero count sends SKIP, which leads to STATE_SUCCESS, so
            // the request is deleted without an upload.
            if (calendar == null || validDays == 0) {
                Logger2.error(TAG, "invalid params");
                dispatchAction(SKIP);
                return;
            }

            // The sign of validDay sets the direction. For example, "-3" gives step -1 and checks
            // the start day and the two days before it, while "3" checks the start day and the two
            // days after.
            int step = validDays > 0 ? 1 : -1;
            validDays = Math.abs(validDays);

            List<String> filePaths = new ArrayList<>();
            for (int i = 0; i < validDays; i++) {
                final String path = String.format(Locale.US, "%s/%s_%04d%02d%02d%s", Constants.logsDir, "Fu",
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DATE), ".xlog");
                if (new File(path).exists()) {
                    filePaths.add(path);
                    Logger2.debug(TAG, "file: " + path);
                }
                calendar.add(Calendar.DATE, step);
            }

            if (new File(Constants.agoraLogFile).exists()) {
                filePaths.add(Constants.agoraLogFile);
            }

            String logFile = LogFileWriter.getFile();
            if (logFile != null && new File(logFile).exists()) {
                filePaths.add(logFile);
            }

            // The filter is used only for its side effect of adding matching paths; the array
            // returned by list is discarded.
            new File(Constants.logsDir).list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    boolean acceptFile = false;
                    if (name.contains(".hot") || name.contains(".hoting")) {
                        acceptFile = true;
                    }

                    String filePath = dir + File.separator + name;
                    if (acceptFile && !TextUtils.isEmpty(name) && new File(filePath).exists()) {
                        filePaths.add(filePath);
                        return true;
                    }

                    return false;
                }
            });

            // Nothing to send counts as success through SKIP, which deletes the request.
            if (filePaths.size() == 0) {
                Logger2.debug(TAG, "no file to upload");
                dispatchAction(SKIP);
                return;
            }

            // Published only after the scan finishes; compressFilesTask reads this field after the
            // SUCCESS transition.
            UploadLogProcessor.this.filePaths = filePaths;
            dispatchAction(SUCCESS);
        }
    };

    /**
     * Zips all scanned files into a new file under the temp dir, named by a hash of a timestamped
     * string. A zip failure leads through STATE_FAILED to finishFailure(true).
     */
    Runnable compressFilesTask = new Runnable() {
        @Override
        public void run() {
            if (filePaths == null) {
                dispatchAction(FAILED);
                return;
            }

            String path = Constants.beautyTmpDir + "/" + StringUtils.hash("logupload" + System.currentTimeMillis());
            if (IOUtil.compressFilesToZip(filePaths.toArray(new String[filePaths.size()]), path)) {
                UploadLogProcessor.this.compressedFilePath = path;
                dispatchAction(SUCCESS);
            } else {
                dispatchAction(FAILED);
            }
        }
    };

    /**
     * Sends the zip with the request's key and token; the result arrives in uploadCallback.
     */
    void doUpload() {
        CdnManager.getInstance().upload(0, compressedFilePath,
                uploadParams.fileKey, uploadParams.fileToken, null, uploadCallback, null);
    }

    /**
     * Each outcome goes back through dispatchAction. An auth failure is recorded in the settings
     * messages and then treated as success, so the request is deleted instead of kept. A plain
     * failure is recorded and goes through STATE_FAILED, which keeps the request for a later
     * attempt.
     */
    UploadCallback uploadCallback = new UploadCallback() {
        @Override
        public void onSuccess(String fileSvrPath) {
            dispatchAction(SUCCESS);
        }

        @Override
        public void onAuthFailed(String fileSvrPath) {
            final String message = String.format("[%s] upload log token overdue, fileSvrPath:%s",
                    ScreenUtils.formatDateTime(System.currentTimeMillis() / 1000), fileSvrPath);
            AppContextHolder.getInstance().getSettings().addMessage(message);
            onSuccess(fileSvrPath);
        }

        @Override
        public void onFailure(String fileSvrPath) {
            final String message = String.format("[%s] upload log failed, fileSvrPath:%s",
                    ScreenUtils.formatDateTime(System.currentTimeMillis() / 1000), fileSvrPath);
            AppContextHolder.getInstance().getSettings().addMessage(message);
            dispatchAction(FAILED);
        }
    };

    /**
     * Ends the run without deleting the request. With save true the status goes back to 0 so a
     * later start can retry; with false, as when the request was already running, the status is
     * left as it is.
     */
    void finishFailure(boolean save) {
        Logger2.info(TAG, "upload failed, localId: " + localId);
        deleteCompressedFile();
        if (finishListener != null) {
            finishListener.onFinish();
        }
        if (save) {
            AppContextHolder.getInstance().getStorageCache().getFailedSceneStorage().updateStatus(localId, 0);
        }
    }

    /**
     * Ends the run for good: the stored request is deleted, so a later start for this id finds no
     * record.
     */
    void finishSuccess() {
        Logger2.info(TAG, "upload success, localId: " + localId);
        deleteCompressedFile();
        AppContextHolder.getInstance().getStorageCache().getFailedSceneStorage().delete(localId);
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    /**
     * Removes the zip if one was made; both finish paths call it before notifying the listener.
     */
    void deleteCompressedFile() {
        if (!ParseUtils.isEmpty(compressedFilePath)) {
            if (!new File(compressedFilePath).delete()) {
                Logger2.error(TAG, "delete file failed, " + compressedFilePath);
            }
        }
    }
}
