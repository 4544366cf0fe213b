/*
 * Fills the nine controller fields of an already-built Shutter, each taken from its own Provider.
 * injectMembers hands the instance to injectPresenter, which calls each provider's get() once and
 * passes the result to a matching static setter. Each setter does nothing but assign one field of
 * Shutter. The providers are fixed at construction and shared by every injection this object
 * performs. ShutterPresenterFactory calls the same static setters after constructing a Shutter
 * itself, so both paths write the fields the same way.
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
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Each field holds a Provider, not a controller, so a controller is fetched only when a Shutter is
 * injected; whether two injections receive the same instance depends on how that provider is
 * bound.
 */
public final class ShutterMembersInjector implements MembersInjector<Shutter> {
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
     * Only stores the providers. None is checked for null or asked for a value here, so a bad
     * provider shows up at the first injection, not at construction.
     */
    public ShutterMembersInjector(Provider<CameraApiController> cameraApiControllerProvider, Provider<CameraTypeController> cameraTypeControllerProvider, Provider<ShotReporter> reportControllerProvider, Provider<BridgeController> bridgeControllerProvider, Provider<CommonMcController> commonMcControllerProvider, Provider<SettingController> settingControllerProvider, Provider<FilterPanelController> filterPanelControllerProvider, Provider<BusinessFilterController> businessFilterControllerProvider, Provider<CameraBgController> cameraBgControllerProvider) {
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

    /**
     * Static entry point that forwards to the constructor. The nine parameters all have different
     * types, so passing them in the wrong order fails to compile rather than swapping controllers.
     */
    public static MembersInjector<Shutter> create(Provider<CameraApiController> cameraApiControllerProvider, Provider<CameraTypeController> cameraTypeControllerProvider, Provider<ShotReporter> reportControllerProvider, Provider<BridgeController> bridgeControllerProvider, Provider<CommonMcController> commonMcControllerProvider, Provider<SettingController> settingControllerProvider, Provider<FilterPanelController> filterPanelControllerProvider, Provider<BusinessFilterController> businessFilterControllerProvider, Provider<CameraBgController> cameraBgControllerProvider) {
        return new ShutterMembersInjector(cameraApiControllerProvider, cameraTypeControllerProvider, reportControllerProvider, bridgeControllerProvider, commonMcControllerProvider, settingControllerProvider, filterPanelControllerProvider, businessFilterControllerProvider, cameraBgControllerProvider);
    }

    /**
     * The MembersInjector contract; all the work is done in injectPresenter, so both methods give
     * the same result.
     */
    @Override public void injectMembers(Shutter instance) {
        injectPresenter(instance);
    }

    /**
     * Setters run in this order, with one get() each. If a provider throws, the fields set before
     * it keep their new values and the ones after it keep whatever they held, so the Shutter is
     * left partly injected.
     */
    public void injectPresenter(Shutter instance) {
        setCameraApiController(instance, cameraApiControllerProvider.get());
        setCameraTypeController(instance, cameraTypeControllerProvider.get());
        setReportController(instance, reportControllerProvider.get());
        setBridgeController(instance, bridgeControllerProvider.get());
        setCommonMcController(instance, commonMcControllerProvider.get());
        setSettingController(instance, settingControllerProvider.get());
        setFilterPanelController(instance, filterPanelControllerProvider.get());
        setBusinessFilterController(instance, businessFilterControllerProvider.get());
        setCameraBgController(instance, cameraBgControllerProvider.get());
    }

    /**
     * These static setters assign the field directly, so Shutter's fields must be visible from
     * this package; a null argument is stored as is. ShutterPresenterFactory.newPresenter calls
     * them as well.
     */
    public static void setCameraApiController(Shutter instance,
            CameraApiController cameraApiController) {
        instance.cameraApiController = cameraApiController;
    }

    public static void setCameraTypeController(Shutter instance,
            CameraTypeController cameraTypeController) {
        instance.cameraTypeController = cameraTypeController;
    }

    public static void setReportController(Shutter instance, ShotReporter reportController) {
        instance.reportController = reportController;
    }

    public static void setBridgeController(Shutter instance, BridgeController bridgeController) {
        instance.bridgeController = bridgeController;
    }

    public static void setCommonMcController(Shutter instance,
            CommonMcController commonMcController) {
        instance.commonMcController = commonMcController;
    }

    public static void setSettingController(Shutter instance,
            SettingController settingController) {
        instance.settingController = settingController;
    }

    public static void setFilterPanelController(Shutter instance,
            FilterPanelController filterPanelController) {
        instance.filterPanelController = filterPanelController;
    }

    public static void setBusinessFilterController(Shutter instance,
            BusinessFilterController businessFilterController) {
        instance.businessFilterController = businessFilterController;
    }

    /**
     * Last field written by injectPresenter, so it is set only if all eight earlier providers
     * returned without throwing.
     */
    public static void setCameraBgController(Shutter instance,
            CameraBgController cameraBgController) {
        instance.cameraBgController = cameraBgController;
    }
}
