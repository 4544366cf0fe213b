/*
 * Tests the broadcast side of the plug-in framework. setUp registers an active plug-in and an
 * installed standalone one with PluginManager, and tearDown removes both. The first test passes
 * intents through the IntentHooks hooks and checks which target packages are rewritten to the
 * host's. The second registers a standalone plug-in's receivers through ReceiverManager and looks
 * them up by action. The third checks that redirectActivity swaps a receiver whose class cannot be
 * loaded for DefaultReceiver.
 */
package com.bytedance.frameworks.plugin.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

import com.bytedance.frameworks.plugin.AppContextHolder;
import com.bytedance.frameworks.plugin.attribute.PluginAttribute;
import com.bytedance.frameworks.plugin.proxy.MethodHandler;
import com.bytedance.frameworks.plugin.resolver.PluginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PluginBroadcastTest {
    private static final String ACTIVE = "com.example.plugin.active";
    private static final String IDLE_STANDALONE = "com.example.plugin.idle";

    /**
     * A receiver class that exists on the test class path, so it can be loaded by name and then
     * found among the registered receivers.
     */
    public static class PluginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    private Application app;

    /**
     * Sets only the package name, life cycle and standalone flag, which are the fields these tests
     * depend on.
     */
    private static PluginAttribute plugin(String name, PluginAttribute.LifeCycle lifeCycle, boolean standalone) {
        PluginAttribute attribute = new PluginAttribute();
        attribute.mPackageName = name;
        attribute.mLifeCycle = lifeCycle;
        attribute.mStandalone2 = standalone;
        return attribute;
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        PluginManager.getInstance().putAttribute(plugin(ACTIVE, PluginAttribute.LifeCycle.ACTIVED, false));
        PluginManager.getInstance().putAttribute(plugin(IDLE_STANDALONE, PluginAttribute.LifeCycle.INSTALLED, true));
    }

    @After
    public void tearDown() {
        PluginManager.getInstance().removeAttribute(ACTIVE);
        PluginManager.getInstance().removeAttribute(IDLE_STANDALONE);
    }

    @Test
    public void broadcastsToAPluginAreRetargetedToTheHostUnlessStandaloneAndInactive() throws Exception {
        MethodHandler hook = IntentHooks.createBroadcastHook();

        Intent toActive = new Intent("ping").setPackage(ACTIVE);
        // The intent can sit at any argument position: here it follows a String, and in the next
        // calls it comes first.
        hook.beforeCall(null, null, new Object[]{"caller", toActive});
        // An intent aimed at an active plug-in is retargeted to the host package.
        assertEquals(app.getPackageName(), toActive.getPackage());

        Intent toIdle = new Intent("ping").setPackage(IDLE_STANDALONE);
        hook.beforeCall(null, null, new Object[]{toIdle});
        // A standalone plug-in that is only installed keeps its own package.
        assertEquals(IDLE_STANDALONE, toIdle.getPackage());

        Intent androidOnly = new Intent("ping").setPackage(ACTIVE).putExtra(IntentHooks.START_ONLY_FOR_ANDROID_KEY, true);
        hook.beforeCall(null, null, new Object[]{androidOnly});
        // With START_ONLY_FOR_ANDROID_KEY set, even an active plug-in's package is left as it is.
        assertEquals(ACTIVE, androidOnly.getPackage());

        // the package-name hook rewrites only the first String argument
        Object[] args = {7, ACTIVE, ACTIVE};
        // The leading int is passed over, so index 1 changes and index 2 does not.
        IntentHooks.createPackageNameHook().beforeCall(null, null, args);
        assertEquals(app.getPackageName(), args[1]);
        assertEquals(ACTIVE, args[2]);
    }

    @Test
    public void standalonePluginReceiversAreRegisteredForEveryFilter() {
        IntentFilter first = new IntentFilter("a.first");
        IntentFilter second = new IntentFilter("a.second");
        ReceiverInfo info = new ReceiverInfo(PluginReceiver.class.getName(), new ArrayList<>(java.util.Arrays.asList(first, second)));
        ReceiverInfo missing = new ReceiverInfo("com.example.NoSuchReceiver", new ArrayList<>(Collections.singletonList(first)));

        // missing comes first and names a class that does not exist; the counts below show it is
        // skipped without stopping the later receiver from being registered.
        ReceiverManager.registerReceivers(IDLE_STANDALONE, getClass().getClassLoader(), java.util.Arrays.asList(missing, info));

        // One receiver per action shows a single registration for each filter of the same receiver
        // info.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("a.first")).size());
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("a.second")).size());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("a.first")).get(0) instanceof PluginReceiver);
    }

    /** What the framework hands redirectActivity: a record with "info" and "intent" fields. */
    static class ReceiverRecord {
        ActivityInfo info = new ActivityInfo();
        Intent intent = new Intent();
    }

    @Test
    public void aReceiverWhoseClassIsMissingIsRedirectedToTheDefaultReceiver() {
        ReceiverRecord gone = new ReceiverRecord();
        gone.info.name = "com.example.plugin.GoneReceiver";
        gone.intent.setComponent(new ComponentName(ACTIVE, gone.info.name));
        // GoneReceiver cannot be loaded, so both the info name and the intent's component class
        // become DefaultReceiver, while the component's package stays ACTIVE.
        ReceiverManager.redirectActivity(gone);
        assertEquals(DefaultReceiver.class.getName(), gone.info.name);
        assertEquals(new ComponentName(ACTIVE, DefaultReceiver.class.getName()), gone.intent.getComponent());

        ReceiverRecord present = new ReceiverRecord();
        present.info.name = PluginReceiver.class.getName();
        ReceiverManager.redirectActivity(present);
        assertEquals(PluginReceiver.class.getName(), present.info.name);
        // A loadable receiver is left alone, and its null component is not filled in.
        assertNull(present.intent.getComponent());
        assertFalse(DefaultReceiver.class.getName().equals(present.info.name));
    }
}
