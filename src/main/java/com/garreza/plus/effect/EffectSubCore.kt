/*
 * Ties effect-related work to the app's sub-core lifecycle. init starts the foreground observer
 * and badge preferences and, on a first launch only, writes fixed starting values into the
 * key-value store; release stops the observer. While it runs, each return to the foreground
 * requests fresh data and sends foreground and active reports. reportSessionData sends one event
 * report and one typed report.
 */
package com.garreza.plus.effect

import com.garreza.plus.datareport.reporter.DataReporter
import com.garreza.sweet.common.core.FuCore
import com.garreza.sweet.common.core.SubCore
import com.garreza.sweet.common.storage.KeyValueStore
import com.garreza.sweet.sdk.utils.Logger2
import com.lemon.dataprovider.DataProvider
import com.lemon.dataprovider.panelbadge.PanelBadgeManager
import com.lemon.ltcommon.lifecycle.AppForegroundObserver

class EffectSubCore : AppForegroundObserver(), SubCore {

    companion object {
        fun createInstance(): EffectSubCore {
            return EffectSubCore()
        }
    }

    /**
     * 初始化
     */
    override fun init() {
        // Paired with stop() in release.
        start()
        PanelBadgeManager.instance.initPrefs(FuCore.getCore().context)

        // 重置存储中的资源更新速度与设置状态
        if (FuCore.getCore().isFirstLaunch()) {
            // Runs only when the core reports a first launch, so later launches keep whatever
            // values have been stored since.
            KeyValueStore.getInstance().apply {
                setLong(20204, 0L)
                setLong(20205, 0L)
                setLong(20210, 0L)

                setInt(20214, 0)
                setInt(20215, 0)
                setInt(20213, 0)

                setInt(1011, 1)
                setInt(1012, 1)
                setInt(1013, 1)
            }

        }
    }

    override fun release() {
        stop()
    }

    override fun onForeground(backgroundTime: Int) {
        Logger2.i("EffectSubCore","从后台切换到了前台，尝试拉新贴纸信息")
        // Runs on each return to the foreground; backgroundTime is not used.
        DataProvider.getInstance().request()
        DataReporter.instance.reportForeground()

        DataReporter.instance.reportAppActive()
    }

    override fun reportSessionData() {
        DataReporter.instance.reportEvent(5,false)
        DataReporter.instance.reportByType(3)
    }
}
