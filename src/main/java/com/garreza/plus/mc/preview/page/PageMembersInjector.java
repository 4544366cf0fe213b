/*
 * Performs Dagger member injection for an already constructed PreviewPageController. The sixteen
 * Providers passed to the constructor are only stored. injectPage then calls get() on each one and
 * hands the result to a static setter that writes one field of the page. injectMembers is the
 * interface entry point and simply forwards to injectPage, while create() is a static alternative
 * to the constructor. The setters assign fields directly, so every target field must be
 * non-private and reachable from this package.
 */
package com.garreza.plus.mc.preview.page;

import com.garreza.plus.mc.preview.autosave.AutoSavePhotoController;
import com.garreza.plus.mc.preview.background.CameraBgController;
import com.garreza.plus.mc.preview.bridge.BridgeController;
import com.garreza.plus.mc.preview.business.BusinessFilterController;
import com.garreza.plus.mc.preview.camera.CameraApiController;
import com.garreza.plus.mc.preview.cameratype.CameraTypeController;
import com.garreza.plus.mc.preview.di.CommonMcController;
import com.garreza.plus.mc.preview.ui.DeepLinkController;
import com.garreza.plus.mc.preview.filter.FilterModule;
import com.garreza.plus.mc.preview.h5.PreviewLayoutHost;
import com.garreza.plus.mc.preview.panel.controller.FilterPanelController;
import com.garreza.plus.mc.preview.permission.PermissionModule;
import com.garreza.plus.mc.preview.report.ShotReporter;
import com.garreza.plus.mc.preview.setting.SettingController;
import com.garreza.plus.mc.preview.shutter.ShutterController;
import com.garreza.plus.mc.preview.zoom.ZoomHolder;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills sixteen controller fields of an existing PreviewPageController. Several field names differ
 * from their provider names, so keep the mapping exact: guideProvider fills userGuideController,
 * zoomProvider fills exposureController, h5Provider fills h5BtnController, reportProvider fills
 * reportController, permissionProvider fills permissionController, and commonMcProvider fills
 * commonMcController.
 */
public final class PageMembersInjector implements MembersInjector<PreviewPageController> {
  /**
   * Providers are stored, not resolved: nothing is fetched until injectPage runs, and each
   * injection asks every provider again, so whether the page gets shared or fresh objects depends
   * on each provider.
   */
  private final Provider<FilterPanelController> panelProvider;

  private final Provider<BusinessFilterController> businessProvider;

  private final Provider<ShutterController> shutterProvider;

  private final Provider<CameraBgController> backgroundProvider;

  private final Provider<FilterModule> guideProvider;

  private final Provider<SettingController> settingProvider;

  private final Provider<CameraApiController> cameraApiProvider;

  private final Provider<CameraTypeController> cameraTypeProvider;

  private final Provider<CommonMcController> commonMcProvider;

  private final Provider<BridgeController> bridgeProvider;

  private final Provider<AutoSavePhotoController> autoSaveProvider;

  private final Provider<PreviewLayoutHost> h5Provider;

  private final Provider<PermissionModule> permissionProvider;

  private final Provider<DeepLinkController> deepLinkProvider;

  private final Provider<ZoomHolder> zoomProvider;

  private final Provider<ShotReporter> reportProvider;

  /**
   * Every provider has a distinct type parameter, so two swapped arguments fail to compile; nulls
   * are not checked here and would only fail with a NullPointerException when injectPage calls
   * get().
   */
  public PageMembersInjector(
      Provider<FilterPanelController> panelProvider,
      Provider<BusinessFilterController> businessProvider,
      Provider<ShutterController> shutterProvider,
      Provider<CameraBgController> backgroundProvider,
      Provider<FilterModule> guideProvider,
      Provider<SettingController> settingProvider,
      Provider<CameraApiController> cameraApiProvider,
      Provider<CameraTypeController> cameraTypeProvider,
      Provider<CommonMcController> commonMcProvider,
      Provider<BridgeController> bridgeProvider,
      Provider<AutoSavePhotoController> autoSaveProvider,
      Provider<PreviewLayoutHost> h5Provider,
      Provider<PermissionModule> permissionProvider,
      Provider<DeepLinkController> deepLinkProvider,
      Provider<ZoomHolder> zoomProvider,
      Provider<ShotReporter> reportProvider) {
    this.panelProvider = panelProvider;
    this.businessProvider = businessProvider;
    this.shutterProvider = shutterProvider;
    this.backgroundProvider = backgroundProvider;
    this.guideProvider = guideProvider;
    this.settingProvider = settingProvider;
    this.cameraApiProvider = cameraApiProvider;
    this.cameraTypeProvider = cameraTypeProvider;
    this.commonMcProvider = commonMcProvider;
    this.bridgeProvider = bridgeProvider;
    this.autoSaveProvider = autoSaveProvider;
    this.h5Provider = h5Provider;
    this.permissionProvider = permissionProvider;
    this.deepLinkProvider = deepLinkProvider;
    this.zoomProvider = zoomProvider;
    this.reportProvider = reportProvider;
  }

