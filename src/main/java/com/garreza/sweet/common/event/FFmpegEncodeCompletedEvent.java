/*
 * Event reporting a finished encode, carrying the output path and start and end times in
 * milliseconds, all set by the sender.
 */
package com.garreza.sweet.common.event;

import com.garreza.sweet.sdk.event.SdkEvent;

public final class FFmpegEncodeCompletedEvent extends SdkEvent {
    public static final String ID = "FFmpegEncodeCompletedEvent";

    public String outputPath;

    public long startTimeMillis;
    public long endTimeMillis;

    public FFmpegEncodeCompletedEvent(){
        super.id = ID;
    }
}
