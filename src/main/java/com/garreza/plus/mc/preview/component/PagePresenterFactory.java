package com.garreza.plus.mc.preview.component;

import com.garreza.plus.mc.preview.autosave.AutoSavePhoto;
import com.garreza.plus.mc.preview.autosave.AutoSavePhotoController;
import com.garreza.plus.mc.preview.autosave.AutoSavePhotoMembersInjector;
import com.garreza.plus.mc.preview.background.BackgroundPresenterMembersInjector;
import com.garreza.plus.mc.preview.background.CameraBg;
import com.garreza.plus.mc.preview.background.CameraBgController;
import com.garreza.plus.mc.preview.bridge.Bridge;
import com.garreza.plus.mc.preview.bridge.BridgeController;
import com.garreza.plus.mc.preview.bridge.BridgeMembersInjector;
import com.garreza.plus.mc.preview.business.BusinessControllerMembersInjector;
import com.garreza.plus.mc.preview.business.BusinessFilter;
import com.garreza.plus.mc.preview.business.BusinessFilterController;
import com.garreza.plus.mc.preview.camera.CameraApi;
import com.garreza.plus.mc.preview.camera.CameraApiController;
import com.garreza.plus.mc.preview.camera.CameraApiMembersInjector;
import com.garreza.plus.mc.preview.cameratype.CameraType;
import com.garreza.plus.mc.preview.cameratype.CameraTypeController;
import com.garreza.plus.mc.preview.cameratype.CameraTypeMembersInjector;
import com.garreza.plus.mc.preview.di.CommonMc;
import com.garreza.plus.mc.preview.di.CommonMcController;
import com.garreza.plus.mc.preview.di.PreviewPanelMembersInjector;
import com.garreza.plus.mc.preview.factories.McModule;
import com.garreza.plus.mc.preview.inject.factories.ProvidesAutoSaveFactory;
import com.garreza.plus.mc.preview.inject.factories.ProvidesBridgeFactory;
import com.garreza.plus.mc.preview.factories.ProvidesBusinessFactory;
import com.garreza.plus.mc.preview.inject.factories.ProvidesCameraFactory;
import com.garreza.plus.mc.preview.factories.ProvidesBackgroundFactory;
import com.garreza.plus.mc.preview.factories.ProvidesCameraTypeFactory;
import com.garreza.plus.mc.preview.inject.factories.ProvidesCommonMcFactory;
import com.garreza.plus.mc.preview.inject.factories.ProvidesDeepLinkFactory;
import com.garreza.plus.mc.preview.inject.factories.ProvidesZoomFactory;
import com.garreza.plus.mc.preview.factories.ProvidesPanelFactory;
import com.garreza.plus.mc.preview.factories.ProvidesH5Factory;
import com.garreza.plus.mc.preview.inject.factories.ProvidesPermissionFactory;
import com.garreza.plus.mc.preview.inject.factories.ProvidesReportFactory;
import com.garreza.plus.mc.preview.factories.ProvidesSettingFactory;
import com.garreza.plus.mc.preview.factories.ProvidesShutterFactory;
import com.garreza.plus.mc.preview.inject.factories.ProvidesFilterFactory;
import com.garreza.plus.mc.preview.filter.FilterModule;
import com.garreza.plus.mc.preview.filter.FilterModuleImpl;
import com.garreza.plus.mc.preview.filter.GuidePresenterMembersInjector;
import com.garreza.plus.mc.preview.h5.PreviewLayout;
import com.garreza.plus.mc.preview.h5.PreviewLayoutHost;
import com.garreza.plus.mc.preview.h5.PreviewMembersInjector;
import com.garreza.plus.mc.preview.page.PageMembersInjector;
import com.garreza.plus.mc.preview.page.PreviewPageController;
import com.garreza.plus.mc.preview.panel.PanelController;
import com.garreza.plus.mc.preview.panel.PanelMembersInjector;
import com.garreza.plus.mc.preview.panel.controller.FilterPanelController;
import com.garreza.plus.mc.preview.permission.PermissionModule;
import com.garreza.plus.mc.preview.permission.PermissionModuleImpl;
import com.garreza.plus.mc.preview.permission.PreviewPresenterMembersInjector;
import com.garreza.plus.mc.preview.report.PreviewSettingsMembersInjector;
import com.garreza.plus.mc.preview.report.ShotReporter;
import com.garreza.plus.mc.preview.report.ShotReporterImpl;
import com.garreza.plus.mc.preview.setting.SettingController;
import com.garreza.plus.mc.preview.setting.SettingController2;
import com.garreza.plus.mc.preview.setting.SettingMembersInjector;
import com.garreza.plus.mc.preview.shutter.Shutter;
import com.garreza.plus.mc.preview.shutter.ShutterController;
import com.garreza.plus.mc.preview.shutter.ShutterMembersInjector;
import com.garreza.plus.mc.preview.ui.DeepLink;
import com.garreza.plus.mc.preview.ui.DeepLinkController;
import com.garreza.plus.mc.preview.ui.PreviewUiMembersInjector;
import com.garreza.plus.mc.preview.zoom.ZoomController;
import com.garreza.plus.mc.preview.zoom.ZoomHolder;
import com.garreza.plus.mc.preview.zoom.ZoomMembersInjector;
import com.garreza.sweet.plugin.camera.capture.CameraListener;

