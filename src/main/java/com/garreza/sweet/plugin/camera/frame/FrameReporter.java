/*
 * Gathers frame intervals per stream type in one shared instance and, when recording stops, writes
 * each stream's filtered stats and pairwise ratios into the JSON object given to start. start
 * stores the target object. recordFrame turns wall-clock arrival times into per-type intervals and
 * feeds them to a FrameStats created on demand. stop can be called directly, through restart, or
 * automatically after the time limit; it runs report, which builds a flat key map and copies it
 * into the object through fillReport, then clears all per-run state. start, stop, restart and
 * recordFrame all lock on the instance, so recordFrame's inner call to stop reuses the lock it
 * already holds.
 */
package com.garreza.sweet.plugin.camera.frame;

import com.garreza.sweet.sdk.utils.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the frame times of several frame streams, each identified by its
 * type, and writes their stats and the ratios between the streams into a JSON
 * report object when stopped.
 *
 * Recording stops by itself once it has run for more than 30 minutes.
 *
 * Used as a singleton; all state-changing methods are synchronized.
 */
public class FrameReporter {

    private static final String TAG = "FrameReporter";
    private static final String FRAME_RATE_DETAILS_KEY = "frame_rate_details";
    private static final boolean FLAG_UNUSED = false;
    /**
     * One FrameStats per type, created on that type's first frame and emptied by stop.
     */
    private final HashMap<String, FrameStats> statsByType = new HashMap<String, FrameStats>();
    /**
     * Arrival time of each type's previous frame, used to turn the next arrival into an interval.
     */
    private final HashMap<String, Long> lastTimeByType = new HashMap<String, Long>();
    /**
     * A type's first frame has no previous time, so it is fed as 0, which FrameStats ignores.
     */
    private final HashSet<String> seenTypes = new HashSet<String>();
    private JSONObject reportObject;
    /**
     * 1,800,000 ms, measured from the first frame of the run.
     */
    private static final int MAX_REPORT_DURATION_MS = 1000*60*30;
    private boolean started = false;
    /**
     * -1 means no frame yet in this run; stop resets it.
     */
    private long mStartTime = -1;

    /**
     * Every pair key starts with this, e.g. "-relative_rate_preview_detect".
     */
    private static final String RELATIVE_PREFIX = "-";

    private static final String RELATIVE_RATE_KEY = "relative_rate";

    private static final String RELATIVE_NEAR_CHANGE_ABS_KEY = "relative_near_change_abs";

    private static final String RELATIVE_WHOLE_CHANGE_ABS_KEY = "relative_whole_change_abs";

    /**
     * volatile so the unlocked read in getInstance sees a fully built object.
     */
    private static volatile FrameReporter instance;

    private static final boolean FLAG_UNUSED_2 = false;

    private static Comparator<Map.Entry<String, Object>> KEY_ORDER
            = new Comparator() {
        @Override
        public int compare(Object first, Object second) {
            return this.compareEntryKeys((Map.Entry)first, (Map.Entry)second);
        }
        public int compareEntryKeys(Map.Entry<String, Object> first, Map.Entry<String, Object> second) {
            return first.getKey().compareTo(second.getKey());
        }
    };

    public static FrameReporter getInstance() {
        if (instance == null) {
            synchronized(FrameReporter.class) {
                // The second check stops two threads that both saw null from each creating an
                // instance.
                if (instance == null) {
                    instance = new FrameReporter();
                }
            }
        }

        return instance;
    }

    /**
     * Throws if a run is active, so each run has one target; a null object only fails later in
     * fillReport, and only if there is something to write.
     */
    public synchronized void start(JSONObject object) {
        if (started) {
            throw new RuntimeException();
        }

        reportObject = object;
        started = true;
    }

    public synchronized void stop() {
        if (!started) {
            return;
        }

        // Must run before the maps are cleared, since report reads statsByType.
        report();

        started = false;
        mStartTime = -1;
        lastTimeByType.clear();
        seenTypes.clear();
        statsByType.clear();
    }

    public synchronized void restart(JSONObject object) {
        stop();
        start(object);
    }

