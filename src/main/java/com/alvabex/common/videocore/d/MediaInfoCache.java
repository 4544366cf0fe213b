/*
 * Keeps two process-wide caches keyed by video id, each capped at ten entries with
 * least-recently-used eviction. One maps an id to a duration and the time it was stored, and the
 * other maps an id to a boolean flag. Both are access-ordered LinkedHashMaps. Every read or write
 * locks the map it touches, so all threads share one view. Durations stored with a timestamp let
 * getDurationIfFresh and isFresh reject values stored more than five minutes ago.
 */
package com.alvabex.common.videocore.d;

import android.text.TextUtils;
import android.util.Pair;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Small LRU caches of durations (with timestamps) and flags keyed by video id.
 */
public class MediaInfoCache {
    /**
     * Upper bound on each map's size; the put methods evict the eldest entry once a put goes past
     * it.
     */
    private static final int MAX_ENTRIES = 10;
    /**
     * With access order (third argument true), every get or put moves the key to the end, so
     * iteration starts at the least recently used entry. The Pair holds the duration first and the
     * store time in milliseconds second.
     */
    private static final LinkedHashMap<String, Pair<Long, Long>> durationCache = new LinkedHashMap<>(MAX_ENTRIES, 0.75f, true);
    private static final LinkedHashMap<String, Boolean> flagCache = new LinkedHashMap<>(MAX_ENTRIES, 0.75f, true);

    private MediaInfoCache() {
    }

    /**
     * Returns null if not present.
     */
    public static Long getDuration(String videoId) {
        return getDurationIfFresh(videoId, false);
    }

    public static Long getDurationIfFresh(String videoId, boolean forceFresh) {
        if (videoId == null) {
            return null;
        }
        // With forceFresh, both a stale entry and a missing one yield -1, because a missing id
        // reads as timestamp 0.
        if (forceFresh && !isFresh(videoId)) {
            return -1L;
        }

        Long duration;
        synchronized (durationCache) {
            Pair<Long, Long> durationPair = durationCache.get(videoId);
            duration = (durationPair == null || durationPair.first == null) ?
                    null : durationPair.first;
        }
        return duration;
    }

    public static Long getTimestamp(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return 0L;
        }

        synchronized (durationCache) {
            Pair<Long, Long> durationPair = durationCache.get(videoId);
            // A result of 0 means either that there is no entry or that the duration was stored
            // without a timestamp.
            return (durationPair == null || durationPair.second == null) ?
                    0 : durationPair.second;
        }
    }

    /**
     * Returns null if not present.
     */
    public static Boolean getFlag(String videoId) {
        if (videoId == null) {
            return null;
        }
        synchronized (flagCache) {
            return flagCache.get(videoId);
        }
    }

    public static void putDuration(String videoId, long duration) {
        putTimedDuration(videoId, duration, false);
    }

    public static void putTimedDuration(String videoId, long duration, boolean timestamp) {
        // Zero or negative durations are dropped, so every cached duration is positive.
        if (TextUtils.isEmpty(videoId) || duration <= 0) {
            return;
        }
        synchronized (durationCache) {
            Pair<Long, Long> durationPair =
                    new Pair<>(duration, timestamp ? System.currentTimeMillis() : 0L);
            durationCache.put(videoId, durationPair);
            // Make this the most recently accessed
            durationCache.get(videoId);
            // Remove the eldest if we've exceeded the max.
            if (durationCache.size() > MAX_ENTRIES) {
                // A put adds at most one key, so removing the single eldest entry restores the
                // cap; the eleventh distinct id evicts the least recently used one.
                Iterator<Map.Entry<String, Pair<Long, Long>>> iter = durationCache.entrySet().iterator();
                iter.next(); // the eldest entry
                iter.remove();
            }
        }
    }

    public static void putFlag(String videoId, boolean flag) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        synchronized (flagCache) {
            flagCache.put(videoId, flag);
            // Make this the most recently accessed
            flagCache.get(videoId);
            // Remove the eldest if we've exceeded the max.
            if (flagCache.size() > MAX_ENTRIES) {
                Iterator<Map.Entry<String, Boolean>> iter = flagCache.entrySet().iterator();
                iter.next(); // the eldest entry
                iter.remove();
            }
        }
    }

    /**
     * Drops the id from both maps, taking each map's lock separately.
     */
    public static void remove(String videoId) {
        if (videoId != null) {
            synchronized (durationCache) {
                durationCache.remove(videoId);
            }
            synchronized (flagCache) {
                flagCache.remove(videoId);
            }
        }
    }

    public static void clear() {
        synchronized (durationCache) {
            durationCache.clear();
        }
        synchronized (flagCache) {
            flagCache.clear();
        }
    }

    public static boolean isFresh(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return false;
        }
        // Fresh means stored at most 300000 ms ago; an entry stored at t=1000000 stays fresh until
        // t=1300000.
        return System.currentTimeMillis() - getTimestamp(videoId) <= 5 * 60 * 1000;
    }
}
