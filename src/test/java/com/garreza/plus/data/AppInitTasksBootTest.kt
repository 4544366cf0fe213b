package com.garreza.plus.data

import android.app.Application
import com.garreza.plus.start.AppBoot
import com.garreza.sweet.common.constants.Constants
import com.garreza.sweet.common.core.AppContextHolder
import com.garreza.sweet.common.core.FuCore
import com.garreza.sweet.push.internal.PushDependProvider
import com.lm.component.api.passport.PassportClient
import com.lm.components.network.ttnet.services.PushServiceLocator
import com.lm.components.push.stub.PushStubs
import com.ss.android.pushmanager.MessageConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The manifest's application boots as on a device (AppBoot: attachBaseContext, then onCreate) and
 * what its init tasks set up is there afterwards.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppInitTasksBootTest {

    @Test
    fun attachAndCreateTasksSetUpTheApplication() {
        Constants.CHANNEL = ""

        val app = AppBoot.boot("com.garreza.plus.data.FuApplication")

        assertSame(app, FuApplication.getInstance())
        assertSame(app, AppContextHolder.getInstance().context)
        // The app manager logs in to the account storage that the camera page reads.
        assertTrue(com.garreza.sweet.common.app.AppContextHolder.getInstance().isStorageReady)
        assertSame(app, FuCore.getCore().context)
        // No channel in the manifest's meta-data, so the default one is used.
        assertEquals("googleplay", Constants.CHANNEL)
        assertSame(app, PassportClient.mApiContext.context)
        assertEquals("passport.example", PassportClient.mApiContext.businessHost)
        assertFalse(PushServiceLocator.pushCore is PushStubs.DummyPushConfig)
        assertSame(PushDependProvider.getInstance(), MessageConstants.getIMessageDepend())
    }
}
