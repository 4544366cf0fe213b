/*
 * Shows the device's gallery media in a three-column grid fed by the shared WorkerHub query
 * executor, with an album switcher, a multi-select mode for sharing and deleting, and modes that
 * crop, preview, or validate one item and hand it to another screen. initView reads the fragment
 * arguments and wires every view and listener. It then calls initMedias, which registers this
 * fragment for query results and item add and remove events. Those callbacks post their adapter
 * updates to WorkerHub's looper thread. Selection state is split between the selectMode field and
 * ThumbPreviewAdapter, so header, footer and title changes go through setSelectMode, and onDestroy
 * unregisters the listeners and resets the executor's query.
 */
package com.garreza.plus.gallery.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.datareport.common.ReportChannel;
import com.garreza.plus.diff.FeedbackConfig;
import com.garreza.plus.gallery.R;
import com.garreza.plus.gallery.ad.AlbumAdPresenter;
import com.garreza.plus.gallery.cache.MediaItems;
import com.garreza.plus.gallery.cache.MediaQueryApi;
import com.garreza.plus.gallery.cache.WorkerHub;
import com.garreza.plus.gallery.share.ShareIntentBuilder;
import com.garreza.plus.gallery.ui.widget.animator.ThumbItemAnimator;
import com.garreza.plus.gallery.ui.decoration.SpacingItemDecoration;
import com.garreza.plus.libadbanner.GalleryBannerAdHelper;
import com.garreza.plus.libadbanner.AdItem;
import com.garreza.plus.libadbanner.AdViewHolder;
import com.garreza.plus.libadbanner.config.AdConfig;
import com.garreza.plus.uimodule.fragment.FuFragment;
import com.garreza.plus.uimodule.fragment.FullScreenFragment;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.core.AppContextHolder;
import com.garreza.sweet.common.filestorage.MediaTypeUtils;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.common.ttsettings.TtSettings;
import com.garreza.sweet.common.ttsettings.module.GalleryBannerAdSwitch;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ClickThrottle;
import com.lm.components.utils.ParseUtils;
import com.lm.components.utils.ToastUtils;
import com.lm.components.utils.ViewAnimHelper;
import com.lm.components.utils.ViewTagUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Show thumbnails in list grid with albums switcher.
 * Also manage folder switch with <code>MediaFolderListView</code>.
 * Also manage selection and media query callbacks.
 */
