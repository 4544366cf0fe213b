package com.garreza.plus.mc.preview.panel.module.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.garreza.plus.mainpage.CameraPageBoot.until;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.garreza.plus.R;
import com.garreza.plus.mainpage.MainActivity;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.ss.android.medialib.presenter.MediaRecordPresenter;
import com.garreza.plus.mc.preview.panel.module.beauty.BeautyPanel;
import com.garreza.plus.mc.preview.panel.module.beauty.BeautyPanelLayout;
import com.garreza.plus.mc.preview.panel.module.pure.PureFilterFragment;
import com.garreza.plus.start.AppBoot;
import com.garreza.sweet.common.filter.KeyValueStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The camera page's effect panels, reached as a user does: the app starts, the
 * launcher goes to the home menu, Camera is tapped; then the tabs under the preview are tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectPanelManagerBootTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity camera;
    private View page;

    @Before
    public void setUp() throws Exception {
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;

        camera = CameraPageBoot.open(asked).get();
        CameraPageBoot.settle(camera);
        page = camera.findViewById(R.id.btn_beauty).getRootView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        tap(page.findViewById(id));
    }

    /** A finger's tap at the view's centre, through the window. */
    private void tap(View view) {
        drag(view, 0.5f, 0.5f);
    }

    /** A finger put down on the view at a fraction of its width and lifted at another. */
    private void drag(View view, float from, float to) {
        CameraPageBoot.swipe(camera, view, from, to);
    }

    /** A finger put down on (or lifted from) the view's centre, through the window. */
    private void touch(View view, int action) {
        idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        camera.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        idle();
    }

    private boolean back() {
        boolean used = camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        return used;
    }

    /** The fragment the page shows in a container, in whichever fragment manager holds it. */
    private Fragment panelIn(int container) {
        return find(camera.getSupportFragmentManager(), container);
    }

    private static Fragment find(FragmentManager fm, int container) {
        Fragment found = fm.findFragmentById(container);
        for (int i = 0; found == null && i < fm.getFragments().size(); i++) {
            found = find(fm.getFragments().get(i).getChildFragmentManager(), container);
        }
        return found;
    }

    /** Whether a finger can reach the view: shown on screen, with a size. */
    private static boolean onScreen(View view) {
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    @Test
    public void tabsOpenAndSwitchPanelsAndBackClosesThem() throws Exception {
        tap(R.id.btn_beauty);
        assertTrue(panelIn(R.id.beauty_container) instanceof BeautyPanel);
        View beauty = panelIn(R.id.beauty_container).getView();
        assertTrue(onScreen(beauty.findViewById(R.id.pl_panel)));
        // While a panel is open the tabs are hidden: its fold button closes it, then another tab opens.
        assertFalse(page.findViewById(R.id.btn_filter).isShown());
        tap(beauty.findViewById(R.id.btn_panel_down));
        tap(R.id.btn_filter);
        assertTrue(panelIn(R.id.filter_container) instanceof PureFilterFragment);
        // The filter list shows on screen (not inside the folded beauty panel), and a row tap applies its filter.
        final RecyclerView list = panelIn(R.id.filter_container).getView().findViewById(R.id.recyclerview_choose_filter);
        assertTrue(onScreen(list));
        assertFalse(beauty.isShown());
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        final TextView applied = page.findViewById(R.id.tv_choose_filter_filter_name);
        tap(row(list, "Natural"));
        until(() -> applied.getText().toString().startsWith("Natural"));

        assertTrue(back());
        assertFalse(list.isShown());
        assertTrue(page.findViewById(R.id.btn_filter).isShown());
        tap(R.id.btn_style);
        assertTrue(onScreen(panelIn(R.id.style_container).getView().findViewById(R.id.rv_style)));
    }

    /** The row of a panel's list that shows the given name, the list swiped along by a finger until it shows. */
    private View row(RecyclerView list, String name) {
        StringBuilder seen = new StringBuilder();
        for (int swipe = 0; swipe < 10; swipe++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.tv_display_name);
                text = text != null ? text : list.getChildAt(i).findViewById(R.id.tv_filter_item_name);
                if (text != null && name.contentEquals(text.getText())) {
                    return list.getChildAt(i).findViewById(R.id.rl_filter_item_content);
                }
                seen.append(text == null ? "?" : text.getText()).append(',');
            }
            drag(list, 0.9f, 0.1f);
        }
        throw new AssertionError("no item " + name + " in " + seen);
    }

    @Test
    public void theBundledStyleListsOfflineAndATapAppliesIt() throws Exception {
        tap(R.id.btn_style);
        final RecyclerView list = panelIn(R.id.style_container).getView().findViewById(R.id.rv_style);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        tap(row(list, "Charisma"));
        final TextView applied = page.findViewById(R.id.tv_choose_filter_filter_name);
        until(() -> applied.getText().toString().startsWith("Charisma"));
        // The renderer draws the style's bundled pack, unpacked from the app's assets (into the files
        // folder of the first test this process ran: the loader keeps that path in a static).
        final MediaRecordPresenter renderer = renderer();
        until(() -> (renderer.getComposerNodePaths() + renderer.getStickerPath()).contains("500001_6_d"));
        String drawn = renderer.getStickerPath() + ";" + renderer.getComposerNodePaths();
        String pack = drawn.substring(0, drawn.indexOf("500001_6_d") + "500001_6_d".length());
        assertTrue(new java.io.File(pack.substring(pack.lastIndexOf(';') + 1), "config.json").exists());
    }

    /** The renderer's composer node (its path) that holds the given pack. */
    private static String node(MediaRecordPresenter renderer, String pack) {
        for (String n : renderer.getComposerNodePaths().split(";")) {
            if (n.contains(pack)) {
                return n.split(":")[0];
            }
        }
        return null;
    }

    @Test
    public void theBundledFilterListsOfflineAndItsStrengthReachesTheRenderer() throws Exception {
        tap(R.id.btn_filter);
        final View panel = panelIn(R.id.filter_container).getView();
        final RecyclerView list = panel.findViewById(R.id.recyclerview_choose_filter);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        until(() -> panel.findViewById(R.id.tv_net_retry).getVisibility() != View.VISIBLE);
        tap(row(list, "Natural"));
        final MediaRecordPresenter renderer = renderer();
        until(() -> node(renderer, "10026") != null);
        final String filter = node(renderer, "10026");
        int before = KeyValueStore.getInstance().get("10026", 5);
        drag(panel.findViewById(R.id.lv_face_model_adjustor_bar), 0.6f, 0.3f);
        final int level = KeyValueStore.getInstance().get("10026", 5);
        assertTrue(level != before);
        until(() -> renderer.getComposerNodeValue(filter, "Internal_Filter") == level / 100f);
    }

    @Test
    public void twoBeautySlidersReachTheRenderer() throws Exception {
        tap(R.id.btn_beauty);
        final View panel = panelIn(R.id.beauty_container).getView();
        final RecyclerView list = ((BeautyPanelLayout) panel.findViewById(R.id.pl_panel)).getBeautyRv();
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // A second passes: the panel's opening animation ends and a first open selects the face group.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        final MediaRecordPresenter renderer = renderer();
        final View bar = panel.findViewById(R.id.lv_face_model_adjustor_bar);
        // name, pack, type, the renderer's tag, where the finger taps the slider
        Object[][] items = {{"Smooth", "81001", 3, "smooth", 0.2f}, {"Whiten", "8000222", 18, "whitenIntensity", 0.9f}};
        for (final Object[] item : items) {
            final int before = KeyValueStore.getInstance().get((String) item[1], (int) item[2]);
            tap(row(list, (String) item[0]));
            // Once the panel has selected the item, the finger's tap sets its strength.
            until(() -> {
                drag(bar, (float) item[4], (float) item[4]);
                return KeyValueStore.getInstance().get((String) item[1], (int) item[2]) != before;
            });
            final int level = KeyValueStore.getInstance().get((String) item[1], (int) item[2]);
            until(() -> renderer.getComposerNodeValue(node(renderer, (String) item[1]), (String) item[3]) == level / 100f);
        }
    }

    @Test
    public void holdingCompareShowsTheOriginal() throws Exception {
        tap(R.id.btn_beauty);
        // The panel's opening animation ends.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        final MediaRecordPresenter renderer = renderer();
        View compare = panelIn(R.id.beauty_container).getView().findViewById(R.id.btn_compare);
        assertTrue(renderer.isEffectEnabled());
        touch(compare, MotionEvent.ACTION_DOWN);
        until(() -> !renderer.isEffectEnabled());
        touch(compare, MotionEvent.ACTION_UP);
        until(renderer::isEffectEnabled);
    }

    /** The renderer the camera page draws with (the media SDK's presenter), found in the page's objects. */
    private MediaRecordPresenter renderer() throws Exception {
        java.util.ArrayDeque<Object> todo = new java.util.ArrayDeque<>(camera.getSupportFragmentManager().getFragments());
        java.util.Set<Object> seen = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        while (!todo.isEmpty() && seen.size() < 50000) {
            Object o = todo.poll();
            if (o instanceof MediaRecordPresenter) {
                return (MediaRecordPresenter) o;
            }
            if (!seen.add(o)) {
                continue;
            }
            for (Class<?> c = o.getClass(); c != null && c.getName().startsWith("com."); c = c.getSuperclass()) {
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    if (f.getType().isPrimitive() || java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    f.setAccessible(true);
                    Object v = f.get(o);
                    if (v != null && v.getClass().getName().startsWith("com.")) {
                        todo.add(v);
                    }
                }
            }
        }
        throw new AssertionError("no renderer");
    }
}
