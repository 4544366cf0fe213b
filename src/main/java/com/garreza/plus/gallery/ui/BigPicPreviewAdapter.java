/*
 * Supplies the full-screen preview pager's pages from a private copy of the media list and reuses
 * page views through a stack of holders. instantiateItem pops or inflates a holder, binds the tap
 * and play listeners, hands the image view an Observable that loads the bitmap on the io
 * scheduler, and adds the view to the pager. destroyItem unbinds a holder and pushes it back for
 * reuse. Page positions are recalculated only during removeItem, while the removing flag makes
 * getItemPosition report new indices or POSITION_NONE.
 */
package com.garreza.plus.gallery.ui;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garreza.plus.gallery.R;
import com.garreza.plus.gallery.cache.MediaItems.MediaItem;
import com.garreza.plus.gallery.cache.WorkerHub;
import com.garreza.sweet.sdk.utils.Logger2;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BigPicPreviewAdapter extends PagerAdapter {
    static final String TAG = "BigPicPreviewAdaptor";
    List<MediaItem> items = new ArrayList<>();
    PreviewListener listener;
    /**
     * Used as a stack: destroyItem pushes and instantiateItem pops, so the holder released most
     * recently is reused first.
     */
    LinkedList<PreviewHolder> recycledHolders;
    /**
     * True only while removeItem calls notifyDataSetChanged.
     */
    boolean removing;

    public BigPicPreviewAdapter(List<MediaItem> list, PreviewListener listener) {
        // Copies the list, so removeItem never changes the caller's list; a null list throws here.
        items.addAll(list);
        this.listener = listener;
        recycledHolders = new LinkedList<>();
    }

    public int getCount() {
        return items.size();
    }

    public boolean isViewFromObject(View init, Object object) {
        // Holders are the pager's page keys, so a page matches when its view is the holder's view;
        // null keys match nothing.
        return object != null && init == ((PreviewHolder) object).view;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // Returns no page when the position is out of range or the first item is null, and
        // destroyItem skips such null keys.
        if (position >= items.size() || items.get(0) == null) {
            return null;
        }
        PreviewHolder holder = null;
        View itemView;
        if (recycledHolders.size() > 0) {
            holder = recycledHolders.pop();
            itemView = holder.view;
        } else {
            // Inflated without a parent; addView below attaches it to the pager.
            itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.media_pager_item, null);
            holder = new PreviewHolder(itemView);
        }
        holder.setPosition(position);
        // getItemPosition later searches the list for this stored item to find where the page
        // moved.
        holder.item = items.get(position).getMediaItem();
        bindItem(position, holder);
        holder.imageView.setSource(createBitmapObservable(position));
        container.addView(itemView);
        return holder;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null && (object instanceof PreviewHolder)) {
            PreviewHolder holder = (PreviewHolder) object;
            holder.imageView.uninit();
            // A position of -1 marks the holder as unbound before it goes back on the stack.
            holder.setPosition(-1);
            container.removeView(holder.view);
            recycledHolders.push(holder);
        }
    }

    public List<MediaItem> getItems() {
        return items;
    }

    public void setItems(List<MediaItem> newItems) {
        // Passing the adapter's own list returns early, because clear would otherwise empty the
        // source before addAll copies it.
        if (items == newItems) {
            return;
        }
        items.clear();
        items.addAll(newItems);
    }

    // Pages are only repositioned while an item is being removed; removed items report POSITION_NONE.
    public int getItemPosition(Object object) {
        // -1 is PagerAdapter.POSITION_UNCHANGED and -2 is POSITION_NONE. With A, B and C, removing
        // B makes B's holder report -2, so it is destroyed, while C's holder reports 1.
        int result = -1;
        if (removing && object != null && (object instanceof PreviewHolder)) {
            MediaItem item = ((PreviewHolder) object).item;
            if (item == null || !items.contains(item)) {
                result = -2;
            } else {
                result = items.indexOf(item);
            }
        }
        return result;
    }

    public void removeItem(int index, MediaItem item) {
        // The flag wraps notifyDataSetChanged because the pager calls getItemPosition during that
        // call; outside it, every page stays where it is.
        removing = true;
        items.remove(item);
        notifyDataSetChanged();
        removing = false;
    }

    private Observable<Bitmap> createBitmapObservable(int position) {
        // The item is captured when the page is created. A failed load is logged and turns into an
        // empty stream, so the page shows no bitmap instead of an error.
        return Observable.just(items.get(position)).flatMap(new Function<MediaItem, Observable<Bitmap>>() {
            public Observable<Bitmap> apply(MediaItem item) throws Exception {
                return WorkerHub.getHandler().load(item);
            }
        }).onErrorResumeNext(new Function<Throwable, Observable<Bitmap>>() {
            public Observable<Bitmap> apply(Throwable throwable) throws Exception {
                Logger2.errorWithCause(TAG, "failed to get bitmap, with error:", throwable);
                return Observable.empty();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Holders are reused, so the play button and click listener are cleared first; a null item
     * leaves them cleared.
     */
    private void bindItem(int position, PreviewHolder holder) {
        GalleryZoomSafeImageView imageView = holder.getImageView();
        ImageView playView = holder.getPlayButton();
        playView.setVisibility(View.GONE);
        imageView.setOnClickListener((View.OnClickListener) null);
        final MediaItem item = items.get(position);
        if (item == null) {
            return;
        }

        if (listener != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
        }
        // Only type 2 items show a play button, and tapping it forwards the item to onVideoPlay.
        if (item.getType() == 2) {
            playView.setVisibility(View.VISIBLE);
            playView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onVideoPlay(item);
                    }
                }
            });
        } else {
            playView.setVisibility(View.GONE);
        }
    }

    public MediaItem getItem(int position) {
        // Returns null for any out-of-range position, which the fragment's delete prompt treats as
        // a picture.
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public interface PreviewListener {
        void onVideoPlay(MediaItem item);

        void onItemClick(MediaItem item);
    }

    /**
     * Ties a page view to its item and position; the image and play views are looked up on first
     * use and then cached.
     */
    static class PreviewHolder {
        GalleryZoomSafeImageView imageView;
        MediaItem item;
        int position;
        ImageView playButton;
        View view;

        public PreviewHolder(View view) {
            this.view = view;
        }

        public GalleryZoomSafeImageView getImageView() {
            if (imageView == null) {
                imageView = (GalleryZoomSafeImageView) view.findViewById(R.id.civ_crop_image_view);
            }
            return imageView;
        }

        public ImageView getPlayButton() {
            if (playButton == null) {
                playButton = (ImageView) view.findViewById(R.id.iv_video_play_btn);
            }
            return playButton;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

}
