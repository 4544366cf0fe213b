/*
 * Builds PreviewLayout objects for Dagger. Each get call constructs a new layout and fills its six
 * controller fields with values drawn from the held providers. It does this through the static
 * setters of PreviewMembersInjector, so no injector instance is needed. The providers are fixed at
 * construction and each is asked once per get, in the order background, commonMc, camera, panel,
 * shutter, setting. create is a static route to the same constructor, and newEmptyInstance returns
 * a layout whose six fields this code leaves unassigned.
 */
package com.garreza.plus.mc.preview.h5;

import com.garreza.plus.mc.preview.background.CameraBgController;
import com.garreza.plus.mc.preview.camera.CameraApiController;
import com.garreza.plus.mc.preview.di.CommonMcController;
import com.garreza.plus.mc.preview.panel.controller.FilterPanelController;
import com.garreza.plus.mc.preview.setting.SettingController;
import com.garreza.plus.mc.preview.shutter.ShutterController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PreviewFactory implements Factory<PreviewLayout> {

    /**
     * The six providers are stored as given with no null check, so a null provider only fails when
     * get dereferences it.
     */
    private final Provider<CameraBgController> backgroundProvider;
    private final Provider<CommonMcController> commonMcProvider;
    private final Provider<CameraApiController> cameraProvider;
    private final Provider<FilterPanelController> panelProvider;
    private final Provider<ShutterController> shutterProvider;
    private final Provider<SettingController> settingProvider;

    public PreviewFactory(
            Provider<CameraBgController> backgroundProvider,
            Provider<CommonMcController> commonMcProvider,
            Provider<CameraApiController> cameraProvider,
            Provider<FilterPanelController> panelProvider,
            Provider<ShutterController> shutterProvider,
            Provider<SettingController> settingProvider) {
        this.backgroundProvider = backgroundProvider;
        this.commonMcProvider = commonMcProvider;
        this.cameraProvider = cameraProvider;
        this.panelProvider = panelProvider;
        this.shutterProvider = shutterProvider;
        this.settingProvider = settingProvider;
    }

    @Override
    public PreviewLayout get() {
        // Every call makes a fresh layout; whether two layouts share a controller depends on what
        // each provider returns, not on this class.
        PreviewLayout instance = new PreviewLayout();
        // If a provider's get throws, the partly filled instance is dropped and the exception
        // propagates, so get never returns a half-built layout.
        PreviewMembersInjector.setCameraBgController(instance, backgroundProvider.get());
        PreviewMembersInjector.setCommonMcController(instance, commonMcProvider.get());
        PreviewMembersInjector.setCameraApiController(instance, cameraProvider.get());
        PreviewMembersInjector.setFilterPanelController(instance, panelProvider.get());
        PreviewMembersInjector.setShutterController(instance, shutterProvider.get());
        PreviewMembersInjector.setSettingController(instance, settingProvider.get());
        return instance;
    }

    public static Factory<PreviewLayout> create(
            Provider<CameraBgController> backgroundProvider,
            Provider<CommonMcController> commonMcProvider,
            Provider<CameraApiController> cameraProvider,
            Provider<FilterPanelController> panelProvider,
            Provider<ShutterController> shutterProvider,
            Provider<SettingController> settingProvider) {
        // Same effect as the constructor, but typed as the Factory interface.
        return new PreviewFactory(backgroundProvider, commonMcProvider, cameraProvider, panelProvider, shutterProvider, settingProvider);
    }

    /**
     * Proxies {@code new PreviewLayout()}.
     */
    public static PreviewLayout newEmptyInstance() {
        return new PreviewLayout();
    }
}
