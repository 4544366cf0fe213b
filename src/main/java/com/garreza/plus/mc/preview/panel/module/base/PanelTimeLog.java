/*
 * Measures elapsed milliseconds between logBegin and logEnd calls that share a module name and
 * writes the result to the debug log, only while ScreenUtils.enabled is true. Start times sit in
 * one static HashMap shared by every caller and thread, so overlapping measurements under the same
 * name overwrite each other.
 */
package com.garreza.plus.mc.preview.panel.module.base;

import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.HashMap;
import java.util.Locale;

/**
 * @description panel打印时间线的类
 */
public class PanelTimeLog {
    private static final String BEGIN_MARK = "<<<<<<<<";
    private static final String TAG = "PanelTimeLog";
    /**
     * Entries are never removed, so a second logEnd measures from the same start as the first.
     */
    private static final HashMap<String, Long> timestamps = new HashMap<>();

    /**
     * 记录开始时间 需要和logEnd方法配合使用，在线程上测量开始一个logBegin对应一个logEnd(否则后面的logBegin会覆盖掉前面的logBegin的值导致时间不准)
     *
     * @param modelName 模块名
     */
    public static void logBegin(String modelName) {
        if (ScreenUtils.enabled) {
            long mills = System.currentTimeMillis();
            timestamps.put(modelName, mills);
        }
    }

    /**
     * 记录耗费时间 需要和logBegin方法配合使用，在线程上测量结束一个log end 对应一个log begin(否则后面的log end会覆盖掉前面的logEnd的值导致时间不准)
     *
     * @param modelName 模块名
     */
    public static void logEnd(String modelName) {
        if (ScreenUtils.enabled) {
            if (!timestamps.containsKey(modelName)) {
                // Thrown only while logging is enabled; if enabled turns on between logBegin and
                // logEnd, no start was stored and this fires.
                throw new RuntimeException("call logMethodEnd method must call logMethodBegin first" + " msg : " + modelName);
            }
            long beginTime = timestamps.get(modelName);
            long usedTime = System.currentTimeMillis() - beginTime;
            String thread = " thread:" + Thread.currentThread().getName();
            Logger2.debug(TAG, String.format(Locale.getDefault(), "%s%s invoke time [%d]" + " threadName:[%s]", BEGIN_MARK, modelName, usedTime, thread));
        }
    }

}
