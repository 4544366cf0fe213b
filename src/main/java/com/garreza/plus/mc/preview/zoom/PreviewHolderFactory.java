package com.garreza.plus.mc.preview.zoom;

import com.garreza.plus.mc.preview.camera.CameraApiController;
import com.garreza.plus.mc.preview.di.CommonMcController;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PreviewHolderFactory implements Factory<ZoomController> {
  private final Provider<CameraApiController> presenterProvider;
  private final Provider<CommonMcController> repositoryProvider;

  public PreviewHolderFactory(Provider<CameraApiController> presenterProvider, Provider<CommonMcController> repositoryProvider) {
    this.presenterProvider = presenterProvider;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Every call yields a new ZoomController with cameraApiController and commonController set. Both
   * providers are queried again on each call.
   */
  public ZoomController buildHolder() {
    ZoomController instance = newHolder();
    PreviewMembersInjector.injectCameraApiController(instance, presenterProvider.get());
    PreviewMembersInjector.injectCommonMcController(instance, repositoryProvider.get());
    return instance;
  }

  public static Factory<ZoomController> create(Provider<CameraApiController> presenterProvider, Provider<CommonMcController> repositoryProvider) {
    return new PreviewHolderFactory(presenterProvider, repositoryProvider);
  }

  /**
   * Returns a bare instance with neither field set. Callers using this directly must inject both
   * fields themselves, for example through PreviewMembersInjector.
   */
  public static ZoomController newHolder() {
    return new ZoomController();
  }

  @Override
  public ZoomController get() {
    return buildHolder();
  }
}
