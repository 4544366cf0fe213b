/*
 * Runs the album photo editing screen. It loads one picked picture into an editor server drawn on
 * a SurfaceView, and offers style, filter, edit, beauty and makeup lists with intensity sliders.
 * Repositories publish pages into three PublishSubjects made in onCreate, and the subscriptions
 * fill the list adapters. Adapter clicks come back through FilterViewModel as key/value messages
 * that handleKeyValue routes. Items are looked up on an io thread and applied on the main thread
 * through effectEngine, while selections and slider levels go into several stores that hasEdits
 * reads. Subclasses supply the preview size, saving, progress and resource release.
 */
package com.garreza.plus.albumimport;

import android.app.Activity;
import android.app.ActivityManager;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garreza.plus.R;
import com.garreza.plus.albumimport.report.EffectReportHelper;
import com.garreza.plus.albumimport.report.ImportReporter;
import com.garreza.plus.albumimport.report.ImportReporterImpl;
import com.garreza.plus.albumimport.callback.ImportStateAdapter;
import com.garreza.plus.albumimport.callback.ImportStateCallback;
import com.garreza.plus.basisplatform.appsetting.LoginDialog;
import com.garreza.plus.basisplatform.appsetting.LoginHelper;
import com.garreza.plus.data.FuApplication;
import com.garreza.plus.datareport.effect.DataReporter;
import com.garreza.plus.datareport.thinface.ThinFaceReporter;
import com.garreza.plus.datareport.unlock.UnlockReporter;
import com.garreza.plus.diff.FeedbackConfig;
import com.garreza.plus.mc.preview.panel.module.FilterItemState;
import com.garreza.plus.mc.preview.panel.module.FilterViewModel;
import com.garreza.plus.mc.preview.panel.module.base.BasePanelDataProvider;
import com.garreza.plus.mc.preview.panel.module.base.FilterItem;
import com.garreza.plus.mc.preview.panel.module.base.adapter.BasePanelAdapter;
import com.garreza.plus.mc.preview.panel.module.beauty.BeautyModel;
import com.garreza.plus.mc.preview.panel.module.beauty.BeautyPanelAdapter;
import com.garreza.plus.mc.preview.panel.module.beauty.FilterGroup;
import com.garreza.plus.mc.preview.panel.module.edit.EditTypeAdapter;
import com.garreza.plus.mc.preview.panel.module.edit.PhotoRepairPresenter;
import com.garreza.plus.mc.preview.panel.module.edit.StrengthReader;
import com.garreza.plus.mc.preview.panel.module.effect.FilterTextView;
import com.garreza.plus.mc.preview.panel.module.effect.lock.EffectLockConfig;
import com.garreza.plus.mc.preview.panel.module.effect.lock.EffectUnlockDialog;
import com.garreza.plus.mc.preview.panel.module.effect.lock.EffectUnlockFactory;
import com.garreza.plus.mc.preview.panel.module.effect.lock.EffectLockConfig;
import com.garreza.plus.mc.preview.panel.module.pose.KeyValuePair;
import com.garreza.plus.mc.preview.panel.module.pure.DefaultFilterSettings;
import com.garreza.plus.mc.preview.panel.module.pure.FilterSettingsSource;
import com.garreza.plus.mc.preview.panel.module.pure.PureFilterAdapter;
import com.garreza.plus.mc.preview.panel.module.pure.PureFilterModel;
import com.garreza.plus.mc.preview.panel.module.style.ExposureScrollListener;
import com.garreza.plus.mc.preview.panel.module.style.StyleAdapter;
import com.garreza.plus.mc.preview.panel.module.style.StyleDataProvider;
import com.garreza.plus.mc.preview.panel.module.style.record.TabStyleCache;
import com.garreza.plus.mc.preview.setting.module.helper.TimeoutTimer;
import com.garreza.plus.rejected.RejectedFilmWasteFacade;
import com.garreza.plus.uimodule.prompt.PromptBuilder;
import com.garreza.plus.uimodule.fragment.FullScreenFragment;
import com.garreza.plus.uimodule.fragment.FuFragment;
import com.garreza.plus.uimodule.fragment.TipsHostActivity;
import com.garreza.plus.uimodule.view.FaceModeLevelAdjustBar;
import com.garreza.plus.uimodule.view.common.CommonLayout;
import com.garreza.plus.view.TextCheckView;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.event.FilterMessage;
import com.garreza.sweet.common.faceadjust.FaceAdjustConfig;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.common.ttsettings.TtSettings;
import com.garreza.sweet.common.ttsettings.module.LiquifySettingEntity;
import com.garreza.sweet.common.ttsettings.module.SwitchSettingsEntity;
import com.garreza.sweet.common.ttsettings.module.SwitchSettingsEntitySecond;
import com.garreza.sweet.common.filestorage.IOUtil;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.plugin.camera.frag.EffectTouchReportHelper;
import com.garreza.sweet.plugin.camera.misc.GestureBgLayout;
import com.garreza.sweet.plugin.camera.toucheffect.LongPressListener;
import com.garreza.sweet.plugin.camera.toucheffect.TouchableEffectBgLayout;
import com.garreza.sweet.plugin.vesdk.VESdkManager;
import com.garreza.sweet.plugin.effect.EffectParams;
import com.garreza.sweet.plugin.composer.EffectController;
import com.garreza.sweet.plugin.composer.EffectControllerFactory;
import com.garreza.sweet.plugin.editor.server.EditorServer;
import com.garreza.sweet.plugin.editor.server.EditorServerImpl;
import com.garreza.sweet.plugin.camera.focus.CommonEffectUtil;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.event.EventListener;
import com.garreza.sweet.sdk.event.SdkEvent;
import com.garreza.sweet.sdk.utils.Logger2;
import com.camera.beauty.plus.photoeditor.sweetcam.CenterAds;
import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.EffectGroup;
import com.lemon.dataprovider.EffectLockInfo;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.panelbadge.PanelBadgeManager;
import com.lemon.dataprovider.reqeuest.LocalStyleNoneEffectInfo;
import com.lemon.libgraphic.business.ImageEditing;
import com.lm.component.api.passport.PassportClient;
import com.lm.component.api.passport.account.AccountListenerAdapter;
import com.lm.components.thread.ThreadUtils;
import com.lm.components.utils.ClickThrottle;
import com.lm.components.utils.CommonUtils;
import com.lm.components.utils.ToastUtils;
import com.lm.components.utils.ViewDescriptionHelper;
import com.ss.android.vesdk.ROTATE_DEGREE;
import com.ss.android.vesdk.VESize;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Abstract editor fragment with one screen's state: the current tab, the effects picked per tab
 * and per detail type, and the slider levels. It acts as ViewModel observer, multi-touch listener,
 * effect preloader callback and tab action target (onStyleSelected and the other tab methods).
 * Setup is split in two. onCreate builds the subjects, repositories, subscriptions and observers.
 * initView binds views, opens the picture and fills the lists, and it relies on what onCreate
 * made. effectEngine and pictureEditor exist only once initPictureEditor has succeeded.
 */
public abstract class EditorFragment extends FullScreenFragment implements Observer, TouchableEffectBgLayout.MultiTouchListener, EffectPreloader.EffectCallback, EditTabActions {
    /**
     * Log tag for every Logger2 call in this class.
     */
    private static final String TAG  = "GalleryFragment";
    public static final int  INITIAL_CAPACITY         = 10;
    /**
     * Tab indexes. They are the values of currentTab and the keys of selectedEffects.
     * updateLevelBar also gets them as its argument, so there 4 means the edit tab and 2 the
     * beauty tab.
     */
    public static final int  TAB_FILTER               = 0;
    public static final int  TAB_STYLE                = 1;
    public static final int  TAB_BEAUTY               = 2;
    public static final int  TAB_MAKEUP               = 3;
    public static final int  TAB_EDIT                 = 4;
    public static final int  LEVEL_FILTER             = 5;

    public static final int LEVEL_BEAUTY = 2;
    public static final int LEVEL_MAKEUP = 2;
    /**
     * Page error code. subscribeStyle and subscribeFilter set netErrorFlag when they see it, and
     * subscribeBeauty sets styleErrorFlag when it comes on page key 2. handleBack and
     * onFragmentResult also use 1024, as a literal request code.
     */
    public static final int ERROR_CODE_UNLOCK = 1024;
    public static final int LEVEL_FILTER_ALT = 5;
    public static final int FLAG_ON = 1;
    public static final int FLAG_OFF = 0;
    public static final String TAG_BACK = "Gallery_Back";
    public static final String TAG_SAVE = "Gallery_Save";
    public static final String TAG_RETRY = "Gallery_Retry";
    public static final String TAG_TAB_STYLE = "Gallery_Tab_Style";
    public static final String TAG_TAB_FILTER = "Gallery_Tab_Filter";
    public static final String TAG_TAB_EDIT = "Gallery_Tab_Edit";
    public static final String TAG_TAB_BEAUTY = "Gallery_Tab_Beauty";
    public static final String TAG_TAB_MAKEUP = "Gallery_Tab_Makeup";
    public static final String SOURCE_ALBUM = "album";
    private static final int DEFAULT_OFFSET_PX = ScreenUtils.dpToPx(30.0F);
    private static final String LIQUIFY_SHARE_TAG = "liquify_share";
    /**
     * Static cache for isHighMemoryDevice. It is null until the first check, and that result is
     * kept for every later instance in the process.
     */
    private static Boolean highMemoryDevice;
    /**
     * Counted by hasEdits and sent as thin_face_body_cnt in reportEditPage. It is protected, so
     * subclasses keep it up to date.
     */
    protected int thinFaceBodyCount = 0;
    /**
     * Source-only annotation with no members. Nothing in this class applies it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE{}
    private TextCheckView styleTab, filterTab, editTab, beautyTab, makeupTab;
    private ImageView backButton;
    /**
     * Built in initView with this fragment, and handed to tabPresenter so that tab clicks reach
     * the EditTabActions methods.
     */
    private TabSelectListener selectTabService;
    private MutexCheckTextHelper tabPresenter;
    private RadioGroup styleRadioGroup;
    private TextView saveButton;
    protected View saveLoadingView;
    protected SurfaceView previewSurface;
    private GestureBgLayout gestureLayout;
    private FilterTextView filterNameView;
    private TextView effectTip;
    private FaceModeLevelAdjustBar faceLevelBar;
    private FaceModeLevelAdjustBar makeupLevelBar;
    private View levelBarContainer;
    private TextView styleTipView;
    private TextView beautyDisableTip;
    /**
     * AdapterDelegate instances. The upper one wraps the filter adapter and the lower one the
     * style adapter. activeNavigator points at one of them, or at levelNavigator, depending on the
     * tab.
     */
    private AdapterDelegate upperNavigator;
    private AdapterDelegate lowerNavigator;
    /**
     * Target of swipe gestures. Each tab callback reassigns it, so the swipes act on whichever
     * panel is shown.
     */
    private ImportStateCallback activeNavigator;
    private ImportStateAdapter levelNavigator;
    private PureFilterAdapter filterAdapter;
    private StyleAdapter styleAdapter;
    private EditTypeAdapter editAdapter;
    private BeautyPanelAdapter makeupAdapter;
    private BeautyPanelAdapter beautyAdapter;
    /**
     * Last beauty-tab item, set in onBeautyItemSelected. faceLevelListener uses it to decide how a
     * slider move is stored and applied.
     */
    private FilterItem currentItem;
    private FilterViewModel filterViewModel;
    /**
     * Overwritten by every item lookup chain in onSubscribe, so it holds only the most recent
     * subscription.
     */
    private Disposable disposable;
    private RecyclerView filterRecycler;
    private RecyclerView styleRecycler;
    private RecyclerView editRecycler;
    private RecyclerView beautyRecycler;
    private RecyclerView makeupRecycler;
    /**
     * PublishSubjects do not replay, so bindSubscriptions has to subscribe before any loadPage
     * call publishes. onCreate keeps that order.
     */
    private io.reactivex.subjects.PublishSubject<BasePanelDataProvider.Page<FilterItem>> filterSubject;
    private io.reactivex.subjects.PublishSubject<BasePanelDataProvider.Page<FilterGroup>> beautySubject;
    private ImageView deleteStyleButton;
    private io.reactivex.subjects.PublishSubject<BasePanelDataProvider.Page<FilterItem>> styleSubject;
    /**
     * True once a style was applied through onItemSelected. Picking a filter, clearing the style
     * or calling reset sets it back to false. While it is false, hasEdits and the reports pass -1
     * instead of lastEffectId.
     */
    private boolean hasStyleEffect;
    /**
     * Id of the last applied style. It counts only while hasStyleEffect is true, so its starting
     * value is never reported on its own.
     */
    protected long lastEffectId = -413L;
    /**
     * Returned by styleId(). onEffectReady sets it when useEffectValue is true, and so does a
     * beauty item of type 4. The type-4 slider branch sends its levels to this id.
     */
    private long lastStyleEffectId;
    /**
     * Style shown by the makeup slider and part of currentStyleKey. -1 means none was picked yet.
     * resetStyle sets 5000000, and onStyleSelected hides the level bar for either value.
     */
    public long currentStyleId = -1L;
    /**
     * Which tab is showing. It decides how the shared faceLevelBar listener stores a level, and
     * which list the beauty scroll messages move.
     */
    private int currentTab;
    /**
     * Edit slider chosen in the edit list, or -1 if none. onChooseType sets it and resetEditors
     * clears it. While it is -1, the edit tab hides the level bar.
     */
    private int currentSliderIndex = -1;
    /**
     * Tracks the default group versus the pure group. A non-none style switches to the pure group,
     * and beautyActive and onFilterSelected read it to hide the beauty or filter slider.
     */
    private FilterSettingsSource effectState = new DefaultFilterSettings();
    protected TouchableEffectBgLayout touchEffectLayout;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Registered when the unlock dialog reports a login choice; onDestroy removes it.
     */
    private AccountListenerAdapter accountListener;
    private Runnable pendingTask;
    protected PhotoRepairPresenter repairPresenter;
    /**
     * Each of these four lists goes to showOnlyView, which makes exactly one member VISIBLE and
     * the others INVISIBLE.
     */
    private List<View> tabPanelViews = new ArrayList<>(5);
    private List<View> hideOnScrollViews = new ArrayList<>(2);
    private List<View> levelPanelViews = new ArrayList<>(2);
    private List<View> bottomBarViews = new ArrayList<>(2);
    /**
     * True when the applied style's id differs from its fake id, which style_apply_effect copies
     * from subId. Choosing a filter clears it.
     */
    private boolean styleChanged = false;
    /**
     * True until the first onEditSelected. While true, onStart opens the edit tab and that first
     * entry sends no compile-option report.
     */
    private boolean firstTabEntry = true;
    private EffectTouchReportHelper touchReporter = new EffectTouchReportHelper("album");
    private View effectBar;
    private LinearLayout liquifyButton;
    private TabLayout styleTabLayout;
    private TextView netRetryView;
    /**
     * Set from page key 2 of the beauty subject. While set, the makeup tab shows the retry view
     * instead of the effect bar.
     */
    private boolean styleErrorFlag = false;
    /**
     * Set by both the style and the filter subscription, so whichever page came last decides. The
     * style and filter tabs show the retry view while it is true.
     */
    private boolean netErrorFlag = false;
    EffectController effectEngine;
    private TextView rejectedFilmTips;
    private CommonLayout deleteStyleLayout;
    private InterceptionRelativeLayout interceptLayout;
    private String currentDetailName;
    private StyleDataProvider styleRepository;
    private PureFilterModel filterRepository;
    private BeautyModel beautyRepo;
    /**
     * Beauty levels keyed by item id. Used for local items and type-4 items, and read by
     * buildBeautyLevels.
     */
    private EffectValueStore effectParamStore = new EffectValueStore();
    /**
     * Levels keyed by a string and a detail type. The string is the plain resource id for single
     * effects, or the style prefix plus id for detail type 15.
     */
    private DefaultValueStore levelStore = new DefaultValueStore();
    private SparseArray<FaceAdjustConfig.FaceAdjustValues> unusedSparse = new SparseArray<>(10);
    /**
     * Effect picked on each tab, keyed by the TAB_ constants.
     */
    private SparseArray<IEffectInfo> selectedEffects = new SparseArray<>(5);
    /**
     * Effects sent to the engine, keyed by detail type. hasEdits and the save reports read it.
     * Slot 15 is removed whenever a style is cleared.
     */
    private SparseArray<IEffectInfo> appliedEffects = new SparseArray<>();
    public int styleMoveIndex = 0;
    protected int entryType = 1;
    protected boolean frontCamera = false;
    private int itemSpacing = ScreenUtils.dpToPx(5.0F);
    protected boolean rejectedFilmShown = false;
    private ImportReporter dataReporter = new ImportReporterImpl();
    private EffectParams effectLevelStore = new EffectParams();
    boolean pictureLoaded = false;
    /**
     * Holds the three subject subscriptions from bindSubscriptions. onDestroy clears it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Preloads effects and calls back onEffectReady on this fragment. reset starts it again
     * through resetBeautyPanel.
     */
    private EffectPreloader subscriptionHelper = new EffectPreloader(this);
    protected ImageEditing imageEditing = new ImageEditing(FuApplication.getInstance());
    EditorServer pictureEditor;
    PictureInfo pictureInfo;
    /**
     * Longest side the picture may have. initView sets it to 3072 on high-memory devices and 2048
     * on others, and it goes to initGalleryPicture and computeTargetSize.
     */
    int maxSize;
    /**
     * Display size from computeTargetSize, after the orientation swap and scaling.
     */
    int targetWidth;
    int targetHeight;
    boolean deleteMakeupFlag;
    /**
     * Set when the picture is larger than maxSize on a side. Such a picture's engine is released
     * while the liquify page is open and replayed after it.
     */
    boolean saveFlag;
    /**
     * Direction the save watermark is drawn for. The album picture is shown upright, so 0.
     */
    int watermarkPosition = 0;
    /**
     * Told whenever the face detection decides between a front and a rear camera picture.
     */
    FrontPictureListener frontPictureListener;
    /**
     * One-element holder handed to initGalleryPicture. It is set to 0×0 just before the call.
     */
    VESize[] pictureSize = new VESize[1];
    /**
     * Arms the one-second delay in queueEffect for the first detail-type-20 effect. reset arms it
     * again.
     */
    boolean firstFilterApply = true;
    protected String mPicturePath;
    /**
     * Last delayed effect application. It is kept so that onDestroyView can take it off the
     * handler.
     */
    DelayedApplyRunnable delayedApply = null;
    /**
     * Reads strength from effectLevelStore. onOptimizationChanged and resetEditors switch its
     * optimization, and the save reports include it.
     */
    StrengthReader enhancementOptimizer = new StrengthReader(effectLevelStore);
    protected boolean albumEnabled;
    protected boolean captureAllowed;
    /**
     * When false, the next onTabSelected only reports and does not scroll the style list. Code
     * that selects a tab programmatically clears it around the select call so the list is not
     * moved back.
     */
    private boolean tabSyncEnabled = true;
    /**
     * Set when style_move_center scrolls the list. ScrollSnapListener then ignores scroll states
     * until the scroll goes idle, so that scroll does not pick a tab.
     */
    private boolean scrollingFromTab = false;
    /**
     * Last group tab chosen for real, or -1 before any. Tab 0 with an empty cache jumps back to
     * it.
     */
    private int lastTabPosition = -1;
    /**
     * Set before re-selecting the previous tab, so that its onTabSelected callback returns at
     * once.
     */
    private boolean tabReentry = false;

