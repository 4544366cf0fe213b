/*
 * Steps forward or backward through a copied list of resource ids, wrapping at either end, and
 * publishes the next entry whose effect info loads from the DataProvider effect store with
 * download status 3. setData must run first. Until it does, both play methods do nothing; an empty
 * list keeps playPrevious idle. index is the shared cursor: selectById, setIndex and reset place
 * it, and each play call moves it. Results go to the PublishSubject given to setCallback.
 */
package com.garreza.plus.mc.preview.panel.module.base;

import com.garreza.plus.mc.preview.panel.module.FilterItemState;
import com.garreza.plus.mc.preview.panel.module.style.record.TabStyleCache;
import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.IEffectInfo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DefaultEffectCycler implements EffectCycler {
    /**
     * One instance is rewritten and re-emitted on every step, so a subscriber holding the
     * reference sees later values. The constructor starts it with forward false and resourceId -1.
     */
    private FilterItemState cycleInfo = new FilterItemState();
    private List<Long> data;
    /**
     * -1 means no position, so the first playNext lands on 0 and the first playPrevious on length
     * - 1.
     */
    private int index = -1;
    private int length = 0;
    private io.reactivex.subjects.PublishSubject<FilterItemState> callback;
    private int type;

    public DefaultEffectCycler() {
        cycleInfo.forward = false;
        cycleInfo.resourceId = -1L;
    }

    @Override
    public void setData(@NotNull List<Long> data, int type) {
        // An empty list is ignored, leaving any earlier data, length and type in place.
        if (data.size() <= 0)
            return;
        this.data = new ArrayList<>(data);
        this.length = data.size();
        this.type = type;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void selectById(long id) {
        // Scans from 0 and stops at the first match. When id is absent, the loop ends with index
        // equal to length, so a following playNext wraps to 0 and playPrevious lands on length -
        // 1.
        if (data == null || length == 0)
            return;
        index = 0;
        for (long resourceId : data) {
            if (resourceId == id) {
                break;
            }
            index++;
        }
    }

    @Override
    public void playPrevious() {
        if (data == null || length == 0)
            return;

        IEffectInfo info = null;
        // Tries at most length positions, checking each entry once per call. For example, with
        // length 3 and index 1 the steps visit 0, 2, 1; if none qualifies, nothing is emitted and
        // index is back at 1.
        for (int i = 0; i < length; i++) {
            info = findPreviousInfo();
            if (info != null) {
                break;
            }
        }

        if (info != null && callback != null) {
            cycleInfo.resourceId = info.getResourceId();
            cycleInfo.subId = cycleInfo.resourceId;
            // For type 15, subId becomes TabStyleCache.withOpaqueAlpha(resourceId) while index is
            // below the style cache list size; otherwise subId stays equal to resourceId.
            if (type == 15){
                List<?> styleList = TabStyleCache.Companion.getList();
                //如果当前找到的index还是在表中的话 去读取真实的子特效id
                //如果index已经超出表范围了说明 取到的resourceID就是subId了。
                if(styleList.size()>index){
                    cycleInfo.subId = TabStyleCache.Companion.withOpaqueAlpha(cycleInfo.resourceId);
                }
            }
            cycleInfo.forward = true;
            callback.onNext(cycleInfo);
        }

    }

    @Override
    public void playNext() {
        if (data == null)
            return;
        IEffectInfo info = null;
        for (int i = 0; i < length; i++) {
            info = findNextInfo();
            if (info != null) {
                break;
            }
        }
        if (info != null && callback != null) {
            cycleInfo.resourceId = info.getResourceId();
            cycleInfo.subId = cycleInfo.resourceId;
            if (type == 15){
                List<?> styleList = TabStyleCache.Companion.getList();
                //如果当前找到的index还是在表中的话 去读取真实的子特效id
                //如果index已经超出表范围了说明 取到的resourceID就是subId了。
                if(styleList.size()>index){
                    cycleInfo.subId = TabStyleCache.Companion.withOpaqueAlpha(cycleInfo.resourceId);
                }
            }
            cycleInfo.forward = false;
            callback.onNext(cycleInfo);
        }
    }

    private IEffectInfo loadEffectInfo(Long resourceId) {
        return DataProvider.getInstance().getEffectStore().getEffectInfoById(resourceId);
    }

    private IEffectInfo findNextInfo() {
        index++;
        if (index >= length)
            index = 0;
        long resourceId = data.get(index);
        // For a position below the style cache list size, looks for a data entry at or past
        // styleStartIndex whose withOpaqueAlpha value equals the id here, and loads that entry
        // instead. With no match the id is kept.
        if (index < TabStyleCache.Companion.getList().size()){
            int styleStartIndex = TabStyleCache.Companion.getList().size();
            for (int i = 0; i < data.size(); i++) {
                if(i>=styleStartIndex){
                    if (TabStyleCache.Companion.withOpaqueAlpha(data.get(i)) == resourceId) {
                        resourceId = data.get(i);
                        break;
                    } else {
                        continue;
                    }
                }

            }
        }

        IEffectInfo info = loadEffectInfo(resourceId);
        if (info == null)
            return null;
        if (info.getDownloadStatus() != 3)
            return null;
        return info;
    }

    private IEffectInfo findPreviousInfo() {
        index--;
        if (index < 0)
            index = length - 1;
        long resourceId = data.get(index);
        if (index < TabStyleCache.Companion.getList().size()){
            int styleStartIndex = TabStyleCache.Companion.getList().size();
            for (int i = 0; i < data.size(); i++) {
                if(i>=styleStartIndex){
                    if (TabStyleCache.Companion.withOpaqueAlpha(data.get(i)) == resourceId) {
                        resourceId = data.get(i);
                        break;
                    } else {
                        continue;
                    }
                }

            }
        }
        IEffectInfo info = loadEffectInfo(resourceId);
        if (info == null)
            return null;
        if (info.getDownloadStatus() != 3)
            return null;
        return info;
    }

    @Override
    public void setCallback(int mode, int trigger, io.reactivex.subjects.PublishSubject<FilterItemState> callback) {
        this.callback = callback;
    }

    @Override
    public void reset() {
        index = -1;
    }


}
