/*
 * Coordinates the four effect panels (beauty, pure filter, style, pose). Each is a BasePanel
 * fragment kept in a map by EffectType, together with an enabled flag and the container it is
 * placed into. init must run first: it stores the collaborators, subscribes a PublishSubject to
 * FilterEventHub and builds every panel hidden. showPanel closes whichever panel is enabled, flags
 * the requested type, places or unhides its fragment, and notifies the PanelActionListener and the
 * pose manager; hidePanel and closePanel clear the flags and hide the panel. Panel item callbacks
 * reach the EffectListener through panelListener, subject events are looked up, reported on
 * EventCenter and applied, and handleDeepLink maps a link type to a panel, reports it, shows it
 * and forwards the bundle after a delay.
 */
package com.garreza.plus.mc.preview.panel.module;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garreza.plus.R;
import com.garreza.plus.mc.preview.panel.listener.EffectListener;
import com.garreza.plus.mc.preview.panel.listener.PanelActionListener;
import com.garreza.plus.mc.preview.panel.module.base.BaseEffectListener;
import com.garreza.plus.mc.preview.panel.module.base.BasePanel;
import com.garreza.plus.mc.preview.panel.module.base.filter.DefaultItemProvider;
import com.garreza.plus.mc.preview.panel.module.beauty.BeautyPanel;
import com.garreza.plus.mc.preview.panel.module.pure.PureFilterFragment;
import com.garreza.plus.mc.preview.panel.module.effect.EffectPanel.EffectType;
import com.garreza.plus.mc.preview.panel.module.pose.PosePanel;
import com.garreza.plus.mc.preview.panel.module.pose.PoseManager;
import com.garreza.plus.mc.preview.panel.module.pose.PostureSelectInfo;
import com.garreza.plus.mc.preview.panel.module.pose.report.PoseReporter;
import com.garreza.plus.mc.preview.panel.module.style.StyleFragment;
import com.garreza.plus.datareport.effect.DeepLinkReporter;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.event.FilterMessage;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.EffectGroup;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.panelbadge.PanelBadgeManager;
import com.lm.components.utils.ParseUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 美颜滤镜面板界面管理器
 */
public class FilterFragmentManager {

    private static final String TAG = "FilterFragmentManager";

    /**
     * Width handed to every panel through onItemRangeChanged; set in init and replaced by
     * onSizeChanged, so panels created later use the latest width.
     */
    private int displayWidth;
    /**
     * Height given to panels only when createPanel builds them; onSizeChanged forwards its own
     * height to existing panels without storing it here.
     */
    private int panelHeight;
    private EffectListener effectListener;
    private PanelActionListener panelCallback;
    private FragmentActivity activity;
    private View rootView;
    // 美颜/滤镜
    private Map<EffectType, PanelModuleBase> panelStates;
    /**
     * Shared view model from the activity's ViewModelProviders scope, handed to the beauty, pure
     * filter and style panels at creation; ensurePanels leaves it unchanged, null on the first
     * call, when the activity's fragment manager is already destroyed.
     */
    private FilterViewModel viewModel;
    private FragmentManager mFragmentManager;
    /**
     * Type of the last panel showPanel enabled; it stays set after a hide, which lets refresh
     * reopen that panel, while getCurrentType reports it only while some panel is enabled.
     */
    private EffectType currentType = EffectType.BeautyType;


    private PoseManager poseManager;
    /**
     * Receives FilterItemState events once subscribeEffects registers it with FilterEventHub.
     */
    private io.reactivex.subjects.PublishSubject<FilterItemState> eventSubject;
    /**
     * Subscription to eventSubject, disposed in onDetach.
     */
    private Disposable disposable;

    /**
     * Must be called before any other method, since panelStates, the subject and the panels are
     * all created here.
     */
    public void init(PanelActionListener panelCallback,
                     EffectListener effectListener,
                     @NonNull final FragmentActivity activity,
                     @NonNull View rootView,
                     int displayWidth, int panelHeight,
                     FragmentManager fragmentManager,
                     PoseManager poseManager) {
        this.displayWidth = displayWidth;
        this.activity = activity;
        this.panelCallback = panelCallback;
        this.effectListener = effectListener;
        this.panelHeight = panelHeight;
        this.rootView = rootView;
        this.poseManager = poseManager;

        this.panelStates = new HashMap<>();
        this.mFragmentManager = fragmentManager;

        // subscribeEffects registers this subject with FilterEventHub, so it has to exist before
        // that call.
        eventSubject = io.reactivex.subjects.PublishSubject.create();
        subscribeEffects();

        initPanels();
    }

