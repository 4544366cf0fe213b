/*
 * Feeds a folder list where row 0 is a synthetic entry for all media and rows 1 to n show folders
 * 0 to n-1. setFolders stores the list, sums the counts into totalCount and gives the all entry
 * the cover with the newest dateAdded. getView binds recycled rows through ViewHolder and marks
 * the selected row by enabling its container. selectedName drives getSelectedPosition, which uses
 * the same one-row offset as getFolder, and onImageRemoved lowers the counts and refreshes the
 * list.
 */
package com.garreza.plus.gallery.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garreza.plus.gallery.GalleryConstants;
import com.garreza.plus.gallery.R;
import com.garreza.plus.gallery.cache.WorkerHub;
import com.garreza.plus.gallery.cache.MediaItems.AlbumItem;
import com.garreza.plus.gallery.data.model.AllMediaItem;
import com.garreza.plus.gallery.cache.MediaItems.MediaItem;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.imageload.ImageLoaderProvider;
import com.lm.components.imageload.fresco.FrescoImageView;
import com.lm.components.utils.ParseUtils;
import com.lm.components.utils.ViewDescriptionHelper;

import java.util.ArrayList;

public class FolderListAdapter extends BaseAdapter {
    static final String TAG = "FolderListAdapter";
    Context mContext;
    ArrayList<AlbumItem> folders;

    /**
     * Row position of the all-media entry; folder rows start after it.
     */
    static final int FOLDER_TYPE_ALL = 0;
    /**
     * Has an empty name, a count of 0 and an AllMediaItem cover until setFolders finds a real
     * cover.
     */
    AlbumItem allFolder;
    int mode;
    /**
     * Changed only by setFolders and onImageRemoved; getView shows per-folder counts, not this
     * total.
     */
    int totalCount = 0;
    String selectedName = "";
    int thumbPadding = 0;

    /**
     * Prefix of the description set on each folder row, followed by the folder name.
     */
    public static final String THUMB_TAB_PREFIX = "Thumb_Preview_Tab_";
    public FolderListAdapter(Context context, int mode) {
        super();
        mContext = context;
        folders = new ArrayList<AlbumItem>();
        this.mode = mode;
        allFolder = new AlbumItem("", 0);

        allFolder.setCover(new AllMediaItem());

        Resources res = context.getResources();
        this.thumbPadding = res.getDimensionPixelSize(R.dimen.SmallPadding);
    }

    public void setFolders(ArrayList<AlbumItem> folders) {
        this.folders = folders;

        totalCount = 0;

        // the "all" entry uses the newest cover of all folders
        AlbumItem i = null;

        // The sums and the cover choice run only when the first folder has a cover; otherwise
        // totalCount stays 0 and the all entry keeps its previous cover.
        if(this.folders != null && !this.folders.isEmpty() && this.folders.get(0)
                                                                         .getCover() != null) {
            for(int j = 0; j < this.folders.size(); j++) {
                AlbumItem folder = this.folders.get(j);
                totalCount += folder.count;
                // The comparison is strict, so on equal dates the earlier folder wins. Example:
                // dateAdded 50, 80, 80 picks the second folder.
                if(folder.getCover() != null && (i == null || i.getCover().dateAdded < folder.getCover().dateAdded)) {
                    i = folder;
                }
            }
            if(i != null) {
                allFolder.setCover(i.getCover());
            }
        }
    }

    public void setSelectedName(String name) {
        // Stored trimmed; getSelectedPosition compares folder names exactly against this value.
        selectedName = ParseUtils.trimSafe(name);
    }

    public String getSelectedName() {
        return selectedName;
    }

    public int getSelectedPosition() {
        String name = getSelectedName();
        // An empty name or list selects row 0, the all-media entry.
        if(ParseUtils.isEmpty(name) || ParseUtils.isEmptyList(folders)) {
            return 0;
        }
        for(int i = 0; i < folders.size(); i++) {
            AlbumItem folder = folders.get(i);
            if (folder == null || ParseUtils.isEmpty(folder.name) || !folder.name.equals(name)) {
                continue;
            }
            // Adds 1 for the all-media row. Example: folders A, B, C with "B" selected gives
            // position 2.
            return i + 1; 
        }
        return 0;
    }
    
    @Override
    public int getCount() {
        // One extra row for the all-media entry.
        return folders.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return getFolder(position);
    }

    public AlbumItem getFolder(int position) {
        if(position == FOLDER_TYPE_ALL) {
            return allFolder;
        }
        
        // Positions run from 1 to size. Example: with 3 folders, position 3 reads index 2 and
        // position 4 returns null.
        if(folders.size() < position || position < 1) {
            return null;
        }
        return folders.get(position - 1);
    }

