/*
 * Shows posture items in a horizontal list and reacts to four keyed events from a
 * PostureViewModel. It also reports to DataReporter which items the user has seen. bindItems must
 * run first: it stores the view model and tab item, attaches the adapter and hands it the data,
 * subscribes this view to the four keys and installs the scroll listener, and clear removes those
 * subscriptions. Events reach handleEvent through onChanged, which dispatches by key to selection,
 * item updates, centring scrolls or a reset of pre-selection. Scroll callbacks feed reportVisible,
 * which sends the inner visible items to DataReporter.
 */
package com.garreza.plus.tab.posture;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.garreza.plus.datareport.effect.DataReporter;
import com.garreza.plus.mc.preview.business.module.PostureDisplayEvent;
import com.garreza.plus.mc.preview.panel.module.base.BaseViewModel;
import com.garreza.plus.mc.preview.panel.module.pose.KeyValuePair;
import com.garreza.plus.mc.preview.panel.module.pose.PostureViewModel;
import com.garreza.plus.mc.preview.panel.module.pose.adapter.PostureListAdapter;
import com.garreza.plus.posture.PostureInfo;
import com.garreza.plus.tab.TabPagerAdapter;
import com.garreza.plus.tab.TabPanel;
import com.garreza.plus.tab.TabItem;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Observer is used raw, so onChanged gets a plain Object and casts it to KeyValuePair; any other
 * value type posted under an observed key throws ClassCastException.
 */
public class PostureContentView<T> extends FrameLayout implements Observer, TabPanel<T> {

    private static final String TAG = "PostureContentView";

    private RecyclerView               recyclerView;
    private PostureViewModel           viewModel;
    private PostureListAdapter<T> adapter;
    /**
     * Set only by bindItems and returned unchanged by hasContent; it stays false until the first
     * bind.
     */
    private boolean                    keepSelection = false;
    /**
     * Tab item from the last bind; its id list decides which download callbacks this panel
     * accepts.
     */
    private TabItem                    typeInfo;

    @Override
    public void onChanged(@Nullable Object o) {
        handleEvent((KeyValuePair) o);
    }

    /**
     * The adapter is created here but attached to the RecyclerView only in bindItems.
     */
    public PostureContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        // With no item animator, changes from updateItem appear at once without change animations.
        recyclerView.setItemAnimator(null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        adapter = new PostureListAdapter<>();
        addView(recyclerView, layoutParams);
    }

    public PostureContentView(@NonNull Context context) {
        this(context, null);
    }

    public PostureContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Does nothing if no adapter exists.
     */
    public void recycle() {
        if (adapter != null) {
            adapter.notifyShowInfo();
        }
    }

    @Override
    public void clear() {
        if (adapter != null) {
            adapter.clear();
        }
        if (viewModel != null) {
            // These keys must match the four strings subscribed in bindItems, or that subscription
            // stays active after clear.
            viewModel.removeObserverForKey(this, "key_posture_original_click");
            viewModel.removeObserverForKey(this, "key_resource_download_callback");
            viewModel.removeObserverForKey(this, "key_item_move_center");
            viewModel.removeObserverForKey(this, "key_clear_pre_select");
        }
    }

