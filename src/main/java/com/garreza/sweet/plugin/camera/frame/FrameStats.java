/*
 * Keeps running statistics over the intervals fed to addFrameTime for one stream type and exports
 * a filtered, type-prefixed subset through toMap. addFrameTime ignores zero intervals and sets the
 * first two non-zero ones aside. From the third on, it updates the total, average, rate, extremes
 * with their positions, and a bit field that relates the extremes to the first and latest
 * interval. With trend enabled it also tracks signed steps from the previous interval ("near") and
 * from the running average ("whole"). Every statistic is a public field updated in place, and
 * toMap writes only keys found in REPORTED_KEYS, with floats formatted as strings.
 */
package com.garreza.sweet.plugin.camera.frame;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * A statistics container for the frame times of one frame stream.
 *
 * Units:
 * - Times are in milliseconds.
 * - Fractions are ratios in terms of average frame time.
 * - Indexes are 0-based positions among the available frames.
 * - Rates are per second.
 *
 * The first two frame times are only recorded and are left out of the stats,
 * so the available count is the frame count minus two.
 *
 * Base stats cover the total, average, maximum and minimum frame times.
 *
 * Trend stats are only computed when trend is enabled. Near trend compares a
 * frame time with the previous frame time, whole trend compares a frame time
 * with the current average frame time. A positive difference counts as a rise,
 * a negative one as a drop.
 *
 * The max/min flag is a bit field: the maximum equals the first frame time,
 * the minimum equals the first frame time, the maximum equals the last frame
 * time, the minimum equals the last frame time.
 */
public class FrameStats {

    /**
     * Prefix of every exported key; the constructor limits it to the three type constants.
     */
    public final String type;
    /**
     * When false, the near and whole fields keep their initial values and toMap writes none of
     * them.
     */
    public final boolean trendEnabled;

    public long totalTime = 0;
    public float averageTime = (float) 0;
    public float frameRate = (float) 0;
    public long availableCount = 0;
    /**
     * Counts every non-zero interval, including the two set aside, so availableCount is count - 2
     * once count reaches 3.
     */
    public long count = 0;
    /**
     * Previous counted interval; it is 0 before the first one, which is why the trend block waits
     * for availableCount above 0.
     */
    public long lastTime = 0;
    /**
     * firstTime and secondTime never enter totals, average or extremes; thirdTime is the first
     * interval that does.
     */
    public long firstTime = 0;
    public long secondTime = 0;
    public long thirdTime = 0;
    /**
     * Initial extremes let the first counted interval set both maxTime and minTime; with fewer
     * than three intervals they keep Long.MIN_VALUE and Long.MAX_VALUE.
     */
    public long maxTime = Long.MIN_VALUE;
    /**
     * 0-based position among counted intervals, -1 until one exists.
     */
    public long maxTimeIndex = -1;
    public float maxTimeFraction = (float) 0;
    public long minTime = Long.MAX_VALUE;
    public long minTimeIndex = -1;
    public float minTimeFraction = (float) 0;
    /**
     * Combination of the FLAG_ bits, rewritten on every counted interval.
     */
    public long maxMinFlag = 0;

    /**
     * Sum of positive steps; nearDropTotalTime sums the negative ones, so it is zero or negative.
     */
    public long nearRiseTotalTime;
    public float nearRiseAverageTime = (float) 0;
    public float nearRiseFraction = (float) 0;
    public long nearRiseCount = 0;

    public long nearDropTotalTime;
    public float nearDropAverageTime = (float) 0;
    public float nearDropFraction = (float) 0;
    public long nearDropCount = 0;

    public long nearChangeCount = 0;
    public long nearChangeTotalTime = 0;
    public float nearChangeAverageTime = (float) 0;
    public float nearChangeFraction = (float) 0;

    public long nearChangeAbsTotalTime = 0;
    public float nearChangeAbsAverageTime = (float) 0;
    public float nearChangeAbsFraction = (float) 0;

    /**
     * Direction of the latest step, as a TREND_ value; nearAverageTrend is the direction that
     * leads in both count and size.
     */
    public int nearTrend = 0;
    public int nearAverageTrend = 0;
    public long nearTrendChangeCount = 0;