    public synchronized void recordFrame(String type) {
        if (!started) {
            return;
        }

        long now = System.currentTimeMillis();
        FrameStats stats = statsByType.get(type);
        if (stats == null) {
            stats = new FrameStats(type);
            statsByType.put(type, stats);
        }
        if (mStartTime < 0) {
            mStartTime = now;
        }

        if (seenTypes.contains(type)) {
            // Math.max turns a backward clock step into 0, which FrameStats ignores like a
            // same-millisecond frame.
            stats.addFrameTime(
                    Math.max(now - lastTimeByType.get(type), 0));
        } else {
            seenTypes.add(type);
            stats.addFrameTime(0);
        }
        lastTimeByType.put(type, now);
        // Checked after the frame is stored, so the frame that crosses the limit is still
        // reported; e.g. a frame 1,800,001 ms after the first triggers stop.
        if ((now - mStartTime) > MAX_REPORT_DURATION_MS) {
            stop();
        }
    }

    /**
     * Report the stats of all the frame streams and the ratios between them.
     */
    private void report() {
        // One flat map holds each stream's prefixed stats plus a ratio set for every ordered pair
        // of streams.
        HashMap<String, Object> map = new HashMap<String, Object>();

        for (Map.Entry<String, FrameStats> e : statsByType.entrySet()) {
            String type = e.getKey();
            FrameStats stats = e.getValue();
            HashMap<String, Object> rawMap = stats.toMap();
            // null means the stream never got a non-zero interval, so it adds neither its own keys
            // nor ratios as numerator.
            if (rawMap == null) {
                continue;
            }
            map.putAll(rawMap);
            for (Map.Entry<String, FrameStats> e2 : statsByType.entrySet()) {
                if (e2 == e) {
                    continue;
                }
                String type2 = e2.getKey();
                FrameStats stats2 = e2.getValue();
                // A count under 3 still leaves frameRate at 0, and float division by it gives
                // infinity or NaN rather than throwing.
                if (stats2.count == 0) {
                    continue;
                }

                // Written in both directions; e.g. 30 fps over 15 fps writes "2", and the reverse
                // pair writes "0.5".
                float rate = stats.frameRate / stats2.frameRate;
                map.put(RELATIVE_PREFIX + RELATIVE_RATE_KEY + "_" + type + "_" + type2,
                        FrameStats.DECIMAL_FORMAT.format(rate));

                // Streams made by recordFrame have trend off, so both averages stay 0 and these
                // two ratios come out as -1.
                float dangerousTime = stats2.nearChangeAbsAverageTime == 0 ? -1 :
                        (stats.nearChangeAbsAverageTime / stats2.nearChangeAbsAverageTime);
                map.put(RELATIVE_PREFIX + RELATIVE_NEAR_CHANGE_ABS_KEY + "_" + type + "_" + type2,
                        FrameStats.DECIMAL_FORMAT.format(dangerousTime));
                float nervous = stats2.wholeChangeAbsAverageTime == 0 ? -1 :
                        (stats.wholeChangeAbsAverageTime / stats2.wholeChangeAbsAverageTime);
                map.put(RELATIVE_PREFIX + RELATIVE_WHOLE_CHANGE_ABS_KEY + "_" + type + "_" + type2,
                        FrameStats.DECIMAL_FORMAT.format(nervous));
            }
        }
        fillReport(map);
    }

    private void fillReport(HashMap<String, Object> map) {
        // A run with nothing to report leaves reportObject set and writes nothing.
        if (map.size() == 0) {
            return;
        }
        if (reportObject == null) {
            throw new RuntimeException();
        }
        for (Map.Entry<String, Object> e : map.entrySet()) {
            String key = e.getKey();
            Object value = e.getValue();
            try {
                reportObject.put(key, value);
            } catch (JSONException ex) {
                throw new RuntimeException();
            }
        }
        // Dropping the reference keeps a later report from writing into an already filled object.
        reportObject = null;
    }

    /**
     * Logs entries sorted by key as "key:value" lines, then a separator.
     */
    private void logMap(HashMap<String, Object> map) {
        if (reportObject == null) {
            throw new RuntimeException();
        }
        List<Map.Entry<String, Object>> entries = new ArrayList<Map.Entry<String, Object>>();
        entries.addAll(map.entrySet());
        Collections.sort(entries, KEY_ORDER);
        for (Map.Entry<String, Object> e : entries) {
            Logger2.info(TAG, e.getKey() + ":" + e.getValue());
        }
        Logger2.info(TAG, "*******************************");
    }
}
