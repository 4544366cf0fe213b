/*
 * Declares no methods; BaseCameraController implements it as a type tag.
 */
package com.garreza.plus.camera.base.contract;

public interface ICameraController {
}
