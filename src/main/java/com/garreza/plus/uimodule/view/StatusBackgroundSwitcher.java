/*
 * Cycles a view's background through a fixed list of drawable resource ids, using the list index
 * as the status: init sets the index and applies it, and switchToNextStatus steps it forward with
 * wraparound before applying.
 */
package com.garreza.plus.uimodule.view;

import android.support.annotation.NonNull;
import android.view.View;

import java.util.List;

public class StatusBackgroundSwitcher implements StatusView {

    private View target;
    private List<Integer> resIds;
    private int size;
    private int status = 0;

    public StatusBackgroundSwitcher(@NonNull View target, @NonNull List<Integer> bgs) {
        this.target = target;
        this.resIds = bgs;
        // Size is read once, so entries added to the list later are never reached; an empty list
        // makes every apply throw.
        this.size = bgs.size();
    }

    /**
     * Advances status and applies it, wrapping after the last entry: with 3 backgrounds, 0→1→2→0.
     */
    @Override
    public int switchToNextStatus() {
        status++;
        if (status >= size) {
            status = 0;
        }
        applyBackground(status);
        return status;
    }

    @Override
    public void init(int status) {
        this.status = status;
        applyBackground(status);
    }

    @Override
    public int getStatus() {
        return status;
    }

    private void applyBackground(int status) {
        if (size <= status) {
            throw new IllegalArgumentException("status value is " + status + " but size is " + size);
        }
        int bgImgId = resIds.get(status);
        target.setBackgroundResource(bgImgId);
    }
}
