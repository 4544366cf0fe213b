/*
 * Tracks share tips for effects through one lazily created shared instance. It builds an in-memory
 * map of effect entries from the remote settings and persists three things as JSON in preferences:
 * per-effect display counts, the entries last seen, and a per-day record of shown effects.
 * Creation restores the saved state, resets the day record if the date changed, then rebuilds the
 * effect map now and after every settings update. Callers query an effect through the lookup
 * methods and report shows through the record and increment methods, and each of those writes its
 * state straight back to preferences.
 */
package com.garreza.plus.aweme;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.storage.PreferenceStore;
import com.garreza.sweet.common.ttsettings.TtSettings;
import com.garreza.sweet.common.ttsettings.module.AwemeShareTipEntity;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 抖音分享facade
 */
public class AwemeShareFacade {
    private static final String TAG = "AwemeShareFacade";
    private static volatile AwemeShareFacade instance;
    /**
     * Current entries keyed by effect id. collectData rebuilds this map, and all three lookups
     * read it.
     */
    private Map<Long, AwemeShareTipEntity.AwemeShareEffectInfo> effectInfoMap = new ConcurrentHashMap<>();
    /**
     * Replaced by the saved copy only when that copy parsed with a non-null id list, so
     * effectIdList stays usable for add, contains and clear.
     */
    private DisplayInfo displayInfo = new DisplayInfo();
    private static final String displayInfoKey = "key_aweme_display_info";
    private static final String displayTimesMapKey = "KEY_AWEME_SHARE_DISPLAY_TIMES_MAP";
    private static final String displayIdMapKey = "KEY_AWEME_SHARE_DISPLAY_ID_MAP";
    private static final int maxDisplayCountPerDay = 3;
    /**
     * A field initializer, so the stored JSON is read when the instance is created, before init
     * parses it.
     */
    private String savedDisplayInfoJson = PreferenceStore.getInstance(AppContextHolder.getInstance().getContext()).getString(displayInfoKey, null);
    /**
     * Entries from the previous collectData run, kept to detect entries whose content changed.
     */
    private Map<Long, AwemeShareTipEntity.AwemeShareEffectInfo> savedEffectInfoMap = new ConcurrentHashMap<>();
    /**
     * Shows per effect id, compared against each entry's display_times.
     */
    private Map<Long, Integer> displayTimesMap = new ConcurrentHashMap<>();

    private AwemeShareFacade() {
        init();
    }

