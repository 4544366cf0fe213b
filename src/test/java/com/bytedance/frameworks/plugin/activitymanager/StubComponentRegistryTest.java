/*
 * Exercises StubComponentRegistry, which pairs plug-in activities with host stub activities within
 * one process. The first test fills stubActivities by hand and checks findStubActivity. It gives
 * each plug-in activity a free stub with its launch mode and returns the same stub when asked
 * again. It returns null once every matching stub is taken or the name is empty. The second test
 * checks which plug-ins canRunInProcess accepts before and after an activity is recorded, and
 * again after reset.
 */
package com.bytedance.frameworks.plugin.activitymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;

import com.bytedance.frameworks.plugin.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StubComponentRegistryTest {
    /**
     * Stub names are this prefix plus a number; the single-top stub is built by replacing Standard
     * in it.
     */
    private static final String STUB = "com.bytedance.frameworks.plugin.stub.p3.StubStandardActivity";

    @Before
    public void setUp() {
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
    }

    private static ActivityInfo activity(String pkg, String name, String process, int launchMode) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = name;
        info.processName = process;
        info.launchMode = launchMode;
        return info;
    }

    @Test
    public void pluginActivitiesTakeAFreeStubOfTheirLaunchModeAndKeepIt() {
        String process = "com.host:plugin3";
        StubComponentRegistry registry = new StubComponentRegistry(process);
        // For the process com.host:plugin3 the tag is p3, and the process is not marked as a stub
        // process.
        assertEquals("p3", registry.processTag);
        assertFalse(registry.isStubProcess);
        ActivityInfo first = activity("com.host", STUB + "1", process, ActivityInfo.LAUNCH_MULTIPLE);
        ActivityInfo second = activity("com.host", STUB + "2", process, ActivityInfo.LAUNCH_MULTIPLE);
        ActivityInfo singleTop = activity("com.host", STUB.replace("Standard", "SingleTop") + "1", process, ActivityInfo.LAUNCH_SINGLE_TOP);
        for (ActivityInfo stub : new ActivityInfo[]{first, second, singleTop}) {
            registry.stubActivities.put(stub.name, stub);
        }

        ActivityInfo a = activity("com.example.plugin", "com.example.plugin.A", "com.example.plugin", ActivityInfo.LAUNCH_MULTIPLE);
        ActivityInfo b = activity("com.example.plugin", "com.example.plugin.B", "com.example.plugin", ActivityInfo.LAUNCH_MULTIPLE);
        ActivityInfo c = activity("com.example.plugin", "com.example.plugin.C", "com.example.plugin", ActivityInfo.LAUNCH_MULTIPLE);
        ActivityInfo top = activity("com.example.plugin", "com.example.plugin.Top", "com.example.plugin", ActivityInfo.LAUNCH_SINGLE_TOP);

        assertSame(first, registry.findStubActivity(a));
        assertSame(second, registry.findStubActivity(b));
        // Asking again for A gives back first rather than a new stub, so a stub stays bound to the
        // activity that took it.
        assertSame(first, registry.findStubActivity(a));
        assertSame(singleTop, registry.findStubActivity(top));
        // every standard stub is taken by another activity
        assertNull(registry.findStubActivity(c));
        assertTrue(registry.containsActivity(b));
        // An activity with an empty name gets no stub.
        assertNull(registry.findStubActivity(activity("com.example.plugin", "", "x", 0)));
    }

    @Test
    public void aProcessAcceptsItsOwnPluginOrWhatTheCheckerAllows() {
        StubComponentRegistry registry = new StubComponentRegistry("com.host:plugin1");
        final String[] asked = new String[1];
        // Refuses every pairing but records the list it was given, so the test can see which
        // process names were compared.
        PluginActivityManagerProvider.ProcessChecker refuseAll = new PluginActivityManagerProvider.ProcessChecker() {
            @Override
            public boolean areProcessesCompatible(List<String> processNames) {
                asked[0] = processNames.toString();
                return false;
            }

            @Override
            public boolean isProcessCompatible(String stubProcessName, String pluginProcessName) {
                return false;
            }
        };
        ActivityInfo a = activity("com.example.one", "com.example.one.A", "com.example.one", 0);
        // an unused plug-in process that is not the host's own accepts anything
        assertTrue(registry.canRunInProcess(a, refuseAll));
        registry.recordActivity(activity("com.host", STUB + "1", "com.host:plugin1", 0), a);

        assertTrue(registry.canRunInProcess(a, refuseAll));
        ActivityInfo other = activity("com.example.two", "com.example.two.B", "com.example.two", 0);
        assertFalse(registry.canRunInProcess(other, refuseAll));
        // The checker received the new plug-in's process first and the recorded plug-in's process
        // second.
        assertEquals("[com.example.two, com.example.one]", asked[0]);
        // With no checker, a second plug-in is refused as well.
        assertFalse(registry.canRunInProcess(other, null));

        registry.reset();
        // After reset the recorded activity is forgotten, so the process accepts a different
        // plug-in again.
        assertTrue(registry.canRunInProcess(other, refuseAll));
    }
}
