package com.garreza.plus.data

import android.app.Application
import com.garreza.plus.start.AppBoot
import com.garreza.sweet.common.constants.Constants
import com.lm.component.api.passport.PassportClient
import org.junit.Assert.assertEquals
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

        AppBoot.boot("com.garreza.plus.data.FuApplication")

        // The app manager logs in to the account storage that the camera page reads.
        assertTrue(com.garreza.sweet.common.app.AppContextHolder.getInstance().isStorageReady)
        // No channel in the manifest's meta-data, so the default one is used.
        assertEquals("googleplay", Constants.CHANNEL)
        assertEquals("passport.example", PassportClient.mApiContext.businessHost)
    }
}