    public long wholeRiseTotalTime;
    public float wholeRiseAverageTime = (float) 0;
    public long wholeRiseCount = 0;
    public float wholeRiseFraction = (float) 0;

    public long wholeDropTotalTime;
    public float wholeDropAverageTime = (float) 0;
    public float wholeDropFraction = (float) 0;
    public long wholeDropCount = 0;

    public long wholeChangeCount = 0;
    public long wholeChangeTotalTime = 0;
    public float wholeChangeAverageTime = (float) 0;
    public float wholeChangeFraction = (float) 0;

    public long wholeChangeAbsTotalTime = 0;
    public float wholeChangeAbsAverageTime = (float) 0;
    public float wholeChangeAbsFraction = (float) 0;

    public int wholeTrend = 0;
    public int wholeAverageTrend = 0;
    public long wholeTrendChangeCount = 0;

    /**
     * Throws IllegalArgumentException for any type outside VALID_TYPES.
     */
    public FrameStats(String type, boolean trendEnabled) {
        if (!VALID_TYPES.contains(type)) {
            throw new IllegalArgumentException();
        }
        this.type = type;
        this.trendEnabled = trendEnabled;
    }

    public FrameStats(String type) {
        this(type, false);
    }

    public void addFrameTime(long time) {
        // With the lists as shown, every type the constructor accepts passes here; a type missing
        // from ACCEPTED_TYPES would make this method ignore all its input.
        if (!ACCEPTED_TYPES.contains(type)) {
            return;
        }

        if (time < 0) {
            throw new IllegalArgumentException();
        }

        // A zero interval is neither counted nor stored.
        if (time == 0) {
            return;
        }

        count++;
        // The first two intervals are stored and the method returns before any statistic changes.
        if (count < 3) {
            if (count == 1) {
                firstTime = time;
            } else if (count == 2) {
                secondTime = time;
            }
            return;
        }

        // The stats start with the third frame time.
        if (availableCount == 0) {
            thirdTime = time;
        }

        totalTime += time;
        // availableCount still holds the number of earlier counted intervals, so adding 1 includes
        // this one. Example: 40 and 35 are set aside, then 50 and 30 give averages of 50 and then
        // 80/2 = 40, and rates of 20 and then 25 per second.
        averageTime = (float) totalTime / (availableCount + 1);
        frameRate = (float) 1000 / averageTime;

        // Strict comparison keeps the earliest index when a later interval ties the maximum.
        if (time > maxTime) {
            maxTime = time;
            maxTimeIndex = availableCount;
        }

        // Recomputed on every call because the average moves even when the maximum doesn't; in the
        // example this gives 50/40 = 1.25.
        maxTimeFraction = (float) maxTime / averageTime;

        // Compares values only: firstTime is never counted, so this bit means a counted interval
        // equals the first interval that was set aside.
        if (maxTime == firstTime) {
            maxMinFlag |= FLAG_MAX_FIRST;
        } else {
            maxMinFlag &= ~FLAG_MAX_FIRST;
        }

        // Set when this call's interval is, or ties, the maximum.
        if (maxTime == time) {
            maxMinFlag |= FLAG_MAX_LAST;
        } else {
            maxMinFlag &= ~FLAG_MAX_LAST;
        }

        if (time < minTime) {
            minTime = time;
            minTimeIndex = availableCount;
        }

        minTimeFraction = (float) minTime / averageTime;

        if (minTime == firstTime) {
            maxMinFlag |= FLAG_MIN_FIRST;
        } else {
            maxMinFlag &= ~FLAG_MIN_FIRST;
        }

        // Set when the latest interval is, or ties, the minimum. In the example, with first 40 and
        // counted 50 then 30, only this bit holds, so maxMinFlag is 8.
        if (minTime == time) {
            maxMinFlag |= FLAG_MIN_LAST;
        } else {
            maxMinFlag &= ~FLAG_MIN_LAST;
        }

        // Skipped for the first counted interval, which has no counted predecessor in lastTime.
        if (trendEnabled && availableCount != 0) {
            long nearInterval = time - lastTime;
            if (nearInterval != 0) {
                if (nearInterval > 0) {
                    nearRiseTotalTime += nearInterval;
                    nearRiseCount++;
                    nearRiseAverageTime = (float) nearRiseTotalTime / nearRiseCount;
                    nearRiseFraction = nearRiseAverageTime / averageTime;
                    if (nearTrend != TREND_RISE) {
                        nearTrend = TREND_RISE;
                        // The first non-zero step also counts as a change, since nearTrend starts
                        // at TREND_NONE.
                        nearTrendChangeCount++;
                    }
                } else {
                    // Adds a negative value, so drop totals, averages and fractions are negative.
                    nearDropTotalTime += nearInterval;
                    nearDropCount++;
                    nearDropAverageTime = (float) nearDropTotalTime / nearDropCount;
                    nearDropFraction = nearDropAverageTime / averageTime;
                    if (nearTrend != TREND_DROP) {
                        nearTrend = TREND_DROP;
                        nearTrendChangeCount++;
                    }
                }
                // Requires a lead in both count and total size; e.g. 2 rises totalling 10 against
                // 1 drop of -30 gives TREND_NONE.
                if (nearRiseCount > nearDropCount && nearRiseTotalTime > Math.abs(nearDropTotalTime)) {
                    nearAverageTrend = TREND_RISE;
                } else if (nearRiseCount < nearDropCount && nearRiseTotalTime < Math.abs(nearDropTotalTime)) {
                    nearAverageTrend = TREND_DROP;
                } else {
                    nearAverageTrend = TREND_NONE;
                }

                nearChangeCount++;
                // Net signed sum, while the abs total below adds magnitudes. Example: steps +20
                // and -10 give a net of 10, an abs total of 30, count 2, and averages of 5 and 15.
                nearChangeTotalTime = nearRiseTotalTime + nearDropTotalTime;
                nearChangeAverageTime = (float) nearChangeTotalTime / nearChangeCount;
                nearChangeFraction = nearChangeAverageTime / averageTime;

                nearChangeAbsTotalTime = nearRiseTotalTime + Math.abs(nearDropTotalTime);
                nearChangeAbsAverageTime = (float) nearChangeAbsTotalTime / nearChangeCount;
                nearChangeAbsFraction = nearChangeAbsAverageTime / averageTime;
            } else {
                // A flat step leaves totals alone but resets the direction, so the next non-zero
                // step counts as a change again.
                nearTrend = TREND_NONE;
            }

            // averageTime already includes this interval; in the example the average is 40 when 30
            // arrives, so the step is -10.
            float wholeInterval = time - averageTime;
            if (wholeInterval != 0) {
                if (wholeInterval > 0) {
                    // The compound assignment narrows the float sum back to long, truncating
                    // toward zero: 0 + 2.5 stores 2, and on the drop side -2.5 stores -2.
                    wholeRiseTotalTime += wholeInterval;
                    wholeRiseCount++;
                    // Integer division happens before the store into the float. Example: a total of
                    // 7 over 2 rises gives 3, not 3.5.
                    wholeRiseAverageTime = wholeRiseTotalTime / wholeRiseCount;
                    wholeRiseFraction = wholeRiseAverageTime / averageTime;
                    if (wholeTrend != TREND_RISE) {
                        wholeTrend = TREND_RISE;
                        wholeTrendChangeCount++;
                    }
                } else {
                    wholeDropTotalTime += wholeInterval;
                    wholeDropCount++;
                    // Integer division as on the rise side, truncating toward zero: a total of -7
                    // over 2 drops gives -3.
                    wholeDropAverageTime = wholeDropTotalTime / wholeDropCount;
                    wholeDropFraction = wholeDropAverageTime / averageTime;
                    if (wholeTrend != TREND_DROP) {
                        wholeTrend = TREND_DROP;
                        wholeTrendChangeCount++;
                    }
                }
                if (wholeRiseCount > wholeDropCount && wholeRiseTotalTime > Math.abs(wholeDropTotalTime)) {
                    wholeAverageTrend = TREND_RISE;
                } else if (wholeRiseCount < wholeDropCount && wholeRiseTotalTime < Math.abs(wholeDropTotalTime)) {
                    wholeAverageTrend = TREND_DROP;
                } else {
                    wholeAverageTrend = TREND_NONE;
                }

                wholeChangeCount++;
                wholeChangeTotalTime = wholeRiseTotalTime + wholeDropTotalTime;
                // Built from the truncated long totals, so the fractional parts of whole steps are
                // lost here as well.
                wholeChangeAverageTime = (float) wholeChangeTotalTime / wholeChangeCount;
                wholeChangeFraction = wholeChangeAverageTime / averageTime;

                wholeChangeAbsTotalTime = wholeRiseTotalTime + Math.abs(wholeDropTotalTime);
                wholeChangeAbsAverageTime = (float) wholeChangeAbsTotalTime / wholeChangeCount;
                wholeChangeAbsFraction = wholeChangeAbsAverageTime / averageTime;
            } else {
                wholeTrend = TREND_NONE;
            }
        }

        // Incremented last, because the average, the indexes and the trend check above rely on its
        // old value.
        availableCount++;
        lastTime = time;
    }

