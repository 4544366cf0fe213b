/*
 * Fills the three controller fields of an existing CameraType from injected providers.
 * injectMembers reads each provider once and passes the values to the static setters.
 * CameraTypeFactory also calls these setters, so both paths write the fields the same way. The
 * setters assign the fields directly, so those fields must be visible from this package, and they
 * store whatever value is given, null included.
 */
package com.garreza.plus.mc.preview.cameratype;

import com.garreza.plus.mc.preview.panel.controller.FilterPanelController;
import com.garreza.plus.mc.preview.setting.SettingController;
import com.garreza.plus.mc.preview.shutter.ShutterController;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CameraTypeMembersInjector implements MembersInjector<CameraType> {
    private final Provider<FilterPanelController> panelProvider;
    private final Provider<ShutterController> shutterProvider;
    private final Provider<SettingController> settingProvider;

    public CameraTypeMembersInjector(Provider<FilterPanelController> panelProvider, Provider<ShutterController> shutterProvider, Provider<SettingController> settingProvider) {
        this.panelProvider = panelProvider;
        this.shutterProvider = shutterProvider;
        this.settingProvider = settingProvider;
    }

    public static MembersInjector<CameraType> create(Provider<FilterPanelController> panelProvider, Provider<ShutterController> shutterProvider, Provider<SettingController> settingProvider) {
        return new CameraTypeMembersInjector(panelProvider, shutterProvider, settingProvider);
    }

    @Override
    public void injectMembers(CameraType instance) {
        // Fields are set in the order panel, shutter, setting. Each provider's get() runs at this
        // point, so a provider that builds a new object per call gives a new controller to every
        // injected instance.
        setFilterPanelController(instance, this.panelProvider.get());
        setShutterController(instance, this.shutterProvider.get());
        setSettingController(instance, this.settingProvider.get());
    }

    public static void setFilterPanelController(CameraType instance, FilterPanelController filterPanelController) {
        instance.filterPanelController = filterPanelController;
    }

    public static void setShutterController(CameraType instance, ShutterController shutterController) {
        instance.shutterController = shutterController;
    }

    public static void setSettingController(CameraType instance, SettingController settingController) {
        instance.settingController = settingController;
    }
}
