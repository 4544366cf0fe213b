/*
 * Keeps, per effect detail type, the resource id chosen for that type. Chosen ids live in the
 * "selected_filter" preferences, keyed by the type number as text. Defaults passed to
 * cacheDefaults sit in memory and act as fallbacks. Type 15 (style) is held only in memory, and
 * type 30 is never recorded. The one instance copies the legacy selection lists into preferences
 * when it is first created. The bulk readers return null until cacheDefaults has stored at least
 * one default.
 */
package com.garreza.plus.mc.preview.panel.module.base.filter;

import android.content.SharedPreferences;
import android.util.SparseArray;

import com.garreza.plus.effect.MakeupSelection;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.reqeuest.LocalStyleNoneEffectInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultItemProvider {
    private static final String TAG = "SelectedFilterStorage";
    /**
     * Default id per detail type, filled only by cacheDefaults; used as the fallback when
     * preferences hold nothing for a type.
     */
    private Map<Integer, Long> detailTypeToId = new ConcurrentHashMap<>();
    private SharedPreferences preferences = null;
    public static final Long INVALID_ID = -1L;
    /**
     * The id read back when no item of a type is chosen; the same value as INVALID_ID.
     */
    public static final Long DEFAULT_ID = INVALID_ID;
    private boolean modified = false;
    /**
     * Set by the UI and read by FilterReport to choose the case label it reports for a style.
     */
    private boolean styleTabSelected = false;
    /**
     * Runs on the first getInstance call, so the app context must already be available then,
     * because the migration opens the preferences.
     */
    private DefaultItemProvider() {
        transferLegacyData();
    }

    public static DefaultItemProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Null entries are skipped, and a later item of the same type overwrites an earlier one. A
     * null list throws NullPointerException.
     */
    public void cacheDefaults(List<IEffectInfo> defaultItems) {
        for (IEffectInfo item: defaultItems) {
            if (item != null) {
                detailTypeToId.put(item.getDetailType(), item.getResourceId());
            }
        }
    }


    //风格单独记录，不写入preferences
    private long styleId = LocalStyleNoneEffectInfo.getInstance().getResourceId();
    /**
     * Takes the preferences as a parameter so bulk readers open them once. For example, with key 6
     * and nothing stored: a cached default of 100 gives 100, and with no cached default the result
     * is INVALID_ID.
     */
    private Long readId(SharedPreferences preferences, int key) {
        if (key == 15) {
            return styleId;
        } else {
            if (detailTypeToId.containsKey(key)) {
                return preferences.getLong("" + key, detailTypeToId.get(key));
            } else {
                return preferences.getLong("" + key, INVALID_ID);
            }
        }
    }

    private boolean isMapEmpty() {
        return detailTypeToId.isEmpty();
    }

    public Long getSavedId(int key) {
        SharedPreferences preferences = getPreferences();
        return readId(preferences, key);
    }

    /**
     * Duplicate keys just write the same entry again.
     */
    public SparseArray<Long> getSelectedIds(int... keys) {
        if (isMapEmpty()) {
            return null;
        } else {
            SparseArray<Long> result = new SparseArray<>();
            SharedPreferences preferences = getPreferences();

            for (int key: keys) {
                result.put(key, readId(preferences, key));
            }
            return result;
        }
    }

    /**
     * Covers a fixed set of nine types, and the style value comes straight from memory.
     */
    public Map<Integer, Long> getAllSelectedIds() {
        if (isMapEmpty()) {
            return null;
        } else {
            Map<Integer, Long> result = new HashMap<>();
            SharedPreferences preferences = getPreferences();

            result.put(4, readId(preferences, 4));
            result.put(5, readId(preferences, 5));
            result.put(9, readId(preferences, 9));
            result.put(6, readId(preferences, 6));
            result.put(7, readId(preferences, 7));
            result.put(8, readId(preferences, 8));
            result.put(10, readId(preferences, 10));
            result.put(19, readId(preferences, 19));
            result.put(15, styleId);

            return result;
        }
    }

    public void selectFilter(IEffectInfo info) {

        // Style choices only change memory and raise the chosen flag, so getSelectedId(15) starts
        // returning styleId instead of INVALID_ID.
        if (info.getDetailType() == 15) {
            styleId = info.getResourceId();

            KeyValueStore.getInstance().setInt("sys.has.choose.style.flag", 1);
        } else if (info.getDetailType() == 30) {
            return;
        } else {
            // Choosing a type-5 item puts the style back to none in memory, then stores the type-5
            // id like any other type.
            if (info.getDetailType() == 5) {
                //选中该类型时重置风格
                styleId = LocalStyleNoneEffectInfo.getInstance().getResourceId();
            }
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.putLong("" + info.getDetailType(), info.getResourceId());
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();
        }
        Logger2.i(TAG, "selectFilter type:" + info.getDetailType() + " id:" + info.getResourceId());
    }

    /**
     * Also raises the chosen flag, so after a reset getSelectedId(15) reports the none style
     * rather than INVALID_ID.
     */
    public void resetStyle() {
        styleId = LocalStyleNoneEffectInfo.getInstance().getResourceId();
        KeyValueStore.getInstance().setInt("sys.has.choose.style.flag", 1);
    }

    public boolean isFilterSelected(IEffectInfo info) {

        if (info.getDetailType() == 15) {
            return info.getResourceId() == styleId;
        } else if (info.getDetailType() == 30) {
            return false;
        } else {
            // A stored INVALID_ID counts as nothing stored, so the cached default is used next.
            // For example, with nothing stored and a cached default of 100, an item with id 100 is
            // reported as selected.
            long resId = INVALID_ID;
            if (getPreferences().contains("" + info.getDetailType())) {
                resId = getPreferences().getLong("" + info.getDetailType(), INVALID_ID);
            }
            if (resId == INVALID_ID && detailTypeToId.containsKey(info.getDetailType())) {
                resId = detailTypeToId.get(info.getDetailType());
            }
            boolean selected = resId == info.getResourceId();

            Logger2.i(TAG, "isFilterSelected type:" + info.getDetailType() + " id:" + info.getResourceId());

            return selected;
        }
    }

    /**
     * Runs when the flag is 1 or missing, then sets it to 0 so the copy happens only once.
     */
    private void transferLegacyData() {

        //一次性迁移旧的选中记录

        KeyValueStore keyValueStore = KeyValueStore.getInstance();
        int isNeed = keyValueStore.getInt("sys.selected.filter.storage.transfer.flag", 1);
        if (isNeed == 1) {

            SharedPreferences.Editor editor = getPreferences().edit();

            List<Long> selectedDefaultMakeups = MakeupSelection.getUserSelectedIds();
            // User makeup positions 0 to 4 go to types 6, 7, 9, 8 and 4. A list shorter than five
            // entries copies nothing at all.
            if (selectedDefaultMakeups != null && selectedDefaultMakeups.size() >= 5) {
                editor.putLong("6", selectedDefaultMakeups.get(0));
                editor.putLong("7", selectedDefaultMakeups.get(1));
                editor.putLong("9", selectedDefaultMakeups.get(2));
                editor.putLong("8", selectedDefaultMakeups.get(3));
                editor.putLong("4", selectedDefaultMakeups.get(4));
            }

            List<Long> selectedEffectInfo = MakeupSelection.getSelectedIds();
            if (selectedEffectInfo != null && selectedEffectInfo.size() >= 3) {

                // Only index 2 of the selected list is kept, stored as type 5.
                editor.putLong("5", selectedEffectInfo.get(2));
            }

            editor.apply();


            // The legacy lists are cleared after apply, so their values now exist only under the
            // new keys.
            MakeupSelection.clearUserSelectedIds();
            MakeupSelection.clearSelectedIds();

            keyValueStore.setInt("sys.selected.filter.storage.transfer.flag", 0);
        }
    }


    /**
     * Checks preferences only, so a cached default or the in-memory style never counts as saved.
     */
    public boolean hasSavedId(int key) {
        return getPreferences().contains("" + key);
    }


    /**
     * Unlike getSavedId, this never falls back to the cached default, which lets callers tell an
     * explicit choice from a default.
     */
    public Long getSelectedId(int key) {
        if (key == 15) {
            if (KeyValueStore.getInstance().getInt("sys.has.choose.style.flag", 0) == 0) {
                return INVALID_ID;
            }
            return styleId;
        } else {
            return getPreferences().getLong("" + key, INVALID_ID);
        }
    }

    /**
     * Opened on first use and then reused; mode 0 is private mode.
     */
    public SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = AppContextHolder.getInstance().getContext().getSharedPreferences("selected_filter", 0);
        }
        return preferences;
    }

    /**
     * The holder class is initialised, and the instance built, on the first getInstance call. The
     * JVM's class-initialisation locking runs this only once.
     */
    private static final class InstanceHolder {
        private static final DefaultItemProvider INSTANCE = new DefaultItemProvider();
    }

    public void setStyleTabSelected(boolean styleTabSelected) {
        this.styleTabSelected = styleTabSelected;
    }

    public boolean isStyleTabSelected() {
        return styleTabSelected;
    }

    /**
     * The cached default id of a detail type (from cacheDefaults), or INVALID_ID when none is cached.
     */
    public Long findIdByType(int detailType) {
        Long id = detailTypeToId.get(detailType);
        return id != null ? id : INVALID_ID;
    }

    /**
     * The default item id of a detail type: the in-memory style for 15, else the cached default.
     */
    public Long getDefaultItem(int detailType) {
        if (detailType == 15) {
            return styleId;
        }
        return findIdByType(detailType);
    }

    /**
     * The id in use for a detail type: stored value, then cached default, then INVALID_ID.
     */
    public Long getEffectId(int detailType) {
        return getSavedId(detailType);
    }

    public void select(IEffectInfo info) {
        selectFilter(info);
    }

    /**
     * Back to the none style; clears the modified mark.
     */
    public void reset() {
        resetStyle();
        modified = false;
    }

    /**
     * Marks whether the current style differs from the one applied before it.
     */
    public void setModified(boolean modified) {
        this.modified = modified;
    }
}