    /**
     * Returns null when no non-zero interval has arrived. With count 1 or 2 the counted stats are
     * still initial: max is Long.MIN_VALUE, min is Long.MAX_VALUE and the average is 0.
     */
    public HashMap<String, Object> toMap() {
        if (count == 0) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<String, Object>();

        putIfAllowed(map, KEY_BASE_FRAME_COUNT, count);
        // Floats are written as strings through "#.##", so 41.6666 becomes "41.67" and 40.0
        // becomes "40"; longs and ints are boxed as numbers.
        putIfAllowed(map, KEY_BASE_FRAME_RATE, DECIMAL_FORMAT.format(frameRate));
        putIfAllowed(map, KEY_BASE_FRAME_FIRST_TIME, firstTime);
        putIfAllowed(map, KEY_BASE_FRAME_SECOND_TIME, secondTime);
        putIfAllowed(map, KEY_BASE_FRAME_THIRD_TIME, thirdTime);
        putIfAllowed(map, KEY_BASE_AVAILABLE_COUNT, availableCount);
        putIfAllowed(map, KEY_BASE_AVERAGE_TIME, DECIMAL_FORMAT.format(averageTime));
        putIfAllowed(map, KEY_BASE_TOTAL_TIME, totalTime);
        putIfAllowed(map, KEY_BASE_MAX_TIME, maxTime);
        putIfAllowed(map, KEY_BASE_MAX_TIME_INDEX, maxTimeIndex);
        putIfAllowed(map, KEY_BASE_MAX_TIME_FRACTION, DECIMAL_FORMAT.format(maxTimeFraction));
        putIfAllowed(map, KEY_BASE_MIN_TIME, minTime);
        putIfAllowed(map, KEY_BASE_MIN_TIME_INDEX, minTimeIndex);
        putIfAllowed(map, KEY_BASE_MIN_TIME_FRACTION, DECIMAL_FORMAT.format(minTimeFraction));
        putIfAllowed(map, KEY_BASE_MAX_MIN_FLAG, maxMinFlag);

        // After the key filter, only four of these trend keys can reach the map.
        if (trendEnabled) {
            putIfAllowed(map, KEY_TREND_NEAR_RISE_TOTAL_TIME, nearRiseTotalTime);
            putIfAllowed(map, KEY_TREND_NEAR_RISE_AVERAGE_TIME, DECIMAL_FORMAT.format(nearRiseAverageTime));
            putIfAllowed(map, KEY_TREND_NEAR_RISE_FRACTION, DECIMAL_FORMAT.format(nearRiseFraction));
            putIfAllowed(map, KEY_TREND_NEAR_RISE_COUNT, nearRiseCount);

            putIfAllowed(map, KEY_TREND_NEAR_DROP_TOTAL_TIME, nearDropTotalTime);
            putIfAllowed(map, KEY_TREND_NEAR_DROP_AVERAGE_TIME, DECIMAL_FORMAT.format(nearDropAverageTime));
            putIfAllowed(map, KEY_TREND_NEAR_DROP_FRACTION, DECIMAL_FORMAT.format(nearDropFraction));
            putIfAllowed(map, KEY_TREND_NEAR_DROP_COUNT, nearDropCount);

            putIfAllowed(map, KEY_TREND_NEAR_CHANGE_COUNT, nearChangeCount);
            putIfAllowed(map, KEY_TREND_NEAR_CHANGE_TOTAL_TIME, nearChangeTotalTime);
            putIfAllowed(map, KEY_TREND_NEAR_CHANGE_AVERAGE_TIME, DECIMAL_FORMAT.format(nearChangeAverageTime));
            putIfAllowed(map, KEY_TREND_NEAR_CHANGE_FRACTION, DECIMAL_FORMAT.format(nearChangeFraction));

            putIfAllowed(map, KEY_TREND_NEAR_CHANGE_ABS_TOTAL_TIME, nearChangeAbsTotalTime);
            putIfAllowed(map, KEY_TREND_NEAR_CHANGE_ABS_AVERAGE_TIME, DECIMAL_FORMAT.format(nearChangeAbsAverageTime));
            putIfAllowed(map, KEY_TREND_NEAR_CHANGE_ABS_FRACTION, DECIMAL_FORMAT.format(nearChangeAbsFraction));

            putIfAllowed(map, KEY_TREND_NEAR_TREND_CHANGE_COUNT, nearTrendChangeCount);
            putIfAllowed(map, KEY_TREND_NEAR_AVERAGE_TREND, nearAverageTrend);

            putIfAllowed(map, KEY_TREND_WHOLE_RISE_TOTAL_TIME, wholeRiseTotalTime);
            putIfAllowed(map, KEY_TREND_WHOLE_RISE_AVERAGE_TIME, DECIMAL_FORMAT.format(wholeRiseAverageTime));
            putIfAllowed(map, KEY_TREND_WHOLE_RISE_FRACTION, DECIMAL_FORMAT.format(wholeRiseFraction));
            putIfAllowed(map, KEY_TREND_WHOLE_RISE_COUNT, wholeRiseCount);

            putIfAllowed(map, KEY_TREND_WHOLE_DROP_TOTAL_TIME, wholeDropTotalTime);
            putIfAllowed(map, KEY_TREND_WHOLE_DROP_AVERAGE_TIME, DECIMAL_FORMAT.format(wholeDropAverageTime));
            putIfAllowed(map, KEY_TREND_WHOLE_DROP_FRACTION, DECIMAL_FORMAT.format(wholeDropFraction));
            putIfAllowed(map, KEY_TREND_WHOLE_DROP_COUNT, wholeDropCount);

            putIfAllowed(map, KEY_TREND_WHOLE_CHANGE_COUNT, wholeChangeCount);
            putIfAllowed(map, KEY_TREND_WHOLE_CHANGE_TOTAL_TIME, wholeChangeTotalTime);
            putIfAllowed(map, KEY_TREND_WHOLE_CHANGE_AVERAGE_TIME, DECIMAL_FORMAT.format(wholeChangeAverageTime));
            putIfAllowed(map, KEY_TREND_WHOLE_CHANGE_FRACTION, DECIMAL_FORMAT.format(wholeChangeFraction));

            putIfAllowed(map, KEY_TREND_WHOLE_CHANGE_ABS_TOTAL_TIME, wholeChangeAbsTotalTime);
            putIfAllowed(map, KEY_TREND_WHOLE_CHANGE_ABS_AVERAGE_TIME, DECIMAL_FORMAT.format(wholeChangeAbsAverageTime));
            putIfAllowed(map, KEY_TREND_WHOLE_CHANGE_ABS_FRACTION, DECIMAL_FORMAT.format(wholeChangeAbsFraction));

            putIfAllowed(map, KEY_TREND_WHOLE_TREND_CHANGE_COUNT, wholeTrendChangeCount);
            putIfAllowed(map, KEY_TREND_WHOLE_AVERAGE_TREND, wholeAverageTrend);
        }
        return map;
    }

