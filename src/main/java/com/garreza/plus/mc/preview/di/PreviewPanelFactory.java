/*
 * Builds CommonMc objects for Dagger. The constructor stores ten providers. Each get call makes a
 * fresh CommonMc and fills its ten dependency fields by pulling one value from each provider and
 * passing it to the static setters of PreviewPanelMembersInjector. The factory holds no other
 * state and keeps no reference to the objects it returns. The static create and newInstance
 * methods let callers obtain a factory, or a bare unfilled object, without calling a constructor
 * directly.
 */
package com.garreza.plus.mc.preview.di;

/**
 * See {@linkplain dagger.internal.Factory }.
 */
public final class PreviewPanelFactory implements dagger.internal.Factory<CommonMc> {
  /**
   * Providers are kept rather than resolved values, so every get call asks them again; whether
   * that yields a new or a shared object is up to each provider.
   */
  private final javax.inject.Provider<com.garreza.plus.mc.preview.setting.SettingController> settingProvider;

  private final javax.inject.Provider<com.garreza.plus.mc.preview.panel.controller.FilterPanelController> panelProvider;

  private final javax.inject.Provider<com.garreza.plus.mc.preview.shutter.ShutterController> shutterProvider;

  private final javax.inject.Provider<com.garreza.plus.mc.preview.h5.PreviewLayoutHost> h5Provider;

  private final javax.inject.Provider<com.garreza.plus.mc.preview.business.BusinessFilterController> businessProvider;

  private final javax.inject.Provider<com.garreza.plus.mc.preview.cameratype.CameraTypeController> cameraTypeProvider;

  private final javax.inject.Provider<com.garreza.plus.mc.preview.camera.CameraApiController> cameraApiProvider;

  private final javax.inject.Provider<com.garreza.plus.mc.preview.background.CameraBgController> backgroundProvider;

  /**
   * Provides a FilterModule although it is named for the user guide; the value ends up in the
   * userGuideController field.
   */
  private final javax.inject.Provider<com.garreza.plus.mc.preview.filter.FilterModule> userGuideProvider;

  private final javax.inject.Provider<com.garreza.plus.mc.preview.report.ShotReporter> reportProvider;

  public PreviewPanelFactory(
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
  public CommonMc get() {
    // Delegates so that get and direct createPanel calls share one construction path.
    return createPanel();
  }

  public CommonMc createPanel() {
    // The object is built with its no-argument constructor and stays local until it is returned,
    // so if any provider below throws, the half-filled object is dropped and the exception
    // propagates.
    CommonMc instance = new CommonMc();
    // Providers are read in the same fixed order as PreviewPanelMembersInjector.injectAll, setting
    // first and report last. A field added to CommonMc must be added both here and there, or
    // objects built one way will lack it.
    PreviewPanelMembersInjector.injectSetting(instance, settingProvider.get());
    PreviewPanelMembersInjector.injectPanel(instance, panelProvider.get());
    PreviewPanelMembersInjector.injectShutter(instance, shutterProvider.get());
    PreviewPanelMembersInjector.injectH5(instance, h5Provider.get());
    PreviewPanelMembersInjector.injectBusiness(instance, businessProvider.get());
    PreviewPanelMembersInjector.injectCameraType(instance, cameraTypeProvider.get());
    PreviewPanelMembersInjector.injectCameraApi(instance, cameraApiProvider.get());
    PreviewPanelMembersInjector.injectBackground(instance, backgroundProvider.get());
    PreviewPanelMembersInjector.injectUserGuide(instance, userGuideProvider.get());
    PreviewPanelMembersInjector.injectReport(instance, reportProvider.get());
    return instance;
  }

  /**
   * Same as calling the constructor; each call returns a new factory around the given providers.
   */
  public static dagger.internal.Factory<CommonMc> create(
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
    return new PreviewPanelFactory(settingProvider, panelProvider, shutterProvider, h5Provider, businessProvider, cameraTypeProvider, cameraApiProvider, backgroundProvider, userGuideProvider, reportProvider);
  }

  /**
   * Proxies {@linkplain CommonMc#CommonMc() CommonMc()}.
   */
  public static CommonMc newInstance() {
    // Every field is left unset, so the caller must inject members before use, for example with
    // PreviewPanelMembersInjector.injectAll.
    return new CommonMc();
  }
}
