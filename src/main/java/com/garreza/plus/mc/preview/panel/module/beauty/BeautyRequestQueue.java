/*
 * Holds per-tab queues of integer ids and a FIFO of pending requests, each pairing a page with a
 * tab.
 */
package com.garreza.plus.mc.preview.panel.module.beauty;

import android.util.SparseArray;

import java.util.LinkedList;
import java.util.Queue;

class BeautyRequestQueue {
    SparseArray<Queue<Integer>> idsByTab = new SparseArray<>();
    Queue<PendingRequest> pendingRequests = new LinkedList<>();

    void reset(){

    }

    class PendingRequest {
        int page;
        int tab;
    }
}