    private void putIfAllowed(HashMap<String, Object> map, String key, Object value) {
        // Of all the keys offered, only the ten in REPORTED_KEYS are written, each with the type
        // prefix.
        if (!REPORTED_KEYS.contains(key)) {
            return;
        }

        map.put(prefixKey(key), value);
    }

    private String prefixKey(String key) {
        // e.g. "preview_base_max_time".
        return type + "_" + key;
    }

    private static final String KEY_BASE_FRAME_COUNT = "base_frame_count";
    private static final String KEY_BASE_FRAME_RATE = "base_frame_rate";
    private static final String KEY_BASE_FRAME_FIRST_TIME = "base_frame_first_time";
    private static final String KEY_BASE_FRAME_SECOND_TIME = "base_frame_second_time";
    private static final String KEY_BASE_FRAME_THIRD_TIME = "base_frame_third_time";

    private static final String KEY_BASE_AVAILABLE_COUNT = "base_available_count";
    private static final String KEY_BASE_AVERAGE_TIME = "base_average_time";
    private static final String KEY_BASE_TOTAL_TIME = "base_total_time";
    private static final String KEY_BASE_MAX_TIME = "base_max_time";
    private static final String KEY_BASE_MAX_TIME_INDEX = "base_max_time_index";
    private static final String KEY_BASE_MAX_TIME_FRACTION = "base_max_time_fraction";
    private static final String KEY_BASE_MIN_TIME = "base_min_time";
    private static final String KEY_BASE_MIN_TIME_INDEX = "base_min_time_index";
    private static final String KEY_BASE_MIN_TIME_FRACTION = "base_min_time_fraction";
    private static final String KEY_BASE_MAX_MIN_FLAG = "base_max_min_flag";

