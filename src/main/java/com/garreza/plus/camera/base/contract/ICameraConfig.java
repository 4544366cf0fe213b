/*
 * Declares no methods; CameraConfig implements it as a type tag.
 */
package com.garreza.plus.camera.base.contract;

public interface ICameraConfig {
}
