// Stand-in for the APM SDK's ApmListener (outside SDK, not served).
package com.bytedance.services.apm.api;

public interface ApmListener {
    boolean isMainProcessOnly();
}
