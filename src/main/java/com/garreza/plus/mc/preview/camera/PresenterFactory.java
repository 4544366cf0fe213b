/*
 * Builds a fully wired CameraApi from fifteen providers, exposed to Dagger through the Factory
 * interface. The camera listener provider feeds CameraApi's constructor. The other fourteen each
 * fill one field through the public static setters of PresenterMembersInjector, so the two classes
 * have to stay in step. get() delegates to buildPresenter, which pulls one value from each
 * provider on every call and returns a new CameraApi each time. The static create method is the
 * construction entry point, while createPresenter makes a bare CameraApi with no field injection
 * at all.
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

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Implements the raw Factory type, so get() is declared to return Object; create hands callers the
 * same object typed as Factory<CameraApi>.
 */
public final class PresenterFactory implements Factory {
    /**
     * This is the only provider whose value goes to CameraApi's constructor rather than to a field
     * setter, which is why PresenterMembersInjector has no counterpart for it.
     */
    private final Provider<com.garreza.sweet.plugin.camera.capture.CameraListener> cameraProvider;

    private final Provider<FilterPanelController> panelProvider;

    private final Provider<ShutterController> shutterProvider;

    private final Provider<CommonMcController> commonMcProvider;

    private final Provider<SettingController> settingProvider;

    private final Provider<CameraBgController> backgroundProvider;

    private final Provider<BridgeController> bridgeProvider;

    private final Provider<BusinessFilterController> businessProvider;

    /**
     * Despite the h5 name, this supplies a PreviewLayoutHost, which setH5BtnController stores in
     * the h5BtnController field.
     */
    private final Provider<PreviewLayoutHost> h5Provider;

    private final Provider<PermissionModule> permissionProvider;

    private final Provider<CameraTypeController> cameraTypeProvider;

    private final Provider<FilterModule> userGuideProvider;

    private final Provider<DeepLinkController> deepLinkProvider;

    private final Provider<ZoomHolder> zoomProvider;

    private final Provider<ShotReporter> reportProvider;

    /**
     * Nothing is cached, so each call builds a separate CameraApi; any sharing of one instance
     * would have to come from outside this class.
     */
    @Override
    public Object get() {
        return buildPresenter();
    }

    /**
     * All fifteen parameter types are distinct, so passing arguments in the wrong order fails to
     * compile.
     */
    public PresenterFactory(Provider<com.garreza.sweet.plugin.camera.capture.CameraListener> cameraProvider,
                            Provider<FilterPanelController> panelProvider, Provider<ShutterController> shutterProvider,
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
        // Only stores the providers and calls no get() here, so a null provider is not noticed
        // until buildPresenter dereferences it.
        this.cameraProvider = cameraProvider;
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
        this.zoomProvider = zoomProvider;
        this.reportProvider = reportProvider;
    }


    /**
     * Calls get() exactly once on each of the fifteen providers, in the order written below, so
     * providers with side effects always run in that fixed order. If any get() or the CameraApi
     * constructor throws, the half-wired instance is dropped because it is never returned. Field
     * injection mirrors PresenterMembersInjector.inject step for step but is written out here
     * instead of delegated, so a new injected field needs a provider, a setter and a call in both
     * places.
     */
    public CameraApi buildPresenter() {
        // Constructor injection must come first, because every setter below writes into this
        // instance.
        CameraApi cameraApi = new CameraApi(cameraProvider.get());
        PresenterMembersInjector.setFilterPanelController(cameraApi, panelProvider.get());
        PresenterMembersInjector.setShutterController(cameraApi, shutterProvider.get());
        PresenterMembersInjector.setCommonMcController(cameraApi, commonMcProvider.get());
        PresenterMembersInjector.setSettingController(cameraApi, settingProvider.get());
        PresenterMembersInjector.setCameraBgController(cameraApi, backgroundProvider.get());
        PresenterMembersInjector.setBridgeController(cameraApi, bridgeProvider.get());
        PresenterMembersInjector.setBusinessFilterController(cameraApi, businessProvider.get());
        // The PreviewLayoutHost lands in h5BtnController, and on the next line the
        // PermissionModule lands in permissionController; field names and value types differ, so
        // match them by the setter, not by the name.
        PresenterMembersInjector.setH5BtnController(cameraApi, h5Provider.get());
        PresenterMembersInjector.setPermissionController(cameraApi, permissionProvider.get());
        PresenterMembersInjector.setCameraTypeController(cameraApi, cameraTypeProvider.get());
        // The FilterModule from userGuideProvider goes into userGuideController.
        PresenterMembersInjector.setUserGuideController(cameraApi, userGuideProvider.get());
        PresenterMembersInjector.setDeepLinkController(cameraApi, deepLinkProvider.get());
        // The ZoomHolder from zoomProvider goes into exposureController.
        PresenterMembersInjector.setExposureController(cameraApi, zoomProvider.get());
        PresenterMembersInjector.setReportController(cameraApi, reportProvider.get());
        return cameraApi;
    }


    /**
     * Forwards its arguments unchanged and in the same order to the constructor and adds no
     * checks, so null providers are accepted here and fail only later, with a NullPointerException
     * inside buildPresenter.
     */
    public static Factory<CameraApi> create(Provider<com.garreza.sweet.plugin.camera.capture.CameraListener> cameraProvider,
                       Provider<FilterPanelController> panelProvider, Provider<ShutterController> shutterProvider,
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
        return new PresenterFactory(cameraProvider, panelProvider, shutterProvider, commonMcProvider,
                settingProvider, backgroundProvider,
                bridgeProvider, businessProvider, h5Provider, permissionProvider,
                cameraTypeProvider, userGuideProvider, deepLinkProvider, zoomProvider,reportProvider);
    }

    /**
     * Proxies {@link CameraApi#CameraApi(com.garreza.sweet.plugin.camera.capture.CameraListener)}
     */
    public static CameraApi createPresenter(com.garreza.sweet.plugin.camera.capture.CameraListener camera) {
        // Uses only the listener, and none of the fourteen setters run, so the controller fields
        // keep whatever CameraApi's constructor leaves in them; a caller wanting a wired instance
        // must then run PresenterMembersInjector.inject on it.
        return new CameraApi(camera);
    }
}
