/*
 * Builds DeepLink objects for Dagger. Four providers are stored at construction, and each get call
 * makes a new DeepLink and fills its four fields through the static setters of
 * ToolbarMembersInjector. The fields are filled in the same order that injector's injectAll uses.
 * The factory keeps nothing about the objects it returns.
 */
package com.garreza.plus.mc.preview.ui;

/**
 * See {@linkplain dagger.internal.Factory }.
 */
public final class ToolbarFactory implements dagger.internal.Factory<DeepLink> {
  private final javax.inject.Provider<com.garreza.plus.mc.preview.di.CommonMcController> commonMcProvider;

  private final javax.inject.Provider<com.garreza.plus.mc.preview.panel.controller.FilterPanelController> panelProvider;

  private final javax.inject.Provider<com.garreza.plus.mc.preview.cameratype.CameraTypeController> cameraTypeProvider;

  private final javax.inject.Provider<com.garreza.plus.mc.preview.shutter.ShutterController> shutterProvider;

  public ToolbarFactory(
      javax.inject.Provider<com.garreza.plus.mc.preview.di.CommonMcController> commonMcProvider,
      javax.inject.Provider<com.garreza.plus.mc.preview.panel.controller.FilterPanelController> panelProvider,
      javax.inject.Provider<com.garreza.plus.mc.preview.cameratype.CameraTypeController> cameraTypeProvider,
      javax.inject.Provider<com.garreza.plus.mc.preview.shutter.ShutterController> shutterProvider) {
    this.commonMcProvider = commonMcProvider;
    this.panelProvider = panelProvider;
    this.cameraTypeProvider = cameraTypeProvider;
    this.shutterProvider = shutterProvider;
  }

  @Override
  public DeepLink get() {
    // Delegates so that get and createToolbar share one build path.
    return createToolbar();
  }

  public DeepLink createToolbar() {
    // If a provider throws while the fields are being filled, the new DeepLink is discarded with
    // the exception, so callers never receive a partly filled one.
    DeepLink instance = new DeepLink();
    ToolbarMembersInjector.injectCommonMc(instance, commonMcProvider.get());
    ToolbarMembersInjector.injectPanel(instance, panelProvider.get());
    ToolbarMembersInjector.injectCameraType(instance, cameraTypeProvider.get());
    ToolbarMembersInjector.injectShutter(instance, shutterProvider.get());
    return instance;
  }

  public static dagger.internal.Factory<DeepLink> create(
      javax.inject.Provider<com.garreza.plus.mc.preview.di.CommonMcController> commonMcProvider,
      javax.inject.Provider<com.garreza.plus.mc.preview.panel.controller.FilterPanelController> panelProvider,
      javax.inject.Provider<com.garreza.plus.mc.preview.cameratype.CameraTypeController> cameraTypeProvider,
      javax.inject.Provider<com.garreza.plus.mc.preview.shutter.ShutterController> shutterProvider) {
    // Each call wraps the given providers in a new factory.
    return new ToolbarFactory(commonMcProvider, panelProvider, cameraTypeProvider, shutterProvider);
  }

  /**
   * Proxies {@linkplain DeepLink#DeepLink() DeepLink()}.
   */
  public static DeepLink newInstance() {
    // Returns a DeepLink with none of its four fields set; members must be injected before it is
    // used.
    return new DeepLink();
  }
}
