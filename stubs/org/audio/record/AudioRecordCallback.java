// Stand-in for the audio recorder's record listener (outside SDK, not served): a callback interface.
package org.audio.record;

public interface AudioRecordCallback extends org.media.audio.AudioRecordListener {
}
