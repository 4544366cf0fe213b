/*
 * Runs a two-tab panel, beauty and makeup, on top of the base panel presenter. It wires tab,
 * slider, compare-touch, effect-button and reset listeners into the view, and turns page data from
 * the request stream into grouped item lists for the view. It remembers one selected item per tab,
 * and each slider move goes to one of three stores chosen by that item: local items and type 4
 * items change face adjust values held in faceValues, and other items change strengths in the
 * key-value store. Dragging applies levels live, and releasing saves them. View-model events can
 * move the panel, set the default level or apply an effect, which is looked up on an IO thread and
 * applied on the main thread.
 */
package com.garreza.plus.mc.preview.panel.module.beauty;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.garreza.plus.datareport.effect.DeepLinkReporter;
import com.garreza.plus.mc.preview.panel.module.FilterViewModel;
import com.garreza.plus.mc.preview.panel.module.base.BaseEffectListener;
import com.garreza.plus.mc.preview.panel.module.base.BasePanelDataProvider;
import com.garreza.plus.mc.preview.panel.module.base.BasePanelPresenter;
import com.garreza.plus.mc.preview.panel.module.base.FilterItem;
import com.garreza.plus.mc.preview.panel.module.pose.KeyValuePair;
import com.garreza.plus.mc.preview.panel.module.pure.FilterSettings;
import com.garreza.plus.recorder.ReportConfig;
import com.garreza.plus.uimodule.view.EffectsButton;
import com.garreza.plus.uimodule.view.FaceModeLevelAdjustBar;
import com.garreza.sweet.common.faceadjust.FaceAdjustConfig;
import com.garreza.sweet.common.filter.KeyValueStore;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.dataprovider.panelbadge.PanelBadgeManager;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

/**
 * @desc: BeautyView presenter
 */

public class BeautyPresenter extends BasePanelPresenter {
    private static final String TAG = "BeautyPresenter";

    /**
     * Holds the tab position and is the key into selectedItems, so it decides which remembered
     * item the slider and reset dialog act on.
     */
    private Integer currentTab = BeautyView.TAB_BEAUTY;
    /**
     * One entry per tab position; a tab with no selection yet yields null from getSelectedItem,
     * which disables the slider.
     */
    private SparseArray<FilterItem> selectedItems = new SparseArray<>();
    /**
     * Cache of the last loaded face adjust values. getFaceConfig replaces it when a different id
     * is asked for, and the reset dialog replaces it too. Slider drags edit this object in memory.
     */
    private FaceAdjustConfig.FaceAdjustValues faceValues;
    /**
     * Id of the face config being edited. It is set when a type 4 item is shown or by
     * refreshFaceLevel, and local items write their levels into this config.
     */
    private long faceConfigId;
    /**
     * Fixed key under which a type 4 item's single level is kept inside its face config.
     */
    private static final long FACE_ID = 90001;
    private BeautyView beautyView;
    /**
     * Refreshed from FilterSettings on each panel show. While true, the makeup tab shows the
     * disable tip and keeps the slider non-interactive.
     */
    private boolean filterApplied = false;//美颜美妆是否被禁用
    /**
     * Set by the request filter when a page with totalCount 2 carries errorCode 1024. Cleared by
     * any other page with totalCount 2.
     */
    private boolean makeupNetworkError = false;//美妆网络加载失败

    BeautyPresenter(BeautyView beautyView,
                            FilterViewModel filterModel,
                            BaseEffectListener callback) {
        super(beautyView, filterModel, callback);
        this.beautyView = beautyView;
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // Each key subscribed here has a matching case in onViewModelEvent.
        filterViewModel.observeForever("beauty_group_move_position", this, true);
        filterViewModel.observeForever("beauty_move_center", this, true);
        filterViewModel.observeForever("beauty_apply_effect", this, true);
    }

