// Stand-in for the Mira plug-in framework's HookListener (outside SDK, not served): told about installed hooks. The first commit
// only stores and hands it on.
package com.bytedance.frameworks.plugin;

public interface HookListener {
}
