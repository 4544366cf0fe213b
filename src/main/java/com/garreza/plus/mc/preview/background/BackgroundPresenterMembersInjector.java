/*
 * Writes the camera, settings and business-filter controllers into the package-visible fields of
 * an existing CameraBg. An injector instance holds three providers and, in injectMembers, asks
 * each for a value and passes it to the matching static inject method. BackgroundPresenterFactory
 * calls those same static methods right after constructing a CameraBg, so both paths assign the
 * fields the same way.
 */
package com.garreza.plus.mc.preview.background;

import com.garreza.plus.mc.preview.business.BusinessFilterController;
import com.garreza.plus.mc.preview.camera.CameraApiController;
import com.garreza.plus.mc.preview.setting.SettingController;

public final class BackgroundPresenterMembersInjector implements dagger.MembersInjector<CameraBg> {
  private final javax.inject.Provider<CameraApiController> cameraProvider;

  private final javax.inject.Provider<SettingController> settingsProvider;

  private final javax.inject.Provider<BusinessFilterController> businessProvider;

  public BackgroundPresenterMembersInjector(
      javax.inject.Provider<CameraApiController> cameraProvider,
      javax.inject.Provider<SettingController> settingsProvider,
      javax.inject.Provider<BusinessFilterController> businessProvider) {
    this.cameraProvider = cameraProvider;
    this.settingsProvider = settingsProvider;
    this.businessProvider = businessProvider;
  }

  public static dagger.MembersInjector<CameraBg> create(
      javax.inject.Provider<CameraApiController> cameraProvider,
      javax.inject.Provider<SettingController> settingsProvider,
      javax.inject.Provider<BusinessFilterController> businessProvider) {
    return new BackgroundPresenterMembersInjector(cameraProvider, settingsProvider, businessProvider);
  }

  @Override
  public void injectMembers(CameraBg instance) {
    // Each provider is queried on every injectMembers call, so injecting the same CameraBg twice
    // overwrites all three fields with whatever the providers return then.
    injectCamera(instance, cameraProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectBusiness(instance, businessProvider.get());
  }

  /**
   * The static setters assign exactly what they receive, null included, with no checks.
   */
  public static void injectCamera(CameraBg instance, CameraApiController camera) {
    instance.cameraApiController = camera;
  }

  public static void injectSettings(CameraBg instance, SettingController settings) {
    instance.settingController = settings;
  }

  public static void injectBusiness(CameraBg instance, BusinessFilterController business) {
    instance.businessFilterController = business;
  }
}