import dagger.internal.Preconditions;
import dagger.internal.c_2;
import dagger.internal.e_2;

import javax.inject.Provider;

/**
 * Component that fills preview collaborators with shared providers. One provider per dependency is
 * built once per component in initialize(). Each inject method writes those providers' values into
 * an object it did not create and does not own.
 */
public final class PagePresenterFactory implements PagePresenterBuilder {
  /**
   * Sixteen provider fields are injected into targets. The seventeenth, camera, is only fed into
   * ProvidesCameraFactory and is never injected on its own.
   */
  private Provider<FilterPanelController> panel;

  private Provider<BusinessFilterController> business;

  private Provider<ShutterController> shutter;

  private Provider<CameraBgController> background;

  private Provider<FilterModule> cameraSetting;

  private Provider<SettingController> setting;

  private Provider<CameraListener> camera;

  private Provider<CameraApiController> cameraMode;

  private Provider<CameraTypeController> cameraType;

  private Provider<CommonMcController> commonMc;

  private Provider<BridgeController> bridge;

  private Provider<AutoSavePhotoController> autoSave;

  private Provider<PreviewLayoutHost> h5;

  private Provider<PermissionModule> permission;

  private Provider<DeepLinkController> deepLink;

  private Provider<ZoomHolder> zoom;

  private Provider<ShotReporter> report;

  /**
   * Private, so the only way in is Builder.build(). Builder guarantees camera is non-null and
   * mcModule is set before initialize() reads them.
   */
  private PagePresenterFactory(Builder builder) {
    initialize(builder);
  }

  /**
   * The concrete Builder is private, so callers see only the interface type. Each builder() call
   * starts from an empty builder.
   */
  public static PagePresenterBuilder.Builder builder() {
    return new Builder();
  }

