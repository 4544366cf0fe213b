// Stand-in for the push SDK's IPushLifeCycleListener (outside SDK, not served): the listener of the
// push service's life cycle that an app's message depend may hand out; the app hands out none.
package com.ss.android.message;

public interface IPushLifeCycleListener {
}
