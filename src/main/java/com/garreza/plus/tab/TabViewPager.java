/*
 * A vertical layout that, on first attach, builds a row holding an optional original button and a
 * scrollable TabLayout above a swipeable pager. The tabs are linked to the pager through a
 * TabPagerAdapter. Camera ratio, original visibility and slip settings must be set before that
 * first attach to shape the build. After attach, addTabs supplies data and binds badges to the
 * tabs. A tab selection forwards the position, plus any one-shot default-selection parameters
 * parked in fields, to the adapter and clears that item's panel badge.
 */
package com.garreza.plus.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.mc.preview.panel.module.badge.TabBadgeView;
import com.garreza.plus.mc.preview.panel.module.base.BaseViewModel;
import com.garreza.plus.mc.preview.panel.module.pose.report.PoseReporter;
import com.garreza.plus.mc.preview.panel.module.pose.views.PressAlphaImageView;
import com.garreza.plus.tab.TabPagerAdapter.TabGroup;
import com.garreza.plus.uimodule.widget.SlidableViewPager;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.dataprovider.panelbadge.PanelBadgeManager;
import com.lm.components.utils.ViewDescriptionHelper;

import java.lang.reflect.Field;
import java.util.List;

public class TabViewPager extends LinearLayout {
    public static final String POSTURE_ORIGINAL_TAG = "Posture_Original";

    private SlidableViewPager viewPager;
    private TabLayout tabLayout;
    private TabPagerAdapter adapter;
    private boolean slipEnabled = false;
    private float tabLayoutHeight;
    private float selectedIndicatorHeight;
    private int cameraRatio = 1;
    private ImageView originalButton;
    private BaseViewModel viewModel;
    private boolean originalShown = true;
    /**
     * These three fields carry selectTab's arguments into the listener only while tab.select()
     * runs, and are reset straight after.
     */
    private boolean defaultSelectFlag = false;
    private String defaultSelectParam1;
    private String defaultSelectParam2;

    public TabViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    public TabViewPager(Context context) {
        this(context, null);
    }

    public TabViewPager(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Indices are positions within the TabViewPager styleable: the tab row height is read from
        // index 1 and the indicator height from index 0. A missing attribute yields 0, which gives
        // a zero-height tab row.
        TypedArray typeArr = context.obtainStyledAttributes(attrs, R.styleable.TabViewPager);
        tabLayoutHeight = typeArr.getDimension(1, 0);
        selectedIndicatorHeight = typeArr.getDimension(0, 0);
        typeArr.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Views are built lazily and only once; the null check keeps a detach and re-attach from
        // adding a second tab row and pager.
        if (viewPager == null) {
            initViews();
        }
    }

    public void setCameraRatio(int ratio) {
        cameraRatio = ratio;
    }