public class ThumbPreviewUI extends FullScreenFragment
        implements MediaQueryApi.ItemAddedListener, MediaQueryApi.ItemRemovedListener, MediaQueryApi.QueryListener
{
    final static String TAG = "ThumbPreviewUI";
    public static final String CLICK_ALBUM_QUIT_OPTION = "click_album_select_quit_option";

    /**
     * Bundle key under which onSaveInstanceState stores the executor's current source type.
     */
    final static String KEY_SAVE_QUERY_SOURCE = "save_state_query_source";

    /**
     * Divisor that turns the millisecond duration from MediaMetadataRetriever into seconds, e.g.
     * "2500" becomes 2.5 s.
     */
    private static final float MS_PER_SECOND = 1000f;


    /**
     * Vibration length in milliseconds handed to ScreenUtils.vibrate2 when a thumbnail is
     * long-pressed.
     */
    final static long LONG_PRESS_DURATION = 100L;
    /**
     * States of selectAllView: 0 and 1 alternate between select-all and unselect-all outside pick
     * mode, and 2 is the send label used in pick mode, where the click handler returns the chosen
     * path instead of selecting.
     */
    final static int STATE_SELECT_ALL = 0;
    final static int STATE_UNSELECT_ALL = 1;
    final static int STATE_SEND = 2;
    /**
     * Suffixes collected in mediaSuffixes; isSupportedSuffix lowercases each path before
     * comparing, so "VID.MP4" matches ".mp4".
     */
    public static final String MP4_SUFFIX = ".mp4";
    public static final String JPG_SUFFIX = ".jpg";
    public static final String JPEG_SUFFIX = ".jpeg";

    public static final String PNG_SUFFIX = ".png";

    /**
     * Tags attached through ViewTagUtils to the close header and to the album title view
     * respectively.
     */
    public final static String CLOSE_VIEW_TAG = "Thumb_Preview_Close";
    public final static String FOLDER_VIEW_TAG = "Thumb_Preview_Folder";

    /**
     * Root content view, kept so the footer animation can check whether an ad banner view is
     * currently inside it.
     */
    ViewGroup mParent;
    /**
     * Handle from GalleryBannerAdHelper.requestAd; stays null when a gate in initAd stops the
     * request, and is resumed in onResume and cancelled in onDestroy.
     */
    GalleryBannerAdHelper.AdHandle adView = null;

    /**
     * Read from the send_raw_image argument in initView.
     */
    boolean sendRawImage = false;
    // 从其他的fragment返回，不从系统返回，标记
    boolean returnedFromFragment = false;

    /**
     * Source type given to the executor by setQueryParams; onSaveInstanceState refreshes it from
     * the executor before saving.
     */
    int querySourceType;
    /**
     * Upper bound on selections passed to the adapter; defaults to 100000 when the argument is
     * absent.
     */
    int maxSelectCount;
    /**
     * Becomes true once the first query result's posted task runs and takes its folder name;
     * onResume only re-queries the current folder after that.
     */
    boolean initialFolderSet = false;

    /**
     * Gates long-press selection and pick-mode taps; initView sets it false in crop or path mode,
     * then back to true whenever pick mode is on.
     */
    boolean selectable = true;
    boolean cropMode = false;
    boolean pathMode = false;
    /**
     * Lets path mode report the album-list event only for the first tap on the title.
     */
    boolean firstOtherAlbumTap = Boolean.TRUE;

    /**
     * Value 2 turns on pick mode (see isPickMode); initView defaults it to 2 when query_biz_type
     * is missing.
     */
    private int queryBizType;

    /**
     * Forwarded to CropImageFragment as "clipType" when a thumbnail is opened in crop mode.
     */
    int clipType = 0;

    /**
     * When set, path-mode taps open the SNS decorate screen, the first source title becomes the
     * all-video label, and reportPublishEvent sends its events.
     */
    boolean sendToSns = false;

    /**
     * When set and sendToSns is not, path-mode taps open the brush page or fall back to the
     * editor, depending on the device's OpenGL ES version.
     */
    private boolean goToBrush = false;

    /**
     * The host activity must implement QuitListener; otherwise the cast throws ClassCastException
     * when the fragment attaches.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.quitListener = (QuitListener) activity;
    }

    /**
     * Callback the host receives when the close header is tapped.
     */
    public interface QuitListener {
        public void onQuit();
    }

    QuitListener quitListener;

    /**
     * Whitelist used by removeUnsupported; a path ending in none of these suffixes is dropped from
     * query results before display.
     */
    private List<String> mediaSuffixes = new ArrayList<String>() {
        {
            add(MP4_SUFFIX);
            add(JPG_SUFFIX);
            add(JPEG_SUFFIX);
            add(PNG_SUFFIX);
        }
    };

    /**
     * Name of the album on screen. It starts as "", which makes updateTitle show an "all" label,
     * is set from the first query result or a folder selection, and is compared with album names
     * in onItemAdded and resetFolder.
     */
    String currentFolderName;
    /**
     * records current folder type, change when switch folder.
     */
    int folderType;

    /**
     * Stores all thumbnail to show.
     */
    ThumbPreviewAdapter thumbAdapter;
    /**
     * Titles handed to the executor through setSourceTitles; initView fills the first entry by
     * mode and adds "" as a second.
     */
    ArrayList<String> sourceTitles;
    // Last added path, used to skip repeated add callbacks.
    String lastAddedPath;
    RecyclerView thumbList;
    FrameLayout listWrapper;
    /**
     * Share and delete bar shown by setSelectMode outside pick mode; thumbFooterAnimator drives
     * its show and hide animations.
     */
    View thumbFooter;
    ViewAnimHelper thumbFooterAnimator;

    //选择删除
    View deleteConfirmFooter;
    /**
     * Animates the delete confirmation footer; its listener rebuilds the confirmation text on each
     * show and turns the footer's clickability and the mask on and off.
     */
    ViewAnimHelper deleteFooterAnimator;
    TextView confirmDeleteView;
    View cancelDeleteView;

    TextView headerView;
    TextView headerCancelView;
    /**
     * Text button whose label depends on its state value; it doubles as select-all/unselect-all
     * or, in pick mode, as the send button.
     */
    StateView selectAllView;
    ImageView shareButton;

    //选择删除
    View deleteMaskView;
    /**
     * Opens the delete confirmation; the selection callbacks enable and disable it.
     */
    ImageView deleteButton;

    // Displays album list
    MediaFolderListView folderListView;
    ImageView folderArrow;
    TextView titleView;
    /**
     * Empty-state view, updated from the adapter's item count after a query, a removal or a
     * delete.
     */
    View noThumbContainer;

    /**
     * Set just before the share chooser is started; cleared by onActivityResult for request code 1
     * or by onStop, which then also leaves select mode.
     */
    private boolean awaitingShareResult;

    /**
     * Reports the import-click event only when enterPage is exactly
     * "photo_album_import_enter_gallery_page"; an empty or different page sends nothing. Being
     * static, it needs no instance.
     */
    public static void reportImportClick(String enterPage, String click) {
        if (!TextUtils.isEmpty(enterPage) && TextUtils.equals(enterPage, "photo_album_import_enter_gallery_page")) {
            HashMap<String, String> ev = new HashMap<>();
            ev.put("click", click);
            PageReporter.reportMapEvent("click_import_album_action_option", ev,
                    new ReportChannel[]{ReportChannel.TOUTIAO});
        }
    }

    /**
     * Entry page from the enter_page argument, checked by reportImportClick.
     */
    String enterPage;

    /**
     * Mirrors the select-mode state; only setSelectMode writes it, and updateTitle reads it via
     * isSelectMode.
     */
    boolean selectMode;

    @Override
    protected int getLayoutId() {
        return R.layout.media_folder_preview;
    }


    /**
     * The removal is posted to WorkerHub's looper thread, where an item not in the shown list is
     * ignored; otherwise the list is updated, the whole grid refreshed and the empty view toggled.
     * Matching uses the item's equals, as contains and remove do.
     */
    @Override
    public void onItemRemoved(String title, final MediaItems.MediaItem item) {
        WorkerHub.getLooperThread().post(new Runnable() {

            @Override
            public void run() {
                if (item == null || thumbAdapter == null) {
                    return;
                }
                // The adapter's list is edited and then passed back through setMediaList before
                // notifying.
                List<MediaItems.MediaItem> datas = thumbAdapter.getMediaList();
                if (datas == null || !datas.contains(item)) {
                    return;
                }
                datas.remove(item);
                thumbAdapter.setMediaList(datas);
                thumbAdapter.notifyDataSetChanged();
                noThumbContainer.setVisibility(thumbAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Drops a callback whose path equals the previous one, checked on the calling thread before
     * posting. Inside the posted task the item is inserted at the top only when its album is the
     * one on screen; a new photo in "Camera" while another album is shown is skipped.
     */
    @Override
    public void onItemAdded(MediaItems.AlbumItem album, final MediaItems.MediaItem item) {
        if (item.getFilePath().equals(lastAddedPath)) {
            Logger2.d(TAG, "repeat add item " + item.getFilePath());
            return;
        }
        lastAddedPath = item.getFilePath();
        WorkerHub.getLooperThread().post(new Runnable() {

            @Override
            public void run() {
                if (item == null || thumbAdapter == null
                        || !album.albumName.equals(currentFolderName)) {
                    return;
                }
                List<MediaItems.MediaItem> datas = thumbAdapter.getMediaList();
                // With no list in the adapter yet, the new item is not inserted.
                if (datas != null) {
                    datas.add(0, item);
                    thumbAdapter.setMediaList(datas);
                    thumbAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Leaving the screen while the share chooser is up clears the pending flag and exits select
     * mode, so the grid is back to browsing on return. Stops not caused by sharing leave the
     * selection untouched.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (awaitingShareResult) {
            awaitingShareResult = false;
            if (isSelectMode()) {
                setSelectMode(false);
            }
        }
    }

    /**
     * Handles item clicks and long presses from the thumbnail adapter.
     */
    ThumbPreviewAdapter.ItemEventListener thumbItemListener = new ThumbPreviewAdapter.ItemEventListener() {
        // Tap handling in order: throttle, select-mode toggle, bounds check, then path-mode
        // validation and launch, or else opening a crop or full-size preview fragment.
        @Override
        public void onItemClick(int position, View view) {
            // Taps for which ClickThrottle.isFastClick(1000) returns true are ignored.
            if (ClickThrottle.isFastClick(1000)) {
                return;
            }

            // In select mode a tap toggles the item instead of opening it; this runs before the
            // bounds check, leaving the position to the adapter.
            if (isSelectMode() && thumbAdapter != null) {
                thumbAdapter.toggleItem(position, view);
                return;
            }
            // Guards get() against a position outside the current list.
            if (position >= thumbAdapter.getMediaList().size() || position < 0) {
                return;
            }
            MediaItems.MediaItem item = thumbAdapter.getMediaList().get(position);
            if (item == null) {
                return;
            }

            // Path mode validates the file, reports the selection, then either selects it in pick
            // mode or opens another screen with request code 16, so a successful result there
            // closes this page.
            if (pathMode) {
                int type = MediaTypeUtils.getMediaType(item.getFilePath());
                // Only media types 1 and 2 from MediaTypeUtils pass; any other type shows the
                // format tip and stops here.
                boolean isSupportType = type == 1 || type == 2;
                if (!isSupportType) {
                    showTipsById(R.string.gallery_format_limit);
                    return;
                }

                // Video limits are checked from container metadata; the retriever is released in
                // finally even when setDataSource throws.
                if (item.isVideo()) {
                    try {
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        String duration;
                        String widthStr;
                        String heightStr;
                        try {
                            media.setDataSource(item.getFilePath());
                            duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            widthStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            heightStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        } finally {
                            media.release();
                        }

                        // Any exception in this block, such as a missing duration making
                        // Float.valueOf fail, is only logged, and execution continues to the
                        // launch code below, so such a video is not rejected.
                        float durationMS = Float.valueOf(duration);
                        float width = ParseUtils.parseFloat(widthStr);
                        float height = ParseUtils.parseFloat(heightStr);

                        // Checked in order: shorter than 1 s, then width × height × 4 above
                        // 1.048576E07, then longer than 1800 s. E.g. 900 ms gives 0.9 s and is
                        // rejected; 1920×1080 gives 8,294,400 and passes; 2560×1440 gives
                        // 14,745,600 and is rejected; 1,900,000 ms gives 1900 s and is rejected.
                        float durationS = durationMS / MS_PER_SECOND;
                        if (durationS < 1) {
                            showTipsById(R.string.gallery_video_duration_limit);
                            return;
                        } else if (width * height * 4f > 1.048576E07f) {
                            showTipsById(R.string.gallery_video_frame_limit);
                            return;
                        } else if (durationS > 1800) {
                            showTipsById(R.string.gallery_video_time_limit);
                            return;
                        } else {
                            reportImportClick(enterPage, "select_video");
                        }

                    } catch (Exception e) {
                        Logger2.d(TAG, e.getMessage());
                    }
                } else {
                    // Only bounds are decoded, so no pixel memory is allocated for the check. If
                    // decoding fails, outWidth and outHeight are -1, their product is 1, and the
                    // image passes.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(item.getFilePath(), options);
                    // Pixel-count limit, lowered on devices that are not high-memory. A 4000×3000
                    // photo (12,000,000) passes either way; 6000×4000 (24,000,000) passes on
                    // high-memory devices only.
                    int maxSize = 103680000;
                    //适配尺寸
                    if (!ScreenUtils.isHighMemoryDevice(AppContextHolder.getInstance().getContext())) {
                        maxSize = 20736000;
                    }
                    if (options.outWidth * options.outHeight >= maxSize) {
                        ThumbPreviewUI.this.showTipsById(R.string.str_gallery_picture_size_limit);
                        Logger2.i(TAG, "gallery picture is too big，not allowed with " +
                                "options.outWidth:" + options.outWidth + " options.outHeight :" + options.outHeight + " maxSize: " + maxSize);
                        return;
                    }
                }

                // Reached only after validation passed or, for video, after a logged metadata
                // exception.
                HashMap<String, String> ev = new HashMap<>();
                ev.put("action", "选择内容");
                PageReporter.reportMapEvent("1202_album_import_select_preview", ev, new ReportChannel[0]);
                if (!item.isVideo()) {
                    reportImportClick(enterPage, "select_picture");
                }
                // In pick mode a tap launches nothing; it enters select mode first so the adapter
                // accepts the toggle, and the chosen path is later returned from selectAllView.
                if (isPickMode()) {
                    if (thumbAdapter == null || !isSelectable()) {
                        return;
                    }
                    if (!isSelectMode()) {
                        setSelectMode(true);
                    }
                    thumbAdapter.toggleItem(position, view);
                    return;
                }
                // Destination order: SNS decorate screen, then the brush page, then the editor as
                // default; each branch passes the file path under its own extra key.
                Intent intent = new Intent();
                if (sendToSns) {
                    intent.setClassName(getContext().getPackageName(), "com.garreza.sweet.sns.upload.SnsDecorateActivity");
                    intent.putExtra("sns_publish_file_path", item.getFilePath());
                } else if (goToBrush) {
                    ActivityManager am = (ActivityManager) AppContextHolder.getInstance().getContext()
                            .getSystemService(Context.ACTIVITY_SERVICE);
                    // Devices below the required OpenGL ES version get the editor instead of the
                    // brush page.
                    ConfigurationInfo configurationInfo = am.getDeviceConfigurationInfo();
                    // The brush page needs OpenGL ES 2.0
                    boolean isSupportEs =
                            configurationInfo.reqGlEsVersion >= 0x2000;
                    if (!isSupportEs) {
                        intent.setClassName(
                                getContext().getPackageName(),
                                "com.garreza.plus.albumimport.EditorActivity"
                        );

                        intent.putExtra("file_path", item.getFilePath());
                    } else {
                        intent.setClassName(getContext().getPackageName(), "com.lemon.brush.BActivity");
                        intent.putExtra("file_path", item.getFilePath());
                        intent.putExtra("brush_enter_from", "style");
                        intent.putExtra("brush_resource_id", brushResourceId);
                    }
                } else {
                    intent.setClassName(getContext().getPackageName(), "com.garreza.plus.albumimport.EditorActivity");
                    intent.putExtra("file_path", item.getFilePath());
                }
                // Request code 16 is matched in onActivityResult, which finishes the host with
                // RESULT_OK when the opened screen returns RESULT_OK.
                startActivityForResult(intent, 16);
                return;
            }

            // Outside path mode the tap opens a fragment: CropImageFragment in crop mode,
            // otherwise BigPicDisplayFragment.
            Bundle thumbPreviewBundle = getArguments();
            Bundle imagePreviewBundle = new Bundle();
            FuFragment destFragment;
            if (cropMode) {
                // Defaults here are 1 and the volatile cache dir, unlike initView's default of 2
                // for query_biz_type.
                int queryType = thumbPreviewBundle.getInt("query_biz_type", 1);
                String sourceFolder = thumbPreviewBundle.getString("crop_save_folder", Constants.volatileCacheDir);
                imagePreviewBundle.putInt("query_biz_type", queryType);
                imagePreviewBundle.putString("crop_save_folder", sourceFolder);
                imagePreviewBundle.putString("crop_image_path", item.getFilePath());
                imagePreviewBundle.putInt("clipType", clipType);
                destFragment = new CropImageFragment();
            } else {
                // The full-size viewer receives the album name and grid position rather than a
                // file path.
                destFragment = new BigPicDisplayFragment();
                imagePreviewBundle.putString(
                        "media_album_name", currentFolderName);
                imagePreviewBundle.putInt(
                        "media_item_position", position);
            }
            // Both preview fragments get the same left-in/right-out transitions for enter, exit
            // and back.
            imagePreviewBundle.putInt("fragment_transit_anim_enter", R.anim.fragment_left_in);
            imagePreviewBundle.putInt("fragment_transit_anim_exit", R.anim.fragment_right_out);
            imagePreviewBundle.putInt("fragment_transit_anim_pop_enter", R.anim.fragment_left_in);
            imagePreviewBundle.putInt("fragment_transit_anim_pop_exit", R.anim.fragment_right_out);
            destFragment.setArguments(imagePreviewBundle);
            startFragment(destFragment);
        }

        // Long press starts multi-select outside pick mode: ignored in pick mode or when not
        // selectable, otherwise it vibrates, enters select mode if needed and selects the pressed
        // item.
        @Override
        public void onItemLongClick(int position, View view) {
            if (isPickMode()) {
                return;
            }
            if (thumbAdapter == null || !isSelectable()) {
                return;
            }
            PageReporter.reportToutiaoEvent("long_pressed_gallery_thumb");
            // Long press enters the selection mode
            ScreenUtils.vibrate2(getActivity(), LONG_PRESS_DURATION);
            if (!isSelectMode()) {
                setSelectMode(true);
            }
            thumbAdapter.selectItem(position, view);
        }
    };
    /**
     * Opening or closing the album list leaves select mode first. When opened, pending WorkerHub
     * handler requests are cancelled and the close header hidden; when closed, the header returns.
     */
    View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setSelectMode(false);
            boolean opened = folderListView.toggle();
            if (opened) {
                reportImportClick(enterPage, "select_album");

                // 发布页切换相册
                reportPublishEvent("click_publish_page_album_list");

                WorkerHub.getHandler().cancelAllRequests();
                headerView.setVisibility(View.GONE);
                folderArrow.setImageResource(R.drawable.ic_up);
            } else {
                headerView.setVisibility(View.VISIBLE);
                folderArrow.setImageResource(R.drawable.ic_down);
            }

            // Path mode reports choosing another album only for the first title tap; later taps
            // send nothing.
            if (pathMode && firstOtherAlbumTap) {
                firstOtherAlbumTap = Boolean.FALSE;
                HashMap<String, String> ev = new HashMap<>();
                ev.put("action", "选择其他相册");
                PageReporter.reportMapEvent("1202_album_import_select_preview", ev, new ReportChannel[0]);
            }
        }
    };

    /**
     * Get called from <code>folderListView<code>
     * when a folder item selected.
     * Reflect on the thumbnail grid.
     */
    MediaFolderListView.FolderListener folderListListener =
            new MediaFolderListView.FolderListener() {
                // Picking an album reports the publish event and reloads the grid through
                // resetFolder, which ignores the album already shown.
                @Override
                public void onFolderSelected(MediaItems.AlbumItem item) {
                    // 发布页切换相册
                    reportPublishEvent("switch_publish_page_album");

                    resetFolder(item);
                }

                @Override
                public void onAnimationStart2(boolean isShown) {

                }

                // When the album list animation ends without a guide, the whole grid is redrawn.
                @Override
                public void onAnimationEnd2(boolean showGuide) {
                    if (thumbAdapter == null) {
                        return;
                    }
                    if (!showGuide) {
                        thumbAdapter.notifyDataSetChanged();
                    }

                }

                // Keeps title, arrow and close header in line with the list's visibility, matching
                // what titleClickListener does on a tap.
                @Override
                public void onVisibilityChange(boolean isShown) {
                    updateTitle();

                    if (isShown) {
                        headerView.setVisibility(View.GONE);
                        folderArrow.setImageResource(R.drawable.ic_up);
                    } else {
                        folderArrow.setImageResource(R.drawable.ic_down);
                        headerView.setVisibility(View.VISIBLE);
                    }
                }
            };

    /**
     * 初始化广告
     */
    private void initAd() {
        // Three gates in order: the feedback config must allow banners, the fragment must still be
        // attached, and isAdEnabled must agree. Any failure leaves adView null.
        if (!FeedbackConfig.Companion.isBannerAllowed()) {
            return;
        }

        final FragmentActivity activity = getActivity();
        if (null == activity) {
            return;
        }

        if (!isAdEnabled()) {
            return;
        }

        // Maps the tapped ad view to a report label; any other id yields "blank".
        GalleryBannerAdHelper.ClickRefer viewConfig = new GalleryBannerAdHelper.ClickRefer() {
            @NotNull
            @Override
            public String getClickArea(@NotNull View view) {
                int id = view.getId();
                if (id == R.id.ad_thumbnail_click) {
                    // 缩略图点击
                    return "video_image";
                } else if (id == R.id.ad_title) {
                    // 标题
                    return "title";
                } else if (id == R.id.ad_description) {
                    // 描述
                    return "name";
                } else if (id == R.id.ad_progress_button) {
                    // 按钮
                    return "button";
                }
                return "blank";
            }
        };

        final GalleryBannerAdHelper adLoader = new GalleryBannerAdHelper(
                viewConfig,
                new AlbumAdPresenter("photo"),
                "photo"
        );
        // The callback receives the loaded ad and builds its view inside listWrapper next to
        // thumbList, so both views must exist before this runs; initView calls initAd last.
        adView = adLoader.requestAd(activity, new Function1() {
            @Override
            public Object invoke(Object o) {
                return bindAd((AdItem) o);
            }

            public AdViewHolder bindAd(AdItem adData) {
                return adLoader.createAdView(listWrapper,
                        adData, thumbList);
            }
        });
    }

    /**
     * Without a remote GalleryBannerAdSwitch setting, AdConfig alone decides; with one, its flag
     * must equal 1 and AdConfig must also allow banners. The boxed result is unboxed in initAd.
     */
    private Boolean isAdEnabled() {
        GalleryBannerAdSwitch bannerAdSwitch = TtSettings.getInstance().getSettings(GalleryBannerAdSwitch.class);

        if (null == bannerAdSwitch) {
            return AdConfig.isBannerAdEnabled();
        }
        return bannerAdSwitch.getGallery_banner_ad_enable() == 1
                && AdConfig.isBannerAdEnabled();
    }

    /**
     * Arguments are read before touching views because the modes decide labels, selection and
     * select-all states. Media querying starts after the views and listeners are in place, and the
     * ad request comes last.
     */
    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        mParent = (ViewGroup) contentView;
        Bundle args = getArguments();

        // Defaults: 100000 selections, no crop, no path mode, clip type 0.
        maxSelectCount = args.getInt("max_select_count", 100000);
        enterPage = args.getString("enter_page");
        sendRawImage = args.getBoolean("send_raw_image", false);
        cropMode = args.getBoolean("crop_mode", false);
        pathMode = args.getBoolean("get_path_mode", false);
        clipType = args.getInt("clipType", 0);
        sendToSns = args.getBoolean("send_to_sns_decorate");
        goToBrush = args.getBoolean("go_to_brush_page");

        // resourceId is parsed only when non-empty; a non-numeric value makes Long.parseLong throw
        // NumberFormatException. Otherwise brushResourceId stays -1.
        String id = args.getString("resourceId");
        if (!TextUtils.isEmpty(id)) {
            brushResourceId = Long.parseLong(id);
        }

        // E.g. path mode without query_biz_type: selectable becomes false, queryBizType defaults
        // to 2, pick mode is on, so selectable returns to true.
        selectable = !cropMode && !pathMode;
        queryBizType = getArguments().getInt("query_biz_type", 2);
        if (isPickMode()) {
            setSelectable(true);
        }

        /**
         * 初始化相册源并确定当前相册
         */
        sourceTitles = new ArrayList<String>();
        // First source title depends on mode: the all-video string for SNS, "Camera" for path
        // mode, otherwise a fixed string.
        if (sendToSns) {
            sourceTitles.add(getString(R.string.gallery_all_video));
        } else if (pathMode) {
            //获取路径模式
            sourceTitles.add("Camera");
        } else {
            sourceTitles.add("\u8f7b\u989c\u76f8\u518c");
        }
        // With currentFolderName "", updateTitle falls back to the all-media labels until the
        // first query result is applied.
        sourceTitles.add("");
        currentFolderName = "";

        folderListView = (MediaFolderListView) contentView
                .findViewById(R.id.media_folder_view);
        // The album list is initialised, given its listener and registered before any query runs.
        folderListView.init();
        folderListView.setListener(folderListListener);
        folderListView.register();

        folderArrow = (ImageView) contentView
                .findViewById(R.id.iv_folder_name_arrow);

        headerView = (TextView) contentView.findViewById(R.id.tv_header);
        // Tapping the close header reports the quit event and asks the host to quit.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageReporter.reportToutiaoEvent(CLICK_ALBUM_QUIT_OPTION);
                quitListener.onQuit();
            }
        });
        ViewTagUtils.setTag(headerView, CLOSE_VIEW_TAG);

        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        titleView.setOnClickListener(titleClickListener);
        ViewTagUtils.setTag(titleView, FOLDER_VIEW_TAG);

        thumbList = (RecyclerView) contentView
                .findViewById(R.id.thumb_preview_list_view);
        listWrapper = (FrameLayout) contentView
                .findViewById(R.id.list_view_wrapper);
        thumbAdapter = new ThumbPreviewAdapter(getActivity(), thumbList, new ThumbPreviewAdapter.SelectionListener() {

            @Override
            public void onSelectLimitReached(int remain, int selectType) {
                int resId = R.plurals.gallery_pic_limit;
                if (WorkerHub.getExecutor().getMediaType() == 2) {
                    resId = R.plurals.gallery_video_limit;
                } else if (WorkerHub.getExecutor().getMediaType() == 3) {
                    resId = R.plurals.gallery_pic_or_video_limit;
                }
                String s = getContext().getResources().getQuantityString(resId, remain, remain);
                ToastUtils.makeText(getContext(), s, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSelectionChanged(int leftPics, int leftVideos, int selectType) {
                shareButton.setEnabled(leftPics > 0);
                deleteButton.setEnabled(leftPics > 0);

                updateTitle();

                if (selectType == 1) {
                    if (!isPickMode())
                        selectAllView.setState(0);
                    else if (selectAllView != null) {
                        selectAllView.setClickable(true);
                        selectAllView.setVisibility(View.INVISIBLE);
                    }
                } else if (isPickMode() && selectAllView != null) {
                    // 重置全选按钮状态
                    selectAllView.setClickable(true);
                    selectAllView.setVisibility(View.VISIBLE);
                    selectAllView.setTextColor(getResources().getColor(R.color.app_color));
                }
            }

            @Override
            public void onAllSelected() {
                if (!isPickMode()) {
                    selectAllView.setState(STATE_UNSELECT_ALL);
                }

                updateTitle();
                shareButton.setEnabled(true);
                deleteButton.setEnabled(true);
            }

            @Override
            public void onSelectionCleared() {

                if (!isPickMode()) {
                    selectAllView.setState(STATE_SELECT_ALL);
                }
                updateTitle();
                shareButton.setEnabled(false);
                deleteButton.setEnabled(false);
            }
        });
        thumbAdapter.setItemEventListener(thumbItemListener);
        if (isPickMode()) {
            thumbAdapter.setSingleChoice(true);
        }
        // The decoration below is given the same column count, 3, and 2 dp spacing converted to
        // pixels.
        thumbList.setLayoutManager(new GridLayoutManager(getContext(), 3));

        thumbAdapter.setPreviewMode(WorkerHub.getExecutor().getMediaType());
        thumbAdapter.setMaxSelectCount(maxSelectCount);
        Logger2.i(TAG, "limit count = " + maxSelectCount);
        thumbList.setAdapter(thumbAdapter);
        int space = ScreenUtils.dpToPxWithContext(getContext(), 2);
        thumbList.addItemDecoration(new SpacingItemDecoration(3, space));
        thumbList.setItemAnimator(new ThumbItemAnimator());
        // Add and remove animations on the grid each last 500 ms.
        thumbList.getItemAnimator().setAddDuration(500);
        thumbList.getItemAnimator().setRemoveDuration(500);
        headerCancelView = (TextView) contentView.findViewById(R.id.tv_header_cancel);
        headerCancelView.setVisibility(View.GONE);
        headerCancelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                setSelectMode(false);
            }
        });
        selectAllView = (StateView) contentView.findViewById(R.id.tv_select_all);
        // Normal mode registers select-all and unselect-all texts; pick mode registers only the
        // send text and starts hidden until a selection shows it.
        if (!isPickMode()) {
            selectAllView.putStateText(STATE_SELECT_ALL, getResources().getString(R.string.str_select_all));
            selectAllView.putStateText(STATE_UNSELECT_ALL, getResources().getString(R.string.str_unselect_all));
            selectAllView.setState(STATE_SELECT_ALL);
        } else {
            selectAllView.putStateText(STATE_SEND, getResources().getString(R.string.str_cstm_send_img_chatting));
            selectAllView.setVisibility(View.GONE);
            selectAllView.setState(STATE_SEND);
            selectAllView.setClickable(false);
        }
        // Runs in both modes, so the button is clickable even after the pick-mode branch disabled
        // it.
        selectAllView.setClickable(true);
        // In pick mode with a selection, the first selected path is returned as "file_path" with
        // RESULT_OK and the host finishes. Otherwise STATE_SELECT_ALL selects everything and any
        // other state clears, including pick mode's STATE_SEND with nothing selected.
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thumbAdapter == null) {
                    return;
                }
                ArrayList<String> paths = thumbAdapter.getSelectedPaths();
                if (isPickMode() && paths.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("file_path", thumbAdapter.getSelectedPaths().get(0));
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    return;
                }


                if (selectAllView.getState() == STATE_SELECT_ALL) {
                    thumbAdapter.selectAll();
                } else {
                    thumbAdapter.clearSelection();
                }
            }
        });

        confirmDeleteView = (TextView) contentView.findViewById(R.id.tv_confirm_delete);
        cancelDeleteView = contentView.findViewById(R.id.tv_cancel_delete);
        // Cancel only hides the footer; the selection stays.
        cancelDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 隐藏删除确认框
                deleteFooterAnimator.hide(true);
            }
        });

        // Deletes first, then hides the confirmation; hiding also hides the mask through the
        // animation listener.
        confirmDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageReporter.reportToutiaoEvent("delete_selected_gallery_pic_video");

                deleteSelected();

                deleteFooterAnimator.hide(true);
            }
        });

        deleteConfirmFooter = contentView.findViewById(R.id.gallery_footer_delete_confirm);
        deleteConfirmFooter.setVisibility(View.GONE);
        deleteFooterAnimator = new ViewAnimHelper(deleteConfirmFooter,
                AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_footer_show),
                AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_footer_hide));
        deleteFooterAnimator.setListener(new ViewAnimHelper.AnimListener() {
            @Override
            public void onShowEnd() {

            }

            // Clicks are disabled as soon as hiding starts, so taps during the hide animation do
            // nothing; visibility changes only when it ends.
            @Override
            public void onHideStart()           //开始动画
            {
                deleteConfirmFooter.setClickable(false);
                confirmDeleteView.setClickable(false);
                cancelDeleteView.setClickable(false);

                deleteMaskView.setClickable(false);
                deleteMaskView.setVisibility(View.GONE);
            }

            @Override
            public void onHideEnd()           //结束动画
            {
                deleteConfirmFooter.setVisibility(View.GONE);
            }

            // The confirmation text counts selected items, treating bit 2 of the type as video.
            // E.g. 2 pictures alone give the picture plural for 2; 1 video alone, the video
            // plural; 2 pictures and 1 video, the combined string with 3. With no adapter the text
            // is empty.
            @Override
            public void onShowStart()          //开始显示
            {
                String msg = "";
                if (thumbAdapter != null) {
                    List<MediaItems.MediaItem> removes = thumbAdapter.getSelectedItems();
                    int pic = 0, video = 0;
                    if (removes != null) {
                        for (MediaItems.MediaItem item : removes) {
                            // A type of 3 has bit 2 set and counts as video here, while the share
                            // button counts only type exactly 2 as video.
                            if ((item.getType() & 2) == 2) {
                                video++;
                            } else {
                                pic++;
                            }
                        }
                    }
                    if (pic != 0 && video == 0) {
                        msg = getResources().getQuantityString(R.plurals.gallery_delete_pic, pic, pic);
                    } else if (pic == 0 && video != 0) {
                        msg = getResources().getQuantityString(R.plurals.gallery_delete_video, video, video);
                    } else {
                        msg = getResources().getString(R.string.str_confirm_delete_pic_video, pic + video);
                    }
                }

                confirmDeleteView.setText(msg);
                deleteConfirmFooter.setVisibility(View.VISIBLE);
                deleteConfirmFooter.setClickable(true);
                confirmDeleteView.setClickable(true);
                cancelDeleteView.setClickable(true);

                deleteMaskView.setVisibility(View.VISIBLE);
                deleteMaskView.setClickable(true);
            }
        });

        // The mask covers the grid while the confirmation is up; tapping it dismisses the
        // confirmation like cancel.
        deleteMaskView = contentView.findViewById(R.id.media_delete_mask);
        deleteMaskView.setClickable(false);
        deleteMaskView.setVisibility(View.GONE);
        deleteMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFooterAnimator.hide(true);
            }
        });
        noThumbContainer = contentView
                .findViewById(R.id.no_thumb_photo_container);
        noThumbContainer.setVisibility(View.GONE);

        // Hidden until setSelectMode shows it outside pick mode.
        thumbFooter = contentView.findViewById(R.id.gallery_thumb_footer);
        thumbFooter.setVisibility(View.GONE);
        thumbFooter.setDrawingCacheEnabled(false);
        thumbFooterAnimator = new ViewAnimHelper(thumbFooter,
                AnimationUtils.loadAnimation(getContext(),
                        R.anim.anim_video_footer_show),
                AnimationUtils.loadAnimation(getContext(),
                        R.anim.anim_video_footer_hide));

        thumbFooterAnimator.setListener(new ViewAnimHelper.AnimListener() {
            @Override
            public void onShowEnd() {
                // Keep the list above the footer while it is shown.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listWrapper.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.gallery_thumb_footer);
                thumbList.requestLayout();
            }

            @Override
            public void onHideStart() {
                // Release the list only when no ad banner is shown.
                if (mParent.findViewById(R.id.ad_banner_view_id) == null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listWrapper
                            .getLayoutParams();
                    // RelativeLayout treats anchor 0 as no rule, so this drops the ABOVE
                    // constraint and lets the list use the freed space.
                    layoutParams.addRule(RelativeLayout.ABOVE, 0);
                    thumbList.requestLayout();
                }
            }

            @Override
            public void onShowStart() {
                thumbFooter.setVisibility(View.VISIBLE);
                thumbFooter.setClickable(true);
            }

            @Override
            public void onHideEnd() {
                thumbFooter.setVisibility(View.GONE);
                thumbFooter.setClickable(false);
            }
        });
        deleteButton = (ImageView) contentView.findViewById(R.id.iv_delete);
        // Opens the confirmation footer; deletion itself waits for confirmDeleteView.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFooterAnimator.show(true);
            }
        });
        shareButton = (ImageView) contentView.findViewById(R.id.iv_share);
        shareButton.setVisibility(View.GONE);
        // Share requires 1 to 9 selected items; more than 9 shows a tip. The intent builder is
        // picked by counting photos and videos, and request code 1 lets onActivityResult clear the
        // pending flag.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageReporter.reportToutiaoEvent("share_seleted_gallery_pic_video");
                if (thumbAdapter.getSelectedCount() <= 0) {
                    ToastUtils.makeTextById(getContext(),
                            R.string.share_tip_no_enough_media, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (thumbAdapter.getSelectedCount() > 9) {
                    showTipsById(R.string.share_tip_too_many_media);
                    return;
                }

                List<MediaItems.MediaItem> paths = thumbAdapter.getSelectedItems();
                if (ParseUtils.isEmptyList(paths)) {
                    return;
                }

                Intent shareIntent = null;
                ArrayList<String> srcPaths = new ArrayList<>();
                int photoNum = 0, videoNum = 0;
                for (MediaItems.MediaItem item : paths) {
                    srcPaths.add(item.getFilePath());
                    if (item.getType() == 2) {
                        videoNum++;
                    } else {
                        photoNum++;
                    }
                }
                // E.g. 2 photos and 1 video use the mixed intent, only videos the video intent,
                // only photos the image intent; paths was checked non-empty, so one branch sets
                // shareIntent.
                if (photoNum > 0 && videoNum > 0) {
                    String title = getContext().getResources().getString(R.string.app_send);
                    shareIntent = ShareIntentBuilder.buildMixedIntent(title, srcPaths);
                } else if (videoNum > 0) {
                    String title = getContext().getResources().getString(R.string.app_send);
                    shareIntent = ShareIntentBuilder.buildVideoIntent(title, srcPaths);
                } else if (photoNum > 0) {
                    String title = getContext().getResources().getString(R.string.app_send);
                    shareIntent = ShareIntentBuilder.buildImageIntent(title, srcPaths);
                }

                // Set before starting the chooser so the onStop that follows sees it.
                awaitingShareResult = true;
                startActivityForResult(shareIntent, 1);
            }
        });
        // 禁用点击
        shareButton.setEnabled(false);
        deleteButton.setEnabled(false);

        updateTitle();

        // Registers for query callbacks only after the adapter and views exist, since those
        // callbacks touch them.
        initMedias(savedInstanceState);

        setBackKeyEnabled(false);
        initAd();
    }

    /**
     * Query medias from backgroud according
     * to different situations.
     */
    void initMedias(Bundle savedInstanceState) {
        // Query parameters go to the executor before this fragment sets source titles and
        // registers as a listener.
        Logger2.d(TAG, "initMedias");
        setQueryParams(getArguments());

        WorkerHub.getExecutor().addQueryListener((MediaQueryApi.QueryListener) this);
        WorkerHub.getExecutor().setSourceTitles(sourceTitles);
        WorkerHub.getExecutor().addItemRemovedListener((MediaQueryApi.ItemRemovedListener) this);
        WorkerHub.getExecutor().addItemAddedListener((MediaQueryApi.ItemAddedListener) this);
    }

    /**
     * Both values default to 3 when absent; the source is also kept in querySourceType.
     */
    void setQueryParams(Bundle args) {
        int defaultSourceType = 3;
        int querySource = args.getInt("query_source_type", defaultSourceType);
        int queryType = args.getInt("query_media_type", defaultSourceType);
        Logger2.i(TAG, "query souce: " + querySource + ", queryType: " + queryType);
        WorkerHub.getExecutor().setQuery(querySource, queryType);
        querySourceType = querySource;
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        Logger2.d(TAG, "on resume");
        // Clears the flag that onFragmentInvisible sets when another fragment covers this one.
        returnedFromFragment = false;
    }

    @Override
    protected void onFragmentInvisible(FuFragment targetFragment) {
        super.onFragmentInvisible(targetFragment);
        // Cancel running tasks
        returnedFromFragment = true;
        // Pending posted grid updates are cancelled and dropped while another fragment is on top.
        WorkerHub.getLooperThread().cancelTasks();
        WorkerHub.getLooperThread().clearTasks();

        // Collapses the album list so it is not left open behind the covering fragment.
        if (folderListView.isExpanded()) {
            folderListView.close();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.i(TAG, "onDestroy");
        folderListView.detach();
        // The executor is released on destroy, and all listeners are removed here.
        WorkerHub.getExecutor().removeQueryListener((MediaQueryApi.QueryListener) this);
        WorkerHub.getExecutor().removeItemRemovedListener((MediaQueryApi.ItemRemovedListener) this);
        WorkerHub.getExecutor().removeItemAddedListener((MediaQueryApi.ItemAddedListener) this);
        WorkerHub.getExecutor().resetQuery();
        if (null != adView) {
            Context context = getContext();
            if (null != context) {
                adView.prepare(context);
            }
            adView.cancel();
        }
        if (null != folderListView) {
            folderListView.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the executor's current source, which can differ from the argument value read in
        // setQueryParams.
        querySourceType = WorkerHub.getExecutor().getSourceType();
        outState.putInt(KEY_SAVE_QUERY_SOURCE, querySourceType);
    }

    void updateTitle() {
        // In select mode the title counts the selection; otherwise it shows the folder name or,
        // with none yet, an "all" label by media type: 3 mixed, 1 pictures, anything else videos.
        if (isSelectMode() && thumbAdapter != null) {
            String label = "";
            if (WorkerHub.getExecutor().getMediaType() == 3) {
                // Mixed mode counts type 1 as pictures and type 2 as videos; other types are
                // counted in neither. E.g. 2 photos and 1 video give the mixed label with 2 and 1.
                int pic = 0;
                int video = 0;

                List<MediaItems.MediaItem> paths = thumbAdapter.getSelectedItems();
                for (MediaItems.MediaItem item : paths) {
                    pic += item.getType() == 1 ? 1 : 0;
                    video += item.getType() == 2 ? 1 : 0;
                }
                label = getContext().getResources().getString(R.string.gallery_pic_or_video_selected, pic, video);
            } else if (WorkerHub.getExecutor().getMediaType() == 1) {
                label = getContext().getResources().getString(R.string.gallery_pic_selected, thumbAdapter.getSelectedCount());
            } else {
                label = getContext().getResources().getString(R.string.gallery_video_selected, thumbAdapter.getSelectedCount());
            }
            titleView.setText(label);
        } else {
            if (!ParseUtils.isEmpty(currentFolderName)) {
                titleView.setText(currentFolderName);
            } else {
                if (WorkerHub.getExecutor().getMediaType() == 3) {
                    titleView.setText(R.string.gallery_all_pic_and_video);
                }else if (WorkerHub.getExecutor().getMediaType() == 1) {
                    titleView.setText(R.string.gallery_all_pic);
                } else {
                    titleView.setText(R.string.gallery_all_video);
                }
            }
        }
    }

    // 选中相册目录
    void resetFolder(MediaItems.AlbumItem folder) {
        // A null album or the album already shown returns at once; a null current name is compared
        // as "".
        if (folder == null) {
            return;
        }

        if (ParseUtils.nullToEmpty(currentFolderName).equals(folder.albumName)) {
            Logger2.w(TAG, "want to reset folder, same folder, return");
            return;
        }

        Logger2.format(TAG, "reset folder[%s], path[%s]", folder.albumName, folder.path);

        currentFolderName = folder.albumName;

        folderType = folder.getCoverItem().getType();
        // folderType ends up holding the executor's media type.
        folderType = WorkerHub.getExecutor().getMediaType();

        // The grid is cleared now; the folder's items arrive later through onQueryMediaFinished.
        thumbAdapter.clear();
        thumbAdapter.notifyDataSetChanged();

        String folderId = currentFolderName;
        WorkerHub.getExecutor().queryFolder(folderId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only when the base class did not consume the key. A first back press sets result
        // -2, then closes the album list or leaves select mode; if neither applies, handled stays
        // false so the key passes on.
        boolean handled = super.onKeyDown(keyCode, event);
        if (!handled) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                setResult(-2);
                if (folderListView.isExpanded()) {
                    folderListView.toggle();
                    folderArrow.setImageResource(R.drawable.ic_down);
                    headerView.setVisibility(View.VISIBLE);
                    handled = true;
                } else if (isSelectMode()) {
                    setSelectMode(false);
                    handled = true;
                }

                // Path mode reports a back cancel on each first back press, whether or not it was
                // handled here.
                if (pathMode) {
                    HashMap<String, String> ev = new HashMap<>();
                    ev.put("action", "back键返回");
                    PageReporter.reportMapEvent("1202_album_import_select_preview", ev, new ReportChannel[0]);

                    reportImportClick(enterPage, "cancel");
                }

            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                // Menu toggles the album list and counts as handled.
                folderListView.toggle();
                handled = true;
            } else if (pathMode) {
                HashMap<String, String> ev = new HashMap<>();
                ev.put("action", "Home返回");
                PageReporter.reportMapEvent("1202_album_import_select_preview", ev, new ReportChannel[0]);

                reportImportClick(enterPage, "cancel");
            }
        }
        return handled;
    }

    @Override
    public void onQueryMediaFinished(final String newFolderName,
                  final ArrayList<MediaItems.MediaItem> newDatas) {
        // The list is filtered in place before it is posted: pick mode drops ".gif" paths, then
        // anything without a whitelisted suffix is removed. The first result also fixes
        // currentFolderName and the title.
        Logger2.i(TAG, "onQueryMediaFinished count: " + (newDatas == null ? 0 : newDatas.size()));

        if (isPickMode() && newDatas != null) {
            removeGifs(newDatas);
        }

        removeUnsupported(newDatas);
        if (!initialFolderSet) {
            // Posted only while initialFolderSet is still false; the posted task sets it.
            WorkerHub.getLooperThread().post(new Runnable() {

                @Override
                public void run() {
                    initialFolderSet = true;
                    currentFolderName = newFolderName;
                    updateTitle();
                }
            });
        }

        if (thumbAdapter != null) {
            WorkerHub.getLooperThread().post(new Runnable() {

                @Override
                public void run() {
                    // Highlights the returned album in the list, then swaps in the filtered items
                    // and updates the empty view.
                    if (folderListView.getAdaptor() != null) {
                        folderListView.getAdaptor().setSelectedName(newFolderName);
                    }

                    thumbAdapter.setMediaList(newDatas);
                    thumbAdapter.notifyDataSetChanged();
                    noThumbContainer
                            .setVisibility(thumbAdapter.getItemCount() > 0 ? View.GONE
                                    : View.VISIBLE);
                }
            });
        } else {
            // Without an adapter the empty view is shown directly on the calling thread.
            noThumbContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arrow and close header are restored only when neither the album list nor select mode is
        // using that space.
        if (!folderListView.isExpanded() && !isSelectMode()) {
            folderArrow.setImageResource(R.drawable.ic_down);
            headerView.setVisibility(View.VISIBLE);
        }
        // After the first result, each resume re-queries the current folder, so its items are
        // reloaded through onQueryMediaFinished.
        if (initialFolderSet && thumbAdapter != null) {
            String folderId = currentFolderName;
            WorkerHub.getExecutor().queryFolder(folderId);
        }
        if (null != adView) {
            adView.resume();
        }
        if (null != folderListView) {
            folderListView.onResume();
        }
    }

    private void setSelectMode(boolean selectMode) {
        // Entering hides the close header and arrow, shows cancel and select-all, and makes the
        // title unclickable so the album list cannot be opened; outside pick mode it also resets
        // the label and shows share and the footer. Leaving reverses these and hides the footer in
        // every mode.
        if (selectMode) {
            headerView.setVisibility(View.GONE);
            headerCancelView.setVisibility(View.VISIBLE);
            selectAllView.setVisibility(View.VISIBLE);
            folderArrow.setVisibility(View.GONE);
            titleView.setClickable(false);
            if (!isPickMode()) {
                selectAllView.setState(STATE_SELECT_ALL);
                shareButton.setVisibility(View.VISIBLE);
                thumbFooterAnimator.show(true);
            }
        } else {
            headerView.setVisibility(View.VISIBLE);
            headerCancelView.setVisibility(View.GONE);
            selectAllView.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            folderArrow.setVisibility(View.VISIBLE);
            titleView.setClickable(true);
            titleView.setClickable(true);
            thumbFooterAnimator.hide(true);
        }
        thumbAdapter.setSelectMode(selectMode);
        // Share is enabled only when the adapter reports at least one selected item.
        shareButton.setEnabled(thumbAdapter.getSelectedCount() <= 0 ? false : true);
        // Written after the adapter update and before updateTitle, which reads it through
        // isSelectMode.
        this.selectMode = selectMode;
        updateTitle();
    }

    private boolean isSelectMode() {
        return selectMode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 (share) only clears the pending flag and skips super; other codes go to
        // super.
        if (requestCode == 1) {
            awaitingShareResult = false;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

        // 从编辑页返回的结果
        if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            // 关闭本页面
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }

    }

    private void deleteSelected() {
        // Asks the executor to delete each selected item from the current folder, removes them
        // from the grid, disables the actions, and leaves select mode once the grid is empty. If
        // the executor reports a deletion through onItemRemoved, that task finds the item gone and
        // returns.
        if (thumbAdapter != null) {
            List<MediaItems.MediaItem> paths = thumbAdapter.getSelectedItems();
            if (paths != null) {
                for (MediaItems.MediaItem item : paths) {
                    WorkerHub.getExecutor().deleteItem(currentFolderName, item);
                }
            }
            thumbAdapter.removeItems(paths);
            shareButton.setEnabled(false);
            deleteButton.setEnabled(false);
            updateTitle();
            noThumbContainer.setVisibility(thumbAdapter.getItemCount() > 0 ? View.GONE
                    : View.VISIBLE);
            if (thumbAdapter.getItemCount() <= 0) {
                setSelectMode(false);
            }
        }
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void returnPickedItem(MediaItems.MediaItem picked) {
        // Returns the item the same way the pick-mode send button does: its path as "file_path"
        // with RESULT_OK, then the host finishes.
        Intent intent = new Intent();
        intent.putExtra("file_path", picked.getFilePath());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private boolean isPickMode() {
        // Pick mode is decided by query_biz_type alone.
        return queryBizType == 2;
    }

    public static void removeGifs(ArrayList<MediaItems.MediaItem> list) {
        // Matches are gathered first and removed with removeAll so the index loop is not
        // disturbed; removeAll uses equals, so items equal to a gif item go too. Case is ignored,
        // e.g. "A.GIF" is removed.
        ArrayList<MediaItems.MediaItem> removeItems = new ArrayList<MediaItems.MediaItem>();
        for (int i = 0; i < list.size(); i++) {
            MediaItems.MediaItem item = list.get(i);
            if (item.getFilePath().toLowerCase().endsWith(".gif")) {
                removeItems.add(item);
            }
        }
        list.removeAll(removeItems);
    }

    // 发布页相册事件上报
    void reportPublishEvent(String event) {
        // Publish-page events are sent only in SNS mode.
        if (sendToSns) {
            PageReporter.reportChannelEvent(event, ReportChannel.TOUTIAO);
        }
    }

    private void removeUnsupported(ArrayList<MediaItems.MediaItem> datas) {
        // A null list returns at once. Removal goes through the iterator so the list can be edited
        // while it is walked; e.g. "IMG.JPG" stays, while "clip.mov" and "a.webp" go.
        if (null == datas) {
            return;
        }

        Iterator<MediaItems.MediaItem> iterator = datas.iterator();
        while (iterator.hasNext()) {
            MediaItems.MediaItem item = iterator.next();
            if (!isSupportedSuffix(item.getFilePath())) {
                iterator.remove();
            }
        }
    }

    private boolean isSupportedSuffix(String path) {
        // Returns true on the first suffix that matches the lowercased path, false when none does.
        boolean isSupport = false;
        for (String suffix : mediaSuffixes) {
            if (path.toLowerCase().endsWith(suffix)) {
                isSupport = true;
                break;
            }
        }
        return isSupport;
    }

    public List<MediaItems.MediaItem> getItems() {
        // Returns what the adapter holds, or null before initView creates the adapter.
        if (null != thumbAdapter) {
            return thumbAdapter.getMediaList();
        }
        return null;
    }

    /**
     * Stays -1 unless the resourceId argument is set; sent to the brush page as
     * "brush_resource_id".
     */
    long brushResourceId = -1L;

}
