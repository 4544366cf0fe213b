// Stand-in for TTVideoEngine's SeekCompletionListener (outside video SDK, not served).
package com.ss.ttvideoengine;

public interface SeekCompletionListener {
    void onCompletion(boolean success);
}
