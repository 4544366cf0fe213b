/*
 * Forwards every Report callback to each registered Report in registration order, so callers hold
 * one Report while several backends receive the events. ReportFacade hands this object out from
 * getReport. Registration only appends, so a Report added twice receives every event twice.
 */
package com.lm.components.report

import android.content.Context
import android.os.Bundle
import org.json.JSONObject

object ReportDispatcher : Report {

    /**
     * Initial capacity 2; the list grows as more reports are added.
     */
    val reports: MutableList<Report> = ArrayList(2)

    fun addReport(report: Report) {
        reports.add(report)
    }

    override fun onActivityCreate(context: Context) {
        reports.forEach { it.onActivityCreate(context) }
    }

    override fun onPause(context: Context) {
        reports.forEach { it.onPause(context) }
    }

    override fun onResume(context: Context) {
        reports.forEach { it.onResume(context) }
    }

    override fun reportEvent(eventId: String, argument: Map<String, String>?) {
        reports.forEach { it.reportEvent(eventId, argument) }
    }

    override fun reportJsonEvent(eventId: String, argument: JSONObject?) {
        reports.forEach { it.reportJsonEvent(eventId, argument) }
    }

    override fun reportBundleEvent(eventId: String, bundle: Bundle?) {
        reports.forEach { it.reportBundleEvent(eventId, bundle) }
    }

    override fun reportHashMapEvent(eventId: String, argument: java.util.HashMap<String, Any>?) {
        reports.forEach { it.reportHashMapEvent(eventId, argument) }
    }

    override fun onEvent(
        context: Context?,
        category: String?,
        tag: String?,
        label: String?,
        value: Long?,
        extValue: Long?,
        params: JSONObject?
    ) {
        // Null arguments are passed through untouched, leaving each Report to handle them.
        reports.forEach { it.onEvent(context, category, tag, label, value, extValue, params) }
    }

    override fun onEventV3(event: String, param: JSONObject) {
        reports.forEach { it.onEventV3(event, param) }
    }

    override fun onEventV3Bundle(event: String, bundle: Bundle) {
        reports.forEach { it.onEventV3Bundle(event, bundle) }
    }
}
