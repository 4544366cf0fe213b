/*
 * Records a battery event on a worker thread when the app switches between foreground and
 * background, and on flush while it is in background. The foreground flag is shared state:
 * onForeground and onBackground set it before reporting, and flush reads it to decide whether to
 * report. Subclasses supply the value stored in each event through getDuration.
 */
package com.bytedance.apm.battery.monitor;

import android.content.Context;

import com.bytedance.apm.ApmContext;
import com.bytedance.apm.battery.stats.BatteryEventRecorder;
import com.bytedance.apm.entity.BatteryEvent;
import com.bytedance.apm.async.ThreadManager;
import com.ss.android.common.util.ToolUtils;

/**
 * 依赖于系统反馈值的统计对象
 */
public abstract class ReportingMonitor implements BatteryMonitor {

    private String type;
    private boolean inForeground;
    private boolean inMainProcess;

    public ReportingMonitor(String type) {
        this.type = type;
        Context context = ApmContext.getContext();
        // Computed once here and cached, so isMainProcess never re-queries the process.
        inMainProcess = ToolUtils.isMainProcess(context);
    }

    protected boolean isMainProcess() {
        return inMainProcess;
    }


    /**
     * 开始统计
     */
    @Override
    public void start(String source) {
    }

    /**
     * 停止统计
     */
    @Override
    public void stop(String source) {

    }

    /**
     * App 切换到后台
     */
    @Override
    public void onBackground() {
        inForeground = false;
        report();
    }

    /**
     * App切换到前台
     */
    @Override
    public void onForeground() {
        inForeground = true;
        report();
    }

    /**
     * 应用分发事件
     */
    @Override
    public void flush() {
        // While in foreground a flush records nothing; the next switch to background records the
        // event.
        if (!inForeground) {
            report();
        }
    }

    /**
     * 在后台线程记录电池事件
     */
    private void report() {
        // Copied into a final local because the anonymous task can only read effectively final
        // locals, while the field may change before the task runs.
        final boolean foreground = inForeground;
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The state is taken when report was called; the duration is read when the task
                // runs on the worker thread.
                BatteryEvent event = new BatteryEvent(foreground, System.currentTimeMillis(), type, getDuration());
                BatteryEventRecorder.getInstance().addEvent(event);
            }
        });
    }

    /**
     * 返回当前已计算事时间
     */
    protected abstract long getDuration();

}
