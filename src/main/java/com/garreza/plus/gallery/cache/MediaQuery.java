/*
 * Builds a process-wide index of media files found in three configured folders, grouped into two
 * albums by the flag bits that MediaManager.getMediaFlags returns. The first reader call
 * (getAlbums, getItems or getLatestItem) runs one scan under the object's monitor. Later scans
 * started by scanWhenReady skip paths already indexed. After the first scan completes, file
 * broadcasts add single items and notify each MediaChangeListener. Each album keeps a priority
 * queue in reverse natural order whose head becomes the cover, and readers copy results out under
 * the same monitor. init must run before other calls, because it creates the maps, the listener
 * list and the receiver.
 */
package com.garreza.plus.gallery.cache;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import com.garreza.plus.gallery.cache.MediaItems.AlbumItem;
import com.garreza.plus.gallery.cache.MediaItems.MediaItem;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.filestorage.IOUtil;
import com.garreza.sweet.common.permission.PermissionManager;
import com.garreza.sweet.common.event.ScanCompleteEvent;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ParseUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediaQuery extends BroadcastReceiver implements MediaQueryApi
{
    private static final int SCAN_DEPTH = 2;

    public static final String CAMERA = "Camera";
    /**
     * Album name that scanned files flagged with bit 0x10000 are filed under. getLatestItem reads
     * only this album.
     */
    public static final String PRIMARY_ALBUM = "\u8f7b\u989c\u76f8\u518c";
    /**
     * Album name that files flagged with bit 0x20000 are filed under.
     */
    public static final String SECONDARY_ALBUM = "Faceu\u89c6\u9891\u622a\u56fe";
    public static final String SCAN_MEDIA_ACTION = "scan_media";

    private static final String SCAN_DIR_PRIMARY = Constants.PRIMARY_MEDIA_DIR;
    private static final String SCAN_DIR_SECONDARY = Constants.SECONDARY_MEDIA_DIR;
    private static final String SCAN_DIR_TERTIARY = Constants.TERTIARY_MEDIA_DIR;

    static final String TAG = "FuMediaQuery";
    private Context context;
    /**
     * Item ids start at 1 and increase by one for each addItem call. They are never reused, even
     * after removeItem.
     */
    public long nextItemId;

    private HashMap<String, AlbumItem> albums;
    /**
     * Keyed by album name. Each queue uses Collections.reverseOrder, so peek returns the greatest
     * item by MediaItem's natural order.
     */
    private HashMap<String, PriorityQueue<MediaItem>> itemQueues;

    private  CopyOnWriteArrayList<MediaChangeListener> listeners;

    private boolean inited;
    private boolean receiverRegistered;

    private AtomicBoolean scanning;
    private AtomicBoolean scanComplete;
    /**
     * The latch has a count of 1, so it opens when the first scan finishes and stays open. Later
     * callers of awaitScan never block again.
     */
    private CountDownLatch scanLatch;
    /**
     * Volatile so that the unlocked first check in ensureInitialized sees the value written inside
     * the lock.
     */
    private volatile boolean initialScanDone;
    // Paths already indexed, set only while a later scan runs.
    private HashSet<String> indexedPaths;

    public void addListener(MediaChangeListener listener)
    {
        listeners.add(listener);
    }

    public void removeListener(MediaChangeListener listener)
    {
        listeners.remove(listener);
    }

    public interface MediaChangeListener
    {
        public void onItemAdded(AlbumItem album, MediaItem item);
        public void onItemRemoved(AlbumItem album , MediaItem item);
    }


    /**
     * Double-checked lazy creation in getInstance relies on this field being volatile.
     */
    public static volatile MediaQuery instance;

    private void scanOnce()
    {
        //check if WRITE_EXTERNAL_STORAGE is granted
        if (PermissionManager.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            return;

        // Only one thread can flip scanning from false to true. Any other caller skips the scan
        // and waits on the latch instead.
        if(scanning.compareAndSet(false, true))
        {
            // A refresh snapshots every indexed path into indexedPaths, and scanDirectory consults
            // that set so existing files are not added twice. The set is cleared afterwards so
            // single-file adds are not filtered.
            if(scanComplete.get())
            {
                // A later scan (refresh) runs under the lock and skips files already indexed.
                synchronized (this)
                {
                    indexedPaths = new HashSet<String>();
                    for(PriorityQueue<MediaItem> queue : itemQueues.values())
                        for(MediaItem item : queue)
                            indexedPaths.add(item.getPath());
                    scanDirectories();
                    indexedPaths = null;
                }
            }
            else
            {
                scanDirectories();
            }
            // The order matters. Subscribers hear about completion, then waiters are released,
            // then scanComplete opens onReceive to file broadcasts, and only then can a new scan
            // start.
            EventCenter.getInstance().post(new ScanCompleteEvent());
            scanLatch.countDown();
            scanComplete.set(true);
            scanning.set(false);
        }

        // When the storage permission is missing, this returns before the latch is ever released,
        // so nothing waits here.
        awaitScan();
    }

    private void awaitScan()
    {
        try
        {
            scanLatch.await();
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    private MediaQuery()
    {
        nextItemId = 1;
        inited = false;
        receiverRegistered = false;
        scanning = new AtomicBoolean(false);
        scanComplete = new AtomicBoolean(false);
        scanLatch = new CountDownLatch(1);
        initialScanDone = false;
    }

    public static MediaQuery getInstance()
    {
        if(null == instance)
        {
            synchronized (MediaQuery.class)
            {
                if(null == instance)
                {
                    instance = new MediaQuery();
                }
            }
        }

        return instance;
    }

    public void init(Context context)
    {
        // Calls after the first successful one do nothing. A null context leaves the object
        // uninitialised, so a later call can still succeed.
        if(inited)
            return;

        if(context == null)
            return;

        // Keeps the application context, which lives as long as the process, because this
        // singleton holds it indefinitely.
        this.context = context.getApplicationContext();

        inited = true;

        listeners = new CopyOnWriteArrayList<MediaChangeListener>();
        albums = new HashMap<String, AlbumItem>();
        itemQueues = new HashMap<String, PriorityQueue<MediaItem>>();

        if(!receiverRegistered)
        {
            receiverRegistered = true;
            registerReceiver(this.context);
        }
    }

    private void registerReceiver(Context context)
    {
        IntentFilter filter = new IntentFilter("com.garreza.sweet.action.scan_file");
        // From API 33 a receiver registered at runtime must declare its export flag.
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            context.registerReceiver(this, filter);
        }
    }

    /**
     * This does no locking of its own. A new album starts with count 1 and gets level 101 for the
     * primary album, 100 for the secondary album and 0 otherwise. The cover is then reset to the
     * queue head, so adding an item greater than the current head makes it the cover.
     */
    private MediaItem addItem(String albumName, String path, int type)
    {
        AlbumItem album = albums.get(albumName);
        MediaItem item = MediaItem.create(type, nextItemId++, path,null);
        item.modifiedTime = IOUtil.getLastModified(path);

        if(album == null)
        {
            album = new AlbumItem(albumName, 1);
            album.setCover(item);

            if (ParseUtils.normalize(albumName).equals(PRIMARY_ALBUM))
            {
                album.level = 101;
            }
            else if (ParseUtils.normalize(albumName).equals(SECONDARY_ALBUM))
            {
                album.level = 100;
            }
            else
            {
                album.level = 0;
            }

            this.albums.put(albumName, album);

            Logger2.debug(TAG, " allAlbumItems -- albumName : albumItem : " + album);
        }
        else
        {
            album.count +=1;
        }

        PriorityQueue<MediaItem> queue = itemQueues.get(albumName);

        if(queue == null)
        {
            // The 20 is only the queue's initial capacity, not a limit.
            queue = new PriorityQueue<MediaItem>(20, Collections.reverseOrder());
            itemQueues.put(albumName,queue);
        }

        queue.add(item);
        album.setCover(queue.peek());

        return item;
    }

    /**
     * A depth of 1 reads only the folder's own files. A depth of n also recurses into subfolders
     * with n - 1, so scanDirectories, which passes 1, never descends.
     */
    private void scanDirectory(final File folder ,final int depth)
    {
        if(depth <= 0)
            return;

        folder.getName();

        // The filter does all the work as a side effect and always returns false, so the array
        // that list returns is discarded.
        folder.list(new FilenameFilter()
        {
            @Override
            public boolean accept(File dir, String name)
            {
                File subFile = new File(dir,name);

                if(subFile.isDirectory())
                {
                    if(depth > 1)
                        scanDirectory(subFile, depth - 1);
                }
                else
                {
                    int type = MediaManager.getMediaFlags(subFile.getAbsolutePath());

                    // A zero flag means a file that is not media. During a refresh, files already
                    // in indexedPaths are skipped.
                    if(type != 0 && (indexedPaths == null || !indexedPaths.contains(subFile.getAbsolutePath())))
                    {
                        // The album is chosen by the high flag bits, and only the low 16 bits are
                        // stored as the item type. For example, 0x10001 goes to the primary album
                        // with type 1. A file with neither bit 0x10000 nor 0x20000 set is not
                        // indexed here.
                        if((type & 0x10000)!=0)
                        {
                            addItem(PRIMARY_ALBUM, subFile.getAbsolutePath(), type & 0xffff);
                        }
                        else if( (type & 0x20000)!= 0)
                        {
                            addItem(SECONDARY_ALBUM, subFile.getAbsolutePath(), type & 0xffff);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Depth 1 reads only the files directly inside each folder. scanOnce posts ScanCompleteEvent
     * afterwards.
     */
    private void scanDirectories()
    {
        scanDirectory(new File(SCAN_DIR_PRIMARY), 1);
        scanDirectory(new File(SCAN_DIR_SECONDARY), 1);
        scanDirectory(new File(SCAN_DIR_TERTIARY), 1);
    }

    /**
     * Unlike the scan, a path carrying both bits is added to both albums. Listeners are called
     * after the monitor is released, so a listener that calls back into this object cannot
     * deadlock on it.
     */
    public void onFileScanned(String path)
    {
        int type = MediaManager.getMediaFlags(path);
        if(type != 0)
        {
            if((type & 0x10000)!=0) {
                MediaItem item;
                AlbumItem album;
                synchronized (this) {
                    item = addItem(PRIMARY_ALBUM, path, type & 0xffff);
                    album = albums.get(PRIMARY_ALBUM);
                }

                for(MediaChangeListener listener : listeners) {
                    listener.onItemAdded(album, item);
                }
            }

            if( (type & 0x20000)!= 0) {
                MediaItem item = null;
                AlbumItem album = null;
                synchronized (this) {
                    item = addItem(SECONDARY_ALBUM, path, type & 0xffff);
                    album = albums.get(SECONDARY_ALBUM);
                }
                for(MediaChangeListener listener : listeners){
                    listener.onItemAdded(album , item);
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent != null)
        {
            final String action = intent.getAction();

            if (action.equals("com.garreza.sweet.action.scan_file"))
            {
                try
                {
                    // Broadcasts that arrive before the first scan completes are dropped.
                    if(scanComplete.get())
                    {
                        String path = intent.getStringExtra("com.garreza.sweet.action.scan_file_key");
                        onFileScanned(path);
                    }
                }
                catch (Exception e)
                {
                    Logger2.error(TAG, "ScanEvent error:" , e);
                }
            }
        }
    }

    @Override
    public ArrayList<AlbumItem> getAlbums(AlbumCallback callback)
    {
        // The first call to this method can block for the whole initial scan.
        ensureInitialized();

        ArrayList<AlbumItem> items = new ArrayList<AlbumItem>();
        synchronized (this)
        {
            if(albums.size()>0)
            {
                // The list is new, but it holds the same AlbumItem objects as the index.
                items.addAll(albums.values());
            }
        }

        if(callback != null)
            callback.onResult(items, true);

        return items;
    }

    @Override
    public ArrayList<MediaItem> getItems(String albumName, int type, ItemCallback callback)
    {
        ensureInitialized();

        ArrayList<MediaItem> resultItems = new ArrayList<MediaItem>();

        if(! ParseUtils.isEmpty(albumName))
        {
            synchronized (this)
            {
                // Pruning and filtering happen in one pass. Items whose file no longer exists are
                // removed from the queue and from the album count. The remaining items are
                // returned when their type shares a bit with the requested mask, so a mask of 3
                // matches type 1.
                PriorityQueue<MediaItem> queue = itemQueues.get(albumName);

                if(queue != null)
                {
                    //remove any nonexistent entries from list
                    ArrayList<MediaItem> toRemove = null;
                    for(MediaItem item : queue)
                    {
                        String path = item.getPath();
                        if(ParseUtils.isEmpty(path) || !IOUtil.fileExists(path))
                        {
                            if(toRemove == null)
                                toRemove = new ArrayList<MediaItem>();

                            toRemove.add(item);
                        }
                        else if( (item.getType() & type) !=0)
                        {
                            resultItems.add(item);
                        }
                    }

                    AlbumItem album = albums.get(albumName);
                    if(toRemove != null)
                    {
                        queue.removeAll(toRemove);

                        if(album != null)
                            album.count -= toRemove.size();
                    }
                }
            }
        }

        if(callback != null)
        {
            callback.onResult(resultItems);
        }

        return resultItems;
    }

    /**
     * The whole first scan runs while holding this object's monitor. initialScanDone is set even
     * if scanOnce returned early for lack of permission, so later readers do not retry; only
     * scanWhenReady can start another scan.
     */
    private void ensureInitialized()
    {
        if(!initialScanDone)
        {
            synchronized (this)
            {
                if(!initialScanDone)
                {
                    scanOnce();
                    initialScanDone = true;
                }
            }
        }
    }

    @Override
    public void removeItem(MediaItem item)
    {
        if(item == null)
            return;

        synchronized (this)
        {
            for(Map.Entry<String, PriorityQueue<MediaItem>> entry : itemQueues.entrySet())
            {
                PriorityQueue<MediaItem> queue = entry.getValue();
                String albumName = entry.getKey();

                Iterator<MediaItem> it = queue.iterator();
                ArrayList<MediaItem> itemsToRemove = new ArrayList<MediaItem>();
                while(it.hasNext())
                {
                    MediaItem queueItem = it.next();

                    // Matching uses normalized paths, and it checks every album, so a file indexed
                    // in both albums is removed from both.
                    if(ParseUtils.normalize(item.getPath()).equals(ParseUtils.normalize(queueItem.getPath())))
                    {
                        itemsToRemove.add(queueItem);
                    }
                }
                for(MediaItem itemToRemove : itemsToRemove)
                {
                    queue.remove(itemToRemove);
                }

                AlbumItem album = albums.get(albumName);

                if(album!=null)
                {
                    //if there are no more items in the album , remove it
                    if(ParseUtils.isEmpty(queue))
                        albums.remove(albumName);
                    else
                    {
                        album.count = queue.size();
                        album.setCover(queue.peek());
                    }
                }
            }
        }

        // The file is deleted after the monitor is released, using item.filePath rather than the
        // compared getPath value.
        IOUtil.deleteFileByPath(item.filePath);
    }

    @Override
    public void scanWhenReady()
    {
        // Polling stops after about a second: the loop returns once count exceeds 100, which takes
        // 102 sleeps of 10 ms. If a scan is still running after that, scanOnce is never reached.
        int count = 0;
        while(scanning.get())
        {
            try
            {
                Thread.sleep(10);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
                return;
            }
            if(count++ > 100)
                return;
        }
        // If another thread started scanning in the meantime, the compare-and-set fails and this
        // call only waits on the latch.
        scanOnce();
    }

    @Override
    public MediaItem getLatestItem(int type)
    {
        ensureInitialized();

        synchronized (this)
        {
            PriorityQueue<MediaItem> queue = itemQueues.get(PRIMARY_ALBUM);
            if(queue!=null && queue.size()>0) {
                // Sorting a copied array gives full ascending order, which iterating the queue
                // does not. Walking it from the end returns the greatest matching item whose file
                // still exists.
                MediaItem[] arr = queue.toArray(new MediaItem[queue.size()]);
                Arrays.sort(arr);

                for (int i = arr.length - 1; i >= 0; i--) {
                    MediaItem item = arr[i];
                    // Bit 1 admits items that are not videos and bit 2 admits videos. So type 1
                    // returns only non-videos, type 2 only videos, type 3 either, and type 0
                    // nothing.
                    if ((type & 1) != 0 || item.isVideo())
                    {
                        if ((type & 2) != 0 || !item.isVideo())
                        {
                            if (IOUtil.fileExists(item.getFilePath()))
                            {
                                return item;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

}
