package com.garreza.plus.posture;

/**
 * Update and cached are separate flags, each with its own setter.
 */
public interface ConditionalPosture {
    boolean isUpdate();
    boolean isCached();
    void setUpdate(boolean update);
    void setCached(boolean cached);
}
