package com.garreza.plus.webjs.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.garreza.plus.webjs.model.ShareInfo;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.storage.KeyValueStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The web page's bridge calls as the tasks carry them out. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTasksTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Activity activity;
    private final List<Boolean> finished = new ArrayList<>();

    private final BaseTask.Callback2 callback = new BaseTask.Callback2() {
        @Override
        public void onTaskFinished(boolean successful, BaseTask task) {
            finished.add(successful);
        }

        @Override
        public void sendEvent(String eventName, JSONObject jsonObject, String callBackId) {
        }
    };

    @Before
    public void setUp() {
        com.garreza.sweet.common.core.AppContextHolder.init(RuntimeEnvironment.getApplication());
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        AppContextHolder.getInstance().initStorage();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @Test
    public void menuShareDataReadsTheShareType() {
        ClientShareManager manager = ClientShareManager.getInstance();
        manager.setShareData("{\"fileName\":\"http://localhost/a.jpg\",\"pageUrl\":\"http://localhost/p\","
                + "\"shareType\":\"url\",\"ImgPrev\":\"http://localhost/prev.jpg\",\"hasEncode\":\"true\"}", "cb4");
        ShareInfo info = manager.getShareInfo();
        assertEquals(BaseTask.TYPE_URL, info.shareType);
        assertEquals("http://localhost/prev.jpg", info.imgPreview);
        assertTrue(info.hasEncode);
        assertEquals("cb4", manager.getCallbackId());

        manager.setShareData("{\"fileName\":\"/sdcard/a.jpg\"}", "cb5");
        assertEquals(BaseTask.TYPE_DEFAULT, manager.getShareInfo().shareType);
        assertFalse(manager.getShareInfo().hasEncode);

        manager.setShareData("not json", "cb6");
        assertNull(manager.getShareInfo());
        manager.release();
    }

    @Test
    public void savePutsThePictureIntoTheAlbum() throws Exception {
        // The album folder the settings name (key 20143).
        File album = tmp.newFolder("album");
        KeyValueStore.getInstance().setString(20143, album.getAbsolutePath());
        File source = tmp.newFile("page.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(SaveTask.save(source.getAbsolutePath()));
        File[] saved = album.listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));

        // A call that names no picture ends the task unsuccessfully.
        SaveTask task = new SaveTask(activity, callback);
        task.setParams("{}");
        task.execute();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[false]", finished.toString());
    }
}
