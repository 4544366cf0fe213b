/*
 * Converts between a list of Long ids and one comma-joined string, so that an id list fits in a
 * single text column; PostureDao uses it for a category's posture list.
 */
package com.garreza.plus.posture.dao;

import com.garreza.sweet.sdk.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

public class IdListTransfer {

    private static final String TAG = "IntegerListTransfer";
    private static final String SEPARATOR = ",";
    /**
     * convert LongList to String
     *
     * @param list 需要对象化字符串的list，格式：1,2,3,4.....
     * @return List对象的String的值，没有为null
     */
    public static String joinIds(List<Long> list) {
        // A null or empty list gives null, not an empty string, so the stored column ends up NULL.
        if (list == null || list.isEmpty()) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        int size = list.size();
        // The separator goes before every element except the first, e.g. [1, 2, 3] becomes
        // "1,2,3".
        for (int i = 0; i < size; i++) {
            if (i != 0) {
                builder.append(SEPARATOR);
            }
            builder.append(list.get(i));
        }
        return builder.toString();
    }

    /**
     * convert String to LongList
     *
     * @param strings 数据格式为：1,2,3,4,5,...
     * @return 返回list的集合
     */
    public static List<Long> splitIds(String strings) {
        if (strings == null || strings.isEmpty()) {
            return null;
        }

        List<Long> list = new ArrayList<>();
        // Without a comma the whole string must parse as a single id, so "7" gives [7] and "x"
        // gives null.
        if (!strings.contains(SEPARATOR)) {
            try {
                list.add(Long.valueOf(strings));
                return list;
            } catch (Exception e) {
                Logger2.e(TAG, "stringToIntList failure, data is illegal!");
                return null;
            }
        }
        String[] splitStrings;
        try {
            splitStrings = strings.split(SEPARATOR);
        } catch (Exception e) {
            Logger2.e(TAG, "stringToIntList failure, strings is illegal!");
            return null;
        }
        // If any one piece fails to parse, the whole result is null and not a partial list.
        // Because split drops trailing empty pieces, "1,2," gives [1, 2], but ",1" gives null.
        for (String splitString : splitStrings) {
            try {
                list.add(Long.valueOf(splitString));
            } catch (Exception e) {
                Logger2.e(TAG, "stringToIntList failure, data is illegal!");
                return null;
            }
        }

        return list;
    }
}
