/*
 * A horizontal picker between the shot and long-video camera modes. On its first attach it
 * inflates its layout asynchronously, then fills a RecyclerView with four items: two blank edge
 * fillers around the two mode labels, so either label can sit centered on screen. The selection is
 * tracked as an index plus a running scrollOffset measured from initialIndex. A tap, a touch
 * release that snaps to the nearest item, and setCameraType all end in selectPosition.
 * selectPosition scrolls by the difference and, when the type changes, recolors the labels and
 * notifies the listener. refresh needs the inflated views, so it may only run after the inflate
 * callback.
 */
package com.garreza.plus.mc.preview.cameratype.module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.AsyncLayoutInflater;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.lm.components.utils.ViewDescriptionHelper;

import java.util.ArrayList;
import java.util.List;

public class CameraTypeView extends RelativeLayout {
    public static final int TYPE_LONG_VIDEO = 2;
    public static final int TYPE_SHOT = 1;
    private static final int INVALID_TYPE = -1;
    /**
     * Matches the two mode labels that initData builds; the edge fillers are not counted.
     */
    public static final int CAMERA_TYPE_COUNT = 2;
    /**
     * Static, so it is shared by every CameraTypeView, and refresh recomputes it for all of them.
     * All scroll arithmetic here is in multiples of this width.
     */
    private static int itemWidth = ScreenUtils.dpToPx(50.0f);
    private Context mContext;
    /**
     * initData fills this as [edge filler, shot, long video, edge filler]. setCameraType treats an
     * empty list as meaning initViews has not run yet.
     */
    private List<CameraTypeItem> items = new ArrayList<>(6);
    private CameraTypeAdapter adapter;
    private OnCameraTypeChangeListener listener;
    /**
     * With the default TYPE_SHOT, initData picks index 1, which replaces the starting
     * selectedPosition of 2.
     */
    private int cameraType = TYPE_SHOT;
    private RecyclerView recyclerView;
    private boolean mIsFullScreen = false;
    private LinearLayout.LayoutParams itemParams;
    private LinearLayout.LayoutParams edgeItemParams;
    private int selectedPosition = 2;
    /**
     * The index that initData selected. The initial centering scroll puts this item in the middle,
     * and scrollOffset is measured from there.
     */
    private int initialIndex;
    // A type asked for before the list is inflated (a launch's deep link); initViews selects it.
    private int pendingType = INVALID_TYPE;
    // Set once the layout has been requested, so later attaches reuse it.
    private boolean layoutRequested = false;
    private Handler handler;
    /**
     * The sum of every dx reported since the last reset, in pixels. Zero means the item at
     * initialIndex is centered; n * itemWidth means the item n places to its right is centered.
     */
    private int scrollOffset = 0;
    private LinearLayoutManager layoutManager;
    private boolean touchable = true;
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // When touch is off, the event is consumed before RecyclerView's own handling, and no
            // snap happens.
            if (!touchable) {
                return true;
            }

            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // Snapping on release is what turns a free drag into a selection. Returning false
                // afterwards still lets RecyclerView process the event.
                snapToNearestItem();
            }

            return false;
        }
    };
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        private int scrollState;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // This runs for every scroll, including programmatic ones, so the offset also follows
            // the smoothScrollBy calls made by selectPosition.
            scrollOffset += dx;

            // Once idle, scroll back so the selected item stays aligned
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                // Worked case: with itemWidth 150, initialIndex 1 and selectedPosition 2, the
                // expected offset is 150; at an offset of 120 it scrolls 30 more.
                if (scrollOffset != (selectedPosition - initialIndex) * itemWidth) {

                    int by = (selectedPosition - initialIndex) * itemWidth - scrollOffset;
                    CameraTypeView.this.recyclerView.smoothScrollBy(by, 0);
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Stored so that onScrolled can tell a scroll in the idle state apart from a drag or a
            // settle.
            this.scrollState = newState;
        }
    };

    public CameraTypeView(Context context) {
        super(context);
        init(context);
    }

    public CameraTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CameraTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setChooseCameraTypeLsn(OnCameraTypeChangeListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        mContext = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Inflation runs off the main thread, so fields set in initViews stay null until the
        // callback. The layout is inflated on the first attach only.
        if (layoutRequested) {
            return;
        }
        layoutRequested = true;
        // The parent is passed only so layout params can be resolved. initViews adds the result
        // itself, inside the callback, which AsyncLayoutInflater delivers on the main thread.
        AsyncLayoutInflater asyncLayoutInflater = new AsyncLayoutInflater(getRootView().getContext());
        asyncLayoutInflater.inflate(R.layout.layout_camera_type, this, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
                initViews(view);
            }
        });
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_layout_camera_type);
        handler = new Handler(Looper.getMainLooper());
        adapter = new CameraTypeAdapter(mContext);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(touchListener);
        recyclerView.addOnScrollListener(scrollListener);
        // Both params objects must exist before initData runs, because every item keeps a
        // reference to one of them.
        itemParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        // An edge filler is half of the screen width that one item leaves over, e.g. (1080 - 150)
        // / 2 = 465 px, so the first and last labels can still scroll to the center.
        edgeItemParams = new LinearLayout.LayoutParams((ScreenUtils.getCachedScreenWidth() - itemWidth) / 2, ViewGroup.LayoutParams.MATCH_PARENT);
        initData();
        updateColors();
        // Posted, so it runs on a later main-loop pass rather than inside the inflate callback.
        // The offset puts the selected item's left edge at that same 465 px, which centers it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                layoutManager.scrollToPositionWithOffset(selectedPosition, (ScreenUtils.getCachedScreenWidth() - itemWidth) / 2);
            }
        });

        addView(view);
        // This runs after initData, so items is non-empty, and setCameraType clears pendingType
        // while it selects that type.
        if (pendingType != INVALID_TYPE) {
            setCameraType(pendingType);
        }
    }

    /**
     * Positions at or past the end of the list are dropped; the scroll happens on the next
     * main-loop pass. The scroll distance reads the field when the runnable runs, so after several
     * quick calls each scroll aims at the latest position. The type, by contrast, comes from this
     * call's own position.
     */
    private void selectPosition(final int position, boolean scrollAnimation) {
        if (position >= items.size()) {
            return;
        }
        selectedPosition = position;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int by = (selectedPosition - initialIndex) * itemWidth - scrollOffset;
                CameraTypeView.this.recyclerView.smoothScrollBy(by, 0);

                int newCameraType = items.get(position).type;
                // Type, colors and adapter are updated on a change; the listener is told if set.
                if (cameraType != newCameraType) {
                    cameraType = newCameraType;
                    if (listener != null) {
                        listener.onCameraTypeChanged(cameraType);
                    }
                    updateColors();

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Does nothing if the mode is unchanged; otherwise it switches the label colors between the
     * full-screen and normal palettes.
     */
    public void setFullScreen(boolean fullScreen) {
        if (mIsFullScreen == fullScreen) {
            return;
        }
        mIsFullScreen = fullScreen;
        updateColors();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setTouchAble(boolean able) {
        touchable = able;
    }

    // Selects the item nearest to the accumulated scroll offset
    private void snapToNearestItem() {
        // Each band is one itemWidth wide and centered on a whole multiple of it. With itemWidth
        // 150, an offset of 200 lies in (75, 225] and picks initialIndex + 1. Offsets beyond 3.5
        // widths in either direction select nothing. The selection is posted to the handler rather
        // than made inside the touch event.
        if (scrollOffset >= -0.50f * itemWidth && scrollOffset <= 0.5f * itemWidth) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    selectPosition(initialIndex, false);
                }
            });
        } else if (scrollOffset < -0.50f * itemWidth && scrollOffset >= -1.50f * itemWidth) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    selectPosition(initialIndex - 1, false);
                }
            });
        } else if (scrollOffset < -1.50f * itemWidth && scrollOffset >= -2.50f * itemWidth) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    selectPosition(initialIndex - 2, false);
                }
            });
        } else if (scrollOffset < -2.50f * itemWidth && scrollOffset >= -3.50f * itemWidth) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    selectPosition(initialIndex - 3, false);
                }
            });
        } else if (scrollOffset > 0.50f * itemWidth && scrollOffset <= 1.50f * itemWidth) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    selectPosition(initialIndex + 1, false);
                }
            });
        } else if (scrollOffset > 1.50f * itemWidth && scrollOffset <= 2.50f * itemWidth) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    selectPosition(initialIndex + 2, false);
                }
            });
        } else if (scrollOffset > 2.50f * itemWidth && scrollOffset <= 3.50f * itemWidth) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    selectPosition(initialIndex + 3, false);
                }
            });
        }

    }

    @UiThread
    public void setCameraType(int type) {
        // The same type is a no-op, and a type not in items is ignored; before the list is
        // inflated the type waits for it.
        pendingType = items.isEmpty() ? type : INVALID_TYPE;
        // pendingType is recorded before this check, so a request equal to the current type still
        // stores or clears it.
        if (type == cameraType) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type == type) {
                selectPosition(i, false);
                return;
            }
        }
    }

    public int getCameraType() {
        return cameraType;
    }

    private void selectItem(int position) {
        selectPosition(position, false);
    }

    /**
     * Rebuilds the items for the current type, so initialIndex becomes that type's index.
     * scrollOffset restarts at zero to match the re-centering scroll below. It relies on
     * layoutManager, which only exists after initViews.
     */
    public void refresh() {
        itemWidth = ScreenUtils.dpToPx(50.0f);
        itemParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        edgeItemParams = new LinearLayout.LayoutParams((ScreenUtils.getCachedScreenWidth() - itemWidth) / 2, ViewGroup.LayoutParams.MATCH_PARENT);
        initData();
        updateColors();
        scrollOffset = 0;
        layoutManager.scrollToPositionWithOffset(selectedPosition, (ScreenUtils.getCachedScreenWidth() - itemWidth) / 2);
    }

    /**
     * The item whose type equals cameraType gets normalColor; every other item, edge fillers
     * included, gets selectedColor. mIsFullScreen chooses which pair of colors is used.
     */
    private void updateColors() {
        int normalColor = ContextCompat.getColor(mContext, mIsFullScreen ? R.color.white : R.color.main_not_fullscreen_color);
        int selectedColor = ContextCompat.getColor(mContext, mIsFullScreen ? R.color.white_fifty_percent : R.color.light_black_fifty_percent);

        for (CameraTypeItem item : items) {
            if (item.type == cameraType) {
                item.color = normalColor;
            } else {
                item.color = selectedColor;
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * If cameraType matches no item, selectedPosition and initialIndex keep their previous values.
     */
    private void initData() {
        CameraTypeItem longVideoCameraItem = new CameraTypeItem(TYPE_LONG_VIDEO, mContext.getString(R.string.str_long_video), 0, itemParams);
        CameraTypeItem shotCameraItem = new CameraTypeItem(TYPE_SHOT, mContext.getString(R.string.str_shot), 0, itemParams);

        CameraTypeItem startItemEmpty = new CameraTypeItem(INVALID_TYPE, "", 0, edgeItemParams);
        CameraTypeItem endItemEmpty = new CameraTypeItem(INVALID_TYPE, "", 0, edgeItemParams);

        items.clear();
        items.add(startItemEmpty);
        items.add(shotCameraItem);
        items.add(longVideoCameraItem);
        items.add(endItemEmpty);

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type == cameraType) {
                selectedPosition = i;
                initialIndex = selectedPosition;
                return;
            }
        }
    }

    public interface OnCameraTypeChangeListener {

        void onCameraTypeChanged(int cameraType);
    }

    /**
     * RecyclerView view types are the item types, so the fillers and each mode label are recycled
     * in separate pools.
     */
    class CameraTypeAdapter extends RecyclerView.Adapter<CameraTypeAdapter.ItemViewHolder> {
        Context context;
        LayoutInflater inflater;

        CameraTypeAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            TextView itemView;
            if (type == INVALID_TYPE) {
                itemView = (TextView) inflater.inflate(R.layout.camera_type_item_layout, viewGroup, false);
            } else {
                itemView = (TextView) inflater.inflate(R.layout.camera_type_item_layout, viewGroup, false);

                // Only the two mode labels get a view description; the fillers get none.
                if (type == TYPE_SHOT) {
                    ViewDescriptionHelper.setViewDescription(itemView, "main_cameraTypeView_button_camera");
                } else if (type == TYPE_LONG_VIDEO) {
                    ViewDescriptionHelper.setViewDescription(itemView, "main_cameraTypeView_button_long_video");
                }
            }

            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // Edges are detected by position (first and last), not by type.
            if (position == 0 || position == getItemCount() - 1) {
                bindEmptyItem(holder, position);
            } else {
                bindCameraItem(holder, position);
            }
        }

        private void bindEmptyItem(ItemViewHolder holder, int position) {
            holder.textView.setText("");
            holder.textView.setOnClickListener(null);
            // Replaces the layout params with the shared edge params, which gives the filler its
            // half-screen width.
            holder.textView.setLayoutParams(edgeItemParams);
        }

        private void bindCameraItem(ItemViewHolder holder, final int position) {
            CameraTypeItem item = items.get(position);
            holder.textView.setText(item.title);
            holder.textView.setTextColor(item.color);
            // Only the width is copied into the view's own params, so the height from the inflated
            // layout is kept.
            ViewGroup.LayoutParams params = holder.textView.getLayoutParams();
            params.width = item.layoutParams.width;
            holder.textView.setLayoutParams(params);

            // The listener captures this bind's position, and a tap on the label that is already
            // selected does nothing.
            holder.textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedPosition != position) {
                        selectItem(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returns INVALID_TYPE for fillers, which is the value onCreateViewHolder checks for.
            return items.get(position).type;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            ItemViewHolder(View itemView) {
                super(itemView);
                // The item layout's root must be a TextView, or this cast fails.
                textView = (TextView) itemView;
            }
        }
    }

    /**
     * One list entry. color starts at 0 until updateColors fills it in.
     */
    class CameraTypeItem {
        int type;

        LinearLayout.LayoutParams layoutParams;
        String title;
        int position;
        int color;

        CameraTypeItem(int type, String title, int color, LinearLayout.LayoutParams layoutParams) {
            this.type = type;
            this.title = title;
            this.color = color;
            this.layoutParams = layoutParams;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

}
