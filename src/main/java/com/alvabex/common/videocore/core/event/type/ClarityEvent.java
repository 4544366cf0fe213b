/*
 * A generic event that also carries a clarity label and whether the switch happened automatically.
 * The event type is whatever int the caller passes.
 */
package com.alvabex.common.videocore.core.event.type;

public class ClarityEvent extends GenericEvent {


    private String clarity;
    private boolean autoSwitch = false;

    public ClarityEvent(int type, String clarity, boolean autoSwitch) {
        super(type);
        this.clarity = clarity;
        this.autoSwitch = autoSwitch;
    }

    public String getClarity() {
        return clarity;
    }

    public boolean isAutoSwitch() {
        return autoSwitch;
    }
}
