/*
 * Holds one shared banner setting, a fixed width value of 720.
 */
package com.garreza.sweet.mainpage.view

object BannerConstants {

    const val BANNER_WIDTH = 720

}
