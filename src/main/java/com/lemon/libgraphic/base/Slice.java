/*
 * Contract for sized content exposing a cropped native handle, an anchor setter and three layout
 * modes.
 */
package com.lemon.libgraphic.base;

public interface Slice {
    int LAYOUT_NONE = 0;
    int LAYOUT_CENTER_CROP = 1;
    int LAYOUT_CENTER_INSIDE = 2;

    int getWidth();
    int getHeight();

    long getCroppedHandle();

    void setAnchor(float anchorX, float anchorY);

    void adaptiveLayoutType(int layoutType);
}
