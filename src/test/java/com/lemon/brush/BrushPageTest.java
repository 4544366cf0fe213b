package com.lemon.brush;

import static com.garreza.plus.mainpage.CameraPageBoot.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.common.url.ServerUrl;
import com.lemon.brush.data.BrushRespData;
import com.lemon.brush.database.BrushDatabase;
import com.lemon.brush.file.BrushConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Job E4, the brush page as the gallery opens it: the pens come from the brush database in the
 * stored category order, the gallery's pen is applied, a stroke can be undone, and saving returns
 * RESULT_OK with the saved picture's path. The native brush engine is the device's
 * (its stand-in, ShadowBrushEngineJNI, keeps the strokes and writes the paint layer).
 */
@RunWith(RobolectricTestRunner.class)
public class BrushPageTest {

    @Before
    public void initApp() {
        if (!AppContextHolder.isInitialized()) {
            AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        }
        com.garreza.sweet.common.core.AppContextHolder.init(RuntimeEnvironment.getApplication());
        // The pen items are Fresco views; the app's start initialises Fresco (FrescoImageLoader),
        // whose loader reads the native library folder a device always names.
        if (!Fresco.hasBeenInitialized()) {
            ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
            if (info.nativeLibraryDir == null) {
                info.nativeLibraryDir = RuntimeEnvironment.getApplication().getFilesDir().getPath();
            }
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        // The brush server's address comes from the url setting: a closed port on this machine.
        ServerUrl.MyUrlSet.setApiJson(null);
        ServerUrl.MyUrlSet.getUrlMap().put(ServerUrl.ApiPaths.graffitiPath, "http://127.0.0.1:9");
        BrushDatabase.BrushDatabaseFactory.setInstance(null);
        // As at the app's start (HalfConfigDaoImpl): stored values are read from the cache.
        KeyValueStore.getInstance().preloadAll();
    }

    @Test
    public void galleryPictureIsPaintedUndoneAndSaved() throws Exception {
        KeyValueStore kv = KeyValueStore.getInstance();
        kv.setLong(BrushConfig.Companion.getFetchTimeKey(), System.currentTimeMillis());
        kv.setString("key_" + BrushConfig.Companion.getBrushDirName(), "12,11");
        kv.setString("key_" + BrushConfig.Companion.getMaterialDirName(), "13");
        kv.setString(BrushConfig.Companion.getPaletteKey(), "#FF0000,00FF00");
        File unzipped = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pen11");
        unzipped.mkdirs();
        new FileOutputStream(new File(unzipped, "brush.png")).close();
        BrushRespData.BrushResource pen11 = pen(11L);
        pen11.setDownloadStatus(BrushConfig.Companion.getPaletteColumns());
        pen11.setUnzipUrl(unzipped.getPath());
        BrushDatabase.BrushDatabaseFactory.getInstance(RuntimeEnvironment.getApplication())
                .insertAll(Arrays.asList(pen11, pen(12L), pen(13L), pen(14L)));
        // The save location setting (IOUtil.getSavePath) points into the test's own folder.
        File album = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album");
        album.mkdirs();
        kv.setString(20143, album.getPath());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB), "png", picture);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BActivity.class);
        intent.putExtra("file_path", picture.getPath());
        intent.putExtra("brush_enter_from", "style");
        intent.putExtra("brush_resource_id", 11L);
        ActivityController<BActivity> controller = Robolectric.buildActivity(BActivity.class, intent).setup();
        BActivity page = controller.get();
        RecyclerView pens = page.findViewById(R.id.brush_pen_list);
        BrushCanvasView canvas = page.findViewById(R.id.brush_canvas);

        // Stored pens in the stored order, brushes before materials; pen 14 is in no category.
        // The gallery's pen is applied.
        waitFor(() -> pens.getAdapter().getItemCount() == 3 && canvas.getResApply());
        BrushPenResAdapter adapter = (BrushPenResAdapter) pens.getAdapter();
        assertEquals(12L, adapter.getItem(0).getResource_id());
        assertEquals(11L, adapter.getItem(1).getResource_id());
        assertEquals(13L, adapter.getItem(2).getResource_id());
        assertTrue(adapter.getItem(1).isSelectd());
        assertEquals(2, ((LinearLayout) page.findViewById(R.id.brush_palette)).getChildCount());

        // The GL surface appears: the renderer opens the picture on the engine's canvas.
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(canvas, "mRenderer");
        canvas.queueEvent(() -> renderer.onSurfaceCreated(null, null));

        View undo = page.findViewById(R.id.brush_btn_undo);
        assertFalse(undo.isEnabled());
        touch(canvas, MotionEvent.ACTION_DOWN, 5, 5);
        touch(canvas, MotionEvent.ACTION_MOVE, 15, 10);
        touch(canvas, MotionEvent.ACTION_UP, 20, 12);
        waitFor(undo::isEnabled);
        tap(page, undo);
        waitFor(() -> !undo.isEnabled());

        tap(page, page.findViewById(R.id.brush_btn_save));
        waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        String saved = shadowOf(page).getResultIntent().getStringExtra(BrushConfig.FILE_PATH_KEY);
        assertNotNull(saved);
        assertTrue(new File(saved).isFile());
        assertEquals(album.getPath(), new File(saved).getParent());
    }

    /** The server is asked again only once the stored fetch time is over an hour old. */
    @Test
    public void brushListIsRefetchedOnlyAfterTheCacheHourPassed() throws Exception {
        BrushPresenter presenter = new BrushPresenter();
        AtomicInteger fetches = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(1);
        BrushPresenter.BrushListCallback callback = new BrushPresenter.BrushListCallback() {
            @Override
            public void onBrushListLoaded(java.util.List<BrushRespData.BrushResource> list,
                                          java.util.List<String> palette) {
            }

            @Override
            public void onFetchDone() {
                fetches.incrementAndGet();
                done.countDown();
            }
        };
        String key = BrushConfig.Companion.getFetchTimeKey();
        KeyValueStore.getInstance().setLong(key, System.currentTimeMillis() - 59 * 60 * 1000L);
        presenter.loadBrushes(callback, false);
        Thread.sleep(300);
        assertEquals(0, fetches.get());

        KeyValueStore.getInstance().setLong(key, System.currentTimeMillis() - 61 * 60 * 1000L);
        presenter.loadBrushes(callback, false);
        assertTrue(done.await(1, TimeUnit.MINUTES));
        assertEquals(1, fetches.get());
    }

    private static BrushRespData.BrushResource pen(long id) {
        BrushRespData.BrushResource pen = new BrushRespData.BrushResource();
        pen.setResource_id(id);
        pen.setDetail_type(BrushConfig.Companion.getBrushDirName());
        pen.setDisplay_name("Pen " + id);
        pen.setEffect("pen" + id + ".zip");
        pen.setPrefix_url("http://127.0.0.1:9/brush/");
        pen.setDefault_color("#0000FF");
        pen.set_palette_enable(true);
        return pen;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Runs the main looper until the page's background and GL-thread work has shown its result. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
