/*
 * Holds report events in memory in five lists, one per payload type, and replays them through
 * ReportFacade when report() is called. Each add method given a null payload records just the
 * event name in plainEvents. report() sends the events list by list rather than in arrival order,
 * and it leaves the lists filled, so clear() is needed afterwards to avoid sending the same events
 * again.
 */
package com.garreza.plus.datareport.common

import android.os.Bundle
import com.lm.components.report.ReportFacade
import org.json.JSONObject

/**
 * 数据上报事件缓冲池
 * 缓存事件，调用 report() 时按类型批量上报
 */
object ReportEventBuffer {

    /**
     * 带 Bundle 参数的事件
     */
    var bundleEvents = ArrayList<Pair<String, Bundle>>()

    /**
     * 带 HashMap 参数的事件
     */
    var hashMapEvents = ArrayList<Pair<String, HashMap<String, Any>>>()

    /**
     * 带 Map 参数的事件
     */
    var mapEvents = ArrayList<Pair<String, Map<String, String>>>()

    /**
     * 带 JSONObject 参数的事件
     */
    var jsonEvents = ArrayList<Pair<String, JSONObject>>()

    /**
     * 没有参数的事件
     */
    var plainEvents = ArrayList<String>()
    
    fun addBundleEvent(eventName: String, bundle: Bundle?) {
        if (bundle != null) {
            bundleEvents.add(Pair(eventName, bundle))
        } else {
            plainEvents.add(eventName)
        }
    }
    
    fun addHashMapEvent(eventName: String, params: HashMap<String, Any>?) {
        if (params != null) {
            hashMapEvents.add(Pair(eventName, params))
        } else {
            plainEvents.add(eventName)
        }
    }
    
    fun addMapEvent(eventName: String, params: Map<String, String>?) {
        if (params != null) {
            mapEvents.add(Pair(eventName, params))
        } else {
            plainEvents.add(eventName)
        }
    }
    
    fun addJsonEvent(eventName: String, jsonObject: JSONObject?) {
        if (jsonObject != null) {
            jsonEvents.add(Pair(eventName, jsonObject))
        } else {
            plainEvents.add(eventName)
        }
    }
    
    /**
     * 上报所有缓存的事件
     */
    fun report() {
        // 按类型依次上报所有缓存事件
        bundleEvents.forEach { event ->
            ReportFacade.getReport()!!.reportBundleEvent(event.first, event.second)
        }
        // Ordering example: add JSON event A, then Bundle event B, then map event C with null
        // params. report() sends B first, then A, then C as a plain event.
        hashMapEvents.forEach { event ->
            ReportFacade.getReport()!!.reportHashMapEvent(event.first, event.second)
        }
        mapEvents.forEach { event ->
            ReportFacade.getReport()!!.reportEvent(event.first, event.second)
        }
        jsonEvents.forEach { event ->
            ReportFacade.getReport()!!.reportJsonEvent(event.first, event.second)
        }
        // Plain events go through reportEvent with null params, the same method map events use.
        // Each call uses !!, so a null from getReport() throws and stops the remaining sends.
        plainEvents.forEach { eventName ->
            ReportFacade.getReport()!!.reportEvent(eventName, null)
        }
    }
    
    /**
     * 清空缓存
     */
    fun clear() {
        bundleEvents.clear()
        hashMapEvents.clear()
        mapEvents.clear()
        jsonEvents.clear()
        plainEvents.clear()
    }
}
