// Stand-in for the push SDK's IPushLifeCycleListener (outside SDK, not served): the host's
// listener on the push client's lifecycle; the app supplies none.
package com.ss.android.message;

public interface IPushLifeCycleListener {
}