    private static final String KEY_TREND_NEAR_RISE_TOTAL_TIME = "trend_near_rise_total_time";
    private static final String KEY_TREND_NEAR_RISE_AVERAGE_TIME = "trend_near_rise_average_time";
    private static final String KEY_TREND_NEAR_RISE_FRACTION = "trend_near_rise_fraction";
    private static final String KEY_TREND_NEAR_RISE_COUNT = "trend_near_rise_count";

    private static final String KEY_TREND_NEAR_DROP_TOTAL_TIME = "trend_near_drop_total_time";
    private static final String KEY_TREND_NEAR_DROP_AVERAGE_TIME = "trend_near_drop_average_time";
    private static final String KEY_TREND_NEAR_DROP_FRACTION = "trend_near_drop_fraction";
    private static final String KEY_TREND_NEAR_DROP_COUNT = "trend_near_drop_count";

    private static final String KEY_TREND_NEAR_CHANGE_COUNT = "trend_near_change_count";
    private static final String KEY_TREND_NEAR_CHANGE_TOTAL_TIME = "trend_near_change_total_time";
    private static final String KEY_TREND_NEAR_CHANGE_AVERAGE_TIME = "trend_near_change_average_time";
    private static final String KEY_TREND_NEAR_CHANGE_FRACTION = "trend_near_change_fraction";

