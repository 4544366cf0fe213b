/*
 * Schedules thumbnail decoding on a Looper thread and serves bitmaps from two BitmapCache
 * instances. requestDecode posts a request to the front of the handler queue. handleRequest drops
 * duplicate paths, caps the backlog and queues a DecodeTask. processNext starts one task at a
 * time, guarded by the decoding flag, and runTask clears the flag and pulls the next task. When
 * the queue empties, pending paths are cleared and the thumbnail cache is synced to disk. load
 * offers a separate reactive path that checks the memory cache and then decodes directly.
 */
package com.garreza.plus.gallery.cache;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garreza.plus.gallery.GalleryConstants;
import com.garreza.plus.gallery.bitmap.GalleryBitmapUtil;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ParseUtils;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

final public class MessageHandler {
    final static String TAG = "CacheService";
    /**
     * Once more than this many paths are pending, each new request evicts the oldest path and
     * task.
     */
    final static int MAX_PENDING_PATHS = 60;
    final static int MSG_REQUEST = 1;
    final static int MSG_DECODED = 2;
    final static int MEMORY_CACHE_CAPACITY = 10;
    final static int DISK_CACHE_CAPACITY = 50;
    final static String CACHE_DIR_NAME = "gallery";
    final static String THUMB_CACHE_DIR_NAME = "gallery-thumb";
    /**
     * True while a task is started and not yet finished; it keeps processNext from starting a
     * second task before runTask completes.
     */
    volatile boolean decoding = false;
    /**
     * Holds thumbnails from the decode queue, keyed by file path in memory and by cache key on
     * disk.
     */
    BitmapCache thumbCache;
    /**
     * Holds bitmaps for the load path, keyed by file path.
     */
    BitmapCache memoryCache;
    PendingQueue<String> pendingPaths;
    PendingQueue<DecodeTask> pendingTasks;
    ServiceHandler handler;

    public MessageHandler(Looper looper) {
        thumbCache = new BitmapCache(DISK_CACHE_CAPACITY, GalleryConstants.FILES_DIR_PATH + THUMB_CACHE_DIR_NAME);
        memoryCache = new BitmapCache(MEMORY_CACHE_CAPACITY, GalleryConstants.FILES_DIR_PATH + CACHE_DIR_NAME);
        pendingPaths = new PendingQueue<>();
        pendingTasks = new PendingQueue<>();
        handler = new ServiceHandler(looper, this);
    }

    private Observable<Bitmap> loadFromMemoryCache(MediaItems.MediaItem item) {
        return Observable.defer(new Callable<Observable<Bitmap>>() {
            @Override
            public Observable<Bitmap> call() throws Exception {
                // defer delays the lookup until subscription, so each subscriber sees the cache as
                // it is then.
                final Bitmap bitmap = memoryCache.getBitmap(item.getFilePath());
                if (bitmap != null && !bitmap.isRecycled()) {
                    // The filter checks again when the bitmap is emitted, so one recycled in
                    // between ends the stream empty instead.
                    return Observable.just(bitmap)
                            .filter(new io.reactivex.functions.Predicate<Bitmap>() {
                                @Override
                                public boolean test(Bitmap bitmap) throws Exception {
                                    return !bitmap.isRecycled();
                                }
                            });
                }

                return Observable.empty();
            }
        });
    }

    private Observable<Bitmap> loadFromDiskCache(final MediaItems.MediaItem item) {
        return Observable.defer(new Callable<Observable<Bitmap>>() {
            @Override
            public Observable<Bitmap> call() throws Exception {
                // Reads the disk copy by thumbKey and, on success, stores it in memory under the
                // file path for later loadFromMemoryCache hits.
                final Bitmap bitmap = memoryCache.loadFromDisk(item.thumbKey);
                if (bitmap != null && !bitmap.isRecycled()) {
                    return Observable.just(bitmap)
                            .filter(new io.reactivex.functions.Predicate<Bitmap>() {
                                @Override
                                public boolean test(Bitmap bitmap) throws Exception {
                                    return !bitmap.isRecycled();
                                }
                            })
                            .doOnNext(new io.reactivex.functions.Consumer<Bitmap>() {
                                @Override
                                public void accept(Bitmap bitmap) throws Exception {
                                    memoryCache.putBitmap(item.getFilePath(), bitmap, item.getType());
                                }
                            });
                }

                return Observable.empty();
            }
        });
    }