    private FaceModeLevelAdjustBar.LevelChangeListener faceLevelListener = new FaceModeLevelAdjustBar.LevelChangeListener() {
        // Slider for every tab except the makeup strength. The branches are checked in order: edit
        // slider, local beauty item, type-4 beauty item, then the tab's picked effect. For a
        // picked effect with resource id 123 and detail type 5, a level of 60 is stored as ("123",
        // 5, 60), and updateEffectLevel reads it back and sends 0.6.
        @Override
        public void onLevelChanged(int level) {
            if (currentTab == TAB_EDIT && currentSliderIndex != -1) {
                effectLevelStore.setValue(currentSliderIndex, level);
                effectEngine.setAdjustment(currentSliderIndex, level);
            } else if (currentTab == TAB_BEAUTY && currentItem != null && currentItem.isLocal()) {
                effectParamStore.putValue(currentItem.getId(), level);
                setEffectLevel((int) currentItem.getId(), level);
            } else if (currentTab == TAB_BEAUTY && currentItem != null && currentItem.getType() == 4) {
                effectParamStore.putValue(currentItem.getId(), level);
                updateEffectLevel(4, styleId());
            } else {
                IEffectInfo effectInfo = selectedEffects.get(currentTab);
                if (effectInfo != null) {
                    levelStore.put(String.valueOf(effectInfo.getResourceId()), effectInfo.getDetailType(), level);
                    updateEffectLevel(effectInfo.getDetailType(), effectInfo.getResourceId());
                }
            }
            // Same writes as onLevelChanged. The difference is that the release also refreshes the
            // save button, so the enabled state follows the final value and not every drag step.
            faceLevelBar.setTextVisible(0);
        }

        @Override
        public void onLevelReleased(int level) {
            if (currentTab == TAB_EDIT && currentSliderIndex != -1) {
                effectLevelStore.setValue(currentSliderIndex, level);
                effectEngine.setAdjustment(currentSliderIndex, level);
            } else if (currentTab == TAB_BEAUTY && currentItem != null && currentItem.isLocal()) {
                effectParamStore.putValue(currentItem.getId(), level);
                setEffectLevel((int) currentItem.getId(), level);
            } else if (currentTab == TAB_BEAUTY && currentItem != null && currentItem.getType() == 4) {
                effectParamStore.putValue(currentItem.getId(), level);
                updateEffectLevel(4, styleId());
            } else {
                IEffectInfo effectInfo = selectedEffects.get(currentTab);
                if (effectInfo != null) {
                    levelStore.put(String.valueOf(effectInfo.getResourceId()), effectInfo.getDetailType(), level);
                    updateEffectLevel(effectInfo.getDetailType(), effectInfo.getResourceId());
                }
            }
            faceLevelBar.setTextVisible(0);
            refreshSaveButton();
        }

        @Override
        public void onTouchHandled() {
        }
    };

    private FaceModeLevelAdjustBar.LevelChangeListener makeupLevelListener = new FaceModeLevelAdjustBar.LevelChangeListener() {
        // Style strength slider. It writes under currentStyleKey with detail type 15, and
        // updateEffectLevel(15) then sends both halves. With the filter radio checked, style 77
        // and level 40, it stores "Sytle_Filter77" = 40 and sends Internal_Filter 0.4, along with
        // whatever level is stored under Sytle_Makeup77.
        @Override
        public void onLevelChanged(int level) {
            levelStore.put(currentStyleKey(), 15, level);
            updateEffectLevel(15, currentStyleId);
            makeupLevelBar.setTextVisible(0);
        }

        @Override
        public void onLevelReleased(int level) {
            levelStore.put(currentStyleKey(), 15, level);
            updateEffectLevel(15, currentStyleId);
            makeupLevelBar.setTextVisible(0);
            refreshSaveButton();
        }

        @Override
        public void onTouchHandled() {
        }
    };

    private GestureBgLayout.GestureListener gestureListener = new SimpleGestureListener() {
        // A left swipe calls onPrepared and a right swipe onFinished on the current navigator. For
        // the filter and style tabs that hides or shows the adapter's panel.
        @Override
        public void onSwipeLeft() {
            activeNavigator.onPrepared();
        }

        @Override
        public void onSwipeRight() {
            activeNavigator.onFinished();
        }
    };

