/*
 * Writes dependencies into a Setting that already exists. An injector instance holds one Provider
 * per field. In injectMembers it pulls one value from each provider and passes it to the public
 * static write method for that field. Those static methods hold no state and can also be called
 * alone to set a single field. create() only wraps the constructor.
 */
package com.garreza.plus.mc.preview.setting;

import com.garreza.plus.mc.preview.background.CameraBgController;
import com.garreza.plus.mc.preview.camera.CameraApiController;
import com.garreza.plus.mc.preview.cameratype.CameraTypeController;
import com.garreza.plus.mc.preview.di.CommonMcController;
import com.garreza.plus.mc.preview.filter.FilterModule;
import com.garreza.plus.mc.preview.h5.PreviewLayoutHost;
import com.garreza.plus.mc.preview.panel.controller.FilterPanelController;
import com.garreza.plus.mc.preview.permission.PermissionModule;
import com.garreza.plus.mc.preview.shutter.ShutterController;
import com.garreza.plus.mc.preview.ui.DeepLinkController;
import com.garreza.plus.mc.preview.zoom.ZoomHolder;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the eleven dependency fields of an existing Setting. SettingFactory also calls
 * these static inject methods, so both paths write the same fields in the same order.
 */
public final class SettingMembersInjector implements MembersInjector<Setting> {
    /**
     * These provider fields mirror the ones in SettingFactory, with the same names and types, and
     * no value is taken from them until injectMembers runs.
     */
    private final Provider<CameraBgController> backgroundProvider;

    private final Provider<ShutterController> shutterProvider;

    private final Provider<CameraTypeController> cameraTypeProvider;

    private final Provider<FilterPanelController> panelProvider;

    private final Provider<CameraApiController> cameraApiProvider;

    private final Provider<PreviewLayoutHost> h5Provider;

    private final Provider<PermissionModule> permissionProvider;

    private final Provider<CommonMcController> commonMcProvider;

    private final Provider<FilterModule> userGuideProvider;

    private final Provider<DeepLinkController> deepLinkProvider;

    private final Provider<ZoomHolder> zoomProvider;

    /**
     * Only stores the providers and performs no injection itself.
     */
    public SettingMembersInjector(
            Provider<CameraBgController> backgroundProvider, Provider<ShutterController> shutterProvider, Provider<CameraTypeController> cameraTypeProvider, Provider<FilterPanelController> panelProvider, Provider<CameraApiController> cameraApiProvider, Provider<PreviewLayoutHost> h5Provider, Provider<PermissionModule> permissionProvider, Provider<CommonMcController> commonMcProvider, Provider<FilterModule> userGuideProvider, Provider<DeepLinkController> deepLinkProvider, Provider<ZoomHolder> zoomProvider) {
        this.backgroundProvider = backgroundProvider;
        this.shutterProvider = shutterProvider;
        this.cameraTypeProvider = cameraTypeProvider;
        this.panelProvider = panelProvider;
        this.cameraApiProvider = cameraApiProvider;
        this.h5Provider = h5Provider;
        this.permissionProvider = permissionProvider;
        this.commonMcProvider = commonMcProvider;
        this.userGuideProvider = userGuideProvider;
        this.deepLinkProvider = deepLinkProvider;
        this.zoomProvider = zoomProvider;
    }

    /**
     * Each call asks every provider again and overwrites all eleven fields. Running it on a
     * Setting that SettingFactory already filled replaces those values with whatever the providers
     * return now. A provider that throws stops the pass, and the fields written before it stay on
     * the instance.
     */
    @Override
    public void injectMembers(Setting instance) {
        injectBackground(instance, backgroundProvider.get());
        injectShutter(instance, shutterProvider.get());
        injectCameraType(instance, cameraTypeProvider.get());
        injectFilterPanel(instance, panelProvider.get());
        injectCameraApi(instance, cameraApiProvider.get());
        injectH5(instance, h5Provider.get());
        injectPermission(instance, permissionProvider.get());
        injectCommonMc(instance, commonMcProvider.get());
        injectUserGuide(instance, userGuideProvider.get());
        injectDeepLink(instance, deepLinkProvider.get());
        injectExposure(instance, zoomProvider.get());
    }

    /**
     * Returns a new injector on each call; the returned instances share nothing except the
     * providers passed in.
     */
    public static MembersInjector<Setting> create(Provider<CameraBgController> backgroundProvider, Provider<ShutterController> shutterProvider, Provider<CameraTypeController> cameraTypeProvider, Provider<FilterPanelController> panelProvider, Provider<CameraApiController> cameraApiProvider, Provider<PreviewLayoutHost> h5Provider, Provider<PermissionModule> permissionProvider, Provider<CommonMcController> commonMcProvider, Provider<FilterModule> userGuideProvider, Provider<DeepLinkController> deepLinkProvider, Provider<ZoomHolder> zoomProvider) {
        return new SettingMembersInjector(backgroundProvider, shutterProvider, cameraTypeProvider, panelProvider, cameraApiProvider, h5Provider, permissionProvider, commonMcProvider, userGuideProvider, deepLinkProvider, zoomProvider);
    }

    /**
     * Writes the field directly, so the fields of Setting must stay visible to this
     * package. Making them private breaks compilation here.
     */
    public static void injectBackground(Setting instance, CameraBgController cameraBgController) {
        // There is no null check, so a null argument is stored as is and replaces any earlier
        // value; the same holds for every writer below.
        instance.cameraBgController = cameraBgController;
    }

    public static void injectShutter(Setting instance, ShutterController shutterController) {
        instance.shutterController = shutterController;
    }

    public static void injectCameraType(Setting instance, CameraTypeController cameraTypeController) {
        instance.cameraTypeController = cameraTypeController;
    }

    public static void injectFilterPanel(Setting instance, FilterPanelController filterPanelController) {
        instance.filterPanelController = filterPanelController;
    }

    /**
     * Like the other writers it returns nothing and leaves the rest of the instance untouched, so
     * it can swap one controller on its own.
     */
    public static void injectCameraApi(Setting instance, CameraApiController cameraApiController) {
        instance.cameraApiController = cameraApiController;
    }

    /**
     * The PreviewLayoutHost that h5Provider supplies is kept in the field named h5BtnController.
     */
    public static void injectH5(Setting instance, PreviewLayoutHost h5BtnController) {
        instance.h5BtnController = h5BtnController;
    }

    /**
     * A PermissionModule value is stored in the permissionController field.
     */
    public static void injectPermission(Setting instance, PermissionModule permissionController) {
        instance.permissionController = permissionController;
    }

    public static void injectCommonMc(Setting instance, CommonMcController commonMcController) {
        instance.commonMcController = commonMcController;
    }

    /**
     * The value from userGuideProvider is a FilterModule, and it lands in userGuideController.
     */
    public static void injectUserGuide(Setting instance, FilterModule userGuideController) {
        instance.userGuideController = userGuideController;
    }

    public static void injectDeepLink(Setting instance, DeepLinkController deepLinkController) {
        instance.deepLinkController = deepLinkController;
    }

    /**
     * Both SettingFactory and injectMembers feed this from zoomProvider. The ZoomHolder is stored
     * in exposureController, so anyone searching for the zoom field must look for that name.
     */
    public static void injectExposure(Setting instance, ZoomHolder exposureController) {
        instance.exposureController = exposureController;
    }
}
