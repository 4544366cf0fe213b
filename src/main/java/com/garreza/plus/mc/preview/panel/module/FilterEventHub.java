/*
 * Keeps one list of switchable effect items per state plus a cursor into each list, and steps that
 * cursor to the next or previous item whose effect info has download status 3. setState picks the
 * state from an effect type: type 5 selects the normal state and any other type the special one.
 * Both lists are built when the singleton is created, and the effect store's onEffectTypeChanged
 * rebuilds them through init. After a successful step, the one shared FilterItemState is filled
 * and passed first to the state's SwitchCallback, then to the subject stored under key 1 for that
 * state.
 */
package com.garreza.plus.mc.preview.panel.module;

import android.support.v4.util.LongSparseArray;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.garreza.plus.mc.preview.panel.module.base.EffectCycler;
import com.garreza.plus.mc.preview.panel.module.base.filter.DefaultItemProvider;
import com.garreza.plus.mc.preview.panel.module.style.record.TabStyleCache;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.EffectChangeListener;
import com.lemon.dataprovider.EffectGroup;
import com.lemon.dataprovider.IEffectInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.subjects.PublishSubject;

import org.jetbrains.annotations.NotNull;

/**
 * Reached only through getInstance; creating it loads both lists immediately and then subscribes
 * to effect type changes.
 */
public class FilterEventHub implements EffectCycler {

    private static final String TAG = "SwitchFilterController";

    /**
     * One mutable object reused for every switch, so listeners and subscribers all receive the
     * same instance, and its fields are overwritten on the next step.
     */
    private FilterItemState currentSwitchResult = new FilterItemState();

    /**
     * 各状态的切换列表
     */
    private SparseArray<List<SwitchItem>> itemsByState = new SparseArray<>(2);

    /**
     * 滤镜index缓存(状态不同)
     */

    private SparseIntArray indexByState = new SparseIntArray(2);

    /**
     * 切换事件
     */

    private SparseArray<SparseArray<PublishSubject<FilterItemState>>> callbacksByState = new SparseArray<>(2);

    /**
     * Holds at most one listener per state; registerListener replaces any earlier one.
     */
    private SparseArray<SwitchCallback> listenersByState = new SparseArray<>(2);

    /**
     * These two values are the keys used in itemsByState, indexByState, callbacksByState and
     * listenersByState.
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_SPECIAL = 2;

    /**
     * 当前状态，用于索引数据{@link #itemsByState}
     */
    private int mCurrentState = STATE_NORMAL;


    /**
     * Loads both lists before subscribing, so a type change reported later rebuilds over data that
     * already exists.
     */
    private FilterEventHub() {
        //初始化数据
        init();
        //数据改变监听
        DataProvider.getInstance().getEffectStore().addListener(new ControllerEffectListener());
    }

    /**
     * 根据效果类型切换状态
     *
     * @param effectType 5为滤镜分组
     */
    public void setState(int effectType) {
        if (5 == effectType) {
            mCurrentState = STATE_NORMAL;
        } else {
            // Every type other than 5, type 15 included, lands here.
            mCurrentState = STATE_SPECIAL;
        }
    }


    private void init() {
        // If the face manager returns a null filter list, no normal list is stored, and stepping
        // in the normal state then does nothing.
        init(5);
        init(15);
    }

