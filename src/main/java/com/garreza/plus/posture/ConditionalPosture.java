package com.garreza.plus.posture;

/**
 * Posture flags with setters for whether it is an update or premium.
 */
public interface ConditionalPosture {
    boolean isUpdate();
    boolean isPremium();
    void setUpdate(boolean update);
    void setPremium(boolean premium);
}
