/*
 * Base MediaException for loader failures, built from the media path alone.
 */
package com.garreza.sweet.common.decode;

import com.garreza.sweet.sdk.media.MediaException;

public class LoaderException extends MediaException{

    public LoaderException(String path){
        super(path);
    }
}
