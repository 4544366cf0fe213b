/*
 * Deprecated int constants for plugin states. Values 1 to 8 match LifeCycle indices, and
 * STATE_UNINSTALLED (9) has no LifeCycle counterpart.
 */
package com.bytedance.frameworks.plugin.state;

@Deprecated
public class PluginStatus {

    public static final int STATE_PENDING = 1;
    public static final int STATE_INSTALLING = 2;
    public static final int STATE_INSTALL_FAILED = 3;
    public static final int STATE_INSTALLED = 4;
    public static final int STATE_RESOLVING = 5;
    public static final int STATE_RESOLVE_FAILED = 6;
    public static final int STATE_RESOLVED = 7;
    public static final int STATE_ACTIVED = 8;
    public static final int STATE_UNINSTALLED = 9;
}
