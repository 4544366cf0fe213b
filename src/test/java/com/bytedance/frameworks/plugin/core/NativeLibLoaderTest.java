package com.bytedance.frameworks.plugin.core;

import static org.junit.Assert.assertTrue;

import com.bytedance.frameworks.plugin.AppContextHolder;
import com.bytedance.frameworks.plugin.attribute.PluginAttribute;
import com.bytedance.frameworks.plugin.path.PluginPathUtils;
import com.bytedance.frameworks.plugin.resolver.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NativeLibLoaderTest {

    @Test
    public void anInstalledPluginThatIsNotLoadedYetHasItsLibraryLoaded() throws Exception {
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        PluginAttribute plugin = new PluginAttribute();
        plugin.mPackageName = "com.example.plugin.lib";
        plugin.mVersionCode = 1;
        plugin.mLifeCycle = PluginAttribute.LifeCycle.INSTALLED;
        PluginManager.getInstance().putAttribute(plugin);
        // The plug-in's extracted library: a small one of this host's JDK, which loads here.
        String name = System.mapLibraryName("syslookup");
        Files.copy(new File(System.getProperty("java.home"), "lib/" + name).toPath(),
                new File(PluginPathUtils.getLibDir(plugin.mPackageName, 1), name).toPath());

        assertTrue(NativeLibLoader.loadLibrary(plugin.mPackageName, "syslookup"));
    }
}
