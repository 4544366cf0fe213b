package com.garreza.sweet.common.model;

/**
 * A panel item backed by a resource: its id, the name shown for it, whether it ships with the app
 * and its download status.
 */
public class ResourceItem {

    private long id;
    private String displayName;
    public boolean builtIn;
    private int downloadStatus;

    public void setId(long id) {
        this.id = id;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
