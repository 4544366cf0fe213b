/*
 * Collects per-effect cost values and per-key samples, then reports one analytics event once the
 * values have settled. Each recordCost call cancels pending work and schedules a start message
 * three seconds later on a low-priority handler thread. onStart checks a daily limit kept in
 * KeyValueStore, clears the samples and schedules a report five seconds later. recordSample adds
 * values only while in the start state. report merges the costs, sample averages, camera side,
 * preview size, memory, face count and recognition duration. It skips any combination of camera,
 * preview size and cost values already sent in this process, then stores the updated daily count.
 */
package com.garreza.sweet.plugin.camera.frame;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.datareport.common.ReportChannel;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.plugin.face.FaceInfoManager;
import com.garreza.sweet.sdk.utils.Logger2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FpsReporter {

    private static final String TAG = "FpsReporter";

    //是否是前置摄像头
    private boolean frontCamera = false;

    /**
     * Created on the first getInstance call; the constructor also starts the reporter's handler
     * thread.
     */
    private static FpsReporter instance;

    public static final String BUFFING_ID_KEY = "buffing_id"; // 磨皮
    public static final String FEATURE_ID_KEY = "feature_id"; // 大眼瘦脸
    public static final String FILTER_ID_KEY = "filter_id"; // 滤镜
    public static final String COMPLEXION_ID_KEY = "complexion_id"; // 美肤
    public static final String FEATURES_ID_KEY = "features_id"; // 五官立体
    public static final String LIPSTICK_ID_KEY = "lipstick_id"; // 口红
    public static final String BLUSHER_ID_KEY = "blusher_id"; // 腮红
    public static final String EYEBROW_ID_KEY = "eyebrow_id"; // 眉毛
    public static final String LEG_ID_KEY = "leg_id"; // 长腿
    public static final String LOOKS_ID_KEY = "looks_id"; //变形大眼
    public static final String EYESHADOW_ID_KEY = "eyeshadow_id"; //眼影
    public static final String CONTACTS_ID_KEY = "contacts_id"; //美瞳
    public static final String WHITENING_ID_KEY = "whitening_id"; //美白
    public static final String IMPROVE_LOOKS_ID_KEY = "improve_looks_id"; //美型
    public static final String FACES_QUANTITY_KEY = "faces_quantity"; // 人脸数量
    public static final String RECOGNIZE_DURATION_KEY = "recognize_duration"; // 人脸识别时常
    public static final String YUV2RGBA_DURATION_KEY = "yuv2rgba_duration"; // yuv2rgba转换时常
    public static final String CAMERA_KEY = "camera";
    public static final String PREVIEW_SIZE_KEY = "preview_size";
    public static final String PREVIEW_FPS_KEY = "preview_fps";
    public static final String DETECT_FPS_KEY = "detect_fps";
    public static final String DRAW_FPS_KEY = "draw_fps";
    public static final String CURRENT_MEMORY_KEY = "current_memory"; // 当前内存使用量

    //每日最多采集100个日志
    private final long REPORT_INTERVAL_MS = 24* 60 * 60 * 1000;//一天
    //每日最大上报次数限制
    private final int MAX_RECORDS_PER_DAY = 100;

    /**
     * Maps numeric ids to report keys for recordCostById; an id with no entry, such as 11, yields
     * null and is ignored.
     */
    private static final SparseArray<String> idKeys;
    static {
        idKeys = new SparseArray<>();
        idKeys.put(3, BUFFING_ID_KEY);
        idKeys.put(4, FEATURE_ID_KEY);
        idKeys.put(5, FILTER_ID_KEY);
        idKeys.put(13, COMPLEXION_ID_KEY);
        idKeys.put(9, FEATURES_ID_KEY);
        idKeys.put(6, LIPSTICK_ID_KEY);
        idKeys.put(7, BLUSHER_ID_KEY);
        idKeys.put(8, EYEBROW_ID_KEY);
        idKeys.put(14, LEG_ID_KEY);
        idKeys.put(15, LOOKS_ID_KEY);
        idKeys.put(18, WHITENING_ID_KEY);
        idKeys.put(10, EYESHADOW_ID_KEY);
        idKeys.put(19, CONTACTS_ID_KEY);
        idKeys.put(20, IMPROVE_LOOKS_ID_KEY);
    }

    /**
     * STATE_START and STATE_REPORT also serve as the message codes that ReportHandler dispatches.
     */
    private static final int STATE_UNKNOWN = -1;
    private static final int STATE_START  = 0;
    private static final int STATE_REPORT  = 1;

    private static final String SWITCH_EFFECT_EVENT = "switch_effect";

    public static FpsReporter getInstance() {
        if (instance == null) {
            instance = new FpsReporter();
        }
        return instance;
    }

    /**
     * Keeps the latest value per key across reports until reset; its values also form part of the
     * duplicate-check key in report.
     */
    private ConcurrentHashMap<String, Object> costsByKey;
    private ConcurrentHashMap<String, SampleAverager> samplesByKey;
    private String previewSize;
    private ReportHandler handler;

    /**
     * A start comes 3 s after the last recordCost and the report 5 s after that; costs recorded at
     * 0 s and 2 s give a start at 5 s and a report at 10 s.
     */
    private final int DELAY_START_MS = 3000;
    private final int DELAY_REPORT_MS = 5000;
    /**
     * Zero means the values have not yet been loaded from KeyValueStore in this process.
     */
    private long recordStartTime = 0;
    private int recordCount = 0;

    /**
     * Read by recordSample on the caller's thread to decide whether a sample counts.
     */
    private int mState = -1;
    /**
     * Never cleared, not even by reset, so each combination is sent at most once while this
     * instance lives.
     */
    private HashSet<String> reportedKeys;
    private int recognizeDuration = 0;

    private FpsReporter() {
        // record in sub thread
        HandlerThread thread = new HandlerThread("fps-reporter");
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
        handler = new ReportHandler(this, thread.getLooper());
        reportedKeys = new HashSet<>();
        // Must run after handler is assigned, because reset calls it.
        reset();
    }

    public void setFrontCamera(boolean frontCamera){
        this.frontCamera=frontCamera;
    }


    public void reset() {
        costsByKey = new ConcurrentHashMap<>();
        samplesByKey = new ConcurrentHashMap<>();
        // Cancels any pending start or report message.
        handler.removeCallbacksAndMessages(null);
    }

    public void recordCost(String key, long value) {
        // Each cost restarts the quiet period; setting the state to unknown also stops sampling
        // until the next start.
        handler.removeCallbacksAndMessages(null);
        mState = STATE_UNKNOWN;

        // A null key stores nothing but still restarts the timer.
        if (key != null) costsByKey.put(key, value);

        handler.sendEmptyMessageDelayed(STATE_START, DELAY_START_MS);
    }

    public void recordSample(String key, int sample) {
        // Samples that arrive outside the start state are dropped.
        if (mState == STATE_START) {
             if (samplesByKey != null) {
                 SampleAverager averager = samplesByKey.get(key);
                 if (averager == null) {
                     averager = new SampleAverager();
                     samplesByKey.put(key, averager);
                 }
                 averager.add(sample);
             }
        }
    }

    private static class SampleAverager {
        private List<Integer> mData;

        SampleAverager() {
            mData = new ArrayList<>();
        }

        public synchronized void add(Integer integer) {
            mData.add(integer);
        }

        /**
         * Sums under the same lock that add uses, so a concurrent add cannot change the list
         * during the loop.
         */
        public synchronized Integer sum() {
            Integer integer = 0;
            for (Integer i :mData) {
                integer = integer + i;
            }
            return integer;
        }

        /**
         * An averager exists only after its first add, so the size is at least 1; samples 29 and
         * 30 give 29.5, which rounds to 30.
         */
        public Integer average() {
            return Math.round(sum()*1f/mData.size());
        }
    }


    private void onStart() {
        mState = STATE_START;
        handler.removeMessages(STATE_REPORT);

        // Reloads only when a value is unset; with nothing stored, the window starts now and the
        // count is 0.
        if (recordStartTime <= 0 || recordCount <= 0) {
            recordStartTime = KeyValueStore.getInstance().getLong("sys_fps_start_record_time", System.currentTimeMillis());
            recordCount = KeyValueStore.getInstance().getInt("sys_fps_record_count", 0);
        }
        // Once a day has passed, the window restarts at zero reports.
        if (System.currentTimeMillis() - recordStartTime >= REPORT_INTERVAL_MS) {
            recordStartTime = System.currentTimeMillis();
            recordCount = 0;
        }

        // Past 100 reports in the window nothing is scheduled and sampling stops. Clearing here
        // limits averages to the 5 s before report.
        if ((System.currentTimeMillis() - recordStartTime < REPORT_INTERVAL_MS) && recordCount < MAX_RECORDS_PER_DAY) {
            samplesByKey.clear();
            handler.sendEmptyMessageDelayed(STATE_REPORT, DELAY_REPORT_MS);
        } else {
            mState = STATE_UNKNOWN;
            samplesByKey.clear();
        }
    }

    /**
     * Setting the report state stops further sampling; nothing is sent until both a cost and a
     * preview size exist.
     */
    private void report() {
        mState = STATE_REPORT;
        handler.removeMessages(STATE_REPORT);

        if (costsByKey.isEmpty() || previewSize == null) return;

        // Front camera, preview "1280x720" and cost values [50, 3] give "true_1280x720_[50, 3]".
        String key = "" + frontCamera + "_" + previewSize + "_" + costsByKey.values().toString();
        if (reportedKeys.contains(key)) {
            return;
        }
        reportedKeys.add(key);

        // Copies the costs so that later recordCost calls cannot change the event being built.
        HashMap<String, Object> data = new HashMap<>(costsByKey);
        data.put(FpsReporter.CAMERA_KEY, frontCamera ? "front" : "rear");
        data.put(FpsReporter.PREVIEW_SIZE_KEY, previewSize);

        // clear values so that the fps is calculated for this time only
        ConcurrentHashMap<String, SampleAverager> samples = samplesByKey;
        // Swaps in a fresh map so the averaged samples are not reused; a sample key equal to a
        // cost key overwrites that cost.
        samplesByKey = new ConcurrentHashMap<>();
        for (Map.Entry<String, SampleAverager> entry : samples.entrySet()) {
            data.put(entry.getKey(), entry.getValue().average());
        }

        //report current memory
       data.put(FpsReporter.CURRENT_MEMORY_KEY, String.valueOf(getCurrentMemoryMb()));

       // Face count and recognition duration are read as they stand at report time.
       data.put(FpsReporter.FACES_QUANTITY_KEY, FaceInfoManager.INSTANCE.getFaceCount());
       data.put(FpsReporter.RECOGNIZE_DURATION_KEY, recognizeDuration);


        Logger2.i(TAG, recordCount + "，onReport: " + data);
        PageReporter.getInstance().sendObjectEvent(SWITCH_EFFECT_EVENT, data, ReportChannel.TOUTIAO);

        // save daily log record
        if(recordCount == 0) {
            // Stores the window start on the first report of a window, so a restart resumes the
            // same day's limit.
            KeyValueStore.getInstance().setLong("sys_fps_start_record_time", System.currentTimeMillis());
        }
        recordCount += 1;
        // Stores the count so the daily limit also holds across process restarts.
        KeyValueStore.getInstance().setInt("sys_fps_record_count", recordCount);
    }
    /**
     * Total PSS in kilobytes shifted right by 10 gives megabytes, so 153600 KB becomes 150; it
     * returns 0 when there is no context or no memory info.
     */
    public int getCurrentMemoryMb() {
        int pid = android.os.Process
                .myPid();// 获取pid
        Context context = AppContextHolder.getInstance().getContext();
        if(null != context) {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            int memorySize = 0;
            Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(new int[]{pid});// 获取应用程序内存大小
            if(null != memInfo && memInfo.length > 0) {
                memorySize = memInfo[0].getTotalPss();
                return memorySize >> 10;
            }
        }
        return 0;
    }

    /**
     * Ids missing from idKeys give an empty key and are ignored.
     */
    public void recordCostById(int id, long value) {
        String key = getIdKey(id);
        if (!TextUtils.isEmpty(key)) recordCost(key, value);
    }

    private String getIdKey(int id) {
        return idKeys.get(id);
    }

    public void setPreviewSize(String value) {
        previewSize = value;
    }

    public void setRecognizeDuration(int recognizeDuration) {
        this.recognizeDuration = recognizeDuration;
    }

    /**
     * Runs on the fps-reporter looper, so onStart and report run one after another on that thread;
     * the weak reference keeps queued messages from holding the reporter.
     */
    private static class ReportHandler extends Handler {

        static final int MSG_START  = STATE_START;
        static final int MSG_REPORT = STATE_REPORT;

        private WeakReference<FpsReporter> owner;

        ReportHandler(FpsReporter reporter, Looper looper) {
            super(looper);
            owner = new WeakReference<>(reporter);
        }

        @Override
        public void handleMessage(Message msg) {
            FpsReporter reporter = owner.get();
            // Drops the message if the reporter has been garbage-collected.
            if (reporter == null) return;
            switch (msg.what) {
                case MSG_START:
                    reporter.onStart();
                    break;
                case MSG_REPORT:
                    reporter.report();
                    break;
            }
        }
    }
}
