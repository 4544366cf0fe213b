/*
 * Collects Runnables from any thread and runs them in order under one lock, then empties the list.
 */
package com.garreza.sweet.sdk.utils;

import java.util.ArrayList;
import java.util.List;

public class RunnableQueue {

    final List<Runnable> runnables = new ArrayList<>();

    public void add(Runnable runnable) {
        synchronized (runnables) {
            runnables.add(runnable);
        }
    }

    public void runAll() {
        synchronized (runnables) {
            if (runnables.size() == 0) return;

            int size = runnables.size();

            // Size is re-read on each pass, so a runnable that adds another also runs the new one;
            // the check below then throws and the list is not cleared.
            for (int i = 0; i < runnables.size(); i++) {
                runnables.get(i).run();
            }

            if (size != runnables.size()) {
                throw new RuntimeException("can't add runnable to list when it call all runnable!");
            }

            runnables.clear();
        }
    }

    public void clear() {
        synchronized (runnables) {
            runnables.clear();
        }
    }

}
