/*
 * Pop-up panel that lists media albums, sliding a white list up over a transparent mask and down
 * again. init builds the view tree in code: folderContainer holds backgroundMask, listContainer
 * wrapping the ListView, and a one-pixel divider. register subscribes to album and change
 * callbacks on WorkerHub's executor, and detach removes them. expand and collapse run the
 * animations, with isAnimating blocking overlapping transitions and mIsExpanded changing only when
 * an animation ends. Album lists arrive through onFolderListLoaded; tapping a row reports the
 * album to the FolderListener and collapses the panel, and a finished expand may request a banner
 * ad.
 */
package com.garreza.plus.gallery.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garreza.plus.gallery.R;
import com.garreza.plus.gallery.ad.AlbumAdPresenter;
import com.garreza.plus.gallery.cache.MediaItems.AlbumItem;
import com.garreza.plus.gallery.cache.MediaItems.MediaItem;
import com.garreza.plus.gallery.cache.MediaQueryApi;
import com.garreza.plus.gallery.cache.WorkerHub;
import com.garreza.plus.libadbanner.AdItem;
import com.garreza.plus.libadbanner.AdViewHolder;
import com.garreza.plus.libadbanner.GalleryBannerAdHelper;
import com.garreza.plus.libadbanner.GalleryBannerAdHelper.AdHandle;
import com.garreza.plus.libadbanner.GalleryBannerAdHelper.ClickRefer;
import com.garreza.plus.libadbanner.config.AdConfig;
import com.garreza.sweet.common.ttsettings.TtSettings;
import com.garreza.sweet.common.ttsettings.module.AlbumBannerAdSwitch;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ParseUtils;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * 显示媒体文件夹列表的弹出面板
 */
