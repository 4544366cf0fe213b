// Stand-in for the audio recorder's record listener (named H5EntranceController in the SDK build) (outside SDK, not served): a callback interface.
package org.audio.record;

public interface H5EntranceController extends org.media.audio.AudioRecordListener {
}
