// Stand-in for the Mira plug-in framework's PluginListener (outside SDK, not served): told about plug-in state changes. The first commit
// only stores and hands it on.
package com.bytedance.frameworks.plugin;

public interface PluginListener {
}