    private static final String KEY_TREND_NEAR_CHANGE_ABS_TOTAL_TIME = "trend_near_change_abs_total_time";
    private static final String KEY_TREND_NEAR_CHANGE_ABS_AVERAGE_TIME = "trend_near_change_abs_average_time";
    private static final String KEY_TREND_NEAR_CHANGE_ABS_FRACTION = "trend_near_change_abs_fraction";

    private static final String KEY_TREND_NEAR_TREND_CHANGE_COUNT = "trend_near_trend_change_count";
    private static final String KEY_TREND_NEAR_AVERAGE_TREND = "trend_near_average_trend";

    private static final String KEY_TREND_WHOLE_RISE_TOTAL_TIME = "trend_whole_rise_total_time";
    private static final String KEY_TREND_WHOLE_RISE_AVERAGE_TIME = "trend_whole_rise_average_time";
    private static final String KEY_TREND_WHOLE_RISE_FRACTION = "trend_whole_rise_fraction";
    private static final String KEY_TREND_WHOLE_RISE_COUNT = "trend_whole_rise_count";

    private static final String KEY_TREND_WHOLE_DROP_TOTAL_TIME = "trend_whole_drop_total_time";
    private static final String KEY_TREND_WHOLE_DROP_AVERAGE_TIME = "trend_whole_drop_average_time";
    private static final String KEY_TREND_WHOLE_DROP_FRACTION = "trend_whole_drop_fraction";
    private static final String KEY_TREND_WHOLE_DROP_COUNT = "trend_whole_drop_count";

