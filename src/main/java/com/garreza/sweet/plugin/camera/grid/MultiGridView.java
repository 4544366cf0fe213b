/*
 * A horizontal strip of grid-layout buttons, built once from a TreeMap in which each entry is a
 * group, with thin separators between groups. computeSpacing spreads the buttons across the screen
 * width. A click reports the group key and item id to the SelectCallback, stores some ids, and
 * moves the selection through GridConfig's index map. setUpClickAble and setMultiGridClickAble dim
 * or enable buttons and separators later, skipping locked buttons, and touchBlocker stops
 * scrolling while the strip is not clickable.
 */
package com.garreza.sweet.plugin.camera.grid;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garreza.plus.libcamera.R;
import com.garreza.plus.uimodule.view.EffectsButton;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ParseUtils;
import com.lm.components.utils.ViewDescriptionHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class MultiGridView extends FrameLayout {

    private Context mContext;
    HorizontalScrollView scrollView;

    View divideView;
    List<EffectsButton> buttons;
    final float ratio = 6.5f;

    public interface SelectCallback {
        void onItemSelected(int key, int id);
    }


    public MultiGridView(@NonNull Context context) {
        this(context, null);
    }

    public MultiGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private SelectCallback selectCallback;

    public MultiGridView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inflate(mContext, R.layout.layout_multi_grid, this);
        buttons = new ArrayList<>();
        dividers = new ArrayList<>();
    }

    public void setGridData(TreeMap<Integer, List<GridItem>> data, int selectedId, boolean clickAble) {
        setGridData(data, selectedId, clickAble, false);
    }


    /**
     * Adds each item's width (buttonWidth when unset) and explicit margins; the first item in a
     * group counts its margin twice, once for each side. Each item with an unset margin adds one
     * weight, and a group whose last item has an unset margin adds one more. With 4 unset items in
     * one group at 120px each and a screen width of 1080px with 60px for 20dp, the result is
     * (1080-60-480)/5 = 108. The result is 0 when there are no weights, and it is negative when
     * the items are wider than the screen.
     */
    private int computeSpacing(TreeMap<Integer, List<GridItem>> data, int buttonWidth) {
        Set<Map.Entry<Integer, List<GridItem>>> entries = data.entrySet();
        Iterator<Map.Entry<Integer, List<GridItem>>> iterator = entries.iterator();
        int totalWidth = 0, weightCount = 0;
        boolean needBracket = false;
        while (iterator.hasNext()) {
            Integer i = iterator.next().getKey();
            List<GridItem> itemList = data.get(i);
            boolean first = true;
            for (GridItem item : itemList) {
                if (item.getWidth() == -1) {
                    totalWidth += buttonWidth;
                } else {
                    totalWidth += item.getWidth();
                }
                if (item.getMargin() == -1) {
                    weightCount += 1;
                    needBracket = true;
                } else {
                    if (first) { //边距=2
                        totalWidth += item.getMargin();
                        totalWidth += item.getMargin();
                    } else {
                        totalWidth += item.getMargin();
                    }
                    needBracket = false;
                }
                first = false;
            }
            if (needBracket) {
                weightCount += 1;
            }
        }

        return weightCount == 0 ? 0 : (ScreenUtils.getCachedScreenWidth() - ScreenUtils.dpToPx(20) - totalWidth) / weightCount;

    }

    private int selectedTag = 0x10086;
    private int lockedTag = 0x10087;
    boolean clickAble;

    public void setGridData(TreeMap<Integer, List<GridItem>> data, int selectedId, boolean clickAble, boolean isDeform) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // A non-null scrollView means the strip is already built, so any later call is ignored.
        if (scrollView != null) {
            return;
        }
        int space = computeSpacing(data, ScreenUtils.dpToPx(40));
        this.clickAble = clickAble;
        scrollView = findViewById(R.id.horizontal_scroll_view);
        divideView = findViewById(R.id.view_divide);
        // The divider is hidden when the stored int under key 20188 equals MODE_2; the default is
        // MODE_1.
        if (KeyValueStore.getInstance().getInt(20188, GridConfig.MODE_1) == GridConfig.MODE_2) {
            divideView.setVisibility(GONE);
        }
        scrollView.setOnTouchListener(touchBlocker);
        LinearLayout containerView = this.findViewById(R.id.ll_gridcamera_mutilgrid);
        Set<Map.Entry<Integer, List<GridItem>>> entries = data.entrySet();
        Iterator<Map.Entry<Integer, List<GridItem>>> iterator = entries.iterator();
        // One layout params object, 1px wide and full height with 15dp top and bottom margins, is
        // shared by every separator.
        LinearLayout.LayoutParams divider = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        divider.setMargins(0, ScreenUtils.dpToPx(15), 0, ScreenUtils.dpToPx(15));
        while (iterator.hasNext()) {
            final Integer key = iterator.next().getKey();
            final List<GridItem> itemList = data.get(key);
            // A separator is recorded for every group, including empty ones and the last, so
            // dividers index i matches group i even though only separators between groups are
            // added to the layout.
            ImageView seperator = new ImageView(mContext);
            dividers.add(seperator);
            seperator.setAlpha(clickAble ? 1.0f : 0.3f);
            if (itemList == null || itemList.isEmpty()) {
                continue;
            }
            boolean first = true;
            for (final GridItem item : itemList) {
                EffectsButton button = new EffectsButton(mContext);
                int iconRes = item.getNormalIcon();
                StateListDrawable drawable = new StateListDrawable();
                drawable.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(item.getSelectedIcon()));
                drawable.addState(new int[]{}, getResources().getDrawable(iconRes));

                if (item.getId() == selectedId) {
                    button.setSelected(true);
                    button.setTag(selectedTag);
                } else {
                    button.setSelected(false);
                }

                button.setBackgroundDrawable(drawable);

                // The first button in a group gets a margin on both sides and the others only on
                // the right, which matches the double count in computeSpacing.
                if (first) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(45), ScreenUtils.dpToPx(45));
                    if (item.getMargin() == -1) {
                        lp.setMargins(space, 0, space, 0);
                    } else {
                        lp.setMargins(item.getMargin(), 0, item.getMargin(), 0);
                    }
                    containerView.addView(button, lp);
                    first = false;
                } else {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(45), ScreenUtils.dpToPx(45));
                    if (item.getMargin() == -1) {
                        lp.setMargins(0, 0, space, 0);
                    } else {
                        lp.setMargins(0, 0, item.getMargin(), 0);
                    }

                    containerView.addView(button, lp);
                }

                // locked items, and fixed items in deform mode, stay enabled; the rest follow clickAble
                boolean enable = item.isLocked() || (isDeform && isFixedItem(item)) || clickAble;
                button.setAlpha(enable ? 1.0f : 0.3f);
                button.setClickable(enable);
                // lockedTag overwrites selectedTag, so a locked button is recognised as locked
                // later even if it started selected.
                if (item.isLocked()) {
                    button.setTag(lockedTag);
                }

                // Set on every button, as setUpClickAble and setMultiGridClickAble may make it
                // clickable later
                button.setOnClickEffectButtonListener(new EffectsButton.EffectButtonListener() {
                    @Override
                    public void onClickEffect() {
                        // Nothing happens without a callback. selectItem runs only when the two
                        // icons differ, because otherwise the selected state shows no change.
                        if (selectCallback != null) {
                            selectCallback.onItemSelected(key, item.getId());
                            if (shouldRecord(item.getId())) {
                                Logger2.info("MultiGridView", "needRecorded:" + item.getId());
                                KeyValueStore.getInstance().setInt(159, item.getId());
                            }
                            if (item.getNormalIcon() != item.getSelectedIcon()) {
                                selectItem(item.getId());
                            }
                        }
                    }
                });
                applyDescription(button, item.getId());
                buttons.add(button);
            }
            // Adds a separator only when another group follows.
            if (iterator.hasNext()) {
                seperator.setBackgroundResource(R.color.white_twenty_percent);
                containerView.addView(seperator, divider);
            }

        }
    }

    /**
     * Ids other than GRID_0 to GRID_4 leave desc null, so no description is set.
     */
    private void applyDescription(View button, int id) {
        String desc = null;
        switch (id) {
            case GridConfig.GRID_0: {
                desc = "";
                break;
            }
            case GridConfig.GRID_1: {
                desc = "";
                break;
            }
            case GridConfig.GRID_2: {
                desc = "";
                break;
            }
            case GridConfig.GRID_3: {
                desc = "";
                break;
            }
            case GridConfig.GRID_4: {
                desc = "";
                break;
            }
        }

        if (!ParseUtils.isEmpty(desc)) {
            ViewDescriptionHelper.setViewDescription(button, desc);
        }


    }

    boolean isFixedItem(GridItem item) {
        return item.getId() == GridConfig.GRID_NONE
                || item.getId() == GridConfig.GRID_0
                || item.getId() == GridConfig.GRID_1
                || item.getId() == GridConfig.GRID_2
                || item.getId() == GridConfig.ID_TWENTY
                || item.getId() == GridConfig.GRID_4;
    }


    List<ImageView> dividers;

    /**
     * Also updates clickAble, which touchBlocker reads. Buttons tagged lockedTag keep their state.
     */
    public void setUpClickAble(boolean enable) {
        clickAble = enable;
        for (EffectsButton button : buttons) {
            if (button.getTag() == null || !(button.getTag() instanceof Integer) || ((Integer) button.getTag()).intValue() != lockedTag) {
                button.setAlpha(enable ? 1.0f : 0.3f);
                button.setClickable(enable);
            }
        }
        for (View v : dividers) {
            v.setAlpha(enable ? 1.0f : 0.3f);
        }
    }

    public void setMultiGridClickAble(boolean enable) {
        // Starts at button position 4, so the first four buttons keep their state. The divider
        // loop below skips the first group's separator.
        for (int i = 4; i < buttons.size(); i++) {

            if (!(buttons.get(i).getTag() != null && buttons.get(i).getTag() instanceof Integer && ((Integer) buttons.get(i).getTag()).intValue() == lockedTag)) {
                buttons.get(i).setAlpha(enable ? 1.0f : 0.3f);
                buttons.get(i).setClickable(enable);
            }
        }
        //仅仅按钮之间隔会影响
        for (int i = 1; i < dividers.size(); i++) {
            dividers.get(i).setAlpha(enable ? 1.0f : 0.3f);
        }
    }

    /**
     * Returns true to consume the touch while not clickable, which stops the strip from scrolling.
     */
    HorizontalScrollView.OnTouchListener touchBlocker = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return clickAble ? false : true;
        }
    };

    /**
     * Relies on the buttons being in the same order as indexMap, which holds when the data came
     * from GridConfig.buildGridItems. An unknown id selects position 0.
     */
    public void selectItem(int itemId) {
        int index = GridConfig.getIndex(itemId);
        for (int i = 0; i < buttons.size(); i++) {
            if (i == index) {
                buttons.get(i).setSelected(true);
            } else {
                buttons.get(i).setSelected(false);
            }
        }
    }

    public void setMultiGridSelectCallback(SelectCallback callback) {
        this.selectCallback = callback;
    }

    /**
     * GRID_3 and ids outside these four are not stored.
     */
    private boolean shouldRecord(int id) {
        return id == GridConfig.GRID_0 || id == GridConfig.GRID_1 || id == GridConfig.GRID_2 || id == GridConfig.GRID_4;
    }

}
