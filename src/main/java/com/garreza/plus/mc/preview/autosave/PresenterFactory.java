/*
 * Builds wired AutoSavePhoto objects for Dagger. Each get() creates an AutoSavePhoto with its
 * no-argument constructor. It then fills the object's five controller fields through the static
 * setters of PresenterMembersInjector, taking one value from each stored Provider. The factory
 * keeps only the providers, so whether a field gets a shared object or a new one depends on what
 * each provider returns.
 */
package com.garreza.plus.mc.preview.autosave;

import com.garreza.plus.mc.preview.camera.CameraApiController;
import com.garreza.plus.mc.preview.di.CommonMcController;
import com.garreza.plus.mc.preview.panel.controller.FilterPanelController;
import com.garreza.plus.mc.preview.report.ShotReporter;
import com.garreza.plus.mc.preview.setting.SettingController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PresenterFactory implements Factory<AutoSavePhoto> {
    private final Provider<CameraApiController> cameraProvider;

    private final Provider<SettingController> settingProvider;

    private final Provider<FilterPanelController> panelProvider;

    private final Provider<ShotReporter> reportProvider;

    private final Provider<CommonMcController> commonMcProvider;

    public PresenterFactory(Provider<CameraApiController> cameraProvider, Provider<SettingController> settingProvider, Provider<FilterPanelController> panelProvider, Provider<ShotReporter> reportProvider, Provider<CommonMcController> commonMcProvider) {
        this.cameraProvider = cameraProvider;
        this.settingProvider = settingProvider;
        this.panelProvider = panelProvider;
        this.reportProvider = reportProvider;
        this.commonMcProvider = commonMcProvider;
    }

    /**
     * Delegates to createInstance, so both entry points wire the object the same way and every
     * call returns a new AutoSavePhoto.
     */
    @Override
    public AutoSavePhoto get() {
        return createInstance();
    }

    public AutoSavePhoto createInstance() {
        AutoSavePhoto autoSavePhoto = new AutoSavePhoto();
        // The fields are set in a fixed order: camera, setting, filter, report, common. Each
        // provider's get() is called once per created instance. If one provider throws, the partly
        // filled object is never returned and the later providers are not called.
        PresenterMembersInjector.setCamera(autoSavePhoto, this.cameraProvider.get());
        PresenterMembersInjector.setSetting(autoSavePhoto, this.settingProvider.get());
        PresenterMembersInjector.setFilter(autoSavePhoto, this.panelProvider.get());
        PresenterMembersInjector.setReport(autoSavePhoto, this.reportProvider.get());
        PresenterMembersInjector.setCommonMc(autoSavePhoto, this.commonMcProvider.get());
        return autoSavePhoto;
    }

    /**
     * Does the same as the constructor and only stores the providers; none of them is called until
     * get().
     */
    public static Factory<AutoSavePhoto> create(Provider<CameraApiController> cameraProvider, Provider<SettingController> settingProvider, Provider<FilterPanelController> panelProvider, Provider<ShotReporter> reportProvider, Provider<CommonMcController> commonMcProvider) {
        return new PresenterFactory(cameraProvider, settingProvider, panelProvider, reportProvider, commonMcProvider);
    }

    /**
     * Returns an AutoSavePhoto whose five controller fields stay at their default null until
     * something, such as PresenterMembersInjector, sets them.
     */
    public static AutoSavePhoto newInstance() {
        return new AutoSavePhoto();
    }
}
