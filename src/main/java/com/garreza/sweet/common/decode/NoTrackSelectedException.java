/*
 * MediaException raised when decoding starts without a usable selected track; a message is
 * optional.
 */
package com.garreza.sweet.common.decode;

import com.garreza.sweet.sdk.media.MediaException;

public class NoTrackSelectedException extends MediaException{

    public NoTrackSelectedException(String path, String msg){
        super(path, msg);
    }

    public NoTrackSelectedException(String path){
        super(path);
    }
}
