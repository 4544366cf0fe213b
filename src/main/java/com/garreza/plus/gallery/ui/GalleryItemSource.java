/*
 * Supplies the list of media items a gallery screen shows.
 */
package com.garreza.plus.gallery.ui;

import com.garreza.plus.gallery.cache.MediaItems;

import java.util.List;

public interface GalleryItemSource {
    List<MediaItems.MediaItem> getItems();
}
