/*
 * Reads and clears two lists of makeup IDs kept in KeyValueStore as semicolon-joined strings. One
 * list is under a numeric key and the other under a string key, and both use the same parsing. An
 * empty stored string gives null, not an empty list, so callers must check for null.
 */
package com.garreza.plus.effect;

import com.garreza.sweet.common.storage.KeyValueStore;
import com.lm.components.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 美妆选中记录
 */
public class MakeupSelection {
    public static List<Long> getSelectedIds() {
        String s = KeyValueStore.getInstance().getString(28);
        List<Long> selectedIds = new ArrayList<>();

        // The list allocated above is dropped on this path; callers get null, never an empty list.
        if (ParseUtils.isEmpty(s)) {
            return null;
        }

        // String.split drops trailing empty pieces, so "12;7;" yields two entries, while an inner
        // gap such as "12;;7" still yields a middle piece that parses to the -1 fallback.
        String[] rs = s.split(";");
        for (int i = 0; i < rs.length; i++) {
            // Any piece that fails to parse becomes -1, so "12;ab" gives [12, -1]; the list can
            // hold -1 and duplicates.
            selectedIds.add(ParseUtils.safeParseLong(rs[i], -1L));
        }

        return selectedIds;
    }

    public static void clearSelectedIds(){
        // Stores an empty string rather than removing the key, which the isEmpty check in
        // getSelectedIds turns into a null result.
        KeyValueStore.getInstance().setString(28, "");
    }

    /*
    * 用户选中的化妆包列表
    * */
    public static List<Long> getUserSelectedIds() {
        String s = KeyValueStore.getInstance().getString("user_makeups_select_id");
        List<Long> selectedIds = new ArrayList<>();

        if (ParseUtils.isEmpty(s)) {
            return null;
        }

        String[] rs = s.split(";");
        for (int i = 0; i < rs.length; i++) {
            selectedIds.add(ParseUtils.safeParseLong(rs[i], -1L));
        }

        return selectedIds;
    }

    public static void clearUserSelectedIds(){
        KeyValueStore.getInstance().setString("user_makeups_select_id", "");
    }

}
