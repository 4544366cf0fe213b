/*
 * Declares no methods; it is the view type that createCameraView returns.
 */
package com.garreza.plus.camera.base.contract;

public interface ICameraView {
}
