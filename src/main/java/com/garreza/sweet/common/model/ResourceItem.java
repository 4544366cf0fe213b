package com.garreza.sweet.common.model;

/**
 * A panel item backed by a resource: its id and the name shown for it.
 */
public class ResourceItem {

    private long id;
    private String displayName;

    public void setId(long id) {
        this.id = id;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
