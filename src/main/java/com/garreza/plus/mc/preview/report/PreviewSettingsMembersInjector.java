/*
 * Dagger member injector for ShotReporterImpl. It keeps three providers and, on each injectMembers
 * call, fetches one value from each and writes settingController, cameraApiController and
 * cameraTypeController. The static setters are shared with PreviewSettingsFactory, which calls
 * them directly after constructing an instance.
 */
package com.garreza.plus.mc.preview.report;

import com.garreza.plus.mc.preview.camera.CameraApiController;
import com.garreza.plus.mc.preview.cameratype.CameraTypeController;
import com.garreza.plus.mc.preview.setting.SettingController;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PreviewSettingsMembersInjector implements MembersInjector<ShotReporterImpl> {
  private final Provider<SettingController> settingProvider;

  private final Provider<CameraApiController> cameraApiProvider;

  private final Provider<CameraTypeController> cameraTypeProvider;

  /**
   * cameraApiProvider supplies the CameraApiController; each Provider has its own type parameter, so
   * passing arguments in the wrong order does not compile.
   */
  public PreviewSettingsMembersInjector(
      Provider<SettingController> settingProvider,
      Provider<CameraApiController> cameraApiProvider,
      Provider<CameraTypeController> cameraTypeProvider) {
    this.settingProvider = settingProvider;
    this.cameraApiProvider = cameraApiProvider;
    this.cameraTypeProvider = cameraTypeProvider;
  }

  public static MembersInjector<ShotReporterImpl> create(
      Provider<SettingController> settingProvider,
      Provider<CameraApiController> cameraApiProvider,
      Provider<CameraTypeController> cameraTypeProvider) {
    return new PreviewSettingsMembersInjector(settingProvider, cameraApiProvider, cameraTypeProvider);
  }

  @Override
  public void injectMembers(ShotReporterImpl instance) {
    injectPreview(instance);
  }

  /**
   * Each call asks every provider again and overwrites all three fields, so injecting twice
   * replaces the earlier values.
   */
  public void injectPreview(ShotReporterImpl instance) {
    setSetting(instance, settingProvider.get());
    setCameraApiController(instance, cameraApiProvider.get());
    setCameraType(instance, cameraTypeProvider.get());
  }

  /**
   * The setter names differ from the field names: setSetting writes settingController.
   */
  public static void setSetting(ShotReporterImpl instance, SettingController setting) {
    instance.settingController = setting;
  }

  /**
   * The parameter named capture is the CameraApiController and goes into cameraApiController.
   */
  public static void setCameraApiController(
      ShotReporterImpl instance, CameraApiController capture) {
    instance.cameraApiController = capture;
  }

  /**
   * setCameraType writes the cameraTypeController field.
   */
  public static void setCameraType(ShotReporterImpl instance, CameraTypeController cameraType) {
    instance.cameraTypeController = cameraType;
  }
}
