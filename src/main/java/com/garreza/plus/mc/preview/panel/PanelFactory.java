/*
 * Builds wired-up PanelController objects for Dagger. The constructor stores nine Provider
 * references. Each get() call creates a new PanelController, asks every provider for one value and
 * writes it into the matching field through the static setters of PanelMembersInjector. Nothing is
 * cached here, so whether two panels share a dependency depends only on what each provider
 * returns.
 */
package com.garreza.plus.mc.preview.panel;

import com.garreza.plus.mc.preview.business.BusinessFilterController;
import com.garreza.plus.mc.preview.camera.CameraApiController;
import com.garreza.plus.mc.preview.cameratype.CameraTypeController;
import com.garreza.plus.mc.preview.di.CommonMcController;
import com.garreza.plus.mc.preview.filter.FilterModule;
import com.garreza.plus.mc.preview.h5.PreviewLayoutHost;
import com.garreza.plus.mc.preview.setting.SettingController;
import com.garreza.plus.mc.preview.shutter.ShutterController;
import com.garreza.plus.mc.preview.ui.DeepLinkController;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PanelFactory implements 
    Factory<PanelController> {
  /**
   * The providers are held unresolved, so building the factory creates no controller; none is
   * queried until provideInstance runs.
   */
  private final Provider<CameraApiController> cameraApiProvider;

  private final Provider<ShutterController> shutterProvider;

  private final Provider<CameraTypeController> cameraTypeProvider;

  private final Provider<BusinessFilterController> businessProvider;

  private final Provider<SettingController> settingProvider;

  private final Provider<PreviewLayoutHost> h5Provider;

  private final Provider<CommonMcController> commonMcProvider;

  private final Provider<FilterModule> userGuideProvider;

  private final Provider<DeepLinkController> deepLinkProvider;

  public PanelFactory(
      Provider<CameraApiController> cameraApiProvider,
      Provider<ShutterController> shutterProvider,
      Provider<CameraTypeController> cameraTypeProvider,
      Provider<BusinessFilterController> businessProvider,
      Provider<SettingController> settingProvider,
      Provider<PreviewLayoutHost> h5Provider,
      Provider<CommonMcController> commonMcProvider,
      Provider<FilterModule> userGuideProvider,
      Provider<DeepLinkController> deepLinkProvider) {
    this.cameraApiProvider = cameraApiProvider;
    this.shutterProvider = shutterProvider;
    this.cameraTypeProvider = cameraTypeProvider;
    this.businessProvider = businessProvider;
    this.settingProvider = settingProvider;
    this.h5Provider = h5Provider;
    this.commonMcProvider = commonMcProvider;
    this.userGuideProvider = userGuideProvider;
    this.deepLinkProvider = deepLinkProvider;
  }

  @Override
  public PanelController get() {
    // Delegates so that callers using the Factory interface and callers calling provideInstance
    // directly go through the same construction path.
    return provideInstance();
  }

  public PanelController provideInstance() {
    // A new PanelController is created on each call, and the factory keeps no reference to it
    // afterwards.
    PanelController instance = new PanelController();
    // Providers are queried in a fixed order, camera API first and deep link last; if any get()
    // throws, the half-filled instance is discarded and nothing is returned.
    PanelMembersInjector.setCameraApi(instance, cameraApiProvider.get());
    PanelMembersInjector.setShutter(instance, shutterProvider.get());
    PanelMembersInjector.setCameraType(instance, cameraTypeProvider.get());
    PanelMembersInjector.setBusiness(instance, businessProvider.get());
    PanelMembersInjector.setSetting(instance, settingProvider.get());
    PanelMembersInjector.setH5(instance, h5Provider.get());
    PanelMembersInjector.setCommonMc(instance, commonMcProvider.get());
    PanelMembersInjector.setUserGuide(instance, userGuideProvider.get());
    PanelMembersInjector.setDeepLink(instance, deepLinkProvider.get());
    return instance;
  }

  /**
   * Static equivalent of the constructor that returns the interface type, so callers depend only
   * on Factory<PanelController>.
   */
  public static Factory<PanelController> create(
      Provider<CameraApiController> cameraApiProvider,
      Provider<ShutterController> shutterProvider,
      Provider<CameraTypeController> cameraTypeProvider,
      Provider<BusinessFilterController> businessProvider,
      Provider<SettingController> settingProvider,
      Provider<PreviewLayoutHost> h5Provider,
      Provider<CommonMcController> commonMcProvider,
      Provider<FilterModule> userGuideProvider,
      Provider<DeepLinkController> deepLinkProvider) {
    return new PanelFactory(cameraApiProvider, shutterProvider, cameraTypeProvider, businessProvider, settingProvider, h5Provider, commonMcProvider, userGuideProvider, deepLinkProvider);
  }

  /**
   * Returns a PanelController on which none of the nine setters has run, for callers that fill the
   * fields themselves, for example through PanelMembersInjector.
   */
  public static PanelController newEmptyInstance() {
    return new PanelController();
  }
}
