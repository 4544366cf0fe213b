package com.garreza.plus.mc.preview.panel.module.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.garreza.plus.mainpage.CameraPageBoot.until;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.basisplatform.appsetting.LoginDialog;
import com.garreza.plus.decorate.PictureDecorateFragment;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.mainpage.MainActivity;
import com.garreza.plus.mc.preview.panel.module.base.filter.DefaultItemProvider;
import com.garreza.plus.mc.preview.panel.module.beauty.BeautyPanelLayout;
import com.garreza.plus.mc.preview.panel.module.effect.lock.EffectLock;
import com.garreza.plus.mc.preview.panel.module.effect.lock.EffectUnlockDialog;
import com.garreza.plus.start.AppBoot;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import q.rorbin.badgeview.QBadgeView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The effect panels against servers on this machine: the device registers, the camera page (reached from
 * the home menu) syncs the effect lists from the effect host, a tapped item downloads its pack
 * from there, the pose panel lists the served poses, a tapped pose shows its outline over the
 * preview and a locked look asks to be unlocked.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectSyncBootTest {

    private final Application app = RuntimeEnvironment.getApplication();
    // One server for the class: the app's lists, kept across its tests, name its address.
    private static final List<String> asked = new CopyOnWriteArrayList<>();
    private static HttpServer server;
    private static String host;
    private MainActivity camera;
    private View page;

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = serveEffects();
        }
        String[] allowed = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        camera = CameraPageBoot.open(allowed).get();
        CameraPageBoot.settle(camera);
        page = camera.findViewById(R.id.btn_beauty).getRootView();
    }

    @AfterClass
    public static void stopServer() {
        AppBoot.stop(server);
    }

    /** The device register and the effect host on one server of this machine. */
    public static HttpServer serveEffects() throws java.io.IOException {
        HttpServer server = AppBoot.serve("register", "effect");
        server.createContext("/", EffectSyncBootTest::serve);
        host = AppBoot.url(server);
        return server;
    }

    /** The effect server (beside AppBoot's device register): effect lists and their files. */
    private static void serve(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        asked.add(path);
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] answer;
            if (path.equals("/effect/api/v3/effects/check")) {
                answer = new JSONObject().put("version", "1").toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/effect/api/v3/effects")) {
                answer = panel(query.replaceAll(".*panel=([a-z]+).*", "$1")).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/res/") && path.endsWith(".zip")) {
                answer = pack(path.substring(5, path.length() - 4));
            } else {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.sendResponseHeaders(200, answer.length);
            out.write(answer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A served effect: its pack and icon on this server, its kind and lock in extra. */
    private static JSONObject effect(long id, String name, int detailType, String lock) throws Exception {
        JSONObject extra = new JSONObject(lock == null ? "{}" : lock).put("detail_type", detailType)
                .put("icon_selected", name + "_s.png").put("report_name", name);
        return new JSONObject().put("resourceId", String.valueOf(id)).put("name", name)
                .put("publishTime", System.currentTimeMillis() / 1000).put("extra", extra.toString())
                .put("fileUrl", new JSONObject().put("urlList", new JSONArray().put(host + "/res/" + id + ".zip")))
                .put("iconUrl", new JSONObject().put("urlList", new JSONArray().put(host + "/res/" + name + ".png")));
    }

    private static JSONObject panel(String panel) throws Exception {
        JSONArray categories = new JSONArray();
        if (panel.equals("filter")) {
            categories.put(new JSONObject().put("id", "1").put("name", "Filters").put("key", "filter")
                    .put("totalEffects", new JSONArray().put(effect(70001, "Dawn", 5, null)).put(effect(70002, "Dusk", 5, null))));
        } else if (panel.equals("makeup")) {
            categories.put(new JSONObject().put("id", "22").put("name", "Lipstick").put("key", "lipstick")
                    .put("totalEffects", new JSONArray().put(effect(60001, "Rose", 6, null)).put(effect(60002, "Coral", 6, null))));
        } else if (panel.equals("default")) {
            categories.put(new JSONObject().put("id", "31").put("name", "Looks").put("key", "looks")
                    .put("totalEffects", new JSONArray()
                            .put(effect(50101, "Shared", 15, "{\"is_locked\":true,\"type\":1,\"popup_icon\":\"lock.png\"}"))
                            .put(effect(50102, "Member", 15, "{\"is_locked\":true,\"type\":2}"))
                            .put(effect(50103, "Plain", 15, null))
                            .put(effect(50104, "Promo", 15, null).put("sdkExtra", new JSONObject().put("params", new JSONObject()
                                    .put("businessSticker", 1).put("businessDeeplink", "sweetcam://web/page?url=" + java.net.URLEncoder.encode(host + "/promo.html", "UTF-8")).put("businessResourcesPath", "/tip.png")).toString()))));
        } else if (panel.equals("pose")) {
            categories.put(new JSONObject().put("id", "41").put("name", "Poses").put("key", "pose")
                    .put("totalEffects", new JSONArray().put(pose(effect(90001, "Lean", 0, null))).put(pose(effect(90002, "Jump", 0, null)))));
        }
        return new JSONObject().put("panel", panel).put("version", "1")
                .put("urlPrefix", new JSONArray().put(host + "/res/")).put("categoryResponseList", categories);
    }

    /** A pose: its pack's pictures named in the sdk extra. */
    private static JSONObject pose(JSONObject effect) throws Exception {
        return effect.put("sdkExtra", new JSONObject().put("align", "left").put("thumbnail", "thumb.png")
                .put("posturepathwith11", "p11.png").put("posturepathwith916", "p916.png").put("posturepathwith34", "p34.png").toString());
    }

    /** An effect pack as the loader unpacks it: config.json and the named folder (a pose's: its pictures). */
    private static byte[] pack(String id) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String picture : id.startsWith("9") ? new String[] {"thumb", "p11", "p916", "p34"} : new String[0]) {
                zip.putNextEntry(new ZipEntry(picture + ".png"));
                // each outline as tall for its width as its name says (the others 9:16)
                ImageIO.write(new BufferedImage(9, picture.equals("p34") ? 12 : 16, BufferedImage.TYPE_INT_RGB), "png", zip);
            }
            if (id.equals("50104")) {
                // a commercial tip's banner, wider than tall
                zip.putNextEntry(new ZipEntry("tip.png"));
                ImageIO.write(new BufferedImage(300, 60, BufferedImage.TYPE_INT_RGB), "png", zip);
            }
            zip.putNextEntry(new ZipEntry("config.json"));
            zip.write(("{\"id\": " + id + ", \"name\": \"p" + id + "\", \"effect\": {\"Link\": [{\"type\": \"Filter\", \"path\": \"p" + id + "/\"}]}}")
                    .getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("p" + id + "/param.txt"));
            zip.write(id.getBytes(StandardCharsets.UTF_8));
            if (id.startsWith("7")) {
                // a filter's colour lookup table (8 x 8 tiles of 64 x 64 colours): each colour to its negative
                BufferedImage lut = new BufferedImage(512, 512, BufferedImage.TYPE_INT_RGB);
                for (int i = 0; i < 512 * 512; i++) {
                    int x = i % 512, y = i / 512;
                    lut.setRGB(x, y, 0xffffff - ((x % 64) * 255 / 63 << 16 | (y % 64) * 255 / 63 << 8 | (y / 64 * 8 + x / 64) * 255 / 63));
                }
                zip.putNextEntry(new ZipEntry("p" + id + "/filter.png"));
                ImageIO.write(lut, "png", zip);
            }
        }
        return bytes.toByteArray();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        tap(page.findViewById(id));
    }

    /**
     * A pressed Back key (down and up), as the device delivers it, a user's second after what came
     * before: the camera page drops a key pressed within 500 ms of the last (ClickThrottle).
     */
    private void back() {
        CameraPageBoot.idle(1);
        camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** A finger's tap at the view's centre, through the window. */
    private void tap(View view) {
        drag(view, 0.5f, 0.5f);
    }

    /** A finger put down on the view at a fraction of its width and lifted at another. */
    private void drag(View view, float from, float to) {
        CameraPageBoot.swipe(camera, view, from, to);
    }

    /** The row of a list whose name view shows the given text, the list swiped along (and back) by a finger till it shows, or null. */
    private View row(RecyclerView list, int nameId, String name) {
        for (int swipe = 0; list.isShown() && swipe < 8; swipe++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(nameId);
                if (text != null && name.contentEquals(text.getText())) {
                    return list.getChildAt(i);
                }
            }
            drag(list, swipe < 4 ? 0.9f : 0.1f, swipe < 4 ? 0.1f : 0.9f);
        }
        return null;
    }

    private static QBadgeView badgeIn(View view) {
        if (view instanceof QBadgeView) {
            return (QBadgeView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            QBadgeView found = badgeIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theListsSyncATappedFilterDownloadsItsPackANewLipstickShowsItsBadgeTillTappedAndThePosesList() throws Exception {
        tap(R.id.btn_filter);
        final RecyclerView filters = page.findViewById(R.id.recyclerview_choose_filter);
        until(() -> row(filters, R.id.tv_display_name, "Dawn") != null);
        assertFalse(asked.contains("/res/70001.zip"));
        tap(row(filters, R.id.tv_display_name, "Dawn").findViewById(R.id.rl_filter_item_content));
        final File pack = new File(app.getFilesDir(), "effect_ve/70001/config.json");
        until(pack::exists);
        assertTrue(asked.contains("/res/70001.zip"));
        tap(row(filters, R.id.tv_display_name, "Dusk").findViewById(R.id.rl_filter_item_content));
        until(new File(app.getFilesDir(), "effect_ve/70002/config.json")::exists);

        // A swipe left on the preview moves to another downloaded filter, a swipe right back to Dusk.
        back();
        final TextView name = page.findViewById(R.id.tv_choose_filter_filter_name);
        final DefaultItemProvider selected = DefaultItemProvider.getInstance();
        until(() -> name.getText().toString().startsWith("Dusk") && selected.getSelectedId(5) == 70002L);
        drag(page.findViewById(R.id.rl_empty_background), 0.9f, 0.1f);
        until(() -> !name.getText().toString().startsWith("Dusk") && selected.getSelectedId(5) != 70002L);
        drag(page.findViewById(R.id.rl_empty_background), 0.1f, 0.9f);
        until(() -> name.getText().toString().startsWith("Dusk") && selected.getSelectedId(5) == 70002L);

        // The served lipsticks are new: the beauty panel's lipstick group carries a badge until tapped.
        tap(R.id.btn_beauty);
        TabLayout tabs = page.findViewById(R.id.tb_choose_type_bar);
        tap((View) tabs.getTabAt(1).getCustomView().getParent());
        final RecyclerView makeups = ((BeautyPanelLayout) page.findViewById(R.id.pl_panel)).getMakeupsRv();
        final String lipstick = app.getString(R.string.str_local_makeups_tipstick);
        until(() -> row(makeups, R.id.tv_filter_item_name, lipstick) != null);
        QBadgeView badge = badgeIn(row(makeups, R.id.tv_filter_item_name, lipstick));
        assertEquals(-1, badge.getBadgeNumber());
        tap(row(makeups, R.id.tv_filter_item_name, lipstick).findViewById(R.id.rl_filter_item_content));
        assertEquals(0, badge.getBadgeNumber());

        // The pose button lists the poses the effect server lists.
        back();
        tap(R.id.btn_pos);
        final View poses = page.findViewById(R.id.fl_panel);
        until(() -> shownList(poses) != null && shownList(poses).getAdapter().getItemCount() == 2);
        // A tap on a served pose (its pack downloaded) shows its outline over the preview.
        until(() -> asked.contains("/res/90001.zip"));
        // a pose is tapped once its row shows it ready: full alpha, no spinner, no retry (a pose not yet ready takes no tap)
        until(() -> shownList(poses).getChildAt(0).findViewById(R.id.iv_posture).getAlpha() == 1f
                && !shownList(poses).getChildAt(0).findViewById(R.id.iv_loading).isShown()
                && !shownList(poses).getChildAt(0).findViewById(R.id.iv_icon_refresh).isShown());
        tap(shownList(poses).getChildAt(0));
        final ImageView outline = page.findViewById(R.id.iv_outline);
        until(() -> outline.isShown() && outline.getWidth() > 0 && outline.getDrawable() != null);
        // The pose panel closed, the page takes taps again: the style tab opens its list.
        back();
        until(() -> page.findViewById(R.id.btn_style).isShown());
        tap(R.id.btn_style);
        until(() -> page.findViewById(R.id.rv_style) != null && page.findViewById(R.id.rv_style).isShown());
    }

    /** A tapped pose draws the outline picture made for the preview's ratio: as tall for its width as the outline's frame. */
    @Test
    public void aTappedPoseDrawsTheOutlineOfThePreviewsRatio() throws Exception {
        tap(R.id.btn_pos);
        final View poses = page.findViewById(R.id.fl_panel);
        until(() -> shownList(poses) != null && shownList(poses).getAdapter().getItemCount() == 2
                && shownList(poses).getChildAt(0).findViewById(R.id.iv_posture).getAlpha() == 1f
                && !shownList(poses).getChildAt(0).findViewById(R.id.iv_loading).isShown()
                && !shownList(poses).getChildAt(0).findViewById(R.id.iv_icon_refresh).isShown());
        tap(shownList(poses).getChildAt(0));
        final ImageView outline = page.findViewById(R.id.iv_outline);
        until(() -> outline.isShown() && outline.getWidth() > 0 && outline.getDrawable() != null);
        android.graphics.Bitmap drawn = ((android.graphics.drawable.BitmapDrawable) outline.getDrawable()).getBitmap();
        assertEquals((float) outline.getHeight() / outline.getWidth(), (float) drawn.getHeight() / drawn.getWidth(), 0.01f);
    }

    /** Picks a served look in the style panel, closes the panel with Back and taps the shutter. */
    private void shootWith(String look, long id) throws Exception {
        tap(R.id.btn_style);
        final RecyclerView looks = page.findViewById(R.id.rv_style);
        // a tap while the served list replaces the one shown is lost: tap till its pack is asked for
        until(() -> {
            View item = row(looks, R.id.tv_display_name, look);
            if (item != null) {
                tap(item.findViewById(R.id.rl_filter_item_content));
            }
            return asked.contains("/res/" + id + ".zip");
        });
        // the shutter asks EffectLock: wait till the list has recorded this look as the one chosen
        until(() -> EffectLock.isLocked() && EffectLock.getResourceId() == id);
        back();
        CameraPageBoot.idle(1);
        tap(R.id.btn_shutter);
        CameraPageBoot.idle(2);
    }

    /**
     * A look with a commercial tip, reached by a swipe on the preview after the looks panel
     * closed on the look before it, shows its tip above the preview, and a tap on it opens its link.
     * On a phone's screen (360 x 640 dp): the default 320 x 470 leaves a 4:3 preview 46 dp below it,
     * and the tip sits just above that bar, where the shutter row covers the preview.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void aLookSwipedToOnThePreviewShowsItsCommercialTip() throws Exception {
        tap(R.id.btn_style);
        final RecyclerView looks = page.findViewById(R.id.rv_style);
        for (String look : new String[] {"Promo", "Plain"}) {
            until(() -> {
                View item = row(looks, R.id.tv_display_name, look);
                if (item != null) {
                    tap(item.findViewById(R.id.rl_filter_item_content));
                }
                return DefaultItemProvider.getInstance().getSelectedId(15) == (look.equals("Plain") ? 50103L : 50104L);
            });
        }
        final View tip = page.findViewById(R.id.view_panel_business_tips);
        assertFalse(tip.isShown());
        back();
        drag(page.findViewById(R.id.rl_empty_background), 0.9f, 0.1f);
        until(() -> DefaultItemProvider.getInstance().getSelectedId(15) == 50104L && tip.isShown());
        // The tip stands clear of the shutter, and a finger's tap on it opens its link (a web page of this server).
        int[] at = new int[2], shutter = new int[2];
        tip.getLocationInWindow(at);
        page.findViewById(R.id.btn_shutter).getLocationInWindow(shutter);
        assertTrue(at[1] + tip.getHeight() <= shutter[1]);
        CameraPageBoot.tap(camera, tip);
        android.content.Intent web = startedByTheApp();
        assertEquals(com.garreza.plus.router.RouterUtils.WEB_JS_ACTIVITY, web.getAction());
        assertEquals(host + "/promo.html", web.getStringExtra("url"));
    }

    /**
     * The page the app last started from its own context (FuCore's: the first application this JVM
     * booted, so the start lands with the device thread of the test that booted it).
     */
    private static android.content.Intent startedByTheApp() {
        android.content.Context base = ((android.content.ContextWrapper) com.garreza.sweet.common.core.FuCore.getCore().getContext()).getBaseContext();
        android.app.ActivityThread thread = org.robolectric.util.ReflectionHelpers.getField(base, "mMainThread");
        return org.robolectric.util.ReflectionHelpers.callInstanceMethod(shadowOf(thread.getInstrumentation()), "getNextStartedActivity");
    }

    /** A finger's tap on a dialog's window at its top left corner. */
    private static void tapCorner(android.app.Dialog dialog) {
        float x = 5, y = 5;
        long t = SystemClock.uptimeMillis();
        dialog.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        dialog.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        CameraPageBoot.idle(1);
    }

    /**
     * A shot with a locked look brings up its unlock dialog (share or, logged out, sign-in)
     * instead of a photo; the looks stay locked until a share (QQ is on the device) unlocks one.
     */
    @Test
    public void lockedLooksStayLockedTillAShareUnlocksThem() throws Exception {
        shootWith("Shared", 50101);
        until(() -> shown(EffectUnlockDialog.class) != null);
        EffectUnlockDialog unlock = (EffectUnlockDialog) shown(EffectUnlockDialog.class);
        assertTrue(unlock.getDialog().isShowing());
        tapCorner(unlock.getDialog());
        assertEquals(null, shown(EffectUnlockDialog.class));
        shootWith("Member", 50102);
        until(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
        android.app.Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof LoginDialog && login.isShowing());
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(login.isShowing());
        assertTrue(EffectLock.isLocked());
        assertEquals(null, shown(PictureDecorateFragment.class));

        android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        shootWith("Shared", 50101);
        until(() -> shown(EffectUnlockDialog.class) != null);
        unlock = (EffectUnlockDialog) shown(EffectUnlockDialog.class);
        CameraPageBoot.tap(unlock.getDialog(), unlock.getView().findViewById(R.id.tv_share));
        RecyclerView targets = unlock.getView().findViewById(R.id.share_list);
        CameraPageBoot.tap(unlock.getDialog(), targets.getChildAt(2));
        // The third target is QQ: the share goes out through the app's QQ share page, and the look is unlocked.
        assertEquals(com.lm.components.share.qq.QQShareActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
        assertFalse(EffectLock.isLocked());
        tap(R.id.btn_shutter);
        until(() -> shown(PictureDecorateFragment.class) != null);
    }

    /** The page's fragment (nested ones too) of the given kind, or null. */
    private Fragment shown(Class<?> type) {
        java.util.ArrayDeque<Fragment> all = new java.util.ArrayDeque<>(camera.getSupportFragmentManager().getFragments());
        while (!all.isEmpty() && !type.isInstance(all.peek())) {
            all.addAll(all.poll().getChildFragmentManager().getFragments());
        }
        return all.peek();
    }

    /** The shown list under the given view, or null. */
    private static RecyclerView shownList(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = shownList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