  /**
   * Only stores providers here. No get() is called, so no dependency is produced until the first
   * inject call. builder.mcModule is never null at this point because build() fills in a default.
   */
  private void initialize(final Builder builder) {
    this.panel = c_2.d(ProvidesPanelFactory.create(builder.mcModule));
    this.business = c_2.d(ProvidesBusinessFactory.create(builder.mcModule));
    this.shutter = c_2.d(ProvidesShutterFactory.create(builder.mcModule));
    this.background = c_2.d(ProvidesBackgroundFactory.create(builder.mcModule));
    this.cameraSetting = c_2.d(ProvidesFilterFactory.create(builder.mcModule));
    this.setting = c_2.d(ProvidesSettingFactory.create(builder.mcModule));
    // Must stay above the cameraMode assignment. Line 131 passes the field camera, and if that
    // line ran first it would hand null to ProvidesCameraFactory.
    this.camera = e_2.bQ(builder.camera);
    // The only provider built from two inputs: the module plus the bound CameraListener. Every
    // other factory takes mcModule alone, so their relative order is not constrained by anything
    // shown.
    this.cameraMode =
        c_2.d(ProvidesCameraFactory.create(builder.mcModule, camera));
    this.cameraType = c_2.d(ProvidesCameraTypeFactory.create(builder.mcModule));
    this.commonMc = c_2.d(
        ProvidesCommonMcFactory.create(builder.mcModule));
    this.bridge = c_2.d(
        ProvidesBridgeFactory.create(builder.mcModule));
    this.autoSave = c_2.d(
        ProvidesAutoSaveFactory.create(builder.mcModule));
    this.h5 = c_2.d(
        ProvidesH5Factory.create(builder.mcModule));
    this.permission = c_2.d(
        ProvidesPermissionFactory.create(builder.mcModule));
    this.deepLink = c_2.d(
        ProvidesDeepLinkFactory.create(builder.mcModule));
    this.zoom = c_2.d(
        ProvidesZoomFactory.create(builder.mcModule));
    this.report = c_2.d(
        ProvidesReportFactory.create(builder.mcModule));
  }

  /**
   * Each public inject method forwards to a private helper and drops its return value. The helpers
   * return the instance only so they can be chained.
   */
  @Override
  public void injectPage(PreviewPageController PreviewPageController) {
    populatePage(PreviewPageController);
  }

  @Override
  public void injectCamera(CameraApi cameraApi) {
    injectCameraPage(cameraApi);
  }

  @Override
  public void injectPanel(PanelController panelController) {
    populatePanel(panelController);
  }

  @Override
  public void injectAutoSave(AutoSavePhoto autoSavePhoto) {
    populateAutoSave(autoSavePhoto);
  }

  @Override
  public void injectShutter(Shutter shutter) {
    populateShutter(shutter);
  }

  @Override
  public void injectZoom(ZoomController zoom) {
    populateZoom(zoom);
  }

  @Override
  public void injectBusiness(BusinessFilter businessController) {
    populateBusiness(businessController);
  }

  @Override
  public void injectFilter(FilterModuleImpl filterModule) {
    populateFilter(filterModule);
  }

  @Override
  public void injectSetting(SettingController2 setting) {
    populateSetting(setting);
  }

  @Override
  public void injectBackground(CameraBg background) {
    populateBackground(background);
  }

  @Override
  public void injectCameraType(CameraType cameraType) {
    populateCameraType(cameraType);
  }

  @Override
  public void injectCommonMc(CommonMc commonMc) {
    populateCommonMc(commonMc);
  }

  @Override
  public void injectBridge(Bridge bridge) {
    populateBridge(bridge);
  }

  @Override
  public void injectH5Page(PreviewLayout previewLayout) {
    populateH5Page(previewLayout);
  }

  @Override
  public void injectPermission(PermissionModuleImpl permissionModule) {
    populatePermission(permissionModule);
  }

  @Override
  public void injectDeepLink(DeepLink deepLink) {
    populateDeepLink(deepLink);
  }

  @Override
  public void injectReport(ShotReporterImpl shotReporter) {
    populateReport(shotReporter);
  }

