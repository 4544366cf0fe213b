/*
 * Maps each controller interface the preview page depends on to one concrete implementation, so
 * code that asks for ShutterController, for example, receives a Shutter. Every provider is
 * @Singleton, so within one PagePresenterBuilder component the first request creates the object
 * and later requests reuse it. The objects are built with plain constructor calls, so Dagger does
 * not fill their own @Inject fields here. That happens only when the same instance is passed to
 * the matching inject method on the component.
 */
package com.garreza.plus.mc.preview.factories

import com.garreza.plus.mc.preview.autosave.AutoSavePhoto
import com.garreza.plus.mc.preview.autosave.AutoSavePhotoController
import com.garreza.plus.mc.preview.background.CameraBg
import com.garreza.plus.mc.preview.background.CameraBgController
import com.garreza.plus.mc.preview.bridge.Bridge
import com.garreza.plus.mc.preview.bridge.BridgeController
import com.garreza.plus.mc.preview.business.BusinessFilter
import com.garreza.plus.mc.preview.business.BusinessFilterController
import com.garreza.plus.mc.preview.camera.CameraApi
import com.garreza.plus.mc.preview.camera.CameraApiController
import com.garreza.plus.mc.preview.cameratype.CameraType
import com.garreza.plus.mc.preview.cameratype.CameraTypeController
import com.garreza.plus.mc.preview.di.CommonMc
import com.garreza.plus.mc.preview.di.CommonMcController
import com.garreza.plus.mc.preview.filter.FilterModule
import com.garreza.plus.mc.preview.filter.FilterModuleImpl
import com.garreza.plus.mc.preview.h5.PreviewLayout
import com.garreza.plus.mc.preview.h5.PreviewLayoutHost
import com.garreza.plus.mc.preview.panel.PanelController
import com.garreza.plus.mc.preview.panel.controller.FilterPanelController
import com.garreza.plus.mc.preview.permission.PermissionModule
import com.garreza.plus.mc.preview.permission.PermissionModuleImpl
import com.garreza.plus.mc.preview.report.ShotReporter
import com.garreza.plus.mc.preview.report.ShotReporterImpl
import com.garreza.plus.mc.preview.setting.SettingController
import com.garreza.plus.mc.preview.setting.Setting
import com.garreza.plus.mc.preview.shutter.Shutter
import com.garreza.plus.mc.preview.shutter.ShutterController
import com.garreza.plus.mc.preview.ui.DeepLink
import com.garreza.plus.mc.preview.ui.DeepLinkController
import com.garreza.plus.mc.preview.zoom.ZoomController
import com.garreza.plus.mc.preview.zoom.ZoomHolder
import com.garreza.sweet.plugin.camera.capture.CameraListener
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class McModule {

    /**
     * This is the only provider with an input. The CameraListener comes from the component
     * Builder's bindPureCamera, and the resulting CameraApi wraps it, so every CameraApiController
     * consumer talks to that one listener.
     */
    @Provides
    @Singleton
    fun provideCameraWrapper(pureCamera: CameraListener): CameraApiController {
        return CameraApi(pureCamera)
    }

    @Provides
    @Singleton
    fun provideFilterPanel(): FilterPanelController {
        // The same PanelController serves every FilterPanelController request, including the one
        // DeepLink calls routeDeepLink on.
        return PanelController()
    }

    @Provides
    @Singleton
    fun provideEffectController(): AutoSavePhotoController {
        return AutoSavePhoto()
    }

    /**
     * When DeepLink is injected through the same component, its ShutterController field resolves
     * to this scoped binding. It is therefore the same Shutter that DeepLink unlocks.
     */
    @Singleton
    @Provides
    fun provideShutterController(): ShutterController {
        return Shutter()
    }

    @Singleton
    @Provides
    fun provideHelper(): ZoomHolder {
        return ZoomController()
    }

    @Singleton
    @Provides
    fun provideBusiness(): BusinessFilterController {
        return BusinessFilter()
    }

    @Singleton
    @Provides
    fun provideCameraTypeController(): CameraTypeController {
        return CameraType()
    }

    @Singleton
    @Provides
    fun provideIndicator(): FilterModule {
        return FilterModuleImpl()
    }

    @Singleton
    @Provides
    fun provideSetting(): SettingController {
        return Setting()
    }

    @Singleton
    @Provides
    fun provideBackground(): CameraBgController {
        return CameraBg()
    }

    @Singleton
    @Provides
    fun provideBeautyController(): BridgeController {
        return Bridge()
    }

    @Singleton
    @Provides
    fun provideCommonMcController(): CommonMcController {
        return CommonMc()
    }

    @Singleton
    @Provides
    fun provideH5Controller(): PreviewLayoutHost {
        return PreviewLayout()
    }

    @Singleton
    @Provides
    fun provideKeyController(): PermissionModule {
        return PermissionModuleImpl()
    }

    @Singleton
    @Provides
    fun provideDeepLinkController(): DeepLinkController {
        return DeepLink()
    }

    @Singleton
    @Provides
    fun provideShotReporter(): ShotReporter {
        return ShotReporterImpl()
    }
}