    private Observable<Bitmap> decodeFromMedia(final MediaItems.MediaItem item) {
        return Observable.defer(new Callable<Observable<Bitmap>>() {
            @Override
            public Observable<Bitmap> call() throws Exception {
                Bitmap bitmap = null;

                try {
                    // Any OutOfMemoryError from decoding or scaling is logged and rethrown as a
                    // RuntimeException, so subscribers get onError instead of a crash.
                    bitmap = MediaManager.decodeImage(item.modifiedTime, item.getType(), item.getFilePath());


                    // Items of type 2 are scaled to fit the cached screen size.
                    if (bitmap != null && item.getType() == 2) {
                        final PointF scaledSize = GalleryBitmapUtil.getFittedSize(
                                ScreenUtils.getCachedScreenWidth(),
                                ScreenUtils.getCachedScreenHeight(),
                                bitmap.getWidth(),
                                bitmap.getHeight()
                        );


                        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) scaledSize.x, (int) scaledSize.y, true);
                        // createScaledBitmap can return the same instance when no resize is
                        // needed; the source is recycled only when a new bitmap was made.
                        if (bitmap != scaledBitmap) {
                            bitmap.recycle();
                            bitmap = scaledBitmap;
                        }
                    }

                } catch (OutOfMemoryError e) {
                    Logger2.errorWithCause(TAG, "failded to getGalleryBitmapFromMediaData, with error:", e);
                    throw new RuntimeException("oom happended");
                }

                if (bitmap == null || bitmap.isRecycled()) {
                    return Observable.empty();
                }

                return Observable.just(bitmap)
                        .filter(new io.reactivex.functions.Predicate<Bitmap>() {
                            @Override
                            public boolean test(Bitmap bitmap) throws Exception {
                                return !bitmap.isRecycled();
                            }
                        })
                        .doOnNext(new io.reactivex.functions.Consumer<Bitmap>() {
                            @Override
                            public void accept(Bitmap bitmap) throws Exception {
                                // A successful decode is stored in the memory cache, so the next
                                // load for this path is served by loadFromMemoryCache.
                                memoryCache.putBitmap(item.getFilePath(), bitmap, item.getType());
                            }
                        });
            }
        });
    }

    /**
     * Returns null for an empty path. Otherwise it returns the request, which cancelRequest needs
     * later. Posting at the front means the newest request is handled before older queued
     * messages.
     */
    public DecodeRequest requestDecode(String filePath, final int mediaType, String thumbKey, long modifiedTime) {
        if (ParseUtils.isNullOrEmpty(filePath)) {
            Logger2.warning(TAG, "file path is null");
            return null;
        }

        final DecodeRequest decodeRequest = new DecodeRequest(filePath, mediaType, thumbKey, modifiedTime);
        final Message message = handler.obtainMessage(MSG_REQUEST, decodeRequest);
        handler.sendMessageAtFrontOfQueue(message);

        return decodeRequest;
    }

    void handleRequest(DecodeRequest request) {
        // A duplicate path adds nothing but still calls processNext, so the decode loop keeps
        // moving.
        if (pendingPaths.contains(request.filePath)) {
            processNext();
            return;
        }

        // Example: with 61 paths pending, the oldest path and task are dropped (60), and adding
        // this one returns the count to 61.
        if (pendingPaths.size() > MAX_PENDING_PATHS) {
            if (!pendingPaths.isEmpty()) {
                pendingPaths.removeFirst();
            }

            if (!pendingTasks.isEmpty()) {
                pendingTasks.removeFirst();
            }
        }

        pendingPaths.add(request.filePath);
        pendingTasks.add(new DecodeTask(request.filePath, request.mediaType, request.cacheKey, request.modifiedTime));

        processNext();
    }

    public Bitmap getCachedBitmap(String filePath) {
        if (ParseUtils.isNullOrEmpty(filePath)) {
            Logger2.warning(TAG, "file path is null");
            return null;
        }
        Bitmap bitmap = thumbCache.getBitmap(filePath);

        if (null != bitmap) {
            Logger2.verboseFormat(TAG, "get bitmap from cache: %s", filePath);
            return bitmap;
        } else {
            return null;
        }
    }

    void processNext() {
        // Only one task runs at a time; a finished task calls back here through runTask.
        if (decoding) {
            Logger2.warning(TAG, "is decoding now, wait a minute");
            return;
        }

        if (pendingTasks != null &&
                pendingTasks.size() > 0) {
            decoding = true;
            enqueueTask(pendingTasks.takeFirst());
        } else {
            // With no tasks left, stale paths are cleared and cached thumbnails are flushed to
            // disk.
            pendingPaths.clear();
            thumbCache.syncDisk();
        }
    }

    void enqueueTask(DecodeTask task) {
        // A null task clears the flag and moves on, so one bad entry does not stall the queue.
        if (task == null) {
            Logger2.error(TAG, "obj is null");
            decoding = false;
            processNext();
        } else {
            // The task runs in a later message, which lets requests already at the front of the
            // queue be handled first.
            handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MSG_DECODED, task));
        }
    }

    /**
     * Runs on the looper thread; clearing decoding before processNext lets the next task start.
     */
    void runTask(DecodeTask task) {
        task.decodeAndCache();

        decoding = false;
        processNext();
    }

    public void stopService() {
        thumbCache.release();
    }

    public void addListener(String key, BitmapCache.BitmapListener listener) {
        thumbCache.registerListener(key, listener);
    }

    /**
     * concat subscribes to decodeFromMedia only after the memory lookup completes empty, and
     * firstElement takes one bitmap, so a cache hit skips decoding. Both empty gives an empty
     * stream.
     */
    public Observable<Bitmap> load(MediaItems.MediaItem item) {
        return Observable
                .concat(
                        loadFromMemoryCache(item),
                        decodeFromMedia(item)
                        )
                .firstElement()
                .toObservable()
                ;
    }

    public void cancelAllRequests() {
        handler.removeMessages(MSG_REQUEST);
    }

    /**
     * Removes the request message and the queued task and path. pendingTasks.remove finds the task
     * through DecodeTask.equals, which compares only file paths, so a freshly built task with the
     * same path matches.
     */
    public void cancelRequest(DecodeRequest decodeRequest) {
        if (decodeRequest == null) {
            return;
        }
        handler.removeMessages(MSG_REQUEST, decodeRequest);
        final DecodeTask decodeTask = new DecodeTask(decodeRequest.filePath, decodeRequest.mediaType, decodeRequest.cacheKey, decodeRequest.modifiedTime);
        handler.removeMessages(MSG_DECODED, decodeTask);
        pendingTasks.remove(decodeTask);
        pendingPaths.remove(decodeRequest.filePath);
    }

    static class ServiceHandler extends Handler {
        /**
         * Weak reference so queued messages do not keep the MessageHandler alive; messages that
         * arrive after it is collected are ignored.
         */
        WeakReference<MessageHandler> serviceRef;

        public ServiceHandler(Looper looper, MessageHandler service) {
            super(looper);
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageHandler service = serviceRef.get();
            if (service == null) {
                return;
            }
            switch (msg.what) {
                case MSG_REQUEST:
                    service.handleRequest((DecodeRequest) msg.obj);
                    break;
                case MSG_DECODED:
                    service.runTask((DecodeTask) msg.obj);
                    break;
            }
        }
    }

    class DecodeTask {
        int cacheFlags;
        String filePath;
        int mediaType;
        String cacheKey;
        long modifiedTime = 0;
        Bitmap bitmap;


        public DecodeTask(String filePath, int mediaType, String cacheKey, long modifiedTime) {
            this(filePath, mediaType, cacheKey, modifiedTime, 12288);
        }

        public DecodeTask(String filePath, int mediaType, String cacheKey, long modifiedTime, int cacheFlags) {
            this.filePath = filePath;
            this.modifiedTime = modifiedTime;
            this.cacheKey = cacheKey;
            this.cacheFlags = cacheFlags;
            this.mediaType = mediaType;
        }

        /**
         * Tries the thumbnail cache's disk copy by cacheKey first. Otherwise it decodes through
         * MediaManager and saves the result to disk. On success the bitmap is then placed in
         * memory under the file path. The path is removed from pendingPaths whether or not
         * decoding succeeds.
         */
        public void decodeAndCache() {
            bitmap = thumbCache.loadFromDisk(cacheKey);

            if (bitmap != null) {
                Logger2.debugFormat(TAG, "get bmp from disk cache ok, filePath[%s]", filePath);
            } else {
                bitmap = MediaManager.getThumb(modifiedTime, mediaType, filePath, cacheKey, 12288);

                if (bitmap != null) {
                    thumbCache.saveToDisk(cacheKey, bitmap);
                }
            }

            pendingPaths.remove(filePath);
            Logger2.verboseFormat(TAG, "remove mFilePathInService at position 0 : now position:[%d]", pendingPaths.size());

            if (bitmap == null) {
                Logger2.errorFormat(TAG, "decode file failed, %s ", filePath);
                return;
            }
            thumbCache.putBitmap(filePath, bitmap, cacheFlags);
            // Drops the task's reference once the cache holds the bitmap.
            bitmap = null;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }

            if (this == o) {
                return true;
            }

            if (o instanceof DecodeTask) {
                DecodeTask that = (DecodeTask) o;
                // Identity is the file path alone, with a null path on this side treated as empty,
                // so tasks for one file compare equal whatever their cache key or type.
                return ParseUtils.nonNullString(this.filePath).equals(that.filePath);
            }

            return false;
        }

        @Override
        public int hashCode() {
            // Hashes the same normalized path that equals compares, keeping the two consistent.
            return ParseUtils.nonNullString(this.filePath).hashCode();
        }
    }

    static public class DecodeRequest {
        String filePath;
        String cacheKey;
        long modifiedTime;
        int mediaType;

        public DecodeRequest(String filePath, int mediaType, String cacheKey, long modifiedTime) {
            this.filePath = filePath;
            this.mediaType = mediaType;
            this.cacheKey = cacheKey;
            this.modifiedTime = modifiedTime;
        }
    }
}
