/*
 * Holds an integer per effect id and falls back to a default when nothing was stored: 50 for the
 * eight ids listed in isDefaultEnabled and 0 for all others. The getParam methods read fixed ids
 * through getValue. isAllDefault combines them with one caller-given id to tell whether anything
 * differs from the baseline. reset drops stored values so every id reads its default again.
 */
package com.garreza.plus.albumimport;

import android.support.v4.util.LongSparseArray;

public class EffectValueStore {
    private static final int DEFAULT_VALUE = 0;
    private static final int DEFAULT_ON_VALUE = 50;
    /**
     * Package-visible; an id with no entry reads its default, so storing the default value gives
     * the same reads as storing nothing.
     */
    LongSparseArray<Integer> valueMap = new LongSparseArray<>();

    /**
     * Example with an empty store: getValue(90006) returns 50 and getValue(90002) returns 0; after
     * putValue(90002, 30) it returns 30.
     */
    public int getValue(long effectId) {
        Integer value = valueMap.get(effectId);
        if (value == null) {
            value = getDefaultValue(effectId);
        }
        return value;
    }

    public void putValue(long effectId, int value) {
        valueMap.put(effectId, value);
    }

    /**
     * With an empty store each fixed-id check holds, since its expected value matches
     * getDefaultValue for that id. The given id is always compared with 0, so isAllDefault(90002)
     * is then true while isAllDefault(90006) is false, because that id reads 50.
     */
    public boolean isAllDefault(long effectId) {
        return getAdjustedValue(effectId) == DEFAULT_VALUE
                && getParam90002() == DEFAULT_VALUE
                && getParam90003() == DEFAULT_VALUE
                && getParam90004() == DEFAULT_VALUE
                && getParam90005() == DEFAULT_VALUE
                && getParam90006() == DEFAULT_ON_VALUE
                && getParam90007() == DEFAULT_ON_VALUE
                && getParam90008() == DEFAULT_ON_VALUE
                && getParam90009() == DEFAULT_ON_VALUE
                && getParam90010() == DEFAULT_VALUE
                && getParam90011() == DEFAULT_VALUE
                && getParam90012() == DEFAULT_VALUE
                && getParam90013() == DEFAULT_VALUE
                && getParam90014() == DEFAULT_ON_VALUE
                && getParam90015() == DEFAULT_VALUE
                && getParam90016() == DEFAULT_VALUE
                && getParam90017() == DEFAULT_VALUE
                && getParam900018() == DEFAULT_VALUE
                && getParam90022() == DEFAULT_ON_VALUE
                && getParam90023() == DEFAULT_ON_VALUE
                && getParam90025() == DEFAULT_ON_VALUE
                && getParam90024() == DEFAULT_VALUE;
    }

    public int getDefaultValue(long effectId) {
        return isDefaultEnabled(effectId) ? DEFAULT_ON_VALUE : DEFAULT_VALUE;
    }

    public int getParam90004() {
        return getValue(90004);
    }

    /**
     * Gives the same result as getValue; no adjustment is applied here.
     */
    public int getAdjustedValue(long effectId) {
        return getValue(effectId);
    }

    public int getParam90006() {
        return getValue(90006);
    }

    public int getParam90022() {
        return getValue(90022);
    }

    public int getParam90023() {
        return getValue(90023);
    }

    public int getParam90024() {
        return getValue(90024);
    }

    public int getParam90025() {
        return getValue(90025);
    }

    public int getParam90005() {
        return getValue(90005);
    }

    public int getParam90007() {
        return getValue(90007);
    }

    public int getParam90002() {
        return getValue(90002);
    }

    public int getParam90003() {
        return getValue(90003);
    }

    public int getParam90008() {
        return getValue(90008);
    }

    public int getParam90009() {
        return getValue(90009);
    }

    public int getParam90011() {
        return getValue(90011);
    }

    public int getParam90010() {
        return getValue(90010);
    }

    public int getParam90012() {
        return getValue(90012);
    }

    public int getParam90013() {
        return getValue(90013);
    }

    public int getParam90014() {
        return getValue(90014);
    }

    public int getParam90015() {
        return getValue(90015);
    }

    public int getParam90016() {
        return getValue(90016);
    }

    public int getParam90017() {
        return getValue(90017);
    }

    public int getParam900018() {
        return getValue(900018);
    }

    public void reset() {
        valueMap.clear();
    }

    /**
     * Only these eight ids default to 50; getDefaultValue relies on this test.
     */
    public boolean isDefaultEnabled(long effectId) {
        return effectId == 90006
                || effectId == 90007
                || effectId == 90008
                || effectId == 90009
                || effectId == 90022
                || effectId == 90014
                || effectId == 90023
                || effectId == 90025;
    }
}
