// Stand-in for the Mira plug-in framework's PluginLog under the name the code also uses in this
// package: the same log as com.bytedance.frameworks.plugin.util.PluginLog, with its one debug switch.
package com.bytedance.frameworks.plugin.utils;

public class PluginLog extends com.bytedance.frameworks.plugin.util.PluginLog {
}