    EventListener filterSwitchListener = new EventListener() {
        // Receives the FilterMessage posted by postEffectEvent. The view work is posted to the
        // main handler, so it runs on the main thread whatever thread posted the event.
        @Override
        public boolean onEvent(SdkEvent event) {
            final FilterMessage message = (FilterMessage) event;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (filterNameView != null) {
                        filterNameView.showTitleAndSubtitle(message.filterCategory, message.filterName, message.animated);
                    }
                }
            });
            return false;
        }
    };

    private ExposureScrollListener scrollOptimizer = new ExposureScrollListener(false, true) {
        // Exposure reports leave out the style list's group header positions, and report nothing
        // before the repository exists.
        @Override
        public boolean shouldReport(int position, @org.jetbrains.annotations.Nullable Object item) {
            return styleRepository != null ? !styleRepository.isGroupHeader(position) : false;
        }
    };

    private final View.OnClickListener clearFxListener = new View.OnClickListener() {
        // Delete-style button. It undoes everything onItemSelected set for a style: the pure
        // group, the level bar, search and pure modes, engine slot 15, the tip, touch effects and
        // the selection. Then it reports the shared "none" effect.
        @Override
        public void onClick(View view) {
            hasStyleEffect = false;
            effectState.setDefaultGroup();
            levelBarContainer.setVisibility(View.GONE);
            makeupAdapter.setSearchMode(false);
            filterAdapter.setPureMode(false);
            effectEngine.applyEffect(15, "", null, null);
            appliedEffects.remove(15);
            showEffectTip("", 0L, false);
            disableTouch();
            styleAdapter.clearSelection();
            refreshSaveButton();
            IEffectInfo effectInfo = LocalStyleNoneEffectInfo.getInstance();
            dataReporter.reportEffect(effectInfo.getDetailType(), effectInfo.getResourceId(), effectInfo.getRemarkName(), false);
        }
    };

    public EditorFragment() {
        // Reads remote switches once. albumEnabled defaults to true if the first entity is
        // missing. captureAllowed is false only when the second entity exists and has capture or
        // album turned off.
        SwitchSettingsEntity switchSettings = TtSettings.getInstance().get(SwitchSettingsEntity.class);
        albumEnabled = switchSettings != null ? switchSettings.isEnable_ablum() : true;
        SwitchSettingsEntitySecond secondSettings = TtSettings.getInstance().get(SwitchSettingsEntitySecond.class);
        captureAllowed = !(secondSettings != null && (!secondSettings.isEnable_capture() || !secondSettings.isEnable_ablum()));
    }

    /**
     * Single entry point for every key observed in onCreate. The value is cast to KeyValuePair, so
     * the ViewModel must post that type.
     */
    @Override
    public void onChanged( @Nullable Object value) {
        handleKeyValue((KeyValuePair) value);
    }

    public void handleKeyValue(@Nullable KeyValuePair keyValuePair) {
        if (keyValuePair == null) {
            return;
        }
        int index;
        // String switch. The keys must match the observeKey registrations in onCreate exactly, and
        // other keys are ignored.
        switch (keyValuePair.getKey()) {
            case "style_group_move_position":
                index = (Integer) keyValuePair.getValue();
                scrollToPosition(styleRecycler, index);
                break;
            // scrollingFromTab is set before the scroll so ScrollSnapListener ignores it.
            // tabSyncEnabled is false while the tab is selected, so onTabSelected only reports and
            // does not scroll the list again.
            case "style_move_center":
                index = (Integer) keyValuePair.getValue();
                styleMoveIndex = index;
                scrollingFromTab = true;
                scrollToCenter(styleRecycler, index);
                tabSyncEnabled = false;
                selectStyleTab(index);
                tabSyncEnabled = true;
                break;
            // The style is looked up on an io thread and gets its fake id from subId, which
            // onItemSelected compares to decide styleChanged. On the main thread, effects that are
            // neither touchable nor have an action first post a title event, then the style is
            // applied and the save lock is set from the item.
            case "style_apply_effect": {
                final FilterItemState filterItemState = (FilterItemState) keyValuePair.getValue();
                Observable.just(filterItemState.resourceId)
                        .map(new Function<Long, FilterItem>() {
                            @Override
                            public FilterItem apply(Long id) throws Exception {
                                FilterItem filterItem = styleRepository.findEffect(id);
                                filterItem.setFakeId(filterItemState.subId);
                                return filterItem;
                            }
                        })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.Observer<FilterItem>() {
                            private Disposable disposable;

                            @Override
                            public void onSubscribe( Disposable d) {
                                disposable = d;
                                EditorFragment.this.disposable = d;
                            }

                            @Override
                            public void onNext( FilterItem filterItem) {
                                IEffectInfo effectInfo = DataProvider.getInstance().getEffectStore().getEffectInfoById(filterItem.getId());
                                if (effectInfo != null && !effectInfo.isTouchable() && !effectInfo.hasAction()) {
                                    postEffectEvent(filterItem.getDisplayName(), R.string.style_title, !filterItemState.forward);
                                }
                                onItemSelected(filterItem);
                                if(filterItem.isLocked()){
                                    EffectLockConfig.setLocked(true);
                                    EffectLockConfig.setLockParam(effectInfo.getLockParam());
                                    EffectLockConfig.setResourceId(filterItem.getId());
                                }else {
                                    EffectLockConfig.setLocked(false);
                                }

                            }

                            @Override
                            public void onError( Throwable e) {
                                e.printStackTrace();
                                disposeQuietly(disposable);
                            }

                            @Override
                            public void onComplete() {
                                disposeQuietly(disposable);
                            }
                        });
                break;
            }
            case "pure_move_center":
                index = (Integer) keyValuePair.getValue();
                scrollToCenter(filterRecycler, index);
                break;
            // A filter click. applyFilterState also removes any style.
            case "pure_apply_effect":
                FilterItemState filterState = (FilterItemState) keyValuePair.getValue();
                applyFilterState(filterState);
                break;
            case "beauty_apply_effect":
                long beautyId = (Long) keyValuePair.getValue();
                applyBeauty(beautyId);
                break;
            // The makeup list and the beauty list share these messages. The current tab picks the
            // list: beauty if on TAB_BEAUTY, otherwise makeup.
            case "beauty_move_center":
                index = (Integer) keyValuePair.getValue();
                if (currentTab == TAB_BEAUTY) {
                    scrollToCenter(beautyRecycler, index);
                } else {
                    scrollToCenter(makeupRecycler, index);
                }
                break;
            case "beauty_group_move_position":
                index = (Integer) keyValuePair.getValue();
                if (currentTab == TAB_BEAUTY) {
                    scrollToPosition(beautyRecycler, index);
                } else {
                    scrollToPosition(makeupRecycler, index);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Brings a group's first item to the left edge. Targets outside the visible range use
     * smoothScrollToPosition. A visible target scrolls by its child's left offset; for example,
     * with first visible 3 and target 5, child 2 with left 240 scrolls the list 240 px.
     */
    public void scrollToPosition(RecyclerView recyclerView, int position) {
        LinearLayoutManager itemsLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItem = itemsLayoutManager.findFirstVisibleItemPosition();
        int lastItem = itemsLayoutManager.findLastVisibleItemPosition();
        Logger2.info(TAG, "firstItem lastItem " + firstItem + "  " + lastItem);
        if (position <= firstItem) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // getChildAt counts from the first visible item, hence position minus firstItem.
            int top = recyclerView.getChildAt(position - firstItem).getLeft();
            recyclerView.smoothScrollBy(top, 0);
        } else {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    public boolean beautyActive() {
        // True while a style has put effectState into the pure group. The makeup tab then shows
        // the disabled tip.
        return effectState.isPureGroupActive();
    }

    /**
     * 当前风格的强度key：由风格前缀和当前风格id组成
     */
    @NonNull
    public String currentStyleKey() {
        // Depends on the checked radio button. Style 42 with the makeup radio checked gives
        // "Sytle_Makeup42".
        return stylePrefix() + currentStyleId;
    }

    private long styleId() {
        // The beauty id the type-4 slider branch applies levels to.
        return
                lastStyleEffectId;
    }

    /**
     * Applies a style effect. A none effect clears detail-type slot 15 and turns touch off,
     * whatever the none effect's own type.
     */
    public void applyEffect(final IEffectInfo effectInfo) {
        if (effectInfo.isNone()) {
            appliedEffects.remove(15);
            disableTouch();
            effectEngine.applyEffect(15, "", null, null);
        } else {
            // Detail type 30 is never applied here. The user gets the brush toast on the main
            // thread instead.
            if (30 == effectInfo.getDetailType()) {
                final Activity activity = getActivity();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null) {
                            ToastUtils.makeText(activity, AppContextHolder.getInstance().getContext().getString(R.string.str_gallery_brush_tips), 1).show();
                        }
                    }
                });
                return;
            }
            // The touch state is set on the main thread, and the effect is queued at once.
            reportTouchable(effectInfo);
            appliedEffects.put(effectInfo.getDetailType(), effectInfo);
            queueEffect(effectInfo);
        }
    }


    private void reportTouchable(final IEffectInfo effectInfo) {

        // Touchable effects turn on the touch layer and tell touchReporter the effect's name and
        // id; other effects turn it off.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EffectTouchReportHelper.setTouchable(effectInfo.isTouchable());
                if (effectInfo.hasAction()) {
                    handleAction();
                }
                if (effectInfo.isTouchable()) {
                    enableTouch();
                    touchReporter.setNameAndId(effectInfo.getRemarkName(), effectInfo.getResourceId());
                } else {
                    disableTouch();
                }
            }
        });

    }

    /**
     * Shows or hides the tip view through the main handler. When show is true, a hide is also
     * scheduled after duration ms, so the tip clears on its own. When show is false, it only
     * hides, and duration is unused.
     */
    private void showEffectTip(final String tip, long duration, final boolean show) {
        if (show) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (effectTip != null) {
                        effectTip.setVisibility(View.GONE);
                    }
                }
            }, duration);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!show) {
                    effectTip.setVisibility(View.GONE);
                } else {
                    effectTip.setText(tip);
                    effectTip.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Every applied effect goes through here. delayedApply keeps the postponed runnable so that
     * onDestroyView can cancel it.
     */
    public void queueEffect(final IEffectInfo effect) {
        // 首次应用类型20的效果时延后1秒
        if (firstFilterApply && effect.getDetailType() == 20) {
            firstFilterApply = false;
            delayedApply = new DelayedApplyRunnable(effect);
            mainHandler.postDelayed(delayedApply, 1000L);
        } else {
            applyEffectInfo(effect);
        }
    }

    /**
     * Runnable that applies one stored effect later. queueEffect uses it for the first
     * detail-type-20 effect.
     */
    class DelayedApplyRunnable implements Runnable {
        IEffectInfo effectInfo;

        DelayedApplyRunnable(IEffectInfo effectInfo) {
            this.effectInfo = effectInfo;
        }

        @Override
        public void run() {
            applyEffectInfo(effectInfo);
        }
    }

    /**
     * Records the effect under its detail type, builds the key and intensity arrays from the
     * stores, and sends them with the unzipped path to the engine.
     */
    private void applyEffectInfo(IEffectInfo effectInfo) {
        appliedEffects.put(effectInfo.getDetailType(), effectInfo);
        Pair<String[], float[]> params = buildEffectParams(effectInfo.getDetailType(), effectInfo.getResourceId());
        effectEngine.applyEffect(effectInfo.getDetailType(), effectInfo.getUnzipUrl(), params.getFirst(), params.getSecond());
    }

    private void enableTouch() {
        touchEffectLayout.setEnableTouchable(true);
        handleAction();
    }

    private void disableTouch() {
        touchEffectLayout.setEnableTouchable(false);
    }

    /**
     * Scrolls so that item index sits in the middle. itemWidth is the wider of the first two
     * children. Example: width 100, itemSpacing 10, first visible 2 with left −30, index 4, list
     * width 720. totalWidth is 400, totalWidth1 is 200+30−20 = 210, and target is 400+50−210 =
     * 240. That is the centre of item 4 (left −30+2·110 = 190), so the list scrolls by 240−360 =
     * −120.
     */
    public void scrollToCenter(RecyclerView recyclerView, int index) {
        // Does nothing if the list is missing or empty.
        if (recyclerView == null) {
            return;
        }
        View child1 = recyclerView.getChildAt(0);
        if (child1 == null) {
            return;
        }
        int value1 = child1.getWidth();
        View child2 = recyclerView.getChildAt(1);
        if (child2 != null) {
            int value2 = child2.getWidth();
            if (value2 > value1) {
                value1 = value2;
            }
        }
        int itemWidth = value1;
        int totalWidth = itemWidth * index;
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int value = manager.findFirstVisibleItemPosition();
        int totalWidth1 = value * itemWidth - manager.findViewByPosition(value).getLeft() - (index - value) * itemSpacing;

        int target = totalWidth + itemWidth / 2 - totalWidth1;
        int scrollTarget = recyclerView.getWidth() / 2;
        if (target != scrollTarget) {
            recyclerView.smoothScrollBy(target - scrollTarget, 0);
        }
    }

    /**
     * Drives the save button and the back prompt. Any recorded effect change (a style counted only
     * while hasStyleEffect is true), any used edit slider, the repair toggle or a positive
     * thin-face count is an edit.
     */
    public boolean hasEdits() {
        return EffectReportHelper.hasEffectChanges(appliedEffects, effectParamStore, levelStore, hasStyleEffect ? lastEffectId : -1L)
                ||effectLevelStore.isEffectUsed() || editAdapter.getRepairSelected()
                || thinFaceBodyCount > 0
                ;
    }

    private void refreshSaveButton() {
        saveButton.setEnabled(hasEdits());
    }

    /**
     * Posts the title for the filterSwitchListener banner. Effects with an empty name post
     * nothing, and the category comes from a string resource.
     */
    private void postEffectEvent(String effectName, int categoryID, boolean fromLeft) {
        if (TextUtils.isEmpty(effectName)) {
            return;
        }
        String category = AppContextHolder.getInstance().getContext().getString(categoryID);
        EventCenter.getInstance().post(new FilterMessage(category, effectName, fromLeft));
    }

    /**
     * Called by onItemSelected with the new style id. It does nothing in this class.
     */
    public void onEffectIdChanged(long effectId) {

    }

    private void updateDetailName(int detailType) {
        currentDetailName = detailTypeName(detailType);
    }

    private String detailTypeName(int detailType) {
        return "Internal_Filter";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_gallery;
    }

    /**
     * The literal prefixes here must match the ones buildEffectParams and updateEffectLevel use.
     * Otherwise a slider would write a level that is never read.
     */
    private String stylePrefix() {
        return styleRadioGroup.getCheckedRadioButtonId() == R.id.radio_beauty ? "Sytle_Makeup" : "Sytle_Filter";
    }

    /**
     * Order matters here. initAbstract runs before the views are bound. computeTargetSize needs
     * pictureInfo and maxSize. initPictureEditor needs the bound surface, and if it fails the
     * activity is already finishing and the method returns before any list or listener is set up.
     * initEditList must come after initPictureEditor, because the repair presenter takes
     * pictureEditor.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        mPicturePath = this.getArguments().getString("file_path");
        pictureInfo = new PictureInfo(getContext(), mPicturePath);
        // 3072 px on high-memory devices, 2048 px otherwise.
        maxSize = isHighMemoryDevice() ? 3072 : 2048;
        initAbstract();
        bindViews(view);
        computeTargetSize();
        if (!initPictureEditor()) {
            return;
        }
        subscriptionHelper.preloadEffects();
        touchEffectLayout.setOnMultiTouchListener(this);
        // The slider views are added to their lists before initViewsAbstract runs. The panel
        // recyclers are added after it.
        hideOnScrollViews.add(faceLevelBar);
        hideOnScrollViews.add(levelBarContainer);
        saveButton.setEnabled(false);
        levelPanelViews.add(faceLevelBar);
        levelPanelViews.add(beautyDisableTip);
        initViewsAbstract();
        tabPanelViews.add(filterRecycler);
        tabPanelViews.add(styleRecycler);
        tabPanelViews.add(editRecycler);
        tabPanelViews.add(beautyRecycler);
        tabPanelViews.add(makeupRecycler);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBack();
            }
        });
        deleteStyleLayout.setOnClickListener(clearFxListener);
        ViewDescriptionHelper.setViewDescription(backButton, TAG_BACK);
        bottomBarViews.add(netRetryView);
        bottomBarViews.add(effectBar);
        // The list setup methods call loadPage on the subjects, so the subscriptions from onCreate
        // are already there to receive the pages.
        initFilterList();

        initStyleList();
        initEditList();
        initBeautyPanel();
        initBeautyList();
        faceLevelBar.setOnLevelChangeListener(faceLevelListener);
        makeupLevelBar.setOnLevelChangeListener(makeupLevelListener);
        gestureLayout.setGestureLsn(gestureListener);
        // Built after the adapters, because each delegate holds its adapter.
        upperNavigator = new AdapterDelegate(filterAdapter);
        lowerNavigator = new AdapterDelegate(styleAdapter);
        levelNavigator = new ImportStateAdapter();
        selectTabService = new TabSelectListener(this);
        tabPresenter = new MutexCheckTextHelper(selectTabService);
        tabPresenter.addView(styleTab);
        tabPresenter.addView(filterTab);
        tabPresenter.addView(editTab);
        tabPresenter.addView(beautyTab);
        tabPresenter.addView(makeupTab);
        ViewDescriptionHelper.setViewDescription(styleTab, TAG_TAB_STYLE);
        ViewDescriptionHelper.setViewDescription(filterTab, TAG_TAB_FILTER);
        ViewDescriptionHelper.setViewDescription(editTab, TAG_TAB_EDIT);
        ViewDescriptionHelper.setViewDescription(beautyTab, TAG_TAB_BEAUTY);
        ViewDescriptionHelper.setViewDescription(makeupTab, TAG_TAB_MAKEUP);
        // A long press switches the image effects and the editor's effect off, so the user sees
        // the original. Releasing turns both back on and reports the comparison.
        touchEffectLayout.setOnLongEventListener(new LongPressListener() {
            @Override
            public void onLongPress() {
                imageEditing.setEnable(false);
                pictureEditor.enableEffect(false);
            }

            @Override
            public void onCancel() {
                imageEditing.setEnable(true);
                dataReporter.reportLongComparison();
                pictureEditor.enableEffect(true);
            }
        });
        // Swapping makeup and filter recolors the dot and reloads the level stored for the same
        // style under the new prefix. The level is reloaded only once a style is picked.
        styleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
                boolean isBeauty = R.id.radio_beauty == radioButtonId;
                int color = ContextCompat.getColor(AppContextHolder.getInstance().getContext(), isBeauty ? R.color.app_color : R.color.filter_color);
                makeupLevelBar.setCircleDotColor(color);
                if (currentStyleId != -1L &&
                        makeupLevelBar != null) {
                    int level = levelStore.get(currentStyleKey(), 15);
                    makeupLevelBar.setFaceModelLevel(level);
                }
            }
        });
        EventCenter.getInstance().register("FilterSwitchEvent", filterSwitchListener);
        // Save steps: a 300 ms click throttle, then a lock check that may show a login or unlock
        // dialog and stop. After that, touches are blocked and the loading view is shown before
        // the subclass save starts. onSaveSuccess and onSaveFailed remove the block.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick(300L)) {
                    return;
                }
                if (checkUnlock()) {
                    return;
                }
                interceptLayout.setIntercept(true);
                saveLoadingView.setVisibility(View.VISIBLE);
                startSave();
            }
        });
        ViewDescriptionHelper.setViewDescription(saveButton, TAG_SAVE);

        netRetryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataProvider.getInstance().request();
            }
        });
        ViewDescriptionHelper.setViewDescription(netRetryView, TAG_RETRY);
        dataReporter = new ImportReporterImpl();
        // The liquify button is hidden only when the setting exists and is disabled. A missing
        // setting keeps it.
        LiquifySettingEntity liquifySwitch = TtSettings.getInstance().get(LiquifySettingEntity.class);
        if (liquifySwitch != null && !liquifySwitch.getEnable()) {
            liquifyButton.setVisibility(View.GONE);
        } else {
            liquifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick(300L)) return;
                    // Ignored while a save is showing its loading view.
                    if (saveLoadingView.getVisibility() == View.VISIBLE) return;
                    hideSaveLoading();
                    ThinFaceReporter.INSTANCE.reportThinFaceBodyIcon(frontCamera);
                    DataReporter.getInstance().reportLooksDuration(7, true);
                    openLiquify();
                }
            });
            // Any touch on the root hides the rejected-film tip. Returning false lets the touch go
            // on to the children. This listener is only set when liquify is enabled.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (rejectedFilmTips.getVisibility() == View.VISIBLE) {
                        rejectedFilmTips.setVisibility(View.GONE);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Swaps the sides for 90° and 270° pictures, then scales the longer side down to maxSize with
     * the aspect kept. A 4000×3000 picture at orientation 0 with maxSize 2048 becomes 2048×1536;
     * at 90° it becomes 1536×2048. Pictures within maxSize keep their size.
     */
    private void computeTargetSize() {
        int width, height;
        int orientation = pictureInfo.getOrientation();
        if (orientation == 90 || orientation == 270) {
            width = pictureInfo.getHeight();
            height = pictureInfo.getWidth();
        } else {
            width = pictureInfo.getWidth();
            height = pictureInfo.getHeight();
        }
        if (Math.max(width, height) > maxSize) {
            if (width > height) {
                targetHeight = (int) (maxSize * 1f * height / width);
                targetWidth = maxSize;
            } else {
                targetWidth = (int) (maxSize * 1f * width / height);
                targetHeight = maxSize;
            }
        } else {
            targetWidth = width;
            targetHeight = height;
        }
    }

    protected abstract void initViewsAbstract();

    /**
     * Opens the picture in a new EditorServerImpl on previewSurface. On success it starts playback
     * and builds the effect controller, its source and its lifecycle listener. Without a context
     * it returns false without finishing the activity.
     */
    private boolean initPictureEditor() {
        if (getContext() != null) {
            pictureEditor = new EditorServerImpl(VESdkManager.INSTANCE.getFilesPath(getContext()), previewSurface);
            Point previewSize = getPreviewSize();
            pictureSize[0] = new VESize(0, 0);
            int ret = pictureEditor.initGalleryPicture(getContext(), mPicturePath, maxSize, pictureSize, previewSize.x, previewSize.y,
                    ROTATE_DEGREE.ROTATE_NONE, this::onProgress);
            if (ret == 0) {
                pictureEditor.play();
                effectEngine = EffectControllerFactory.createFilterController(pictureEditor);
                effectEngine.setEffectSource(CommonEffectUtil.INSTANCE);
                // The stored flag defaults to 1, so the controller is enabled unless 0 was stored.
                deleteMakeupFlag = KeyValueStore.getInstance().getInt("sys.delete.makeup.flag", 1) == 1;
                effectEngine.setEnabled(deleteMakeupFlag);
                effectEngine.setLifecycleListener(new com.garreza.sweet.plugin.camera.capture.format.effect.EffectController(effectEngine, new com.garreza.sweet.plugin.camera.capture.format.effect.EffectController.EffectInfoProvider() {
                    @Override
                    public IEffectInfo getEffectInfo() {
                        return DataProvider.getInstance().getDefaultLabelEffect();
                    }
                }));

                return true;
            } else {
                Toast.makeText(getContext(), getString(R.string.str_file_breakdown), Toast.LENGTH_SHORT).show();
                Logger2.errorFormat(TAG, "init gallery picture editor failed, path:%s, width:%d, height:%d",
                        mPicturePath, previewSize.x, previewSize.y);
                onFinish();
                return false;
            }
        }
        return false;
    }

    protected abstract Point getPreviewSize();

    /**
     * Maps 90, 180 and 270 to the SDK rotations. Every other value, 0 and 360 included, gives
     * ROTATE_NONE.
     */
    ROTATE_DEGREE toRotateDegree(int degree) {
        if (degree == 90) {
            return ROTATE_DEGREE.ROTATE_90;
        } else if (degree == 180) {
            return ROTATE_DEGREE.ROTATE_180;
        } else if (degree == 270) {
            return ROTATE_DEGREE.ROTATE_270;
        } else {
            return ROTATE_DEGREE.ROTATE_NONE;
        }
    }

    abstract void onProgress(float progress);

    private void handleAction() {

    }

    /**
     * Only hides the rejected-film tip. The save loading view is not touched.
     */
    protected void hideSaveLoading() {
        if (rejectedFilmTips != null && rejectedFilmTips.getVisibility() == View.VISIBLE) {
            rejectedFilmTips.setVisibility(View.GONE);
        }
    }

    protected abstract void initAbstract();

    /**
     * Runs in onCreate after the subjects exist and before initView starts any load. Later pages
     * would be missed otherwise, since PublishSubject keeps no history.
     */
    private void bindSubscriptions() {
        disposables.add(subscribeStyle(styleSubject, 10));
        disposables.add(subscribeFilter(filterSubject, 3));
        disposables.add(subscribeBeauty(beautySubject));

    }

    /**
     * The page's totalCount is the page key: initBeautyPanel loads key 1 for beautyAdapter and
     * initBeautyList loads key 2 for makeupAdapter. styleErrorFlag changes only on key 2. Pages
     * without items update that flag and are then dropped. There is no observeOn, so the adapters
     * are filled on whatever thread emits the page.
     */
    private Disposable subscribeBeauty(io.reactivex.subjects.PublishSubject<BasePanelDataProvider.Page<FilterGroup>> filterSubject) {
        return filterSubject
                .filter(new Predicate<BasePanelDataProvider.Page<FilterGroup>>() {
                    @Override
                    public boolean test(BasePanelDataProvider.Page<FilterGroup> page) throws Exception {
                        if (page.totalCount == 2) {
                            if (page.errorCode == ERROR_CODE_UNLOCK) {
                                styleErrorFlag = true;
                            } else {
                                styleErrorFlag = false;
                            }
                        }
                        return page.items != null;
                    }
                })
                .map(new Function<BasePanelDataProvider.Page<FilterGroup>, SparseArray<List<FilterGroup>>>() {
                    @Override
                    public SparseArray<List<FilterGroup>> apply(BasePanelDataProvider.Page<FilterGroup> page) throws Exception {
                        SparseArray<List<FilterGroup>> array = new SparseArray<>(1);
                        array.put(page.totalCount, page.items);
                        return array;
                    }
                })
                .subscribe(new Consumer<SparseArray<List<FilterGroup>>>() {
                    @Override
                    public void accept(SparseArray<List<FilterGroup>> sparseArray) throws Exception {
                        for (int i = 0; i < sparseArray.size(); i++) {
                            int key = sparseArray.keyAt(i);
                            List<FilterGroup> effectInfoList = sparseArray.get(key);
                            if (effectInfoList != null) {
                                // Key 1 fills the beauty adapter and any other key the makeup
                                // adapter.
                                if (1 == key) {
                                    beautyAdapter.setItems(effectInfoList);
                                } else {
                                    makeupAdapter.setItems(effectInfoList);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * The level argument is not read. A page with more than one item also shows the effect bar,
     * preselects id 5000000 and rebuilds the group tabs. Smaller pages only fill the adapter.
     */
    private Disposable subscribeStyle(io.reactivex.subjects.PublishSubject<BasePanelDataProvider.Page<FilterItem>> styleSubject, final int level) {
        return styleSubject
                .filter(new Predicate<BasePanelDataProvider.Page<FilterItem>>() {
                    @Override
                    public boolean test(BasePanelDataProvider.Page<FilterItem> page) throws Exception {
                        if (page != null) {
                            if (page.errorCode == ERROR_CODE_UNLOCK) {
                                netErrorFlag = true;
                            } else {
                                netErrorFlag = false;
                            }
                        }
                        return page != null && page.items != null;
                    }
                }).subscribe(new Consumer<BasePanelDataProvider.Page<FilterItem>>() {
                    @Override
                    public void accept(BasePanelDataProvider.Page<FilterItem> page) throws Exception {
                        Logger2.debug(TAG, "accept update result");
                        styleAdapter.setItems(page.items);
                        if (page.items.size() > 1) {
                            switchBottomBar(true);
                            styleAdapter.selectEffect(5000000L, true);
                            setupStyleTabs(styleRepository.buildGroupList());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Shares netErrorFlag with subscribeStyle. initFilterList and resetFilter always pass level 3,
     * so every page with items reaches filterAdapter.
     */
    private Disposable subscribeFilter(io.reactivex.subjects.PublishSubject<BasePanelDataProvider.Page<FilterItem>> filterSubject, final int level) {
        return filterSubject
                .filter(new Predicate<BasePanelDataProvider.Page<FilterItem>>() {
                    @Override
                    public boolean test(BasePanelDataProvider.Page<FilterItem> page) throws Exception {
                        if (page != null) {
                            if (page.errorCode == ERROR_CODE_UNLOCK) {
                                netErrorFlag = true;
                            } else {
                                netErrorFlag = false;
                            }
                        }
                        return page != null && page.items != null;
                    }
                }).subscribe(new Consumer<BasePanelDataProvider.Page<FilterItem>>() {
                    @Override
                    public void accept(BasePanelDataProvider.Page<FilterItem> page) throws Exception {
                        Logger2.debug(TAG, "accept update result");
                        if (level == 3) {
                            filterAdapter.setItems(page.items);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    protected abstract void startSave();

    /**
     * The host must be a TipsHostActivity for the status-bar call. Effect audio resumes while the
     * fragment is visible.
     */
    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            TipsHostActivity.hideStatusBar((TipsHostActivity) activity);
        }
        pictureEditor.pauseEffectAudio(false);
    }

    @Override
    protected void onFragmentInvisible(FuFragment toFragment) {
        super.onFragmentInvisible(toFragment);
        pictureEditor.pauseEffectAudio(true);
    }

    private void bindViews(View view) {
        // The layout root must be an InterceptionRelativeLayout, which the save flow uses to block
        // touches.
        interceptLayout = (InterceptionRelativeLayout) view;
        previewSurface = view.findViewById(R.id.sv_decorate_picture);
        saveLoadingView = view.findViewById(R.id.decorate_picture_save_loading);
        styleTab = view.findViewById(R.id.tv_style);
        filterTab = view.findViewById(R.id.tv_filter);
        editTab = view.findViewById(R.id.tv_edit);
        beautyTab = view.findViewById(R.id.tv_beauty);
        makeupTab = view.findViewById(R.id.tv_makeups);
        backButton = view.findViewById(R.id.iv_back);
        saveButton = view.findViewById(R.id.btn_save);
        faceLevelBar = view.findViewById(R.id.gallery_facemodeleveladjustbar);
        levelBarContainer = view.findViewById(R.id.adjust_bar_container);
        filterNameView = view.findViewById(R.id.tv_choose_filter_filter_name);
        effectTip = view.findViewById(R.id.tv_effect_tips);
        makeupLevelBar = view.findViewById(R.id.lv_face_model_adjustor_bar);
        filterRecycler = view.findViewById(R.id.recycler_filter);
        styleRecycler = view.findViewById(R.id.recycler_style);
        editRecycler = view.findViewById(R.id.recycler_edit);
        beautyRecycler = view.findViewById(R.id.recycler_beauty);
        makeupRecycler = view.findViewById(R.id.recycler_makeup);
        styleRadioGroup = view.findViewById(R.id.style_radio_group);
        gestureLayout = view.findViewById(R.id.gallery_gesturebglayout);
        beautyDisableTip = view.findViewById(R.id.tip_beautymakeups_disable);
        netRetryView = view.findViewById(R.id.tv_net_retry);
        effectBar = view.findViewById(R.id.flayout_effect_bar);
        touchEffectLayout = view.findViewById(R.id.rl_touch_effect_background);
        liquifyButton = view.findViewById(R.id.btn_liquify);
        styleTabLayout = view.findViewById(R.id.tab_style);
        rejectedFilmTips = view.findViewById(R.id.rejected_film_tips);
        styleTipView = view.findViewById(R.id.style_tips);
        deleteStyleButton = view.findViewById(R.id.tab_delete_style);
        deleteStyleLayout = view.findViewById(R.id.tab_delete_style_layout);
    }

    /**
     * With edits, a confirm prompt opens under request 1024 and onFragmentResult handles the
     * answer. Without edits, the screen closes at once, reports a "return" and deletes the temp
     * folder.
     */
    private void handleBack() {
        if (hasEdits()) {
            PromptBuilder builder = new PromptBuilder();
            builder.setContent(getString(R.string.str_tips_edit_exit));
            builder.setPositive(getString(R.string.str_conform_sure));
            builder.setCancelText(getString(R.string.str_cancel));
            builder.setNeedAnim(false);
            this.startFragmentForResult(1024, builder);
        } else {
            onFinish();
            reportEditPage(EffectReportHelper.createEditParams("return").build(), false, false, editAdapter.getRepairSelected());
            clearTempDir();
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data, Bundle args) {
        super.onFragmentResult(requestCode, resultCode, data, args);
        if (1024 == requestCode) {
            // -1 is the value of Activity.RESULT_OK: the user confirmed leaving. Any other result
            // keeps the user on the page and is reported as a refusal.
            if (-1 == resultCode) {
                onFinish();
                reportEditPage(EffectReportHelper.createEditParams("return").build(), false, false, editAdapter.getRepairSelected());
                dataReporter.reportAlbumChoice(true);
                clearTempDir();
            } else {
                dataReporter.reportAlbumChoice(false);
            }
        }
    }

    /**
     * Deletes the "tmp" folder under the non-private save path.
     */
    private void clearTempDir() {
        IOUtil.deletePath(IOUtil.getSavePath(false) + "/tmp");
    }

    protected void onFinish() {
        Activity activity = getActivity();
        if (null != activity) {
            activity.finish();
        }
    }

    /**
     * The report is built from the stores before anything is reset, and it is flagged as a
     * success. The touch block is lifted last, even when the activity is already gone.
     */
    protected void onSaveSuccess() {
        clearTempDir();
        saveLoadingView.setVisibility(View.GONE);
        reportEditPage(EffectReportHelper.buildReportParamsWithFlag(appliedEffects, effectParamStore, levelStore, enhancementOptimizer, hasStyleEffect ? lastEffectId : -1L, true, false, effectState, styleChanged)
                , true, true, editAdapter.getRepairSelected());
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The album that opened the editor (request 16) closes on RESULT_OK.
            activity.setResult(Activity.RESULT_OK);
            //结束退出
            onFinish();
            // The toast and the ad run after finish is requested, while the activity reference is
            // still held.
            ToastUtils.makeText(activity, AppContextHolder.getInstance().getContext().getString(R.string.str_save_file_success), 1).show();
            CenterAds.loadAndRunads(getActivity(), "Save_Photo");
        }
        interceptLayout.setIntercept(false);
    }

    /**
     * Same report as the success path with the flags set to failure. The screen stays open so the
     * user can retry.
     */
    protected void onSaveFailed() {
        saveLoadingView.setVisibility(View.GONE);
        reportEditPage(EffectReportHelper.buildReportParamsWithFlag(appliedEffects, effectParamStore, levelStore, enhancementOptimizer, hasStyleEffect ? lastEffectId : -1L, false, false, effectState, styleChanged)
                , false, true, editAdapter.getRepairSelected());
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ToastUtils.makeText(activity, AppContextHolder.getInstance().getContext().getString(R.string.str_save_failed), 1).show();
        }
        interceptLayout.setIntercept(false);
    }

    /**
     * Adds the face proportion and the thin-face count only when asked. rescue_ststus comes from
     * the last argument, which every caller fills with the repair selection.
     */
    private void reportEditPage(Map<String, String> params, boolean callBackFace, boolean callBackRepair, boolean callBackLiquify) {
        if (callBackFace) {
            params.put("face_proportion", String.valueOf(getFaceProportion()));
        }
        if (callBackRepair) {
            params.put("thin_face_body_cnt", "" + thinFaceBodyCount);
        }
        params.put("rescue_ststus", callBackLiquify ? "on" : "off");
        params.put("camera", frontCamera ? "front" : "rear");
        dataReporter.reportAlbumEditPage(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The editor is released on a background thread named "editor release".
        ThreadUtils.runOnBackground(this::releaseEditor, "editor release");

        EventCenter.getInstance().unregister("FilterSwitchEvent", filterSwitchListener);
        releaseResource();
        if (filterAdapter != null) {
            filterAdapter.onDetach();
        }
        if (styleAdapter != null) {
            styleAdapter.onStart();
        }
        // A first type-20 effect still waiting must not run after the view is gone.
        if (delayedApply != null) {
            mainHandler.removeCallbacks(delayedApply);
        }

    }

    private void releaseEditor() {
        pictureEditor.release();
    }

    protected abstract void releaseResource();

    @Override
    public void onStart() {
        super.onStart();
        DataReporter.getInstance().clearLooksCache();
        DataReporter.getInstance().clearFilterCache();
        // Until onEditSelected clears firstTabEntry, each start opens the edit tab.
        if (firstTabEntry && tabPresenter != null) {
            tabPresenter.init(R.id.tv_edit);
        }
        setFragmentVisible();
        // The edit list's head item is removed when the rejected-film feature is closed or the
        // network is down.
        if (!RejectedFilmWasteFacade.getInstance().isOpen()||!CommonUtils.isNetworkAvailable(getContext())) {
            if (editAdapter != null) {
                editAdapter.removeHead();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases everything onCreate set up: repositories, ViewModel observers and the subject
        // subscriptions. The static lock state and the account listener go too.
        styleRepository.onDetach();
        filterRepository.onDetach();
        beautyRepo.onDetach();
        filterViewModel.removeObserverForKey(this, null);
        disposables.clear();

        EffectLockConfig.clear();
        DataReporter.getInstance().clearLooksCache();
        DataReporter.getInstance().clearFilterCache();
        if (accountListener != null) {
            PassportClient.INSTANCE.unregisterAccountListener(accountListener);
            accountListener = null;
        }
    }

    /**
     * The makeup list, filled from beauty page key 2.
     */
    private void initBeautyList() {
        makeupRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        makeupAdapter = createBeautyAdapterSecond();
        makeupRecycler.setAdapter(makeupAdapter);
        makeupRecycler.setAnimation(null);
        makeupRecycler.setItemAnimator(null);
        beautyRepo.loadPage(beautySubject, 2);
    }

    private void initEditList() {
        editRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        editAdapter = createEditAdapter();
        editRecycler.setAdapter(editAdapter);
        editRecycler.setAnimation(null);
        editRecycler.setItemAnimator(null);
    }

    /**
     * The beauty list, filled from beauty page key 1. Both adapters are built the same way, and
     * the page key decides their contents.
     */
    private void initBeautyPanel() {
        beautyRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        beautyAdapter = createBeautyAdapter();
        beautyRecycler.setAdapter(beautyAdapter);
        beautyRecycler.setAnimation(null);
        beautyRecycler.setItemAnimator(null);
        beautyRepo.loadPage(beautySubject, 1);
    }

    /**
     * Style list: group tabs, an exposure listener, a tab-sync scroll listener and a request for
     * page 10, the page reportVisibleItems reads.
     */
    private void initStyleList() {
        styleTabLayout.addOnTabSelectedListener(new TabSelectedListener());
        styleTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        styleRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        styleAdapter = createStyleAdapter();
        styleAdapter.onStart();
        styleAdapter.setItemType(1);
        styleRecycler.setAdapter(styleAdapter);
        styleRecycler.setItemAnimator(null);
        styleRecycler.addOnScrollListener(scrollOptimizer);
        styleRecycler.addOnScrollListener(new ScrollSnapListener(true));
        styleRepository.loadPages(styleSubject, new int[]{10});
        int fillColor = ContextCompat.getColor(AppContextHolder.getInstance().getContext(), R.color.main_not_fullscreen_color);
        int strokeColor = ContextCompat.getColor(AppContextHolder.getInstance().getContext(), R.color.app_color);
        if(styleTabLayout!=null){
            styleTabLayout.setTabTextColors(fillColor,strokeColor);
        }
        int circleDotColor = ContextCompat.getColor(AppContextHolder.getInstance().getContext(), R.color.app_color);
        makeupLevelBar.setCircleDotColor(circleDotColor);
    }

    /**
     * Filter list with a plain ScrollListener for exposure reports, filled from page 3.
     */
    private void initFilterList() {
        filterRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = createFilterAdapter();
        filterAdapter.clearSelection();
        filterRecycler.setAdapter(filterAdapter);
        filterRecycler.setAnimation(null);
        filterRecycler.addOnScrollListener(new ScrollListener(false));
        filterRepository.loadPage(filterSubject, 3);
    }

    private BeautyPanelAdapter createBeautyAdapterSecond() {
        return new BeautyPanelAdapter(1, filterViewModel, true);
    }

    @NonNull
    private BeautyPanelAdapter createBeautyAdapter() {
        return new BeautyPanelAdapter(1, filterViewModel, true);
    }

    private PureFilterAdapter createFilterAdapter() {
        PureFilterAdapter filterAdapter = new PureFilterAdapter(filterViewModel, true);
        filterAdapter.setItemType(1);
        return filterAdapter;
    }

    private StyleAdapter createStyleAdapter() {
        return new StyleAdapter(filterViewModel, true);
    }

    /**
     * The edit list. Choosing a slider type centres it, opens the level bar and loads that
     * slider's default, value and two-way mode from effectLevelStore. The repair presenter's
     * callback reaches onOptimizationChanged.
     */
    private EditTypeAdapter createEditAdapter() {
        repairPresenter = new PhotoRepairPresenter(pictureEditor, dataReporter, repairOptimized -> onOptimizationChanged(repairOptimized));
        repairPresenter.setFrontCamera(frontCamera);
        return new EditTypeAdapter(getContext(), new EditTypeAdapter.ChooseTypeListener() {
            @Override
            public void onChooseType(int position, int typeIndex, String typeName) {
                scrollToCenter(editRecycler, position);
                currentSliderIndex = typeIndex;
                if (faceLevelBar.getVisibility() != View.VISIBLE) {
                    faceLevelBar.setVisibility(View.VISIBLE);
                }
                faceLevelBar.setFlagAndValue(true, effectLevelStore.getDefaultValue(currentSliderIndex));
                faceLevelBar.setFaceModelLevel(effectLevelStore.getValue(currentSliderIndex));
                faceLevelBar.setIsTwoWayMode(effectLevelStore.isSupportedType(currentSliderIndex));
                dataReporter.reportAlbumCompile(typeName);
            }
        }, repairPresenter);
    }

    /**
     * Switching repair optimization can change hasEdits, so the save button is refreshed.
     */
    private void onOptimizationChanged(boolean repairOptimized) {
        enhancementOptimizer.setEnableOptimization(repairOptimized);
        refreshSaveButton();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onStyleSelected() {
        hideRejectedTip();
        styleTabLayout.setVisibility(View.VISIBLE);
        deleteStyleButton.setVisibility(View.VISIBLE);
        switchBottomBar(!netErrorFlag);
        dataReporter.reportLooksOption();
        activeNavigator = lowerNavigator;
        showOnlyView(tabPanelViews, styleRecycler);
        showOnlyView(levelPanelViews, faceLevelBar);
        showOnlyView(hideOnScrollViews, levelBarContainer);
        currentTab = TAB_STYLE;
        if (hasStyleEffect) {
            if (currentStyleId != -1L && currentStyleId != 5000000L) {
                levelBarContainer.setVisibility(View.VISIBLE);
            } else {
                levelBarContainer.setVisibility(View.GONE);
            }
        } else {
            levelBarContainer.setVisibility(View.GONE);
        }
        adjustStyleTipMargin();
        reportVisibleRange(styleRecycler, true);
    }

    @Override
    public void onFilterSelected() {
        hideRejectedTip();
        styleTabLayout.setVisibility(View.GONE);
        deleteStyleButton.setVisibility(View.GONE);
        switchBottomBar(!netErrorFlag);
        activeNavigator = upperNavigator;
        showOnlyView(tabPanelViews, filterRecycler);
        showOnlyView(levelPanelViews, faceLevelBar);
        showOnlyView(hideOnScrollViews, faceLevelBar);
        currentTab = TAB_FILTER;
        IEffectInfo effectInfo = selectedEffects.get(TAB_FILTER);
        if (effectInfo != null && effectInfo.isNone()) {
            faceLevelBar.setVisibility(View.GONE);
        } else {
            if (effectInfo != null && !effectState.isPureGroupActive()) {
                faceLevelBar.setVisibility(View.VISIBLE);
            } else {
                faceLevelBar.setVisibility(View.GONE);
            }
        }
        dataReporter.reportFilterOption();
        updateLevelBar(TAB_FILTER);
        reportVisibleRange(filterRecycler, false);
    }

    /**
     * detailType is a tab index here. The edit tab (4) shows the chosen slider and the beauty tab
     * (2) shows sub-effects from effectParamStore. Beauty type-4 effects use the default for
     * 90001, and everything else reads levelStore. Nothing changes when the tab has no picked
     * effect and no slider applies.
     */
    private void updateLevelBar(int detailType) {
        IEffectInfo effectInfo = selectedEffects.get(detailType);
        if (detailType == 4 && currentSliderIndex != -1) {
            faceLevelBar.setFlagAndValue(true, effectLevelStore.getDefaultValue(currentSliderIndex));
            faceLevelBar.setFaceModelLevel(effectLevelStore.getValue(currentSliderIndex));
            faceLevelBar.setIsTwoWayMode(effectLevelStore.isSupportedType(currentSliderIndex));
        } else if (detailType == 2 && effectInfo != null && effectInfo.isSubEffect()) {
            faceLevelBar.setFlagAndValue(true, effectParamStore.getDefaultValue(effectInfo.getResourceId()));
            faceLevelBar.setFaceModelLevel(effectParamStore.getValue(effectInfo.getResourceId()));
            faceLevelBar.setIsTwoWayMode(FaceAdjustConfig.isSliderKey(effectInfo.getResourceId()));

        } else if (effectInfo != null && effectInfo.getDetailType() == 4) {
            faceLevelBar.setFlagAndValue(true, FaceAdjustConfig.defaultLevelFor(90001L));
            faceLevelBar.setFaceModelLevel(effectParamStore.getValue(effectInfo.getResourceId()));
            faceLevelBar.setIsTwoWayMode(FaceAdjustConfig.isSliderKey(effectInfo.getResourceId()));
        } else if (effectInfo != null) {
            faceLevelBar.setFlagAndValue(true, levelStore.getDefault(String.valueOf(effectInfo.getResourceId()), getType(effectInfo.getDetailType())));
            faceLevelBar.setFaceModelLevel(levelStore.get(String.valueOf(effectInfo.getResourceId()), getType(effectInfo.getDetailType())));
            faceLevelBar.setIsTwoWayMode(FaceAdjustConfig.isSliderKey(effectInfo.getResourceId()));
        }
        if (effectInfo != null) {
            currentDetailName = detailTypeName(effectInfo.getDetailType());
        }
    }

    /**
     * Identity mapping from detail type to level-store type.
     */
    int getType(int detailType) {
        return detailType;
    }

    @Override
    public void onEditSelected() {
        switchBottomBar(true);
        styleTabLayout.setVisibility(View.GONE);
        deleteStyleButton.setVisibility(View.GONE);
        activeNavigator = levelNavigator;
        showOnlyView(tabPanelViews, editRecycler);
        showOnlyView(levelPanelViews, faceLevelBar);
        showOnlyView(hideOnScrollViews, faceLevelBar);
        currentTab = TAB_EDIT;
        if (currentSliderIndex == -1) {
            faceLevelBar.setVisibility(View.GONE);
        } else {
            faceLevelBar.setVisibility(View.VISIBLE);
        }
        if (firstTabEntry) {
            firstTabEntry = false;
        } else {
            dataReporter.reportAlbumCompileOption();
        }
        updateLevelBar(TAB_EDIT);
    }


    @Override
    public void onBeautySelected() {
        hideRejectedTip();
        styleTabLayout.setVisibility(View.GONE);
        deleteStyleButton.setVisibility(View.GONE);
        switchBottomBar(true);
        activeNavigator = levelNavigator;
        showOnlyView(tabPanelViews, beautyRecycler);
        showOnlyView(levelPanelViews, faceLevelBar);
        showOnlyView(hideOnScrollViews, faceLevelBar);
        currentTab = TAB_BEAUTY;
        if (selectedEffects != null && selectedEffects.get(TAB_BEAUTY) != null) {
            faceLevelBar.setVisibility(View.VISIBLE);
        } else {
            faceLevelBar.setVisibility(View.GONE);
        }
        dataReporter.reportFinetuningOption();
        updateLevelBar(TAB_BEAUTY);
    }

    @Override
    public void onMakeupsSelected() {
        hideRejectedTip();
        styleTabLayout.setVisibility(View.GONE);
        deleteStyleButton.setVisibility(View.GONE);
        if (styleErrorFlag) {
            switchBottomBar(false);
        } else {
            switchBottomBar(true);
        }
        activeNavigator = levelNavigator;
        showOnlyView(tabPanelViews, makeupRecycler);
        showOnlyView(hideOnScrollViews, faceLevelBar);
        if (beautyActive()) {
            showOnlyView(levelPanelViews, beautyDisableTip);
        }
        currentTab = TAB_MAKEUP;
        dataReporter.reportRepairOption();
        updateLevelBar(TAB_MAKEUP);
        IEffectInfo effectInfo = selectedEffects.get(TAB_MAKEUP);
        if (effectInfo == null || effectInfo.isNone()) {
            faceLevelBar.setVisibility(View.GONE);
        }

    }

    /**
     * The others become INVISIBLE, not GONE, so they keep their layout space. Off the main thread
     * the change is posted to the main handler.
     */
    private void showOnlyView(final List<View> views, final View view) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                for (View v : views) {
                    if (v == view) {
                        v.setVisibility(View.VISIBLE);
                    } else {
                        v.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same path as the back button.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the arrays that applyEffectInfo sends, with each stored level divided by 100 (80
     * gives 0.8). Detail type 15 has two keys, type 4 has the 18 beauty keys, type 20 has four
     * keys at 0, and every other type has one key named by CommonEffectUtil. -1 gives null.
     */
    protected Pair<String[], float[]> buildEffectParams(int detailType, long resourceId) {
        if (detailType == -1) {
            Logger2.errorFormat(TAG, "EffectInfo can't obtainDetailId!!");
            return null;
        }
        String[] keys;
        float[] values;
        if (detailType == 15) {
            float makeupValue = levelStore.get("Sytle_Makeup" + resourceId, detailType) / 100.0F;
            float filterValue = levelStore.get("Sytle_Filter" + resourceId, detailType) / 100.0F;
            keys = new String[]{"Internal_Makeup", "Internal_Filter"};
            values = new float[]{makeupValue, filterValue};
        } else if (detailType == 4) {
            keys = beautyKeys();
            values = buildBeautyLevels(resourceId);
        } else if (detailType == 20) {
            keys = saveFilterKeys();
            values = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
        } else {
            float value = levelStore.get("" + resourceId, detailType) / 100.0F;
            keys = new String[]{CommonEffectUtil.INSTANCE.getItemName(detailType)};
            values = new float[]{value};
        }
        return new Pair<>(keys, values);
    }

    /**
     * Four names for the type-20 effect, always sent with the zeros from buildEffectParams.
     */
    private String[] saveFilterKeys() {
        return new String[]{CommonEffectUtil.INSTANCE.getNameById(90015L),
                CommonEffectUtil.INSTANCE.getNameById(90016L), CommonEffectUtil.INSTANCE.getNameById(90017L),
                CommonEffectUtil.INSTANCE.getNameById(900018L)};
    }

    /**
     * Has to list the same 18 ids in the same order as beautyIds(), including 22, 24, 25, 23 at
     * the end. The engine pairs names, ids and levels by position.
     */
    private String[] beautyKeys() {
        return new String[]{CommonEffectUtil.INSTANCE.getNameById(90001L),
                CommonEffectUtil.INSTANCE.getNameById(90002L), CommonEffectUtil.INSTANCE.getNameById(90003L),
                CommonEffectUtil.INSTANCE.getNameById(90004L), CommonEffectUtil.INSTANCE.getNameById(90005L),
                CommonEffectUtil.INSTANCE.getNameById(90006L), CommonEffectUtil.INSTANCE.getNameById(90007L),
                CommonEffectUtil.INSTANCE.getNameById(90008L), CommonEffectUtil.INSTANCE.getNameById(90009L),
                CommonEffectUtil.INSTANCE.getNameById(90010L), CommonEffectUtil.INSTANCE.getNameById(90011L),
                CommonEffectUtil.INSTANCE.getNameById(90012L), CommonEffectUtil.INSTANCE.getNameById(90013L),
                CommonEffectUtil.INSTANCE.getNameById(90014L), CommonEffectUtil.INSTANCE.getNameById(90022L),
                CommonEffectUtil.INSTANCE.getNameById(90024L), CommonEffectUtil.INSTANCE.getNameById(90025L),
                CommonEffectUtil.INSTANCE.getNameById(90023L)};
    }

    /**
     * Pushes a level change to a running effect without rebuilding it. It mirrors
     * buildEffectParams, but type 20 falls into the single-value branch.
     */
    protected void updateEffectLevel(int detailType, long resourceId) {
        if (detailType == -1) {
            Logger2.errorFormat(TAG, "EffectInfo can't obtainDetailId!!");
            return;
        }
        if (detailType == 15) {
            List<Pair<String, Float>> params = new ArrayList<>();
            int makeupLevel = levelStore.get("Sytle_Makeup" + resourceId, detailType);
            params.add(new Pair<>("Internal_Makeup", makeupLevel / 100.0F));
            int filterLevel = levelStore.get("Sytle_Filter" + resourceId, detailType);
            params.add(new Pair<>("Internal_Filter", filterLevel / 100.0F));
            effectEngine.applyNameIntensityPairs(params);
        } else if (detailType == 4) {
            applyBeautyLevels(resourceId);
        } else {
            int level = levelStore.get("" + resourceId, detailType);
            effectEngine.setEffectIntensity(detailType, level / 100.0F);
        }
    }

    private void applyBeautyLevels(long resourceId) {
        // Only the first level comes from the given id's adjusted value. The other 17 are fixed
        // parameters.
        effectEngine.setTypeIntensities(beautyIds(), buildBeautyLevels(resourceId));
    }

    // 顺序与 beautyIds() 一一对应
    private float[] buildBeautyLevels(long resourceId) {
        return new float[]{effectParamStore.getAdjustedValue(resourceId) / 100.0F, effectParamStore.getParam90002() / 100.0F,
                effectParamStore.getParam90003() / 100.0F, effectParamStore.getParam90004() / 100.0F,
                effectParamStore.getParam90005() / 100.0F, effectParamStore.getParam90006() / 100.0F,
                effectParamStore.getParam90007() / 100.0F, effectParamStore.getParam90008() / 100.0F,
                effectParamStore.getParam90009() / 100.0F, effectParamStore.getParam90010() / 100.0F,
                effectParamStore.getParam90011() / 100.0F, effectParamStore.getParam90012() / 100.0F,
                effectParamStore.getParam90013() / 100.0F, effectParamStore.getParam90014() / 100.0F,
                effectParamStore.getParam90022() / 100.0F, effectParamStore.getParam90024() / 100.0F,
                effectParamStore.getParam90025() / 100.0F, effectParamStore.getParam90023() / 100.0F};
    }

    /**
     * The id order the two beauty arrays follow.
     */
    private long[] beautyIds() {
        return new long[]{90001L, 90002L, 90003L, 90004L, 90005L, 90006L, 90007L, 90008L, 90009L, 90010L, 90011L,
                90012L, 90013L, 90014L, 90022L, 90024L, 90025L, 90023L};
    }

    /**
     * Sends the raw slider level, not divided by 100.
     */
    protected void setEffectLevel(long resourceId, int level) {
        effectEngine.setIntensityByType(resourceId, level);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subjects and the subscriptions have to exist before initView asks the repositories
        // for pages.
        styleSubject = io.reactivex.subjects.PublishSubject.create();
        filterSubject = io.reactivex.subjects.PublishSubject.create();
        beautySubject = io.reactivex.subjects.PublishSubject.create();
        styleRepository = new StyleDataProvider();
        filterRepository = new PureFilterModel();
        beautyRepo = new BeautyModel();
        bindSubscriptions();
        filterViewModel = ViewModelProviders.of(this).get(FilterViewModel.class);
        // Each key sends its value to onChanged and then handleKeyValue.
        filterViewModel.observeKey(this, "style_apply_effect", this, true);
        filterViewModel.observeKey(this, "style_move_center", this, true);
        filterViewModel.observeKey(this, "pure_apply_effect", this, true);
        filterViewModel.observeKey(this, "pure_move_center", this, true);
        filterViewModel.observeKey(this, "beauty_group_move_position", this, true);
        filterViewModel.observeKey(this, "beauty_move_center", this, true);
        filterViewModel.observeKey(this, "beauty_apply_effect", this, true);
        filterViewModel.observeKey(this, "style_group_move_position", this, true);
        // The lock state lives in static EffectLockConfig calls, so it is cleared here and in
        // onDestroy. A lock left from another screen cannot stop a save here.
        EffectLockConfig.clear();
    }

    /**
     * Looks up the beauty or makeup item on an io thread and selects it on the main thread.
     */
    private void applyBeauty(final long beautyId) {
        Observable.just(beautyId)
                .map(new Function<Long, FilterItem>() {
                    @Override
                    public FilterItem apply(Long id) throws Exception {
                        return beautyRepo.findEffect(id);
                    }
                })
                .filter(new Predicate< FilterItem>() {
                    @Override
                    public boolean test( FilterItem filterItem) throws Exception {
                        return filterItem != null;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<FilterItem>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe( Disposable d) {
                        disposable = d;
                        EditorFragment.this.disposable = d;
                    }

                    @Override
                    public void onNext( FilterItem effectInfo) {
                        onBeautyItemSelected(effectInfo);
                    }

                    @Override
                    public void onError( Throwable e) {
                        e.printStackTrace();
                        disposeQuietly(disposable);
                    }

                    @Override
                    public void onComplete() {
                        disposeQuietly(disposable);
                    }
                });

    }

    /**
     * On the makeup tab, the item is applied and recorded under TAB_MAKEUP, and its slider comes
     * from levelStore. On the beauty tab, local items are only shown on the slider, because
     * faceLevelListener applies them. Type-4 items are applied and become styleId(), and other
     * items are applied with levelStore levels.
     */
    private void onBeautyItemSelected(FilterItem item) {
        if (currentTab == TAB_MAKEUP) {
            faceLevelBar.setIsTwoWayMode(FaceAdjustConfig.isSliderKey((int) item.getId()));
            faceLevelBar.setFlagAndValue(true, levelStore.getDefault(String.valueOf(item.getId()), getType(item.getType())));
            faceLevelBar.setFaceModelLevel(levelStore.get(String.valueOf(item.getId()), getType(item.getType())));
            queueEffect(toEffectInfo(item));
            if (item.isNone()) {
                faceLevelBar.setVisibility(View.GONE);
            } else {
                faceLevelBar.setVisibility(View.VISIBLE);
            }
            refreshSaveButton();
            selectedEffects.put(TAB_MAKEUP, toEffectInfo(item));
            updateDetailName(item.getType());
            dataReporter.reportRepair(item.getId(), item.getRemarkName());
        } else {
            faceLevelBar.setVisibility(View.VISIBLE);
            currentItem = item;
            faceLevelBar.setIsTwoWayMode(FaceAdjustConfig.isSliderKey((int) item.getId()));
            if (currentItem != null && currentItem.isLocal()) {
                faceLevelBar.setFlagAndValue(true, effectParamStore.getDefaultValue((int) item.getId()));
                faceLevelBar.setFaceModelLevel(effectParamStore.getValue((int) item.getId()));
            } else if (currentItem != null && currentItem.getType() == 4) {
                faceLevelBar.setFlagAndValue(true, FaceAdjustConfig.defaultLevelFor(90001L));
                faceLevelBar.setFaceModelLevel(effectParamStore.getValue((int) item.getId()));
                queueEffect(toEffectInfo(item));
                lastStyleEffectId = currentItem.getId();
            } else {
                faceLevelBar.setFlagAndValue(true, levelStore.getDefault(String.valueOf(item.getId()), getType(item.getType())));
                faceLevelBar.setFaceModelLevel(levelStore.get(String.valueOf(item.getId()), getType(item.getType())));
                queueEffect(toEffectInfo(item));
            }
            updateDetailName(item.getType());
            selectedEffects.put(TAB_BEAUTY, toEffectInfo(item));
            dataReporter.reportFinetuning(ReportNameHelper.getReportName(item), String.valueOf(item.getId()), item.getId());
        }
    }

    /**
     * A filter click removes any style first. It returns to the default group, resets the style
     * list to none, clears engine slot 15 and the tip and turns touch off. Then it applies the
     * filter with the detail-type-5 level and records it under TAB_FILTER. The lock state changes
     * only for effects that are neither touchable nor have an action.
     */
    private void applyFilterState(@NotNull final FilterItemState filterItemState) {
        Observable.just(filterItemState.resourceId)
                .map(new Function<Long, FilterItem>() {
                    @Override
                    public FilterItem apply(Long id) throws Exception {
                        return filterRepository.findEffect(id);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<FilterItem>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe( Disposable d) {
                        disposable = d;
                        EditorFragment.this.disposable = d;
                    }

                    @Override
                    public void onNext( FilterItem filterItem) {
                        IEffectInfo effectInfo = DataProvider.getInstance().getEffectStore().getEffectInfoById(filterItem.getId());
                        if (effectInfo != null && !effectInfo.isTouchable() && !effectInfo.hasAction()) {
                            postEffectEvent(filterItem.getDisplayName(), R.string.str_filter, !filterItemState.forward);
                            if (effectInfo.getLockParam() != null && effectInfo.getLockParam().isLocked()) {
                                EffectLockConfig.setLocked(true);
                                EffectLockConfig.setLockParam(effectInfo.getLockParam());
                                EffectLockConfig.setResourceId(filterItem.getId());
                            } else {
                                EffectLockConfig.setLocked(false);
                            }
                        }
                        faceLevelBar.setIsTwoWayMode(false);
                        effectState.setDefaultGroup();
                        updateDetailName(filterItem.getType());
                        styleAdapter.setNoneMode(true);
                        scrollToCenter(styleRecycler, 0);
                        makeupAdapter.setSearchMode(false);
                        effectEngine.applyEffect(15, "", null, null);
                        appliedEffects.remove(15);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showEffectTip("", 0L, false);
                                disableTouch();
                            }
                        });
                        if (!filterItem.isNone()) {
                            faceLevelBar.setVisibility(View.VISIBLE);
                        } else {
                            faceLevelBar.setVisibility(View.GONE);
                        }
                        faceLevelBar.setFlagAndValue(true, levelStore.getDefault(String.valueOf(filterItem.getId()), 5));
                        faceLevelBar.setFaceModelLevel(levelStore.get(String.valueOf(filterItem.getId()), 5));
                        queueEffect(toEffectInfo(filterItem));
                        selectedEffects.put(TAB_FILTER, toEffectInfo(filterItem));
                        currentDetailName = "Internal_Filter";
                        hasStyleEffect = false;
                        styleChanged = false;
                        refreshSaveButton();
                    }

                    @Override
                    public void onError( Throwable e) {
                        e.printStackTrace();
                        disposeQuietly(disposable);
                    }

                    @Override
                    public void onComplete() {
                        disposeQuietly(disposable);
                    }
                });
    }

    /**
     * Applies a style. A none style brings back the default group. Any other style switches to the
     * pure group, shows its strength and tip, and turns on search and pure modes. Either way the
     * makeup-tab pick is dropped, because a style replaces it.
     */
    private void onItemSelected(FilterItem filterItem) {
        lastEffectId = filterItem.getId();
        hasStyleEffect = true;
        styleChanged = (filterItem.getId() != filterItem.getFakeId());
        currentStyleId = filterItem.getId();
        String styleKey = stylePrefix() + currentStyleId;
        if (filterItem.isNone()) {
            effectState.setDefaultGroup();
            levelBarContainer.setVisibility(View.GONE);
            makeupAdapter.setSearchMode(false);
            filterAdapter.setPureMode(false);
            showEffectTip("", 0L, false);
        } else {
            effectState.setPureGroup();
            if (currentTab == TAB_STYLE) {
                levelBarContainer.setVisibility(View.VISIBLE);
            }
            makeupLevelBar.setFaceModelLevel(levelStore.get(currentStyleKey(), 15));
            makeupAdapter.setSearchMode(true);
            filterAdapter.setPureMode(true);
            if (!CommonUtils.isEmpty(filterItem.getEffectInfo().getTips()) && (filterItem.getEffectInfo().getTipsDuration() > 0L)) {
                showEffectTip(filterItem.getEffectInfo().getTips(), filterItem.getEffectInfo().getTipsDuration(), true);
            } else {
                showEffectTip("", 0L, false);
            }
        }
        adjustStyleTipMargin();
        selectedEffects.remove(TAB_MAKEUP);
        applyEffect(toEffectInfo(filterItem));
        onEffectIdChanged(filterItem.getId());
        makeupLevelBar.setFlagAndValue(true, levelStore.getDefault(String.valueOf(filterItem.getId()), 15));
        refreshSaveButton();
    }

    /**
     * Subclasses may override this to change the effect info sent on.
     */
    protected IEffectInfo toEffectInfo(FilterItem data) {
        return data.getEffectInfo();
    }

    /**
     * Disposes only a live subscription. null is allowed.
     */
    private void disposeQuietly(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onEffectReady(IEffectInfo effect, boolean useEffectValue) {
        queueEffect(effect);
        if (useEffectValue) {
            lastStyleEffectId = effect.getResourceId();
        }
    }

    @Override
    public void onTouchUp(float x, float y) {
        effectEngine.setCropRegion(x / touchEffectLayout.getWidth(), y / touchEffectLayout.getHeight());
    }

    /**
     * Reports only fully inner items. It leaves out the first and last visible, so at least three
     * must be visible: first 2 and last 6 reports 3 to 5.
     */
    protected void reportVisibleRange(RecyclerView recyclerView, boolean styleEffect) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (firstItem + 1 <= lastItem - 1) {
            reportVisibleItems(firstItem + 1, lastItem - 1, styleEffect);
        }
    }

    /**
     * Widens the range to the list ends when only one item is cut off. With 10 items, first 1 and
     * last 8, it reports 0 through 9. Style reports come from page 10 and filter reports from the
     * face manager's filter list.
     */
    private void reportVisibleItems(int first, int last, boolean styleEffect) {
        if (styleEffect) {
            List<FilterItem> items = styleRepository.getPage(10).items;
            if (items != null && items.size() > last) {
                final int firstIndex = first == 1 ? 0 : first;
                final int lastIndex = last + 1 == items.size() - 1 ? items.size() - 1 : last;
                List<IEffectInfo> sublist = mapToEffectInfos(items.subList(firstIndex, lastIndex + 1));
                if (sublist != null) {
                    DataReporter.getInstance().reportFilters(sublist, true);
                }
            }
        } else {
            List<IEffectInfo> items = DataProvider.getInstance().getFaceManager().getFilterList();
            if (items != null && items.size() > first) {
                final int firstIndex = first == 1 ? 0 : first;
                final int lastIndex = last + 1 == items.size() - 1 ? items.size() - 1 : last;
                DataReporter.getInstance().reportLooks(items.subList(firstIndex, lastIndex + 1), true);
            }
        }
    }

    /**
     * Returns null for a null list, and otherwise one effect info per item in order.
     */
    protected List<IEffectInfo> mapToEffectInfos(List<FilterItem> subList) {
        if (subList != null) {
            List<IEffectInfo> effectInfos = new ArrayList<>();
            for (FilterItem item : subList) {
                effectInfos.add(item.getEffectInfo());
            }
            return effectInfos;
        }
        return null;
    }

    /**
     * Returns true when a dialog was shown and the save must stop. Lock type 2 asks a logged-out
     * user to log in, and type 1 opens the unlock dialog, whose outside-touch callback deletes the
     * locked effect id. Returns false with no lock, no lock info, a logged-in user on type 2, or
     * no activity.
     */
    private boolean checkUnlock() {
        if (EffectLockConfig.isLocked()) {
            EffectLockInfo effectLockInfo = EffectLockConfig.getLockParam();
            if (effectLockInfo != null) {
                if (EffectLockConfig.getLockParam().type() == 2) {
                    //登录
                    if (getContext() != null && !PassportClient.INSTANCE.isLoggedIn(getContext())) {
                        showLoginForUnlock(getContext(), effectLockInfo);
                        return true;
                    }
                } else if (EffectLockConfig.getLockParam().type() == 1) {
                    EffectUnlockDialog dialog = EffectUnlockFactory.create(effectLockInfo, EffectLockConfig.getResourceId());
                    if (getActivity() != null) {
                        dialog.setOutsideTouchCallback(new Function1<Boolean, Unit>() {
                            @Override
                            public Unit invoke(Boolean isShared) {
                                DataProvider.getInstance().deleteEffect(EffectLockConfig.getResourceId());
                                return null;
                            }
                        });
                        dialog.show(getActivity().getSupportFragmentManager(), "unlock");
                        UnlockReporter.showUnlockWindow(EffectLockConfig.getResourceId(), effectLockInfo.type());
                        return true;
                    }

                }
            }
        }
        return false;
    }

    /**
     * Each time the dialog reports success an account listener is registered in place of the
     * previous one. It refreshes the style list on login, logout or update.
     */
    private void showLoginForUnlock(Context context, EffectLockInfo info) {
        // The dialog shows and the login-show report is sent at the end, after the listener and
        // report params are set.
        LoginDialog dialog = new LoginDialog(context, LoginDialog.BannerType.LOOKS_UNLOCK);
        LoginHelper.INSTANCE.showLoginDialog(dialog, LoginDialog.BannerType.LOOKS_UNLOCK);
        dialog.setListener(new LoginDialog.LoginDialogListener() {
            @Override
            public void onResult(boolean isOk) {
                if (isOk) {
                    if (accountListener != null) {
                        PassportClient.INSTANCE.unregisterAccountListener(accountListener);
                    }
                    PassportClient.INSTANCE.registerAccountListener(accountListener = new AccountListenerAdapter() {
                        @Override
                        public void onAccountLogin() {
                            Logger2.debug(TAG, "onLoginSuccess");
                            UnlockReporter.reportAwemeLoginSuccess("sticker_unlock", String.valueOf(1));
                            DataProvider.getInstance().deleteEffect(EffectLockConfig.getResourceId());
                            if (styleAdapter != null) {
                                styleAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onAccountLogout() {
                            Logger2.debug(TAG, "onAccountSessionExipired");
                            UnlockReporter.reportAwemeLoginSuccess("sticker_unlock", String.valueOf(0));
                            if (styleAdapter != null) {
                                styleAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onAccountUpdate() {
                            Logger2.debug(TAG, "onLogout");
                            if (styleAdapter != null) {
                                styleAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    // Prepared after registration, so the new listener already hears the result.
                    if (getContext() != null) {
                        PassportClient.INSTANCE.prepare(getContext());
                    }
                }
            }
        });
        dialog.setReportParams(UnlockReporter.buildLoginParams(EffectLockConfig.getResourceId(), "sticker_unlock"));
        dialog.show();
        UnlockReporter.reportLoginShow(EffectLockConfig.getResourceId(), "sticker_unlock");
    }

    /**
     * Shows the rejected-film tip once per group. It stops when the user is not in the new group,
     * the tip was already shown or the feature is off. Otherwise it marks repair as selected,
     * which turns on the save button.
     */
    public void showRejectedFilmTip(boolean isFromFinish) {
        if (!RejectedFilmWasteFacade.getInstance().isNewGroup()||rejectedFilmShown||!FeedbackConfig.Companion.isRejectedFilmEnabled()) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        editAdapter.setBackEditPageShouldAnimate(true);
        editAdapter.setRepairSelected(true);
        editAdapter.notifyDataSetChanged();
        refreshSaveButton();
        // The stored flag goes from 1 to 0 on the first showing, so the fade-in text appears only
        // once across launches. The repair selection still happens every time.
        int firstShowTipFlag = KeyValueStore.getInstance().getInt("sys.gallery.rejected.film.v3.show.flag", 1);
        if ((firstShowTipFlag == 1)) {
            KeyValueStore.getInstance().setInt("sys.gallery.rejected.film.v3.show.flag", 0);
            Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
            animation.setDuration(600L);
            rejectedFilmTips.startAnimation(animation);
            rejectedFilmTips.setVisibility(View.VISIBLE);
            rejectedFilmTips.setText(isFromFinish ? R.string.str_gallery_decorate_rejected_film_tips : R.string.str_decorate_rejected_film_tips);
            // Fades the tip out after 3 s if it is still visible.
            new TimeoutTimer(new TimeoutTimer.TimeoutCallback() {
                @Override
                public void onTimeout() {
                    if (rejectedFilmTips != null && rejectedFilmTips.getVisibility() == View.VISIBLE) {
                        if (getContext() != null) {
                            rejectedFilmTips.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
                        }
                        rejectedFilmTips.setVisibility(View.GONE);
                    }
                }
            }, 3000L).start();
        }
    }

    /**
     * The report comes first so it still sees the edits being thrown away. Then all stores and
     * engine effects are cleared, every list is requested again, and the edit tab opens.
     */
    protected void reset() {
        reportEditPage(EffectReportHelper.buildReportParamsWithFlag(appliedEffects, effectParamStore, levelStore, enhancementOptimizer, hasStyleEffect ? lastEffectId : -1L, true, true, effectState, styleChanged)
                , true, false, editAdapter.getRepairSelected());
        hasStyleEffect = false;
        levelStore.reset();
        effectParamStore.reset();
        firstFilterApply = true;
        effectLevelStore.resetValues();
        effectEngine.releaseEffects();
        appliedEffects.clear();
        selectedEffects.clear();
        resetEditors();
        resetStyle();
        resetFilter();
        resetBeautyPanel();
        resetBeauty();

        tabPresenter.init(R.id.tv_edit);

        hideVisiblePanels();
        refreshSaveButton();
    }

    /**
     * Uses GONE, unlike showOnlyView's INVISIBLE.
     */
    private void hideVisiblePanels() {
        for (View each : hideOnScrollViews) {
            if (each.getVisibility() == View.VISIBLE) {
                each.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns off the edit adapter's state and both optimization switches, and clears the chosen
     * slider.
     */
    private void resetEditors() {
        editAdapter.reset();
        enhancementOptimizer.setEnableOptimization( false);
        imageEditing.setEnableOptimization(false);
        currentSliderIndex = -1;
    }

    private void resetBeauty() {
        makeupAdapter.clear();
        beautyRepo.loadPage(beautySubject, 2);
    }

    private void resetBeautyPanel() {
        if (subscriptionHelper != null) {
            subscriptionHelper.preloadEffects();
        }
        beautyAdapter.clear();
        beautyRepo.loadPage(beautySubject, 1);
    }

    private void resetFilter() {
        DataReporter.getInstance().clearLooksCache();
        filterAdapter.clear();
        filterRepository.loadPage(filterSubject, 3);
    }

    /**
     * Empties the tabs and the list before the new page 10 rebuilds them. currentStyleId becomes
     * 5000000, so onStyleSelected keeps the level container hidden.
     */
    private void resetStyle() {
        DataReporter.getInstance().clearFilterCache();
        styleTabLayout.removeAllTabs();
        styleAdapter.clear();
        styleRepository.loadPages(styleSubject, new int[]{10});
        appliedEffects.remove(15);
        disableTouch();
        currentStyleId = 5000000L;
        effectState.setDefaultGroup();
        makeupAdapter.setSearchMode(false);
        showEffectTip("", 0L, false);
    }

    /**
     * Opens the liquify page; subclasses hand it the current picture. The rejected-film tip goes
     * first.
     */
    protected void openLiquify() {
        // Subclasses override this and should call super so the tip is hidden.
        hideRejectedTip();
    }

    /**
     * Tells a listener whether the picture counts as a front-camera picture.
     */
    public interface FrontPictureListener {
        void onFrontPictureChanged(boolean front);
    }

    private void hideRejectedTip() {
        if (rejectedFilmTips != null && rejectedFilmTips.getVisibility() == View.VISIBLE) {
            rejectedFilmTips.setVisibility(View.GONE);
        }
    }

    /**
     * Splits the screen width minus 46 dp evenly as each tab's minimum width. For example, 1080 px
     * minus 138 px at 3× density over 6 groups is 157 px. Tabs are added unselected, and the
     * second tab is then selected.
     */
    public void setupStyleTabs(List<EffectGroup> groups) {
        if (!(styleTabLayout != null)) {
            return;
        }
        int total = ScreenUtils.getCachedScreenWidth() - ScreenUtils.dpToPx(46.0F);
        int width = groups != null && groups.size() > 0 ? total /groups.size() : 0;
        styleTabLayout.removeAllTabs();
        for (EffectGroup group : groups) {
            TabLayout.Tab tab = styleTabLayout.newTab().setText(group.getDisplayName());
            styleTabLayout.addTab(tab, false);
        }
        for (int index = 0; index < groups.size(); index++) {
            TabLayout.Tab t = styleTabLayout.getTabAt(index);
            if (!(t != null)) {
                continue;
            }
            t.setContentDescription(groups.get(index).getDisplayName());
            // 通过反射拿到tab的View，设置最小宽度让各tab平分可用宽度
            try {
                // The tab's view is read through its private "mView" field. If the field is
                // missing, the exception is printed and the tabs keep their default width.
                Field mView = t.getClass().getDeclaredField("mView");
                mView.setAccessible(true);
                View view = (View) mView.get(t);
                if (width > 0) {
                    view.setMinimumWidth(width);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (index == 1) {
                t.select();
            }
        }
    }

    /**
     * Maps a list position to its group and selects that tab unless it is already selected. A
     * negative group position changes nothing.
     */
    private void selectStyleTab(int position) {
        int tabPos = styleRepository.findGroupPosition(position);
        if (tabPos >= 0) {
            TabLayout.Tab tabAt = styleTabLayout.getTabAt(tabPos);
            if ((tabAt != null) && !tabAt.isSelected()) {
                tabAt.select();
            }
        }
    }

    /**
     * Posted so the jump runs after the current tab callback has finished.
     */
    private void scrollWithOffset(final LinearLayoutManager manager, final int positions, final int offset) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (manager != null) {
                    manager.scrollToPositionWithOffset(positions, offset);
                }
            }
        });
    }

    /**
     * Fades in and hides itself after 1.8 s. A call while it is visible does nothing, so no second
     * timer starts.
     */
    private void showStyleTip() {
        if (styleTipView.getVisibility() == View.VISIBLE) {
            return;
        }
        styleTipView.startAnimation(AnimationUtils.loadAnimation(AppContextHolder.getInstance().getContext(), android.R.anim.fade_in));
        styleTipView.setVisibility(View.VISIBLE);
        adjustStyleTipMargin();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideStyleTip();
            }
        }, 1800L);
    }

    private void hideStyleTip() {
        styleTipView.startAnimation(AnimationUtils.loadAnimation(AppContextHolder.getInstance().getContext(), android.R.anim.fade_out));
        styleTipView.setVisibility(View.GONE);
    }

    /**
     * Puts the tip 50 dp up when the style level container is visible and 20 dp up otherwise. It
     * does nothing while the tip is hidden.
     */
    private void adjustStyleTipMargin() {
        if (styleTipView.getVisibility() != View.VISIBLE) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) styleTipView.getLayoutParams();
        if (levelBarContainer.getVisibility() == View.VISIBLE) {
            params.bottomMargin = ScreenUtils.dpToPx(50.0F);
        } else {
            params.bottomMargin = ScreenUtils.dpToPx(20.0F);
        }
        styleTipView.setLayoutParams(params);
    }

    private boolean isHighMemoryDevice() {
        if (highMemoryDevice != null) {
            return highMemoryDevice;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) getContext().getSystemService("activity")).getMemoryInfo(memoryInfo);
        // 总内存小于3GB视为低内存设备
        if (memoryInfo.totalMem > 0L && memoryInfo.totalMem >> 20 < 3072L) {
            // totalMem >> 20 is the size in MiB. Below 3072 counts as low memory. A totalMem of 0
            // counts as high memory.
            highMemoryDevice = false;
        } else {
            highMemoryDevice = true;
        }
        return highMemoryDevice;
    }

    @Override
    public void onMultiTouch(int action, int[] pointerIds, int[] pointerIndexes, float[] xs, float[] ys, float[] forces, float[] sizes, long time) {
    }

    protected abstract float getFaceProportion();

    /**
     * Shows the effect bar, or the network retry view in its place.
     */
    public void switchBottomBar(boolean showEffectBar) {
        if (showEffectBar) {
            showOnlyView(bottomBarViews, effectBar);
        } else {
            showOnlyView(bottomBarViews, netRetryView);
        }
    }

    /**
     * Turns the swipe callbacks into hiding or showing one panel adapter.
     */
    private static class AdapterDelegate implements ImportStateCallback {
        private BasePanelAdapter adapter;

        public AdapterDelegate(BasePanelAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onPrepared() {
            adapter.onHidePanel();
        }

        @Override
        public void onFinished() {
            adapter.onShowPanel();
        }
    }

    /**
     * Keeps the group tab in step with manual style scrolling. State changes within 200 ms of the
     * last sync are ignored. Scrolls started by style_move_center are skipped until they go idle.
     */
    private class ScrollSnapListener extends ScrollListener {
        private long lastSnapTime = 0L;

        ScrollSnapListener(boolean isStyleEffect) {
            super(isStyleEffect);
        }

        @Override
        public void onScrollStateChanged( RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
            if (System.currentTimeMillis() - lastSnapTime <= 200L) {
                return;
            }
            if (scrollingFromTab) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollingFromTab = false;
                }
                return;
            }
            int firstItemPos = ((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition();
            // The flag is cleared so the tab selected here only reports and does not scroll the
            // list back.
            tabSyncEnabled = false;
            selectStyleTab(firstItemPos);
            tabSyncEnabled = true;
            lastSnapTime = System.currentTimeMillis();
        }
    }

    /**
     * Exposure reports for the style or filter list, sent only while that list's tab is showing.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {
        private boolean pendingSnap = false;
        private boolean firstScroll = true;
        private boolean isStyleEffect;

        ScrollListener(boolean isStyleEffect) {
            this.isStyleEffect = isStyleEffect;
        }

        @Override
        public void onScrolled(
                RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (!pendingSnap && !firstScroll && isActiveTab()) {
                reportVisibleRange(recyclerView, isStyleEffect);
            }
            // The very first onScrolled call is never reported.
            firstScroll = false;
        }

        private boolean isActiveTab() {
            return isStyleEffect ? currentTab == TAB_STYLE : currentTab == TAB_FILTER;
        }

        @Override
        public void onScrollStateChanged( RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 0 is RecyclerView.SCROLL_STATE_IDLE.
            if (newState == 0) {
                if (pendingSnap && isActiveTab()) {
                    reportVisibleRange(recyclerView, isStyleEffect);
                }
                pendingSnap = false;
            }
        }
    }

    private class TabSelectedListener implements TabLayout.OnTabSelectedListener {
        /**
         * Tab 0 with an empty style cache only shows the tip. It then reselects the previous tab,
         * and tabReentry makes that selection's callback return early. Other tabs clear the group
         * badge. A programmatic selection only reports. A user tap jumps the list to the group's
         * first item and reports.
         */
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tabReentry) {
                tabReentry = false;
                return;
            }
            int index = tab.getPosition();
            if (index == 0 && TabStyleCache.Companion.getList().size() == 0) {
                showStyleTip();
                dataReporter.reportLooksCategory(AppContextHolder.getInstance().getContext().getString(
                        R.string.str_style_usual_tab),
                        "" + TabStyleCache.Companion.getAlphaMask(), false, false);
                if (lastTabPosition != -1) {
                    tabReentry = true;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            TabLayout.Tab lastTab = styleTabLayout.getTabAt(lastTabPosition);
                            if (lastTab != null && !lastTab.isSelected()) {
                                lastTab.select();
                            } else {
                                tabReentry = false;
                            }
                        }
                    });
                }
                return;
            }
            boolean firstEntry = lastTabPosition == -1;
            lastTabPosition = index;
            tabReentry = false;
            List<EffectGroup> groups = styleRepository.buildGroupList();
            if (groups.size() > index) {
                PanelBadgeManager.getInstance().clear(String.valueOf(groups.get(index).getUpdateTime()));
            }
            // Here the tab was selected by scroll sync, so the list is already at the right place
            // and the flag is restored.
            if (!tabSyncEnabled) {
                tabSyncEnabled = true;
                EffectGroup group = groups.get(index);
                dataReporter.reportLooksCategory(group.getDisplayName(), "" + group.getUpdateTime(), firstEntry, true);
            } else {
                int pos = styleRepository.getGroupPosition(index);
                if (pos >= 0) {
                    tabSyncEnabled = false;
                    LinearLayoutManager manager = (LinearLayoutManager) styleRecycler.getLayoutManager();
                    scrollWithOffset(manager, pos, 0);
                    tabSyncEnabled = true;
                    EffectGroup group = groups.get(index);
                    dataReporter.reportLooksCategory(group.getDisplayName(), "" + group.getUpdateTime(), firstEntry, false);
                }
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
