/*
 * Hands Dagger a CameraTypeController by calling the held McModule each time get() runs. No
 * caching happens here, so whether the instance is shared depends on the module.
 */
package com.garreza.plus.mc.preview.factories;

import com.garreza.plus.mc.preview.cameratype.CameraTypeController;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesCameraTypeFactory implements Factory<CameraTypeController> {
  private final McModule module;

  public ProvidesCameraTypeFactory(McModule module) {
    this.module = module;
  }

  public CameraTypeController provideCameraType() {
    // Delegates to module.provideCameraTypeController(). A null result throws NullPointerException
    // with this message and is never returned.
    return Preconditions.checkNotNull(module.provideCameraTypeController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CameraTypeController> create(McModule module) {
    return new ProvidesCameraTypeFactory(module);
  }

  @Override
  public CameraTypeController get() {
    return provideCameraType();
  }
}
