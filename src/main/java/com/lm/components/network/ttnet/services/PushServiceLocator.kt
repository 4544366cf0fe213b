/*
 * Keeps three process-wide service slots that Java can reach as statics and that can be
 * reassigned. Each slot starts as a Dummy stub from PushStubs until code assigns another
 * implementation.
 */
package com.lm.components.network.ttnet.services

import com.lm.components.push.applog.AppLogDepend
import com.lm.components.push.depend.thread.ThreadPoolService
import com.lm.components.push.config.PushConfig
import com.lm.components.push.stub.PushStubs.DummyAppLogService
import com.lm.components.push.stub.PushStubs.DummyPushConfig
import com.lm.components.push.stub.PushStubs.DummyThreadPoolService

object PushServiceLocator {
    @JvmStatic
    var pushConfig: AppLogDepend = DummyAppLogService()
    @JvmStatic
    var pushCore: PushConfig = DummyPushConfig()
    @JvmStatic
    var pushEvent: ThreadPoolService = DummyThreadPoolService()
}
