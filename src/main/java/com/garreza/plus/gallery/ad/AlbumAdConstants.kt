/*
 * Holds the event name shared by AlbumAdPresenter's show and cancel reports.
 */
package com.garreza.plus.gallery.ad

object AlbumAdConstants {
    const val EVENT_NAME = "album_advertisement"
}
