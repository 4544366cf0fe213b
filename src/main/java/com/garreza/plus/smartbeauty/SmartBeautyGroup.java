/*
 * Wraps an integer group type and tells which of the five GROUP_ constants it matches. The static
 * helpers test a raw int, and the instance methods apply them to the stored value.
 */
package com.garreza.plus.smartbeauty;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SmartBeautyGroup {
    public static final int GROUP_NONE = 0;
    public static final int GROUP_ONE = 1;
    public static final int GROUP_TWO = 2;
    public static final int GROUP_THREE = 3;
    public static final int GROUP_FOUR = 4;

    @IntDef({GROUP_NONE, GROUP_ONE, GROUP_TWO, GROUP_THREE, GROUP_FOUR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface GroupType {
    }

    private int groupType;

    /**
     * Nothing is validated: any int is stored, and a value outside 1..4 simply makes isValidGroup
     * return false.
     */
    public SmartBeautyGroup(int groupType) {
        this.groupType = groupType;
    }

    public boolean isValidGroup() {
        return isGroupOne(groupType) || isGroupTwo(groupType) || isGroupThree(groupType) || isGroupFour(groupType);
    }

    /**
     * Group three counts as valid but has detection turned off, as does GROUP_NONE.
     */
    public boolean isDetectionEnabled() {
        return isGroupOne(groupType) || isGroupTwo(groupType) || isGroupFour(groupType);
    }

    public static boolean isFourthGroupType(int groupType) {
        return isGroupFour(groupType);
    }

    public int getGroupType() {
        return groupType;
    }

    public static boolean isGroupOneOrFour(int group) {
        return isGroupOne(group) || isGroupFour(group);
    }

    public static boolean isGroupNone(int group) {
        return group == GROUP_NONE;
    }

    public static boolean isGroupOne(int group) {
        return group == GROUP_ONE;
    }

    public static boolean isGroupTwo(int group) {
        return group == GROUP_TWO;
    }

    public static boolean isGroupThree(int group) {
        return group == GROUP_THREE;
    }

    public static boolean isGroupFour(int group) {
        return group == GROUP_FOUR;
    }

    /**
     * Same range as isValidGroup, written as a bounds check; for example, 0 and 5 both give false.
     */
    public static boolean isValidGroupType(int group) {
        return group >= GROUP_ONE && group <= GROUP_FOUR;
    }
}
