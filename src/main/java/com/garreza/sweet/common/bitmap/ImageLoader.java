/*
 * Loads bitmaps asynchronously by key, where a key is a URL plus a data-source name. Public calls
 * wrap each request in a LoadRequest and post it to a handler on its own HandlerThread, so
 * pendingRequests, queue, failedKeys and loadThreads are read and changed only on that thread.
 * processQueue hands the head key to the first idle LoadThread. The worker loads from file, video,
 * asset, cache or network, then posts MSG_LOADED or MSG_FAILED back, and the handler calls every
 * listener waiting on that key. The last of the four workers never downloads, so a cache miss
 * there marks the key failed and requeues it for a downloading worker.
 */
package com.garreza.sweet.common.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.bitmap.LoadOptionsTypes.AssetLoadOptions;
import com.garreza.sweet.common.bitmap.LoadOptionsTypes.ByteLoadOptions;
import com.garreza.sweet.common.bitmap.LoadOptionsTypes.FileLoadOptions;
import com.garreza.sweet.common.bitmap.LoadOptionsTypes.LoadOptionsBase;
import com.garreza.sweet.common.cache.CacheFactory;
import com.garreza.sweet.common.task.ProgressCallback;
import com.garreza.sweet.common.task.TaskSchedulerHolder;
import com.garreza.sweet.sdk.cache.DataSource;
import com.garreza.sweet.sdk.image.ImageLoadController;
import com.garreza.sweet.sdk.image.ImageLoadController.ImageLoadListener;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.thread.ThreadUtils;
import com.lm.components.threadpool.ExecutorType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ImageLoader implements ImageLoadController {
  static final String TAG = "ImageLoader";
  static final boolean DEBUG = false;
  /**
   * Four worker slots; processQueue makes the slot at index MAX_THREADS - 1 a no-download worker.
   */
  static final int MAX_THREADS = 4;
  static final int MSG_ADD = 0;
  static final int MSG_REMOVE = 1;
  static final int MSG_CLEAR = 2;
  static final int MSG_LOADED = 3;
  static final int MSG_FAILED = 4;
  static final int MSG_PROCESS = 5;
  Handler h;
  /**
   * Listeners waiting per key, in arrival order; a key stays here from its first request until its
   * result is delivered or its last listener is removed.
   */
  Map<String, List<LoadRequest>> pendingRequests = new HashMap<String, List<LoadRequest>>();
  /**
   * Keys waiting for a worker, oldest first; a key is added when its first request arrives, and
   * again when the no-download worker reports it failed.
   */
  List<String> queue = new LinkedList<String>();
  /**
   * Keys the no-download worker could not serve from cache; processQueue keeps them off that
   * worker.
   */
  Map<String, Boolean> failedKeys = new HashMap<String, Boolean>();
  /**
   * Filled lazily by processQueue, which also replaces a stopped worker.
   */
  LoadThread[] loadThreads = new LoadThread[MAX_THREADS];
  static ImageLoader instance;

  /**
   * Replaces any previous instance; getInstance returns null until this has run.
   */
  public static void init() {
    instance = new ImageLoader();
  }

  public static ImageLoader getInstance() {
    return instance;
  }

  /**
   * The looper thread started here runs all queue bookkeeping one message at a time, so the
   * collections need no locking.
   */
  ImageLoader() {
    HandlerThread thread = new HandlerThread("imageloader_oper");
    thread.start();
    h = new ImageHandler(this, thread.getLooper());
  }

  @Override
  public void loadImage(String url, ImageLoadListener callback) {
    enqueueLoad(url, null, null, callback);
  }

  public void loadImageFromSource(String url, DataSource dataSource, ImageLoadListener callback) {
    enqueueLoad(url, null, dataSource, callback);
  }

  /**
   * The one-off cache is the source here, so the key differs from a plain load of the same URL.
   */
  public void loadImageWithOptions(final String url, final LoadOptionsBase options, final ImageLoadListener callback) {
    enqueueLoad(url, options, CacheFactory.getOneOffCache(), callback);
  }

  /**
   * Only builds the request; duplicate checks and queueing happen in addTask on the handler
   * thread, so this can be called from any thread.
   */
  public void enqueueLoad(final String url, final LoadOptionsBase options, final DataSource dataSource, final ImageLoadListener callback) {
    LoadRequest request = new LoadRequest();
    request.key = buildKey(url, dataSource);
    request.options = options;
    request.listener = callback;
    request.source = dataSource;
    h.sendMessage(h.obtainMessage(MSG_ADD, request));
  }

  @Override
  public void cancelImage(String url, ImageLoadListener callback) {
    cancelImageFromSource(url, null, callback);
  }

  /**
   * Synchronous cache read on the calling thread; it does not touch the queue.
   */
  @Override
  public Bitmap getBitmap(DataSource dataSource, String url) {
    return BitmapLoadUtil.loadUrlBitmap(dataSource, url);
  }

  @Override
  public void loadBytes(final String url, final byte[] data, final int offset, final int len,
                        final ImageLoadListener listener) {
    // Bypasses the queue: decoding runs on the IO executor, and the listener is called on that
    // executor's thread rather than the handler thread, with null if the bytes cannot be decoded.
    ThreadUtils.executeTaskWithType(new Runnable() {

      @Override
      public void run() {
        Bitmap ret = BitmapFactory.decodeByteArray(data, offset, len);
        listener.onImageLoaded(url, ret);
      }

    }, "load_bitmap", ExecutorType.IO);
  }

  /**
   * Matching is by key and listener reference, so options are not needed.
   */
  public void cancelImageFromSource(String url, DataSource dataSource, ImageLoadListener callback) {
    LoadRequest request = new LoadRequest();
    request.key = buildKey(url, dataSource);
    request.options = null;
    request.listener = callback;
    h.sendMessage(h.obtainMessage(MSG_REMOVE, request));
  }

  /**
   * Queued keys are dropped without their listeners ever being called.
   */
  public void clearQueue() {
    h.sendMessage(h.obtainMessage(MSG_CLEAR));
  }

  static class ImageHandler extends Handler {
    /**
     * Weak so the handler does not keep the loader alive; once the loader is collected, messages
     * are dropped.
     */
    WeakReference<ImageLoader> handlerRef;

    public ImageHandler(ImageLoader l, Looper looper) {
      super(looper);
      handlerRef = new WeakReference<ImageLoader>(l);
    }

    @Override
    public void handleMessage(Message msg) {
      ImageLoader i = handlerRef.get();
      if (i == null)
        return;
      switch (msg.what) {
        case MSG_ADD:
          i.addTask((LoadRequest) msg.obj);
          break;
        case MSG_REMOVE:
          i.removeTask((LoadRequest) msg.obj);
          break;
        case MSG_CLEAR:
          i.clearAllTasks();
          break;
        case MSG_PROCESS:
          i.processQueue();
          break;
        case MSG_LOADED:
          i.onBitmapLoaded((LoadResult) msg.obj);
          break;
        case MSG_FAILED:
          i.markFailed((String) msg.obj);
          break;
      }
      super.handleMessage(msg);
    }
  }

  static String buildKey(String url, DataSource source) {
    return url + (source == null ? " empty" : " " + source.getName());
  }

  /**
   * Returns the text before the first space, so the round trip with buildKey holds only when the
   * url contains no space.
   */
  static String extractUrl(String key) {
    return key.substring(0, key.indexOf(' '));
  }

  /**
   * Only the first request for a key queues it; later requests join its list, and a request whose
   * listener is the same reference as one already waiting is dropped.
   */
  void addTask(LoadRequest item) {
    List<LoadRequest> ll;
    if (pendingRequests.containsKey(item.key)) {
      ll = pendingRequests.get(item.key);
    } else {
      ll = new ArrayList<LoadRequest>();
      pendingRequests.put(item.key, ll);
      queue.add(item.key);
    }
    for (LoadRequest l : ll) {
      if (l.listener == item.listener) {
        Logger2.i(TAG, "already in the queue");
        return;
      }
    }
    ll.add(item);
    processQueue();
  }

  /**
   * Removes the first request with the same listener reference; when none remain, the key leaves
   * every structure and any worker holding it is asked to cancel.
   */
  void removeTask(LoadRequest item) {
    if (!pendingRequests.containsKey(item.key))
      return;
    List<LoadRequest> ll = pendingRequests.get(item.key);
    for (LoadRequest l : ll) {
      if (l.listener == item.listener) {
        ll.remove(l);
        break;
      }
    }
    if (ll.isEmpty()) {
      queue.remove(item.key);
      pendingRequests.remove(item.key);
      failedKeys.remove(item.key);
      for (int i = 0; i < MAX_THREADS; i++)
        if (loadThreads[i] != null)
          loadThreads[i].cancelTask(item.key);
    }
    processQueue();
  }

  /**
   * Workers are asked to cancel but keep running; a result they post later finds no pending list
   * and only triggers processQueue.
   */
  void clearAllTasks() {
    pendingRequests.clear();
    queue.clear();
    failedKeys.clear();
    for (int i = 0; i < MAX_THREADS; i++) {
      if (loadThreads[i] != null) {
        loadThreads[i].cancelLoad();
      }
    }
  }

  /**
   * Re-adding at the tail lets a downloading worker take the key later.
   */
  void markFailed(String key) {
    failedKeys.put(key, true);
    queue.add(key);
    processQueue();
  }

  /**
   * Every waiting listener gets the same bitmap, possibly null, with the url parsed from its own
   * key; removing the list makes later requests start a new load.
   */
  void onBitmapLoaded(LoadResult msg) {
    List<LoadRequest> ll = pendingRequests.get(msg.key);
    if (ll != null) {
      for (LoadRequest l : ll) {
        if (l != null && l.listener != null) {
          l.listener.onImageLoaded(extractUrl(l.key), msg.bitmap);
        }
      }
      pendingRequests.remove(msg.key);
    }
    processQueue();
  }

  /**
   * Assigns at most one key per call; each later MSG_LOADED or MSG_FAILED calls it again, which
   * drains the queue.
   */
  void processQueue() {
    if (queue.size() == 0)
      return;
    String key = queue.get(0);
    List<LoadRequest> ll = pendingRequests.get(key);
    // A queued key with no listeners left is dropped, and a null result is posted, whose handling
    // processes the next key.
    if (ll == null || ll.size() == 0) {
      queue.remove(0);
      failedKeys.remove(key);
      LoadResult msg = new LoadResult();
      msg.key = key;
      h.sendMessage(h.obtainMessage(MSG_LOADED, msg));
      return;
    }
    LoadRequest item = ll.get(0);
    boolean allocated = false;
    for (int i = 0; i < MAX_THREADS; i++) {
      // Slots are scanned in order, creating a worker in any empty or stopped slot, so a key goes
      // to the lowest-index idle worker.
      if ((loadThreads[i] == null) || (loadThreads[i].isStopped())) {
        loadThreads[i] = new LoadThread(h);
        if (i == MAX_THREADS - 1) {
          loadThreads[i].mType = LoadThread.TYPE_NO_DOWNLOAD;
        }
        loadThreads[i].start();
      }
      if (failedKeys.containsKey(key) && (loadThreads[i].mType == LoadThread.TYPE_NO_DOWNLOAD)) {//the no-download thread missed this key already and needs a thread that can download
        queue.remove(0);//move failed key to the back of the queue for waiting other thread
        queue.add(key);
        // Reposts only if some queued key is not failed, so a queue holding only failed keys waits
        // for the next result instead of looping.
        if (hasUnfinishedTasks()) {
          h.sendEmptyMessage(MSG_PROCESS);
        }
        allocated = false;
        break;
      } else {
        // submit returns false while a worker is busy, so the scan moves on; if every worker is
        // busy, the key stays at the head.
        if (loadThreads[i].submit(key, item.source, item.options)) {
          allocated = true;
          break;
        }
      }
    }
    // Example: with workers 0 and 1 busy, a new key is submitted to worker 2 and leaves the queue
    // here.
    if (allocated) {
      failedKeys.remove(key);
      queue.remove(0);
    }
  }

  /**
   * True when some queued key can still go to any worker, including the no-download one.
   */
  boolean hasUnfinishedTasks() {
    for (String k : queue) {
      if (!failedKeys.containsKey(k)) {
        return true;
      }
    }
    return false;
  }

  /**
   * bitmap is null on failure, and when a key is dropped for having no listeners.
   */
  static class LoadResult {
    String key;
    Bitmap bitmap;
  }

  static class LoadRequest {
    String key;
    LoadOptionsBase options;
    ImageLoadListener listener;
    DataSource source;
  }

  /**
   * Worker that holds at most one key at a time; a non-null currentKey means busy, and lock guards
   * both the hand-off from submit and the wait for downloads.
   */
  static class LoadThread extends Thread implements ProgressCallback {
    static final String TAG = "ImageLoader.LoadThread";
    Handler h;
    final Object lock = new Object();
    boolean stopped = false;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_NO_DOWNLOAD = 1;
    public static final int TYPE_EXTRA = 2;
    int mType = TYPE_NORMAL;

    String currentKey;
    DataSource currentSource;
    LoadOptionsBase currentOptions;

    boolean cancelled;
    boolean downloadSuccess = false;
    boolean downloadDone = false;

    public LoadThread(Handler h) {
      this.h = h;
    }

    @Override
    public void run() {
      // Each pass processes the held key, if any, then sleeps on lock until submit sets a new key
      // and notifies.
      while (!stopped) {
        if (currentKey != null) {
          processTask();
        }
        synchronized (lock) {
          // The check runs under lock, so a notify from submit that arrives before wait is not
          // lost.
          if (currentKey == null) {
            try {
              lock.wait();
            } catch (InterruptedException e) {
              Logger2.e(TAG, "interrupt when wait task");
            }
          }
        }
      }
    }

    public boolean submit(String key, DataSource source, LoadOptionsBase options) {
      // Returns false while a key is held; deliver or sendFailed clears currentKey when the work
      // is done.
      if (currentKey != null)
        return false;
      synchronized (lock) {
        currentSource = source;
        currentOptions = options;
        currentKey = key;
        lock.notify();
        return true;
      }
    }

    /**
     * Downloads through the task scheduler, then reads the result back through loadUrlBitmap;
     * returns null if the download failed.
     */
    Bitmap downloadPlain(String key) {
      Bitmap ret = null;
      if (downloadAndWait(key)) {
        ret = BitmapLoadUtil.loadUrlBitmap(currentSource, extractUrl(key));
      }
      return ret;
    }

    Bitmap downloadEncrypted(String key) {
      Bitmap ret = null;
      // The options must be ByteLoadOptions; their data is used to decode the downloaded file.
      ByteLoadOptions o = (ByteLoadOptions) currentOptions;
      if (downloadAndWait(key)) {
        ret = BitmapLoadUtil.loadEncodedBitmap(currentSource, extractUrl(key), o.data);
      }
      return ret;
    }

    /**
     * Blocks this worker until onComplete or onFailure sets downloadDone; downloadDone is reset
     * first so an earlier result cannot end this wait, and an interrupt returns the current
     * downloadSuccess.
     */
    boolean downloadAndWait(String key) {
      synchronized (lock) {
        downloadDone = false;
      }
      TaskSchedulerHolder.getInstance().download(extractUrl(key), currentSource, this);
      synchronized (lock) {
        while (!downloadDone) {
          try {
            lock.wait();
          } catch (InterruptedException e) {
            Logger2.e(TAG, "interrupt when download file");
            break;
          }
        }
      }
      return downloadSuccess;
    }

    void processTask() {
      int len;
      len = "file://".length();
      if (currentKey.startsWith("file://")) {
        deliver(BitmapLoadUtil.loadFile(extractUrl(currentKey).substring(len), (FileLoadOptions) currentOptions));
        return;
      }
      len = "video://".length();
      if (currentKey.startsWith("video://")) {
        deliver(BitmapLoadUtil.loadVideoThumbnail(extractUrl(currentKey).substring(len), (FileLoadOptions) currentOptions));
        return;
      }
      len = "assets://".length();
      if (currentKey.startsWith("assets://")) {
        deliver(BitmapLoadUtil.loadAsset(extractUrl(currentKey).substring(len), (AssetLoadOptions) currentOptions));
        return;
      }
      // Network images are tried from cache first; only downloading workers fetch on a miss.
      if (currentKey.startsWith("http://") || currentKey.startsWith("https://")) {
        Bitmap bitmap = BitmapLoadUtil.loadUrlBitmap(currentSource, extractUrl(currentKey));
        if (bitmap != null) {
          deliver(bitmap);
        } else if (mType != TYPE_NO_DOWNLOAD) {
          deliver(downloadPlain(currentKey));
        } else {
          sendFailed(currentKey);
        }
        return;
      }
      len = "encpic://".length();
      String key;
      // The prefix is stripped, so the inner url is what gets looked up and downloaded.
      if (currentKey.startsWith("encpic://")) {
        key = currentKey.substring(len);
        ByteLoadOptions o = (ByteLoadOptions) currentOptions;
        Bitmap bitmap = BitmapLoadUtil.loadEncodedBitmap(currentSource, extractUrl(key), o.data);
        if (bitmap != null) {
          deliver(bitmap);
        } else if (mType != TYPE_NO_DOWNLOAD) {
          deliver(downloadEncrypted(key));
        } else {
          sendFailed(currentKey);
        }
        return;
      }
      // Unknown scheme: a null result is still delivered, so listeners are answered and the worker
      // is freed.
      Logger2.e(TAG, "invalid longKey: " + currentKey);
      deliver(null);
    }

    /**
     * Frees the worker and reports the key, so the handler requeues it as failed.
     */
    void sendFailed(String key) {
      currentSource = null;
      currentOptions = null;
      currentKey = null;
      h.sendMessage(h.obtainMessage(MSG_FAILED, key));
    }

    /**
     * Only a non-null bitmap is stored. Fields are cleared before posting so that submit can accept
     * new work.
     */
    void deliver(Bitmap b) {
      if (b != null) {
        AppContextHolder.getInstance().putBitmap(extractUrl(currentKey), currentSource, currentOptions, b);
      }
      LoadResult msg = new LoadResult();
      msg.key = currentKey;
      msg.bitmap = b;
      currentSource = null;
      currentOptions = null;
      currentKey = null;
      h.sendMessage(h.obtainMessage(MSG_LOADED, msg));
    }

    public boolean isStopped() {
      return stopped;
    }

    /**
     * Acts only if this worker currently holds the key.
     */
    public void cancelTask(String key) {
      if (currentKey != null && currentKey.equals(key)) {
        cancelled = true;
        cancelDownload();
      }
    }

    public void cancelLoad() {
      cancelled = true;
      cancelDownload();
    }

    /**
     * Only http, https and encpic keys have a scheduler download to cancel, and encpic keys are
     * cancelled by their inner url.
     */
    void cancelDownload() {
      String key = currentKey;
      if (key == null)
        return;
      int len = "encpic://".length();
      if (key.startsWith("encpic://")) {
        key = key.substring(len);
      } else if (!key.startsWith("http://") && !key.startsWith("https://")) {
        key = null;
      }
      if (key != null) {
        TaskSchedulerHolder.getInstance().cancel(extractUrl(key), this);
      }
    }

    @Override
    public void onProgress(float progress) {
      // do nothing
    }

    @Override
    public void onComplete(String p1, String p2) {
      // downloadSuccess is set before the notify, so the woken thread reads this result.
      downloadSuccess = true;
      synchronized (lock) {
        downloadDone = true;
        lock.notifyAll();
      }
    }

    @Override
    public void onFailure(String p1) {
      downloadSuccess = false;
      synchronized (lock) {
        downloadDone = true;
        lock.notifyAll();
      }
    }
  }

}
