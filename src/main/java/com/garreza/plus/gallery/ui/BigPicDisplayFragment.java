/*
 * Shows gallery media full screen in a swipeable pager that opens at the position given in the
 * arguments, with a header and footer that a tap on the image toggles, sharing of the current item
 * and a confirm-first delete. Items come from the host activity when it implements
 * GalleryItemSource, otherwise from the parcelled list in the arguments, and BigPicPreviewAdapter
 * copies them into its own list and calls back here for taps and video play. Deleting one of
 * several items scrolls to a neighbour page, locks scrolling, then posts the adapter removal on
 * the worker looper after the scroll time, and onDestroyView cancels that post if it has not run.
 */
package com.garreza.plus.gallery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.gallery.R;
import com.garreza.plus.share.ShareIntents;
import com.garreza.plus.gallery.cache.MediaItems.MediaItem;
import com.garreza.plus.gallery.cache.WorkerHub;
import com.garreza.plus.uimodule.fragment.FuFragment;
import com.garreza.plus.uimodule.fragment.FullScreenFragment;
import com.garreza.plus.uimodule.fragment.TipsHostActivity;
import com.garreza.sweet.common.constants.Constants;
import com.lm.components.utils.ShowHideAnimator;

import java.util.ArrayList;
import java.util.List;

