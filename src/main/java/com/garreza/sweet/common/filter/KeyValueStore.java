/*
 * Keeps per-filter strength values in SharedPreferences, with a lazily filled in-memory copy and
 * built-in defaults per type. Types 5 and 15 are stored under the caller's key, and every other
 * type under its own number as text. Reads check the in-memory map, then preferences, then
 * defaultStrengths, which gives 0 for an unlisted type. customStrengths maps a type to the type
 * used for lookup, which getStrengthByType and getStrengthByKey use to redirect reads.
 */
package com.garreza.sweet.common.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseIntArray;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.compatibility.DeviceInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class KeyValueStore {
  private static final String PREFS_NAME = "filter_strength_dictionary";
  private static final Object LOCK = new Object();
  private static KeyValueStore instance = null;
  public static final int TYPE_NONE = 0;
  /**
   * Filled once at class load, so the locale-dependent values follow the app language at that
   * moment.
   */
  private static SparseIntArray defaultStrengths = new SparseIntArray();
  /**
   * Static, so mappings set through any instance persist for the process.
   */
  private static SparseIntArray customStrengths = new SparseIntArray();
  /**
   * Holds only Integer entries from preferences; built on first use, then updated by saveStrength
   * rather than reloaded.
   */
  private HashMap<String, Integer> strengthCache;

  private SharedPreferences mSharedPreferences;

  private KeyValueStore(Context context) {
    this.mSharedPreferences = null;
    this.mSharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
  }

  /**
   * Merges the entries into the static map, overwriting types already present; a null map is
   * ignored.
   */
  public void setCustomStrengths(HashMap<Integer, Integer> customStringths) {
    if (customStringths == null)
      return;
    Iterator iterator = customStringths.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry) iterator.next();
      customStrengths.put(((Integer) entry.getKey()).intValue(), ((Integer) entry.getValue()).intValue());
    }
  }

  public HashMap<String, Integer> getStrengthMap() {
    if (this.strengthCache == null) {
      Map<String, ?> map = this.mSharedPreferences.getAll();
      if (map != null) {
        this.strengthCache = new HashMap<>(map.size());
        for (Map.Entry<String, ?> entry : map.entrySet()) {
          if (entry.getValue() instanceof Integer) {
            this.strengthCache.put(entry.getKey(), (Integer) entry.getValue());
          }
        }
      } else {
        this.strengthCache = new HashMap<>();
      }
    }
    return this.strengthCache;
  }

  public static KeyValueStore getInstance() {
    synchronized (LOCK) {
      if (instance == null) {
        Context context = AppContextHolder.getInstance().getContext();
        instance = new KeyValueStore(context);
      }
    }
    return instance;
  }

  /**
   * Types 15 and 5 are stored by key, others by type number; e.g. type 3 saves under "3" and
   * ignores key. The in-memory map always changes, but preferences are written only when isDefault
   * is true.
   */
  public void saveStrength(String key, int type, int strength, boolean isDefault) {
    SharedPreferences.Editor editor = this.mSharedPreferences.edit();
    HashMap<String, Integer> strengthMap = getStrengthMap();
    if (15 == type) {
      editor.putInt(key, strength);
      strengthMap.put(key, strength);
    } else if (5 == type) {
      editor.putInt(key, strength);
      strengthMap.put(key, strength);
    } else {
      editor.putInt(String.valueOf(type), strength);
      strengthMap.put(String.valueOf(type), strength);
    }
    if (isDefault)
      editor.apply();
  }

  /**
   * Example: type 3 with nothing stored returns defaultStrengths.get(3), which is 60, or 70 for
   * Japanese.
   */
  public int get(String key, int type) {
    HashMap<String, Integer> strengthMap = getStrengthMap();
    if ((type == 5) || (type == 15)) {
      Integer i = strengthMap.get(key);
      return i != null ? i.intValue() : this.mSharedPreferences.getInt(key, defaultStrengths.get(type));
    }
    Integer strength = strengthMap.get(String.valueOf(type));
    return strength != null ? strength.intValue() : this.mSharedPreferences.getInt(String.valueOf(type), defaultStrengths.get(type));
  }

  static boolean isJapaneseLocale() {
    return "ja".equals(DeviceInfo.getAppLanguage());
  }

  /**
   * key is not used; an unlisted type gives 0.
   */
  public int getDefaultStrength(String key, int type) {
    return defaultStrengths.get(type);
  }

  /**
   * With no custom mapping, type 7 reads key "7" as a type-5 entry, falling back to 80.
   */
  public int getStrengthByType(int type) {
    int defaultType = customStrengths.get(type);

    if (defaultType == 0) {
      return get(String.valueOf(type), 5);
    } else {
      return get(String.valueOf(type), defaultType);
    }
  }

  /**
   * Only a mapping to 15 makes key matter: key "abc" with type 3 reads "abc3" with default 70;
   * otherwise the type number is read as a type-5 entry.
   */
  public int getStrengthByKey(String key, int type) {
    int defaultType = customStrengths.get(type);
    if (defaultType == 15) {
      return get(key + String.valueOf(type), defaultType);
    } else {
      return get(String.valueOf(type), 5);
    }
  }

  /**
   * Reads preferences only, so values held only in memory are ignored; returns the stored
   * strength, or 200 when nothing is stored.
   */
  public int hasStrength(String key, int type) {
    if (type == 15 || type == 5) {
      if (this.mSharedPreferences.contains(key)) {
        return this.mSharedPreferences.getInt(key, defaultStrengths.get(type));
      }

    } else if (this.mSharedPreferences.contains("" + type)) {
      return this.mSharedPreferences.getInt("" + type, defaultStrengths.get(type));
    }

    // nothing stored for this key or type
    return 200;
  }

  // default strength per effect type, some differ for Japanese
  static {
    defaultStrengths.put(3, isJapaneseLocale() ? 70 : 60);
    defaultStrengths.put(4, 50);
    defaultStrengths.put(13, 20);
    defaultStrengths.put(9, 30);
    defaultStrengths.put(6, 30);
    defaultStrengths.put(7, isJapaneseLocale() ? 40 : 30);
    defaultStrengths.put(8, 30);
    defaultStrengths.put(10, 50);
    defaultStrengths.put(19, 50);
    defaultStrengths.put(14, 0);
    defaultStrengths.put(5, 80);
    defaultStrengths.put(15, 70);
  }
}