    private void init() {
        try {
            if (savedDisplayInfoJson != null) {
                DisplayInfo savedDisplayInfo = JSON.parseObject(savedDisplayInfoJson, DisplayInfo.class);
                if (savedDisplayInfo != null && savedDisplayInfo.effectIdList != null) {
                    displayInfo = savedDisplayInfo;
                }
            }
            // The "{}" default yields an empty map when nothing is stored. If either parse throws,
            // the catch leaves any field not yet assigned at its empty initial map.
            displayTimesMap = JSON.parseObject(PreferenceStore.getInstance(AppContextHolder.getInstance().getContext()).getString(displayTimesMapKey, "{}"),
                    new TypeReference<ConcurrentHashMap<Long, Integer>>() {

                    });
            savedEffectInfoMap = JSON.parseObject(PreferenceStore.getInstance(AppContextHolder.getInstance().getContext()).getString(displayIdMapKey, "{}"),
                    new TypeReference<ConcurrentHashMap<Long, AwemeShareTipEntity.AwemeShareEffectInfo>>() {

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Done before the first collection. The reset is only in memory until the next record or
        // increment call writes displayInfo.
        refreshDisplayCountIfNewDay();
        // The listener rebuilds the map on every settings update, and the direct call below covers
        // the settings already present.
        TtSettings.getInstance().addListener(new TtSettings.SettingsUpdateListener() {
            @Override
            public void onSettingsUpdated() {
                collectData();
            }
        });
        collectData();
    }

    private void collectData() {
        AwemeShareTipEntity awemeShareTipEntity = TtSettings.getInstance().getSettings(AwemeShareTipEntity.class);
        // Cleared first so entries dropped from the settings no longer answer lookups.
        effectInfoMap.clear();
        Logger2.info(TAG, " collectData -- awemeShareTipEntity ： " + awemeShareTipEntity);
        if (awemeShareTipEntity != null
                && !isEmpty(awemeShareTipEntity.getData())) {
            for (AwemeShareTipEntity.AwemeShareEffectInfo item : awemeShareTipEntity.getData()) {
                if (item == null) {
                    continue;
                }
                Long effectId = item.getEffectId();
                effectInfoMap.put(effectId, item);
                // For example, if id 7 has a stored count of 2 and its previous entry's toString
                // differs from the new one, the count becomes 0 and the changed entry gets its
                // full allowance again. Equality rests on the entry class's toString.
                if (displayTimesMap.containsKey(effectId) && savedEffectInfoMap.containsKey(effectId)) {
                    AwemeShareTipEntity.AwemeShareEffectInfo savedItem = savedEffectInfoMap.get(effectId);
                    if (savedItem != null && !savedItem.toString().equals(item.toString())) {
                        displayTimesMap.put(effectId, 0);
                    }
                }
            }
        }
        // Drops counts for ids no longer configured. Removing keys while iterating is allowed on a
        // ConcurrentHashMap key set.
        for (Long effectId : displayTimesMap.keySet()) {
            if (!effectInfoMap.containsKey(effectId)) {
                displayTimesMap.remove(effectId);
            }
        }
        // copy so the next refresh can still compare against the previous data
        savedEffectInfoMap = new ConcurrentHashMap<>(effectInfoMap);
        PreferenceStore.getInstance(AppContextHolder.getInstance().getContext()).write(displayIdMapKey, JSON.toJSONString(savedEffectInfoMap));
        PreferenceStore.getInstance(AppContextHolder.getInstance().getContext()).write(displayTimesMapKey, JSON.toJSONString(displayTimesMap));

    }

    /**
     * Double-checked locking on a volatile field, so only one instance is constructed even with
     * concurrent first calls.
     */
    public static AwemeShareFacade getInstance() {
        if (instance == null) {
            synchronized (AwemeShareFacade.class) {
                if (instance == null) {
                    instance = new AwemeShareFacade();
                }
            }
        }
        return instance;
    }

    private <T> boolean isEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Appends without checking for duplicates and persists the whole day record.
     */
    public void recordEffectDisplayed(long effectId) {
        this.displayInfo.effectIdList.add(effectId);
        PreferenceStore.getInstance(AppContextHolder.getInstance().getContext()).write(displayInfoKey, JSON.toJSONString(displayInfo));
    }

    /**
     * Adds one to today's count without comparing it to maxDisplayCountPerDay. That limit is read
     * only in canDisplayEffect.
     */
    public void incrementDisplayCount() {
        this.displayInfo.count++;
        PreferenceStore.getInstance(AppContextHolder.getInstance().getContext()).write(displayInfoKey, JSON.toJSONString(displayInfo));
    }

    /**
     * A missing or null count starts at 1, otherwise it grows by one. For example, 2 becomes 3.
     */
    public void incrementDisplayTimes(Long effectId) {
        if (displayTimesMap.containsKey(effectId) && displayTimesMap.get(effectId) != null) {
            int times = displayTimesMap.get(effectId);
            displayTimesMap.put(effectId, ++times);
        } else {
            displayTimesMap.put(effectId, 1);
        }
        PreferenceStore.getInstance(AppContextHolder.getInstance().getContext()).write(displayTimesMapKey, JSON.toJSONString(displayTimesMap));
    }

    /**
     * 当前effectId在有效期内
     */
    public boolean isEffectAvailable(long effectId) {
        // Checks the time window only and ignores how often the effect was shown.
        AwemeShareTipEntity.AwemeShareEffectInfo effectInfo = effectInfoMap.get(effectId);
        return effectInfo != null && isWithinTimeWindow(effectInfo);
    }

    // 当时间合法，并且展示次数小于下发分享次数
    public AwemeShareTipEntity.AwemeShareEffectInfo getDisplayableEffectInfo(long effectId) {
        AwemeShareTipEntity.AwemeShareEffectInfo effectInfo = effectInfoMap.get(effectId);
        if (effectInfo != null) {
            Integer displayTimes = displayTimesMap.get(effectId);
            if (displayTimes == null) displayTimes = 0;
            // For example, display_times 3 with 3 shows returns null, while 2 shows goes on to the
            // time check. A display_times of 0 or less never passes.
            if (effectInfo.getDisplay_times() <= displayTimes) {
                return null;
            }
            if (isWithinTimeWindow(effectInfo)) {
                return effectInfo;
            }
        }
        return null;
    }

    // 时间合法
    public AwemeShareTipEntity.AwemeShareEffectInfo getActiveEffectInfo(long effectId) {
        AwemeShareTipEntity.AwemeShareEffectInfo effectInfo = effectInfoMap.get(effectId);
        if (effectInfo != null && isWithinTimeWindow(effectInfo)) {
            return effectInfo;
        }
        return null;
    }

    /**
     * Compares in epoch seconds with both bounds inclusive. With begin 100 and end 200, a current
     * time of 200 still counts as inside.
     */
    private boolean isWithinTimeWindow(AwemeShareTipEntity.AwemeShareEffectInfo effectInfo) {
        final long nowInSeconds = System.currentTimeMillis() / 1000;
        if (effectInfo.getBeginTime() <= nowInSeconds &&
                effectInfo.getEndTime() >= nowInSeconds) {
            Logger2.info(TAG, " getAwemeShareEffectInfo -- awemeShareEffectInfo ： " + effectInfo);
            return true;
        }
        return false;
    }

    /**
     * Refreshes the date first, so the first call on a new day sees a count of 0. Returns false
     * once the effect is recorded today or three displays are counted.
     */
    private boolean canDisplayEffect(long effectId) {
        refreshDisplayCountIfNewDay();
        if (displayInfo.effectIdList.contains(effectId)) {
            return false;
        }
        return displayInfo.count < maxDisplayCountPerDay;
    }

    /**
     * Compares yyyy-MM-dd strings in the device's default time zone. A change clears the count and
     * the id list.
     */
    private void refreshDisplayCountIfNewDay() {
        String currentDate = getTodayDate();
        if (!StringUtils.isEqual(currentDate, this.displayInfo.date)) {
            this.displayInfo.count = 0;
            this.displayInfo.date = currentDate;
            this.displayInfo.effectIdList.clear();
        }
    }

    /**
     * Builds a new formatter on each call, since SimpleDateFormat instances are not safe to share
     * across threads.
     */
    private String getTodayDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * Kept from shrinking so fastjson can still map its fields through these getters and setters
     * when reading and writing the saved JSON.
     */
    @Keep
    private static class DisplayInfo {
        /**
         * Null before any reset, so the first refresh always starts a new day.
         */
        private String date;
        private List<Long> effectIdList = new ArrayList<>();
        private int count;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<Long> getEffectIdList() {
            return effectIdList;
        }

        public void setEffectIdList(List<Long> effectIdList) {
            this.effectIdList = effectIdList;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
