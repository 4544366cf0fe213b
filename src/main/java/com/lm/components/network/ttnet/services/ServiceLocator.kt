/*
 * Holds four process-wide dependencies as lateinit fields, each of which must be assigned before
 * its first read, or the read throws UninitializedPropertyAccessException; @JvmStatic gives Java
 * callers static accessors.
 */
package com.lm.components.network.ttnet.services

import com.lm.components.network.ttnet.AppInfo
import com.lm.components.network.ttnet.commonparams.CommonParamsProvider
import com.lm.components.network.ttnet.executor.TaskExecutor
import com.lm.components.network.ttnet.monitor.MonitorReporter

object ServiceLocator {
    @JvmStatic
    lateinit var headerBase: AppInfo
    @JvmStatic
    lateinit var threadPoolService: TaskExecutor
    @JvmStatic
    lateinit var monitorService: MonitorReporter
    @JvmStatic
    lateinit var appLogDepend: CommonParamsProvider
}
