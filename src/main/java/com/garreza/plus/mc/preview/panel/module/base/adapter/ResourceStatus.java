/*
 * Maps resource ids to the last holder status stored for them; ids never stored read as 1, the
 * downloading status.
 */
package com.garreza.plus.mc.preview.panel.module.base.adapter;

import android.util.LongSparseArray;

public class ResourceStatus {
    private static final String TAG = "ResourceStatus";
    private LongSparseArray<Integer> statusMap = new LongSparseArray<>();

    public void setStatus(long resourceId, int status) {
        statusMap.put(resourceId, status);
    }

    public int getStatus(long resourceId) {
        Integer status = statusMap.get(resourceId, 1);
        return status.intValue();
    }
}