    public void showPanel(EffectType type) {
        // Returns early when this type is already the enabled one, so repeated calls, refresh
        // included, neither rebuild the transaction nor notify listeners again.
        if (isPanelShown(type)) {
            Logger2.i(TAG, "panel is showed");
            return;
        }

        if (activity == null || activity.isFinishing()) {
            return;
        }

        // At most one panel is kept enabled: closing the current one first clears every flag and
        // sends onFilterChanged(currentType, false) for the old type before the new type is
        // announced.
        if (hasActivePanel()) {
            closePanel();
        }

        BasePanel panel = null;
        // A type without an entry leaves currentType and all flags unchanged, yet the listener is
        // still told it changed and an empty transaction is committed.
        if (panelStates != null && panelStates.containsKey(type)) {
            panelStates.get(type).enabled = true;
            currentType = type;
        }

        if (panelCallback != null) {
            panelCallback.onFilterChanged(type, true);
        }

        if (panelStates != null && panelStates.containsKey(type)) {
            panel = panelStates.get(type).base;
        }

        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (panel != null) {
            // The first show puts the fragment into its container with replace, dropping whatever
            // fragment that container held; later shows only unhide the added fragment and let the
            // panel refresh itself through showPanel.
            if (!panel.isAdded()) {
                Logger2.i(TAG, "panel not add,execute replace");
                ft.replace(panelStates.get(type).index, panel);
            } else {
                Logger2.i(TAG, "panel has added,execute show");
                ft.show(panel);
                panel.showPanel();
            }
        }
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state, at the cost that the change may be lost if the activity is restored.
        ft.commitAllowingStateLoss();

        if (panelCallback != null) {
            panelCallback.onPanelShown();
        }

        // The pose panel passes false for key_hide_posture_two_icon and every other type passes
        // true.
        if (type == EffectType.PosType) {
            PoseManager.executeCommand(poseManager, "key_hide_posture_two_icon", false);
        } else {
            PoseManager.executeCommand(poseManager, "key_hide_posture_two_icon", true);
        }
    }

    // 获取是否有active类型
    public boolean hasActivePanel() {
        // ORs every flag rather than stopping at the first match; since showPanel keeps at most
        // one flag set, the result tells whether a panel is currently shown.
        if (this.panelStates == null || this.panelStates.isEmpty()) {
            return false;
        }

        boolean result = false;
        for (PanelModuleBase panelModuleBase : this.panelStates.values()) {
            result |= panelModuleBase.enabled;
        }

        return result;
    }

    // 屏幕大小变化时响应
    public void onSizeChanged(int width, int height) {
        // Only the width is stored; each existing panel recomputes its item range from the new
        // width and height, and the pose manager receives the width as its camera ratio.
        this.displayWidth = width;
        for (PanelModuleBase panelModuleBase : this.panelStates.values()) {
            panelModuleBase.base.onItemRangeChanged(this.displayWidth, height);
        }

        if (poseManager != null) {
            poseManager.setCameraRatio(width);
        }
    }

    public void pauseAll() {
        // 依次暂停
        if (this.panelStates == null || this.panelStates.isEmpty()) {
            return;
        }

        // HashMap iteration has no fixed order, so panels are paused, and in resumeAll resumed, in
        // no particular sequence.
        for (PanelModuleBase panelModuleBase : this.panelStates.values()) {
            panelModuleBase.base.onPause();
        }
    }

    public void resumeAll() {
        // 依次启动
        if (this.panelStates == null || this.panelStates.isEmpty()) {
            return;
        }

        for (PanelModuleBase panelModuleBase : this.panelStates.values()) {
            panelModuleBase.base.onResume();
        }
    }

