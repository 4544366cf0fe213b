/*
 * Fills the two controller fields of an existing ZoomController. injectMembers hands off to
 * injectFields, which takes one value from each provider and writes it through the static setters.
 * PreviewHolderFactory calls the same setters after building an object, so both paths assign the
 * fields in the same way. The fields are written directly, so they must be reachable from this
 * package.
 */
package com.garreza.plus.mc.preview.zoom;

import com.garreza.plus.mc.preview.camera.CameraApiController;
import com.garreza.plus.mc.preview.di.CommonMcController;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class PreviewMembersInjector implements MembersInjector<ZoomController> {
  private final Provider<CameraApiController> cameraApiProvider;
  private final Provider<CommonMcController> commonMcProvider;

  public PreviewMembersInjector(Provider<CameraApiController> cameraApiProvider, Provider<CommonMcController> commonMcProvider) {
    this.cameraApiProvider = cameraApiProvider;
    this.commonMcProvider = commonMcProvider;
  }

  public static MembersInjector<ZoomController> create(Provider<CameraApiController> cameraApiProvider, Provider<CommonMcController> commonMcProvider) {
    return new PreviewMembersInjector(cameraApiProvider, commonMcProvider);
  }

  /**
   * Sets cameraApiController first, then commonMcController, each taken from its provider at call
   * time. Existing values are overwritten, and a null from either provider is stored as is.
   */
  public void injectFields(ZoomController instance) {
    injectCameraApiController(instance, cameraApiProvider.get());
    injectCommonMcController(instance, commonMcProvider.get());
  }

  /**
   * Plain field assignment with no null check, so the earlier value is replaced.
   */
  public static void injectCameraApiController(ZoomController instance,
      CameraApiController cameraApiController) {
    instance.cameraApiController = cameraApiController;
  }

  public static void injectCommonMcController(ZoomController instance,
      CommonMcController commonMcController) {
    instance.commonMcController = commonMcController;
  }

  /**
   * Entry point for the injection framework, adding nothing beyond injectFields.
   */
  @Override
  public void injectMembers(ZoomController instance) {
    injectFields(instance);
  }
}