  /**
   * The page is the one target that receives all sixteen providers. Each get() runs at injection
   * time, so whether two targets end up holding the same object depends on the wrapper applied in
   * initialize(), not on this method.
   */
  private PreviewPageController populatePage(PreviewPageController instance) {
    PageMembersInjector.injectPanel(instance, panel.get());
    PageMembersInjector.injectBusiness(instance, business.get());
    PageMembersInjector.injectShutter(instance, shutter.get());
    PageMembersInjector.injectBackground(instance, background.get());
    PageMembersInjector.injectFilterModule(instance, cameraSetting.get());
    PageMembersInjector.injectSetting(instance, setting.get());
    PageMembersInjector.injectCameraApi(instance, cameraMode.get());
    PageMembersInjector.injectCameraType(instance, cameraType.get());
    PageMembersInjector.injectCommonMc(instance, commonMc.get());
    PageMembersInjector.injectBridge(instance, bridge.get());
    PageMembersInjector.injectAutoSave(instance, autoSave.get());
    PageMembersInjector.injectPreviewLayoutHost(instance, h5.get());
    PageMembersInjector.injectPermission(instance, permission.get());
    PageMembersInjector.injectDeepLink(instance, deepLink.get());
    PageMembersInjector.injectZoom(instance, zoom.get());
    PageMembersInjector.injectReport(instance, report.get());
    return instance;
  }

  /**
   * The camera API target gets every provider except cameraMode and autoSave, so fourteen
   * injections.
   */
  private CameraApi injectCameraPage(CameraApi instance) {
    CameraApiMembersInjector.injectPanel(instance, panel.get());
    CameraApiMembersInjector.injectShutter(instance, shutter.get());
    CameraApiMembersInjector.injectCommonMc(instance, commonMc.get());
    CameraApiMembersInjector.injectSetting(instance, setting.get());
    CameraApiMembersInjector.injectBackground(instance, background.get());
    CameraApiMembersInjector.injectBridge(instance, bridge.get());
    CameraApiMembersInjector.injectBusiness(instance, business.get());
    CameraApiMembersInjector.injectPreviewLayoutHost(instance, h5.get());
    CameraApiMembersInjector.injectPermission(instance, permission.get());
    CameraApiMembersInjector.injectCameraType(instance, cameraType.get());
    CameraApiMembersInjector.injectFilterModule(instance, cameraSetting.get());
    CameraApiMembersInjector.injectDeepLink(instance, deepLink.get());
    CameraApiMembersInjector.injectZoom(instance, zoom.get());
    CameraApiMembersInjector.injectReport(instance, report.get());
    return instance;
  }

  /**
   * Panel gets nine dependencies. It receives no panel, background, bridge, autoSave, permission,
   * zoom or report provider.
   */
  private PanelController populatePanel(PanelController instance) {
    PanelMembersInjector.injectCameraApi(instance, cameraMode.get());
    PanelMembersInjector.injectShutter(instance, shutter.get());
    PanelMembersInjector.injectCameraType(instance, cameraType.get());
    PanelMembersInjector.injectBusiness(instance, business.get());
    PanelMembersInjector.injectSetting(instance, setting.get());
    PanelMembersInjector.injectPreviewLayoutHost(instance, h5.get());
    PanelMembersInjector.injectCommonMc(instance, commonMc.get());
    PanelMembersInjector.injectFilterModule(instance, cameraSetting.get());
    PanelMembersInjector.injectDeepLink(instance, deepLink.get());
    return instance;
  }

  /**
   * The auto-save target reads camera, setting, panel, report and common state. The bridge, in
   * turn, receives autoSave (line 372).
   */
  private AutoSavePhoto populateAutoSave(AutoSavePhoto instance) {
    AutoSavePhotoMembersInjector.injectCameraApi(instance, cameraMode.get());
    AutoSavePhotoMembersInjector.injectSetting(instance, setting.get());
    AutoSavePhotoMembersInjector.injectPanel(instance, panel.get());
    AutoSavePhotoMembersInjector.injectReport(instance, report.get());
    AutoSavePhotoMembersInjector.injectCommonMc(instance, commonMc.get());
    return instance;
  }

