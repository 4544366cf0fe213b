/*
 * Fills the four dependency fields of an existing DeepLink. injectMembers reads each stored
 * provider once and assigns the result through a static setter. ToolbarFactory calls those same
 * setters directly for new objects. The providers are set once at construction, and nothing about
 * filled objects is kept.
 */
package com.garreza.plus.mc.preview.ui;

/**
 * See {@linkplain dagger.MembersInjector }.
 */
public final class ToolbarMembersInjector implements dagger.MembersInjector<DeepLink> {
  private final javax.inject.Provider<com.garreza.plus.mc.preview.di.CommonMcController> commonMcProvider;

  private final javax.inject.Provider<com.garreza.plus.mc.preview.panel.controller.FilterPanelController> panelProvider;

  private final javax.inject.Provider<com.garreza.plus.mc.preview.cameratype.CameraTypeController> cameraTypeProvider;

  private final javax.inject.Provider<com.garreza.plus.mc.preview.shutter.ShutterController> shutterProvider;

  public ToolbarMembersInjector(
      javax.inject.Provider<com.garreza.plus.mc.preview.di.CommonMcController>commonMcProvider,
      javax.inject.Provider<com.garreza.plus.mc.preview.panel.controller.FilterPanelController>panelProvider,
      javax.inject.Provider<com.garreza.plus.mc.preview.cameratype.CameraTypeController>cameraTypeProvider,
      javax.inject.Provider<com.garreza.plus.mc.preview.shutter.ShutterController>shutterProvider) {
    this.commonMcProvider = commonMcProvider;
    this.panelProvider = panelProvider;
    this.cameraTypeProvider = cameraTypeProvider;
    this.shutterProvider = shutterProvider;
  }

  @Override
  public void injectMembers(DeepLink instance) {
    // Delegates to injectAll, the single path for filling an object that Dagger did not construct
    // itself.
    injectAll(instance);
  }

  public static dagger.MembersInjector<DeepLink> create(
      javax.inject.Provider<com.garreza.plus.mc.preview.di.CommonMcController> commonMcProvider,
      javax.inject.Provider<com.garreza.plus.mc.preview.panel.controller.FilterPanelController> panelProvider,
      javax.inject.Provider<com.garreza.plus.mc.preview.cameratype.CameraTypeController> cameraTypeProvider,
      javax.inject.Provider<com.garreza.plus.mc.preview.shutter.ShutterController> shutterProvider) {
    // Equal to calling the constructor; returns a new injector each time.
    return new ToolbarMembersInjector(commonMcProvider, panelProvider, cameraTypeProvider, shutterProvider);
  }

  /**
   * The order is commonMc, panel, cameraType, shutter. A provider that throws leaves earlier
   * fields set and later ones unchanged, and a second call replaces all four with fresh provider
   * results.
   */
  public void injectAll(DeepLink instance) {
    injectCommonMc(instance, commonMcProvider.get());
    injectPanel(instance, panelProvider.get());
    injectCameraType(instance, cameraTypeProvider.get());
    injectShutter(instance, shutterProvider.get());
  }

  public static void injectCommonMc(
      DeepLink instance, com.garreza.plus.mc.preview.di.CommonMcController commonMc) {
    // Assigns without a null check, replacing any earlier value; the field must stay visible from
    // this package.
    instance.commonMcController = commonMc;
  }

  public static void injectPanel(
      DeepLink instance, com.garreza.plus.mc.preview.panel.controller.FilterPanelController panel) {
    instance.filterPanelController = panel;
  }

  public static void injectCameraType(
      DeepLink instance, com.garreza.plus.mc.preview.cameratype.CameraTypeController cameraType) {
    instance.cameraTypeController = cameraType;
  }

  public static void injectShutter(
      DeepLink instance, com.garreza.plus.mc.preview.shutter.ShutterController shutter) {
    // Last step of injectAll; ToolbarFactory.createToolbar ends with the same call.
    instance.shutterController = shutter;
  }
}
