// Stand-in for the audio recorder's AudioRecordListener (outside SDK, not served): a callback interface.
package org.media.audio;

public interface AudioRecordListener {
    int initWavFile(int sampleRate, int channelCount, double speed);

    int addPCMData(byte[] data, int size);

    int closeWavFile(boolean success);

    void lackPermission();

    void recordStatus(boolean status);
}

