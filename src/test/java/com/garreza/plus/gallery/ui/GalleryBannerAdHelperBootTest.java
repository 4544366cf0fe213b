package com.garreza.plus.gallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.drawable.ArrayDrawable;
import com.facebook.drawee.drawable.ForwardingDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garreza.plus.gallery.R;
import com.garreza.plus.libadbanner.config.AdConfig;
import com.garreza.plus.login.LoadPageActivity;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.start.AppBoot;
import com.garreza.sweet.common.ttsettings.TtSettings;
import com.garreza.sweet.common.ttsettings.module.AlbumBannerAdSwitch;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * The album's banner ad from the start: the boot's splash SDK init starts the banner ads' download config, and
 * the album opened from the home menu asks the ad host (a server on this machine) for its banner,
 * as the op_code_config settings the app received allow; the served ad shows over the pictures
 * with the picture its image_list names (fetched from that host), and a finger's tap on it opens
 * the link its open_url names. The folder list (a tap on the album's title) shows its own banner
 * the same way.
 * Fresco decodes the picture into a bitmap of its pool, which only the native graphics fill,
 * as a device's do.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryBannerAdHelperBootTest {

    private static final String LINK = "sweetcam://main/looks?id=7";
    private HttpServer adHost;
    private final List<String> picturesAsked = new CopyOnWriteArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void boot() throws Exception {
        adHost = AppBoot.serve();
        String host = AppBoot.url(adHost);
        adHost.createContext("/api/ad/v1/banner/", exchange -> AppBoot.answer(exchange, "{\"ad_item\":[{\"id\":41,"
                + "\"type\":\"web\",\"show_close\":0,\"log_extra\":\"{}\",\"title\":\"Album prints\",\"source\":\"Prints\","
                + "\"image_list\":[{\"url\":\"" + host + "/pic/prints.png\",\"width\":48,\"height\":80}],"
                + "\"open_url\":\"" + LINK + "\",\"web_url\":\"" + host + "/landing/prints.html\"}]}"));
        adHost.createContext("/pic/", exchange -> {
            picturesAsked.add(exchange.getRequestURI().getPath());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(48, 80, BufferedImage.TYPE_INT_RGB), "png", png);
            AppBoot.answer(exchange, png.toByteArray());
        });
        // The settings host (this machine too) keeps the album's banners on.
        adHost.createContext("/service/settings/", exchange -> AppBoot.answer(exchange, "{\"message\":\"success\",\"data\":{\"default\":"
                + "{\"op_code_config\":{\"gallery_banner_ad_enable\":1,\"album_banner_ad_enable\":1}}}}"));
        System.setProperty("sweetcam.ad.host", host);
        System.setProperty("sweetcam.settings.host", host);
        // The device registers there, then asks for its settings.
        System.setProperty("sweetcam.register.host", host);
        System.setProperty("sweetcam.api.host", "http://127.0.0.1:9");
        AppBoot.boot("com.garreza.plus.data.FuApplication");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // one picture in the phone's camera album
        File camera = new File(app.getExternalFilesDir(null), "DCIM/Camera");
        assertTrue(camera.isDirectory() || camera.mkdirs());
        DeviceMediaStore.ROWS.clear();
        DeviceMediaStore.add(1, com.garreza.plus.gallery.cache.MediaQueryTest.write(camera, "IMG_1.jpg", 1_000_000L).getAbsolutePath(), "Camera", 1_000L);
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
    }

    @After
    public void tearDown() {
        AppBoot.stop(adHost);
    }

    private static Activity start(Intent intent) throws Exception {
        Activity page = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        CameraPageBoot.idle(2);
        return page;
    }

    /**
     * The booted app's banners come on: the boot's init thread prepares the splash SDK, whose init
     * starts the ad download config, and the registered device's settings turn the album's banners on.
     */
    static void bannersOn() throws Exception {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("InitializeThread".equals(thread.getName())) {
                thread.join(30_000);
            }
        }
        CameraPageBoot.until(AdConfig::isBannerAdEnabled);
        CameraPageBoot.until(() -> TtSettings.getInstance().getSettings(AlbumBannerAdSwitch.class) != null);
    }

    @Test
    public void theAlbumShowsTheServedBannerAndATapOpensItsLink() throws Exception {
        bannersOn();
        // The launcher, the home menu, its Gallery button.
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity home = start(shadowOf(app).getNextStartedActivity());
        CameraPageBoot.tap(home, CameraPageBoot.button(home, "Gallery"));
        Activity album = start(shadowOf(home).getNextStartedActivityForResult().intent);

        View pictures = album.findViewById(R.id.list_view_wrapper);
        CameraPageBoot.until(() -> pictures.findViewById(R.id.ad_banner_view_id) != null);
        showsThePictureAndOpensTheLink(album, pictures.findViewById(R.id.ad_banner_view_id));
        assertEquals("[/pic/prints.png]", picturesAsked.toString());

        // The folder list's banner (ad_from=photo_album).
        CameraPageBoot.tap(album, album.findViewById(R.id.tv_title));
        View folders = album.findViewById(R.id.media_folder_view);
        CameraPageBoot.until(() -> folders.findViewById(R.id.ad_banner_view_id) != null);
        showsThePictureAndOpensTheLink(album, folders.findViewById(R.id.ad_banner_view_id));
    }

    private void showsThePictureAndOpensTheLink(Activity album, View banner) throws Exception {
        assertTrue(banner.isShown());
        assertEquals("Album prints", ((TextView) banner.findViewById(R.id.ad_title)).getText().toString());
        SimpleDraweeView thumb = banner.findViewById(R.id.ad_thumbnail);
        CameraPageBoot.until(() -> thumb.getHierarchy().hasImage());
        assertTrue(thumb.isShown());
        Bitmap shown = bitmap(thumb.getHierarchy().getTopLevelDrawable());
        assertEquals(48, shown.getWidth());
        assertEquals(80, shown.getHeight());

        shadowOf(app).clearNextStartedActivities();
        CameraPageBoot.tap(album, banner);
        Intent opened = shadowOf(album).getNextStartedActivity();
        assertEquals(Uri.parse(LINK), opened.getData());
        assertEquals(LoadPageActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
    }

    /** The picture a drawee's layers hold. */
    public static Bitmap bitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable instanceof ForwardingDrawable) {
            return bitmap(((ForwardingDrawable) drawable).getDrawable());
        }
        for (int i = 0; drawable instanceof ArrayDrawable && i < ((ArrayDrawable) drawable).getNumberOfLayers(); i++) {
            Bitmap layer = bitmap(((ArrayDrawable) drawable).getDrawable(i));
            if (layer != null) {
                return layer;
            }
        }
        return null;
    }
}
