/*
 * Concrete binder object for the stub, with no behaviour of its own.
 */
package com.bytedance.frameworks.plugin.activitymanager;

public class ApplicationThreadImpl extends ApplicationThread.Stub {
}
