/*
 * Fills the six controller fields of an existing PreviewLayout from six providers. injectMembers,
 * the MembersInjector entry point, hands off to injectFields, which pulls one value from each
 * provider and writes it through a static setter. PreviewFactory.get also calls these static
 * setters, so the factory path and the injector path write the fields the same way. The setters
 * assign PreviewLayout's fields directly, so those fields must stay visible to this package.
 */
package com.garreza.plus.mc.preview.h5;

import com.garreza.plus.mc.preview.background.CameraBgController;
import com.garreza.plus.mc.preview.camera.CameraApiController;
import com.garreza.plus.mc.preview.di.CommonMcController;
import com.garreza.plus.mc.preview.panel.controller.FilterPanelController;
import com.garreza.plus.mc.preview.setting.SettingController;
import com.garreza.plus.mc.preview.shutter.ShutterController;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PreviewMembersInjector implements MembersInjector<PreviewLayout> {

    /**
     * Providers are held for the injector's lifetime and asked again on every injectFields call.
     * Injecting the same layout twice therefore overwrites its fields with whatever the providers
     * return the second time.
     */
    private final Provider<CameraBgController> backgroundProvider;
    private final Provider<CommonMcController> commonMcProvider;
    private final Provider<CameraApiController> cameraProvider;
    private final Provider<FilterPanelController> panelProvider;
    private final Provider<ShutterController> shutterProvider;
    private final Provider<SettingController> settingProvider;

    public PreviewMembersInjector(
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

    /**
     * Static counterpart to the constructor, typed as MembersInjector.
     */
    public static MembersInjector<PreviewLayout> create(
            Provider<CameraBgController> backgroundProvider,
            Provider<CommonMcController> commonMcProvider,
            Provider<CameraApiController> cameraProvider,
            Provider<FilterPanelController> panelProvider,
            Provider<ShutterController> shutterProvider,
            Provider<SettingController> settingProvider) {

        return new PreviewMembersInjector(backgroundProvider, commonMcProvider, cameraProvider, panelProvider, shutterProvider, settingProvider);
    }

    @Override
    public void injectMembers(PreviewLayout instance) {
        // Keeping one write path means injectMembers and injectFields always set the same fields
        // in the same order.
        injectFields(instance);
    }

    /**
     * Providers are asked in a fixed order: background, commonMc, camera, panel, shutter, setting.
     * If one get() throws, the later fields stay unset.
     */
    public void injectFields(PreviewLayout instance) {
        // The provider is called before the setter touches the layout. With a null instance,
        // backgroundProvider.get() has already run when the NullPointerException is thrown.
        setCameraBgController(instance, backgroundProvider.get());
        setCommonMcController(instance, commonMcProvider.get());
        setCameraApiController(instance, cameraProvider.get());
        setFilterPanelController(instance, panelProvider.get());
        setShutterController(instance, shutterProvider.get());
        setSettingController(instance, settingProvider.get());
    }

    /**
     * These setters are static so PreviewFactory.get can use them without an injector instance. A
     * null controller is stored as given.
     */
    public static void setCameraBgController(PreviewLayout instance, CameraBgController controller) {
        // This overwrites any earlier value; nothing here checks or releases the controller it
        // replaces.
        instance.cameraBgController = controller;
    }

    public static void setCommonMcController(PreviewLayout instance, CommonMcController controller) {
        instance.commonMcController = controller;
    }

    public static void setCameraApiController(PreviewLayout instance, CameraApiController controller) {
        instance.cameraApiController = controller;
    }

    public static void setFilterPanelController(PreviewLayout instance, FilterPanelController controller) {
        instance.filterPanelController = controller;
    }

    public static void setShutterController(PreviewLayout instance, ShutterController controller) {
        instance.shutterController = controller;
    }

    public static void setSettingController(PreviewLayout instance, SettingController controller) {
        // injectFields writes this field last, so it is left unset whenever any earlier provider
        // throws.
        instance.settingController = controller;
    }
}
