/*
 * Keeps the single PhotoParams instance that holds photo-only report fields on top of the common
 * ones. resetInstance discards it, so the next getInstance call builds a fresh object with default
 * values.
 */
package com.garreza.plus.datareport.params;

public class PhotoParams extends CommonParams {

    private static PhotoParams instance;

    private PhotoParams(){

    }

    /**
     * Creates the instance lazily on first use. The method is synchronized, so callers that run at
     * the same time receive the same object.
     */
    public static synchronized PhotoParams getInstance(){
        if(instance == null){
            instance = new PhotoParams();

        }
        return instance;
    }

    public static void resetInstance(){
        instance = null;
    }




    public String pictureScale = "";
    public String pictureMode = "";
    public String destroy = "";
    public String hdTakeMode = "";
    /**
     * CLOSE_STATE is a compile-time constant, so it is already "close" here even though it is
     * declared below.
     */
    public String delayTake = CLOSE_STATE;
    public String offState = "off";

    public static final String CLOSE_STATE = "close";
}