    // 隐藏效果面板
    public boolean hidePanel() {
        // The listener hears onFilterChanged(currentType, false) even when no panel is active and
        // the method returns false.
        if (panelCallback != null) {
            panelCallback.onFilterChanged(currentType, false);
        }

        // 再次判断状态不一致问题
        if (!hasActivePanel()) {
            return false;
        }

        // A non-pose panel triggers key_hide_posture_two_icon with false; flags are cleared before
        // panel.hidePanel runs, so hasActivePanel already returns false while the panel hides
        // itself.
        BasePanel panel = getActivePanel();
        if (panel != null) {
            if (!(panel instanceof PosePanel)) {
                PoseManager.executeCommand(poseManager, "key_hide_posture_two_icon", false);
            }
            clearActive();
            panel.hidePanel();
        }

        if (panelCallback != null) {
            panelCallback.onPanelHidden();
        }
        return true;
    }

    // 关闭效果面板
    public boolean closePanel() {
        // Same steps as hidePanel except that no pose command is sent; showPanel relies on this to
        // drop the old panel before showing another.
        if (panelCallback != null) {
            panelCallback.onFilterChanged(currentType, false);
        }

        // 再次判断状态不一致问题
        if (!hasActivePanel()) {
            return false;
        }

        BasePanel panel = getActivePanel();
        if (panel != null) {
            clearActive();
            panel.hidePanel();
        }

        if (panelCallback != null) {
            panelCallback.onPanelHidden();
        }
        return true;
    }

    // 依次创建各类型面板
    private void initPanels() {
        // All four types are built at startup, each hidden and bound to its container id.
        ensurePanels(
                EffectType.BeautyType,
                EffectType.PureFilterType,
                EffectType.StyleType,
                EffectType.PosType);
    }

    // 依次创建面板，已存在的只补齐缺失的panel
    private void ensurePanels(EffectType... types) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The view model is fetched only while the activity's fragment manager is alive; otherwise
        // viewModel keeps its earlier value and the panels are built with it.
        if (!activity.getSupportFragmentManager().isDestroyed()) {
            viewModel = ViewModelProviders.of(activity).get(FilterViewModel.class);
            viewModel.setLifecycleOwner(activity);
        }

