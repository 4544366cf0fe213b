/*
 * Two-tier in-memory cache. Values are held through soft references in an LruCache whose capacity
 * is an estimated byte total. Entries leaving the LRU drop into a weak-reference map, where they
 * survive only while something else still references them. sizeMap, keyed by each SoftReference,
 * gives the per-entry weights that the LRU's sizeOf hook reads. get checks the soft tier first,
 * then moves a live weak entry back into it. All public methods are synchronized on the instance.
 */
package com.garreza.sweet.common.bitmap;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.lm.components.utils.ParseUtils;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapCache<T> {
  /**
   * Cap in LRU size units; for bitmaps one unit is one byte, so 16 × 1024 × 1024 = 16,777,216.
   */
  public static final int MAX_SIZE = 1024 * 1024 * 16;// 16M
  final LruCache<String, SoftReference<T>> softCache;
  final Map<String, WeakReference<T>> weakCache = new LinkedHashMap<String, WeakReference<T>>();
  /**
   * SoftReference keys compare by identity, so a weight applies only to the exact reference that
   * put created.
   */
  final Map<SoftReference<T>, Integer> sizeMap = new HashMap<SoftReference<T>, Integer>();
  public BitmapCache() {
    softCache = new LruCache<String, SoftReference<T>>(MAX_SIZE) {
      @Override
      protected void entryRemoved(final boolean evicted, final String key, final SoftReference<T> oldValue,
                                  final SoftReference<T> newValue) {
        // Runs on eviction, replacement and explicit removal alike, so an old value that is still
        // reachable is kept in the weak tier instead of being lost.
        moveToWeak(evicted, key, oldValue, newValue);
      }

      @Override
      protected int sizeOf(final String key, final SoftReference<T> value) {
        return sizeOfEntry(key, value);
      }

      protected void moveToWeak(final boolean evicted, final String key, final SoftReference<T> oldValue,
                                final SoftReference<T> newValue) {
        if ((oldValue != null) && (oldValue.get() != null)) {
          weakCache.put(key, new WeakReference<T>(oldValue.get()));
          sizeMap.remove(oldValue);
        }
      }

      protected int sizeOfEntry(final String key, final SoftReference<T> value) {
        final int defaultSize = super.sizeOf(key, value);
        // LruCache's default sizeOf returns 1, so an entry with no recorded weight counts as one
        // unit.
        return sizeMap.containsKey(value) ? sizeMap.get(value) : defaultSize;
      }
    };
  }

  public synchronized T get(final String key) {
    if (ParseUtils.isEmpty(key)) {
      return null;
    }
    SoftReference<T> softRef = softCache.get(key);
    if (softRef != null && softRef.get() != null) {
      return softRef.get();
    }
    WeakReference<T> weakRef = weakCache.get(key);
    if (weakRef != null) {
      if (weakRef.get() != null) {
        // Promotion wraps the value in a new SoftReference that has no sizeMap record, so it
        // weighs 1 in the LRU.
        softCache.put(key, new SoftReference<T>(weakRef.get()));
        weakCache.remove(key);
        return weakRef.get();
      } else {
        weakCache.remove(key);
      }
    }
    return null;
  }

  public synchronized void put(final String key, final T value) {
    if (value != null) {
      SoftReference<T> softRef = new SoftReference<T>(value);
      // Four bytes per pixel, so a 100×50 bitmap weighs 20,000; any non-bitmap value weighs 1, and
      // a null value is ignored.
      int size = value instanceof Bitmap ? ((Bitmap) value).getWidth() * 4 * ((Bitmap) value).getHeight() : 1;
      sizeMap.put(softRef, size);
      softCache.put(key, softRef);
    }
  }

  public synchronized void clearAll() {
    // Eviction passes each entry through entryRemoved, so live values move to the weak tier rather
    // than being dropped.
    softCache.evictAll();
  }
}
