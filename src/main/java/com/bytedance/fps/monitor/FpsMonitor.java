/*
 * Measures frames per second for one named scene at a time and reports each scene's average. start
 * posts a FrameTracker to Choreographer, which counts frames in short windows, turns each window
 * into an fps value and adds it to a per-scene record through recordFps. The same FpsMonitor also
 * listens for ThreadManager ticks, and onTick sends and removes any scene whose record is older
 * than two minutes. stop clears the monitoring flag so the tracker no longer re-posts itself, and
 * it flushes the tracker's partial window.
 */
package com.bytedance.fps.monitor;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.view.Choreographer;

import com.bytedance.apm.ApmAgent;
import com.bytedance.apm.async.ThreadManager;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FpsMonitor implements ThreadManager.TimeTaskListener {
    private static final String TAG = "FpsMonitor";
    
    /**
     * Age limit for a record. onTick reports a scene's average once the record's creation time is
     * older than this.
     */
    private static final long SCENE_TIMEOUT_MS = 2 * 60 * 1000L;
    private static final long FRAME_COUNT_THRESHOLD = 2 * 60;
    /**
     * Window length in nanoseconds (120,000,000 ns is 120 ms) after which doFrame turns its count
     * into an fps value.
     */
    private static final long SCENE_TIMEOUT_NS = 120000000L;
    /**
     * Running sum and sample count per scene. A concurrent map lets onTick remove entries through
     * its iterator while other entries may still be added.
     */
    private static final Map<String, FpsRecord> sFpsMap = new ConcurrentHashMap<>();
    /**
     * doFrame reads this to decide whether to post itself again, so clearing it ends the frame
     * loop.
     */
    private static volatile boolean isMonitoring = false;
    private static String currentScene;
    private static FrameTracker frameTracker;
    private static FrameListener frameListener;
    private static FpsListener fpsListener;
    private static final long MAX_INTERVAL = 1000;
    /**
     * Ensures the tick listener is added to ThreadManager only once. It is never reset, so ticks
     * keep arriving after stop.
     */
    private static boolean isRegistered = false;

    private static FpsMonitor INSTANCE = new FpsMonitor();

    // Called on every frame with the current scene and the frame time in milliseconds.
    public interface FrameListener {
        void onFrame(String scene, long frameTimeMs);
    }

    public interface FpsListener {
        void onFps(String scene, double fps);
    }

    public void setFrameListener(FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    public boolean isMonitoringScene(String scene) {
        return isMonitoring && TextUtils.equals(scene, currentScene);
    }

    public void setFpsListener(FpsListener fpsListener) {
        this.fpsListener = fpsListener;
    }

    public static void start(String sceneName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        // A repeated start for the running scene is ignored. A null name while idle also returns
        // here, because it equals the null currentScene.
        if (TextUtils.equals(sceneName, currentScene)) {
            // 已经在监测就不重复了
            return;
        }

        // Switching scenes stops the old tracker first, so its partial window is recorded under
        // the old scene.
        if (isMonitoring) {
            stop();
        }
        if (!isMonitoring) {
            isMonitoring = true;
            currentScene = sceneName;
            if (!isRegistered) {
                isRegistered = true;
                ThreadManager.getInstance().addTimeTask(INSTANCE);
            }
            startFrameTracking();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void stop() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        if (isMonitoring) {
            isMonitoring = false;
            // frameTracker.stop() runs before currentScene is cleared, so its last fps value goes
            // to the scene that produced it.
            if (frameTracker != null) {
                Choreographer.getInstance().removeFrameCallback(frameTracker);
                frameTracker.stop();
                frameTracker = null;
            }
            currentScene = null;
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static class FrameTracker implements Choreographer.FrameCallback {

        private long mStartTime = -1;
        private int frameCount = 0;

        @Override
        public void doFrame(long v) {
            // A start time of -1 marks a new window, and the first frame's vsync time in
            // nanoseconds opens it.
            if (mStartTime == -1) {
                mStartTime = v;
            }
            if (frameListener != null) {
                frameListener.onFrame(currentScene, v / 1000000);
            }

            long diff = v - mStartTime;
            if (diff > SCENE_TIMEOUT_NS) {
                // Gives frameCount × 10^9 / diff frames per second. For example, 7 frames over
                // 125,000,000 ns gives 56 fps.
                double fps = (double) (frameCount * 1000L * 1000L) / diff * 1000;
                if (fpsListener != null) {
                    fpsListener.onFps(currentScene, fps);
                }
                FpsMonitor.recordFps(currentScene, fps);
                // The frame that closes a window is not counted in either window. Resetting to -1
                // lets the next frame open a new one.
                mStartTime = -1;
                frameCount = 0;
            } else {
                frameCount++;
            }

            if (isMonitoring) {
                Choreographer.getInstance().postFrameCallback(this);
            }
        }

        public void stop() {
            // frameCount rises only after mStartTime is set and both reset together, so mStartTime
            // is never -1 here.
            if (frameCount > 0) {
                double fps = (double) (frameCount * 1000L * 1000L) / (System.nanoTime() - mStartTime) * 1000;
                FpsMonitor.recordFps(currentScene, fps);
            }
        }
    }

    private static void recordFps(String scene, double fps) {
        // Scenes with no name and values under 1 or above 61 fps are dropped.
        if (TextUtils.isEmpty(scene) || fps < 1 || fps > 61) {
            return;
        }
        FpsRecord subFpsList = sFpsMap.get(scene);
        if (null == subFpsList) {
            // The timestamp is set only when the record is created, and later samples don't move
            // it, so a scene is reported about two minutes after its first sample.
            subFpsList = new FpsRecord(System.currentTimeMillis(), fps, 1);
            sFpsMap.put(scene, subFpsList);
        } else {
            subFpsList.value += fps;
            subFpsList.times++;
        }
    }

    @Override
    public void onTick(long intervalMills) {
        if (sFpsMap.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String, FpsRecord>> iterator = sFpsMap.entrySet().iterator();
        long now = System.currentTimeMillis();
        // 遍历每个场景
        while (iterator.hasNext()) {
            Map.Entry<String, FpsRecord> record = iterator.next();
            FpsRecord value = record.getValue();
            String scene = record.getKey();
            if (now - value.timestamp > SCENE_TIMEOUT_MS) {
                iterator.remove();
                try {
                    JSONObject metricJson = new JSONObject();
                    // Average of the recorded samples. For example, samples of 50, 55 and 60 give
                    // 165 / 3 = 55.
                    metricJson.put("fps", value.value / value.times);
                    JSONObject extraLog = new JSONObject();
                    extraLog.put("scene", scene);
                    ApmAgent.monitorPerformance("", scene, metricJson, extraLog, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static final class FpsRecord {
        public long timestamp;
        public int times;
        public double value;

        public FpsRecord(long timestamp, double value, int times) {
            this.timestamp = timestamp;
            this.value = value;
            this.times = times;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void startFrameTracking() {
        frameTracker = new FrameTracker();
        Choreographer.getInstance().postFrameCallback(frameTracker);
    }
}
