package com.garreza.plus.mc.preview.setting.module.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.garreza.plus.mainpage.CameraPageBoot.until;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garreza.plus.R;
import com.garreza.plus.gallery.ui.GalleryBannerAdHelperBootTest;
import com.garreza.plus.libadbanner.config.AdConfig;
import com.garreza.plus.login.LoadPageActivity;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.mainpage.MainActivity;
import com.garreza.plus.start.AppBoot;
import com.garreza.sweet.common.ttsettings.TtSettings;
import com.garreza.sweet.common.ttsettings.module.SettingBannerAdSwitch;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * The banner ad in the camera's settings panel: on the camera page the home menu opens, a finger's tap on
 * the settings button opens the panel, which asks the ad host (a server on this machine) for its
 * banner (ad_from=photo_setting), as the settings the registered device received allow. The
 * banner shows the picture its image_list names, fetched from that host, and a tap on it opens
 * the link its open_url names.
 * Fresco decodes the picture into a bitmap of its pool, which only the native graphics fill,
 * as a device's do.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingBannerAdBootTest {

    private static final String LINK = "sweetcam://main/looks?id=8";
    private HttpServer host;
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppBoot.stop(host);
    }

    @Test
    public void theSettingsPanelShowsTheServedBannerWithItsPictureAndATapOpensItsLink() throws Exception {
        host = AppBoot.serve("ad", "settings", "register");
        String base = AppBoot.url(host);
        host.createContext("/api/ad/v1/banner/", exchange -> {
            asked.add(exchange.getRequestURI().getQuery());
            AppBoot.answer(exchange, "{\"ad_item\":[{\"id\":51,\"type\":\"web\",\"show_close\":0,\"log_extra\":\"{}\","
                    + "\"title\":\"Studio lights\",\"source\":\"Lights\",\"image_list\":[{\"url\":\"" + base + "/pic/lights.png\"}],"
                    + "\"open_url\":\"" + LINK + "\",\"web_url\":\"" + base + "/landing/lights.html\"}]}");
        });
        host.createContext("/pic/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "png", png);
            AppBoot.answer(exchange, png.toByteArray());
        });
        host.createContext("/service/settings/", exchange -> AppBoot.answer(exchange, "{\"message\":\"success\",\"data\":"
                + "{\"default\":{\"op_code_config\":{\"setting_banner_ad_enable\":1}}}}"));
        MainActivity camera = CameraPageBoot.open(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).get();
        CameraPageBoot.settle(camera);
        // The boot's init thread prepares the splash SDK, whose init starts the ad download config;
        // the registered device's settings turn the panel's banner on.
        until(AdConfig::isBannerAdEnabled);
        until(() -> TtSettings.getInstance().getSetting(SettingBannerAdSwitch.class) != null);

        CameraPageBoot.tap(camera, camera.findViewById(R.id.btn_camera_setting));
        View panel = camera.findViewById(R.id.ll_camera_setting_content);
        until(() -> panel.findViewById(R.id.ad_banner_view_id) != null);
        View banner = panel.findViewById(R.id.ad_banner_view_id);
        assertTrue(asked.get(0), asked.get(0).contains("ad_from=photo_setting"));
        assertTrue(banner.isShown());
        assertEquals("Studio lights", ((TextView) banner.findViewById(R.id.ad_title)).getText().toString());
        SimpleDraweeView thumb = banner.findViewById(R.id.ad_thumbnail);
        until(() -> thumb.getHierarchy().hasImage());
        assertTrue(thumb.isShown());
        Bitmap shown = GalleryBannerAdHelperBootTest.bitmap(thumb.getHierarchy().getTopLevelDrawable());
        assertEquals(64, shown.getWidth());
        assertEquals(40, shown.getHeight());
        assertEquals("/pic/lights.png", asked.get(1));

        shadowOf(app).clearNextStartedActivities();
        CameraPageBoot.tap(camera, banner);
        Intent opened = shadowOf(camera).getNextStartedActivity();
        assertEquals(Uri.parse(LINK), opened.getData());
        assertEquals(LoadPageActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
    }
}
