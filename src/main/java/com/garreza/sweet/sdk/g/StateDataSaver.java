/*
 * Keeps state in memory as a map from an action key to a map of values, so entries added under a
 * key can be read back or removed later. Besides the free-form values that putState merges in,
 * each action's map can hold a list of pending Bundles under START_FRAG_KEY and one pending
 * fragment tag under FINISH_FRAG_KEY. The public methods are synchronized on the instance, so
 * calls from different threads see one consistent map.
 */
package com.garreza.sweet.sdk.g;

import android.os.Bundle;

import com.garreza.sweet.sdk.utils.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StateDataSaver {
    public static String FRAG_CLASS_KEY = "statedatasaver:fragclass";
    public static String FRAG_PARAMS_KEY = "statedatasave:fragparams";
    static final String TAG = "AfterSaveStateDataSaver";
    static final String START_FRAG_KEY = "statedatasaver:startfrag";
    static final String FINISH_FRAG_KEY = "statedatasaver:finishfrag";
    Map<String, Map<String, Object>> stateMap = new HashMap<>();

    /**
     * Takes no lock itself; its callers here are synchronized methods that already hold it.
     */
    void ensureState(String action) {
        if (!stateMap.containsKey(action)) {
            stateMap.put(action, new HashMap<String, Object>());
        }
    }

    public synchronized void putState(String action, Map<String, Object> values) {
        ensureState(action);
        Map<String, Object> state = stateMap.get(action);
        // putAll merges the values: keys already present are overwritten, and other keys,
        // including the pending lists, are kept.
        state.putAll(values);
        stateMap.put(action, state);
    }

    /**
     * Returns the live inner map, not a copy, so a caller's changes alter the stored state;
     * returns null if the action was never added or was removed.
     */
    public synchronized Map<String, Object> getState(String action) {
        return stateMap.get(action);
    }

    public synchronized void remove(String action) {
        stateMap.remove(action);
    }

    public synchronized void addPendingAction(String action, Bundle args) {
        Logger2.d(TAG, "add pending action, key: " + action);
        ensureState(action);
        Map<String, Object> state = stateMap.get(action);
        List<Bundle> list = (List<Bundle>) state.get(START_FRAG_KEY);
        if (list == null) {
            list = new ArrayList<>();
        }
        // Bundles accumulate in call order, and duplicates are kept; a later putState that carries
        // START_FRAG_KEY would replace this list.
        list.add(args);
        state.put(START_FRAG_KEY, list);
        stateMap.put(action, state);
    }

    public synchronized List<Bundle> getPendingActions(String action) {
        Logger2.d(TAG, "get pending action, key: " + action);
        Map<String, Object> state = stateMap.get(action);
        return state == null ? null : (List<Bundle>) state.get(START_FRAG_KEY);
    }

    public synchronized void addPendingFinishAction(String action, String fragTag) {
        Logger2.d(TAG, "add pending finish action, key: " + action + " fragment: " + fragTag);
        ensureState(action);
        Map<String, Object> state = stateMap.get(action);
        // Holds one tag per action, so a second call overwrites the first.
        state.put(FINISH_FRAG_KEY, fragTag);
        stateMap.put(action, state);
    }

    public synchronized String getPendingFinishFragment(String action) {
        Map<String, Object> state = stateMap.get(action);
        return state == null ? null : (String) state.get(FINISH_FRAG_KEY);
    }
}
