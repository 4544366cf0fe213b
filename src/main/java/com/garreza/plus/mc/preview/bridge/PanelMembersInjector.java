/*
 * Sets the eight controller fields of a Bridge that is already constructed. injectMembers forwards
 * to injectFields, which reads each stored Provider once and passes the result to the matching
 * static setter. PanelFactory calls the same setters when it creates a Bridge, so a Bridge from
 * the factory and one injected here are wired the same way. Each setter writes one non-private
 * Bridge field directly and does nothing else.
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

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PanelMembersInjector implements MembersInjector<Bridge> {
    /**
     * The providers are held in constructor-parameter order, and injectFields reads them in that
     * order.
     */
    private final Provider<CommonMcController> commonMcProvider;

    private final Provider<ShutterController> shutterProvider;

    private final Provider<SettingController> settingProvider;

    private final Provider<AutoSavePhotoController> autoSaveProvider;

    private final Provider<CameraTypeController> cameraTypeProvider;

    private final Provider<FilterPanelController> panelProvider;

    private final Provider<CameraBgController> backgroundProvider;

    private final Provider<PreviewLayoutHost> h5Provider;

    /**
     * Providers are stored as given, with no null check. A null provider only fails later, with a
     * NullPointerException inside injectFields.
     */
    public PanelMembersInjector(Provider<CommonMcController> commonMcProvider, Provider<ShutterController> shutterProvider, Provider<SettingController> settingProvider, Provider<AutoSavePhotoController> autoSaveProvider, Provider<CameraTypeController> cameraTypeProvider, Provider<FilterPanelController> panelProvider, Provider<CameraBgController> backgroundProvider, Provider<PreviewLayoutHost> h5Provider) {
        this.commonMcProvider = commonMcProvider;
        this.shutterProvider = shutterProvider;
        this.settingProvider = settingProvider;
        this.autoSaveProvider = autoSaveProvider;
        this.cameraTypeProvider = cameraTypeProvider;
        this.panelProvider = panelProvider;
        this.backgroundProvider = backgroundProvider;
        this.h5Provider = h5Provider;
    }

    @Override
    public void injectMembers(Bridge bridge) {
        // Injecting the same Bridge again calls every provider again and replaces all eight
        // fields.
        injectFields(bridge);
    }

    /**
     * Does the same as the constructor and resolves nothing until injectMembers runs.
     */
    public static MembersInjector<Bridge> create(Provider<CommonMcController> commonMcProvider, Provider<ShutterController> shutterProvider, Provider<SettingController> settingProvider, Provider<AutoSavePhotoController> autoSaveProvider, Provider<CameraTypeController> cameraTypeProvider, Provider<FilterPanelController> panelProvider, Provider<CameraBgController> backgroundProvider, Provider<PreviewLayoutHost> h5Provider) {
        return new PanelMembersInjector(commonMcProvider, shutterProvider, settingProvider, autoSaveProvider, cameraTypeProvider, panelProvider, backgroundProvider, h5Provider);
    }

    /**
     * Fields are written one by one. If the fourth provider, autoSaveProvider, throws, the common,
     * shutter and setting fields are already set while the other five keep their old values. A
     * null bridge fails with a NullPointerException in setCommonMc, after commonMcProvider.get()
     * has already run.
     */
    public void injectFields(Bridge bridge) {
        setCommonMc(bridge, this.commonMcProvider.get());
        setShutter(bridge, this.shutterProvider.get());
        setSetting(bridge, this.settingProvider.get());
        setAutoSavePhoto(bridge, this.autoSaveProvider.get());
        setCameraType(bridge, this.cameraTypeProvider.get());
        setFilterPanel(bridge, this.panelProvider.get());
        setCameraBg(bridge, this.backgroundProvider.get());
        setH5Btn(bridge, this.h5Provider.get());
    }

    /**
     * Each setter is a plain assignment with no check, so a null argument is stored as null and no
     * other field changes.
     */
    public static void setCommonMc(Bridge bridge, CommonMcController commonMcController) {
        bridge.commonMcController = commonMcController;
    }

    public static void setShutter(Bridge bridge, ShutterController shutterController) {
        bridge.shutterController = shutterController;
    }

    public static void setSetting(Bridge bridge, SettingController settingController) {
        bridge.settingController = settingController;
    }

    public static void setAutoSavePhoto(Bridge bridge, AutoSavePhotoController autoSavePhotoController) {
        bridge.autoSavePhotoController = autoSavePhotoController;
    }

    public static void setCameraType(Bridge bridge, CameraTypeController cameraTypeController) {
        bridge.cameraTypeController = cameraTypeController;
    }

    public static void setFilterPanel(Bridge bridge, FilterPanelController filterPanelController) {
        bridge.filterPanelController = filterPanelController;
    }

    public static void setCameraBg(Bridge bridge, CameraBgController cameraBgController) {
        bridge.cameraBgController = cameraBgController;
    }

    /**
     * The PreviewLayoutHost is stored in the field named h5BtnController.
     */
    public static void setH5Btn(Bridge bridge, PreviewLayoutHost previewLayoutHost) {
        bridge.h5BtnController = previewLayoutHost;
    }
}
