/*
 * Records whether Build.MODEL equals one of a short fixed model list, ignoring case. The check
 * runs once in the static initializer, and isSpecialModel returns the stored result.
 */
package com.garreza.sweet.common.compatibility;

import android.os.Build;

/**
 * 有待特殊处理的model类型
 */
public class ModelMatcher {
    private static String[] modelList = new String[]{"V1821A", "V1821T"};
    private static boolean specialModel;

    static {
        String model = Build.MODEL;
        for (String modelName: modelList) {
            if (model.equalsIgnoreCase(modelName)) {
                specialModel = true;
                break;
            }
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static boolean isSpecialModel() {
        return specialModel;
    }
}
