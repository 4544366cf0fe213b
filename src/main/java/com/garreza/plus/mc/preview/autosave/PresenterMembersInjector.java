/*
 * Fills the controller fields of an AutoSavePhoto that already exists, instead of creating one.
 * injectMembers and injectFields take one value from each of the five stored providers and pass it
 * to the matching static setter. PresenterFactory calls the same setters directly, so both paths
 * write the same fields in the same way. Each setter assigns straight to a non-private
 * AutoSavePhoto field reachable from this package.
 */
package com.garreza.plus.mc.preview.autosave;

import com.garreza.plus.mc.preview.camera.CameraApiController;
import com.garreza.plus.mc.preview.di.CommonMcController;
import com.garreza.plus.mc.preview.panel.controller.FilterPanelController;
import com.garreza.plus.mc.preview.report.ShotReporter;
import com.garreza.plus.mc.preview.setting.SettingController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PresenterMembersInjector implements MembersInjector<AutoSavePhoto> {
    /**
     * The five providers are held in the same order as the constructor parameters, and
     * injectFields reads them in that order.
     */
    private final Provider<CameraApiController> cameraProvider;

    private final Provider<SettingController> settingProvider;

    private final Provider<FilterPanelController> panelProvider;

    private final Provider<ShotReporter> reportProvider;

    private final Provider<CommonMcController> commonMcProvider;

    /**
     * Providers are stored as given, with no null check. A null provider only fails later, with a
     * NullPointerException inside injectFields.
     */
    public PresenterMembersInjector(Provider<CameraApiController> cameraProvider, Provider<SettingController> settingProvider, Provider<FilterPanelController> panelProvider, Provider<ShotReporter> reportProvider, Provider<CommonMcController> commonMcProvider) {
        this.cameraProvider = cameraProvider;
        this.settingProvider = settingProvider;
        this.panelProvider = panelProvider;
        this.reportProvider = reportProvider;
        this.commonMcProvider = commonMcProvider;
    }

    @Override
    public void injectMembers(AutoSavePhoto autoSavePhoto) {
        // Delegates to injectFields. Calling it again on the same object reads every provider
        // again and overwrites all five fields.
        injectFields(autoSavePhoto);
    }

    public static MembersInjector<AutoSavePhoto> create(Provider<CameraApiController> cameraProvider, Provider<SettingController> settingProvider, Provider<FilterPanelController> panelProvider, Provider<ShotReporter> reportProvider, Provider<CommonMcController> commonMcProvider) {
        return new PresenterMembersInjector(cameraProvider, settingProvider, panelProvider, reportProvider, commonMcProvider);
    }

    /**
     * Fields are written one by one. If the third provider, panelProvider, throws, the camera and
     * setting fields are already set while the other three keep their old values. A null
     * autoSavePhoto fails with a NullPointerException in setCamera, after cameraProvider.get() has
     * already run.
     */
    public void injectFields(AutoSavePhoto autoSavePhoto) {
        setCamera(autoSavePhoto, this.cameraProvider.get());
        setSetting(autoSavePhoto, this.settingProvider.get());
        setFilter(autoSavePhoto, this.panelProvider.get());
        setReport(autoSavePhoto, this.reportProvider.get());
        setCommonMc(autoSavePhoto, this.commonMcProvider.get());
    }

    /**
     * Each setter stores its argument with no check, so a null value leaves the field null. It
     * touches no other field.
     */
    public static void setCamera(AutoSavePhoto autoSavePhoto, CameraApiController cameraApiController) {
        autoSavePhoto.cameraApiController = cameraApiController;
    }

    public static void setSetting(AutoSavePhoto autoSavePhoto, SettingController settingController) {
        autoSavePhoto.settingController = settingController;
    }

    public static void setFilter(AutoSavePhoto autoSavePhoto, FilterPanelController filterPanelController) {
        autoSavePhoto.filterPanelController = filterPanelController;
    }

    /**
     * The ShotReporter is stored in the field named reportController.
     */
    public static void setReport(AutoSavePhoto autoSavePhoto, ShotReporter shotReporter) {
        autoSavePhoto.reportController = shotReporter;
    }

    public static void setCommonMc(AutoSavePhoto autoSavePhoto, CommonMcController commonMcController) {
        autoSavePhoto.commonMcController = commonMcController;
    }
}
