/*
 * Tab pager adapter for poses that keeps the base adapter's tab handling and, when an item is
 * selected, forwards the selection details to the pose category report.
 */
package com.garreza.plus.tab.posture

import com.garreza.plus.mc.preview.panel.module.pose.report.PoseReporter
import com.garreza.plus.tab.TabFactory
import com.garreza.plus.tab.TabPagerAdapter

class PoseTabPanel<T>(factory: TabFactory) : TabPagerAdapter<T>(factory) {

    override fun onItemSelected(categoryId: String?, categoryName: String?, isDownloadItem: Boolean,
                                actionId: String?, actionName: String?, isNew: Boolean?) {
        PoseReporter.reportPoseCategory(categoryId, categoryName, isDownloadItem, actionId, actionName, isNew)
    }
}
