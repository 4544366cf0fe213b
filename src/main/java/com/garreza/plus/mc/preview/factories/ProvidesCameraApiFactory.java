/*
 * Builds a CameraApiController for Dagger from two inputs: the held McModule and a CameraListener
 * provider. Each get() first pulls a listener from the provider, then passes it to the module's
 * camera-wrapper method. No result is cached here.
 */
package com.garreza.plus.mc.preview.factories;

import com.garreza.plus.mc.preview.camera.CameraApiController;
import com.garreza.sweet.plugin.camera.capture.CameraListener;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvidesCameraApiFactory implements Factory<CameraApiController> {
  private final McModule module;
  /**
   * Read on every provideCameraApi() call rather than once at construction, so each build asks the
   * provider again for a listener.
   */
  private final Provider<CameraListener> cameraProvider;

  public ProvidesCameraApiFactory(McModule module, Provider<CameraListener> cameraProvider) {
    this.module = module;
    this.cameraProvider = cameraProvider;
  }

  public CameraApiController provideCameraApi() {
    // The listener is fetched before the module is called. A null wrapper from
    // module.provideCameraWrapper throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideCameraWrapper(cameraProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CameraApiController> create(McModule module, Provider<CameraListener> cameraProvider) {
    return new ProvidesCameraApiFactory(module, cameraProvider);
  }

  @Override
  public CameraApiController get() {
    return provideCameraApi();
  }
}
