/*
 * Keeps the current grid layout and one stored path per cell, and gates changes with a busy flag
 * so that a new change is refused while one is being written. tryChange forwards a change straight
 * to the listener as onChange when the layout has a single non-special cell; otherwise it marks
 * the manager busy, fires onStart, stores the path in the current cell and calls refresh. markIdle
 * clears the flag and fires onEnd. setGridStruct resets the cell paths and, unless asked to keep
 * them, deletes the cached files on an I/O thread.
 */
package com.garreza.sweet.plugin.camera.grid;

import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.filestorage.IOUtil;
import com.garreza.sweet.sdk.utils.Logger2;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridCameraManager {
    public static final String TAG = "GridCameraManager";
    static GridCameraManager instance;

    public interface GridListener {
        void onStart();

        void onEnd();

        void onChange(String s);
    }

    /**
     * Lazily creates the shared instance; the lock is only taken while the instance is still null,
     * and the second null check stops two threads from each creating one.
     */
    public static GridCameraManager getInstance() {
        if (instance == null) {
            synchronized (GridCameraManager.class) {
                if (instance == null) {
                    instance = new GridCameraManager();
                }
            }
        }

        return instance;
    }

    GridListener listener;

    GridStruct struct;
    int count;
    int currentIndex;
    boolean busy = false;//表示正在write，此时无法read

    /**
     * Holds one entry per cell of the current layout, with an empty string for a cell that has no
     * path yet; its size equals count after setGridStruct.
     */
    List<String> paths;


    public void setListener(GridListener l) {
        listener = l;
    }

    public void clearListener() {
        listener = null;
    }

    public void setGridStruct(GridStruct s) {
        setGridStruct(s, false);
    }

    /**
     * A null layout is ignored and the previous one stays. Otherwise currentIndex goes back to 0
     * and paths is rebuilt with count empty entries, so a four-cell layout gives four empty
     * entries.
     */
    public void setGridStruct(GridStruct s, Boolean keepCache) {
        if (s == null) {
            return;

        }
        this.struct = s;
        count = struct.getCount();
        currentIndex = 0;
        paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            paths.add("");
        }

        if (!keepCache) {
            deleteCachedFiles();
        }

    }


    /**
     * Falls back to the GRID_0 layout when none was set, and logs the error after that. The
     * one-argument setGridStruct does not keep the cache, so this fallback also deletes the cached
     * files.
     */
    public GridStruct getGridStruct() {
        if (struct == null) {
            setGridStruct(GridConfig.getGridStruct(GridConfig.GRID_0));
            Logger2.error(TAG, "gridStruct is null");
        }
        return struct;
    }

    /**
     * File.list returns null when the directory is missing or unreadable, and that case returns
     * early. observeOn moves each deletion onto the io scheduler, so this method returns before
     * the files are gone.
     */
    public void deleteCachedFiles() {

        File rmFile = new File(Constants.gridCacheDir);
        String[] list = rmFile.list();
        if (list == null || list.length == 0) {
            return;
        }

        Observable.fromArray(list)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io()).
                subscribe(
                        new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                deleteFile(s);
                            }

                            public void deleteFile(String s) {
                                IOUtil.deleteFileByPath(Constants.gridCacheDir + "/" + s);
                            }
                        });


    }


    /**
     * While busy, this returns false and changes nothing, so the caller can tell the change was
     * dropped.
     */
    public boolean tryChange(String s) {

        if (busy) {
            return false;
        }
        applyChange(s);

        return true;
    }

    /**
     * Marks busy and refreshes whether or not a change is already in progress.
     */
    public void finish() {
        markBusy();
        refresh();
    }


    /**
     * Requires a non-null layout set through setGridStruct, because both branches read struct or
     * paths. GRID_0 has one cell and is not special, so it takes the direct notify path. GRID_3
     * also has one cell, but it is special, so it takes the busy path.
     */
    void applyChange(String s) {
        if (count == 1 && !struct.isSpecial()) {
            notifyChange(s);
        } else {
            markBusy();
            paths.set(currentIndex, s);
            refresh();
        }

    }

    void markBusy() {
        busy = true;
        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * Clears busy before calling the listener, so the listener can call tryChange again straight
     * away.
     */
    void notifyChange(String s) {
        busy = false;
        if (listener != null) {
            listener.onChange(s);
        }
    }

    void markIdle() {
        busy = false;
        if (listener != null) {
            listener.onEnd();
        }
    }

    void refresh() {

    }


}