  /**
   * Passes its arguments to the constructor in the same order and returns the injector typed as
   * the MembersInjector interface.
   */
  public static MembersInjector<PreviewPageController> create(
      Provider<FilterPanelController> panelProvider,
      Provider<BusinessFilterController> businessProvider,
      Provider<ShutterController> shutterProvider,
      Provider<CameraBgController> backgroundProvider,
      Provider<FilterModule> guideProvider,
      Provider<SettingController> settingProvider,
      Provider<CameraApiController> cameraApiProvider,
      Provider<CameraTypeController> cameraTypeProvider,
      Provider<CommonMcController> commonMcProvider,
      Provider<BridgeController> bridgeProvider,
      Provider<AutoSavePhotoController> autoSaveProvider,
      Provider<PreviewLayoutHost> h5Provider,
      Provider<PermissionModule> permissionProvider,
      Provider<DeepLinkController> deepLinkProvider,
      Provider<ZoomHolder> zoomProvider,
      Provider<ShotReporter> reportProvider) {
    return new PageMembersInjector(panelProvider, businessProvider, shutterProvider, backgroundProvider, guideProvider, settingProvider, cameraApiProvider, cameraTypeProvider, commonMcProvider, bridgeProvider, autoSaveProvider, h5Provider, permissionProvider, deepLinkProvider, zoomProvider, reportProvider);
  }

  @Override
  public void injectMembers(PreviewPageController instance) {
    // All work lives in injectPage, so callers holding the concrete type can call it directly with
    // the same effect.
    injectPage(instance);
  }

  /**
   * Fields are filled in the listed order, with one get() per provider per call; if a provider
   * throws, the fields set before it keep their new values and the later ones keep their old ones.
   */
  public void injectPage(PreviewPageController instance) {
    setFilterPanelController(instance, panelProvider.get());
    setBusinessFilterController(instance, businessProvider.get());
    setShutterController(instance, shutterProvider.get());
    setCameraBgController(instance, backgroundProvider.get());
    setUserGuideController(instance, guideProvider.get());
    setSettingController(instance, settingProvider.get());
    setCameraApiController(instance, cameraApiProvider.get());
    setCameraTypeController(instance, cameraTypeProvider.get());
    setCommonMcController(instance, commonMcProvider.get());
    setBridgeController(instance, bridgeProvider.get());
    setAutoSavePhotoController(instance, autoSaveProvider.get());
    setH5BtnController(instance, h5Provider.get());
    setPermissionController(instance, permissionProvider.get());
    setDeepLinkController(instance, deepLinkProvider.get());
    setExposureController(instance, zoomProvider.get());
    setReportController(instance, reportProvider.get());
  }

  /**
   * Each static setter overwrites one field without a null check, so passing null clears that
   * field.
   */
  public static void setFilterPanelController(PreviewPageController instance,
      FilterPanelController filterPanelController) {
    instance.filterPanelController = filterPanelController;
  }

  public static void setBusinessFilterController(PreviewPageController instance,
      BusinessFilterController businessFilterController) {
    instance.businessFilterController = businessFilterController;
  }

  public static void setShutterController(PreviewPageController instance,
      ShutterController shutterController) {
    instance.shutterController = shutterController;
  }

  public static void setCameraBgController(PreviewPageController instance,
      CameraBgController cameraBgController) {
    instance.cameraBgController = cameraBgController;
  }

  /**
   * The assignment compiles only if userGuideController is declared as FilterModule or a supertype
   * of it.
   */
  public static void setUserGuideController(PreviewPageController instance, FilterModule userGuideController) {
    instance.userGuideController = userGuideController;
  }

  public static void setSettingController(PreviewPageController instance,
      SettingController settingController) {
    instance.settingController = settingController;
  }

  public static void setCameraApiController(PreviewPageController instance,
      CameraApiController cameraApiController) {
    instance.cameraApiController = cameraApiController;
  }

  public static void setCameraTypeController(PreviewPageController instance,
      CameraTypeController cameraTypeController) {
    instance.cameraTypeController = cameraTypeController;
  }

  public static void setCommonMcController(PreviewPageController instance,
      CommonMcController commonMcController) {
    instance.commonMcController = commonMcController;
  }

  public static void setBridgeController(PreviewPageController instance,
      BridgeController bridgeController) {
    instance.bridgeController = bridgeController;
  }

  public static void setAutoSavePhotoController(PreviewPageController instance,
      AutoSavePhotoController autoSavePhotoController) {
    instance.autoSavePhotoController = autoSavePhotoController;
  }

  /**
   * h5BtnController receives a PreviewLayoutHost, so its declared type must be PreviewLayoutHost
   * or a supertype.
   */
  public static void setH5BtnController(PreviewPageController instance,
      PreviewLayoutHost h5BtnController) {
    instance.h5BtnController = h5BtnController;
  }

  /**
   * permissionController receives a PermissionModule, so its declared type must accept
   * PermissionModule.
   */
  public static void setPermissionController(PreviewPageController instance,
      PermissionModule permissionController) {
    instance.permissionController = permissionController;
  }

  public static void setDeepLinkController(PreviewPageController instance,
      DeepLinkController deepLinkController) {
    instance.deepLinkController = deepLinkController;
  }

  /**
   * exposureController receives a ZoomHolder, so its declared type must be ZoomHolder or a
   * supertype.
   */
  public static void setExposureController(PreviewPageController instance,
      ZoomHolder exposureController) {
    instance.exposureController = exposureController;
  }

  /**
   * reportController receives a ShotReporter, so its declared type must accept ShotReporter.
   */
  public static void setReportController(PreviewPageController instance,
      ShotReporter reportController) {
    instance.reportController = reportController;
  }
}
