/*
 * Builds a new Shutter on each request. get delegates to newPresenter, which constructs one with
 * the no-argument constructor and then writes its nine controller fields through
 * ShutterMembersInjector's static setters, taking each value from the matching Provider. This
 * factory and ShutterMembersInjector hold the same nine providers, so a new Shutter dependency has
 * to be added to both classes, their constructors and their create methods. newShutter is the
 * exception: it returns a Shutter with none of the setters applied.
 */
package com.garreza.plus.mc.preview.shutter;

import com.garreza.plus.mc.preview.background.CameraBgController;
import com.garreza.plus.mc.preview.bridge.BridgeController;
import com.garreza.plus.mc.preview.business.BusinessFilterController;
import com.garreza.plus.mc.preview.camera.CameraApiController;
import com.garreza.plus.mc.preview.cameratype.CameraTypeController;
import com.garreza.plus.mc.preview.di.CommonMcController;
import com.garreza.plus.mc.preview.panel.controller.FilterPanelController;
import com.garreza.plus.mc.preview.report.ShotReporter;
import com.garreza.plus.mc.preview.setting.SettingController;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Holds no instance, so it gives no scoping of its own: two get() calls return two distinct
 * Shutters.
 */
public final class ShutterPresenterFactory implements Factory<Shutter> {
    private final Provider<CameraApiController> cameraApiControllerProvider;

    private final Provider<CameraTypeController> cameraTypeControllerProvider;

    private final Provider<ShotReporter> reportControllerProvider;

    private final Provider<BridgeController> bridgeControllerProvider;

    private final Provider<CommonMcController> commonMcControllerProvider;

    private final Provider<SettingController> settingControllerProvider;

    private final Provider<FilterPanelController> filterPanelControllerProvider;

    private final Provider<BusinessFilterController> businessFilterControllerProvider;

    private final Provider<CameraBgController> cameraBgControllerProvider;

    /**
     * Stores the providers without calling them; a provider is first used when get() is called.
     */
    public ShutterPresenterFactory(Provider<CameraApiController> cameraApiControllerProvider, Provider<CameraTypeController> cameraTypeControllerProvider, Provider<ShotReporter> reportControllerProvider, Provider<BridgeController> bridgeControllerProvider, Provider<CommonMcController> commonMcControllerProvider, Provider<SettingController> settingControllerProvider, Provider<FilterPanelController> filterPanelControllerProvider, Provider<BusinessFilterController> businessFilterControllerProvider, Provider<CameraBgController> cameraBgControllerProvider) {
        this.cameraApiControllerProvider = cameraApiControllerProvider;
        this.cameraTypeControllerProvider = cameraTypeControllerProvider;
        this.reportControllerProvider = reportControllerProvider;
        this.bridgeControllerProvider = bridgeControllerProvider;
        this.commonMcControllerProvider = commonMcControllerProvider;
        this.settingControllerProvider = settingControllerProvider;
        this.filterPanelControllerProvider = filterPanelControllerProvider;
        this.businessFilterControllerProvider = businessFilterControllerProvider;
        this.cameraBgControllerProvider = cameraBgControllerProvider;
    }

    @Override
    public Shutter get() {
        // Never caches the result; every call constructs and injects a fresh Shutter.
        return newPresenter();
    }

    /**
     * Each provider's get() is called exactly once per Shutter. Only field writes happen here, so
     * the order of the setter calls does not affect the result.
     */
    public Shutter newPresenter() {
        // Nothing is passed to the constructor, so the controllers are available only after the
        // setter calls below.
        Shutter instance = new Shutter();
        ShutterMembersInjector.setCameraApiController(instance, cameraApiControllerProvider.get());
        ShutterMembersInjector.setCameraTypeController(instance, cameraTypeControllerProvider.get());
        ShutterMembersInjector.setReportController(instance, reportControllerProvider.get());
        ShutterMembersInjector.setBridgeController(instance, bridgeControllerProvider.get());
        ShutterMembersInjector.setCommonMcController(instance, commonMcControllerProvider.get());
        ShutterMembersInjector.setSettingController(instance, settingControllerProvider.get());
        ShutterMembersInjector.setFilterPanelController(instance, filterPanelControllerProvider.get());
        ShutterMembersInjector.setBusinessFilterController(instance, businessFilterControllerProvider.get());
        ShutterMembersInjector.setCameraBgController(instance, cameraBgControllerProvider.get());
        // The result matches constructing a Shutter and passing it to a ShutterMembersInjector
        // built from the same providers, since both run the same nine setters.
        return instance;
    }

    /**
     * Returns the factory typed as Factory<Shutter>; the distinct parameter types make a
     * misordered call a compile error.
     */
    public static Factory<Shutter> create(Provider<CameraApiController> cameraApiControllerProvider, Provider<CameraTypeController> cameraTypeControllerProvider, Provider<ShotReporter> reportControllerProvider, Provider<BridgeController> bridgeControllerProvider, Provider<CommonMcController> commonMcControllerProvider, Provider<SettingController> settingControllerProvider, Provider<FilterPanelController> filterPanelControllerProvider, Provider<BusinessFilterController> businessFilterControllerProvider, Provider<CameraBgController> cameraBgControllerProvider) {
        return new ShutterPresenterFactory(cameraApiControllerProvider, cameraTypeControllerProvider, reportControllerProvider, bridgeControllerProvider, commonMcControllerProvider, settingControllerProvider, filterPanelControllerProvider, businessFilterControllerProvider, cameraBgControllerProvider);
    }

    /**
     * Proxies {@link Shutter#Shutter()}.
     */
    public static Shutter newShutter() {
        // Unlike get, no provider is called and no setter runs, so the caller has to set any
        // controller it needs itself, for example through ShutterMembersInjector's setters.
        return new Shutter();
    }
}
