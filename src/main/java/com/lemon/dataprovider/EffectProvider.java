/*
 * Presents beauty, filter, style and makeup effect managers as one singleton data source, and
 * hands each query to the matching manager. The constructor registers this provider as a listener
 * on all four managers, so their change events pass through it to its own listeners. Callbacks for
 * download start, failure, unzip, unlock and text updates look up the effect by id in
 * EffectFactory. They update fields on composite or text effects and then notify this provider's
 * listeners and the manager that matches the effect's tag. updateEffectParams parses a JSON
 * parameter string to refresh an effect's action flag, touch flag and param object.
 */
package com.lemon.dataprovider;

import com.lemon.dataprovider.effect.CompositeEffectInfo;
import com.lemon.dataprovider.effect.EffectFactory;
import com.lemon.dataprovider.effect.RequesterHelper;
import com.lemon.dataprovider.effect.TextEffectInfo;
import com.lemon.dataprovider.util.DebugLogger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EffectProvider extends ProviderBase
        implements EffectDataSource, DownloadListener {

    /**
     * Substrings searched for in the detectFlags value. If either one appears, the effect is
     * marked as supporting an action.
     */
    public static final String HAND_GOOD = "hand_good";

    public static final String FACE_ATTRIBUTE = "face_attribute";
    /**
     * JSON keys read by updateEffectParams. Each key is first found with a plain substring test on
     * the raw text, before the JSON lookup.
     */
    public static final String DETECT_FLAGS = "detectFlags";
    public static final String TOUCH_EVENT = "touchEvent";
    /**
     * A touchEvent value of 1 makes an effect touchable. Any other value, or a value that cannot
     * be read, counts as inactive.
     */
    public static final int TOUCH_ACTIVE = 1;
    public static final int TOUCH_INACTIVE = 0;

    private BeautyEffectManager beautyProvider;
    private FilterListProvider filterProvider;
    private EffectRepository styleProvider;
    private MakeupEffectManager makeupProvider;

    /**
     * Each manager is a shared singleton. Registering here sends its change, type and progress
     * events into the listener callbacks below, which pass them on to this provider's listeners.
     */
    public EffectProvider() {
        beautyProvider = BeautyEffectManager.getInstance();
        beautyProvider.addListener(this);

        filterProvider = FilterListProvider.getInstance();
        filterProvider.addListener(this);

        styleProvider = EffectRepository.getInstance();
        styleProvider.addListener(this);

        makeupProvider = MakeupEffectManager.getInstance();
        makeupProvider.addListener(this);

    }

    /**
     * Uses the holder idiom: class initialization builds the instance once, on the first call,
     * across all threads.
     */
    public static EffectProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public List<IEffectInfo> getBeautyList() {
        return beautyProvider.getBeautyList();
    }

    @Override
    public IEffectInfo getBeautyOne() {
        return beautyProvider.getBeautyOne();
    }

    @Override
    public IEffectInfo getBeautySelected() {
        return beautyProvider.getBeautySelected();
    }

    @Override
    public IEffectInfo getBeautyPending() {
        return beautyProvider.getBeautyPending();
    }

    @Override
    public IEffectInfo getBeautyDefault() {
        return beautyProvider.getBeautyDefault();
    }

    @Override
    public IEffectInfo getBeautyLatest() {
        return beautyProvider.getBeautyLatest();
    }

    @Override
    public List<IEffectInfo> getBeautyHistory() {
        return beautyProvider.getBeautyHistory();
    }

    @Override
    public List<IEffectInfo> getFilterList() {
        return filterProvider.getFilterList();
    }

    @Override
    public List<IEffectInfo> getMakeupFeatured() {
        return makeupProvider.getMakeupFeatured();
    }

    @Override
    public List<IEffectInfo> getMakeupNew() {
        return makeupProvider.getMakeupNew();
    }

    @Override
    public List<IEffectInfo> getMakeupHot() {
        return makeupProvider.getMakeupHot();
    }

    @Override
    public List<IEffectInfo> getMakeupCollection() {
        return makeupProvider.getMakeupCollection();
    }

    @Override
    public List<IEffectInfo> getMakeupSearch() {
        return makeupProvider.getMakeupSearch();
    }

    @Override
    public List<IEffectInfo> getMakeupRecent() {
        return makeupProvider.getMakeupRecent();
    }

    @Override
    public List<IEffectInfo> getStyleList() {
        return styleProvider.getStyleList();
    }

    @Override
    public List<IEffectInfo> getStyleFeatured() {
        return styleProvider.getStyleFeatured();
    }

    @Override
    public long getStyleVersion() {
        return styleProvider.getStyleVersion();
    }

    @Override
    public EffectGroup getStyleById(long resourceId) {
        return styleProvider.getStyleById(resourceId);
    }

    @Override
    public List<EffectGroup> getStyleAll() {
        return styleProvider.getStyleAll();
    }

    /**
     * Resolves any effect id through the shared factory, not through one of the four managers.
     */
    @Override
    public IEffectInfo getEffectInfoById(long resourceId) {
        return EffectFactory.getInstance().getEffectInfo(resourceId);
    }

    @Override
    protected void onRelease() {
        beautyProvider.release();
        filterProvider.release();
        makeupProvider.release();
        styleProvider.release();
    }

    /**
     * For a composite effect, sets download status 3 and records the unzip path. Other effect
     * types are only dispatched. An unknown id is logged and ignored.
     */
    public void onUnzipComplete(long resourceId, String unzipPath) {
        IEffectInfo effectInfo = EffectFactory.getInstance().getEffectInfo(resourceId);
        if (effectInfo == null) {
            DebugLogger.i(" notifyDownloadSuccess effectInfo get failure, resourceId : " + resourceId);
            return;
        }

        if (effectInfo instanceof CompositeEffectInfo) {
            CompositeEffectInfo compositeEffect = (CompositeEffectInfo) effectInfo;
            compositeEffect.setDownloadStatus(3);
            compositeEffect.setUnzipUrl(unzipPath);
        }

        dispatchEffectUpdate(effectInfo);
    }

    /**
     * Returns true if the action flag, touch flag or param object differed from the stored value
     * and was overwritten. Returns false with no changes for a non-composite effect or a null or
     * empty string. For example, {"detectFlags":"hand_good","touchEvent":1} on an effect with
     * neither flag set sets both flags and returns true.
     */
    public boolean updateEffectParams(String paramsData, IEffectInfo effectInfo) {
        if (!(effectInfo instanceof CompositeEffectInfo)) {
            return false;
        }

        if (paramsData == null || paramsData.isEmpty()) {
            return false;
        }

        boolean isDataChanged = false;
        boolean hasAction = false;
        boolean isTouchable = false;

        CompositeEffectInfo compositeEffectInfo = (CompositeEffectInfo) effectInfo;

        // 获取最新的 Param
        String rootPath = RequesterHelper.buildResourcePath(0, effectInfo.getResourceId()) + "/";

        // The param is built before any parsing, so it is still compared and stored when the JSON
        // below fails to parse.
        EffectParam newParam = new EffectParam(rootPath, paramsData);

        JSONObject paramObj = null;

        try {
            paramObj = new JSONObject(paramsData);
            // Because this is a substring test, a key named anywhere in the text enters the
            // branch. If the key is missing at top level or its value is not a string, get or the
            // cast throws, configStr stays null, and hasAction stays false.
            if (paramsData.contains(DETECT_FLAGS)) {
                String configStr = null;
                try {
                    configStr = (String) paramObj.get(DETECT_FLAGS);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (configStr == null) {
                    hasAction = false;
                } else {
                    // For example, a flags value of "face_attribute|x" sets hasAction to true.
                    if (configStr.contains(HAND_GOOD) || configStr.contains(FACE_ATTRIBUTE)) {
                        hasAction = true;
                    }
                }
            }

            if (paramsData.contains(TOUCH_EVENT)) {
                int currentTouchState;
                try {
                    // A value such as "1" or 1.0 fails the Integer cast, so it falls back to
                    // inactive.
                    currentTouchState = (Integer) paramObj.get(TOUCH_EVENT);
                } catch (Exception e) {
                    e.printStackTrace();
                    currentTouchState = TOUCH_INACTIVE;
                }

                if (currentTouchState == TOUCH_ACTIVE) {
                    isTouchable = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (hasAction != effectInfo.hasAction()) {
            compositeEffectInfo.setSupportAction(hasAction);
            isDataChanged = true;
        }

        if (isTouchable != effectInfo.isTouchable()) {
            compositeEffectInfo.setTouchable(isTouchable);
            isDataChanged = true;
        }

        // The stored param is replaced only when equals reports a difference, so a param with
        // equal content does not count as a change.
        if (!(newParam.equals(effectInfo.getParam()))) {
            compositeEffectInfo.setParam(newParam);
            isDataChanged = true;
        }
        return isDataChanged;
    }

    /**
     * Sets download status 1 on composite effects before dispatching. An unknown id is logged and
     * ignored.
     */
    public void onDownloadStarted(long resourceId) {
        IEffectInfo effectInfo = EffectFactory.getInstance().getEffectInfo(resourceId);
        if (effectInfo == null) {
            DebugLogger.i(" notifyDownloadSuccess effectInfo get failure, resourceId : " + resourceId);
            return;
        }

        if (effectInfo instanceof CompositeEffectInfo) {
            ((CompositeEffectInfo) effectInfo).setDownloadStatus(1);

        }

        dispatchEffectUpdate(effectInfo);
    }

    /**
     * Sets download status 2 on composite effects before dispatching. An unknown id is logged and
     * ignored.
     */
    public void onDownloadFailed(long resourceId) {
        IEffectInfo effectInfo = EffectFactory.getInstance().getEffectInfo(resourceId);
        if (effectInfo == null) {
            DebugLogger.i(" notifyDownloadSuccess effectInfo get failure, resourceId : " + resourceId);
            return;
        }

        if (effectInfo instanceof CompositeEffectInfo) {
            ((CompositeEffectInfo) effectInfo).setDownloadStatus(2);
        }

        dispatchEffectUpdate(effectInfo);
    }


    /**
     * Notifies this provider's listeners first, then the one manager whose tag matches. Any other
     * tag reaches only this provider's listeners. getTag must not return null, because a string
     * switch on null throws NullPointerException.
     */
    private void dispatchEffectUpdate(IEffectInfo effectInfo) {

        notifyEffectChanged(effectInfo);

        switch (effectInfo.getTag()) {
            case "STYLE":
                styleProvider.notifyEffectChanged(effectInfo);
                break;
            case "FILTER":
                filterProvider.notifyEffectChanged(effectInfo);
                break;
            case "BEAUTY":
                beautyProvider.notifyEffectChanged(effectInfo);
                break;
            case "MAKEUP":
                makeupProvider.notifyEffectChanged(effectInfo);
                break;
            default:
                break;
        }
    }

    /**
     * The lock param is parsed again from its string form. It is unlocked and stored unless its
     * type is 2; in that case the stored param stays as it was, but listeners are still notified.
     * Unlike dispatchEffectUpdate, this method notifies only the style and filter managers.
     */
    void onEffectUnlocked(long resourceId) {
        IEffectInfo effectInfo = EffectFactory.getInstance().getEffectInfo(resourceId);
        if (effectInfo == null) {
            DebugLogger.i(" notifyEffectUnlock, resourceId : " + resourceId);
            return;
        }

        EffectLockParm param;
        if (effectInfo.getLockParam() != null
                && effectInfo instanceof CompositeEffectInfo) {

            param = LockParam.parse(effectInfo.getLockParam().getParamStr());
            if (param.type() != 2) {
                param.setLocked(false);
                ((CompositeEffectInfo) effectInfo).setLockParam(param);
            }
        }

        notifyEffectChanged(effectInfo);

        switch (effectInfo.getTag()) {
            case "STYLE":
                styleProvider.notifyEffectChanged(effectInfo);
                break;
            case "FILTER":
                filterProvider.notifyEffectChanged(effectInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Receives change events from the registered managers and passes them on unchanged to this
     * provider's listeners. A null effect is logged and dropped.
     */
    @Override
    public void onEffectChanged(IEffectInfo effectInfo) {
        if (effectInfo == null) {
            DebugLogger.i(" notifyDownloadSuccess effectInfo get failure, effectInfo : " + effectInfo);
            return;
        }

        notifyEffectChanged(effectInfo);

    }

    @Override
    public void onEffectTypeChanged(int effectType) {
        notifyEffectTypeChanged(effectType);
    }

    /**
     * The parameter names differ from those in DownloadListener, but the three values are passed
     * on in the same order.
     */
    @Override
    public void onProgress(int status, long progress, long total) {
        notifyProgress(status, progress, total);
    }

    /**
     * Text and extra text are written only on a TextEffectInfo. Other types are dispatched
     * unchanged. An unknown id is logged and ignored.
     */
    public void onEffectTextUpdated(long resourceId, String text, String textExtra) {
        IEffectInfo effectInfo = EffectFactory.getInstance().getEffectInfo(resourceId);
        if (effectInfo == null) {
            DebugLogger.i(" notifyDownloadSuccess effectInfo get failure, resourceId : " + resourceId);
            return;
        }

        if (effectInfo instanceof TextEffectInfo) {
            TextEffectInfo textEffectInfo = (TextEffectInfo) effectInfo;
            textEffectInfo.setText(text);
            textEffectInfo.setTextExtra(textExtra);
        }

        dispatchEffectUpdate(effectInfo);
    }

    /**
     * Refresh events from the managers are not passed on to this provider's listeners.
     */
    @Override
    public void onDataRefreshed() {
    }

    private static final class SingletonHolder {
        private static final EffectProvider INSTANCE = new EffectProvider();
    }
}
