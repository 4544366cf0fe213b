/*
 * Wires a camera preview page's controllers into the objects that use them, in the shape Dagger
 * generates for a component. A nested Builder takes a required CameraListener, supplies a
 * McModule, and constructs the factory. The factory's initialize step turns each module provider
 * into a caching provider held in a field. Each public inject method passes its target to a
 * private helper, which calls get() on some of those providers and hands each result to a static
 * setter on a members-injector class. Because the providers are DoubleCheck-wrapped, every target
 * gets the same controller object for a given field for the life of one factory, so calls must go
 * builder(), a camera binding, build(), then any inject methods.
 */
package com.garreza.plus.mc.preview.component;

import com.garreza.plus.mc.preview.autosave.AutoSavePhoto;
import com.garreza.plus.mc.preview.autosave.AutoSavePhotoController;
import com.garreza.plus.mc.preview.background.BackgroundPresenterMembersInjector;
import com.garreza.plus.mc.preview.background.CameraBg;
import com.garreza.plus.mc.preview.background.CameraBgController;
import com.garreza.plus.mc.preview.bridge.Bridge;
import com.garreza.plus.mc.preview.bridge.BridgeController;
import com.garreza.plus.mc.preview.business.BusinessControllerMembersInjector;
import com.garreza.plus.mc.preview.business.BusinessFilter;
import com.garreza.plus.mc.preview.business.BusinessFilterController;
import com.garreza.plus.mc.preview.camera.CameraApi;
import com.garreza.plus.mc.preview.camera.CameraApiController;
import com.garreza.plus.mc.preview.cameratype.CameraType;
import com.garreza.plus.mc.preview.cameratype.CameraTypeController;
import com.garreza.plus.mc.preview.cameratype.CameraTypeMembersInjector;
import com.garreza.plus.mc.preview.di.CommonMc;
import com.garreza.plus.mc.preview.di.CommonMcController;
import com.garreza.plus.mc.preview.di.PreviewPanelMembersInjector;
import com.garreza.plus.mc.preview.factories.McModule;
import com.garreza.plus.mc.preview.factories.ProvidesAutoSaveFactory;
import com.garreza.plus.mc.preview.factories.ProvidesBridgeFactory;
import com.garreza.plus.mc.preview.factories.ProvidesBusinessFactory;
import com.garreza.plus.mc.preview.factories.ProvidesCameraApiFactory;
import com.garreza.plus.mc.preview.factories.ProvidesBackgroundFactory;
import com.garreza.plus.mc.preview.factories.ProvidesCameraTypeFactory;
import com.garreza.plus.mc.preview.factories.ProvidesCommonControllerFactory;
import com.garreza.plus.mc.preview.factories.ProvidesDeepLinkFactory;
import com.garreza.plus.mc.preview.factories.ProvidesZoomHolderFactory;
import com.garreza.plus.mc.preview.factories.ProvidesPanelFactory;
import com.garreza.plus.mc.preview.factories.ProvidesH5Factory;
import com.garreza.plus.mc.preview.factories.ProvidesPermissionFactory;
import com.garreza.plus.mc.preview.factories.ProvidesShotReporterFactory;
import com.garreza.plus.mc.preview.factories.ProvidesSettingFactory;
import com.garreza.plus.mc.preview.factories.ProvidesShutterFactory;
import com.garreza.plus.mc.preview.factories.ProvidesFilterModuleFactory;
import com.garreza.plus.mc.preview.filter.FilterModule;
import com.garreza.plus.mc.preview.filter.FilterModuleImpl;
import com.garreza.plus.mc.preview.filter.GuidePresenterMembersInjector;
import com.garreza.plus.mc.preview.h5.PreviewLayout;
import com.garreza.plus.mc.preview.h5.PreviewLayoutHost;
import com.garreza.plus.mc.preview.page.PageMembersInjector;
import com.garreza.plus.mc.preview.page.PreviewPageController;
import com.garreza.plus.mc.preview.panel.PanelController;
import com.garreza.plus.mc.preview.panel.controller.FilterPanelController;
import com.garreza.plus.mc.preview.permission.PermissionModule;
import com.garreza.plus.mc.preview.permission.PermissionModuleImpl;
import com.garreza.plus.mc.preview.permission.PreviewPresenterMembersInjector;
import com.garreza.plus.mc.preview.report.PreviewSettingsMembersInjector;
import com.garreza.plus.mc.preview.report.ShotReporter;
import com.garreza.plus.mc.preview.report.ShotReporterImpl;
import com.garreza.plus.mc.preview.setting.SettingController;
import com.garreza.plus.mc.preview.setting.Setting;
import com.garreza.plus.mc.preview.setting.SettingMembersInjector;
import com.garreza.plus.mc.preview.shutter.Shutter;
import com.garreza.plus.mc.preview.shutter.ShutterController;
import com.garreza.plus.mc.preview.shutter.ShutterMembersInjector;
import com.garreza.plus.mc.preview.ui.DeepLink;
import com.garreza.plus.mc.preview.ui.DeepLinkController;
import com.garreza.plus.mc.preview.ui.ToolbarMembersInjector;
import com.garreza.plus.mc.preview.zoom.ZoomController;
import com.garreza.plus.mc.preview.zoom.ZoomHolder;
import com.garreza.sweet.plugin.camera.capture.CameraListener;