    @Override
    protected void initViews() {
        beautyView.updateStatus(1);
        beautyView.addTabSelectedListener(tabSelectedListener);
        beautyView.setOnLevelChangeListener(levelChangeListener);
        beautyView.setCompareTouchListener(compareTouchListener);
        beautyView.setOnEffectsButtonListener(effectsButtonListener);
        beautyView.setOnClickListener(retryClickListener);
        // Both reset entry points, the effects-button listener and the plain click listener, open
        // the same confirmation dialog.
        beautyView.setResetListeners(resetListener, new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                showResetDialog();
            }
        });
    }

    private final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {

            // Stored first so that getSelectedItem and later events read the newly selected tab's
            // item.
            currentTab = tab.getPosition();
            if (currentTab == BeautyView.TAB_MAKEUP) {
                DeepLinkReporter.reportRepairOption();

                // The network-error path is the only one that passes true to onTabSelected. It
                // shows status 4 and disables the slider.
                if(makeupNetworkError){
                    beautyView.updateStatus(4);
                    beautyView.setInteractive(false);
                    beautyView.onTabSelected(currentTab, true);
                }
                else{
                    beautyView.updateStatus(2);
                    // With filterApplied the slider is disabled and the level bar is not
                    // refreshed. Otherwise the bar is rebuilt from the tab's remembered item.
                    beautyView.setDisableTipVisible(filterApplied);
                    if(filterApplied){
                        beautyView.setInteractive(false);
                    }
                    else{
                        FilterItem item = getSelectedItem();
                        updateLevelBar(item, true);
                    }

                    beautyView.onTabSelected(currentTab, false);
                }

            } else {
                // The beauty tab always rebuilds the level bar from its own remembered item and
                // ignores filterApplied.
                DeepLinkReporter.reportFinetuningOption();
                FilterItem item = getSelectedItem();
                updateLevelBar(item, true);
                beautyView.onTabSelected(currentTab, false);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    private FaceModeLevelAdjustBar.LevelChangeListener levelChangeListener = new FaceModeLevelAdjustBar.LevelChangeListener() {
        @Override
        public void onTouchHandled() {
            // do nothing
        }

        @Override
        public void onLevelChanged(int level) {
            // The default level is set to 0 and the slider is forced interactive before the change
            // is applied. applyLevel only updates values in memory or saves strength with the
            // false flag; the persisting save waits for onLevelReleased.
            beautyView.setDefaultLevel(0);
            beautyView.setInteractive(true);
            applyLevel(level);
        }

        @Override
        public void onLevelReleased(int level) {
            FilterItem item = getSelectedItem();
            if (item == null) {
                return;
            }

            // The branches mirror applyLevel, and the local check comes first, so a local item
            // never takes the type 4 branch. Local items save under (faceConfigId, item id), while
            // type 4 items save under (item id, FACE_ID), where the item id is the config id. Only
            // the strength-store branch notifies the callback on release.
            if (item.isLocal()) {
                FaceAdjustConfig.saveLevel(faceConfigId, item.getId(), faceValues);
            } else if (item.getType() == 4) {
                FaceAdjustConfig.saveLevel(item.getId(), FACE_ID, faceValues);
            } else {
                KeyValueStore.getInstance().saveStrength("" + item.getId(), item.getType(), level, true);
                if (callback != null) {
                    callback.onItemUpdated(item.getType(), item.getId());
                }
            }
        }
    };

    private View.OnTouchListener compareTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // handleTouch always returns false, so the touch is not consumed and the view still
            // handles it.
            return handleTouch(motionEvent);
        }
    };

    private EffectsButton.EffectButtonListener effectsButtonListener = new EffectsButton.EffectButtonListener() {
        @Override
        public void onClickEffect() {
            // Set before the panel hides so that onPanelHide skips the screen-dismiss report.
            pendingSelection = true;
            reportClickAndHide(currentTab == BeautyView.TAB_BEAUTY ? "finetuning" : "repair");
        }
    };

    private EffectsButton.EffectButtonListener resetListener = new EffectsButton.EffectButtonListener() {
        @Override
        public void onClickEffect() {
            showResetDialog();
        }
    };


    @Override
    protected int[] getRequestIds() {
        return new int[]{1, 2};//两个pageRequest
    }

    @Override
    protected Disposable createRequest() {
        return requestSubject
                .filter( new Predicate<BasePanelDataProvider.Page>()
                {
                    @Override
                    public boolean test( BasePanelDataProvider.Page page ) throws Exception
                    {
                        // Only pages with totalCount 2 change the makeup error state. On success,
                        // status 2 is restored only if the makeup tab is showing.
                        if( page.totalCount == 2 )
                        {
                            if( page.errorCode == 1024 )//美妆tab下的网络异常 空态显示
                            {
                                Logger2.info( TAG, "makeup network error" );
                                makeupNetworkError = true;
                            }
                            else
                            {
                                makeupNetworkError = false;
                                if( currentTab == BeautyView.TAB_MAKEUP )
                                {
                                    beautyView.updateStatus( 2 );
                                }
                            }
                        }
                        // Flags are updated before this check, so an error page with no items
                        // still marks the error while it is dropped from display.
                        return page.items != null;
                    }
                } )
                .subscribe( new Consumer<BasePanelDataProvider.Page>()
                {
                    @Override
                    public void accept( BasePanelDataProvider.Page page ) throws Exception
                    {
                        showPage( page );
                    }

                    private void showPage( BasePanelDataProvider.Page page )
                    {
                        // totalCount becomes the group key. For example, a page with totalCount 2
                        // and five items gives the view {2: those five items}.
                        SparseArray<List<FilterItem>> grouped = new SparseArray<>( 1 );
                        grouped.put( page.totalCount, page.items );
                        beautyView.setGroupedItems( grouped );
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept( Throwable throwable ) throws Exception
                    {
                        printError( throwable );
                    }

                    private void printError( Throwable throwable )
                    {
                        throwable.printStackTrace();
                    }
                } );
    }

    @Override
    protected BasePanelDataProvider createDataProvider() {
        return new BeautyModel();
    }

    @Override
    protected void onPanelShow() {
        // Sets visibility directly instead of calling the base method.
        panelVisible = true;

        ReportConfig.getInstance().stringValue = "beauty";

        // The slider is re-enabled only when the current tab has a selection that is not the none
        // item. Otherwise it stays as it was.
        FilterItem item = selectedItems.get(currentTab);
        if(item != null) {
            if(!item.isNone()) {
                beautyView.setInteractive(true);
            }
        }
        //判断高级滤镜是否禁用了美妆美颜
        filterApplied = FilterSettings.getInstance().isFilterApplied();
        // Only the makeup tab applies the refreshed filterApplied at once. The beauty tab is
        // unaffected.
        if(currentTab == BeautyView.TAB_MAKEUP){
            if(filterApplied){
                beautyView.setInteractive(false);
            }
            beautyView.setDisableTipVisible(filterApplied);
        }

    }

    @Override
    public void onEvent( @Nullable String pStyle, @Nullable Bundle pData ) {
        super.onEvent( pStyle, pData );
        // After base handling, marks the top-level beauty badge as selected with the "deeplink"
        // source.
        PanelBadgeManager.getInstance().selectBadge( "top_level_beauty", "deeplink" );
    }

    @Override
    public void onViewModelEvent(@Nullable KeyValuePair event) {
        super.onViewModelEvent(event);
        if (event == null) {
            return;
        }
        switch (event.getKey()) {
            case "beauty_group_move_position":
                // The cast is Integer for position and center and Long for apply-effect. A value
                // of any other type throws ClassCastException here.
                beautyView.setPanelPosition((Integer) event.getValue());
                break;
            case "beauty_move_center":
                beautyView.setDefaultLevel((Integer) event.getValue());
                break;
            case "beauty_apply_effect":
                // findEffect runs on the IO scheduler. The non-null item is then applied on the
                // main thread, since applyEffect touches the view.
                Observable.just(((Long) event.getValue()).longValue())
                        .map(new Function<Long, FilterItem>() {
                            @Override
                            public FilterItem apply(Long id) throws Exception {
                                return dataProvider.findEffect(id);
                            }
                        })
                        .filter(new Predicate<FilterItem>() {
                            @Override
                            public boolean test(FilterItem filterItem) throws Exception {
                                return filterItem != null;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<FilterItem>() {
                            private Disposable own;

                            @Override
                            public void onSubscribe(Disposable d) {
                                // Kept per lookup so it can be disposed on completion or
                                // on error.
                                own = d;
                            }

                            @Override
                            public void onNext(FilterItem filterItem) {
                                applyEffect(filterItem);
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                disposeQuietly(own);
                            }

                            @Override
                            public void onComplete() {
                                disposeQuietly(own);
                            }
                        });
                break;
        }
    }

    @Override
    protected void applyEffect(FilterItem item) {
        // Order matters: the effect is saved, its id remembered and the item stored under the
        // current tab before the level bar reads it back.
        saveEffect(item);
        selectedEffectId = item.getId();
        selectedItems.put(currentTab, item);
        updateLevelBar(item, false);
    }

    private void updateLevelBar(FilterItem item, boolean needUpdate) {
        // A null item disables the slider and stops here. A none item disables it but still sets
        // up the level bar below.
        if (item == null) {
            beautyView.setInteractive(false);
            return;
        }

        if (item.isNone()) {
            beautyView.setInteractive(false);
        } else {
            beautyView.setInteractive(true);
        }

        // Local items with type 0 or less read the current faceConfigId under their own id as key.
        // A type 4 item instead becomes the new faceConfigId and is read under FACE_ID; for
        // example, item id 7 sets faceConfigId to 7 and reads getLevel(7, 90001).
        if (item.isLocal() && item.getType() <= 0) {
            long id = faceConfigId;
            FaceAdjustConfig.FaceAdjustValues values = getFaceConfig(id);
            beautyView.setLevelVisible(true, FaceAdjustConfig.getLevel(id, item.getId()));
            beautyView.showTip(null, values.getValue(item.getId()), 0);
            beautyView.setIsTwoWayMode(FaceAdjustConfig.isSliderKey(item.getId()));
        } else if (item.getType() == 4) {
            faceConfigId = item.getId();
            FaceAdjustConfig.FaceAdjustValues values = getFaceConfig(faceConfigId);
            beautyView.setLevelVisible(true, FaceAdjustConfig.getLevel((int) faceConfigId, FACE_ID));
            beautyView.showTip(null, values.getValue(FACE_ID), 0);
            beautyView.setIsTwoWayMode(FaceAdjustConfig.isSliderKey(FACE_ID));
            // Type 4 items and store items notify the callback of the selection. Local items do
            // not.
            callback.onItemSelected(toEffectInfo(item));

        } else {
            KeyValueStore store = KeyValueStore.getInstance();
            // The tip shows the current strength, while the bar's level position comes from the
            // default strength.
            int level = store.get(String.valueOf(item.getId()), item.getType());
            beautyView.setLevelVisible(true, store.getDefaultStrength(String.valueOf(item.getId()), item.getType()));
            beautyView.showTip(null, level, 0);
            beautyView.setIsTwoWayMode(false);
            callback.onItemSelected(toEffectInfo(item));
        }
    }

    private void applyLevel(int level) {
        FilterItem item = getSelectedItem();
        if (item == null) {
            return;
        }
        // Local items are checked without the type condition used in updateLevelBar. Their level
        // goes into faceConfigId's cached values under the item's own id, in memory until release.
        if (item.isLocal()) {
            FaceAdjustConfig.FaceAdjustValues values = getFaceConfig(faceConfigId);
            values.setValue((int) item.getId(), level);
            if (callback != null) {
                callback.onItemLevelChanged((int) item.getId(), level);
            }

        } else if (item.getType() == 4) {
            FaceAdjustConfig.FaceAdjustValues values = getFaceConfig(faceConfigId);
            values.setValue(FACE_ID, level);
            if (callback != null) {
                callback.onItemLevelChanged(FACE_ID, level);
            }

        } else {
            KeyValueStore store = KeyValueStore.getInstance();
            // The false flag here contrasts with true on release; onItemUpdated still fires on
            // every move.
            store.saveStrength("" + item.getId(), item.getType(), level, false);
            if (callback != null) {
                callback.onItemUpdated(item.getType(), (int) item.getId());
            }
        }
    }

    private FaceAdjustConfig.FaceAdjustValues getFaceConfig(long id) {
        // Reloads only when the id changes, so repeated calls for the same id return the same
        // object and drag edits build up in it. For example, a cache with id 7 asked for 7 is
        // reused, and asked for 8 it is reloaded.
        if (faceValues == null || faceValues.getId() != id) {
            faceValues = FaceAdjustConfig.loadConfig(id);
        }
        return faceValues;
    }

    private FilterItem getSelectedItem() {
        return selectedItems.get(currentTab);
    }

    private boolean handleTouch(MotionEvent event) {
        // DOWN starts comparison with the original. UP ends it and reports. CANCEL ends it without
        // a report.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                callback.onCompareChanged(true);
                break;
            case MotionEvent.ACTION_UP:
                callback.onCompareChanged(false);
                DeepLinkReporter.reportOriginalComparisonSetting();
                break;
            case MotionEvent.ACTION_CANCEL:
                callback.onCompareChanged(false);
                break;
        }
        return false;
    }

    private void showResetDialog() {
        beautyView.showResetConfirmDialog(
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Loads fresh from storage instead of using the cache, resets it, swaps it
                        // in as the cache and persists it, so drag edits not yet saved are
                        // dropped.
                        FaceAdjustConfig.FaceAdjustValues values = FaceAdjustConfig.loadConfig(faceConfigId);
                        values.reset();
                        faceValues = values;
                        FaceAdjustConfig.saveConfig(faceConfigId, values);
                        FilterItem item = getSelectedItem();
                        if (item != null && (item.isLocal() || item.getType() == 4)) {
                            // The tip refresh uses the same keys as the slider: item id for local
                            // items and FACE_ID for type 4.
                            beautyView.showTip(null, values.getValue(item.isLocal() ? item.getId() : FACE_ID), 0);
                        }

                        if (callback != null) {
                            callback.onItemUpdated(4, faceConfigId);
                        }

                        KeyValueStore store = KeyValueStore.getInstance();
                        // Types 18 and 14 are zeroed with an empty key. The tip drops to 0 only
                        // when the selected item has that type, and each callback gets id -1.
                        store.saveStrength("", 18, 0, true);
                        if (item != null && item.getType() == 18) {
                            beautyView.showTip(null, 0, 0);
                        }
                        if (callback != null) {
                            callback.onItemUpdated(18, -1);
                        }
                        store.saveStrength("", 14, 0, true);
                        if (item != null && item.getType() == 14) {
                            beautyView.showTip(null, 0, 0);
                        }
                        if (callback != null) {
                            callback.onItemUpdated(14, -1);
                        }

                        // Closes the dialog once every reset step has run.
                        dialogInterface.cancel();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
        // Reported when the dialog opens, whether or not the user confirms.
        DeepLinkReporter.reportFinetuningRestore();
    }


    @Override
    protected void onPanelHide() {
        super.onPanelHide();
        // The screen-dismiss report is skipped when the hide came from the effects button, which
        // set pendingSelection.
        if (!pendingSelection) {
            DeepLinkReporter.reportPanelPutawayByScreen(currentTab == BeautyView.TAB_BEAUTY ? "finetuning" : "repair");
        }
    }


    void refreshFaceLevel() {
        // Takes the provider's selected type 4 effect, stores it under the current tab and adopts
        // its id as faceConfigId, moving only the level bar without a tip or callback. If no item
        // is found, nothing changes.
        Long effectId = dataProvider.getSelectedEffectId(4);
        FilterItem item = dataProvider.findEffect(effectId);
        if (item != null) {
            selectedItems.put(currentTab, item);
            faceConfigId = item.getId();
            beautyView.setLevelVisible(true, FaceAdjustConfig.getLevel((int) item.getId(), FACE_ID));
        }
    }
}
