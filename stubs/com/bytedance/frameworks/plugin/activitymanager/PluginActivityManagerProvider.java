// Stand-in for the Mira plug-in framework's PluginActivityManagerProvider (outside SDK, not served):
// only its ProcessChecker contract is used, to decide which plug-ins may share a stub process.
package com.bytedance.frameworks.plugin.activitymanager;

import java.util.List;

public class PluginActivityManagerProvider {
    public interface ProcessChecker {
        boolean areProcessesCompatible(List<String> processNames);

        boolean isProcessCompatible(String stubProcessName, String pluginProcessName);
    }
}
