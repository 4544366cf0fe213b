package com.bytedance.mira.host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.bytedance.frameworks.plugin.HostContext;
import com.bytedance.frameworks.plugin.hook.InstrumentationHook;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;
import com.bytedance.mira.MiraConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MiraManagerTest {

    @After
    public void tearDown() {
        MiraManager.getInstance().setInited(false);
        MiraManager.getInstance().setStarted(false);
    }

    @Test
    public void initRunsOnceAndADisabledConfigStartsNoHooks() {
        MiraManager mira = MiraManager.getInstance();
        Application app = RuntimeEnvironment.getApplication();
        try {
            mira.init(null, null);
            fail("a null context must be refused");
        } catch (IllegalArgumentException expected) {
        }

        mira.init(app, null);
        MiraConfig defaults = mira.getConfig();
        assertNotNull(defaults);
        assertFalse(defaults.isEnable());
        assertSame(app, HostContext.getAppContext());
        mira.init(app, new MiraConfig.Builder().setEnable(true).build());
        assertSame(defaults, mira.getConfig());

        // disabled: startHooks returns without marking itself started
        mira.startHooks();
        assertFalse(InstrumentationHook.isInstalled());

        mira.setInited(false);
        mira.init(app, new MiraConfig.Builder().setEnable(true).setHostPackage(app.getPackageName()).build());
        mira.startHooks();
        assertTrue(InstrumentationHook.isInstalled());
        // nothing is installed in this build, so the settings page sees no plug-in
        assertFalse(PluginPackageManager.isPluginInstalled("com.garreza.plus.miraplugin"));
    }
}
