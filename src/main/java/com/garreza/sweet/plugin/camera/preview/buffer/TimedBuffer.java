/*
 * Pairs one direct ByteBuffer, allocated once at the requested size, with a caller-set timestamp
 * starting at 0; getBuffer returns the field itself, so holders share its contents and position.
 */
package com.garreza.sweet.plugin.camera.preview.buffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * A direct buffer together with the timestamp of its data.
 */
public final class TimedBuffer {
    private ByteBuffer buffer;
    private long mTimeStamp;

    public TimedBuffer(int size) {
        buffer = ByteBuffer.allocateDirect(size);
        ((Buffer) buffer).position(0);
        mTimeStamp = 0;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        mTimeStamp = timeStamp;
    }
}
