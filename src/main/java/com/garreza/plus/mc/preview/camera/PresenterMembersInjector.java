/*
 * Fills the fourteen controller fields of an existing CameraApi from providers, the
 * field-injection half of the wiring whose constructor half is PresenterFactory. inject pulls one
 * value from each provider and passes it to a static setter that writes the field directly, so
 * those CameraApi fields must be visible within this package. The setters are public and static so
 * PresenterFactory.buildPresenter can reuse them on an instance it has just constructed, and both
 * paths set the fields in the same order. Nothing is remembered between calls: each inject calls
 * get() on every provider again and overwrites what the fields held.
 */
package com.garreza.plus.mc.preview.camera;

import com.garreza.plus.mc.preview.background.CameraBgController;
import com.garreza.plus.mc.preview.bridge.BridgeController;
import com.garreza.plus.mc.preview.business.BusinessFilterController;
import com.garreza.plus.mc.preview.cameratype.CameraTypeController;
import com.garreza.plus.mc.preview.di.CommonMcController;
import com.garreza.plus.mc.preview.ui.DeepLinkController;
import com.garreza.plus.mc.preview.zoom.ZoomHolder;
import com.garreza.plus.mc.preview.filter.FilterModule;
import com.garreza.plus.mc.preview.h5.PreviewLayoutHost;
import com.garreza.plus.mc.preview.panel.controller.FilterPanelController;
import com.garreza.plus.mc.preview.permission.PermissionModule;
import com.garreza.plus.mc.preview.report.ShotReporter;
import com.garreza.plus.mc.preview.setting.SettingController;
import com.garreza.plus.mc.preview.shutter.ShutterController;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Implements the raw MembersInjector type, so injectMembers receives a plain Object and must cast
 * it; create returns the same object typed as MembersInjector<CameraApi>.
 */
public final class PresenterMembersInjector implements MembersInjector {
    /**
     * There is no provider for the camera listener: that value reaches CameraApi through its
     * constructor, which this class never calls.
     */
    private final Provider<FilterPanelController> panelProvider;

    private final Provider<ShutterController> shutterProvider;

    private final Provider<CommonMcController> commonMcProvider;

    private final Provider<SettingController> settingProvider;

    private final Provider<CameraBgController> backgroundProvider;

    private final Provider<BridgeController> bridgeProvider;

    private final Provider<BusinessFilterController> businessProvider;

    private final Provider<PreviewLayoutHost> h5Provider;

    private final Provider<PermissionModule> permissionProvider;

    private final Provider<CameraTypeController> cameraTypeProvider;

    private final Provider<FilterModule> userGuideProvider;

    private final Provider<DeepLinkController> deepLinkProvider;

    private final Provider<ZoomHolder> zoomProvider;

    private final Provider<ShotReporter> reportProvider;

    /**
     * Any argument that is not a CameraApi throws ClassCastException before any provider is asked
     * for a value. A null argument passes the cast, then fails with a NullPointerException at the
     * first field write in inject, after panelProvider.get() has already run.
     */
    @Override
    public void injectMembers(Object instance) {
        inject((CameraApi) instance);

    }

    public PresenterMembersInjector(Provider<FilterPanelController> panelProvider, Provider<ShutterController> shutterProvider,
                                    Provider<CommonMcController> commonMcProvider,
                                    Provider<SettingController> settingProvider,
                                    Provider<CameraBgController> backgroundProvider,
                                    Provider<BridgeController> bridgeProvider,
                                    Provider<BusinessFilterController> businessProvider,
                                    Provider<PreviewLayoutHost> h5Provider,
                                    Provider<PermissionModule> permissionProvider,
                                    Provider<CameraTypeController> cameraTypeProvider,
                                    Provider<FilterModule> userGuideProvider,
                                    Provider<DeepLinkController> deepLinkProvider,
                                    Provider<ZoomHolder> zoomProvider,
                                    Provider<ShotReporter> reportProvider) {
        // Same fourteen provider types and order as PresenterFactory's constructor minus the
        // camera listener; only stores them, so a null provider fails later, when inject calls
        // get() on it.
        this.panelProvider = panelProvider;
        this.shutterProvider = shutterProvider;
        this.commonMcProvider = commonMcProvider;
        this.settingProvider = settingProvider;
        this.backgroundProvider = backgroundProvider;
        this.bridgeProvider = bridgeProvider;
        this.businessProvider = businessProvider;
        this.h5Provider = h5Provider;
        this.permissionProvider = permissionProvider;
        this.cameraTypeProvider = cameraTypeProvider;
        this.userGuideProvider = userGuideProvider;
        this.deepLinkProvider = deepLinkProvider;
        this.zoomProvider= zoomProvider;
        this.reportProvider = reportProvider;
    }

