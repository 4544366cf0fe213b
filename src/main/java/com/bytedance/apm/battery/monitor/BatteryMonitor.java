package com.bytedance.apm.battery.monitor;

import com.bytedance.apm.battery.stats.BatteryStats;
import com.bytedance.apm.entity.BatteryEvent;

import java.util.List;

/**
 * 电池统计控制器接口, 子类将执行某个系统服务的统计工作
 */
public interface BatteryMonitor {

    /**
     * 启动统计
     */
    void start(String source);

    /**
     * 停止统计
     */
    void stop(String source);

    /**
     * App切换到后台
     */
    void onBackground();

    /**
     * App切换到前台
     */
    void onForeground();

    /**
     * 返回当前系统服务类型
     *
     * @return 系统服务类型
     */
    String getType();

    /**
     * 进行电池统计数据的填充
     *
     * @param batteryStats 电池统计模型
     * @param events       统计事件
     * @param start        本次开始的统计点
     * @param end          本次结束的统计点
     */
    void fillBatteryStats(BatteryStats batteryStats, List<BatteryEvent> events, int start, int end);

    /**
     * 应用分发事件
     */
    void flush();
}
