/*
 * Holds one posture category: its id, display name, name and the ids of the resources it lists,
 * read through the PostureCategoryInfo getters. Equality and hashing use only the id, display name
 * and name, so two categories whose resource id lists differ still compare equal.
 */
package com.garreza.plus.posture;

import java.util.Arrays;
import java.util.List;

public class PostureCategory implements PostureCategoryInfo {

    @Override
    public PostureCategoryInfo copyObject() {
        return copy();
    }

    private long id;

    private String displayName;

    private String name;

    private List<Long> resourceIds;

    public PostureCategory(long id, String displayName, String name,
            List<Long> resourceIds) {
        this.id = id;
        this.displayName = displayName;
        this.name = name;
        this.resourceIds = resourceIds;
    }

    @Override
    public long getCategoryId() {
        return id;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<Long> getResourceIds() {
        return resourceIds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PostureCategory groupInfo = (PostureCategory) o;

        // True only when the id, display name and name all match; the resource id list plays no
        // part, in keeping with hashCode below.
        return !(id != groupInfo.id || !ObjectEquals.equals(displayName, groupInfo
                .displayName) || !ObjectEquals.equals(name, groupInfo.name));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{id, displayName, name});
    }

    /**
     * Passes the same list object to the new instance, so a change to one category's resource ids
     * also shows in its copy.
     */
    public PostureCategoryInfo copy() {
        return new PostureCategory(id, displayName, name, resourceIds);
    }
}