    private static final String KEY_TREND_WHOLE_CHANGE_COUNT = "trend_whole_change_count";
    private static final String KEY_TREND_WHOLE_CHANGE_TOTAL_TIME = "trend_whole_change_total_time";
    private static final String KEY_TREND_WHOLE_CHANGE_AVERAGE_TIME = "trend_whole_change_average_time";
    private static final String KEY_TREND_WHOLE_CHANGE_FRACTION = "trend_whole_change_fraction";

    private static final String KEY_TREND_WHOLE_CHANGE_ABS_TOTAL_TIME = "trend_whole_change_abs_total_time";
    private static final String KEY_TREND_WHOLE_CHANGE_ABS_AVERAGE_TIME = "trend_whole_change_abs_average_time";
    private static final String KEY_TREND_WHOLE_CHANGE_ABS_FRACTION = "trend_whole_change_abs_fraction";

    private static final String KEY_TREND_WHOLE_TREND_CHANGE_COUNT = "trend_whole_trend_change_count";
    private static final String KEY_TREND_WHOLE_AVERAGE_TREND = "trend_whole_average_trend";

    public static final String TYPE_PREVIEW = "preview";

    public static final String DETECT_TYPE = "detect";

    public static final String RENDER_TYPE = "render";

    /**
     * Values of nearTrend, wholeTrend and the two average trends, exported as these numbers.
     */
    private static final int TREND_NONE = 0;
    private static final int TREND_RISE = 1;
    private static final int TREND_DROP = 2;

    /**
     * Bits 1, 2, 4 and 8 of maxMinFlag; all four set gives 15.
     */
    private static final int FLAG_MAX_FIRST = 1;
    private static final int FLAG_MIN_FIRST = 1 << 1;
    private static final int FLAG_MAX_LAST = 1 << 2;
    private static final int FLAG_MIN_LAST = 1 << 3;

    /**
     * Checked by the constructor; ACCEPTED_TYPES separately controls addFrameTime.
     */
    private static final List VALID_TYPES = Arrays.asList(
            new String[] {
                    FrameStats.TYPE_PREVIEW,
                    FrameStats.DETECT_TYPE,
                    FrameStats.RENDER_TYPE
            });

    private static List<String> ACCEPTED_TYPES = Arrays.asList(
            new String[] {
                    FrameStats.TYPE_PREVIEW,
                    FrameStats.DETECT_TYPE,
                    FrameStats.RENDER_TYPE
            });

    /**
     * Six base and four trend keys, so an instance with trend off exports at most six values.
     */
    private static List<String> REPORTED_KEYS = Arrays.asList(
            new String[] {
                    KEY_BASE_FRAME_FIRST_TIME,
                    KEY_BASE_AVERAGE_TIME,
                    KEY_BASE_MAX_TIME,
                    KEY_BASE_MAX_TIME_FRACTION,
                    KEY_BASE_MIN_TIME,
                    KEY_BASE_MIN_TIME_FRACTION,
                    KEY_TREND_NEAR_CHANGE_ABS_AVERAGE_TIME,
                    KEY_TREND_NEAR_CHANGE_ABS_FRACTION,
                    KEY_TREND_WHOLE_CHANGE_ABS_AVERAGE_TIME,
                    KEY_TREND_WHOLE_CHANGE_ABS_FRACTION,
            });

    private static final boolean FLAG_RESERVED_1 = false;
    private static final boolean FLAG_RESERVED_2 = false;
    /**
     * Shared by both classes; it gives at most two fraction digits and no trailing zeros.
     */
    public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.##");
}
