/*
 * Collects per-message timing statistics for Handler sends and dispatches and periodically reports
 * them. recordTask builds a key from the current thread, the send/dispatch flag, message.what and
 * the target (posted Runnable, handler callback or handler class), and folds the start/end times
 * into that key's TaskInfo2. When the number of distinct keys passes maxTaskCount, flushLog prints
 * a report sorted by sortType into a string, writes it to logcat, clears the map and appends the
 * report to a timestamped file on external storage. recordTask and flushLog lock the monitor
 * instance, which guards taskMap.
 */
package com.lm.components.handler;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.util.Printer;
import android.util.StringBuilderPrinter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;

/**
 * handler监控工具，recordTask记录handler消息发送和分发的耗时
 */
public class HandlerMonitor {

    private final String tag = "HandlerMonitor";
    /**
     * Keyed by the string from buildTaskKey; grows until the next flush clears it.
     */
    private HashMap<String, TaskInfo2> taskMap = new HashMap<>();

    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private static HandlerMonitor instance = null;
    private final String logDir = "SampleApp/thread-log";

    /**
     * Limit on distinct keys, not on recorded calls.
     */
    private int maxTaskCount = 50000;

    enum SortType {
        TOTAL_TIME_COST, CALL_TIMES, AVERAGE_TIME_COST
    }

    private SortType sortType = SortType.TOTAL_TIME_COST;


    private HandlerMonitor() {
    }

    /**
     * Created lazily on the first call.
     */
    public static HandlerMonitor getInstance() {
        if (instance == null) {
            instance = new HandlerMonitor();
        }

        return instance;
    }

    public void setSortType(SortType type) {
        this.sortType = type;
    }


    /**
     * 记录一次Handler消息
     *
     * @param sendOrDispatch 是消息发送还是消息回调
     */
    public synchronized void recordTask(long startTime, long endTime, TimedHandler timedHandler, Message message, boolean sendOrDispatch) {

        // The thread name is part of the key, so the same message type handled on two threads is
        // counted as two tasks.
        String taskName = buildTaskKey(timedHandler, message, sendOrDispatch);
        TaskInfo2 entry = taskMap.get(taskName);

        if (entry == null) {
            entry = new TaskInfo2();
            entry.taskName = taskName;
            taskMap.put(taskName, entry);
        }

        entry.update(startTime, endTime);

        // Example: when the 50001st distinct key is added, the report is flushed and the map
        // starts empty again.
        if (taskMap.size() > maxTaskCount) {
            flushLog();
        }
    }

