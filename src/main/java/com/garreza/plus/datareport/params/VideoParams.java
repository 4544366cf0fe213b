/*
 * Keeps the single VideoParams instance that holds video-only report fields such as background
 * music, sound, scale and duration. getInstance creates it lazily inside a class-level lock.
 * resetInstance discards it, so the next call returns a new instance with default values.
 */
package com.garreza.plus.datareport.params;

public class VideoParams extends CommonParams {

    private static VideoParams instance;

    private VideoParams(){

    }

    public static synchronized VideoParams getInstance(){
        if(instance == null){
            synchronized (VideoParams.class){
                if(instance == null){
                    instance = new VideoParams();

                }

            }

        }
        return instance;
    }

    public static void resetInstance(){
        instance = null;
    }




    public String bgm = "";
    public String isOriginalSound = "";
    public String videoScale = "";
    public String isGifEmoji = "";
    /**
     * The duration has no initializer, so it is 0 until assigned, and buildReportJson reports it
     * as "0".
     */
    public long duration;

    public boolean enabled = false;

}
