/*
 * Declares the Dagger component that ties the preview page's controllers together. Its Builder
 * takes the CameraListener, and build() produces a component whose bindings come from
 * EmptyMcModule and McModule. The inject methods fill the @Inject fields of controller objects
 * that already exist. Because the component is @Singleton, each scoped binding yields one instance
 * per built component, and two components never share those instances.
 */
package com.garreza.plus.mc.preview.component

import com.garreza.plus.mc.preview.autosave.AutoSavePhoto
import com.garreza.plus.mc.preview.background.CameraBg
import com.garreza.plus.mc.preview.bridge.Bridge
import com.garreza.plus.mc.preview.business.BusinessFilter
import com.garreza.plus.mc.preview.cameratype.CameraType
import com.garreza.plus.mc.preview.camera.CameraApi
import com.garreza.plus.mc.preview.di.CommonMc
import com.garreza.plus.mc.preview.factories.EmptyMcModule
import com.garreza.plus.mc.preview.factories.McModule
import com.garreza.plus.mc.preview.filter.FilterModuleImpl
import com.garreza.plus.mc.preview.h5.PreviewLayout
import com.garreza.plus.mc.preview.permission.PermissionModuleImpl
import com.garreza.plus.mc.preview.page.PreviewPageController
import com.garreza.plus.mc.preview.panel.PanelController
import com.garreza.plus.mc.preview.report.ShotReporterImpl
import com.garreza.plus.mc.preview.setting.Setting
import com.garreza.plus.mc.preview.shutter.Shutter
import com.garreza.plus.mc.preview.ui.DeepLink
import com.garreza.plus.mc.preview.zoom.ZoomController
import com.garreza.sweet.plugin.camera.capture.CameraListener
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        EmptyMcModule::class,
        McModule::class
    ]
)
interface PagePresenterBuilder {

    /**
     * Each inject method only performs members injection on the object passed in and never
     * constructs it. Calling it again on the same object reassigns the fields from the same
     * component.
     */
    fun injectAutoSave(effectController: AutoSavePhoto)

    fun injectZoom(zoomController: ZoomController)

    fun injectBackground(cameraBgController: CameraBg)

    fun injectBusiness(filterController: BusinessFilter)

    fun injectCameraType(cameraType: CameraType)

    fun injectCommonMc(commonMcController: CommonMc)

    fun injectH5Page(layout: PreviewLayout)

    fun injectDeepLink(deepLinkController: DeepLink)

    fun injectPanel(panel: PanelController)

    fun injectFilter(indicator: FilterModuleImpl)

    fun injectPage(pageController: PreviewPageController)

    fun injectPermission(keys: PermissionModuleImpl)

    fun injectSetting(setting: Setting)

    fun injectBridge(beauty: Bridge)

    fun injectShutter(shutterClickController: Shutter)

    fun injectCamera(cameraApi: CameraApi)

    fun injectReport(setting: ShotReporterImpl)

    @Component.Builder
    interface Builder {

        // The CameraListener must be bound before build(), because McModule.provideCameraWrapper
        // needs it. Dagger's generated build() throws IllegalStateException if it was never set.
        @BindsInstance
        fun bindPureCamera(cameraListener: CameraListener): Builder

        fun build(): PagePresenterBuilder
    }
}
