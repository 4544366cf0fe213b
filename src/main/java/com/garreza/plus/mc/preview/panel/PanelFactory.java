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

/**
 * Dagger factory that builds a PanelController and fills all nine fields through the static
 * setters of PanelMembersInjector, so this class and the injector must stay in step when a
 * dependency is added or removed.
 */
public final class PanelFactory implements 
    Factory<PanelController> {
  private final Provider<CameraApiController> previewControllerProvider;

  private final Provider<ShutterController> shutterProvider;

  private final Provider<CameraTypeController> cameraTypeProvider;

  private final Provider<BusinessFilterController> businessProvider;

  private final Provider<SettingController> settingProvider;

  private final Provider<PreviewLayoutHost> h5Provider;

  private final Provider<CommonMcController> dataProvider;

  private final Provider<FilterModule> frameProvider;

  /**
   * The field names here do not match the types they hold; filterProvider supplies
   * DeepLinkController and frameProvider supplies FilterModule, so go by the type when editing.
   */
  private final Provider<DeepLinkController> filterProvider;

  public PanelFactory(
      Provider<CameraApiController> previewControllerProvider,
      Provider<ShutterController> shutterProvider,
      Provider<CameraTypeController> cameraTypeProvider,
      Provider<BusinessFilterController> businessProvider,
      Provider<SettingController> settingProvider,
      Provider<PreviewLayoutHost> h5Provider,
      Provider<CommonMcController> dataProvider,
      Provider<FilterModule> frameProvider,
      Provider<DeepLinkController> filterProvider) {
    this.previewControllerProvider = previewControllerProvider;
    this.shutterProvider = shutterProvider;
    this.cameraTypeProvider = cameraTypeProvider;
    this.businessProvider = businessProvider;
    this.settingProvider = settingProvider;
    this.h5Provider = h5Provider;
    this.dataProvider = dataProvider;
    this.frameProvider = frameProvider;
    this.filterProvider = filterProvider;
  }

  @Override
  public PanelController get() {
    return provideInstance();
  }

  /**
   * Each call builds a fresh PanelController and calls get() on every provider, so any scoping or
   * sharing comes from the providers and not from this factory.
   */
  public PanelController provideInstance() {
    PanelController instance = new PanelController();
    // The setter order follows the constructor's parameter order; it only matters if a provider's
    // get() has side effects on the others.
    PanelMembersInjector.setCameraApi(instance, previewControllerProvider.get());
    PanelMembersInjector.setShutter(instance, shutterProvider.get());
    PanelMembersInjector.setCameraType(instance, cameraTypeProvider.get());
    PanelMembersInjector.setBusiness(instance, businessProvider.get());
    PanelMembersInjector.setSetting(instance, settingProvider.get());
    PanelMembersInjector.setH5(instance, h5Provider.get());
    PanelMembersInjector.setCommonMc(instance, dataProvider.get());
    PanelMembersInjector.setUserGuide(instance, frameProvider.get());
    PanelMembersInjector.setDeepLink(instance, filterProvider.get());
    return instance;
  }

  /**
   * Arguments are positional and must be passed in the same order as the constructor's parameters.
   */
  public static Factory<PanelController> create(
      Provider<CameraApiController> previewControllerProvider,
      Provider<ShutterController> shutterProvider,
      Provider<CameraTypeController> cameraTypeProvider,
      Provider<BusinessFilterController> businessProvider,
      Provider<SettingController> settingProvider,
      Provider<PreviewLayoutHost> h5Provider,
      Provider<CommonMcController> dataProvider,
      Provider<FilterModule> frameProvider,
      Provider<DeepLinkController> filterProvider) {
    return new PanelFactory(previewControllerProvider, shutterProvider, cameraTypeProvider, businessProvider, settingProvider, h5Provider, dataProvider, frameProvider, filterProvider);
  }

  /**
   * Returns a controller with every injected field unset, for callers that inject members
   * themselves afterwards.
   */
  public static PanelController newEmptyInstance() {
    return new PanelController();
  }
}
