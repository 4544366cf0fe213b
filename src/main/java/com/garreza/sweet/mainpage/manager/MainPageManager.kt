/*
 * Sends home-page analytics events, each through report to PageReporter on the TOUTIAO channel as
 * a string map, and holds the state those events share. enterFrom and entranceProject are set by
 * callers or by reportEntrance. markEnter and markExit bracket a visit: markExit computes the stay
 * time and reports it once, then resets state so the next visit needs a fresh markEnter.
 */
package com.garreza.sweet.mainpage.manager

import com.garreza.plus.datareport.common.PageReporter
import com.garreza.plus.datareport.common.ReportChannel
import java.util.HashMap

/**
 * 主页管理类
 */
object MainPageManager {

    const val POSITION_0 = "position0"
    const val POSITION_1 = "position1"
    const val POSITION_2 = "position2"
    const val POSITION_3 = "position3"
    const val POSITION_4 = "position4"
    const val TAB_PUBLISHER = "publisher"
    const val SOURCE_LAUNCH = "launch" // 启动app
    const val SOURCE_PUBLISHER = "publisher" // 发布页
    const val SOURCE_ALBUM = "album" // 相册
    const val SOURCE_H5 = "h5" // h5来源
    /**
     * 0 means no open visit; reportStayTime ignores calls while it is 0.
     */
    var enterTime = 0L
    var exitTime = 0L
    /**
     * This stays true only until the first stay-time report, tagging that visit as "launch".
     */
    var fromLaunch = true
    var enterFrom = SOURCE_LAUNCH // 进入主页来源：启动app、h5、发布页、走到主页
    var entranceProject = "" // 位置0对应应用的名称
    /**
     * 上报
     */
    private fun report(eventName: String, params: Map<String,String>?) {
        // params may be null, as in reportReturnHome, and is passed on unchanged.
        PageReporter.getInstance()
            .sendMapEvent(eventName, params, ReportChannel.TOUTIAO)
    }

    private fun reportEnterFrom(from: String) {
        val map = HashMap<String, String>()
        map["enter_from"] = from
        report("show_home_page", map)
    }

    /**
     * 曝光：用户进入主页时上报入口来源
     */
    fun reportHomePageShow() {
        reportEnterFrom(enterFrom)
    }

    /**
     * 上报入口的展示数据
     * @param position 进口位置
     * @param project  项目名称
     */
    fun reportEntrance(position: String, project: String) {
        val map = HashMap<String, String>()
        map["position"] = position
        map["project"] = project
        report("show_home_page_entrance", map)
        // Only the position0 project is remembered, and each later position0 report overwrites it.
        if (position == POSITION_0) {
            entranceProject = project
        }
    }

    /**
     * 上报点击的数据
     * @param position 进口位置
     * @param project  项目名称
     */
    fun reportClickEntrance(position: String, project: String) {
        val map = HashMap<String, String>()
        // The position goes under the key "click", not "position" as in reportEntrance.
        map["click"] = position
        map["project"] = project
        report("click_home_page_entrance", map)
    }

    /**
     * 上报进入 publisher tab
     */
    fun reportPublisherTab() {
        val map = HashMap<String, String>()
        map["tab_name"] = TAB_PUBLISHER
        map["previous_tab"] = "home"
        map["num"] = "0"
        map["badge"] = "0"
        map["type"] = ""
        report("enter_tab", map)
    }

    /**
     * Ab分组情况
     * @param i 分组组号
     */
    fun reportAbGroup(
        i: Int
    ) {
        val map = HashMap<String, String>()
        // The group is sent as a decimal string, for example "1" for GROUP_EXPERIMENT.
        map["ab_group"] = i.toString()
        report("home_clientab_info", map)
    }

    /**
     * 点击返回主页
     */
    fun reportReturnHome() {
        report("click_return_home_page", null)
    }

    /**
     * 上报启动时间
     * @param wasteTime 单位毫秒
     */
    fun reportLaunchTime(wasteTime: Long) {
        val map = HashMap<String, String>()
        map["time"] = wasteTime.toString()
        report("launch_app_home_page_time", map)
    }

    /**
     * 上报在主页里高停留的时间
     */
    fun reportStayTime() {
        // Without a markEnter since the last report, repeated markExit calls report nothing.
        if (enterTime == 0L) return

        val map = HashMap<String, String>()
        // For example, entering at 1000 and exiting at 4500 reports "3500".
        map["time"] = (exitTime - enterTime).toString()
        map["source"] = if (fromLaunch) SOURCE_LAUNCH else "other"
        report("home_page_main_page_time", map)
        // Resetting here makes later visits report "other" and requires a new markEnter before
        // another report.
        fromLaunch = false
        enterTime = 0
    }

    /**
     * 标记进入时间
     */
    fun markEnter() {
        enterTime = System.currentTimeMillis()
    }

    /**
     * 标记离开时间
     */
    fun markExit() {
        exitTime = System.currentTimeMillis()
        reportStayTime()
    }

    /**
     * Converts a zero-based index to a one-based key, for example 0 to "position1", which equals
     * POSITION_1.
     */
    fun positionKey(i:Int) = "position${i + 1}"

    fun getBrandLabel(): String {
        return "品牌图"
    }
}
