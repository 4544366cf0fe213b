/*
 * MediaException for a media source without a video track, built from its path and an optional
 * message.
 */
package com.garreza.sweet.common.decode;

import com.garreza.sweet.sdk.media.MediaException;

public class NoVideoTrackException extends MediaException{

    public NoVideoTrackException(String path, String msg){
        super(path, msg);
    }

    public NoVideoTrackException(String path){
        super(path);
    }
}
