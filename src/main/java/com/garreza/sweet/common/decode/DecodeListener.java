/*
 * Callbacks a decoder uses to report format changes, decoded frames, end of stream and errors.
 */
package com.garreza.sweet.common.decode;

import android.media.MediaFormat;

import com.garreza.sweet.sdk.media.FrameInfo;

public interface DecodeListener {
    void onFormatChanged(MediaFormat format);

    void onFrame(FrameInfo frame);

    void onEnd();

    void onError(Exception e);
}