    /**
     * 动态增加 style 数据
     */
    public void rebuildSpecialItems() {
        // Removed first, so a null result from getStyleAll leaves the special state with no list
        // rather than the previous one.
        itemsByState.remove(STATE_SPECIAL);
        List<EffectGroup> effectGroups = DataProvider.getInstance().getStickerManager().getStyleAll();
        if (effectGroups == null) return;
        LongSparseArray<List<IEffectInfo>> groupMap = new LongSparseArray<>();
        List<Long> groupIds = new ArrayList<>();
        for (EffectGroup g : effectGroups) {
            // Groups are keyed and ordered by update time. If two groups share an update time, the
            // later group's effect list replaces the earlier one in groupMap, while that time is
            // added to groupIds twice.
            groupMap.put(g.getUpdateTime(), g.getEffectList());
            groupIds.add(g.getUpdateTime());
        }
        List<SwitchItem> items = new LinkedList<>();
        List<Long> dynamicRdStyles = TabStyleCache.Companion.getList();

        // Cached style ids come first, each with group id -8 and a mappedId set by
        // resolveMappedId. The effects of each group follow, in group order.
        for (int i = 0; i < dynamicRdStyles.size(); i++) {
            SwitchItem item = new SwitchItem(-8L, dynamicRdStyles.get(i));
            item.resolveMappedId();
            items.add(item);
        }

        for (int i = 0; i < groupIds.size(); i++) {
            long groupId = groupIds.get(i);
            List<IEffectInfo> list = groupMap.get(groupId);

            if (list == null) continue;
            for (IEffectInfo effectInfo : list) {
                // Entries reporting isNone are left out, so stepping never lands on them.
                if (effectInfo.isNone()) continue;
                items.add(new SwitchItem(groupId, effectInfo.getResourceId()));
            }

        }
        Logger2.infoFormat(TAG, "type:%d,size:%d", STATE_SPECIAL, items.size());
        // Only init(15) resets the special cursor to -1 after this. When this method is called
        // directly, the old cursor is kept; stepForward wraps it to 0 if it is past the new end.
        itemsByState.put(STATE_SPECIAL, items);
    }

    /**
     * 初始化滤镜和数据
     */
    private void init(int effectType) {
        if (15 == effectType) {
            rebuildSpecialItems();
            //默认-1，未选中
            indexByState.put(STATE_SPECIAL, -1);
        } else if (5 == effectType) {

            List<IEffectInfo> effectInfos = DataProvider.getInstance().getFaceManager().getFilterList();

            if (effectInfos == null) return;

            // The position of this saved id becomes the starting normal cursor. If the id is
            // absent from the list, the cursor keeps its earlier value, and an unset key reads as
            // 0 from SparseIntArray.
            Long filterId = DefaultItemProvider.getInstance().getSavedId(effectType);

            List<SwitchItem> items = new LinkedList<>();

            int index = 0;

            for (IEffectInfo effectInfo : effectInfos) {

                // When several entries share the saved id, the last match sets the cursor.
                if (filterId.longValue() == effectInfo.getResourceId()) {
                    indexByState.put(STATE_NORMAL, index);
                }

                // Every normal item gets group id 1, and its mappedId equals its id.
                items.add(new SwitchItem(1L, effectInfo
                        .getResourceId()));
                index++;
            }
            Logger2.infoFormat(TAG, "type:%d,size:%d", effectType, items.size());
            itemsByState.put(STATE_NORMAL, items);
        }
    }


    /**
     * 上一个滤镜
     */
    @Override
    public void playPrevious() {

        // Tries at most items.size() steps. If a full lap finds no usable entry, entry stays null
        // and nothing is emitted. Each failed attempt still moves and stores the cursor.
        List<SwitchItem> items = itemsByState.get(mCurrentState);
        if (items == null || items.size() == 0) return;
        int maxLeng = items.size();
        Pair<IEffectInfo, Pair<Long, Long>> entry = null;
        for (int i = 0; i < maxLeng; i++) {
            entry = stepBackward(items);
            //找到一个立即跳出
            if (entry != null) {
                break;
            }
        }
        if (entry != null) {
            SparseArray<PublishSubject<FilterItemState>> callbacks = callbacksByState.get(mCurrentState);
            PublishSubject<FilterItemState> callback = null;
            if (callbacks != null) {
                if (mCurrentState == STATE_NORMAL) {
                    callback = callbacks.get(1);
                } else {
                    callback = callbacks.get(1);
                }

            }
            // The result takes the resource id from the looked-up info, the item's groupId cast to
            // int as type, and its mappedId as subId. A style item, for example, yields type -8.
            currentSwitchResult.resourceId = entry.first.getResourceId();
            currentSwitchResult.forward = true;
            currentSwitchResult.type = (int) (entry.second.first.longValue());
            currentSwitchResult.subId = entry.second.second.longValue();
            // The listener is called before the subject, and both receive the same shared object.
            SwitchCallback listener = listenersByState.get(mCurrentState);
            if (listener != null) {
                listener.onSwitched(currentSwitchResult);
            }
            if (callback != null) callback.onNext(currentSwitchResult);
        }

    }