import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Holds one provider per controller, created once in the constructor and never reassigned.
 * Controllers themselves are built lazily, the first time any populate helper calls get() on the
 * matching field.
 */
public final class PagePresenterFactory implements PagePresenterBuilder {
  /**
   * Sixteen provider fields are injected into targets. The seventeenth, camera, is only fed into
   * ProvidesCameraApiFactory and is never injected on its own.
   */
  private Provider<FilterPanelController> panel;

  private Provider<BusinessFilterController> business;

  private Provider<ShutterController> shutter;

  private Provider<CameraBgController> background;

  private Provider<FilterModule> userGuide;

  private Provider<SettingController> setting;

  /**
   * Wrapped with InstanceFactory rather than DoubleCheck, because it already holds the single
   * listener passed to the builder and get() returns that same object on every call, so there is
   * nothing to cache.
   */
  private Provider<CameraListener> camera;

  private Provider<CameraApiController> cameraApi;

  private Provider<CameraTypeController> cameraType;

  private Provider<CommonMcController> commonMc;

  private Provider<BridgeController> bridge;

  /**
   * Injected only into the page controller and the Bridge target; every other populate helper
   * leaves it out.
   */
  private Provider<AutoSavePhotoController> autoSave;

  private Provider<PreviewLayoutHost> h5;

  private Provider<PermissionModule> permission;

  private Provider<DeepLinkController> deepLink;

  /**
   * Typed as ZoomHolder, but handed to targets through setters named setExposureController or
   * injectExposure, as in populatePage, injectCameraPage and populateSetting.
   */
  private Provider<ZoomHolder> zoom;

  private Provider<ShotReporter> report;

