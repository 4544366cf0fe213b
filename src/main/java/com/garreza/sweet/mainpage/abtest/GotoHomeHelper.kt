/*
 * Assigns each install a persistent A/B group once, reports it, and exposes the matching HomeAbKit
 * through a lock-guarded lazy property, so the first read anywhere in the process does this work.
 * The control group gets the visible kit wrapped in HiddenHomeAbKit, and the experiment group gets
 * VisibleHomeAbKit directly.
 */
package com.garreza.sweet.mainpage.abtest

import android.content.Context
import com.garreza.sweet.common.core.FuCore
import com.garreza.sweet.mainpage.manager.MainPageManager
import java.util.Random

private const val AB_TEST_KEY = "AB_TEST"
private const val SP_NAME = "HOME_ACTIVITY_SP"
const val GROUP_CONTROL = 0
const val GROUP_EXPERIMENT = 1

val homeAbKit: HomeAbKit by syncLazy {

    val context = FuCore.getCore()
    val config = context.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    var group = GROUP_CONTROL

    if (config.contains(AB_TEST_KEY)) {
        group = config.getInt(AB_TEST_KEY, GROUP_CONTROL)
    } else {
        // The bound keeps the value non-negative, so value % 100 lies in 0..99; for example,
        // 1234567 gives 67, which leaves the user in control.
        val value = Random(System.nanoTime()).nextInt(Int.MAX_VALUE)
        // 约 20% 的用户分到实验组
        if (value % 100 < 20) {
            group = GROUP_EXPERIMENT
        }
        // Saving the group means later launches read it back at the contains check instead of
        // drawing a new one.
        config.edit().putInt(AB_TEST_KEY, group).apply()
    }
    // Runs on the first read of homeAbKit in each process, whether the group was new or stored.
    MainPageManager.reportAbGroup(group)
    if (group == GROUP_CONTROL) {
        HiddenHomeAbKit(VisibleHomeAbKit(group))
    } else {
        VisibleHomeAbKit(group)
    }
}
