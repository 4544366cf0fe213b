/*
 * Supplies CameraBg instances to a Dagger graph. Each get() builds a new CameraBg with its
 * no-argument constructor, then asks each of the three providers for a controller and hands it to
 * the static setters of BackgroundPresenterMembersInjector in the order camera, settings,
 * business. The static create and newInstance methods return the factory itself or a bare object
 * with no controllers set.
 */
package com.garreza.plus.mc.preview.background;

import com.garreza.plus.mc.preview.business.BusinessFilterController;
import com.garreza.plus.mc.preview.camera.CameraApiController;
import com.garreza.plus.mc.preview.setting.SettingController;

public final class BackgroundPresenterFactory implements dagger.internal.Factory<CameraBg> {
  private final javax.inject.Provider<CameraApiController> cameraProvider;

  private final javax.inject.Provider<SettingController> settingsProvider;

  private final javax.inject.Provider<BusinessFilterController> businessProvider;

  public BackgroundPresenterFactory(
      javax.inject.Provider<CameraApiController> cameraProvider,
      javax.inject.Provider<SettingController> settingsProvider,
      javax.inject.Provider<BusinessFilterController> businessProvider) {
    this.cameraProvider = cameraProvider;
    this.settingsProvider = settingsProvider;
    this.businessProvider = businessProvider;
  }

  @Override
  public CameraBg get() {
    return createInstance();
  }

  public CameraBg createInstance() {
    // newInstance returns an object whose controller fields are still unset; the three calls below
    // fill them before it is returned.
    CameraBg instance = newInstance();
    BackgroundPresenterMembersInjector.injectCamera(instance, cameraProvider.get());
    BackgroundPresenterMembersInjector.injectSettings(instance, settingsProvider.get());
    BackgroundPresenterMembersInjector.injectBusiness(instance, businessProvider.get());
    return instance;
  }

  public static dagger.internal.Factory<CameraBg> create(
      javax.inject.Provider<CameraApiController> cameraProvider,
      javax.inject.Provider<SettingController> settingsProvider,
      javax.inject.Provider<BusinessFilterController> businessProvider) {
    return new BackgroundPresenterFactory(cameraProvider, settingsProvider, businessProvider);
  }

  public static CameraBg newInstance() {
    return new CameraBg();
  }
}
