// Stand-in for the VE SDK's VEFocusSettings (outside SDK, not served): a tap-to-focus request (point, view
// size, density, what to do and the app's area calculators); a plain value holder.
package com.ss.android.vesdk;

import com.ss.android.vesdk.camera.IVECameraArea;

public class VEFocusSettings {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final float displayDensity;
    private boolean needFocus = true;
    private boolean needMetering = true;
    private IVECameraArea.IVECameraFocusArea focusArea;
    private IVECameraArea.IVECameraMeteringArea meteringArea;
    private IVECameraArea.IVECameraFaceFocusPoint faceFocusPoint;

    public VEFocusSettings(int x, int y, int width, int height, float displayDensity) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.displayDensity = displayDensity;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public float getDisplayDensity() { return displayDensity; }
    public boolean isNeedFocus() { return needFocus; }
    public boolean isNeedMetering() { return needMetering; }
    public IVECameraArea.IVECameraFocusArea getCameraFocusArea() { return focusArea; }
    public IVECameraArea.IVECameraMeteringArea getCameraMeteringArea() { return meteringArea; }
    public IVECameraArea.IVECameraFaceFocusPoint getCameraFaceFocusPoint() { return faceFocusPoint; }

    public static class Builder {
        private final VEFocusSettings s;

        public Builder(int x, int y, int width, int height, float displayDensity) {
            s = new VEFocusSettings(x, y, width, height, displayDensity);
        }

        public Builder setNeedFocus(boolean on) { s.needFocus = on; return this; }
        public Builder setNeedMetering(boolean on) { s.needMetering = on; return this; }
        public Builder setCameraFocusArea(IVECameraArea.IVECameraFocusArea area) { s.focusArea = area; return this; }
        public Builder setCameraMeteringArea(IVECameraArea.IVECameraMeteringArea area) { s.meteringArea = area; return this; }
        public Builder setCameraFaceFocusPoint(IVECameraArea.IVECameraFaceFocusPoint point) { s.faceFocusPoint = point; return this; }
        public VEFocusSettings build() { return s; }
    }

    public void setX(int a0) {
    }

    public void setY(int a0) {
    }
}