    public void handleEvent(@Nullable KeyValuePair keyValuePair) {
        if (keyValuePair == null) {
            return;
        }
        switch (keyValuePair.getKey()) {
            case "key_posture_original_click":
                if (adapter != null) {
                    // The adapter completes any pending selection first, and then the posture
                    // image is hidden and a PostureDisplayEvent(false) is posted. Both of those
                    // steps are skipped without a view model, but the two DataReporter calls below
                    // still run.
                    adapter.processPendingSelect();
                }
                if (viewModel != null) {
                    viewModel.put("key_hide_posture_image", true);
                    PostureDisplayEvent displayEvent = new PostureDisplayEvent(false);
                    EventCenter.getInstance().post(displayEvent);
                }
                DataReporter.getInstance().reportPoseDuration(6);
                DataReporter.getInstance().startPose("", "");

                break;

            case "key_resource_download_callback":
                if (adapter == null) {
                    Logger2.e(TAG, "posture resource download callback but adapter is null");
                    break;
                }
                Object value = keyValuePair.getValue();
                if (value instanceof PostureInfo) {
                    // scrollIdle is true only when the RecyclerView exists and is not in the
                    // middle of a layout pass; it is passed unchanged to updateItem.
                    boolean scrollIdle = false;
                    if (recyclerView != null) {
                        scrollIdle = !recyclerView.isComputingLayout();
                    }
                    if (adapter != null) {
                        if (typeInfo != null) {
                            List<Long> list = typeInfo.getIdList();
                            if (list == null) {
                                Logger2.i(TAG,
                                        String.format(Locale.getDefault(), "mType %d getPostureTypeList() return null",
                                                typeInfo.getId()));
                                // This returns from handleEvent instead of breaking, which has the
                                // same effect because nothing follows the switch.
                                return;
                            }
                            PostureInfo info = (PostureInfo) value;
                            long resourceId = info.getResourceId();
                            // Each panel updates only resources that belong to its own tab. For
                            // example, with an id list of [3, 7], resourceId 7 updates its item
                            // and 5 is ignored; the long is boxed, so contains compares by
                            // Long.equals.
                            if (list.contains(resourceId)) {
                                Logger2.i(TAG, String.format(Locale.getDefault(), "Type is %d,resourceId is %d",
                                        typeInfo.getId(), resourceId));
                                adapter.updateItem(info, scrollIdle);
                            }
                        } else {
                            Logger2.i(TAG, "mType is null");
                        }
                    }
                }
                break;
            case "key_item_move_center":
                // The value must be an Integer; it is widened to long for scrollToRatio.
                Integer offsetRatio = (Integer) keyValuePair.getValue();
                scrollToRatio(offsetRatio);
                break;
            case "key_clear_pre_select":
                if (adapter != null) {
                    // The value must be a Long; a null value is passed on to the adapter
                    // unchanged.
                    Long type = (Long) keyValuePair.getValue();
                    adapter.onResourceTypeChanged(type);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Treats offsetRatio as an item index and assumes every item has the width of child 0. It
     * finds that item's centre in content pixels, subtracts the current scroll offset and
     * smooth-scrolls the difference to the list centre. Example: width 100, index 3, first visible
     * position 1 with left -40, so the offset is 140; centre = 300 + 50 - 140 = 210; a list 400
     * wide has centre 200, so it scrolls by 10.
     */
    public void scrollToRatio(long offsetRatio) {
        if (recyclerView == null) {
            return;
        }
        // If the list has no children yet, nothing is scrolled.
        View child0 = recyclerView.getChildAt(0);
        if (child0 != null) {
            int childWidth = child0.getWidth();
            int centerOffset = getCenterOffset((LinearLayoutManager) recyclerView.getLayoutManager());
            int center = (int) (childWidth * offsetRatio) + childWidth / 2;
            center -= centerOffset;
            int parentCenter = recyclerView.getWidth() / 2;
            if (center != parentCenter) {
                recyclerView.smoothScrollBy(center - parentCenter, 0);
            }
        }
    }

    /**
     * Estimates the pixels already scrolled as firstVisiblePosition * itemWidth - left. For
     * example, position 1, width 100 and left -40 give 140. It relies on uniform item widths, as
     * scrollToRatio does.
     */
    public int getCenterOffset(LinearLayoutManager manager) {
        int center = manager.findFirstVisibleItemPosition();
        View centerView = manager.findViewByPosition(center);
        center *= centerView.getWidth();
        center -= centerView.getLeft();
        return center;
    }

    @Override
    public boolean hasContent() {
        return keepSelection;
    }

    @Override
    public void bindItems(List<? extends TabPagerAdapter.TabItem<T>> list, TabItem type, BaseViewModel viewModel,
                          boolean keepSelection) {
        // The cast requires a PostureViewModel; any other BaseViewModel subtype throws
        // ClassCastException here.
        this.viewModel = (PostureViewModel) viewModel;
        this.keepSelection = keepSelection;
        this.typeInfo = type;
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        if (adapter != null) {
            // A null tab item makes the adapter receive id 0.
            long id = type == null ? 0 : type.getId();
            adapter.setData(list, id, this.viewModel);
        }
        if (this.viewModel != null) {
            this.viewModel.observe("key_posture_original_click", this, true);
            this.viewModel.observe("key_resource_download_callback", this, true);
            this.viewModel.observe("key_item_move_center", this, true);
            this.viewModel.observe("key_clear_pre_select", this, true);
        }

        if (recyclerView != null) {
            // Removing the listener before adding it keeps repeated bindItems calls from
            // registering it twice, which would double every report.
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @NotNull
    @Override
    public View getView() {
        return this;
    }

    /**
     * userScrolled separates drag scrolls from other scrolls. A drag, including any fling that
     * follows it, reports once when the state returns to idle. Scrolls without a drag, such as
     * smoothScrollBy from scrollToRatio or the onScrolled(0, 0) that RecyclerView sends after
     * layout, report on every onScrolled callback.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        private boolean userScrolled = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    userScrolled = true;
                    break;
                case RecyclerView.SCROLL_STATE_IDLE:
                    if (userScrolled) {
                        reportVisible(recyclerView);
                    }
                    userScrolled = false;
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (!userScrolled) {
                reportVisible(recyclerView);
            }
        }
    };

    /**
     * Only the items strictly between the first and last visible positions are reported. For
     * example, positions 2 to 6 report 3 to 5, and 2 to 3 report nothing. If nothing is visible,
     * NO_POSITION (-1) for both gives 0 and -2, so nothing is reported.
     */
    private void reportVisible(RecyclerView recyclerView) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        // first and last item may not be fully visible
        first++;
        last--;
        if (first <= last) {
            reportRange(first, last);
        }
    }

    private void reportRange(int first, int last) {
        if (adapter == null) {
            Logger2.i(TAG, "pos content view adapter is null");
            return;
        }
        // The adapter maps the range to name pairs, and each entry becomes one reportPose call; a
        // null map reports nothing.
        HashMap<String, String> visibleMap = adapter.getItemNameMap(first, last);
        if (visibleMap != null) {
            Set<Map.Entry<String, String>> visible = visibleMap.entrySet();
            for (Map.Entry<String, String> entry : visible) {
                DataReporter.getInstance().reportPose(entry.getKey(), entry.getValue());
            }
        }
    }
}
