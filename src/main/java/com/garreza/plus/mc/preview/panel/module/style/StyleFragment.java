/*
 * Builds the style panel: a tab strip of effect groups, a horizontal StyleAdapter list, a level
 * adjust bar, a radio group, a tips label and a none/delete button. newInstance wires the adapter,
 * model and StylePresenter before any view exists, and the casts throughout rely on those two
 * types. initViews finds the views and calls updateBackground, which colours them by styleType and
 * passes the type to the adapter and presenter. Most of the setters are called through
 * StylePanelView and check their view for null, so a call made before initViews does nothing. Tab
 * selection, list scrolling and tip hiding are posted to a main-looper handler.
 */
package com.garreza.plus.mc.preview.panel.module.style;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.datareport.reporter.DataReporter;
import com.garreza.plus.userguide.GlobalFlags;
import com.garreza.plus.mc.preview.panel.module.FilterEventHub;
import com.garreza.plus.mc.preview.panel.module.FilterViewModel;
import com.garreza.plus.mc.preview.panel.module.badge.TabBadgeView;
import com.garreza.plus.mc.preview.panel.module.base.BaseEffectListener;
import com.garreza.plus.mc.preview.panel.module.base.BasePanel;
import com.garreza.plus.mc.preview.panel.module.base.FilterItem;
import com.garreza.plus.mc.preview.panel.module.pure.FilterSettings;
import com.garreza.plus.uimodule.view.EffectsButton;
import com.garreza.plus.uimodule.view.FaceModeLevelAdjustBar;
import com.garreza.plus.uimodule.view.common.CommonLayout;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.common.filter.KeyValueStore;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.EffectGroup;

import java.lang.reflect.Field;
import java.util.List;

public final class StyleFragment extends BasePanel implements StylePanelView {

  private static final String TAG = "StyleFragment";

  private static final int TAB_PADDING = ScreenUtils.dpToPx(30f);

  private static final int INDICATOR_MARGIN = ScreenUtils.dpToPx(5f);

  /**
   * 200dp in pixels: the panel height returned by getPanelHeight and the threshold
   * updateTipsPosition compares bottomOffset against.
   */
  private static final int FACE_BAR_HEIGHT = ScreenUtils.dpToPx(200f);

  private FilterViewModel filterModel;

  private RecyclerView styleList;

  private EffectsButton effectsButton;

  private TextView tipsView;

  private View loadingIndicator;

  private TabLayout tabLayout;

  private FaceModeLevelAdjustBar levelAdjustBar;

  private RadioGroup radioGroup;

  private Handler mainHandler;

  /**
   * Becomes true once showTabs has selected a tab by lastId. After that, showTabs stops selecting
   * the second tab and keeps matching lastId instead.
   */
  private boolean hasAutoSelected = false;

  private LevelInterceptor levelInterceptor;

  private ImageView deleteStyleView;

  private CommonLayout deleteStyleLayout;

  private LinearLayout tabContainer;

  public StyleFragment() {
    super();
    // Bound to the main looper, so every runnable posted from this class runs on the UI thread.
    mainHandler = new Handler(Looper.getMainLooper());
  }

  public static StyleFragment newInstance(final BaseEffectListener listener,
      final FilterViewModel mainModel) {
    StyleFragment fragment = new StyleFragment();
    // The adapter starts in non-album mode, so it inflates normal_style_item rows and reports
    // through DeepLinkReporter.
    fragment.adapter = new StyleAdapter(mainModel, false);
    fragment.filterModel = mainModel;
    fragment.presenter = new StylePresenter(fragment, mainModel, listener);
    return fragment;
  }

