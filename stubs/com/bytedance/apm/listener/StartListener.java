// Stand-in for the APM SDK's StartListener (outside SDK, not served): told when APM has started.
package com.bytedance.apm.listener;

public interface StartListener {
    void onStartComplete();
}
