package com.lemon.ltcommon.net.download

import android.app.Application
import android.os.SystemClock
import com.garreza.plus.mainpage.CameraPageBoot
import com.lemon.ltcommon.AppInfo
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * File downloads of effects and resources: DownloadManager fetches a URL with OkHttp (served here
 * by a local HTTP server), writes the body to the save path and reports progress, completion or a
 * typed failure to the listener.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadManagerTest {

    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var server: HttpServer
    private lateinit var baseUrl: String
    private val body = ByteArray(20000) { (it % 251).toByte() }
    private var requests = 0

    private class Recorder : DownloadListener {
        var lastProgress = -1L
        var completed: Pair<Long, Long>? = null
        @Volatile var error: NetworkException? = null
        override fun onProgress(current: Long, total: Long) { lastProgress = current }
        override fun onComplete(current: Long, total: Long) { completed = current to total }
        override fun onError(e: NetworkException) { error = e }
        val done get() = completed != null || error != null
    }

    @Before
    fun setUp() {
        AppInfo.initialize(RuntimeEnvironment.getApplication() as Application, "test")
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/effect.zip") { ex ->
            requests++
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.createContext("/missing.zip") { ex ->
            requests++
            ex.sendResponseHeaders(404, -1)
            ex.close()
        }
        server.start()
        baseUrl = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    private fun newManager() = DownloadManager(tmp.newFolder("cache").absolutePath).apply {
        connectTimeout = 5000
        readTimeout = 5000
        maxRetries = 2
    }

    @Test
    fun downloadsTheBodyToTheSavePathAndReportsCompletion() {
        val target = File(tmp.root, "effects/1001.zip")
        val recorder = Recorder()
        newManager().download("$baseUrl/effect.zip", target.absolutePath, listener = recorder)
        CameraPageBoot.until { recorder.done }

        assertNull(recorder.error)
        assertArrayEquals(body, target.readBytes())
        assertEquals(body.size.toLong(), recorder.lastProgress)
        val (elapsed, total) = recorder.completed!!
        assertEquals(body.size.toLong(), total)
        // Elapsed time is measured from when the request went out, not from boot.
        assertTrue("elapsed $elapsed", elapsed < SystemClock.elapsedRealtime())
    }

    @Test
    fun anHttpErrorIsRetriedThenReportedAsAStatusFailure() {
        val target = File(tmp.root, "missing.zip")
        val recorder = Recorder()
        newManager().download("$baseUrl/missing.zip", target.absolutePath, listener = recorder)
        CameraPageBoot.until { recorder.done }

        val error = recorder.error as StatusException
        assertEquals(404, error.code)
        assertEquals("$baseUrl/missing.zip", error.route.url)
        assertEquals(2, requests)
        assertFalse(target.exists())
        assertNull(recorder.completed)
    }

    @Test
    fun aMalformedUrlIsReportedAtOnceWithoutARequest() {
        val recorder = Recorder()
        newManager().download("not a url", File(tmp.root, "x").absolutePath, listener = recorder)
        val error = recorder.error as WrappedException
        assertTrue(error.exception is IllegalArgumentException)
        assertEquals(0, requests)
    }
}
