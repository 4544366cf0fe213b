/*
 * Renderer controls for the enable flag, export and the two optimization toggles, which
 * GlThreadTextureView invokes on its render thread.
 */
package com.garreza.plus.decorate.render;

public interface OptimizationToggle {
    boolean isOptSupported();

    boolean isInitialized();

    void setEnable(boolean flag);
    boolean export(DecorateRenderer.ExportCallback exportCallback);
    void enableOptimization();
    void disableOptimization();
}
