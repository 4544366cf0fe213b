package com.garreza.sweet.common.app;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 界面状态存储: per fragment-container id, the fragment starts that waited while the container
 * was not visible (their class and arguments), and the class of a fragment marked dismissed.
 * Kept in memory for the life of the process.
 */
public class FragmentStore {

    private final Map<String, List<Bundle>> pendingArgs = new HashMap<>();
    private final Map<String, String> dismissedClassNames = new HashMap<>();

    /** Keeps a start (class and arguments in the bundle) for the container with this id. */
    public synchronized void addPendingTask(String fragmentId, Bundle args) {
        List<Bundle> list = pendingArgs.get(fragmentId);
        if (list == null) {
            list = new ArrayList<>();
            pendingArgs.put(fragmentId, list);
        }
        list.add(args);
    }

    /** The starts kept for the id, oldest first; null when there are none. They stay kept until remove. */
    public synchronized List<Bundle> takePendingArgs(String fragmentId) {
        List<Bundle> list = pendingArgs.get(fragmentId);
        return list == null ? null : new ArrayList<>(list);
    }

    /** Marks the fragment class (as getClass().toString() gives it) dismissed for the id. */
    public synchronized void markDismissed(String fragmentId, String className) {
        dismissedClassNames.put(fragmentId, className);
    }

    /** The class marked dismissed for the id, or null. */
    public synchronized String getFragmentClassName(String fragmentId) {
        return dismissedClassNames.get(fragmentId);
    }

    /** Forgets everything kept for the id. */
    public synchronized void remove(String fragmentId) {
        pendingArgs.remove(fragmentId);
        dismissedClassNames.remove(fragmentId);
    }
}
