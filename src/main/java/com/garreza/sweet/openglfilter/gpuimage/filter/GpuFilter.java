/*
 * A contract for a GPU filter identified by an id and a type, with an adjustable strength.
 */
package com.garreza.sweet.openglfilter.gpuimage.filter;

public interface GpuFilter {
    int MAX_STRENGTH = 100;

    String getId();
    void setStrength(int strength);
    int getType();
}