    /**
     * Forwards its arguments in the same order to the constructor and adds no validation or
     * caching of its own.
     */
    public static MembersInjector<CameraApi> create(Provider<FilterPanelController> panelProvider, Provider<ShutterController> shutterProvider,
                                        Provider<CommonMcController> commonMcProvider,
                                        Provider<SettingController> settingProvider,
                                        Provider<CameraBgController> backgroundProvider,
                                        Provider<BridgeController> bridgeProvider,
                                        Provider<BusinessFilterController> businessProvider,
                                        Provider<PreviewLayoutHost> h5Provider,
                                        Provider<PermissionModule> permissionProvider,
                                        Provider<CameraTypeController> cameraTypeProvider,
                                        Provider<FilterModule> userGuideProvider,
                                        Provider<DeepLinkController> deepLinkProvider,
                                        Provider<ZoomHolder> zoomProvider,
                                        Provider<ShotReporter> reportProvider) {
        return new PresenterMembersInjector(panelProvider, shutterProvider, commonMcProvider,
                settingProvider, backgroundProvider,
                bridgeProvider, businessProvider, h5Provider,
                permissionProvider, cameraTypeProvider,
                userGuideProvider, deepLinkProvider, zoomProvider, reportProvider);
    }

    /**
     * Injects members into the provided {@link CameraApi} instance.
     */
    public void inject(CameraApi instance) {
        // Each setter runs right after its own provider's get(). If a get() throws, the fields
        // already set keep their new values and the later ones keep their old values, so the
        // instance can be left partly injected. Calling inject twice replaces every field with
        // what the providers return the second time.
        setFilterPanelController(instance, panelProvider.get());
        setShutterController(instance, shutterProvider.get());
        setCommonMcController(instance, commonMcProvider.get());
        setSettingController(instance, settingProvider.get());
        setCameraBgController(instance, backgroundProvider.get());
        setBridgeController(instance, bridgeProvider.get());
        setBusinessFilterController(instance, businessProvider.get());
        setH5BtnController(instance, h5Provider.get());
        setPermissionController(instance, permissionProvider.get());
        setCameraTypeController(instance, cameraTypeProvider.get());
        setUserGuideController(instance, userGuideProvider.get());
        setDeepLinkController(instance, deepLinkProvider.get());
        setExposureController(instance, zoomProvider.get());
        setReportController(instance, reportProvider.get());
    }


    /**
     * Every setter is a bare field write with no null check: a provider that returns null leaves
     * the field null, and an existing value is overwritten without notice.
     */
    public static void setFilterPanelController(CameraApi instance, FilterPanelController panelController) {
        instance.filterPanelController = panelController;
    }

    public static void setShutterController(CameraApi instance, ShutterController shutterController) {
        instance.shutterController = shutterController;
    }

    /**
     * The parameter is named displayController, but the value is stored in commonMcController.
     */
    public static void setCommonMcController(CameraApi instance, CommonMcController displayController) {
        instance.commonMcController = displayController;
    }

    public static void setSettingController(CameraApi instance, SettingController settingController) {
        instance.settingController = settingController;
    }

    public static void setCameraBgController(CameraApi instance, CameraBgController controller) {
        instance.cameraBgController = controller;
    }

    public static void setBridgeController(CameraApi instance, BridgeController controller) {
        instance.bridgeController = controller;
    }

    public static void setBusinessFilterController(CameraApi instance, BusinessFilterController  controller) {
        instance.businessFilterController = controller;
    }

    /**
     * The field name and the value type differ here, and likewise in setPermissionController,
     * where a PermissionModule is stored in permissionController.
     */
    public static void setH5BtnController(CameraApi instance, PreviewLayoutHost controller) {
        instance.h5BtnController = controller;
    }

    public static void setPermissionController(CameraApi instance, PermissionModule controller) {
        instance.permissionController = controller;
    }

    public static void setCameraTypeController(CameraApi instance, CameraTypeController controller) {
        instance.cameraTypeController = controller;
    }

    /**
     * The FilterModule goes into userGuideController.
     */
    public static void setUserGuideController(CameraApi instance, FilterModule controller) {
        instance.userGuideController = controller;
    }

    public static void setDeepLinkController(CameraApi instance, DeepLinkController controller) {
        instance.deepLinkController = controller;
    }

    public static void setExposureController(CameraApi instance, ZoomHolder controller) {
        instance.exposureController = controller;
    }

    /**
     * The ShotReporter from reportProvider lands in reportController.
     */
    public static void setReportController(CameraApi instance, ShotReporter controller) {
        instance.reportController = controller;
    }
}