        for (EffectType type : types) {
            PanelModuleBase panelModuleBase = panelStates.get(type);
            // An existing entry is rebuilt only when its panel is missing, keeping its container
            // id and resetting its flag; entries that already hold a panel are left alone, so
            // calling this twice creates no duplicates.
            if (panelModuleBase != null) {
                if (panelModuleBase.base == null) {
                    panelModuleBase.enabled = false;
                    panelModuleBase.base = createPanel(type);
                }
            } else {
                PanelModuleBase panelInfo = new PanelModuleBase();
                panelInfo.base = createPanel(type);
                panelInfo.enabled = false;
                panelInfo.index = getContainerId(type);
                panelStates.put(type, panelInfo);
            }
        }
    }

    /**
     * Maps each type to the layout container its fragment is placed into by showPanel; any other
     * type yields -1.
     */
    private int getContainerId(EffectType type) {
        switch (type) {
            case BeautyType:
                return R.id.beauty_container;
            case PureFilterType:
                return R.id.filter_container;
            case StyleType:
                return R.id.style_container;
            case PosType:
                return R.id.pose_container;
            default:
                return -1;
        }
    }

    // 获取panel是否被打开
    private boolean isPanelShown(EffectType type) {
        return this.panelStates != null &&
                this.panelStates.containsKey(type) &&
                this.panelStates.get(type).enabled;
    }

    /**
     * Each new panel is sized at once with the stored width and panel height; the pose panel gets
     * the pose manager instead of the shared listener and view model.
     */
    private BasePanel createPanel(EffectType type) {
        BasePanel basePanel = null;
        switch (type) {
            case BeautyType:
                basePanel = BeautyPanel.create(panelListener, viewModel);
                break;
            case PureFilterType:
                basePanel = PureFilterFragment.create(panelListener, viewModel);
                break;
            case StyleType:
                basePanel = StyleFragment.newInstance(panelListener, viewModel);
                break;
            case PosType:
                basePanel = PosePanel.create(poseManager);
                break;
        }
        basePanel.onItemRangeChanged(displayWidth, panelHeight);
        return basePanel;
    }

    // 获取active的panel
    private BasePanel getActivePanel() {
        // Returns the first enabled entry in HashMap order; because showPanel keeps at most one
        // enabled, that is the shown panel, or null when none is.
        for (PanelModuleBase moduleBase : this.panelStates.values()) {
            if (moduleBase.enabled) {
                return moduleBase.base;
            }
        }
        return null;
    }

    private void clearActive() {
        if (this.panelStates != null) {
            for (PanelModuleBase panelModuleBase : this.panelStates.values()) {
                panelModuleBase.enabled = false;
            }
        }
    }

    private void showPoseImage() {
        if (poseManager != null) {
            PoseManager.executeCommand(poseManager, "key_show_posture_image", true);
        }
    }

    /**
     * The isDisposed check makes a repeated onDetach skip disposal, while poseManager.detach runs
     * on every call.
     */
    public void onDetach() {
        if (poseManager != null) {
            poseManager.detach();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    // 设置PoseImage是否隐藏
    public void setPoseImageHidden(boolean isHidden) {
        // Hiding sends key_hide_posture_image with false; showing sends key_show_posture_image
        // with true and, when a non-pose panel is open, key_hide_posture_two_icon with true,
        // matching what showPanel sends for those panels.
        if (isHidden) {
            PoseManager.executeCommand(poseManager, "key_hide_posture_image", false);
        } else {
            // 显示poseImage
            showPoseImage();
            BasePanel basePanel = getActivePanel();
            if (basePanel != null && !(basePanel instanceof PosePanel)) {
                PoseManager.executeCommand(poseManager, "key_hide_posture_two_icon", true);
            }
        }

    }

    public void refresh() {
        // Has an effect only when currentType is not enabled, for example after hidePanel cleared
        // the flags; if that panel is still shown, showPanel returns at once.
        showPanel(currentType);
    }

    // 左右滑动切换：左滑下一个(showEmpty)，右滑上一个(hideEmpty)，各面板按当前模式决定是否响应
    public void switchFilter(boolean next) {
        // Every panel receives the call, shown or not, and decides for itself whether to react;
        // next calls showEmpty and previous calls hideEmpty.
        for (PanelModuleBase panelModuleBase : panelStates.values()) {
            if (next) {
                panelModuleBase.base.showEmpty();
            } else {
                panelModuleBase.base.hideEmpty();
            }
        }
    }

    // 集中处理deeplink逻辑，整个美颜/美妆/滤镜/姿势模块内部进行处理
    public void handleDeepLink(String type, Bundle bundle) {
        final EffectType effectType;
        // bundle is read here before any null check, so callers must pass a non-null bundle.
        final String category = bundle.getString("key_deep_link_category");
        final String sourceName = bundle.getString("key_deep_link_source_name");

        // An unknown type string leaves effectType null, and the method then does nothing.
        if ("looks".equals(type)) {
            effectType = EffectType.StyleType;
        } else if ("filter".equals(type)) {
            effectType = EffectType.PureFilterType;
        } else if ("pose".equals(type)) {
            effectType = EffectType.PosType;
        } else if ("beauty".equals(type)) {
            effectType = EffectType.BeautyType;
        } else {
            effectType = null;
        }

        // The pose path is fully deferred on the main looper: at 200 ms the pose badge is
        // selected, the panel shown and the option reported, and at 400 ms the posture selection
        // is sent, so the panel is already shown when the select command arrives.
        if (effectType == EffectType.PosType) {
            Logger2.i(TAG, "start show Posture Fragment");
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PanelBadgeManager.getInstance().selectBadge("top_level_pose", "deeplink");
                    showPanel(effectType);
                    PoseReporter.reportPoseOption(true, category, sourceName);
                }
            }, 200L);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // poseId stays 0 when the bundle has no pose_id; otherwise the string is
                    // converted with ParseUtils.toLong.
                    long poseId = 0;
                    if (bundle != null && bundle.containsKey("pose_id")) {
                        poseId = ParseUtils.toLong(bundle.getString("pose_id"));
                    }
                    PostureSelectInfo postureSelectInfo = new PostureSelectInfo(poseId, 0, category, sourceName);
                    PoseManager.executeCommand(poseManager, "key_deep_link_posture_select", postureSelectInfo);
                }
            }, 400L);
        } else {
            if (effectType != null) {
                switch (effectType) {
                    case BeautyType:
                        DeepLinkReporter.reportBeautyOption(true, category, sourceName);
                        break;
                    case PureFilterType:
                        DeepLinkReporter.reportFilterOption(true, category, sourceName);
                        break;
                    case StyleType:
                        // Only icon_deeplink style links get the detailed report, which resolves
                        // names through the sticker repository; any other category gets the plain
                        // looks report.
                        if (category != null && category.equals("icon_deeplink")) {
                            EffectRepository effectRepository = DataProvider.getInstance().getStickerManager();
                            if (bundle.containsKey("looks_id")) {
                                String looks_id = bundle.getString("looks_id");
                                try {
                                    String looksName = "";
                                    // A missing or non-numeric looks_id makes Long.parseLong
                                    // throw, the catch skips the report, and the panel is still
                                    // shown below.
                                    IEffectInfo iEffectInfo = effectRepository.getEffectInfoById(Long.parseLong(looks_id));
                                    if (iEffectInfo != null) {
                                        looksName = iEffectInfo.getRemarkName();
                                    }
                                    // The same id is looked up both as an effect and as a style
                                    // group; whichever is missing leaves its id or name as an
                                    // empty string in the report.
                                    EffectGroup effectGroup = effectRepository.getStyleById(Long.parseLong(looks_id));
                                    String looksGroupId = "";
                                    String looksGroupName = "";
                                    if (effectGroup != null) {
                                        looksGroupId = effectGroup.getId() + "";
                                        looksGroupName = effectGroup.getDisplayName();
                                    }
                                    DeepLinkReporter.reportLooksOptionDetail(true, category, sourceName,
                                            looksGroupId, looksGroupName, looks_id, looksName);
                                } catch (Exception e) {
                                    // id无效时不上报
                                }
                            } else if (bundle.containsKey("label_id")) {
                                String label_id = bundle.getString("label_id");
                                try {
                                    Long labelId = Long.parseLong(label_id);
                                    List<EffectGroup> labels = effectRepository.getStyleAll();
                                    String labelName = "";
                                    if (labels != null) {
                                        // index starts at labels.size() as a not-found marker:
                                        // with three groups and no match it stays 3, fails the
                                        // index < size check, and labelName stays empty.
                                        int index = labels.size();
                                        for (int i = 0; i < labels.size(); i++) {
                                            // Groups are matched by comparing getUpdateTime with
                                            // the parsed label_id.
                                            if (labels.get(i).getUpdateTime() == labelId) {
                                                index = i;
                                                break;
                                            }
                                        }
                                        if (index < labels.size()) {
                                            labelName =  labels.get(index).getDisplayName();
                                        }
                                    }
                                    // label_id goes into the group id slot with the found name,
                                    // and the look fields are left empty.
                                    DeepLinkReporter.reportLooksOptionDetail(true, category, sourceName,
                                            label_id, labelName, "", "");
                                } catch (Exception e) {
                                    // id无效时不上报
                                }
                            } else {
                                DeepLinkReporter.reportLooksOptionDetail(true, category, sourceName,
                                        "", "", "", "");
                            }
                        } else {
                            DeepLinkReporter.reportLooksOption(true, category, sourceName);
                        }
                        break;
                }
                // Non-pose panels are shown synchronously after reporting; the panel is captured
                // now and receives the original type string and bundle 800 ms later, even if
                // another panel has been shown in between.
                showPanel(effectType);
                final BasePanel panel = getActivePanel();
                if (panel != null) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            panel.onEvent(type, bundle);
                        }
                    }, 800L);
                }
            }
        }
    }

    // 协调列表的各个回调
    private BaseEffectListener panelListener = new BaseEffectListener() {
        // A plain selection applies the item and then reports it as the current effect.
        @Override
        public void onItemSelected(IEffectInfo item) {
            if (effectListener != null) {
                effectListener.onEffectApplied(item);
                effectListener.onCurrentEffectChanged(item);
            }
        }

        @Override
        public void onItemStateChanged(IEffectInfo item, boolean isNone) {
            if (effectListener != null) {
                // Choosing no style (or a pure filter, which drops the style) clears effect type 15
                // instead of applying the item. Both paths still report onCurrentEffectChanged
                // with the item.
                if (isNone) {
                    effectListener.onEffectCleared(15);
                } else {
                    effectListener.onEffectApplied(item);
                }
                effectListener.onCurrentEffectChanged(item);
            }
        }

        @Override
        public void onItemUpdated(int type, long resourceId) {
            if (effectListener != null) {
                // Forwarded unchanged as onStoredLevelChanged.
                effectListener.onStoredLevelChanged(type, resourceId);
            }
        }

        @Override
        public void onItemLevelChanged(long itemId, int level) {
            if (effectListener != null) {
                effectListener.onItemLevelChanged(itemId, level);
            }
        }

        @Override
        public void onCompareChanged(boolean isComparing) {
            if (effectListener != null) {
                effectListener.onCompareChanged(isComparing);
            }
        }

        @Override
        public void onPanelHidden() {
            // A panel asking to hide becomes a close request for the owner; the manager's flags
            // are not cleared here.
            if (panelCallback != null) {
                panelCallback.onPanelCloseRequested();
            }
        }
    };

    // 获取当前显示的面板类型，无面板显示时返回null
    public EffectType getCurrentType() {
        // Returns null when no panel is enabled, even though currentType keeps its last value.
        if (hasActivePanel()) {
            return currentType;
        }
        return null;
    }

    public int getActiveCount() {
        // Returns the enabled panel's getPanelHeight, or 0 when no panel is shown.
        BasePanel panel = getActivePanel();
        return panel == null ? 0 : panel.getPanelHeight();
    }

    // 跳转focus到指定的style
    public void setStyleId(final long id) {
        if (panelStates != null && panelStates.containsKey(EffectType.StyleType)) {
            // The style entry is cast to StyleFragment, the type createPanel builds for StyleType;
            // after selecting, FilterEventHub rebuilds its special items.
            final StyleFragment panel = (StyleFragment) panelStates.get(EffectType.StyleType).base;
            panel.setSelectedId(id);
            FilterEventHub.getInstance().rebuildSpecialItems();
        }
    }

    public void clearStyle() {
        if (panelStates != null && panelStates.containsKey(EffectType.StyleType)) {
            final StyleFragment panel = (StyleFragment) panelStates.get(EffectType.StyleType).base;
            panel.resetSelection();
        }
    }

    // 响应事件
    private void subscribeEffects() {
        // Registers eventSubject with FilterEventHub under the arguments 5 and 1; a PublishSubject
        // emits synchronously, so events are handled on whatever thread pushes them into the
        // subject.
        FilterEventHub.getInstance().setCallback(5,
                1,
                eventSubject);
        disposable = eventSubject.subscribe(new Consumer<FilterItemState>() {
            @Override
            public void accept(FilterItemState value) throws Exception {
                handle(value);
            }

            public void handle(FilterItemState event) {
                // Resource ids with no face manager entry are dropped; otherwise the filter is
                // reported and then applied.
                IEffectInfo newFilter = DataProvider.getInstance().getFaceManager().getEffectInfoById(event.resourceId);
                if (newFilter != null) {
                    // event.forward is passed as is_cancel, so the posted message has selected set
                    // to the inverse of forward.
                    reportFilter(3, event.forward, R.string.str_filter, newFilter.getDisplayName());
                    applyEffect(newFilter);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable value) throws Exception {
                // If handle throws, RxJava disposes this subscription and delivers the error here,
                // so no further events are handled after that.
                handleError(value);
            }

            public void handleError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * 应用美颜滤镜
     *
     * @param effectInfo 效果信息
     */
    private void applyEffect(IEffectInfo effectInfo) {
        // Only items of detail type 5 are applied and marked selected in DefaultItemProvider; all
        // others are ignored without notice.
        if (effectInfo.getDetailType() == 5) {
            if (effectListener != null) {
                effectListener.onEffectApplied(effectInfo);
            }
            DefaultItemProvider.getInstance().select(effectInfo);
        }
    }

    /**
     * 使用滤镜
     *
     * @param filterId     滤镜id
     * @param is_cancel    是否取消滤镜
     * @param stringId     类型名称的字符串资源id
     * @param filterDetail 滤镜名称
     */
    private void reportFilter(int filterId, boolean is_cancel,
                              int stringId, String filterDetail) {
        // A missing display name skips the report entirely.
        if (filterDetail == null) {
            return;
        }

        FilterMessage filterMessage = new FilterMessage();
        filterMessage.filterId = filterId;
        filterMessage.filterName = filterDetail;
        filterMessage.selected = !is_cancel;
        // The type label is resolved from the string resource through the application context, so
        // stringId must name a valid string resource.
        filterMessage.filterType = AppContextHolder.getInstance()
                .getContext().getString(stringId);
        EventCenter.getInstance().post(filterMessage);
    }

}
