/*
 * Supplies the beauty panel with two pages of grouped effects: page 1 holds beauty adjustments and
 * any other page holds makeup categories, each built from a source taken from the shared
 * DataProvider. Loading a page registers a change listener on that page's source, replacing the
 * one from any earlier load. It then emits an initial Page onto the caller's PublishSubject. Later
 * listener callbacks push partial or merged pages onto the same subject, and makeup type refreshes
 * are held in a shared per-type cache until enough categories have arrived to emit one merged
 * list. onDetach unregisters both listeners.
 */
package com.garreza.plus.mc.preview.panel.module.beauty;

import android.util.SparseArray;

import com.garreza.plus.R;
import com.garreza.plus.mc.preview.panel.module.base.BasePanelDataProvider;
import com.garreza.plus.mc.preview.panel.module.base.EffectPanelInfo;
import com.garreza.plus.mc.preview.panel.module.base.FilterItem;
import com.garreza.plus.mc.preview.panel.module.base.PanelTimeLog;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.dataprovider.BeautyEffectSource;
import com.lemon.dataprovider.CategorySource;
import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.EffectChangeListener;
import com.lemon.dataprovider.IEffectInfo;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BeautyModel extends BasePanelDataProvider<FilterGroup> {

    private static final String TAG = "BeautyModel";
    /**
     * Number of makeup categories (detail types 6, 7, 8, 9, 10 and 19); onEffectTypeChanged starts
     * merging once the cache already holds one fewer than this, that is five entries.
     */
    public static final int MAKEUP_GROUP_COUNT = 6;

    /**
     * the delegation of real logic
     */
    private BeautyEffectSource beautyProvider;
    /**
     * Makeup source; its featured, new, hot, collection, search and recent lists feed categories
     * 201, 203, 204, 202, 205 and 206 respectively.
     */
    private CategorySource makeUpProvider;

    /**
     * At most one listener per source is registered through these fields: each load removes the
     * previous one before creating its replacement, and onDetach removes whatever is left.
     */
    private EffectChangeListener beautyListener;
    private EffectChangeListener makeUpListener;

    /**
     * the cache of makeup panel data, keyed by detail type
     */
    private SparseArray<List<FilterGroup>> cachedLists = new SparseArray<>();

    /**
     * Both sources are fetched from the DataProvider singleton once, at construction, so every
     * later load and lookup in this instance uses the same source objects.
     */
    public BeautyModel() {
        beautyProvider = DataProvider.getInstance().getBeautyEffects();
        makeUpProvider = DataProvider.getInstance().getFilterManager();
    }

    @Override
    public void loadPage(PublishSubject<Page<FilterGroup>> observer, int page) {
        // Only page 1 selects the beauty list; 0, 2 or any other value loads makeup.
        if (page == 1) {
            loadBeautyList(observer);
        } else {
            loadMakeUpList(observer);
        }
    }

    /**
     * Because the beauty source is consulted first, an id known to both sources resolves to the
     * beauty effect; when neither source knows it, wrapEffect receives null.
     */
    @Override
    public FilterItem findEffect(long id) {
        /*
         * 先从美颜里找
         *    找不到 再从makeup里面找
         */
        IEffectInfo ret = beautyProvider.getEffectById(id);
        if (ret == null) {
            ret = makeUpProvider.getEffectById(id);
        }
        return wrapEffect(ret);
    }

    private void loadMakeUpList(final PublishSubject<Page<FilterGroup>> observer) {
        // Removing the earlier listener first keeps a reload from leaving two listeners active,
        // the old one still pushing pages onto the subject it captured.
        if (makeUpListener != null) {
            makeUpProvider.removeListener(makeUpListener);
        }
        makeUpListener = new EffectChangeListener() {
            @Override
            public void onEffectChanged(IEffectInfo info) {
                Logger2.debug(TAG, "makeup onEffectUpdate:" + info.getResourceId());
                // Emits a page holding only the changed effect, wrapped as the single child of its
                // category's group; the category comes from the detail type with the same
                // type-to-id pairs as onEffectTypeChanged, e.g. type 9 gives id 202. A detail type
                // outside the six still emits a page, with an empty item list.
                Page<FilterGroup> page = new Page<>();
                page.totalCount = 2;
                List<FilterGroup> list = new LinkedList<>();
                int detailType = info.getDetailType();
                List<IEffectInfo> oneEffects = new ArrayList<>(1);
                oneEffects.add(info);

                if (detailType == 6) {
                    EffectPanelInfo data = new EffectPanelInfo(AppContextHolder.getInstance().getContext().getString(R.string.str_local_makeups_tipstick), 201L,
                                                               3, true, null, -1);
                    addItem(list, data, oneEffects);
                } else if (detailType == 7) {
                    EffectPanelInfo data = new EffectPanelInfo(AppContextHolder.getInstance().getContext().getString(R.string.str_local_makeups_blush), 203L,
                                                               3, true, null, -1);
                    addItem(list, data, oneEffects);
                } else if (detailType == 8) {
                    EffectPanelInfo data = new EffectPanelInfo(AppContextHolder.getInstance().getContext().getString(R.string.str_local_makeups_eyebrow), 204L,
                                                               3, true, null, -1);
                    addItem(list, data, oneEffects);
                } else if (detailType == 9) {
                    EffectPanelInfo data = new EffectPanelInfo(AppContextHolder.getInstance().getContext().getString(R.string.str_local_makeups_trimming), 202L,
                                                               3, true, null, -1);
                    addItem(list, data, oneEffects);
                } else if (detailType == 10) {
                    EffectPanelInfo data = new EffectPanelInfo(AppContextHolder.getInstance().getContext().getString(R.string.str_local_makeups_eyes_makeup), 205L,
                                                               3, true, null, -1);
                    addItem(list, data, oneEffects);
                } else if (detailType == 19) {
                    EffectPanelInfo data = new EffectPanelInfo(AppContextHolder.getInstance().getContext().getString(R.string.str_local_makeups_beauty_puil), 206L,
                                                               3, true, null, -1);
                    addItem(list, data, oneEffects);
                }
                page.items = list;

                observer.onNext(page);
            }

            @Override
            public void onEffectTypeChanged(int detailType) {
                Logger2.debug(TAG, "makeup onEffectListUpdate detailType:" + detailType);
                Page<FilterGroup> page = new Page<>();
                page.totalCount = 2;
                List<FilterGroup> list = new LinkedList<>();

                // Rebuilds one category from its full provider list. An unmatched detail type
                // still yields an empty list, which is cached under its own key and takes up a
                // cache slot.
                if (detailType == 6) {
                    EffectPanelInfo data = new EffectPanelInfo(AppContextHolder.getInstance().getContext().getString(R.string.str_local_makeups_tipstick), 201L,
                                                               3, true, null, -1);
                    addItem(list, data, makeUpProvider.getMakeupFeatured());
                } else if (detailType == 7) {
                    EffectPanelInfo data = new EffectPanelInfo(AppContextHolder.getInstance().getContext().getString(R.string.str_local_makeups_blush), 203L,
                                                               3, true, null, -1);
                    addItem(list, data, makeUpProvider.getMakeupNew());
                } else if (detailType == 8) {
                    EffectPanelInfo data = new EffectPanelInfo(AppContextHolder.getInstance().getContext().getString(R.string.str_local_makeups_eyebrow), 204L,
                                                               3, true, null, -1);
                    addItem(list, data, makeUpProvider.getMakeupHot());
                } else if (detailType == 9) {
                    EffectPanelInfo data = new EffectPanelInfo(AppContextHolder.getInstance().getContext().getString(R.string.str_local_makeups_trimming), 202L,
                                                               3, true, null, -1);
                    addItem(list, data, makeUpProvider.getMakeupCollection());
                } else if (detailType == 10) {
                    EffectPanelInfo data = new EffectPanelInfo(AppContextHolder.getInstance().getContext().getString(R.string.str_local_makeups_eyes_makeup), 205L,
                                                               3, true, null, -1);
                    addItem(list, data, makeUpProvider.getMakeupSearch());
                } else if (detailType == 19) {
                    EffectPanelInfo data = new EffectPanelInfo(AppContextHolder.getInstance().getContext().getString(R.string.str_local_makeups_beauty_puil), 206L,
                                                               3, true, null, -1);
                    addItem(list, data, makeUpProvider.getMakeupRecent());
                }

                // cache each category's list; when the last one arrives, emit them merged in panel order
                if (cachedLists.size() < MAKEUP_GROUP_COUNT - 1) {
                    // Worked through: type changes 6, 7, 8, 9 and 10 arrive with the cache at
                    // sizes 0 to 4 and are only stored; the sixth, 19, finds size 5, is stored and
                    // triggers the merged emission. Nothing in this class removes entries, so
                    // every type change after that also emits a merged page.
                    cachedLists.put(detailType, list);
                } else {
                    // Five cached plus this one, or all six cached with this one replaced: merge
                    // in the same order buildMakeUpItems uses (lipstick, blush, trimming, eyebrow,
                    // eye makeup, pupil), which is why 9 comes before 8. If this type was already cached, one slot stays missing and
                    // contributes nothing.
                    page.items = new LinkedList<>();
                    // Storing before merging makes the merge read this fresh list, replacing any
                    // earlier list for the same type.
                    cachedLists.put(detailType, list);

                    appendList(page.items, cachedLists.get(6));
                    appendList(page.items, cachedLists.get(7));
                    appendList(page.items, cachedLists.get(9));
                    appendList(page.items, cachedLists.get(8));
                    appendList(page.items, cachedLists.get(10));
                    appendList(page.items, cachedLists.get(19));
                    observer.onNext(page);
                }
            }

            // A missing cache entry is treated as an empty list, so an absent category contributes
            // nothing instead of passing null to addAll, which would throw.
            private void appendList(List<FilterGroup> destList, List<FilterGroup> appendList) {
                destList.addAll((appendList == null ? new ArrayList<FilterGroup>() : appendList));
            }

            @Override
            public void onDataRefreshed() {
                Page<FilterGroup> page = new Page<>();
                // A refresh emits an item-less page with errorCode 1024, the same code the initial
                // makeup load uses when its lists are absent.
                page.errorCode = 1024;
                page.totalCount = 2;
                observer.onNext(page);
            }
        };

        makeUpProvider.addListener(makeUpListener);
        Page<FilterGroup> makeupPage = new Page<>();
        makeupPage.totalCount = 2;

        // Only the new, hot, featured and collection lists are checked. When all four are null the
        // initial page carries errorCode 1024 and no items; a single non-null one is enough to
        // build all six categories, search and recent included.
        if (makeUpProvider.getMakeupNew() == null
                && makeUpProvider.getMakeupHot() == null
                && makeUpProvider.getMakeupFeatured() == null
                && makeUpProvider.getMakeupCollection() == null) {
            makeupPage.errorCode = 1024;
        } else {
            // The begin and end markers bracket only the build, so the logged span excludes
            // listener setup and emission.
            PanelTimeLog.logBegin("BeautyModel:getMakeUpList");
            makeupPage.items = buildMakeUpItems(makeUpProvider);
            PanelTimeLog.logEnd("BeautyModel:getMakeUpList");
            makeupPage.errorCode = 0;
        }

        // The initial page is emitted on both branches, so each load sends exactly one page
        // immediately, with errorCode 0 or 1024.
        observer.onNext(makeupPage);
    }

    private void loadBeautyList(final PublishSubject<Page<FilterGroup>> observer) {
        if (beautyListener != null) {
            beautyProvider.removeListener(beautyListener);
        }
        beautyListener = new EffectChangeListener() {
            @Override
            public void onEffectChanged(IEffectInfo info) {
                Logger2.debug(TAG, "beauty onEffectUpdate:" + info.getResourceId());
                Page<FilterGroup> page = new Page<>();
                page.totalCount = 1;
                List<FilterGroup> list = new LinkedList<>();
                // Detail type 4 goes into the thin-face category 90001 as its only child, the same
                // category buildBeautyItems fills from getBeautyHistory; any other type becomes a
                // standalone group with no children.
                if (info.getDetailType() != 4) {
                    addSingleEffect(list, info);
                } else {// 瘦脸
                    List<IEffectInfo> oneEffects = new ArrayList<>(1);
                    oneEffects.add(info);

                    EffectPanelInfo data = new EffectPanelInfo(AppContextHolder.getInstance().getContext().getString(R.string.str_local_filter_thin_face), 90001L,
                                                               3, true, null, -1);
                    addItem(list, data, oneEffects);
                }
                page.items = list;

                observer.onNext(page);
            }

            @Override
            public void onEffectTypeChanged(int detailType) {
                Logger2.debug(TAG, "beauty onEffectListUpdate detailType:" + detailType);
                // The detail type is only logged: every type change rebuilds just the thin-face
                // group from the current getBeautyHistory list and emits it as a one-group page.
                Page<FilterGroup> page = new Page<>();
                page.totalCount = 1;
                List<FilterGroup> list = new LinkedList<>();

                EffectPanelInfo data = new EffectPanelInfo(AppContextHolder.getInstance().getContext().getString(R.string.str_local_filter_thin_face), 90001L,
                                                           3, true, null, -1);
                // 瘦脸
                addItem(list, data, beautyProvider.getBeautyHistory());
                page.items = list;

                observer.onNext(page);
            }

            @Override
            public void onDataRefreshed() {
                Page<FilterGroup> page = new Page<>();
                // Mirrors the makeup refresh: errorCode 1024 and no items, but totalCount 1
                // instead of 2.
                page.errorCode = 1024;
                page.totalCount = 1;
                observer.onNext(page);
            }
        };

        beautyProvider.addListener(beautyListener);
        Page<FilterGroup> beautyPage = new Page<>();
        beautyPage.totalCount = 1;

        PanelTimeLog.logBegin("BeautyModel:getBeautyList");
        beautyPage.items = buildBeautyItems(beautyProvider);
        PanelTimeLog.logEnd("BeautyModel:getBeautyList");
        // Unlike the makeup load, no availability check precedes the build, so the initial beauty
        // page always has errorCode 0.
        beautyPage.errorCode = 0;

        observer.onNext(beautyPage);
    }

    /**
     * Groups are appended in the order 201, 203, 202, 204, 205, 206, which the merged emission in
     * onEffectTypeChanged reproduces. Each category is added even when its provider list is null;
     * that list goes to wrapEffects unchanged.
     */
    private List<FilterGroup> buildMakeUpItems(@NotNull CategorySource makeUpData) {
        List<FilterGroup> list = new LinkedList<>();

        EffectPanelInfo data = new EffectPanelInfo(AppContextHolder.getInstance().getContext().getString(R.string.str_local_makeups_tipstick), 201L, 3,
                                                   true, null, -1);
        addItem(list, data, makeUpData.getMakeupFeatured());
        data = new EffectPanelInfo(AppContextHolder.getInstance().getContext().getString(R.string.str_local_makeups_blush), 203L, 3, true, null, -1);
        addItem(list, data, makeUpData.getMakeupNew());
        data = new EffectPanelInfo(AppContextHolder.getInstance().getContext().getString(R.string.str_local_makeups_trimming), 202L, 3, true, null, -1);
        addItem(list, data, makeUpData.getMakeupCollection());
        data = new EffectPanelInfo(AppContextHolder.getInstance().getContext().getString(R.string.str_local_makeups_eyebrow), 204L, 3, true, null, -1);
        addItem(list, data, makeUpData.getMakeupHot());
        data = new EffectPanelInfo(AppContextHolder.getInstance().getContext().getString(R.string.str_local_makeups_eyes_makeup), 205L, 3, true, null,
                                   -1);
        addItem(list, data, makeUpData.getMakeupSearch());
        data = new EffectPanelInfo(AppContextHolder.getInstance().getContext().getString(R.string.str_local_makeups_beauty_puil), 206L, 3, true, null,
                                   -1);
        addItem(list, data, makeUpData.getMakeupRecent());

        return list;
    }

    /**
     * Order is smooth, whiten, thin face, one standalone group per effect in getBeautyList, then
     * height and slimming only when their sources are non-null. Smooth and whiten are always
     * present: if the source returns no effect, the category keeps a fixed fallback id (81001 or
     * 8000222) and a null effect. For example, with getBeautyList returning three effects and both
     * getBeautyDefault and getBeautyLatest null, the list has 3 + 3 = 6 groups.
     */
    private List<FilterGroup> buildBeautyItems(@NotNull BeautyEffectSource beautyData) {
        List<FilterGroup> list = new LinkedList<>();

        IEffectInfo smooth = beautyData.getBeautyOne();
        EffectPanelInfo data = new EffectPanelInfo(AppContextHolder.getInstance().getContext().getString(R.string.str_beauty_smooth),
                                                   smooth == null ? 81001L : smooth.getResourceId(),
                                                   3, true, smooth, 3);
        // Smooth, whiten, height and slimming groups get an empty child list; their effect is
        // passed into the category item itself.
        addItem(list, data, new ArrayList<IEffectInfo>(1));

        IEffectInfo whiten = beautyData.getBeautySelected();
        data = new EffectPanelInfo(AppContextHolder.getInstance().getContext().getString(R.string.str_beauty_white), whiten == null ? 8000222L : whiten.getResourceId(),
                                   3, true, whiten, 18);
        addItem(list, data, new ArrayList<IEffectInfo>(1));

        // 瘦脸
        data = new EffectPanelInfo(
                AppContextHolder.getInstance().getContext().getString(R.string.str_local_filter_thin_face), 90001L, 3, true, null, -1);

        addItem(list, data, beautyData.getBeautyHistory());
        // 微整形
        if (beautyData.getBeautyList() != null) {
            for (IEffectInfo effect : beautyData.getBeautyList()) {
                addSingleEffect(list, effect);
            }
        }

        // 身高
        if (beautyData.getBeautyDefault() != null) {
            data = new EffectPanelInfo(AppContextHolder.getInstance().getContext().getString(R.string.str_local_filter_height), beautyData.getBeautyDefault().getResourceId(), 3,
                                       true, beautyData.getBeautyDefault(), 14);
            addItem(list, data, new ArrayList<IEffectInfo>(1));
        }
        // 瘦身
        if (beautyData.getBeautyLatest() != null) {
            data = new EffectPanelInfo(AppContextHolder.getInstance().getContext().getString(R.string.str_local_filter_thin), beautyData.getBeautyLatest().getResourceId(), 3,
                                       true, beautyData.getBeautyLatest(), 17);
            addItem(list, data, new ArrayList<IEffectInfo>(1));
        }

        return list;
    }

    /**
     * Every effect goes through the inherited wrapEffects and one group is appended with the given
     * category, so the order of calls fixes the order of groups in the page.
     */
    private void addItem(List<FilterGroup> local, FilterItem category, List<IEffectInfo> effects) {
        local.add(createItem(category, wrapEffects(effects)));
    }

    /**
     * The wrapped effect becomes the group's category, and the group gets an empty child list.
     */
    private void addSingleEffect(List<FilterGroup> list, IEffectInfo effect) {
        list.add(createItem(wrapEffect(effect), new LinkedList<FilterItem>()));
    }

    /**
     * Single construction point, so every group this model emits is a BeautyFilterGroup.
     */
    private FilterGroup createItem(FilterItem category, List<FilterItem> effectInfo) {
        return new BeautyFilterGroup(category, effectInfo);
    }

    @Override
    public void onDetach() {
        // Unregisters each listener that was created; a page type that was never loaded has a null
        // field and is skipped.
        super.onDetach();
        if (beautyListener != null) {
            beautyProvider.removeListener(beautyListener);
        }
        if (makeUpListener != null) {
            makeUpProvider.removeListener(makeUpListener);
        }
    }

}
