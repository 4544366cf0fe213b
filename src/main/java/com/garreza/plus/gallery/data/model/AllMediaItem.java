package com.garreza.plus.gallery.data.model;

import com.garreza.plus.gallery.cache.MediaItems;

/**
 * The cover of the album list's "all media" row before any album is known: a picture item with
 * no file and an empty thumbnail address (the row loads it as the picture loader's empty uri).
 */
public class AllMediaItem extends MediaItems.MediaItem {

    public AllMediaItem() {
        super(MediaItems.TYPE_IMAGE, 0, null, "");
    }
}
