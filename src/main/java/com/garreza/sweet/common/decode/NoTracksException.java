/*
 * MediaException for a media source with no tracks at all, built from its path and an optional
 * message.
 */
package com.garreza.sweet.common.decode;

import com.garreza.sweet.sdk.media.MediaException;

public class NoTracksException extends MediaException{

    public NoTracksException(String path, String msg){
        super(path, msg);
    }

    public NoTracksException(String path){
        super(path);
    }
}
