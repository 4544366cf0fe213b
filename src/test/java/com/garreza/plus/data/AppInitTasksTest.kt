package com.garreza.plus.data

import android.app.Application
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The application's init tasks (attachBaseContext, then onCreate) run on the test's Application
 * in the main process, and what they set up is there afterwards.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppInitTasksTest {

    @Test
    fun attachAndCreateTasksSetUpTheApplication() {
        val app = RuntimeEnvironment.getApplication()
        // A device always names the app's native library folder (Fresco's loader reads it);
        // Robolectric leaves it unset.
        app.applicationInfo.nativeLibraryDir = app.filesDir.path
        Constants.CHANNEL = ""

        AppAttachInitTask.init(app)
        AppCreateInitTask.init(app)

        assertSame(app, AppContextHolder.getInstance().context)
        assertSame(app, FuCore.getCore().context)
        // No channel in the manifest's meta-data, so the default one is used.
        assertEquals("googleplay", Constants.CHANNEL)
        assertSame(app, PassportClient.mApiContext.context)
        assertEquals("passport.example", PassportClient.mApiContext.businessHost)
        assertFalse(PushServiceLocator.pushCore is PushStubs.DummyPushConfig)
        assertSame(PushDependProvider.getInstance(), MessageConstants.getIMessageDepend())
    }
}
