package com.garreza.plus.mc.preview.setting.module.more

import com.garreza.plus.gallery.ad.AlbumAdPresenter
import com.garreza.plus.libadbanner.GalleryBannerAdHelper

/**
 * Banner view of the settings panel's ad ("photo_setting" placement): the same banner layout,
 * show/close handling and show_over reports as the album's banner.
 */
class SettingBannerAdListener : GalleryBannerAdHelper.BannerAdView by AlbumAdPresenter("photo_setting")