  @Override protected void initViews(final View rootView) {
    tabLayout = (TabLayout) rootView.findViewById(R.id.tab_style);
    // 0 is TabLayout.MODE_SCROLLABLE, so the tabs can scroll when they do not fit.
    tabLayout.setTabMode(0);
    styleList = (RecyclerView) rootView.findViewById(R.id.rv_style);
    // With no item animator, the notifyItemChanged calls from the adapter redraw rows without
    // change animations.
    styleList.setItemAnimator(null);
    styleList.setOverScrollMode(View.OVER_SCROLL_NEVER);
    LinearLayoutManager layoutManager =
        new LinearLayoutManager(AppContextHolder.getApp().getContext());
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    styleList.setLayoutManager(layoutManager);
    styleList.setAdapter(adapter);
    tipsView = (TextView) rootView.findViewById(R.id.style_tips);
    effectsButton = (EffectsButton) rootView.findViewById(R.id.btn_panel_down);
    levelAdjustBar = (FaceModeLevelAdjustBar) rootView.findViewById(R.id.lv_face_model_adjustor_bar);
    radioGroup = (RadioGroup) rootView.findViewById(R.id.style_radio_group);
    retryText = (TextView) rootView.findViewById(R.id.tv_net_retry);
    loadingIndicator = rootView.findViewById(R.id.av_indicator);
    tabContainer = (LinearLayout) rootView.findViewById(R.id.ll_tab);
    deleteStyleView = (ImageView) rootView.findViewById(R.id.tab_delete_style);
    deleteStyleLayout = (CommonLayout) rootView.findViewById(R.id.tab_delete_style_layout);
    // Runs after the views are assigned, so the null checks in updateBackground pass and the
    // initial colours apply.
    updateBackground();
    GlobalFlags.stylePanelInited = true;
    int color = ContextCompat.getColor(AppContextHolder.getApp().getContext(), R.color.app_color);

    levelAdjustBar.setCircleDotColor(color);
  }

  private void updateBackground() {
    if (effectsButton != null) {
      // styleType 0 and 3 share one scheme (white text, the "full" none icon); every other type
      // uses the app colour and the "not full" icon.
      if (styleType != 0 && styleType != 3) {
        effectsButton.setBackgroundResource(R.drawable.ic_fold_n_w);
      } else {
        effectsButton.setBackgroundResource(R.drawable.ic_fold_n);
      }
    }
    int clearColor;
    int deleteSrcId;
    int defaultTextColor;
    int selectTextColor;
    if (styleType == 0 || styleType == 3) {
      clearColor = ContextCompat.getColor(AppContextHolder.getApp().getContext(),
          R.color.white_fifty_percent);
      defaultTextColor = ContextCompat.getColor(AppContextHolder.getApp().getContext(), R.color.white);
      selectTextColor = ContextCompat.getColor(AppContextHolder.getApp().getContext(),
          R.color.translucent_background);
      deleteSrcId = R.drawable.none_effect_full;
    } else {
      clearColor = ContextCompat.getColor(AppContextHolder.getApp().getContext(),
          R.color.main_not_fullscreen_color);
      defaultTextColor = ContextCompat.getColor(AppContextHolder.getApp().getContext(),
          R.color.app_color);
      selectTextColor = ContextCompat.getColor(AppContextHolder.getApp().getContext(),
          R.color.white);
      deleteSrcId = R.drawable.none_effect_not_full;
    }
    if (deleteStyleView != null) {
      deleteStyleView.setBackgroundResource(deleteSrcId);
    }
    if (tabContainer != null) {
      tabContainer.setBackgroundColor(selectTextColor);
    }
    // setTabColors maps clearColor to normal tab text and defaultTextColor to the selected tab, by
    // the argument order of TabLayout.setTabTextColors.
    setTabColors(clearColor, defaultTextColor);
    if (adapter != null) {
      adapter.setItemType(styleType);
    }
    if (presenter != null) {
      ((StylePresenter) presenter).updateLevelMode(styleType);
    }
  }

  public void setTabColors(final int textColor, final int highLightColor) {
    if (tabLayout != null) {
      tabLayout.setTabTextColors(textColor, highLightColor);
    }
  }

  @Override public void onItemRangeChanged(int screenMode, int oldMode) {
    super.onItemRangeChanged(screenMode, oldMode);
    updateBackground();
    // The item type was just changed by updateBackground, so every row is rebound to pick up the
    // new look.
    adapter.notifyDataSetChanged();
  }

  @Override protected void onHidden() {
    super.onHidden();
    Logger2.i(TAG, "handleSwitchPrevious");
    // Acts only in pure mode; otherwise the event hub state and the adapter are left as they are.
    if (!FilterSettings.getInstance().isPureMode()) {
      return;
    }
    if (adapter != null) {
      FilterEventHub.getInstance().setState(15);
      adapter.onShowPanel();
    }
  }

  @Override protected void onFirstShow() {
    super.onFirstShow();
    Logger2.i(TAG, "handleSwitchNext");
    if (!FilterSettings.getInstance().isPureMode()) {
      return;
    }
    if (adapter != null) {
      FilterEventHub.getInstance().setState(15);
      adapter.onHidePanel();
    }
  }

