// Stand-in for the Mira plug-in framework's PluginDelegate (outside SDK, not served): the host-side delegate of a loaded plug-in. The first commit
// only stores and hands it on.
package com.bytedance.frameworks.plugin;

public interface PluginDelegate {
}
