/*
 * Owns one MediaQueryApi built from a source and a media type, and runs album and media lookups,
 * updates and deletes on the shared looper thread from WorkerHub, passing results to sets of
 * listeners. configure rebuilds the query only when the source or type changes, and most entry
 * points create the query on demand while it is null. Lookup results reach listeners from the
 * worker thread through notifyAlbumsQueried and notifyMediaQueried, and queryAlbumsMediaFallback
 * walks a list of album names until one yields media. mergeAlbums and mergeMedia fold a new list
 * into an old one by path, then reorder the result with compareWith.
 */
package com.garreza.plus.gallery.cache;

import com.garreza.plus.gallery.cache.MediaItems.AlbumItem;
import com.garreza.plus.gallery.cache.MediaItems.MediaItem;
import com.garreza.plus.gallery.cache.MediaQueryApi.AlbumListListener;
import com.garreza.plus.gallery.cache.MediaQueryApi.FolderListListener;
import com.garreza.plus.gallery.cache.MediaQueryApi.MediaChangeListener;
import com.garreza.plus.gallery.cache.MediaQueryApi.MediaListListener;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ParseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public final class TaskExecutor {
    static final String TAG = "MediaQueryService";
    MediaQueryApi query;
    /**
     * Source 3 selects the composite query in createQuery; any other value chooses a query by
     * mediaType.
     */
    int source = 3;
    int mediaType = 1;
    /**
     * Set after the first configure; cleared only when configure receives a different source or
     * type.
     */
    boolean inited = false;
    MediaQueryApi.MediaChangeListener listener;
    /**
     * Orders by path, and an album whose path is null is placed before the other. mergeAlbums
     * binary-searches with this same comparator, so its list is sorted by it first.
     */
    private Comparator<AlbumItem> albumComparator = new Comparator<AlbumItem>() {
        public int compare(AlbumItem a, AlbumItem b) {
            if (a.path == null) {
                return -1;
            }
            if (b.path == null) {
                return 1;
            }
            return a.path.compareTo(b.path);
        }
    };
    /**
     * The same path ordering for media items, used by the sort and binary search in mergeMedia.
     */
    private Comparator<MediaItem> mediaComparator = new Comparator<MediaItem>() {
        public int compare(MediaItem a, MediaItem b) {
            if (a.getPath() == null) {
                return -1;
            }
            if (b.getPath() == null) {
                return 1;
            }
            return a.getPath().compareTo(b.getPath());
        }
    };
    /**
     * Copy-on-write sets ignore duplicate registrations and let a listener add or remove listeners
     * while a notification is iterating.
     */
    CopyOnWriteArraySet<AlbumListListener> albumListeners = new CopyOnWriteArraySet<>();
    CopyOnWriteArraySet<MediaListListener> mediaListeners = new CopyOnWriteArraySet<>();
    CopyOnWriteArraySet<FolderListListener> changeListeners = new CopyOnWriteArraySet<>();
    CopyOnWriteArraySet<MediaQueryApi.ItemRemovedListener> removedListeners = new CopyOnWriteArraySet<>();
    CopyOnWriteArraySet<MediaQueryApi.ItemAddedListener> addedListeners = new CopyOnWriteArraySet<>();
    ArrayList<String> sourceTitles;

    public void configure(int source, int lastType) {
        // Example: after configure(3, 1), a second configure(3, 1) returns at once, while
        // configure(3, 2) resets the old composite query and builds a new one for type 2.
        if (inited && (source != this.source || lastType != this.mediaType)) {
            inited = false;
        }
        if (inited) {
            return;
        }
        // resetQuery runs before the fields change, so it acts on the old query; it does nothing
        // when no query exists yet.
        resetQuery();
        this.source = source;
        this.mediaType = lastType;
        createQuery();
        inited = true;
    }

    public void setListener(MediaChangeListener listener) {
        // The listener is kept even when the current query is not composite, so createQuery hands
        // it to a composite query built later. Passing null only clears this field; clearListener
        // also detaches the listener from the composite query.
        this.listener = listener;
        if (this.listener != null && (this.query instanceof CompositeMediaQuery)) {
            ((CompositeMediaQuery) this.query).setListener(this.listener);
        }
    }

    public void clearListener() {
        this.listener = null;
        if (this.query instanceof CompositeMediaQuery) {
            ((CompositeMediaQuery) this.query).clearListener();
        }
    }

    void createQuery() {
        Logger2.i(TAG, "initQuery: %d", Integer.valueOf(this.mediaType));
        // Source 3 yields a composite query built for mediaType, whatever that type is. For other
        // sources, mediaType 2 gives the video query, 3 gives the media store query, and 1 or any
        // other value gives the local query.
        if (getSource() == 3) {
            CompositeMediaQuery compositeQuery = new CompositeMediaQuery(this.mediaType);
            compositeQuery.init();
            if (this.listener != null) {
                compositeQuery.setListener(this.listener);
            }
            this.query = compositeQuery;
            return;
        }
        int i = this.mediaType;
        if (i == 1) {
            this.query = new LocalMediaQuery();
        } else if (i == 3) {
            this.query = new MediaStoreQuery();
        } else if (i != 2) {
            this.query = new LocalMediaQuery();
        } else {
            this.query = new VideoMediaQuery();
        }
    }

    public int getSource() {
        return this.source;
    }

    public int getMediaType() {
        return this.mediaType;
    }

    /** The source under the names the album pages use; the same as getSource. */
    public int getMediaSource() {
        return getSource();
    }

    public int getSourceType() {
        return getSource();
    }

    /** configure with the media type first. */
    public void setMediaTypeAndSource(int mediaType, int source) {
        configure(source, mediaType);
    }

    /** configure under the names the album pages use. */
    public void setQuery(int source, int mediaType) {
        configure(source, mediaType);
    }

    /**
     * The album page's titles for its sources (the first names the page's own album), kept as
     * given for the page that set them; the page's first media comes from the first of them that
     * has any (queryAlbumsMedia).
     */
    public void setSourceTitles(ArrayList<String> titles) {
        this.sourceTitles = titles;
        queryAlbumsMedia(titles);
    }

    public void setQueryType(int source, int mediaType) {
        // The same as configure, with the source first.
        configure(source, mediaType);
    }

    /** The newest item of the current media type, read at once (see getCover). */
    public MediaItem getRecentMediaItem() {
        return getCover();
    }

    /** queryAlbumMedia under the name the album page uses. */
    public void queryFolder(String albumName) {
        queryAlbumMedia(albumName);
    }

    /** deleteMedia under the name the album page uses. */
    public void deleteItem(String albumName, MediaItem mediaItem) {
        deleteMedia(albumName, mediaItem);
    }

    public void addMediaListener(MediaListListener listener) {
        this.mediaListeners.add(listener);
    }

    public void removeMediaListener(MediaListListener listener) {
        this.mediaListeners.remove(listener);
    }

    /** A query listener is a media listener under the album page's name. */
    public void addQueryListener(MediaQueryApi.QueryListener listener) {
        // The listener is stored in mediaListeners, so either removeQueryListener or
        // removeMediaListener removes it.
        addMediaListener(listener);
    }

    public void removeQueryListener(MediaQueryApi.QueryListener listener) {
        removeMediaListener(listener);
    }

    public void addItemRemovedListener(MediaQueryApi.ItemRemovedListener listener) {
        this.removedListeners.add(listener);
    }

    public void removeItemRemovedListener(MediaQueryApi.ItemRemovedListener listener) {
        this.removedListeners.remove(listener);
    }

    public void addItemAddedListener(MediaQueryApi.ItemAddedListener listener) {
        this.addedListeners.add(listener);
    }

    public void removeItemAddedListener(MediaQueryApi.ItemAddedListener listener) {
        this.addedListeners.remove(listener);
    }

    public void addAlbumListener(AlbumListListener listener) {
        this.albumListeners.add(listener);
    }

    public void removeAlbumListener(AlbumListListener listener) {
        this.albumListeners.remove(listener);
    }

    public void addChangeListener(FolderListListener listener) {
        this.changeListeners.add(listener);
    }

    public void removeChangeListener(FolderListListener listener) {
        this.changeListeners.remove(listener);
    }

    public void queryAlbums() {
        if (this.query == null) {
            Logger2.i(TAG, "media query not init, init again");
            createQuery();
        }
        // The query field is read when the task runs, not when it is posted, so a configure in
        // between makes the task use the new query; listeners are called on the worker thread.
        WorkerHub.getLooperThread().postTask(new Runnable() {
            public void run() {
                ArrayList<AlbumItem> query = TaskExecutor.this.query.queryAlbums(null);
                TaskExecutor.this.notifyAlbumsQueried(query);
            }

            public String toString() {
                return super.toString() + "|queryAlbums";
            }
        });
    }

    public void queryAlbumMedia(String albumName) {
        queryAlbumMediaOfType(albumName, this.mediaType);
    }

    public void queryAlbumMediaOfType(final String albumName, final int queryType) {
        if (this.query == null) {
            Logger2.i(TAG, "media query not init, init again");
            createQuery();
        }
        Logger2.i(TAG, "query albumName[%s] for type[%d]", albumName, Integer.valueOf(queryType));
        Runnable task = new Runnable() {
            public void run() {
                // The callback may pass null; the log counts it as zero and listeners still
                // receive the null list.
                TaskExecutor.this.query.queryMedia(albumName, queryType, new MediaQueryApi.ItemCallback() {
                    public void onResult(ArrayList<MediaItem> list) {
                        Logger2.d(TaskExecutor.TAG, "onQueryMediaFinished count: " + (list == null ? 0 : list.size()));
                        TaskExecutor.this.notifyMediaQueried(albumName, list);
                    }
                });
            }

            public String toString() {
                return super.toString() + "|queryMediaInAlbums";
            }
        };
        WorkerHub.getLooperThread().postQueryTask(task);
    }

    public void queryAlbumsMedia(List<String> albumNames) {
        queryAlbumsMediaFallback(this.mediaType, albumNames);
    }

    public void queryAlbumsMediaFallback(final int queryType, final List<String> albumNames) {
        if (this.query == null) {
            Logger2.i(TAG, "media query not init, init again");
            createQuery();
        }
        // A null or empty name list posts nothing, and no listener hears back.
        if (albumNames != null && albumNames.size() > 0) {
            WorkerHub.getLooperThread().postQueryTask(new Runnable() {
                public void run() {
                    // Each task queries only the first name; each fallback step posts a new task.
                    final String albumName = albumNames.get(0);
                    TaskExecutor.this.query.queryMedia(albumName, queryType, new MediaQueryApi.ItemCallback() {
                        public void onResult(ArrayList<MediaItem> list) {
                            Logger2.d(TaskExecutor.TAG, "onQueryMediaFinished count: " + (list == null ? 0 : list.size()));
                            // Example: for names [A, B, C], if A returns nothing then [B, C] is
                            // queried, and if B returns three items listeners get (B, list). If
                            // all three are empty, listeners get C with a null list.
                            if (list != null && list.size() > 0) {
                                TaskExecutor.this.notifyMediaQueried(albumName, list);
                                return;
                            }
                            // Nothing found in this album: fall back to the next one in the list
                            List<String> subNames = albumNames.subList(1, albumNames.size());
                            // subList is a view of the caller's list, so the caller must not add
                            // to or remove from that list until the chain ends, or the next get
                            // may throw.
                            if (ParseUtils.isEmpty(subNames)) {
                                TaskExecutor.this.notifyMediaQueried(albumName, (ArrayList<MediaItem>) null);
                            } else {
                                TaskExecutor.this.queryAlbumsMediaFallback(queryType, subNames);
                            }
                        }
                    });
                }

                public String toString() {
                    return super.toString() + "|queryMediaInAlbums";
                }
            });
        }
    }

    public void updateMedia(final String albumPath, final MediaItem mediaItem) {
        WorkerHub.getLooperThread().postTask(new Runnable() {
            public void run() {
                TaskExecutor.this.query.updateMedia(mediaItem);
            }
        });
        // The change listeners are told on the caller's thread right after posting, so they may
        // hear of the update before the worker applies it.
        Iterator<FolderListListener> it = this.changeListeners.iterator();
        while (it.hasNext()) {
            it.next().onMediaUpdated(albumPath, mediaItem);
        }
    }

    /**
     * Deletes the item (its record and its file) on the worker, after the queries posted before
     * it, then tells the item-removed listeners there, with the caller's album name.
     */
    public void deleteMedia(final String albumName, final MediaItem mediaItem) {
        if (this.query == null) {
            Logger2.i(TAG, "media query not init, init again");
            createQuery();
        }
        WorkerHub.getLooperThread().postTask(new Runnable() {
            public void run() {
                TaskExecutor.this.query.deleteMedia(mediaItem);
                for (MediaQueryApi.ItemRemovedListener listener : removedListeners) {
                    listener.onItemRemoved(albumName, mediaItem);
                }
            }
        });
    }

    /**
     * Unlike the lookups, the cover is read on the caller's thread and returned directly.
     */
    public MediaItem getCover() {
        if (this.query == null) {
            Logger2.i(TAG, "media query not init, init again");
            createQuery();
        }
        return this.query.getCover(this.mediaType);
    }

    void notifyAlbumsQueried(ArrayList<AlbumItem> albums) {
        // The set is copied to an array first, so listeners are called in the set's iteration
        // order over a fixed snapshot.
        AlbumListListener[] listeners = new AlbumListListener[this.albumListeners.size()];
        this.albumListeners.toArray(listeners);
        for (AlbumListListener listener : listeners) {
            listener.onAlbumsQueried(albums);
        }
    }

    void notifyMediaQueried(String albumName, ArrayList<MediaItem> media) {
        MediaListListener[] listeners = new MediaListListener[this.mediaListeners.size()];
        this.mediaListeners.toArray(listeners);
        for (MediaListListener listener : listeners) {
            listener.onMediaQueried(albumName, media);
        }
    }

    public void resetQuery() {
        MediaQueryApi mediaQueryApi = this.query;
        // Only a composite query has a reset step; other query kinds, and the field itself, are
        // left as they are.
        if (mediaQueryApi != null && (mediaQueryApi instanceof CompositeMediaQuery)) {
            ((CompositeMediaQuery) this.query).reset();
        }
    }

    // Adds new albums to the old list, keeps the newer latest media of albums present in both,
    // then sorts the result and drops albums without a cover.
    ArrayList<AlbumItem> mergeAlbums(ArrayList<AlbumItem> oldAlbums, ArrayList<AlbumItem> newAlbums) {
        // When either list is null, the old list is returned if present, otherwise the new one
        // (possibly null); a null new list still lets the old one be resorted and filtered below.
        if (oldAlbums == null || newAlbums == null) {
            if (oldAlbums == null) {
                oldAlbums = newAlbums;
            }
        } else {
            // Sorting by path changes the caller's list in place, and binarySearch needs this
            // order.
            Collections.sort(oldAlbums, this.albumComparator);
            Iterator<AlbumItem> it = newAlbums.iterator();
            while (it.hasNext()) {
                AlbumItem item = it.next();
                int index = Collections.binarySearch(oldAlbums, item, this.albumComparator);
                if (index < 0) {
                    // A miss returns -(insertion point) - 1. Example: old paths [a, c] and new
                    // path b give -2, so b is inserted at index 1, keeping [a, b, c] sorted for
                    // the next search.
                    oldAlbums.add(-index - 1, item);
                } else if (item.latestMedia != null) {
                    AlbumItem oldAlbum = oldAlbums.get(index);
                    // For an album in both lists the old object is kept, and it takes the new
                    // latest media only when it has none or the new one has a larger dateAdded.
                    if (oldAlbum.latestMedia == null || oldAlbum.latestMedia.dateAdded < item.latestMedia.dateAdded) {
                        oldAlbum.updateLatestMedia(item.latestMedia);
                    }
                }
            }
        }
        if (!ParseUtils.isEmpty(oldAlbums)) {
            // The arguments are swapped, so the order is the reverse of what compareWith ranks.
            Collections.sort(oldAlbums, new Comparator<AlbumItem>() {
                public int compare(AlbumItem a, AlbumItem b) {
                    return b.compareWith(a);
                }
            });
            // Walking backwards keeps the indexes of unvisited albums valid while removing.
            for (int i = oldAlbums.size() - 1; i >= 0; i--) {
                if (oldAlbums.get(i).getCover() == null) {
                    oldAlbums.remove(i);
                }
            }
        }
        return oldAlbums;
    }

    /**
     * The same merge as mergeAlbums, without cover filtering: a new item whose path is already
     * present is dropped and the old object kept.
     */
    ArrayList<MediaItem> mergeMedia(ArrayList<MediaItem> oldMedia, ArrayList<MediaItem> newMedia) {
        if (oldMedia == null || newMedia == null) {
            if (oldMedia == null) {
                oldMedia = newMedia;
            }
        } else {
            Collections.sort(oldMedia, this.mediaComparator);
            for (MediaItem item : newMedia) {
                int index = Collections.binarySearch(oldMedia, item, this.mediaComparator);
                if (index < 0) {
                    oldMedia.add(-index - 1, item);
                }
            }
        }
        // Reached with null only when both inputs were null.
        if (oldMedia == null) {
            return oldMedia;
        }
        Collections.sort(oldMedia, new Comparator<MediaItem>() {
            public int compare(MediaItem a, MediaItem b) {
                return b.compareWith(a);
            }
        });
        return oldMedia;
    }

    /**
     * Does nothing when no query exists; unlike the lookups, it does not create one.
     */
    public void refresh() {
        if (this.query != null) {
            this.query.refresh();
        }
    }
}
