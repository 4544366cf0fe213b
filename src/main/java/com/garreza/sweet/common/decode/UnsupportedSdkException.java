/*
 * Loader error that records the SDK level the code requires and the level found on the device,
 * both readable through getters.
 */
package com.garreza.sweet.common.decode;

public class UnsupportedSdkException extends LoaderException{

    private int requiredSdk;
    private int actualSdk;

    public UnsupportedSdkException(String path, int requiredSdk, int actualSdk){
        super(path);
        this.requiredSdk = requiredSdk;
        this.actualSdk = actualSdk;
    }

    public int getRequiredSdk(){
        return requiredSdk;
    }

    public int getActualSdk(){
        return actualSdk;
    }

}