  @Override public void showPanel() {
    super.showPanel();
    DataReporter.getInstance().reportShow();
    // State 1 marks the panel as shown; hidePanel puts it back to 0 only when no filter is
    // applied.
    FilterSettings.getInstance().setState(1);
  }

  @Override public void hidePanel() {
    super.hidePanel();
    if (!FilterSettings.getInstance().isFilterApplied()) {
      FilterSettings.getInstance().setState(0);
    }
  }

  @Override public <T> void setGroupedItems(final SparseArray<List<T>> array) {
    // Group key 10 holds this panel's items. The unchecked cast assumes FilterItem elements.
    List<FilterItem> items = (List<FilterItem>) array.get(10);
    ((StyleAdapter) adapter).setItems(items);
    // A list of zero or one item leaves the loading indicator and the selection untouched.
    // Otherwise a null lastEffectId becomes -1 before selectEffect.
    if (items != null && items.size() > 1) {
      if (loadingIndicator != null && loadingIndicator.getVisibility() == View.VISIBLE) {
        loadingIndicator.setVisibility(View.GONE);
      }
      long lastAppliedId;
      if (((StylePresenter) presenter).lastEffectId == null) {
        lastAppliedId = -1;
      } else {
        lastAppliedId = ((StylePresenter) presenter).lastEffectId;
      }
      adapter.selectEffect(lastAppliedId, false);
    }
  }

  @Override public void setOnLevelChangeListener(final FaceModeLevelAdjustBar.LevelChangeListener listener) {
    if (levelAdjustBar != null) {
      levelAdjustBar.setOnLevelChangeListener(listener);
    }
  }

  public void setLevelInterceptor(final LevelInterceptor interceptor) {
    this.levelInterceptor = interceptor;
    if (styleList != null) {
      styleList.addOnScrollListener(interceptor);
    }
  }

  @Override public void setOnCheckedChangeListener(final RadioGroup.OnCheckedChangeListener listener) {
    if (radioGroup != null) {
      radioGroup.setOnCheckedChangeListener(listener);
    }
  }

  @Override public void setNoneMode(final boolean isNoneMode) {
    ((StyleAdapter) adapter).setNoneMode(isNoneMode);
  }

  @Override public void showTabs(final List<EffectGroup> items, final long lastId, final boolean showNext) {
    if (tabLayout != null) {
      // Tabs share the screen width minus 46dp. Example at density 3 on a 1080px screen: (1080 -
      // 138) / 3 tabs = 314px each. Width stays 0 for an empty list, and setTabWidth then sets no
      // minimum.
      int defaultWidth = ScreenUtils.getCachedScreenWidth() - ScreenUtils.dpToPx(46f);
      int width = 0;
      if (items != null && items.size() > 0) {
        width = defaultWidth / items.size();
      }
      tabLayout.removeAllTabs();
      for (EffectGroup group : items) {
        tabLayout.addTab(tabLayout.newTab().setText(group.getDisplayName()), false);
      }
      boolean naviTab = false;
      // Only a positive lastId can ask DataProvider whether the default label changed.
      if (lastId > 0) {
        naviTab = DataProvider.getInstance().isDefaultLabelChanged(lastId);
      }
      for (int i = 0; i < items.size(); i++) {
        final TabLayout.Tab tab = tabLayout.getTabAt(i);
        if (tab == null) {
          continue;
        }
        tab.setContentDescription(items.get(i).getDisplayName());
        View v = setTabWidth(tab, width);
        if (v != null) {
          new TabBadgeView(tabLayout.getContext())
              .bindTarget(v, String.valueOf(items.get(i).getUpdateTime()), true).setGravityOffset(0f, 2f, true);
        }
        // Without showNext, each tab gets description, width and badge but no auto selection.
        if (!showNext) {
          continue;
        }
        // With no pending navigation and no earlier auto-selection, the second tab (index 1) is
        // selected.
        if (!naviTab && i == 1 && !hasAutoSelected) {//第二个
          tab.select();
        }
        // lastId is matched against each group's update time. The select is posted, and lastId is
        // saved as the default label.
        if ((naviTab || hasAutoSelected) && lastId == items.get(i).getUpdateTime()) {//跳转特定id的tab
          mainHandler.post(new Runnable() {
            @Override public void run() {
              tab.select();
            }
          });
          hasAutoSelected = true;
          DataProvider.getInstance().saveDefaultLabel(lastId);
        }
      }
    }
  }

