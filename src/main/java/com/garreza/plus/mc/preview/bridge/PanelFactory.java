/*
 * Builds wired Bridge objects. Each get() creates a Bridge with its no-argument constructor and
 * sets eight controller fields through the static setters of PanelMembersInjector, taking one
 * value from each stored Provider. The factory holds nothing but the providers. Whether two Bridge
 * objects share a controller therefore depends on how each provider answers get().
 */
package com.garreza.plus.mc.preview.bridge;

import com.garreza.plus.mc.preview.autosave.AutoSavePhotoController;
import com.garreza.plus.mc.preview.background.CameraBgController;
import com.garreza.plus.mc.preview.cameratype.CameraTypeController;
import com.garreza.plus.mc.preview.di.CommonMcController;
import com.garreza.plus.mc.preview.h5.PreviewLayoutHost;
import com.garreza.plus.mc.preview.panel.controller.FilterPanelController;
import com.garreza.plus.mc.preview.setting.SettingController;
import com.garreza.plus.mc.preview.shutter.ShutterController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PanelFactory implements Factory<Bridge> {
    /**
     * The eight providers are kept in constructor-parameter order, which is also the order
     * createInstance uses.
     */
    private final Provider<CommonMcController> commonMcProvider;

    private final Provider<ShutterController> shutterProvider;

    private final Provider<SettingController> settingProvider;

    private final Provider<AutoSavePhotoController> autoSaveProvider;

    private final Provider<CameraTypeController> cameraTypeProvider;

    private final Provider<FilterPanelController> panelProvider;

    private final Provider<CameraBgController> backgroundProvider;

    /**
     * Supplies the PreviewLayoutHost that setH5Btn places in the Bridge.
     */
    private final Provider<PreviewLayoutHost> h5Provider;

    /**
     * Stores the providers without calling them or checking them for null. A null provider only
     * shows up as a NullPointerException when get() runs.
     */
    public PanelFactory(Provider<CommonMcController> commonMcProvider, Provider<ShutterController> shutterProvider, Provider<SettingController> settingProvider, Provider<AutoSavePhotoController> autoSaveProvider, Provider<CameraTypeController> cameraTypeProvider, Provider<FilterPanelController> panelProvider, Provider<CameraBgController> backgroundProvider, Provider<PreviewLayoutHost> h5Provider) {
        this.commonMcProvider = commonMcProvider;
        this.shutterProvider = shutterProvider;
        this.settingProvider = settingProvider;
        this.autoSaveProvider = autoSaveProvider;
        this.cameraTypeProvider = cameraTypeProvider;
        this.panelProvider = panelProvider;
        this.backgroundProvider = backgroundProvider;
        this.h5Provider = h5Provider;
    }

    /**
     * Same path as createInstance. Every call builds a new Bridge and never returns a cached one.
     */
    @Override
    public Bridge get() {
        return createInstance();
    }

    public Bridge createInstance() {
        Bridge bridge = new Bridge();
        // Each of the eight providers is asked once per Bridge. If, say, cameraTypeProvider
        // throws, the first four fields have been set on an object that is then dropped, and the
        // last three providers are never called.
        PanelMembersInjector.setCommonMc(bridge, this.commonMcProvider.get());
        PanelMembersInjector.setShutter(bridge, this.shutterProvider.get());
        PanelMembersInjector.setSetting(bridge, this.settingProvider.get());
        PanelMembersInjector.setAutoSavePhoto(bridge, this.autoSaveProvider.get());
        PanelMembersInjector.setCameraType(bridge, this.cameraTypeProvider.get());
        PanelMembersInjector.setFilterPanel(bridge, this.panelProvider.get());
        PanelMembersInjector.setCameraBg(bridge, this.backgroundProvider.get());
        PanelMembersInjector.setH5Btn(bridge, this.h5Provider.get());
        return bridge;
    }

    /**
     * Does the same as the constructor and resolves nothing until get().
     */
    public static Factory<Bridge> create(Provider<CommonMcController> commonMcProvider, Provider<ShutterController> shutterProvider, Provider<SettingController> settingProvider, Provider<AutoSavePhotoController> autoSaveProvider, Provider<CameraTypeController> cameraTypeProvider, Provider<FilterPanelController> panelProvider, Provider<CameraBgController> backgroundProvider, Provider<PreviewLayoutHost> h5Provider) {
        return new PanelFactory(commonMcProvider, shutterProvider, settingProvider, autoSaveProvider, cameraTypeProvider, panelProvider, backgroundProvider, h5Provider);
    }

    /**
     * Returns a Bridge whose eight fields stay at their default null until something, such as
     * PanelMembersInjector, sets them.
     */
    public static Bridge newInstance() {
        return new Bridge();
    }
}
