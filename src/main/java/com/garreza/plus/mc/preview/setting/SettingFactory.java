/*
 * Builds Setting objects for Dagger. The factory holds one Provider per Setting dependency. Each
 * build creates a bare Setting, then passes one value from every provider to the matching static
 * write method in SettingMembersInjector. get() and createSettings() take the same path, create()
 * only wraps the constructor, and newSettings() returns an instance on which none of those writes
 * has run.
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

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for Setting. Every get() builds a new instance and fills all eleven
 * fields, and nothing is cached here.
 */
public final class SettingFactory implements Factory<Setting> {
    /**
     * One provider per Setting field, and each is asked once per build. Whether two Settings share
     * a controller therefore depends on the provider, not on this class.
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
     * Stores the providers without calling them, so nothing is resolved until a Setting is built.
     */
    public SettingFactory(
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
     * Writes the fields in a fixed order and calls each provider's get() just before its write. If
     * a provider throws, the exception leaves this method and the half-filled instance is dropped
     * with it. The zoomProvider value goes through injectExposure into the exposureController
     * field, and the userGuideProvider value is a FilterModule.
     */
    public Setting createSettings() {
        Setting instance = new Setting();
        SettingMembersInjector.injectBackground(instance, backgroundProvider.get());
        SettingMembersInjector.injectShutter(instance, shutterProvider.get());
        SettingMembersInjector.injectCameraType(instance, cameraTypeProvider.get());
        SettingMembersInjector.injectFilterPanel(instance, panelProvider.get());
        SettingMembersInjector.injectCameraApi(instance, cameraApiProvider.get());
        SettingMembersInjector.injectH5(instance, h5Provider.get());
        SettingMembersInjector.injectPermission(instance, permissionProvider.get());
        SettingMembersInjector.injectCommonMc(instance, commonMcProvider.get());
        SettingMembersInjector.injectUserGuide(instance, userGuideProvider.get());
        SettingMembersInjector.injectDeepLink(instance, deepLinkProvider.get());
        SettingMembersInjector.injectExposure(instance, zoomProvider.get());
        return instance;
    }

    @Override
    public Setting get() {
        // Delegates so that callers of the Provider interface and direct callers share one
        // construction path.
        return createSettings();
    }

    /**
     * Static entry point that takes the providers in the same order as the constructor and returns
     * a fresh factory on each call.
     */
    public static Factory<Setting> create(Provider<CameraBgController> backgroundProvider, Provider<ShutterController> shutterProvider, Provider<CameraTypeController> cameraTypeProvider, Provider<FilterPanelController> panelProvider, Provider<CameraApiController> cameraApiProvider, Provider<PreviewLayoutHost> h5Provider, Provider<PermissionModule> permissionProvider, Provider<CommonMcController> commonMcProvider, Provider<FilterModule> userGuideProvider, Provider<DeepLinkController> deepLinkProvider, Provider<ZoomHolder> zoomProvider) {
        return new SettingFactory(backgroundProvider, shutterProvider, cameraTypeProvider, panelProvider, cameraApiProvider, h5Provider, permissionProvider, commonMcProvider, userGuideProvider, deepLinkProvider, zoomProvider);
    }

    /**
     * Returns a Setting without making any inject call, so no provider is touched. The caller is
     * left to fill the fields, for example through SettingMembersInjector.injectMembers.
     */
    public static Setting newSettings() {
        return new Setting();
    }
}
