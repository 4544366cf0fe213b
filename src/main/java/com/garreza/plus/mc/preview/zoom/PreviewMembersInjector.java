package com.garreza.plus.mc.preview.zoom;

import com.garreza.plus.mc.preview.camera.CameraApiController;
import com.garreza.plus.mc.preview.di.CommonMcController;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class PreviewMembersInjector implements MembersInjector<ZoomController> {
  private final Provider<CameraApiController> presenterProvider;
  private final Provider<CommonMcController> repositoryProvider;

  public PreviewMembersInjector(Provider<CameraApiController> presenterProvider, Provider<CommonMcController> repositoryProvider) {
    this.presenterProvider = presenterProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ZoomController> create(Provider<CameraApiController> presenterProvider, Provider<CommonMcController> repositoryProvider) {
    return new PreviewMembersInjector(presenterProvider, repositoryProvider);
  }

  /**
   * Sets cameraApiController first, then commonController, each taken from its provider at call
   * time. Existing values are overwritten, and a null from either provider is stored as is.
   */
  public void injectFields(ZoomController instance) {
    injectCameraApiController(instance, presenterProvider.get());
    injectCommonMcController(instance, repositoryProvider.get());
  }

  /**
   * Static, so factories can set the field without an injector instance. It writes the field
   * directly, so the field must stay visible to this package.
   */
  public static void injectCameraApiController(ZoomController instance,
      CameraApiController cameraApiController) {
    instance.cameraApiController = cameraApiController;
  }

  public static void injectCommonMcController(ZoomController instance,
      CommonMcController commonMcController) {
    instance.commonMcController = commonMcController;
  }

  @Override
  public void injectMembers(ZoomController instance) {
    injectFields(instance);
  }
}
