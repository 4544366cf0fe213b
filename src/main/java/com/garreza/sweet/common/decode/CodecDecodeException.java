/*
 * A LoaderException that keeps, alongside its message, the MediaCodec.CodecException behind a
 * decode failure, readable through getCodecException.
 */
package com.garreza.sweet.common.decode;

import android.media.MediaCodec;

public class CodecDecodeException extends LoaderException {
    public CodecDecodeException(String detailMessage, MediaCodec.CodecException e) {
        super(detailMessage);
        codecException = e;
    }

    MediaCodec.CodecException codecException;

    public MediaCodec.CodecException getCodecException() {
        return codecException;
    }
}
