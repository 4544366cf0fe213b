/*
 * Shows or hides a badge on a tab according to the PanelNotice objects that PanelBadgeManager
 * sends to its observers. bindTarget stores the key, attaches the badge to a target view and can
 * ask the manager to post an update for that key. update() then acts only while the badge has a
 * parent, only when checkAndMarkNewUser returns true, and only for notices carrying its own key. A
 * shown notice sets the badge number to -1 and a hidden one sets it to 0. Each of the two
 * transitions is reported through DeepLinkReporter at most once per instance. Registration with
 * the manager is added on attach to the window and removed on detach.
 */
package com.garreza.plus.mc.preview.panel.module.badge

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v4.view.GravityCompat
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.garreza.plus.R
import com.garreza.plus.datareport.effect.DeepLinkReporter
import com.garreza.sweet.common.core.FuCore
import com.lemon.dataprovider.panelbadge.PanelBadgeManager
import com.lemon.dataprovider.panelbadge.PanelNotice
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView
import java.lang.reflect.InvocationTargetException
import java.util.Observable
import java.util.Observer

class TabBadgeView(cxt: Context) : QBadgeView(cxt), Observer {
    private var key = ""
    private var viewCache: HashMap<Int, View>? = null
    private var reportedSelected = false
    private var reportedUnselected = false
    override fun update(o: Observable?, arg: Any?) {
        // A badge not yet placed in a view hierarchy ignores every notice.
        if (parent == null) {
            return
        }

        // This call runs for every notice received while attached, before the key is compared, so
        // it is not limited to this badge's key.
        if (!FuCore.getCore().checkAndMarkNewUser()) {
            return
        }

        // The key stays empty until bindTarget is called, so an unbound badge never reacts.
        if (arg is PanelNotice && !TextUtils.isEmpty(key) && key == arg.key) {
            setBadgeNumber(if (arg.show) -1 else 0)
            if (arg.show) {
                val report = getReportName(key)
                // A report needs three things: a report name (only the four keys in getReportName
                // have one), a first showing for this instance, and the manager naming this key as
                // current.
                if (!TextUtils.isEmpty(report) && !reportedSelected && PanelBadgeManager.instance
                        .isCurrentKey(key)
                ) {
                    reportedSelected = true
                    DeepLinkReporter.reportShowTips(
                            report)
                }
            } else {
                // The hide report carries the notice's source as well as the report name, and it
                // is sent at most once per instance.
                val unReportName = getReportName(key)
                if (!TextUtils.isEmpty(unReportName) && !reportedUnselected && PanelBadgeManager.instance
                        .isCurrentKey(key)
                ) {
                    reportedUnselected = true
                    DeepLinkReporter.reportDisappearTips(
                            unReportName,
                            arg.source)
                }
            }
        }
    }

    init {
        AR(
                ContextCompat.getColor(
                        context,
                        R.color.progress_color
                )
        )
        AT(GravityCompat.END or Gravity.TOP)
        mh(false)
        c(10f, true)
        // Reflection finds the superclass field mBadgeTextPaint, looks up setFakeBoldText on the
        // superclass of that field's type, and calls it with false on this badge's paint. If any
        // listed exception is thrown, it is printed and the paint is left as it was.
        try {
            val declaredField =
                    javaClass.superclass!!.getDeclaredField("mBadgeTextPaint")
            val method =
                    declaredField.type.superclass!!.getMethod("setFakeBoldText", Boolean::class.java)
            declaredField.isAccessible = true
            val aniElement = declaredField.get(this)
            method.invoke(aniElement, false)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        }

        // The observer is registered here and again on each attach to the window.
        PanelBadgeManager.instance.addObserver(this)
    }

    /**
     * The key is stored before binding so that the update posted next can already be matched.
     * Passing record = false binds without asking the manager for a notice.
     */
    fun bindTarget(targetView: View, key: String, record: Boolean = true): TabBadgeView {
        this.key = key
        bindTarget(targetView)
        if (record) {
            PanelBadgeManager.instance.postUpdate(key)
        }
        return this
    }

    fun removeFromParent() {
        if (parent != null) {
            (parent as ViewGroup).removeView(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        PanelBadgeManager.instance.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        PanelBadgeManager.instance.deleteObserver(this)
    }

    /**
     * Every change to the badge number, including the -1 and 0 set in update, first calls d(2.5f,
     * true).
     */
    override fun setBadgeNumber(badgeNumber: Int): Badge {
        d(2.5f, true)
        return super.setBadgeNumber(badgeNumber)
    }

    /**
     * Keys "15", "5", "top_level_beauty" and "top_level_pose" map to report names. Any other key
     * gives an empty name, which suppresses reporting.
     */
    private fun getReportName(key: String): String {
        return when (key) {
            "15" -> "looks"
            "5" -> "filter"
            "top_level_beauty" -> "beauty"
            "top_level_pose" -> "pose"
            else -> ""
        }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * The map is created on first use. Only found views are cached, so an id that is not found is
     * searched again on every call until clearViewCache empties the map.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View>()
        }
        var cachedView = viewCache!!.get(id)
        if (cachedView == null) {
            cachedView = findViewById(id)
            if (cachedView != null) {
                viewCache!!.put(id, cachedView)
            }
        }
        return cachedView
    }
}
