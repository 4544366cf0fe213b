package com.garreza.sweet.sdk.state;

import java.util.HashMap;
import java.util.Map;

/**
 * A table-driven state machine: rules map (state, action) to the next state. An action without a
 * rule for the current state leaves the state as it is.
 */
public class StateMachine {

    private final Map<Long, Integer> rules = new HashMap<>();
    private int state;

    private static long key(int state, int action) {
        return ((long) state << 32) | (action & 0xffffffffL);
    }

    /** Declares that the action moves the machine from state to next; a later rule replaces it. */
    public void addRule(int state, int action, int next) {
        rules.put(key(state, action), next);
    }

    public boolean hasRule(int state, int action) {
        return rules.containsKey(key(state, action));
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /** Applies the action to the current state; returns false (state unchanged) without a rule. */
    public boolean transition(int action) {
        Integer next = rules.get(key(state, action));
        if (next == null) {
            return false;
        }
        state = next;
        return true;
    }

    public boolean performAction(int action) {
        return transition(action);
    }
}
