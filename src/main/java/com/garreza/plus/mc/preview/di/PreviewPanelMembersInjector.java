/*
 * Fills the dependency fields of an existing CommonMc. An injector built with ten providers copies
 * one value from each into the matching field when injectMembers is called. The static per-field
 * setters let PreviewPanelFactory fill a new object without creating an injector. The instance
 * methods go through those same setters, so both paths write the fields the same way. Providers
 * are stored once at construction and read again on every injection, and the injector keeps no
 * reference to the objects it fills.
 */
package com.garreza.plus.mc.preview.di;

/**
 * See {@linkplain dagger.MembersInjector }.
 */
public final class PreviewPanelMembersInjector implements dagger.MembersInjector<CommonMc> {
  /**
   * Fields hold providers, not values, so injecting two objects calls each provider twice.
   */
  private final javax.inject.Provider<com.garreza.plus.mc.preview.setting.SettingController> settingProvider;

  private final javax.inject.Provider<com.garreza.plus.mc.preview.panel.controller.FilterPanelController> panelProvider;

  private final javax.inject.Provider<com.garreza.plus.mc.preview.shutter.ShutterController> shutterProvider;

  private final javax.inject.Provider<com.garreza.plus.mc.preview.h5.PreviewLayoutHost> h5Provider;

  private final javax.inject.Provider<com.garreza.plus.mc.preview.business.BusinessFilterController> businessProvider;

  private final javax.inject.Provider<com.garreza.plus.mc.preview.cameratype.CameraTypeController> cameraTypeProvider;

  private final javax.inject.Provider<com.garreza.plus.mc.preview.camera.CameraApiController> cameraApiProvider;

  private final javax.inject.Provider<com.garreza.plus.mc.preview.background.CameraBgController> backgroundProvider;

  private final javax.inject.Provider<com.garreza.plus.mc.preview.filter.FilterModule> userGuideProvider;

  private final javax.inject.Provider<com.garreza.plus.mc.preview.report.ShotReporter> reportProvider;

  public PreviewPanelMembersInjector(
      javax.inject.Provider<com.garreza.plus.mc.preview.setting.SettingController>settingProvider,
      javax.inject.Provider<com.garreza.plus.mc.preview.panel.controller.FilterPanelController>panelProvider,
      javax.inject.Provider<com.garreza.plus.mc.preview.shutter.ShutterController>shutterProvider,
      javax.inject.Provider<com.garreza.plus.mc.preview.h5.PreviewLayoutHost>h5Provider,
      javax.inject.Provider<com.garreza.plus.mc.preview.business.BusinessFilterController>businessProvider,
      javax.inject.Provider<com.garreza.plus.mc.preview.cameratype.CameraTypeController>cameraTypeProvider,
      javax.inject.Provider<com.garreza.plus.mc.preview.camera.CameraApiController>cameraApiProvider,
      javax.inject.Provider<com.garreza.plus.mc.preview.background.CameraBgController>backgroundProvider,
      javax.inject.Provider<com.garreza.plus.mc.preview.filter.FilterModule>userGuideProvider,
      javax.inject.Provider<com.garreza.plus.mc.preview.report.ShotReporter>reportProvider) {
    this.settingProvider = settingProvider;
    this.panelProvider = panelProvider;
    this.shutterProvider = shutterProvider;
    this.h5Provider = h5Provider;
    this.businessProvider = businessProvider;
    this.cameraTypeProvider = cameraTypeProvider;
    this.cameraApiProvider = cameraApiProvider;
    this.backgroundProvider = backgroundProvider;
    this.userGuideProvider = userGuideProvider;
    this.reportProvider = reportProvider;
  }

  @Override
  public void injectMembers(CommonMc instance) {
    // Dagger calls this for objects it did not construct itself; the work is done in injectAll, so
    // callers can also reach it by that name.
    injectAll(instance);
  }