public class MediaFolderListView extends LinearLayout
        implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        MediaQueryApi.FolderListListener,
        MediaQueryApi.AlbumListListener {
    static final String TAG = "ImageFolderMgrView";

    /**
     * Callbacks to the host. onVisibilityChange fires as soon as a transition starts (or on
     * close), while the two animation callbacks bracket the slide animation; the boolean is true
     * when opening.
     */
    public interface FolderListener {
        public void onFolderSelected(AlbumItem folder);

        public void onVisibilityChange(boolean visible);

        public void onAnimationStart2(boolean open);

        public void onAnimationEnd2(boolean open);
    }

    ListView folderList;
    FolderListAdapter adapter;
    View backgroundMask;
    FrameLayout folderContainer;
    FrameLayout listContainer;
    View divider;
    /**
     * Precondition: must be set through setListener before close, expand or collapse run, since
     * those call it directly; only selectFolder checks it for null.
     */
    FolderListener listener = null;
    /**
     * Handle for the banner ad requested on the first eligible expand; it stays null while ads are
     * disabled, and onResume and onDestroy skip it then.
     */
    AdHandle bannerAd = null;

    boolean mIsExpanded = false;
    /**
     * True from the start of expand or collapse until the list animation ends; while it is set,
     * close, setExpanded and selectFolder do nothing.
     */
    boolean isAnimating = false;

    public MediaFolderListView(Context context) {
        super(context);
        init();
    }

    public MediaFolderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public boolean isExpanded() {
        return mIsExpanded;
    }

    /**
     * Returns the requested state, because mIsExpanded only flips when the animation ends; it
     * reports that value even when setExpanded ignored the request.
     */
    public boolean toggle() {
        setExpanded(!mIsExpanded);
        return !mIsExpanded;
    }

    /**
     * Hides the panel at once with no animation, and is refused when the panel is already closed
     * or mid-animation. Unlike collapse, it leaves this view's own visibility, listContainer and
     * divider unchanged.
     */
    public void close() {
        if (!mIsExpanded) {
            Logger2.warning(TAG, "want to close, but it was closed");
            return;
        }
        if (isAnimating) {
            Logger2.debug(TAG, "want to close, but it is in animation");
            return;
        }
        listener.onVisibilityChange(false);
        folderContainer.setVisibility(GONE);
        mIsExpanded = false;
    }

    /**
     * Requests that match the current state or arrive during an animation are dropped, so repeated
     * taps cannot start a second transition.
     */
    void setExpanded(boolean expand) {
        if (mIsExpanded == expand) {
            Logger2.debugFormat(TAG, "want to expand, but same status, mIsExpanded %B",
                                mIsExpanded);
            return;
        }
        if (isAnimating) {
            Logger2.debugFormat(TAG, "want to expand[%B], but now in animation", expand);
            return;
        }
        if (mIsExpanded) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * Slides the list down while fading out the mask. Only the list animation has a listener, so
     * all cleanup waits for it to end: the containers and this view are hidden, the flags are
     * reset, and the host is told.
     */
    void collapse() {
        isAnimating = true;
        listener.onVisibilityChange(false);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_down_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                listener.onAnimationStart2(false);
                divider.setVisibility(GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                folderContainer.setVisibility(GONE);
                MediaFolderListView.this.setVisibility(GONE);
                mIsExpanded = false;
                isAnimating = false;
                listener.onAnimationEnd2(false);
                listContainer.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        listContainer.startAnimation(animation);

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.fast_faded_out);
        backgroundMask.startAnimation(animation);
    }

    void expand() {
        // Starts a fresh album query each time the panel opens; results come back through
        // onFolderListLoaded.
        WorkerHub.getExecutor().queryAlbums();

        isAnimating = true;
        listener.onVisibilityChange(true);
        // The container and this view are made visible before their animations start, so the fade
        // and slide are drawn.
        folderContainer.setVisibility(VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fast_faded_in);
        backgroundMask.startAnimation(animation);
        setVisibility(VISIBLE);

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                listener.onAnimationStart2(true);
                //从收缩状态到展示状态时重新show listContainer
                listContainer.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel counts as expanded only from here on, so taps during the slide-in are
                // ignored by selectFolder.
                mIsExpanded = true;
                isAnimating = false;
                listener.onAnimationEnd2(true);
                divider.setVisibility(VISIBLE);
                // Runs after every completed expand; showBannerAd itself limits this to a single
                // ad request.
                showBannerAd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        listContainer.startAnimation(animation);
    }

    void init() {
        setOrientation(LinearLayout.VERTICAL);

        folderContainer = new FrameLayout(getContext());
        LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        folderContainer.setVisibility(GONE);// 默认是收缩的
        addView(folderContainer, containerLp);

        backgroundMask = new View(getContext());
        // Alpha is zero, so the mask is fully transparent and serves only as the target of the
        // fade animations.
        backgroundMask.setBackgroundColor(0x00FFFFFF);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                          LayoutParams.MATCH_PARENT);
        folderContainer.addView(backgroundMask, lp);

        folderList = new ListView(getContext());
        // A transparent cache hint and selector remove the list's default scrolling tint and press
        // highlight.
        folderList.setCacheColorHint(0);
        folderList.setBackgroundColor(Color.WHITE);
        folderList.setSelector(new ColorDrawable(0));
        folderList.setOnItemClickListener(this);
        folderList.setOnItemLongClickListener(this);
        folderList.setDivider(new ColorDrawable(getResources().getColor(R.color.folder_item_divider)));
        folderList.setDividerHeight(1);
        folderList.setFadingEdgeLength(0);
        folderList.setSelection(0);

        listContainer = new FrameLayout(getContext());
        listContainer.setBackgroundColor(Color.WHITE);
        lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        listContainer.addView(folderList, lp);

        lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, 1, 0, 0); // as border
        folderContainer.addView(listContainer, lp);

        // One-pixel line added last, so it draws over the one-pixel top margin left above
        // listContainer; it stays hidden until an expand finishes.
        divider = new View(getContext());
        divider.setBackgroundResource(R.color.folder_item_divider);
        lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                1);
        folderContainer.addView(divider, lp);
        divider.setVisibility(GONE);

        // The adapter takes the executor's media type once, at construction.
        adapter = new FolderListAdapter(getContext(), WorkerHub.getExecutor().getMediaType());
        folderList.setAdapter(adapter);
    }

    /**
     * Drops any earlier album registration before adding it, then queries right away so the list
     * can fill before the panel first opens. The change listener is added without that step.
     */
    public void register() {
        WorkerHub.getExecutor().removeAlbumListener((MediaQueryApi.AlbumListListener) this);
        WorkerHub.getExecutor().addAlbumListener((MediaQueryApi.AlbumListListener) this);
        WorkerHub.getExecutor().queryAlbums();
        WorkerHub.getExecutor().addChangeListener((MediaQueryApi.FolderListListener) this);
    }

    /**
     * Undoes register so the executor stops calling back into this view.
     */
    public void detach() {
        WorkerHub.getExecutor().removeAlbumListener((MediaQueryApi.AlbumListListener) this);
        WorkerHub.getExecutor().removeChangeListener((MediaQueryApi.FolderListListener) this);
    }

    public void setListener(FolderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFolderListLoaded(final ArrayList<AlbumItem> folders) {
        WorkerHub.getLooperThread().post(new Runnable() {
            @Override
            public void run() {
                adapter.setFolders(folders);
                String selName = adapter.getSelectedName();
                // Restores the previously chosen album. Its list row is its index in folders plus
                // one, so a match at index 2 selects row 3; with no saved name or no match, the
                // selection stays at row 0.
                int pos = 0;
                if (!ParseUtils.isEmpty(selName)) {
                    int size = folders.size();
                    for (int i = 0; i < size; ++i) {
                        AlbumItem g = folders.get(i);
                        // Null entries and entries without a name are skipped, so they can never
                        // match.
                        if (g == null || ParseUtils.isEmpty(g.name)) {
                            continue;
                        }
                        if (g.name.equals(selName)) {
                            pos = i + 1;
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                folderList.setSelection(pos);
            }
        });
    }

    @Override
    public void onMediaChanged(String folderId, MediaItem item) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        selectFolder(position);
    }

    /**
     * A long press acts like a tap and consumes the event by returning true.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        selectFolder(position);
        return true;
    }

    /**
     * Works only on a fully open, idle panel. The host is told first, then the adapter stores the
     * name that onFolderListLoaded uses to restore the selection, and then the panel collapses.
     */
    void selectFolder(int position) {
        if (isAnimating || !mIsExpanded) {
            return;
        }
        AlbumItem g = adapter.getFolder(position);
        // A position with no album behind it is logged and ignored, leaving the panel open.
        if (g == null) {
            Logger2.debug(TAG, "get folder failed:" + position);
            return;
        }
        if (listener != null) {
            listener.onFolderSelected(g);
        }
        adapter.setSelectedName(g.name);
        collapse();
    }

    public FolderListAdapter getAdaptor() {
        return this.adapter;
    }

    /**
     * Set after the first ad request so later expands never request another.
     */
    private boolean isAdInitialized = false;

    //展示广告信息流
    private void showBannerAd() {
        // Ads show only when the AlbumBannerAdSwitch setting equals 1 and AdConfig also allows
        // banners; a missing setting counts as disabled. Because this is checked on every expand,
        // a later expand can still make the first request.
        AlbumBannerAdSwitch abas = TtSettings.getInstance()
                .getSettings(AlbumBannerAdSwitch.class);
        boolean enable = (abas != null && abas.getAlbum_banner_ad_enable() == 1 && (AdConfig
                .isBannerAdEnabled()));
        if (!enable) {
            return;
        }

        if (!isAdInitialized) {
            ClickRefer clickRefer = new ClickRefer() {
                @NotNull
                @Override
                public String getClickArea(@NotNull View view) {
                    int id = view.getId();
                    if (id == R.id.ad_thumbnail_click) {
                        return "video_image";
                    } else if (id == R.id.ad_title) {
                        return "title";
                    } else if (id == R.id.ad_description) {
                        return "name";
                    } else if (id == R.id.ad_progress_button) {
                        return "button";
                    } else {
                        return "blank";
                    }
                }
            };
            final GalleryBannerAdHelper helper = new GalleryBannerAdHelper(clickRefer,
                    new AlbumAdPresenter("photo_album"), "photo_album");

            // The factory builds the ad view for the delivered AdItem inside listContainer,
            // alongside folderList.
            bannerAd = helper.requestAd(folderContainer.getContext(), new Function1<AdItem, AdViewHolder>() {
                @Override
                public AdViewHolder invoke(AdItem adItem) {
                    return helper.createAdView(listContainer, adItem, folderList);
                }
            });
            isAdInitialized = true;
        }
    }

    /**
     * Host lifecycle hook; it does nothing until a banner has been requested.
     */
    public void onResume() {
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    /**
     * prepare is given the context only when getContext is non-null, while cancel runs in every
     * case.
     */
    public void onDestroy() {
        if (bannerAd != null) {
            Context context = getContext();
            if (context != null) {
                bannerAd.prepare(context);
            }
            bannerAd.cancel();
        }
    }
}
