package com.garreza.plus.mc.preview.panel.module.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.garreza.plus.R;
import com.garreza.plus.effect.EffectSubCore;
import com.garreza.plus.mc.preview.panel.listener.EffectListener;
import com.garreza.plus.mc.preview.panel.listener.PanelActionListener;
import com.garreza.plus.mc.preview.panel.module.beauty.BeautyPanel;
import com.garreza.plus.mc.preview.panel.module.pure.PureFilterFragment;
import com.garreza.plus.start.AppBoot;
import com.garreza.plus.basisplatform.appsetting.LoginDialog;
import com.garreza.plus.mc.preview.panel.module.effect.lock.EffectLock;
import com.garreza.plus.mc.preview.panel.module.effect.lock.EffectUnlockDialog;
import com.lemon.dataprovider.EffectLockInfo;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.LockParam;
import com.lemon.dataprovider.effect.EffectFactory;
import com.lemon.dataprovider.reqeuest.LocalEffectInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera page's effect panel (job P1): the tabs under the preview open the beauty panel, switch
 * to the filter panel, and Back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectPanelManagerTest {

    private final List<String> events = new ArrayList<>();
    private FragmentActivity activity;
    private View root;
    private EffectPanelManager manager;

    private final EffectListener effects = new EffectListener() {
        @Override public void onEffectApplied(IEffectInfo info) { events.add("applied " + info.getResourceId()); }
        @Override public void onProgressChanged(int level) { events.add("level " + level); }
        @Override public void onEffectStatusChanged(int type, long range) { events.add("status " + type); }
        @Override public void onResourceSelected(long tick, int id) { events.add("selected " + tick); }
        @Override public void onLoadingChanged(boolean isEnable) { events.add("loading " + isEnable); }
        @Override public void onCurrentEffectChanged(IEffectInfo info) { events.add("current"); }
    };

    private final PanelActionListener actions = new PanelActionListener() {
        @Override public void onPanelShown() { events.add("shown"); }
        @Override public void onPanelHidden() { events.add("hidden"); }
        @Override public void onFilterChanged(EffectPanel.EffectType type, boolean fromIndicator) {
            events.add("type " + type + " " + fromIndicator);
        }
        @Override public void onPanelReset() { events.add("reset"); }
    };

    @Before
    public void setUp() throws Exception {
        AppBoot.boot("com.garreza.plus.data.FuApplication");
        // The effect module's init, which the app's init thread runs once its folders are made.
        EffectSubCore.Companion.createInstance().init();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        root = LayoutInflater.from(activity).inflate(R.layout.frag_camera_main, null);
        activity.setContentView(root);
        manager = new EffectPanelManager();
        manager.attach(activity, root, activity.getSupportFragmentManager());
    }

    private void tap(int id) {
        ((EffectButtonView) root.findViewById(id)).button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsOpenAndSwitchPanelsAndBackClosesThem() {
        manager.bindPanel(effects, actions);

        tap(R.id.btn_beauty);
        assertTrue(manager.isFilterBusy());
        assertEquals(EffectPanel.EffectType.BeautyType, manager.getCurrentType());
        Fragment beauty = activity.getSupportFragmentManager().findFragmentById(R.id.beauty_container);
        assertTrue(beauty instanceof BeautyPanel);
        assertTrue(events.contains("shown"));

        tap(R.id.btn_filter);
        assertEquals(EffectPanel.EffectType.PureFilterType, manager.getCurrentType());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.filter_container)
                instanceof PureFilterFragment);

        events.clear();
        assertTrue(manager.isFilterAvailable());
        assertFalse(manager.isFilterBusy());
        assertEquals(null, manager.getCurrentType());
        assertEquals("[type PureFilterType false, hidden]", events.toString());
        // A second Back finds nothing open and is not consumed.
        assertFalse(manager.isFilterAvailable());
    }

    private static void selectLocked(long id, final String lockJson) {
        EffectFactory.getInstance().putEffectInfo(new LocalEffectInfo(id, "zip", "look" + id, 1, 15, "") {
            @Override
            public EffectLockInfo getLockParam() {
                return LockParam.parse("https://icons.example/&?" + lockJson);
            }
        });
        EffectLock.clear();
        EffectLock.onEffectSelected(id);
    }

    @Test
    public void aLockedLookAsksToBeUnlockedByShareBeforeTheShot() {
        manager.bindPanel(effects, actions);
        selectLocked(9301L, "{\"is_locked\":true,\"type\":1,\"popup_icon\":\"a.png\"}");

        assertTrue(manager.handleUnlock());
        shadowOf(Looper.getMainLooper()).idle();

        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("unlock");
        assertTrue(dialog instanceof EffectUnlockDialog);
        assertEquals(9301L, dialog.getArguments().getLong("id"));
        assertEquals("https://icons.example/a.png", dialog.getArguments().getString("icon"));
    }

    @Test
    public void aLoginLockShowsTheLoginDialogWhileLoggedOutAndNothingLockedPasses() {
        manager.bindPanel(effects, actions);
        EffectLock.clear();
        assertFalse(manager.handleUnlock());

        selectLocked(9302L, "{\"is_locked\":true,\"type\":2}");
        assertTrue(manager.handleUnlock());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("unlock"));
    }
}