  /**
   * Convenience factory equal to the constructor; a new injector is returned on each call.
   */
  public static dagger.MembersInjector<CommonMc> create(
      javax.inject.Provider<com.garreza.plus.mc.preview.setting.SettingController> settingProvider,
      javax.inject.Provider<com.garreza.plus.mc.preview.panel.controller.FilterPanelController> panelProvider,
      javax.inject.Provider<com.garreza.plus.mc.preview.shutter.ShutterController> shutterProvider,
      javax.inject.Provider<com.garreza.plus.mc.preview.h5.PreviewLayoutHost> h5Provider,
      javax.inject.Provider<com.garreza.plus.mc.preview.business.BusinessFilterController> businessProvider,
      javax.inject.Provider<com.garreza.plus.mc.preview.cameratype.CameraTypeController> cameraTypeProvider,
      javax.inject.Provider<com.garreza.plus.mc.preview.camera.CameraApiController> cameraApiProvider,
      javax.inject.Provider<com.garreza.plus.mc.preview.background.CameraBgController> backgroundProvider,
      javax.inject.Provider<com.garreza.plus.mc.preview.filter.FilterModule> userGuideProvider,
      javax.inject.Provider<com.garreza.plus.mc.preview.report.ShotReporter> reportProvider) {
    return new PreviewPanelMembersInjector(settingProvider, panelProvider, shutterProvider, h5Provider, businessProvider, cameraTypeProvider, cameraApiProvider, backgroundProvider, userGuideProvider, reportProvider);
  }

  /**
   * Each provider is read and its value stored before the next provider is read, in this order. If
   * a provider throws, the fields assigned before it keep their new values and the later ones keep
   * whatever they held, so the object may be left partly injected. Calling this twice on one
   * object overwrites every field with fresh provider results.
   */
  public void injectAll(CommonMc instance) {
    injectSetting(instance, settingProvider.get());
    injectPanel(instance, panelProvider.get());
    injectShutter(instance, shutterProvider.get());
    injectH5(instance, h5Provider.get());
    injectBusiness(instance, businessProvider.get());
    injectCameraType(instance, cameraTypeProvider.get());
    injectCameraApi(instance, cameraApiProvider.get());
    injectBackground(instance, backgroundProvider.get());
    injectUserGuide(instance, userGuideProvider.get());
    injectReport(instance, reportProvider.get());
  }

  public static void injectSetting(
      CommonMc instance, com.garreza.plus.mc.preview.setting.SettingController setting) {
    // Plain assignment with no null check: a null setting is stored as given, and any earlier
    // value is replaced.
    instance.settingController = setting;
  }

  public static void injectPanel(
      CommonMc instance, com.garreza.plus.mc.preview.panel.controller.FilterPanelController panel) {
    // Each setter writes straight to a field of CommonMc, so those fields must stay visible to
    // this package; making one private breaks this class.
    instance.filterPanelController = panel;
  }

  public static void injectShutter(
      CommonMc instance, com.garreza.plus.mc.preview.shutter.ShutterController shutter) {
    // Stores the shutter controller the same way; PreviewPanelFactory and injectAll both route
    // through here.
    instance.shutterController = shutter;
  }

  public static void injectH5(
      CommonMc instance, com.garreza.plus.mc.preview.h5.PreviewLayoutHost h5) {
    // The PreviewLayoutHost from the h5 provider lands in the field named h5BtnController.
    instance.h5BtnController = h5;
  }

  public static void injectBusiness(
      CommonMc instance, com.garreza.plus.mc.preview.business.BusinessFilterController business) {
    instance.businessFilterController = business;
  }

  public static void injectCameraType(
      CommonMc instance, com.garreza.plus.mc.preview.cameratype.CameraTypeController cameraType) {
    instance.cameraTypeController = cameraType;
  }

  public static void injectCameraApi(
      CommonMc instance, com.garreza.plus.mc.preview.camera.CameraApiController cameraApi) {
    instance.cameraApiController = cameraApi;
  }

  public static void injectBackground(
      CommonMc instance, com.garreza.plus.mc.preview.background.CameraBgController background) {
    // The CameraBgController from backgroundProvider goes into cameraBgController; the provider
    // and field names differ here.
    instance.cameraBgController = background;
  }

  /**
   * The userGuideController field receives a FilterModule and reportController below a
   * ShotReporter.
   */
  public static void injectUserGuide(
      CommonMc instance, com.garreza.plus.mc.preview.filter.FilterModule userGuide) {
    instance.userGuideController = userGuide;
  }

  public static void injectReport(
      CommonMc instance, com.garreza.plus.mc.preview.report.ShotReporter report) {
    // When reached through injectAll this runs last, after the nine other fields have been set for
    // that call.
    instance.reportController = report;
  }
}
