/*
 * Fills the nine dependency fields of a PanelController that already exists, for instances created
 * outside PanelFactory. injectMembers routes to injectFields, which asks each stored provider once
 * and passes the value to a static setter. PanelFactory calls these same static setters, so both
 * paths write the fields in the same order. Each setter is a plain field assignment, which
 * requires the target fields to be visible from this package.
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
import dagger.MembersInjector;
import javax.inject.Provider;

public final class PanelMembersInjector implements 
    MembersInjector<PanelController> {
  /**
   * As in the factory, only providers are stored here; values are fetched again on every
   * injectFields call.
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

  public PanelMembersInjector(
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

  /**
   * Static counterpart of the constructor that returns the MembersInjector interface; its argument
   * order matches PanelFactory.create, so the same nine providers can be passed to both.
   */
  public static MembersInjector<PanelController> create(
      Provider<CameraApiController> cameraApiProvider,
      Provider<ShutterController> shutterProvider,
      Provider<CameraTypeController> cameraTypeProvider,
      Provider<BusinessFilterController> businessProvider,
      Provider<SettingController> settingProvider,
      Provider<PreviewLayoutHost> h5Provider,
      Provider<CommonMcController> commonMcProvider,
      Provider<FilterModule> userGuideProvider,
      Provider<DeepLinkController> deepLinkProvider) {
    return new PanelMembersInjector(cameraApiProvider, shutterProvider, cameraTypeProvider, businessProvider, settingProvider, h5Provider, commonMcProvider, userGuideProvider, deepLinkProvider);
  }

  @Override
  public void injectMembers(PanelController instance) {
    // Calling this on an instance whose fields are already set overwrites all nine with newly
    // obtained values.
    injectFields(instance);
  }

  public void injectFields(PanelController instance) {
    // The order runs cameraApi, shutter, cameraType, business, setting, h5, commonMc, userGuide,
    // deepLink; a provider that throws leaves the earlier fields assigned and the later ones
    // unchanged.
    setCameraApi(instance, cameraApiProvider.get());
    setShutter(instance, shutterProvider.get());
    setCameraType(instance, cameraTypeProvider.get());
    setBusiness(instance, businessProvider.get());
    setSetting(instance, settingProvider.get());
    setH5(instance, h5Provider.get());
    setCommonMc(instance, commonMcProvider.get());
    setUserGuide(instance, userGuideProvider.get());
    setDeepLink(instance, deepLinkProvider.get());
  }

  /**
   * Static so PanelFactory can reuse it without an injector instance; there is no null check, so a
   * null argument simply stores null in the field.
   */
  public static void setCameraApi(PanelController instance,
      CameraApiController cameraApiController) {
    instance.cameraApiController = cameraApiController;
  }

  public static void setShutter(PanelController instance,
      ShutterController shutterController) {
    instance.shutterController = shutterController;
  }

  public static void setCameraType(PanelController instance,
      CameraTypeController cameraTypeController) {
    instance.cameraTypeController = cameraTypeController;
  }

  public static void setBusiness(PanelController instance,
      BusinessFilterController businessFilterController) {
    instance.businessFilterController = businessFilterController;
  }

  public static void setSetting(PanelController instance,
      SettingController settingController) {
    instance.settingController = settingController;
  }

  /**
   * The argument type is PreviewLayoutHost, while the setter is named setH5 and the field
   * h5BtnController, so trace uses by the field name.
   */
  public static void setH5(PanelController instance, PreviewLayoutHost h5BtnController) {
    instance.h5BtnController = h5BtnController;
  }

  public static void setCommonMc(PanelController instance,
      CommonMcController commonMcController) {
    instance.commonMcController = commonMcController;
  }

  /**
   * Stores the FilterModule in the userGuideController field.
   */
  public static void setUserGuide(PanelController instance,
      FilterModule userGuideController) {
    instance.userGuideController = userGuideController;
  }

  /**
   * This is the last field written both in injectFields and in PanelFactory.provideInstance, so
   * once it is set on those paths every other dependency has already been assigned.
   */
  public static void setDeepLink(PanelController instance,
      DeepLinkController deepLinkController) {
    instance.deepLinkController = deepLinkController;
  }
}