    public AlbumItem findFolderByName(String name) {
        if(allFolder == null || ParseUtils.isEmpty(name)) {
            return null;
        }
        // Returns the first folder whose name matches exactly; folders with empty names are
        // skipped.
        for(AlbumItem folder : folders) {
            if(ParseUtils.isEmpty(folder.name)) {
                continue;
            }
            if(folder.name.equals(name)) {
                return folder;
            }
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        View rowView = view;
        AlbumItem holder = getFolder(position);

        FolderListAdapter.ViewHolder h = null;

        if (rowView == null) {
            rowView = LayoutInflater.from(mContext).inflate(
                    R.layout.medial_folder_item, viewgroup, false);
            h = new ViewHolder();
            h.thumbView = (FrescoImageView) rowView.findViewById(R.id.folder_thumb);
            h.nameView = (TextView) rowView.findViewById(R.id.folder_name);
            h.videoMask = (ImageView) rowView.findViewById(R.id.video_mask);
            h.countView = (TextView) rowView.findViewById(R.id.folder_count);
            h.selectedIcon = (ImageView) rowView.findViewById(R.id.folder_selected_iv);
            h.folderContainer = (ViewGroup) rowView.findViewById(R.id.container_folder_list);
            rowView.setTag(h);
        } else {
            h = (FolderListAdapter.ViewHolder) rowView.getTag();
        }

        // The enabled state marks the selected row; getSelectedPosition scans the folder list
        // again for every row bound.
        h.folderContainer.setEnabled(getSelectedPosition() == position);

        MediaItem cover = holder.getCover();
        String thumbPath = cover == null ? null : cover.getThumbPath();
        String coverPath = holder.getCoverPath();
        // Without a cover the type is 0, which keeps the video mask hidden.
        int type = cover == null ? 0 : cover.getType();


        // The all-media row returns early, before the video mask, placeholder, empty-path and
        // description steps below.
        if (position == 0) {
            // the first row is the "all media" entry
            ImageLoaderProvider.instance.getImageLoader().loadUriIntoViewSized(h.thumbView, ParseUtils.isEmpty(coverPath) ? thumbPath : coverPath, null,
                    GalleryConstants.THUMB_SIZE, GalleryConstants.THUMB_SIZE);

            // The label follows the executor's media type: 1 gives the pictures label, 3 the
            // pictures-and-video label, any other value the video label.
            if (WorkerHub.getExecutor().getMediaType() == 1) {
                h.nameView.setText(R.string.gallery_all_pic);
            } else if (WorkerHub.getExecutor().getMediaType() == 3){
                h.nameView.setText(R.string.gallery_all_pic_and_video);
            } else {
                h.nameView.setText(R.string.gallery_all_video);
            }

            h.thumbView.setVisibility(View.VISIBLE);
            h.nameView.setVisibility(View.VISIBLE);
            h.countView.setVisibility(View.GONE);
            return rowView;
        } else {
            h.thumbView.setVisibility(View.VISIBLE);
            h.nameView.setVisibility(View.VISIBLE);
            h.nameView.setText(holder.name);
            h.countView.setVisibility(View.VISIBLE);
            h.countView.setText(String.valueOf(holder.count));
        }

        // Only cover type 2 shows the video mask.
        h.videoMask.setVisibility(type != 2 ? View.GONE : View.VISIBLE);
        // The placeholder is set first so that a recycled row does not keep the previous folder's
        // image while the new one loads.
        h.thumbView.setImageResource(R.drawable.ic_loading);
        // With neither path, the row hides its thumbnail and name and keeps only the count.
        if (ParseUtils.isEmpty(thumbPath) && ParseUtils.isEmpty(coverPath)) {
            Logger2.error(TAG, "get folder failed");
            h.thumbView.setVisibility(View.GONE);
            h.nameView.setVisibility(View.GONE);
        } else {
            ImageLoaderProvider.instance.getImageLoader().loadUriIntoViewSized(h.thumbView, ParseUtils.isEmpty(coverPath) ? thumbPath : coverPath, null,
                    GalleryConstants.THUMB_SIZE, GalleryConstants.THUMB_SIZE);
        }

        ViewDescriptionHelper.setViewDescription(rowView, THUMB_TAB_PREFIX + holder.name);
        return rowView;
    }



    static class ViewHolder {
        public ImageView videoMask;
        public FrescoImageView thumbView;
        public TextView nameView;
        public ImageView selectedIcon;
        public TextView countView;
        public ViewGroup folderContainer;
    }

    /**
     * Looks up the folder whose name equals the given string; when none matches, only totalCount
     * is lowered, and the list is refreshed in both cases.
     */
    public void onImageRemoved(String path, MediaItem item) {
        totalCount--;
        AlbumItem folder = findFolderByName(path);
        if(folder != null) {
            folder.count--;
        }
        notifyDataSetChanged();
    }
}