    /**
     * 下一个滤镜
     */
    @Override
    public void playNext() {
        // Mirrors playPrevious with forward steps. For example, with 3 items and the cursor at 2,
        // the first attempt wraps to index 0.
        List<SwitchItem> items = itemsByState.get(mCurrentState);
        if (items == null || items.size() == 0) return;
        int maxLeng = items.size();
        Pair<IEffectInfo, Pair<Long, Long>> entry = null;
        for (int i = 0; i < maxLeng; i++) {
            entry = stepForward(items);
            //找到一个立即跳出
            if (entry != null) {
                break;
            }
        }
        if (entry != null) {
            SparseArray<PublishSubject<FilterItemState>> callbacks = callbacksByState.get(mCurrentState);
            PublishSubject<FilterItemState> callback = null;
            if (callbacks != null) {
                if (mCurrentState == STATE_NORMAL) {
                    callback = callbacks.get(1);
                } else {
                    callback = callbacks.get(1);
                }
            }
            currentSwitchResult.resourceId = entry.first.getResourceId();
            currentSwitchResult.forward = false;
            currentSwitchResult.type = (int) (entry.second.first.longValue());
            currentSwitchResult.subId = entry.second.second.longValue();
            SwitchCallback listener = listenersByState.get(mCurrentState);
            if (listener != null) {
                listener.onSwitched(currentSwitchResult);
            }
            if (callback != null) {
                callback.onNext(currentSwitchResult);
            }
        }
    }

    /**
     * Normal items are resolved through the face manager and special items through the sticker
     * manager, the same sources their lists were built from.
     */
    private IEffectInfo findEffectInfo(Long effectId) {
        if (mCurrentState == STATE_NORMAL) {
            return DataProvider.getInstance().getFaceManager().getEffectInfoById(effectId);
        }
        return DataProvider.getInstance().getStickerManager().getEffectInfoById(effectId);
    }

    /**
     * 找到下一个
     * 1、找到滤镜列表，
     * 2、指定滤镜，
     * 3、返回特效和滤镜组
     *
     * @param items 滤镜列表
     */
    private Pair<IEffectInfo, Pair<Long, Long>> stepForward(List<SwitchItem> items) {

        //索引缓存; 先加索引
        Integer filterIndex = indexByState.get(mCurrentState) + 1;
        //超出索引，返回0
        if (filterIndex >= items.size()) {
            filterIndex = 0;
        }
        // The cursor is stored before the lookup, so a skipped entry still advances the position
        // for the next attempt in the caller's loop.
        indexByState.put(mCurrentState, filterIndex);
        long effectRid = items.get(filterIndex).id;
        long groupId = items.get(filterIndex).groupId;
        long subId = items.get(filterIndex).mappedId;
        IEffectInfo effectInfo = findEffectInfo(effectRid);
        // Null is returned when the info is missing or its download status is not 3, and the
        // caller then tries the following item.
        if (effectInfo != null && effectInfo.getDownloadStatus() == 3) {
            Logger2.info(TAG, "id:" + effectInfo.getResourceId() + ",index:" + filterIndex);
            return new Pair<>(effectInfo, new Pair<>(groupId, subId));
        }
        return null;
    }

    /**
     * Backward counterpart of stepForward. From -1 or 0 with 4 items, the cursor goes to -2 or -1,
     * which is below 0, so it jumps to index 3. A cursor at or past the end also maps to the last
     * index.
     */
    private Pair<IEffectInfo, Pair<Long, Long>> stepBackward(List<SwitchItem> items) {

        //索引缓存
        Integer filterIndex = indexByState.get(mCurrentState) - 1;
        //超出索引，则返回最后一位
        if (filterIndex < 0 || filterIndex >= items.size()) {
            filterIndex = items.size() - 1;
        }
        indexByState.put(mCurrentState, filterIndex);
        long effectRid = items.get(filterIndex).id;
        long groupId = items.get(filterIndex).groupId;
        long subId = items.get(filterIndex).mappedId;
        IEffectInfo effectInfo = findEffectInfo(effectRid);
        if (effectInfo != null && effectInfo.getDownloadStatus() == 3) {
            Logger2.info(TAG, "id:" + effectInfo.getResourceId() + ",index:" + filterIndex);
            return new Pair<>(effectInfo, new Pair<>(groupId, subId));
        }
        return null;
    }