  @Override public void addTabListener(final TabLayout.OnTabSelectedListener listener) {
    if (tabLayout != null) {
      tabLayout.addOnTabSelectedListener(listener);
    }
  }

  @Override public void setOnScrollListener(final RecyclerView.OnScrollListener listener) {
    if (styleList != null) {
      styleList.addOnScrollListener(listener);
    }
  }

  @Override public void selectTab(final int tabIndex) {
    if (tabLayout != null) {
      TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
      // Skipping a tab that is already selected avoids TabLayout's reselect callbacks.
      if (tab != null && !tab.isSelected()) {
        tab.select();
      }
    }
  }

  @Override public void scrollToPosition(final int position) {
    if (styleList != null) {
      LinearLayoutManager layoutManager = (LinearLayoutManager) styleList.getLayoutManager();
      scrollTo(layoutManager, position, 0);
    }
  }

  @Override public void addItemDecoration(final RecyclerView.ItemDecoration itemDecoration) {
    if (styleList != null) {
      styleList.addItemDecoration(itemDecoration);
    }
  }

  /**
   * Posted to the main handler. An offset of 0 puts the target item at the start edge of the list.
   */
  private void scrollTo(final LinearLayoutManager layoutManager, final int position, final int offset) {
    mainHandler.post(new Runnable() {
      @Override public void run() {
        if (layoutManager != null) {
          layoutManager.scrollToPositionWithOffset(position, offset);
        }
      }
    });
  }

  @Override public void showTip(String cpuModel, int grade, int color) {
    if (levelAdjustBar != null) {
      // The level is read from KeyValueStore under the cpuModel key, with 15 as the default.
      int level = KeyValueStore.getInstance().get(cpuModel, 15);
      levelAdjustBar.setFaceModelLevel(level);
      // 0 keeps the current dot colour; any other value is a colour resource id resolved through
      // the radio group's context.
      if (color != 0) {
        int dotColor = ContextCompat.getColor(radioGroup.getContext(), color);
        levelAdjustBar.setCircleDotColor(dotColor);
      }
    }
  }

  @Override public void setLevelCount(final int visible) {
    if (levelAdjustBar != null) {
      levelAdjustBar.setTextVisible(visible);
      // The tip's bottom margin depends on the bar, so it is recomputed after the bar changes.
      updateTipsPosition();
    }
  }

  @Override public void setInteractive(final boolean visible) {
    super.setInteractive(visible);
    if (levelAdjustBar != null) {
      if (visible) {
        levelAdjustBar.showWithFade();
      } else {
        levelAdjustBar.hideWithFade();
      }
      updateTipsPosition();
    }
  }

  @Override public void setLevelVisible(final boolean isInit, final int cpuGrade) {
    super.setLevelVisible(isInit, cpuGrade);
    if (levelAdjustBar != null) {
      levelAdjustBar.setFlagAndValue(isInit, cpuGrade);
    }
  }

  @Override public void setOnEffectsButtonListener(final EffectsButton.EffectButtonListener listener) {
    if (effectsButton != null) {
      effectsButton.setOnClickEffectButtonListener(listener);
    }
  }

  @Override public void setOnClickListener(final View.OnClickListener listener) {
    if (retryText != null) {
      retryText.setOnClickListener(listener);
    }
  }

  @Override public void refresh() {
    if (loadingIndicator != null) {
      loadingIndicator.setVisibility(View.VISIBLE);
    }
  }

  @Override public void setDeleteListener(final View.OnClickListener listener) {
    if (deleteStyleView != null) {
      // The click target is the surrounding layout, not the icon itself.
      deleteStyleLayout.setOnClickListener(listener);
    }
  }

  public void showDeleteButton() {
    if (deleteStyleView != null) {
      deleteStyleView.setVisibility(View.VISIBLE);
    }
  }

  @Override public void clearStyles() {
    ((StyleAdapter) adapter).clear();
  }

  @Override public void setRetryVisibility(final int visibility) {
    super.setRetryVisibility(visibility);
    // Any retry visibility change also hides a loading indicator that is still showing.
    if (loadingIndicator != null && loadingIndicator.getVisibility() == View.VISIBLE) {
      loadingIndicator.setVisibility(View.GONE);
    }
  }

