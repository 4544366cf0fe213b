/*
 * Callbacks from VideoWebScroller for header status changes and header height changes.
 */
package com.ss.android.videoweb.sdk.view;

public interface VideoWebScrollerListener {

    void headerStatusChanged(int oldStatus, int newStatus);

    void updateHeaderHeight(int height);

}