    private synchronized void flushLog() {

        StringBuilder sb = new StringBuilder();
        //利用Printer接口的解耦输出log
        printTasks(new StringBuilderPrinter(sb));
        Log.d(tag, sb.toString());
        // The map is cleared before the file write, so a failed write does not keep the statistics
        // for the next flush.
        taskMap.clear();

        // The printed report becomes the file body.
        String report = sb.toString();

        BufferedWriter bw = null;

        try {
            // Without mounted, writable external storage nothing is written to disk; the report
            // has still gone to logcat.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canWrite()) {
                File log_dir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + logDir);
                if (!log_dir.exists()) {
                    log_dir.mkdirs();
                }

                // Name has the form HandlerMonitor-<yyyy-MM-dd-HH-mm-ss>.txt inside logDir.
                File mLogFile = new File(log_dir.getAbsolutePath() + "/" + "HandlerMonitor" + "-" + dateFormat.format(new Date(System.currentTimeMillis())) + ".txt");
                bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(mLogFile.getAbsolutePath(), true), "UTF-8"));

                bw.write("\t\n**********************\t\n");

                final Time time = new Time();
                time.setToNow();

                bw.write(time.format("%Y-%m-%d %H:%M:%S") + "\n");
                bw.write(report);
                bw.write("\t\n");
                bw.flush();
                bw.close();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    // Closing a BufferedWriter that is already closed has no effect, so this
                    // repeat close after the normal path is harmless.
                    bw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 使用Printer接口把统计到的数据输出到指定的Printer 也可以直接输出到LogCat
     */
    private void printTasks(Printer pw) {

        // With no entries even the header is skipped, so flushLog logs an empty string.
        if (taskMap == null || taskMap.size() <= 0) {
            return;
        }

        pw.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        pw.println("Handler log begin");
        pw.println("----------Start Handler Monitor------------");

        ArrayList<TaskInfo2> infoList;

        //taskMap不是线程安全的，复制时可能出现并发修改
        try {
            infoList = new ArrayList<>(taskMap.values());
        } catch (java.util.ConcurrentModificationException e) {
            Log.e(tag, "printInfo-ConcurrentModificationException");
            e.printStackTrace();
            return;
        }

        // Each order is descending. The total-cost order uses averageCost * callCount, which is
        // smaller than the true sum whenever the average was truncated: costs 1 and 2 give average
        // 1, count 2, total 2 rather than 3.
        switch (sortType) {
            case CALL_TIMES:
                Collections.sort(infoList, new Comparator() {
                    @Override
                    public int compare(Object o, Object o1) {
                        return compareByCallTimes((TaskInfo2) o, (TaskInfo2) o1);
                    }

                    public int compareByCallTimes(TaskInfo2 o1, TaskInfo2 o2) {
                        //根据调用次数降序

                        return (int) (o2.callCount - o1.callCount);
                    }
                });
                break;
            case AVERAGE_TIME_COST:
                Collections.sort(infoList, new Comparator() {
                    @Override
                    public int compare(Object o, Object o1) {
                        return compareByAverageCost((TaskInfo2) o, (TaskInfo2) o1);
                    }

                    public int compareByAverageCost(TaskInfo2 o1, TaskInfo2 o2) {
                        return (int) (o2.averageCost - o1.averageCost);
                    }
                });
                break;
            default:
                Collections.sort(infoList, new Comparator() {
                    @Override
                    public int compare(Object o, Object o1) {
                        return compareByTotalCost((TaskInfo2) o, (TaskInfo2) o1);
                    }

                    public int compareByTotalCost(TaskInfo2 o1, TaskInfo2 o2) {
                        return (int) ((o2.averageCost * o2.callCount) - (o1.averageCost * o1.callCount));
                    }
                });
                break;
        }

        for (TaskInfo2 taskInfo : infoList) {
            taskInfo.printTo(pw);
        }

        pw.println("-----------End Handler Monitor-------------");
    }

    /**
     * 用一个taskKey去表达一个task
     */
    private String buildTaskKey(TimedHandler h, Message message, boolean isSend) {
        StringBuilder sb = null;

        // Example key: "Thread-main  Message-Send What:5 handleMessage-class <handler class>".
        sb = new StringBuilder().append("Thread-").append(Thread.currentThread().getName());

        if (isSend) {
            sb.append("  Message-Send What:");
        } else {
            sb.append("  Message-Handler What:");
        }

        // Any exception here is ignored and the key keeps whatever was appended, e.g. ending after
        // "What:" when message is null.
        try {
            sb.append(message.what);

            // Checked in the order a Handler dispatches: the message's own Runnable first, then
            // the handler callback, and otherwise handleMessage.
            if (message.getCallback() != null) {//_Post消息
                sb.append(" Runnable-" + message.getCallback().getClass().toString());
            } else if (h.getCallback() != null) {//定义了callback的消息
                sb.append(" Callback-" + h.getCallback().getClass().toString());
            } else {//走handleMessage的消息
                sb.append(" handleMessage-" + h.getClass().toString());
            }

        } catch (Exception e) {
        }

        return sb.toString();
    }


    /**
     * Statistics for one key; costs are endTime - startTime in the caller's units, and printTo
     * formats the recorded start times as epoch milliseconds.
     */
    private class TaskInfo2 {
        private String taskName;
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS a");
        private long callCount;
        private long maxCostTime;
        private long maxCost = 0;
        private long minCostTime;
        /**
         * Starting minimum, so the first cost at or below it replaces it.
         */
        private long minCost = 10000000;
        private long averageCost;

        @SuppressLint("SimpleDateFormat")
        private TaskInfo2() {
        }

        public void update(long startTime, long endTime) {
            long cost = endTime - startTime;
            // On ties (>= and <=) the latest start time is kept.
            if (cost >= maxCost) {
                maxCost = cost;
                maxCostTime = startTime;
            }

            if (cost <= minCost) {
                minCost = cost;
                minCostTime = startTime;
            }

            // Integer running mean: costs 3 then 4 give 3, then (3 * 1 + 4) / 2 = 3, so fractions
            // are dropped at every step.
            averageCost = (averageCost * callCount + cost) / (callCount + 1);
            ++callCount;
        }

        void printTo(Printer pw) {
            pw.println(">>TaskInfo:" + taskName);
            pw.println("  MaxCost:" + maxCost + ",MaxTime:" + timeFormat.format(new Date(maxCostTime)));
            pw.println("  MinCost:" + minCost + ",MinTime:" + timeFormat.format(new Date(minCostTime)));
            pw.println("  AverageCost:" + averageCost + ",count:" + callCount);
        }
    }
}