public class BigPicDisplayFragment extends FullScreenFragment
        implements GalleryViewPager.PageChangeListener, BigPicPreviewAdapter.PreviewListener {

    static final String TAG = "BigPicDisplayFragment";
    /**
     * Passed to setOffscreenPageLimit, so up to three pages on each side of the current one stay
     * instantiated in the adapter.
     */
    static final int OFFSCREEN_PAGE_LIMIT = 3;
    View header;
    List<MediaItem> items;
    RelativeLayout processingCover;
    GalleryViewPager viewPager;
    ImageView shareButton;
    ImageView backButton;
    View deleteMask;
    View footer;
    View deleteConfirmFooter;
    TextView tvConfirmDelete;
    View cancelDeleteButton;
    View deleteButton;
    ShowHideAnimator footerAnimator;
    ShowHideAnimator deleteConfirmAnimator;
    BigPicPreviewAdapter adapter;
    String albumName;
    Animation headerHideAnimation;
    Animation headerShowAnimation;
    /**
     * Tracks whether header and footer are hidden; showHeader and hideHeader return early when it
     * already matches, so repeated taps never restart a finished animation.
     */
    boolean headerHidden;
    boolean animationsInitialized = false;
    boolean mIsCanceled = false;
    int bizType = 1;
    String cropSaveFolder = Constants.volatileCacheDir;
    int mCurrentPosition = 0;
    /**
     * Holds the delayed removal posted by the delete confirm click; it is non-null only from
     * posting until it runs, which lets onDestroyView cancel it.
     */
    Runnable pendingRemoveTask = null;

    /**
     * Hides the status bar while this screen is visible; the cast expects the host activity to be
     * a TipsHostActivity.
     */
    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        TipsHostActivity.hideStatusBar((TipsHostActivity) getActivity());
    }

    @Override
    protected void onFragmentInvisible(FuFragment showFragment) {
        super.onFragmentInvisible(showFragment);
        TipsHostActivity.showStatusBar((TipsHostActivity) getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.big_pic_preview;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        viewPager = (GalleryViewPager) rootView.findViewById(R.id.image_previews);
        viewPager.addPageChangeListener(this);

        // The arguments bundle is read without a null check, so this fragment must be started with
        // arguments.
        Bundle bundle = getArguments();
        albumName = bundle.getString("media_album_name", "");
        FragmentActivity activity = getActivity();
        // A host activity that serves the items takes precedence over the parcelled list.
        if (activity != null && activity instanceof GalleryItemSource) {
            items = ((GalleryItemSource) activity).getItems();
        } else {
            items = bundle.getParcelableArrayList("media_item_parcel");
        }
        mCurrentPosition = bundle.getInt("media_item_position", 0);
        // The adapter copies the list, so later deletions change the adapter's list and not this
        // items field.
        adapter = new BigPicPreviewAdapter(items, this);
        viewPager.setAdapter(adapter);
        bizType = bundle.getInt("query_biz_type", bizType);
        cropSaveFolder = bundle.getString("crop_save_folder", cropSaveFolder);


        processingCover = (RelativeLayout) rootView.findViewById(R.id.rl_processing_cover);
        header = rootView.findViewById(R.id.gallery_image_header);
        backButton = (ImageView) rootView.findViewById(R.id.gallery_image_goback);
        shareButton = (ImageView) rootView.findViewById(R.id.gallery_image_share);
        // Set after the adapter is attached, so the opening page refers to the adapter's items.
        viewPager.setCurrentItem(mCurrentPosition);
        viewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        viewPager.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageReporter.legacyReportChannel("share_gallery_pic_video");
                // Reads the adapter's list, which reflects deletions, and returns without sharing
                // when mCurrentPosition is out of range for it.
                final List<MediaItem> items = adapter.getItems();
                if (items == null || mCurrentPosition < 0 || mCurrentPosition >= items.size()) {
                    return;
                }

                final MediaItem item = items.get(mCurrentPosition);
                final ArrayList<String> imagePaths = new ArrayList<>();
                imagePaths.add(item.getPath());

                Intent intent;
                if (item.getType() == 2) {
                    intent = ShareIntents.createIntent(BigPicDisplayFragment.this.getResources().getString(R.string.video_share), "video/*", null,
                            imagePaths);
                } else {
                    intent = ShareIntents.createIntent(BigPicDisplayFragment.this.getResources().getString(R.string.image_share), "image/*", null,
                            imagePaths);
                }
                startActivity(intent);
            }
        });

        deleteMask = rootView.findViewById(R.id.media_delete_mask);
        deleteConfirmFooter = rootView.findViewById(R.id.gallery_footer_delete_confirm);
        deleteButton = rootView.findViewById(R.id.iv_delete);
        tvConfirmDelete = (TextView) rootView.findViewById(R.id.tv_confirm_delete);
        cancelDeleteButton = rootView.findViewById(R.id.tv_cancel_delete);
        footer = rootView.findViewById(R.id.gallery_image_footer);
        // The footer and the delete confirm bar use the same slide in and slide out animations.
        footerAnimator = new ShowHideAnimator(footer, AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_footer_show),
                AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_footer_hide));
        deleteConfirmAnimator = new ShowHideAnimator(deleteConfirmFooter,
                AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_footer_show),
                AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_footer_hide));
        // Starting state: the mask and the confirm bar are gone and cannot be clicked, while the
        // footer and its delete button are usable.
        deleteMask.setClickable(false);
        deleteMask.setVisibility(View.GONE);
        footer.setVisibility(View.VISIBLE);
        deleteConfirmFooter.setVisibility(View.GONE);
        deleteConfirmFooter.setClickable(false);
        deleteButton.setClickable(true);
        // Clickability follows the footer's visibility, so the delete and share buttons cannot be
        // tapped while the footer is hidden.
        footerAnimator.setListener(new ShowHideAnimator.Listener() {
            @Override
            public void onShowStart() {
                footer.setVisibility(View.VISIBLE);
                deleteButton.setClickable(true);
                shareButton.setClickable(true);
            }

            @Override
            public void onHideEnd() {
                footer.setVisibility(View.GONE);
                deleteButton.setClickable(false);
                shareButton.setClickable(false);
            }

            @Override
            public void onShowEnd() {

            }

            @Override
            public void onHideStart() {

            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion needs two taps: this shows the confirm bar, and only tvConfirmDelete
                // deletes.
                deleteConfirmAnimator.show(true);
            }
        });
        deleteConfirmAnimator.setListener(new ShowHideAnimator.Listener() {
            @Override
            public void onShowStart() {
                // The prompt is chosen when the bar starts showing, so it names a video or a
                // picture according to the page on screen at that moment.
                int pos = viewPager.getCurrentItem();
                MediaItem item = adapter.getItem(pos);

                String tipText;
                if (item != null && item.isVideo()) {
                    tipText = getResources().getString(R.string.gallery_delete_one_video);
                } else {
                    tipText = getResources().getString(R.string.gallery_delete_one_pic);
                }
                tvConfirmDelete.setText(tipText);

                // The visible, clickable mask takes taps meant for the pager while the prompt is
                // open; tapping it dismisses the prompt like cancel does.
                deleteMask.setClickable(true);
                deleteMask.setVisibility(View.VISIBLE);
                deleteConfirmFooter.setVisibility(View.VISIBLE);
                cancelDeleteButton.setClickable(true);
                tvConfirmDelete.setClickable(true);
            }

            @Override
            public void onShowEnd() {

            }

            @Override
            public void onHideStart() {
                // Disabled when hiding starts rather than when it ends, so the mask stops taking
                // taps at once.
                deleteMask.setClickable(false);
                deleteMask.setVisibility(View.GONE);
                deleteConfirmFooter.setVisibility(View.GONE);
                cancelDeleteButton.setClickable(false);
                tvConfirmDelete.setClickable(false);
            }

            @Override
            public void onHideEnd() {

            }
        });
        deleteMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteConfirmAnimator.hide(true);
            }
        });
        cancelDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteConfirmAnimator.hide(true);
            }
        });
        tvConfirmDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageReporter.legacyReportChannel("delete_gallery_pic_video");
                // Uses the pager's own current item, not mCurrentPosition, to pick what to delete.
                final int index = viewPager.getCurrentItem();
                int len = adapter.getCount();
                final List<MediaItem> items = adapter.getItems();

                if (len == 0 || items == null) {
                    return;
                }

                // The stored media is deleted at once, while the page stays in the adapter until
                // the delayed task below runs.
                final MediaItem item = items.get(index);
                WorkerHub.getExecutor().deleteMedia(albumName, item);

                if (len > 1) { // more than one item: scroll to the next page (wrapping to the first), then drop the deleted one
                    int curIndex = index;
                    // The next page wraps to the first: with len 3 and index 2, nextIndex becomes
                    // 3 and then 0; with index 0 it is 1.
                    int nextIndex = curIndex + 1;
                    if (nextIndex >= len) {
                        nextIndex = 0;
                    }

                    viewPager.setCurrentItem(nextIndex, true);
                    // Scrolling stays locked until the removal runs, so the user cannot move pages
                    // while the deleted item is still in the adapter.
                    viewPager.setScrollable(false);
                    pendingRemoveTask = new Runnable() {
                        @Override
                        public void run() {
                            // The adapter removes by item, and the pager then reorders pages
                            // through getItemPosition.
                            adapter.removeItem(index, item);
                            viewPager.setScrollable(true);
                            pendingRemoveTask = null;
                        }
                    };
                    // Delayed by the scroll duration plus 40 ms, so the removal happens only after
                    // the smooth scroll to nextIndex has ended.
                    WorkerHub.getLooperThread()
                            .postDelayed(pendingRemoveTask, FixedDurationScroller.scrollDuration + 40);
                    deleteConfirmAnimator.hide(true);
                } else {
                    // Deleting the only item closes the screen instead of leaving an empty pager.
                    finish();
                }
            }
        });
    }

    @Override
    protected void doFinish() {
        // Marks the screen as cancelled before the base class finishes it.
        mIsCanceled = true;
        super.doFinish();
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the position that the share button reads up to date.
        mCurrentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onVideoPlay(MediaItem item) {
        // Opens the video screen for the item's path with looping turned off.
        Bundle args = new Bundle();
        args.putString("video_path", item.getPath());
        args.putBoolean("video_loop", false);
        FuFragment f = new GalleryVideoFragment();
        f.setArguments(args);
        startFragment(f);
    }

    @Override
    public void onItemClick(MediaItem item) {
        toggleHeader();
    }

    /**
     * Loads the header animations once, on the first toggle; both share one listener that tells
     * show from hide by comparing the animation instance.
     */
    private void initAnimations() {
        if (!animationsInitialized) {
            animationsInitialized = true;
            headerShowAnimation =
                    AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_header_show);
            headerHideAnimation =
                    AnimationUtils.loadAnimation(getContext(), R.anim.anim_video_header_hide);

            Animation.AnimationListener listener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The back button can be clicked only while the header is shown, because only
                    // the show animation sets it to true.
                    backButton.setClickable(animation == headerShowAnimation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // A repeating animation also disables the back button.
                    backButton.setClickable(false);
                }
            };
            // fillAfter keeps the header in each animation's end state, since its visibility is
            // never changed and the hidden state exists only through the hide animation.
            headerHideAnimation.setFillAfter(true);
            headerShowAnimation.setFillAfter(true);
            headerHideAnimation.setAnimationListener(listener);
            headerShowAnimation.setAnimationListener(listener);
        }
    }

    private void hideHeader() {
        if (headerHidden) {
            return;
        }
        initAnimations();
        headerHidden = true;
        // Clearing first replaces any header animation still running before the new one starts.
        header.clearAnimation();
        header.startAnimation(headerHideAnimation);
        // The footer follows the header, and its listener turns off the delete and share buttons
        // once it is hidden.
        footerAnimator.hide(true);
    }

    private void showHeader() {
        if (!headerHidden) {
            return;
        }

        initAnimations();
        headerHidden = false;
        header.clearAnimation();
        header.startAnimation(headerShowAnimation);
        // The footer's listener makes the delete and share buttons clickable again as soon as
        // showing starts.
        footerAnimator.show(true);
    }

    private void toggleHeader() {
        if (headerHidden) {
            showHeader();
        } else {
            hideHeader();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a delete removal still waiting, so it cannot change the adapter or the pager
        // after the view is gone.
        if (pendingRemoveTask != null) {
            WorkerHub.getLooperThread().removeCallbacks(pendingRemoveTask);
            pendingRemoveTask = null;
        }
    }

    /**
     * Reports this screen as immersive to FullScreenFragment.
     */
    protected boolean isImmersive() {
        return true;
    }
}
