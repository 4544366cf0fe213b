/*
 * A MediaException built from a media path and a message that also keeps the underlying Exception,
 * available through getError.
 */
package com.garreza.sweet.common.decode;

import com.garreza.sweet.sdk.media.MediaException;

public class MediaDecodeException extends MediaException {
    Exception error;

    public MediaDecodeException(Exception err, String path, String errMessage) {
        super(path, errMessage);
        this.error = err;
    }

    public Exception getError() {
        return error;
    }
}
