/*
 * Builds ZoomController objects for dependency injection. get hands off to buildHolder, which
 * makes a bare object through newHolder and then sets its two controller fields through the static
 * setters of PreviewMembersInjector. The two providers are kept for the factory's lifetime, and no
 * built object is cached.
 */
package com.garreza.plus.mc.preview.zoom;

import com.garreza.plus.mc.preview.camera.CameraApiController;
import com.garreza.plus.mc.preview.di.CommonMcController;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PreviewHolderFactory implements Factory<ZoomController> {
  private final Provider<CameraApiController> cameraApiProvider;
  private final Provider<CommonMcController> commonMcProvider;

  public PreviewHolderFactory(Provider<CameraApiController> cameraApiProvider, Provider<CommonMcController> commonMcProvider) {
    this.cameraApiProvider = cameraApiProvider;
    this.commonMcProvider = commonMcProvider;
  }

  /**
   * Every call yields a new ZoomController with cameraApiController and commonMcController set. Both
   * providers are queried again on each call.
   */
  public ZoomController buildHolder() {
    ZoomController instance = newHolder();
    // The camera controller is set before the common controller, the same order injectFields uses.
    PreviewMembersInjector.injectCameraApiController(instance, cameraApiProvider.get());
    PreviewMembersInjector.injectCommonMcController(instance, commonMcProvider.get());
    return instance;
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static Factory<ZoomController> create(Provider<CameraApiController> cameraApiProvider, Provider<CommonMcController> commonMcProvider) {
    return new PreviewHolderFactory(cameraApiProvider, commonMcProvider);
  }

  /**
   * The returned object has not had these fields set, so a direct caller must inject them.
   */
  public static ZoomController newHolder() {
    return new ZoomController();
  }

  @Override
  public ZoomController get() {
    return buildHolder();
  }
}
