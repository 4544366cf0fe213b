/*
 * Builds CameraType objects for dependency injection. Each get() creates a fresh CameraType with
 * its no-argument constructor. It then fills the three controller fields through the static
 * setters of CameraTypeMembersInjector, taking one value from each provider per call.
 */
package com.garreza.plus.mc.preview.cameratype;

import com.garreza.plus.mc.preview.panel.controller.FilterPanelController;
import com.garreza.plus.mc.preview.setting.SettingController;
import com.garreza.plus.mc.preview.shutter.ShutterController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CameraTypeFactory implements Factory {
    private final Provider<FilterPanelController> panelProvider;
    private final Provider<ShutterController> shutterProvider;
    private final Provider<SettingController> settingProvider;

    public CameraTypeFactory(Provider<FilterPanelController> panelProvider, Provider<ShutterController> shutterProvider, Provider<SettingController> settingProvider) {
        this.panelProvider = panelProvider;
        this.shutterProvider = shutterProvider;
        this.settingProvider = settingProvider;
    }

    @Override
    public CameraType get() {
        // The members are set after construction, so while CameraType's constructor runs, all
        // three controllers are still null.
        CameraType instance = newInstance();
        CameraTypeMembersInjector.setFilterPanelController(instance, this.panelProvider.get());
        CameraTypeMembersInjector.setShutterController(instance, this.shutterProvider.get());
        CameraTypeMembersInjector.setSettingController(instance, this.settingProvider.get());
        return instance;
    }

    /**
     * Static creation point. The providers are only stored here and are read on every get().
     */
    public static Factory<CameraType> create(Provider<FilterPanelController> panelProvider, Provider<ShutterController> shutterProvider, Provider<SettingController> settingProvider) {
        return new CameraTypeFactory(panelProvider, shutterProvider, settingProvider);
    }

    /**
     * Returns a bare instance with no controllers set. A caller that uses it directly must set the
     * members itself.
     */
    public static CameraType newInstance() {
        return new CameraType();
    }
}