  /**
   * Shutter gets nine dependencies, including report and bridge, but no h5 host, permission,
   * deepLink or zoom.
   */
  private Shutter populateShutter(Shutter instance) {
    ShutterMembersInjector.injectCameraApi(instance, cameraMode.get());
    ShutterMembersInjector.injectCameraType(instance, cameraType.get());
    ShutterMembersInjector.injectReport(instance, report.get());
    ShutterMembersInjector.injectBridge(instance, bridge.get());
    ShutterMembersInjector.injectCommonMc(instance, commonMc.get());
    ShutterMembersInjector.injectSetting(instance, setting.get());
    ShutterMembersInjector.injectPanel(instance, panel.get());
    ShutterMembersInjector.injectBusiness(instance, business.get());
    ShutterMembersInjector.injectBackground(instance, background.get());
    return instance;
  }

  /**
   * Zoom needs only the camera API and common state.
   */
  private ZoomController populateZoom(ZoomController instance) {
    ZoomMembersInjector.injectCameraApi(instance, cameraMode.get());
    ZoomMembersInjector.injectCommonMc(instance, commonMc.get());
    return instance;
  }

  /**
   * Business and filter targets each receive just the panel provider.
   */
  private BusinessFilter populateBusiness(BusinessFilter instance) {
    BusinessControllerMembersInjector.injectPanel(instance, panel.get());
    return instance;
  }

  private FilterModuleImpl populateFilter(FilterModuleImpl instance) {
    GuidePresenterMembersInjector.injectPanel(instance, panel.get());
    return instance;
  }

  /**
   * The setting target gets eleven dependencies, including zoom and permission, but no business,
   * bridge, autoSave or report.
   */
  private SettingController2 populateSetting(SettingController2 instance) {
    SettingMembersInjector.injectBackground(instance, background.get());
    SettingMembersInjector.injectShutter(instance, shutter.get());
    SettingMembersInjector.injectCameraType(instance, cameraType.get());
    SettingMembersInjector.injectPanel(instance, panel.get());
    SettingMembersInjector.injectCameraApi(instance, cameraMode.get());
    SettingMembersInjector.injectPreviewLayoutHost(instance, h5.get());
    SettingMembersInjector.injectPermission(instance, permission.get());
    SettingMembersInjector.injectCommonMc(instance, commonMc.get());
    SettingMembersInjector.injectFilterModule(instance, cameraSetting.get());
    SettingMembersInjector.injectDeepLink(instance, deepLink.get());
    SettingMembersInjector.injectZoom(instance, zoom.get());
    return instance;
  }

  /**
   * The background target receives camera API, setting and business only.
   */
  private CameraBg populateBackground(CameraBg instance) {
    BackgroundPresenterMembersInjector.injectCameraApi(instance, cameraMode.get());
    BackgroundPresenterMembersInjector.injectSetting(instance, setting.get());
    BackgroundPresenterMembersInjector.injectBusiness(instance, business.get());
    return instance;
  }

  private CameraType populateCameraType(CameraType instance) {
    CameraTypeMembersInjector.injectPanel(instance, panel.get());
    CameraTypeMembersInjector.injectShutter(instance, shutter.get());
    CameraTypeMembersInjector.injectSetting(instance, setting.get());
    return instance;
  }

  /**
   * CommonMc is injected through PreviewPanelMembersInjector with ten dependencies. It is not
   * given commonMc itself.
   */
  private CommonMc populateCommonMc(CommonMc instance) {
    PreviewPanelMembersInjector.injectSetting(instance, setting.get());
    PreviewPanelMembersInjector.injectPanel(instance, panel.get());
    PreviewPanelMembersInjector.injectShutter(instance, shutter.get());
    PreviewPanelMembersInjector.injectPreviewLayoutHost(instance, h5.get());
    PreviewPanelMembersInjector.injectBusiness(instance, business.get());
    PreviewPanelMembersInjector.injectCameraType(instance, cameraType.get());
    PreviewPanelMembersInjector.injectCameraApi(instance, cameraMode.get());
    PreviewPanelMembersInjector.injectBackground(instance, background.get());
    PreviewPanelMembersInjector.injectFilterModule(instance, cameraSetting.get());
    PreviewPanelMembersInjector.injectReport(instance, report.get());
    return instance;
  }

