/*
 * Carries a finished download's file type and local path as an SdkEvent whose id is always ID, so
 * subscribers can recognise it and read both values.
 */
package com.garreza.plus.receivers;

import com.garreza.sweet.sdk.event.SdkEvent;

public class DownloadFileEvent extends SdkEvent{
    /**
     * DownloadReceiver uses this value both as the key in its id map and as the type of the event
     * it posts.
     */
    public static final int DOWNLOAD_FILE_TYPE = 16;
    public static final String ID =  "DownloadFileEvent";
    private int fileType;

    public DownloadFileEvent(int type, String filePath) {
        this.id = ID;
        fileType = type;
        this.filePath = filePath;
    }

    public int getFileType() {
        return fileType;
    }

    public String getFilePath() {
        return filePath;
    }

    private String filePath;
}
