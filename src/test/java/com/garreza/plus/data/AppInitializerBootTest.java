package com.garreza.plus.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.garreza.plus.posture.PostureProvider;
import com.garreza.plus.start.AppBoot;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.filestorage.IOUtil;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.lemon.dataprovider.effect.RequesterHelper;
import com.lemon.dataprovider.reqeuest.ConfigVersionImpl;
import com.lm.components.threadpool.ExecutorType;
import com.lm.components.threadpool.ThreadPoolManager;
import com.lm.upgrade.UpgradeConfig;
import com.lm.upgrade.UpgradeManager;
import com.lm.components.share.core.ShareManager;
import com.ss.android.agilelogger.ALog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The background init: FuApplication starts AppInitializer's thread, which makes the app's
 * directories, moves the old picture folder, hands the upgrade settings over, and on an upgrade
 * start resets the effect config and later clears the old effect files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppInitializerBootTest {

    private Application app;

    @Before
    public void bootAndWaitForTheInitThread() throws Exception {
        IOUtil.deletePath(Constants.beautyDir);
        IOUtil.deletePath(Constants.ulikeDir);
        ReflectionHelpers.setField(UpgradeManager.getInstance(), "config", null);
        app = AppBoot.boot("com.garreza.plus.data.FuApplication");
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("InitializeThread".equals(thread.getName())) {
                thread.join(30_000);
            }
        }
    }

    /** The process ends: its log writer (started by the log module at init) stops with it. */
    @After
    public void endProcess() {
        ALog.release();
    }

    private static void touch(String dir) throws Exception {
        assertTrue(new File(dir).mkdirs() || new File(dir).isDirectory());
        new FileOutputStream(new File(dir, "a.bin")).close();
    }

    /** What the app's scheduler holds due has gone to its low-priority pool, and that pool has run it. */
    private static void lowPoolDone() throws Exception {
        Handler scheduler = ReflectionHelpers.getField(ThreadPoolManager.getInstance(), "internalHandler");
        if (scheduler != null) {
            shadowOf(scheduler.getLooper()).idle();
        }
        ThreadPoolExecutor low = ThreadPoolManager.getInstance().getExecutor(ExecutorType.LOW);
        for (long end = System.currentTimeMillis() + 60000; low.getCompletedTaskCount() < low.getTaskCount(); Thread.sleep(10)) {
            assertTrue("the low-priority pool is still busy", System.currentTimeMillis() < end);
        }
    }

    private static void upgradeStart(boolean upgrade) {
        // What the core read at start from the previous launch's version.
        ReflectionHelpers.<SharedPreferences>getField(AppContextHolder.getInstance(), "prefs").edit()
                .putString("is_old", upgrade ? "1" : "2").commit();
    }

    @Test
    public void startMakesTheDirectoriesAndHandsTheUpgradeSettings() {
        for (String dir : new String[]{Constants.beautyDir, Constants.effectDir, Constants.ulikeDir,
                Constants.brushCoverDir, RequesterHelper.getVeDir(1), IOUtil.getVideoTmpDir()}) {
            assertTrue(dir, new File(dir).isDirectory());
        }
        UpgradeConfig config = UpgradeManager.getInstance().getConfig();
        assertNotNull(config);
        assertEquals("2.8.2.4", config.fullVersionName);
        assertEquals(Constants.CHANNEL, config.channel);
        // Shared files go through the file provider the manifest declares.
        assertEquals(app.getPackageName() + ".provider",
                ShareManager.getInstance().getFileProviderAuthority());
    }

    @Test
    public void oldPictureFolderAndTheUserChosenPathMoveToTheNewFolder() throws Exception {
        IOUtil.deletePath(Constants.ulikeDir);
        touch(Constants.beautyAltDir);
        KeyValueStore.getInstance().setString(20143, Constants.beautyAltDir);

        new AppInitializer().run();

        assertTrue(new File(Constants.ulikeDir, "a.bin").isFile());
        assertFalse(new File(Constants.beautyAltDir).exists());
        assertEquals(Constants.ulikeDir, KeyValueStore.getInstance().getString(20143, ""));
    }

    @Test
    public void upgradeStartResetsTheEffectConfigAndClearsOldEffectsLater() throws Exception {
        String[] old = {RequesterHelper.getDeprecatedOlderPath(), RequesterHelper.getUpdateEffectPath(),
                PostureProvider.getInstance().getDeprecatedOlderPath()};
        for (String dir : old) {
            touch(dir);
        }
        KeyValueStore.getInstance().setInt("sys.clear.older.effect", 1);

        // Same version again: nothing is reset or cleared.
        upgradeStart(false);
        ConfigVersionImpl.getInstance().setConfigVersion(5);
        new AppInitializer().run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        lowPoolDone();
        assertEquals(5, ConfigVersionImpl.getInstance().getConfigVersion());
        assertTrue(new File(old[0]).exists());

        upgradeStart(true);
        new AppInitializer().run();
        assertEquals(ConfigVersionImpl.DEFAULT_CONFIG_VERSION, ConfigVersionImpl.getInstance().getConfigVersion());
        // The old effects go 5 s later, on the low-priority pool.
        assertTrue(new File(old[0]).exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        for (long end = System.currentTimeMillis() + 60000; KeyValueStore.getInstance().getInt("sys.clear.older.effect", 1) == 1 && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
        }
        for (String dir : old) {
            assertFalse(dir, new File(dir).exists());
        }
        assertEquals(0, KeyValueStore.getInstance().getInt("sys.clear.older.effect", 1));
    }
}