    private void initViews() {
        int tabNormalColor;
        int tabSelectedColor;
        int tabBgColor;
        int resId;

        setOrientation(LinearLayout.VERTICAL);

        LinearLayout tabs = new LinearLayout(getContext());
        tabs.setOrientation(HORIZONTAL);
        tabs.setGravity(Gravity.CENTER);

        // A ratio of 0 picks white text on a translucent background, and any other value picks the
        // app colour on white. The default of 1 takes the second branch.
        if (cameraRatio == 0) {
            tabNormalColor = getResources().getColor(R.color.white_fifty_percent);
            tabSelectedColor = getResources().getColor(R.color.white);
            tabBgColor = getResources().getColor(R.color.translucent_background);
            resId = R.drawable.ic_pos_none_n;
        } else {
            tabNormalColor = getResources().getColor(R.color.main_not_fullscreen_color);
            tabSelectedColor = getResources().getColor(R.color.app_color);
            tabBgColor = getResources().getColor(R.color.white);
            resId = R.drawable.ic_pos_none_n_w;
        }

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        if (originalShown) {
            originalButton = new PressAlphaImageView(getContext());
            // This runs after originalButton is assigned, because setOriginalBackground does
            // nothing while the button is null.
            setOriginalBackground(resId);
            originalButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PoseReporter.reportSpecialPoseCancel();
                    // The view model is only set by addTabs, so clicks before that only report.
                    if (viewModel != null) {
                        viewModel.put("key_posture_original_click", true);
                    }
                }
            });
            ViewDescriptionHelper.setViewDescription(originalButton, POSTURE_ORIGINAL_TAG);
            tabs.addView(originalButton);
        }

        // Inflating with a null parent drops the XML root's layout params, which is why explicit
        // params carrying tabLayoutHeight are passed when it is added.
        tabLayout = (TabLayout) LayoutInflater.from(getRootView().getContext()).inflate(R.layout.tab_layout, null);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setSelectedTabIndicatorHeight((int) selectedIndicatorHeight);
        tabLayout.addOnTabSelectedListener(new TabSelectionListener());
        // These calls must follow the creation of tabLayout, since setTabColors ignores a null
        // tabLayout.
        setTabColors(tabNormalColor, tabSelectedColor);
        setTabBackground(tabBgColor);
        LayoutParams tabHeight  = new LayoutParams(LayoutParams.MATCH_PARENT, (int) tabLayoutHeight);

        tabs.addView(tabLayout, tabHeight);
        addView(tabs, layoutParams);

        viewPager = new SlidableViewPager(getContext());
        // This applies any slip setting stored by setEnableSlip before the pager existed.
        viewPager.setEnable(slipEnabled);
        addView(viewPager);
    }

    private void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        // With autoRefresh set to true, TabLayout rebuilds its tabs whenever the adapter reports a
        // data change.
        tabLayout.setupWithViewPager(viewPager, true);
    }

    public void setOriginalShow(boolean shown) {
        originalShown = shown;
        // Hiding after the build sets the button to GONE. Passing true later does not make it
        // visible again. Before the build, false stops the button from being created at all.
        if (!originalShown && originalButton != null) {
            originalButton.setVisibility(GONE);
        }
    }

    public void setEnableSlip(boolean enable) {
        slipEnabled = enable;
        if (viewPager != null) {
            viewPager.setEnable(enable);
        }
    }

    /**
     * This requires a prior attach, because viewPager and tabLayout are created in initViews.
     */
    public <T> void addTabs(List<TabGroup<T>> tabGroups, TabPagerAdapter<T> adapter, BaseViewModel viewModel) {
        Logger2.info("TabViewPager", "TabViewPager addTabs count " + tabGroups.size());
        this.viewModel = viewModel;
        this.adapter = adapter;
        setAdapter(adapter);
        adapter.setData(tabGroups, viewModel);
        bindTabs(tabGroups);
    }

    private <T> void bindTabs(List<TabGroup<T>> tabGroups) {
        // Each existing tab i reads tabGroups.get(i), so the list must hold at least as many
        // groups as the TabLayout has tabs. Each call binds a new badge view to each tab.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            if (tab != null) {
                TabGroup<T> group = tabGroups.get(i);
                tab.setContentDescription(group.getTabInfo().getDisplayName());
                View view = getTabTextView(tab);
                if (view != null) {
                    new TabBadgeView(getContext())
                            .bindTarget(view, String.valueOf(group.getTabInfo().getId()), true).setOffset(0, 2, true);
                }
            }
        }
    }

    public <T> void updateTabs(List<TabGroup<T>> tabGroups) {
        // This does nothing until addTabs has stored an adapter, and it reuses the view model
        // passed there.
        if (adapter != null) {
            adapter.setData(tabGroups, viewModel);
            bindTabs(tabGroups);
        }
    }

    public void setTabColors(int normalColor, int selectedColor) {
        if (tabLayout != null) {
            tabLayout.setTabTextColors(normalColor, selectedColor);
        }
    }

    public void setTabBackground(int bgColor) {
        // The colour fills this whole view, not just the tab row.
        setBackgroundColor(bgColor);
    }

    public void setOriginalBackground(int resId) {
        if (originalButton != null) {
            originalButton.setBackgroundResource(resId);
        }
    }

    public void selectTab(int position, boolean defaultSelectFlag,
                          String defaultSelectParam1, String defaultSelectParam2) {
        Logger2.info("Widget", "default select position:" + position);
        // A request made before the first attach is dropped.
        if (viewPager == null) {
            return;
        }

        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            this.defaultSelectFlag = defaultSelectFlag;
            this.defaultSelectParam1 = defaultSelectParam1;
            this.defaultSelectParam2 = defaultSelectParam2;
            // select() calls onTabSelected synchronously, which reads the parked parameters. For
            // example, selectTab(2, true, a, b) on an unselected tab 2 makes the adapter receive
            // selectPage(2, true, a, b). If tab 2 is already selected, only the empty
            // onTabReselected runs and the parameters are discarded.
            tab.select();
            this.defaultSelectFlag = false;
            this.defaultSelectParam1 = null;
            this.defaultSelectParam2 = null;
            // This smooth-scrolls the pager to the same position as the selected tab.
            viewPager.setCurrentItem(position, true);
        }
    }

    private View getTabTextView(TabLayout.Tab tab) {
        View textView = null;

        try {
            // This reads private support-library fields by name. If the first lookup fails, the
            // method returns null. If the second fails, it returns the tab's own view, so the
            // badge binds to that instead. Padding is applied only when both lookups succeed.
            Field field = tab.getClass().getDeclaredField("mView");
            field.setAccessible(true);
            textView = (View) field.get(tab);
            field = textView.getClass().getDeclaredField("mTextView");
            field.setAccessible(true);
            textView = (TextView) field.get(textView);

            int tabPadding = ScreenUtils.dpToPx(6);
            ((TextView) textView).setPadding(tabPadding, 0, tabPadding, 0);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return textView;
    }

    private class TabSelectionListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Selections before addTabs set the adapter are ignored, and the parked parameters are
            // then left uncleared.
            if (adapter != null) {
                adapter.selectPage(tab.getPosition(), defaultSelectFlag, defaultSelectParam1, defaultSelectParam2);
                long itemId = adapter.getItemId(tab.getPosition());
                // Only a positive item id has a badge to clear; an id of 0 or below skips the
                // clear.
                if (itemId > 0) {
                    PanelBadgeManager.getInstance().clear(String.valueOf(itemId));
                }
                // Clearing here as well means that a later user selection never receives
                // default-selection parameters.
                defaultSelectFlag = false;
                defaultSelectParam1 = null;
                defaultSelectParam2 = null;
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }
}