  /**
   * Reached only from Builder.build, which has already set mcModule and checked camera for null,
   * so initialize can read both fields without checks.
   */
  private PagePresenterFactory(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a fresh Builder on every call, so two factories built from two builders share no
   * controller instances, not even the McModule.
   */
  public static PagePresenterBuilder.Builder builder() {
    return new Builder();
  }

  /**
   * Every Provides…Factory receives the same mcModule, so all controllers come from one module
   * object. DoubleCheck.provider makes the first get() call through to the module and makes later
   * calls return that cached result, thread-safely. No controller is created here; creation waits
   * for the first injection that asks for it.
   */
  private void initialize(final Builder builder) {
    this.panel = DoubleCheck.provider(ProvidesPanelFactory.create(builder.mcModule));
    this.business = DoubleCheck.provider(ProvidesBusinessFactory.create(builder.mcModule));
    this.shutter = DoubleCheck.provider(ProvidesShutterFactory.create(builder.mcModule));
    this.background = DoubleCheck.provider(ProvidesBackgroundFactory.create(builder.mcModule));
    this.userGuide = DoubleCheck.provider(ProvidesFilterModuleFactory.create(builder.mcModule));
    this.setting = DoubleCheck.provider(ProvidesSettingFactory.create(builder.mcModule));
    // Must stay above the cameraApi assignment, which passes the field camera, and if that
    // assignment ran first it would hand null to ProvidesCameraApiFactory.
    this.camera = InstanceFactory.create(builder.camera);
    // cameraApi is the only provider with a second input, so the controller it yields depends on
    // both the module and the bound CameraListener.
    this.cameraApi =
        DoubleCheck.provider(ProvidesCameraApiFactory.create(builder.mcModule, camera));
    this.cameraType = DoubleCheck.provider(ProvidesCameraTypeFactory.create(builder.mcModule));
    this.commonMc = DoubleCheck.provider(
        ProvidesCommonControllerFactory.create(builder.mcModule));
    this.bridge = DoubleCheck.provider(
        ProvidesBridgeFactory.create(builder.mcModule));
    this.autoSave = DoubleCheck.provider(
        ProvidesAutoSaveFactory.create(builder.mcModule));
    this.h5 = DoubleCheck.provider(
        ProvidesH5Factory.create(builder.mcModule));
    this.permission = DoubleCheck.provider(
        ProvidesPermissionFactory.create(builder.mcModule));
    this.deepLink = DoubleCheck.provider(
        ProvidesDeepLinkFactory.create(builder.mcModule));
    this.zoom = DoubleCheck.provider(
        ProvidesZoomHolderFactory.create(builder.mcModule));
    this.report = DoubleCheck.provider(
        ProvidesShotReporterFactory.create(builder.mcModule));
  }

  /**
   * Each public inject method forwards to a private helper and drops the helper's return value;
   * the target is filled in place, so callers use the object they passed in.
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
  public void injectSetting(Setting setting) {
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
   * Sets all sixteen injected fields, so on a fresh factory this one call makes all sixteen
   * providers run their module methods. For example, a later injectShutter then reuses the
   * ShutterController, CameraApiController and other controllers created here instead of building
   * new ones.
   */
  private PreviewPageController populatePage(PreviewPageController instance) {
    PageMembersInjector.setFilterPanelController(instance, panel.get());
    PageMembersInjector.setBusinessFilterController(instance, business.get());
    PageMembersInjector.setShutterController(instance, shutter.get());
    PageMembersInjector.setCameraBgController(instance, background.get());
    PageMembersInjector.setUserGuideController(instance, userGuide.get());
    PageMembersInjector.setSettingController(instance, setting.get());
    PageMembersInjector.setCameraApiController(instance, cameraApi.get());
    PageMembersInjector.setCameraTypeController(instance, cameraType.get());
    PageMembersInjector.setCommonMcController(instance, commonMc.get());
    PageMembersInjector.setBridgeController(instance, bridge.get());
    PageMembersInjector.setAutoSavePhotoController(instance, autoSave.get());
    PageMembersInjector.setH5BtnController(instance, h5.get());
    PageMembersInjector.setPermissionController(instance, permission.get());
    PageMembersInjector.setDeepLinkController(instance, deepLink.get());
    PageMembersInjector.setExposureController(instance, zoom.get());
    PageMembersInjector.setReportController(instance, report.get());
    return instance;
  }

  /**
   * The camera API target gets every provider except cameraApi and autoSave, so fourteen
   * injections.
   */
  private CameraApi injectCameraPage(CameraApi instance) {
    // Injector classes are fully qualified here and in several helpers below because packages
    // reuse simple names. PresenterMembersInjector exists in both camera and autosave,
    // PanelMembersInjector in panel and bridge, and PreviewMembersInjector in zoom and h5, so a
    // single import could cover only one of each pair.
    com.garreza.plus.mc.preview.camera.PresenterMembersInjector.setFilterPanelController(instance, panel.get());
    com.garreza.plus.mc.preview.camera.PresenterMembersInjector.setShutterController(instance, shutter.get());
    com.garreza.plus.mc.preview.camera.PresenterMembersInjector.setCommonMcController(instance, commonMc.get());
    com.garreza.plus.mc.preview.camera.PresenterMembersInjector.setSettingController(instance, setting.get());
    com.garreza.plus.mc.preview.camera.PresenterMembersInjector.setCameraBgController(instance, background.get());
    com.garreza.plus.mc.preview.camera.PresenterMembersInjector.setBridgeController(instance, bridge.get());
    com.garreza.plus.mc.preview.camera.PresenterMembersInjector.setBusinessFilterController(instance, business.get());
    com.garreza.plus.mc.preview.camera.PresenterMembersInjector.setH5BtnController(instance, h5.get());
    com.garreza.plus.mc.preview.camera.PresenterMembersInjector.setPermissionController(instance, permission.get());
    com.garreza.plus.mc.preview.camera.PresenterMembersInjector.setCameraTypeController(instance, cameraType.get());
    com.garreza.plus.mc.preview.camera.PresenterMembersInjector.setUserGuideController(instance, userGuide.get());
    com.garreza.plus.mc.preview.camera.PresenterMembersInjector.setDeepLinkController(instance, deepLink.get());
    com.garreza.plus.mc.preview.camera.PresenterMembersInjector.setExposureController(instance, zoom.get());
    com.garreza.plus.mc.preview.camera.PresenterMembersInjector.setReportController(instance, report.get());
    return instance;
  }

  /**
   * Nine controllers, cameraApi first. The panel target does not receive panel itself, background,
   * bridge, autoSave, permission, zoom or report.
   */
  private PanelController populatePanel(PanelController instance) {
    com.garreza.plus.mc.preview.panel.PanelMembersInjector.setCameraApi(instance, cameraApi.get());
    com.garreza.plus.mc.preview.panel.PanelMembersInjector.setShutter(instance, shutter.get());
    com.garreza.plus.mc.preview.panel.PanelMembersInjector.setCameraType(instance, cameraType.get());
    com.garreza.plus.mc.preview.panel.PanelMembersInjector.setBusiness(instance, business.get());
    com.garreza.plus.mc.preview.panel.PanelMembersInjector.setSetting(instance, setting.get());
    com.garreza.plus.mc.preview.panel.PanelMembersInjector.setH5(instance, h5.get());
    com.garreza.plus.mc.preview.panel.PanelMembersInjector.setCommonMc(instance, commonMc.get());
    com.garreza.plus.mc.preview.panel.PanelMembersInjector.setUserGuide(instance, userGuide.get());
    com.garreza.plus.mc.preview.panel.PanelMembersInjector.setDeepLink(instance, deepLink.get());
    return instance;
  }

  /**
   * Five controllers. setCamera receives the CameraApiController, not the bound CameraListener,
   * and setFilter receives the FilterPanelController from panel.
   */
  private AutoSavePhoto populateAutoSave(AutoSavePhoto instance) {
    com.garreza.plus.mc.preview.autosave.PresenterMembersInjector.setCamera(instance, cameraApi.get());
    com.garreza.plus.mc.preview.autosave.PresenterMembersInjector.setSetting(instance, setting.get());
    com.garreza.plus.mc.preview.autosave.PresenterMembersInjector.setFilter(instance, panel.get());
    com.garreza.plus.mc.preview.autosave.PresenterMembersInjector.setReport(instance, report.get());
    com.garreza.plus.mc.preview.autosave.PresenterMembersInjector.setCommonMc(instance, commonMc.get());
    return instance;
  }

  /**
   * Nine controllers, and one of three targets (with the page and the camera API target) that
   * receive bridge. If this is the first injection, bridge and the rest are created here and later
   * targets reuse them.
   */
  private Shutter populateShutter(Shutter instance) {
    ShutterMembersInjector.setCameraApiController(instance, cameraApi.get());
    ShutterMembersInjector.setCameraTypeController(instance, cameraType.get());
    ShutterMembersInjector.setReportController(instance, report.get());
    ShutterMembersInjector.setBridgeController(instance, bridge.get());
    ShutterMembersInjector.setCommonMcController(instance, commonMc.get());
    ShutterMembersInjector.setSettingController(instance, setting.get());
    ShutterMembersInjector.setFilterPanelController(instance, panel.get());
    ShutterMembersInjector.setBusinessFilterController(instance, business.get());
    ShutterMembersInjector.setCameraBgController(instance, background.get());
    return instance;
  }

  /**
   * Only two controllers, through injectors named inject… rather than set…; on a fresh factory
   * this creates just the CameraApiController and CommonMcController.
   */
  private ZoomController populateZoom(ZoomController instance) {
    com.garreza.plus.mc.preview.zoom.PreviewMembersInjector.injectCameraApiController(instance, cameraApi.get());
    com.garreza.plus.mc.preview.zoom.PreviewMembersInjector.injectCommonMcController(instance, commonMc.get());
    return instance;
  }

  /**
   * Needs only the FilterPanelController. If called before any other inject method, only that one
   * controller gets created.
   */
  private BusinessFilter populateBusiness(BusinessFilter instance) {
    BusinessControllerMembersInjector.injectFilterPanelController(instance, panel.get());
    return instance;
  }

  /**
   * Like populateBusiness, a single injection of the shared FilterPanelController, through the
   * filter package's GuidePresenterMembersInjector.
   */
  private FilterModuleImpl populateFilter(FilterModuleImpl instance) {
    GuidePresenterMembersInjector.setPanel(instance, panel.get());
    return instance;
  }

  /**
   * Eleven controllers, the most of any target after the page (sixteen) and the camera API target
   * (fourteen). It leaves out business, bridge, autoSave and report.
   */
  private Setting populateSetting(Setting instance) {
    SettingMembersInjector.injectBackground(instance, background.get());
    SettingMembersInjector.injectShutter(instance, shutter.get());
    SettingMembersInjector.injectCameraType(instance, cameraType.get());
    SettingMembersInjector.injectFilterPanel(instance, panel.get());
    SettingMembersInjector.injectCameraApi(instance, cameraApi.get());
    SettingMembersInjector.injectH5(instance, h5.get());
    SettingMembersInjector.injectPermission(instance, permission.get());
    SettingMembersInjector.injectCommonMc(instance, commonMc.get());
    SettingMembersInjector.injectUserGuide(instance, userGuide.get());
    SettingMembersInjector.injectDeepLink(instance, deepLink.get());
    SettingMembersInjector.injectExposure(instance, zoom.get());
    return instance;
  }

  /**
   * Three controllers. injectSettings receives the SettingController, and injectCamera receives
   * the CameraApiController.
   */
  private CameraBg populateBackground(CameraBg instance) {
    BackgroundPresenterMembersInjector.injectCamera(instance, cameraApi.get());
    BackgroundPresenterMembersInjector.injectSettings(instance, setting.get());
    BackgroundPresenterMembersInjector.injectBusiness(instance, business.get());
    return instance;
  }

  /**
   * Three controllers: panel, shutter and setting, each the same instance other targets receive.
   */
  private CameraType populateCameraType(CameraType instance) {
    CameraTypeMembersInjector.setFilterPanelController(instance, panel.get());
    CameraTypeMembersInjector.setShutterController(instance, shutter.get());
    CameraTypeMembersInjector.setSettingController(instance, setting.get());
    return instance;
  }

  /**
   * Ten controllers. Report is included, but bridge, autoSave, permission, deepLink and zoom are
   * not.
   */
  private CommonMc populateCommonMc(CommonMc instance) {
    PreviewPanelMembersInjector.injectSetting(instance, setting.get());
    PreviewPanelMembersInjector.injectPanel(instance, panel.get());
    PreviewPanelMembersInjector.injectShutter(instance, shutter.get());
    PreviewPanelMembersInjector.injectH5(instance, h5.get());
    PreviewPanelMembersInjector.injectBusiness(instance, business.get());
    PreviewPanelMembersInjector.injectCameraType(instance, cameraType.get());
    PreviewPanelMembersInjector.injectCameraApi(instance, cameraApi.get());
    PreviewPanelMembersInjector.injectBackground(instance, background.get());
    PreviewPanelMembersInjector.injectUserGuide(instance, userGuide.get());
    PreviewPanelMembersInjector.injectReport(instance, report.get());
    return instance;
  }

  /**
   * Eight controllers. Besides the page, this is the only target given autoSave, so the first of
   * these two injections creates the AutoSavePhotoController.
   */
  private Bridge populateBridge(Bridge instance) {
    com.garreza.plus.mc.preview.bridge.PanelMembersInjector.setCommonMc(instance, commonMc.get());
    com.garreza.plus.mc.preview.bridge.PanelMembersInjector.setShutter(instance, shutter.get());
    com.garreza.plus.mc.preview.bridge.PanelMembersInjector.setSetting(instance, setting.get());
    com.garreza.plus.mc.preview.bridge.PanelMembersInjector.setAutoSavePhoto(instance, autoSave.get());
    com.garreza.plus.mc.preview.bridge.PanelMembersInjector.setCameraType(instance, cameraType.get());
    com.garreza.plus.mc.preview.bridge.PanelMembersInjector.setFilterPanel(instance, panel.get());
    com.garreza.plus.mc.preview.bridge.PanelMembersInjector.setCameraBg(instance, background.get());
    com.garreza.plus.mc.preview.bridge.PanelMembersInjector.setH5Btn(instance, h5.get());
    return instance;
  }

  /**
   * Six controllers for the layout target, from background, commonMc, cameraApi, panel, shutter
   * and setting.
   */
  private PreviewLayout populateH5Page(PreviewLayout instance) {
    com.garreza.plus.mc.preview.h5.PreviewMembersInjector.setCameraBgController(instance, background.get());
    com.garreza.plus.mc.preview.h5.PreviewMembersInjector.setCommonMcController(instance, commonMc.get());
    com.garreza.plus.mc.preview.h5.PreviewMembersInjector.setCameraApiController(instance, cameraApi.get());
    com.garreza.plus.mc.preview.h5.PreviewMembersInjector.setFilterPanelController(instance, panel.get());
    com.garreza.plus.mc.preview.h5.PreviewMembersInjector.setShutterController(instance, shutter.get());
    com.garreza.plus.mc.preview.h5.PreviewMembersInjector.setSettingController(instance, setting.get());
    return instance;
  }

  /**
   * A single injection of the shared CommonMcController.
   */
  private PermissionModuleImpl populatePermission(PermissionModuleImpl instance) {
    PreviewPresenterMembersInjector.setCommonMcController(instance, commonMc.get());
    return instance;
  }

  /**
   * Four controllers, through ToolbarMembersInjector: commonMc, panel, cameraType and shutter.
   */
  private DeepLink populateDeepLink(DeepLink instance) {
    ToolbarMembersInjector.injectCommonMc(instance, commonMc.get());
    ToolbarMembersInjector.injectPanel(instance, panel.get());
    ToolbarMembersInjector.injectCameraType(instance, cameraType.get());
    ToolbarMembersInjector.injectShutter(instance, shutter.get());
    return instance;
  }

  /**
   * Three controllers: setting, cameraApi and cameraType. None of them is the report provider
   * itself.
   */
  private ShotReporterImpl populateReport(ShotReporterImpl instance) {
    PreviewSettingsMembersInjector.setSetting(instance, setting.get());
    PreviewSettingsMembersInjector.setCameraApiController(instance, cameraApi.get());
    PreviewSettingsMembersInjector.setCameraType(instance, cameraType.get());
    return instance;
  }

  /**
   * Collects the inputs for one factory. The camera must be bound before build, and mcModule is
   * always filled in by build.
   */
  private static final class Builder implements PagePresenterBuilder.Builder {
    /**
     * Builder offers no setter for this, so build always fills it with a new McModule.
     */
    private McModule mcModule;

    private CameraListener camera;

    /**
     * Binding method required by the interface. It delegates to setCamera and returns this same
     * builder, so calls can chain into build().
     */
    @Override
    public PagePresenterBuilder.Builder bindPureCamera(CameraListener camera) {
      return setCamera(camera);
    }

    /**
     * Defaults the module first, then checks the camera. A missing camera therefore fails before
     * any factory or provider is constructed.
     */
    @Override
    public PagePresenterBuilder build() {
      if (mcModule == null) {
        this.mcModule = new McModule();
      }
      // Reached only when no binding call was made, because a null argument is already rejected in
      // setCamera. The message is the CameraListener canonical name followed by " must be set".
      if (camera == null) {
        throw new IllegalStateException(CameraListener.class.getCanonicalName() + " must be set");
      }
      // Hands this builder to the constructor, which reads mcModule and camera once during
      // initialize. Changing the builder after build has no effect on the returned factory.
      return new PagePresenterFactory(this);
    }

    public Builder setCamera(CameraListener camera) {
      // Dagger's Preconditions.checkNotNull throws NullPointerException for a null listener, so
      // bad input fails at bind time. Binding twice keeps the last listener.
      this.camera = Preconditions.checkNotNull(camera);
      return this;
    }
  }
}