  @Override public void onEvent(final String key, final Bundle params) {
    if (presenter != null) {
      presenter.onEvent(key, params);
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Removes the listener registered under type 15, the same type the adapter uses.
    FilterEventHub.getInstance().unregisterListener(15);
  }

  @Override public void setDefaultLevel(final int position) {
    smoothScrollToCenter(styleList, position);
  }

  // Reads the tab's private views by reflection to set the tab width and text padding.
  private View setTabWidth(final TabLayout.Tab tab, int width) {
    Field mViewField = null;
    View mView = null;
    Field mTextViewField = null;
    try {
      mViewField = tab.getClass().getDeclaredField("mView");
      mViewField.setAccessible(true);
      mView = (View) mViewField.get(tab);

      if (width > 0) {
        mView.setMinimumWidth(width);
      }
      mTextViewField = mView.getClass().getDeclaredField("mTextView");
      mTextViewField.setAccessible(true);
      final TextView textView = (TextView) mTextViewField.get(mView);
      final int padding = ScreenUtils.dpToPx(6f);
      textView.setPadding(padding, 0, padding, 0);
      // On success this returns the tab's text view. If either field lookup fails, the tab view
      // found so far, or null, is returned; showTabs attaches a badge only when the result is
      // non-null.
      return textView;
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    return mView;
  }

  /**
   * Uses the same reflective lookup as setTabWidth but changes no size or padding, with the same
   * fallback to the tab view or null.
   */
  public View getTabTextView(final TabLayout.Tab tab) {
    Field mViewField = null;
    View mView = null;
    Field mTextViewField = null;
    try {
      mViewField = tab.getClass().getDeclaredField("mView");
      mViewField.setAccessible(true);
      mView = (View) mViewField.get(tab);

      mTextViewField = mView.getClass().getDeclaredField("mTextView");
      mTextViewField.setAccessible(true);
      return (TextView) mTextViewField.get(mView);
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    return mView;
  }

  @Override public int getPanelHeight() {
    return FACE_BAR_HEIGHT;
  }

  @Override protected int getLayoutResId() {
    return R.layout.fragment_style_filter;
  }

  @Override protected int getLevelBarId() {
    return R.id.adjust_bar_container;
  }

  public void setSelectedId(final Long selectedId) {
    ((StylePresenter) presenter).addRecord(selectedId);
  }

  public void showTips() {
    // Returns early while the tip is visible, so a second call neither restarts the fade nor
    // queues another hide.
    if (tipsView.getVisibility() == View.VISIBLE) {
      return;
    }
    tipsView.startAnimation(
        AnimationUtils.loadAnimation(AppContextHolder.getApp().getContext(), android.R.anim.fade_in));
    tipsView.setVisibility(View.VISIBLE);
    updateTipsPosition();
    // The tip fades out 1800ms after it appears.
    mainHandler.postDelayed(new Runnable() {
      @Override public void run() {
        hideTips();
      }
    }, 1800);
  }

  private void hideTips() {
    tipsView.startAnimation(
        AnimationUtils.loadAnimation(AppContextHolder.getApp().getContext(), android.R.anim.fade_out));
    tipsView.setVisibility(View.GONE);
  }

  /**
   * Bottom margin is 11dp, plus 50dp while the adjust bar shows, plus how far bottomOffset exceeds
   * the face bar height. Example: offset of 250dp puts the tip 61dp above bottom with no bar.
   */
  private void updateTipsPosition() {
    if (tipsView == null || tipsView.getVisibility() == View.GONE) {
      return;
    }
    int barHeight = 0;
    if (levelBar != null && levelBar.getVisibility() == View.VISIBLE) {
      barHeight = ScreenUtils.dpToPx(50f);
    }
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
    // Extra margin is added only when bottomOffset exceeds the panel height; up to that height the
    // base margin stays fixed.
    if (bottomOffset <= getPanelHeight()) {
      lp.bottomMargin = ScreenUtils.dpToPx(11f) + barHeight;
    } else {
      lp.bottomMargin = bottomOffset - getPanelHeight() + ScreenUtils.dpToPx(11f) + barHeight;
    }
    tipsView.setLayoutParams(lp);
  }

  @Override protected void setBottomOffset(final int top) {
    // A new offset moves the panel, so the tip's margin is recomputed.
    super.setBottomOffset(top);
    updateTipsPosition();
  }

  /**
   * Passes false to clearEffect in StylePresenter; the selection state is handled there.
   */
  public void resetSelection() {
    ((StylePresenter) presenter).clearEffect(false);
  }

  @Override public void onPageSelected(final int position) {
  }
}