  /**
   * The bridge is the only target besides the page that receives autoSave.
   */
  private Bridge populateBridge(Bridge instance) {
    BridgeMembersInjector.injectCommonMc(instance, commonMc.get());
    BridgeMembersInjector.injectShutter(instance, shutter.get());
    BridgeMembersInjector.injectSetting(instance, setting.get());
    BridgeMembersInjector.injectAutoSave(instance, autoSave.get());
    BridgeMembersInjector.injectCameraType(instance, cameraType.get());
    BridgeMembersInjector.injectPanel(instance, panel.get());
    BridgeMembersInjector.injectBackground(instance, background.get());
    BridgeMembersInjector.injectPreviewLayoutHost(instance, h5.get());
    return instance;
  }

  private PreviewLayout populateH5Page(PreviewLayout instance) {
    PreviewMembersInjector.injectBackground(instance, background.get());
    PreviewMembersInjector.injectCommonMc(instance, commonMc.get());
    PreviewMembersInjector.injectCameraApi(instance, cameraMode.get());
    PreviewMembersInjector.injectPanel(instance, panel.get());
    PreviewMembersInjector.injectShutter(instance, shutter.get());
    PreviewMembersInjector.injectSetting(instance, setting.get());
    return instance;
  }

  /**
   * The permission target receives only common state.
   */
  private PermissionModuleImpl populatePermission(PermissionModuleImpl instance) {
    PreviewPresenterMembersInjector.injectCommonMc(instance, commonMc.get());
    return instance;
  }

  /**
   * The deep-link target gets common state, panel, camera type and shutter.
   */
  private DeepLink populateDeepLink(DeepLink instance) {
    PreviewUiMembersInjector.injectCommonMc(instance, commonMc.get());
    PreviewUiMembersInjector.injectPanel(instance, panel.get());
    PreviewUiMembersInjector.injectCameraType(instance, cameraType.get());
    PreviewUiMembersInjector.injectShutter(instance, shutter.get());
    return instance;
  }

  /**
   * The report target receives setting, camera API and camera type. The report provider itself is
   * injected into page, camera API, auto-save, shutter and common state.
   */
  private ShotReporterImpl populateReport(ShotReporterImpl instance) {
    PreviewSettingsMembersInjector.injectSetting(instance, setting.get());
    PreviewSettingsMembersInjector.injectCameraApi(instance, cameraMode.get());
    PreviewSettingsMembersInjector.injectCameraType(instance, cameraType.get());
    return instance;
  }

  /**
   * Collects the two inputs for the component. Nothing shown here assigns mcModule, so it comes
   * only from the default in build().
   */
  private static final class Builder implements PagePresenterBuilder.Builder {
    private McModule mcModule;

    private CameraListener camera;

    /**
     * Interface-facing alias of setCamera. It has the same null rule and returns this builder.
     */
    @Override
    public PagePresenterBuilder.Builder bindPureCamera(CameraListener camera) {
      return setCamera(camera);
    }

    /**
     * Can be called more than once. Each call makes a new component, and after the first call the
     * same McModule and camera are reused because mcModule is no longer null.
     */
    @Override
    public PagePresenterBuilder build() {
      // The module is optional, so a missing one is replaced with a new McModule.
      if (mcModule == null) {
        this.mcModule = new McModule();
      }
      // The camera is required. Never setting it fails here with IllegalStateException, while
      // passing null fails earlier in setCamera.
      if (camera == null) {
        throw new IllegalStateException(CameraListener.class.getCanonicalName() + " must be set");
      }
      return new PagePresenterFactory(this);
    }

    /**
     * Rejects null at once through Dagger's Preconditions.checkNotNull, which throws
     * NullPointerException. Calling it again replaces the earlier camera.
     */
    public Builder setCamera(CameraListener camera) {
      this.camera = Preconditions.checkNotNull(camera);
      return this;
    }
  }
}
