/*
 * Dagger factory that builds a fresh ShotReporterImpl on every get(): it calls the no-argument
 * constructor, then asks each of the three providers once and stores the results through
 * PreviewSettingsMembersInjector's static setters. create() is a static alternative to the
 * constructor, and newPreviewSettings() returns an instance with none of those fields set.
 */
package com.garreza.plus.mc.preview.report;

import com.garreza.plus.mc.preview.camera.CameraApiController;
import com.garreza.plus.mc.preview.cameratype.CameraTypeController;
import com.garreza.plus.mc.preview.setting.SettingController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PreviewSettingsFactory implements Factory<ShotReporterImpl> {
  private final Provider<SettingController> settingProvider;

  private final Provider<CameraApiController> cameraApiProvider;

  private final Provider<CameraTypeController> cameraTypeProvider;

  public PreviewSettingsFactory(
      Provider<SettingController> settingProvider,
      Provider<CameraApiController> cameraApiProvider,
      Provider<CameraTypeController> cameraTypeProvider) {
    this.settingProvider = settingProvider;
    this.cameraApiProvider = cameraApiProvider;
    this.cameraTypeProvider = cameraTypeProvider;
  }

  @Override
  public ShotReporterImpl get() {
    return provideInstance();
  }

  public ShotReporterImpl provideInstance() {
    ShotReporterImpl instance = new ShotReporterImpl();
    // The setters run in the order setting, camera API, camera type, matching injectPreview, so a
    // factory-built instance and an injected one end up with the same three fields.
    PreviewSettingsMembersInjector.setSetting(instance, settingProvider.get());
    PreviewSettingsMembersInjector.setCameraApiController(instance, cameraApiProvider.get());
    PreviewSettingsMembersInjector.setCameraType(instance, cameraTypeProvider.get());
    return instance;
  }

  public static Factory<ShotReporterImpl> create(
      Provider<SettingController> settingProvider,
      Provider<CameraApiController> cameraApiProvider,
      Provider<CameraTypeController> cameraTypeProvider) {
    return new PreviewSettingsFactory(settingProvider, cameraApiProvider, cameraTypeProvider);
  }

  /** Proxies {@link ShotReporterImpl#ShotReporterImpl()}. */
  public static ShotReporterImpl newPreviewSettings() {
    return new ShotReporterImpl();
  }
}
