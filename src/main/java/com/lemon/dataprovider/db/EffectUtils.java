/*
 * Converts between lists of long ids and comma-separated strings for effect entities, label
 * entities and plain id lists. The join methods write ids in list order with "," between them and
 * no spaces, and parseIds reads that format back. An empty or unusable input gives null rather
 * than an empty result, so callers must check for null on both sides.
 */
package com.lemon.dataprovider.db;

import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.dataprovider.db.EffectDaoImpl.EffectEntity;

import java.util.ArrayList;
import java.util.List;

public class EffectUtils {

    private static final String TAG = "IntegerListTransfer";
    private static final String SEPARATOR = ",";


    /**
     * Returns null for a null or empty list; otherwise [3, 17, 42] becomes "3,17,42", because a
     * separator is placed before every id except the first.
     */
    public static String joinIds(List<Long> intList) {
        if (intList == null || intList.isEmpty()) {
            return null;
        }

        StringBuilder idsBuffer = new StringBuilder();
        int count = intList.size();
        for (int i = 0; i < count; i++) {
            if (i != 0) {
                idsBuffer.append(SEPARATOR);
            }
            idsBuffer.append(intList.get(i));
        }
        return idsBuffer.toString();
    }

    /**
     * Collects each entity's resource id first, then joins them as joinIds does; an empty entity
     * list yields null.
     */
    public static String joinResourceIds(List<EffectEntity> intList) {
        List<Long> resourceIds = new ArrayList<>(intList.size());
        for (EffectEntity entity : intList) {
            resourceIds.add(entity.getResourceId());
        }
        if (resourceIds.isEmpty()) {
            return null;
        }

        StringBuilder idsBuffer = new StringBuilder();
        int count = resourceIds.size();
        for (int i = 0; i < count; i++) {
            if (i != 0) {
                idsBuffer.append(SEPARATOR);
            }
            idsBuffer.append(resourceIds.get(i));
        }
        return idsBuffer.toString();
    }

    /**
     * Same joining as joinResourceIds, but reads each label entity's label id.
     */
    public static String joinEffectIds(List<EffectLabelEntity> intList) {
        List<Long> resourceIds = new ArrayList<>(intList.size());
        for (EffectLabelEntity entity : intList) {
            resourceIds.add(entity.getLabelId());
        }
        if (resourceIds.isEmpty()) {
            return null;
        }

        StringBuilder idsBuffer = new StringBuilder();
        int count = resourceIds.size();
        for (int i = 0; i < count; i++) {
            if (i != 0) {
                idsBuffer.append(SEPARATOR);
            }
            idsBuffer.append(resourceIds.get(i));
        }
        return idsBuffer.toString();
    }



    /**
     * Returns null for null or empty text and for any piece that Long.valueOf rejects, so one bad
     * piece discards the whole list: "7" gives [7], while "1,2,x" gives null.
     */
    public static List<Long> parseIds(String dataString) {
        if (dataString == null || dataString.isEmpty()) {
            return null;
        }

        List<Long> dataList = new ArrayList<>();

        if (!dataString.contains(SEPARATOR)) {
            try {
                dataList.add(Long.valueOf(dataString));
            } catch (Exception e) {
                Logger2.e(TAG, "stringToIntList failure, data is illegal!");
                return null;
            }
        } else {
            String[] strings;
            try {
                // String.split drops trailing empty pieces, so "1,2," parses to [1, 2]. An inner
                // or leading empty piece, as in "1,,2", reaches Long.valueOf and makes the result
                // null.
                strings = dataString.split(SEPARATOR);
            } catch (Exception e) {
                Logger2.e(TAG, "stringToIntList failure, strings is illegal!");
                return null;
            }

            for (String s : strings) {
                try {
                    dataList.add(Long.valueOf(s));
                } catch (Exception e) {
                    Logger2.e(TAG, "stringToIntList failure, data is illegal!");
                    return null;
                }
            }
        }
        return dataList;
    }

    /**
     * Unlike joinResourceIds, this also returns null for a null list; ids come out in the
     * entities' order.
     */
    public static List<Long> toIdList(List<EffectEntity> intList) {
        if (intList == null || intList.size() == 0) {
            return null;
        }
        List<Long> resourceIds = new ArrayList<>(intList.size());
        for (EffectEntity entity : intList) {
            resourceIds.add(entity.getResourceId());
        }
        if (resourceIds.isEmpty()) {
            return null;
        }
        return resourceIds;
    }

}