    /**
     * 注册切换回调
     */
    @Override
    public void setCallback(int type, int state, PublishSubject<FilterItemState> callback) {
        // Types other than 5 and 15 are logged but not stored. When emitting, playNext and
        // playPrevious read only key 1 of each state's map.
        Logger2.infoFormat(TAG, "%d,%s", type, callback.toString());
        if (type == 15) {
            SparseArray<PublishSubject<FilterItemState>> callbacks = callbacksByState.get(STATE_SPECIAL);
            if (callbacks == null) callbacks = new SparseArray<>();
            callbacks.put(state, callback);
            callbacksByState.put(STATE_SPECIAL, callbacks);
        } else if (type == 5) {
            SparseArray<PublishSubject<FilterItemState>> callbacks = callbacksByState.get(STATE_NORMAL);
            if (callbacks == null) callbacks = new SparseArray<>();
            callbacks.put(state, callback);
            callbacksByState.put(STATE_NORMAL, callbacks);
        }
    }

    @Override
    public void setData(@NotNull List<Long> groups, int detailType) {
        // 不需要做任何事情
    }

    @Override
    public void setIndex(int cursor) {
        // Sets the current state's cursor directly; the next step moves from this value. Passing
        // the shown item's index makes playNext go to the item after it.
        indexByState.put(mCurrentState, cursor);
    }

    @Override
    public void selectById(long id) {
        // Matches on mappedId, not id. If nothing matches, the cursor ends at items.size(): the
        // next forward step then wraps to 0, and the next backward step gives size - 1, the last
        // item.
        List<SwitchItem> items = itemsByState.get(mCurrentState);
        if (items == null || items.size() == 0) return;
        int cursor = 0;
        Iterator<SwitchItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            SwitchItem item = iterator.next();
            if (item.mappedId == id) break;
            cursor++;
        }
        indexByState.put(mCurrentState, cursor);
    }

    @Override
    public void reset() {
        // With -1, the next forward step lands on index 0 and the next backward step on the last
        // index.
        indexByState.put(mCurrentState, -1);
    }

    /**
     * Type 15 maps to the special state and every other type to the normal one, whereas
     * setCallback stores nothing for types other than 5 and 15.
     */
    public void registerListener(int type, SwitchCallback listener) {
        if (type == 15) {
            listenersByState.put(STATE_SPECIAL, listener);
        } else {
            listenersByState.put(STATE_NORMAL, listener);
        }
    }

    public void unregisterListener(int type) {
        int state = type == 15 ? STATE_SPECIAL : STATE_NORMAL;
        listenersByState.remove(state);
    }

    /**
     * Reacts only to type changes. init acts for types 5 and 15 and ignores other types. A rebuilt
     * normal list updates its cursor only when the saved id is found, and is not replaced at all
     * when the filter list is null.
     */
    private static class ControllerEffectListener implements EffectChangeListener {

        @Override
        public void onEffectTypeChanged(int detailType) {
            FilterEventHub.getInstance().init(detailType);
        }

        @Override
        public void onEffectChanged(IEffectInfo info) {
        }

        @Override
        public void onDataRefreshed() {

        }
    }

    /**
     * 滤镜切换事件回调
     */
    public interface SwitchCallback {
        void onSwitched(FilterItemState eventResult);
    }

    /**
     * id is used for the info lookup, while mappedId is used for selectById matching and is
     * reported as subId. The two differ only after resolveMappedId.
     */
    private static class SwitchItem {
        private long groupId;
        private long id;
        private long mappedId;

        public SwitchItem(long groupId, long id) {
            this.groupId = groupId;
            this.id = id;
            this.mappedId = id;
        }

        public void resolveMappedId() {
            this.mappedId = TabStyleCache.Companion.withOpaqueAlpha(id);
        }
    }

    /**
     * The hub is created on the first call, when InstanceHolder is initialized.
     */
    public static FilterEventHub getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final FilterEventHub INSTANCE = new FilterEventHub();
    }
}
