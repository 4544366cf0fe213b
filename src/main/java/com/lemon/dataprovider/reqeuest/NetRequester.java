/*
 * Fetches the effect configuration from the server and spreads it across the app's effect
 * managers. requestReal first checks for a device ID and a network connection, then starts an
 * EntiretyEffectRequester whose callback goes to updateSuccess or updateFailed; each of these
 * paths calls endRequesting. On success, the transfer overloads turn each category into
 * IEffectInfo objects or EffectGroups and hand them to the manager for that type. Default effects
 * are then applied and merged into the cache, and types the response left out are cleared.
 * needRequest throttles later fetches using lastRequestTime, mIsFailureLastTime and
 * mFailureRetryCount, which the success and failure paths update.
 */
package com.lemon.dataprovider.reqeuest;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.url.ServerUrl;
import com.garreza.sweet.sdk.utils.Logger2;
import com.bytedance.common.utility.NetworkUtils;
import com.lemon.dataprovider.BeautyEffectManager;
import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.EffectCacheManager;
import com.lemon.dataprovider.EffectGroup;
import com.lemon.dataprovider.EffectProvider;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.FilterListProvider;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.MakeupEffectManager;
import com.lemon.dataprovider.util.DebugLogger;
import com.lemon.dataprovider.effect.CompositeEffectInfo;
import com.lemon.dataprovider.effect.EffectFactory;
import com.lemon.dataprovider.panelbadge.PanelBadgeManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

// 特效下载管理类
public class NetRequester extends AbstractRequester {

    /**
     * Read once when the class is initialized, since it is a static final field.
     */
    private static final String REQUEST_URL = ServerUrl.INSTANCE.getRequestUrl();

    private static final String TAG = "NetRequester";

    /**
     * Time in ms of the last successful update. It starts at 0, so the first needRequest call
     * passes the one-hour check. Failures never write it, so the retry windows in needRequest are
     * measured from the last success, not from the last failure.
     */
    private long lastRequestTime;

    public static final String PARAMS_CONFIG_VERSION = "config_version";
    public static final String PARAMS_LAN = "lan";
    public static final String PARAMS_LOC = "loc";

    private static final String CATEGORY_ID_WHITE = "white";    //美白
    private static final String CATEGORY_ID_SMOOTH = "smooth";  //磨皮
    private static final String CATEGORY_ID_SLIM = "slim";      //美型
    private static final String CATEGORY_ID_LONG_LEG = "height";      //长腿
    private static final String CATEGORY_ID_IMPROVE_LOOKS = "bright_bag_wrinkles_teeth";      //美颜--亮眼,祛黑眼圈,祛法令纹,美牙
    private static final String CATEGORY_ID_LOOKS = "looks";    //整体美妆，包含多个美妆子类型的美妆
    private static final String CATEGORY_ID_FILTER = "filter";  //滤镜
    private static final String CATEGORY_ID_WHITENING_LIPSTICK = "lipstick";    //口红
    private static final String CATEGORY_ID_WHITENING_BLUSHER = "blusher";      //腮红
    private static final String CATEGORY_ID_WHITENING_EYEBROWS = "eyebrows";    //眉毛
    private static final String CATEGORY_ID_WHITENING_CONTURE = "conture";      //修容
    private static final String CATEGORY_ID_WHITENING_EYES_MAKEUP = "eyeshadow";//眼妆
    private static final String CATEGORY_ID_WHITENING_BEAUTY_PUPIL = "contacts";//美瞳
    private static final String CATEGORY_ID_WHITENING_THIN = "thin";      //瘦脸

    private static final int RET_RESOURCE_NEW = 3502;
    /**
     * One hour in milliseconds (1000 * 60 * 60 = 3,600,000), the refresh interval used when the
     * last fetch was not marked as failed.
     */
    public static final int MAX_REQUEST_DURATION = 1000 * 60 * 60;
    public static final int INDEX_FIRST = 0;
    /**
     * Detail types not yet seen in the current response. resetDetailTypeSet fills it with all
     * fourteen types, each handled category removes its own, and whatever is left is cleared after
     * the category loop.
     */
    private Set<Integer> detailTypeSet = new HashSet<>();

    /**
     * Count of failed fetches since the last success. It is reset to 0 in updateSuccess and
     * compared with 3 in needRequest to pick the 10 second or 5 minute retry window.
     */
    private AtomicInteger mFailureRetryCount = new AtomicInteger(0);
    /**
     * True when the last fetch failed or returned partial data. It is volatile so that a write
     * from the fetch callback is visible to whichever thread next calls needRequest.
     */
    private volatile boolean mIsFailureLastTime = false;


    /**
     * Starts one fetch. Each exit path here calls endRequesting, either directly or through
     * updateSuccess or updateFailed, so the requesting state is released once the outcome is
     * known.
     */
    @Override
    public void requestReal() {
        String deviceID = AppContextHolder.getInstance().getDeviceId();
        // Without a device ID the fetch is skipped: there is no fallback refresh and no change to
        // the failure flag or retry count.
        if (deviceID == null || deviceID.isEmpty()) {
            endRequesting();
            return;
        }
        Context context = AppContextHolder.getInstance().getContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Logger2.i(TAG, " start -- not network!");
            // Offline: if no server defaults have been enabled yet, EffectProvider is refreshed,
            // as updateFailed also does. The failure flag is not set, so needRequest timing is
            // unaffected by being offline.
            if (!DataProvider.getInstance().isDefaultEffectEnabled()) {
                EffectProvider.getInstance().refresh();
            }
            endRequesting();
            return;
        }

        // The callback decides the outcome. A response whose category list is null or empty counts
        // as a failure; anything else goes through updateSuccess.
        new EntiretyEffectRequester().start(new EntiretyEffectRequester.IFetchEntiretyEffect() {

            @Override
            public void fetEffectRespFinish(@NotNull EffectResp resp) {
                if (resp.getCategory() == null || resp.getCategory().isEmpty() || resp.getCategory().size() <= 0) {
                    updateFailed();
                } else {
                    updateSuccess(resp);
                    // Partial data. updateSuccess has just cleared the failure flag, so it is set
                    // again here. The retry count stays 0, so needRequest allows another fetch 10
                    // seconds after the success time just recorded.
                    if (resp.isMissData()) {
                        mIsFailureLastTime = true;
                    }

                }
            }

        });
    }

    /**
     * Applies a response with at least one category. It marks success, then converts and stores
     * each category inside a try block, refreshes EffectProvider, applies and caches default
     * effects, clears types the response did not include, records the success time and ends the
     * request. If conversion throws, the exception is logged and the later steps still run with
     * whatever was stored before it.
     */
    private void updateSuccess(EffectResp response) {
        mIsFailureLastTime = false;
        mFailureRetryCount.set(0);
        //请求接口【成功】
        DataProvider.getInstance().setDefaultEffectEnabled(true);
        // Resource ids of each category's default effect, collected by addDefaultInfo and
        // auto-applied after the loop.
        List<Long> autoDwnResList = new ArrayList<>();
        try {
            List<EffectResp.CategoryBean> categoryBeanList = response.getCategory();
            Logger2.i(TAG, " onSceneSuccess -- categoryBeanList : " + categoryBeanList.size());
            // Start with every type marked missing; each case below removes the type it fills.
            resetDetailTypeSet();
            for (EffectResp.CategoryBean categoryBean : categoryBeanList) {
                List<EffectResp.CategoryBean.ResourceBean> sourceBeanList = categoryBean.getResource();
                // A category with no resources keeps its type in detailTypeSet and is therefore
                // cleared after the loop.
                if (sourceBeanList == null || sourceBeanList.isEmpty()) {
                    continue;
                }
                // Unknown category ids fall to default and are ignored. Each case pairs a category
                // id with a detail type number that must match resetDetailTypeSet and the clearing
                // switch below. For example, smooth removes 3; if 3 stayed in the set,
                // setMainEffectDefault(null) would run afterwards.
                switch (categoryBean.getCategory_id()) {
                    // 美白
                    case CATEGORY_ID_WHITE:
                        // The beauty categories here, along with smooth, long leg, thin and the
                        // bright/bag/wrinkle/teeth group, convert only the first resource. Slim,
                        // filter and the makeup categories convert the whole list.
                        BeautyEffectManager.getInstance().setFilterEffect(
                                transfer(response.getUrl_prefix(), sourceBeanList.get(0), "BEAUTY"),
                                categoryBean.getDefault_effect());
                        addDefaultInfo(autoDwnResList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(18);
                        break;
                    // 磨皮
                    case CATEGORY_ID_SMOOTH:
                        BeautyEffectManager.getInstance().setMainEffect(
                                transfer(response.getUrl_prefix(), sourceBeanList.get(0), "BEAUTY"),
                                categoryBean.getDefault_effect());
                        addDefaultInfo(autoDwnResList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(3);
                        break;
                    // 美型
                    case CATEGORY_ID_SLIM:
                        BeautyEffectManager.getInstance().setEffectList(
                                transfer(response.getUrl_prefix(), sourceBeanList, "BEAUTY"),
                                categoryBean.getDefault_effect());
                        addDefaultInfo(autoDwnResList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(4);
                        break;
                    //长腿
                    case CATEGORY_ID_LONG_LEG:
                        BeautyEffectManager.getInstance().setMakeupEffect(
                                transfer(response.getUrl_prefix(), sourceBeanList.get(0), "BEAUTY"),
                                categoryBean.getDefault_effect());
                        addDefaultInfo(autoDwnResList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(14);
                        break;
                    //瘦脸
                    case CATEGORY_ID_WHITENING_THIN:
                        BeautyEffectManager.getInstance().setStickerEffect(
                                transfer(response.getUrl_prefix(), sourceBeanList.get(0), "BEAUTY"),
                                categoryBean.getDefault_effect());
                        addDefaultInfo(autoDwnResList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(17);
                        break;
                    //亮眼,祛黑眼圈,祛法令纹,美牙
                    case CATEGORY_ID_IMPROVE_LOOKS:
                        BeautyEffectManager.getInstance().setBodyEffect(
                                transfer(response.getUrl_prefix(), sourceBeanList.get(0), "BEAUTY"),
                                categoryBean.getDefault_effect());
                        addDefaultInfo(autoDwnResList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(20);
                        break;
                    //整体美妆
                    case CATEGORY_ID_LOOKS:
                        // The looks category is grouped by label instead of being converted as a
                        // flat list, and it also passes the default label.
                        EffectRepository.getInstance().setGroups(
                                transferHasLabel(response.getUrl_prefix(), categoryBean, "STYLE"),
                                categoryBean.getDefault_effect(),
                                categoryBean.getDefault_label());
                        addDefaultInfo(autoDwnResList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(15);
                        break;
                    //滤镜
                    case CATEGORY_ID_FILTER:
                        FilterListProvider.getInstance().updateFilterList(
                                transfer(response.getUrl_prefix(), sourceBeanList, "FILTER"),
                                categoryBean.getDefault_effect());
                        addDefaultInfo(autoDwnResList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(5);
                        break;
                    //口红
                    case CATEGORY_ID_WHITENING_LIPSTICK:
                        // Each makeup category goes to its own MakeupEffectManager setter, whose
                        // number matches the detail type removed from the set.
                        MakeupEffectManager.getInstance().setEffectsType6(
                                transfer(response.getUrl_prefix(), sourceBeanList, "MAKEUP"),
                                categoryBean.getDefault_effect());
                        addDefaultInfo(autoDwnResList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(6);
                        break;
                    //腮红
                    case CATEGORY_ID_WHITENING_BLUSHER:
                        MakeupEffectManager.getInstance().setEffectsType7(
                                transfer(response.getUrl_prefix(), sourceBeanList, "MAKEUP"),
                                categoryBean.getDefault_effect());
                        addDefaultInfo(autoDwnResList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(7);
                        break;
                    //眉毛
                    case CATEGORY_ID_WHITENING_EYEBROWS:
                        MakeupEffectManager.getInstance().setEffectsType8(
                                transfer(response.getUrl_prefix(), sourceBeanList, "MAKEUP"),
                                categoryBean.getDefault_effect());
                        addDefaultInfo(autoDwnResList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(8);
                        break;
                    //修容
                    case CATEGORY_ID_WHITENING_CONTURE:
                        MakeupEffectManager.getInstance().setEffectsType9(
                                transfer(response.getUrl_prefix(), sourceBeanList, "MAKEUP"),
                                categoryBean.getDefault_effect());
                        addDefaultInfo(autoDwnResList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(9);
                        break;
                    //眼妆
                    case CATEGORY_ID_WHITENING_EYES_MAKEUP:
                        MakeupEffectManager.getInstance().setEffectsType10(
                                transfer(response.getUrl_prefix(), sourceBeanList, "MAKEUP"),
                                categoryBean.getDefault_effect());
                        addDefaultInfo(autoDwnResList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(10);
                        break;
                    //美瞳
                    case CATEGORY_ID_WHITENING_BEAUTY_PUPIL:
                        MakeupEffectManager.getInstance().setEffectsType19(
                                transfer(response.getUrl_prefix(), sourceBeanList, "MAKEUP"),
                                categoryBean.getDefault_effect());
                        addDefaultInfo(autoDwnResList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(19);
                        break;
                    default:
                        break;
                }
            }
            // Stored only when every category converted without throwing, since an exception skips
            // this line.
            ConfigVersionImpl.getInstance().setConfigVersion(response.getConfig_version());
            Logger2.i(TAG, " effectResp :" + response);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.i(TAG, " request success but transfer json failure! ");
        }

        // Runs after the stores above and before the defaults are applied, on both the normal path
        // and the exception path.
        EffectProvider.getInstance().refresh();

        //自动下载美妆美颜数据
        if (!autoDwnResList.isEmpty()) {
            // Ids for which EffectFactory returns null are skipped: they are neither applied nor
            // merged.
            List<IEffectInfo> autoDwnResInfoList = new ArrayList<>();
            for (Long resId : autoDwnResList) {
                IEffectInfo effectInfo = EffectFactory.getInstance().getEffectInfo(resId);
                if (effectInfo == null)
                    continue;

                autoDwnResInfoList.add(effectInfo);
                // Each default is applied as it is found; the cache merge happens once afterwards
                // with the full resolved list.
                DataProvider.getInstance().applyEffect(resId);
            }
            EffectCacheManager.getInstance().mergeEffects(autoDwnResInfoList);
        }

        DebugLogger.i(TAG, " delete type -- detailTypeSet : " + detailTypeSet);

        // 清空本次未下发的类型
        for (int detailType : detailTypeSet) {
            switch (detailType) {
                case 18: // 美白
                    BeautyEffectManager.getInstance().setFilterEffectDefault(null);
                    break;
                case 3: // 磨皮
                    BeautyEffectManager.getInstance().setMainEffectDefault((IEffectInfo) null);
                    break;
                case 4: // 美型
                    BeautyEffectManager.getInstance().setEffectListDefault(null);
                    break;
                case 14: // 长腿
                    BeautyEffectManager.getInstance().setMakeupEffectDefault(null);
                    break;
                case 17: // 瘦脸
                    BeautyEffectManager.getInstance().setStickerEffectDefault(null);
                    break;
                case 20: // 亮眼,祛黑眼圈,祛法令纹,美牙
                    BeautyEffectManager.getInstance().setBodyEffectDefault(null);
                    break;
                case 15: // 整体美妆
                    EffectRepository.getInstance().setRawEffects(null, 0L);
                    break;
                case 5: // 滤镜
                    FilterListProvider.getInstance().updateFilterList(null, 0L);
                    break;
                case 6: // 口红
                    MakeupEffectManager.getInstance().setEffectsType6(null, 0L);
                    break;
                case 7: // 腮红
                    MakeupEffectManager.getInstance().setEffectsType7(null, 0L);
                    break;
                case 8: // 眉毛
                    MakeupEffectManager.getInstance().setEffectsType8(null, 0L);
                    break;
                case 9: // 修容
                    MakeupEffectManager.getInstance().setEffectsType9(null, 0L);
                    break;
                case 10: // 眼妆
                    MakeupEffectManager.getInstance().setEffectsType10(null, 0L);
                    break;
                case 19: // 美瞳
                    MakeupEffectManager.getInstance().setEffectsType19(null, 0L);
                    break;
            }
        }
        // Only this path updates lastRequestTime, including when the data was partial or
        // conversion threw.
        requestSuccess();

        endRequesting();
    }

    /**
     * Ids of 0 or less mean no default and are not queued; for example, 0 is dropped and 1024 is
     * added.
     */
    private void addDefaultInfo(List<Long> autoDwnResList, long res_id) {
        if (res_id > 0)
            autoDwnResList.add(res_id);
    }

    /**
     * Marks a failed fetch by setting the flag and bumping the retry count. needRequest then uses
     * a 10 second window for the first two failures and 5 minutes from the third on.
     * lastRequestTime is left unchanged.
     */
    private void updateFailed() {
        mIsFailureLastTime = true;
        mFailureRetryCount.incrementAndGet();
        //请求接口【失败】
        if (!DataProvider.getInstance().isDefaultEffectEnabled()) {
            EffectProvider.getInstance().refresh();
        }
        endRequesting();
    }

    private void requestSuccess() {
        lastRequestTime = System.currentTimeMillis();
    }

    /**
     * Throttles new fetches, always measured against lastRequestTime. After a failure with fewer
     * than 3 retries it needs more than 10 s; with 3 or more it needs more than 5 minutes;
     * otherwise more than one hour. Example: two failures with a success 12 s ago gives true,
     * while four failures with that same success gives false until more than 300,000 ms have
     * passed.
     */
    @Override
    protected boolean needRequest() {
        boolean flag = false;
        long now = System.currentTimeMillis();
        if (mIsFailureLastTime) {
            if (mFailureRetryCount.get() >= 3) {
                if (now - lastRequestTime > 5 * 60 * 1000) {
                    flag = true;
                }
            } else {
                if (now - lastRequestTime > 10 * 1000) {
                    flag = true;
                }
            }
        } else if (now - lastRequestTime > MAX_REQUEST_DURATION) {
            flag = true;
        }
        return flag;
    }

    /**
     * Saves one resource through EffectFactory and returns the resulting info. A lock, when
     * present, is joined to the prefix with "&?", so prefix P and lock L give P&?L. The three
     * selected or full-screen icons are prefixed; the non-full-screen icon is passed unchanged.
     * The panel type comes from the caller, not from the server.
     */
    private IEffectInfo transfer(@NonNull String prefix, @NonNull EffectResp.CategoryBean.ResourceBean resourceBean, String effectPanelType) {

        String lock = null;
        if (!TextUtils.isEmpty(resourceBean.getLock())) {
            lock = prefix + "&?" + resourceBean.getLock();
        }

        IEffectInfo data = EffectFactory.getInstance().saveEffectInfo(
                resourceBean.getResource_id(),
                resourceBean.getDetail_type(),                                  // 特效类型
                resourceBean.getReport_name(),
                resourceBean.getDisplay_name(),
                resourceBean.getIcon_non_full_screen(),
                prefix + resourceBean.getIcon_selected_non_full_screen(),
                prefix + resourceBean.getIcon_full_screen(),
                prefix + resourceBean.getIcon_selected_full_screen(),
                resourceBean.getVersion(),                                      // 特效配置版本
                resourceBean.isIs_none(),                                       // 是否为"无"
                resourceBean.getFeature_pack(),                                 // 是否为功能包
                effectPanelType,                                                // 内部定义的effectPanelType，非服务器
                0,
                null,
                resourceBean.getNode_type(),
                resourceBean.isAutoDownload(),
                lock,
                resourceBean.getMd5(),
                resourceBean.getParams(),
                resourceBean.getTips(),
                resourceBean.getTipsDuration()
        );

        return data;
    }

    /**
     * Builds or reuses the group for one label; a null list yields a group with an empty effect
     * list. Otherwise each resource is saved the same way as in the single-resource transfer, with
     * categoryId as the panel type. Its publish time is also recorded against the label id for
     * panel badges, in list order.
     */
    private EffectGroup transfer(String url_prefix,
                                 EffectResp.CategoryBean.LabelBean labelBean,
                                 List<EffectResp.CategoryBean.ResourceBean> list,
                                 String categoryId) {
        if (list == null) {
            return EffectFactory.getInstance().getOrCreateRequester(labelBean.getLabel_id(),
                    labelBean.getDisplay_name(),
                    labelBean.getReport_name(),
                    new ArrayList<IEffectInfo>());
        }
        List<IEffectInfo> effectList = new ArrayList<>(list.size());

        for (EffectResp.CategoryBean.ResourceBean resourceBean : list) {

            String lock = null;
            if (!TextUtils.isEmpty(resourceBean.getLock())) {
                lock = url_prefix + "&?" + resourceBean.getLock();
            }
            IEffectInfo data = EffectFactory.getInstance().saveEffectInfo(
                    resourceBean.getResource_id(),
                    resourceBean.getDetail_type(),                                  // 特效类型
                    resourceBean.getReport_name(),
                    resourceBean.getDisplay_name(),
                    resourceBean.getIcon_non_full_screen(),
                    url_prefix + resourceBean.getIcon_selected_non_full_screen(),
                    url_prefix + resourceBean.getIcon_full_screen(),
                    url_prefix + resourceBean.getIcon_selected_full_screen(),
                    resourceBean.getVersion(),                                      // 特效配置版本
                    resourceBean.isIs_none(),                                       // 是否为"无"
                    resourceBean.getFeature_pack(),                                 // 是否为功能包
                    categoryId,                                                // 内部定义的effectPanelType，非服务器
                    0,
                    null,
                    resourceBean.getNode_type(),
                    resourceBean.isAutoDownload(),
                    lock,
                    resourceBean.getMd5(),
                    resourceBean.getParams(),
                    resourceBean.getTips(),
                    resourceBean.getTipsDuration()
            );
            PanelBadgeManager.getInstance().recordPublish(labelBean.getLabel_id(), resourceBean.getPublish_time(), resourceBean.getResource_id(), true);
            effectList.add(data);
        }

        return EffectFactory.getInstance().getOrCreateRequester(labelBean.getLabel_id(),
                labelBean.getDisplay_name(),
                labelBean.getReport_name(),
                effectList);
    }


    /**
     * Converts a resource list in order, publishing a badge for each resource before converting
     * it. When the converted info reports a sub-list, the child resources are converted
     * recursively with the same prefix and panel type and attached if the info is a
     * CompositeEffectInfo.
     */
    private List<IEffectInfo> transfer(@NonNull String prefix, @NonNull List<EffectResp.CategoryBean.ResourceBean> sourceBeanList, String effectPanelType) {
        List<IEffectInfo> results = new ArrayList<>(sourceBeanList.size());
        for (EffectResp.CategoryBean.ResourceBean resourceBean : sourceBeanList) {
            PanelBadgeManager.getInstance().publishBadge(resourceBean.getDetail_type(), resourceBean.getPublish_time(), resourceBean.getResource_id());

            IEffectInfo data = transfer(prefix, resourceBean, effectPanelType);
            if (data.isHasSubList()) {
                List<EffectResp.CategoryBean.ResourceBean> subList = resourceBean.getResource();
                // An item that reports a sub-list but has no children is left out of the result,
                // even though its badge was already published and its info already saved.
                if (subList == null || subList.size() == 0)
                    continue;
                // An info that reports a sub-list but is not a CompositeEffectInfo is added
                // without children.
                if (data instanceof CompositeEffectInfo) {
                    ((CompositeEffectInfo) data).setSubEffectList(transfer(prefix, resourceBean.getResource(), effectPanelType));
                }
            }

            results.add(data);
        }

        return results;
    }


    /**
     * Groups the looks resources by label id. It returns null when there is no label list, and
     * setGroups then receives that null. Each label gets one group, in label order, which is empty
     * if the label has no resources; resources whose label id is not in the label list are left
     * out.
     */
    private List<EffectGroup> transferHasLabel(@NonNull String url_prefix, @NonNull EffectResp.CategoryBean categoryBean, String effectPanelType) {
        List<EffectResp.CategoryBean.LabelBean> labelList = categoryBean.getLabel();
        if (labelList == null)
            return null;

        List<EffectGroup> resultList = new ArrayList<>(labelList.size());
        // Maps each label id to its resources in their original order. The caller has already
        // rejected a null or empty resource list, so the loop below has something to iterate.
        LongSparseArray<List<EffectResp.CategoryBean.ResourceBean>> resources = new LongSparseArray<>(labelList.size());
        for (EffectResp.CategoryBean.ResourceBean resourceBean : categoryBean.getResource()) {
            List<EffectResp.CategoryBean.ResourceBean> list = resources.get(resourceBean.getLabel_id());
            if (list == null) {
                List<EffectResp.CategoryBean.ResourceBean> newList = new ArrayList<>();
                newList.add(resourceBean);
                resources.put(resourceBean.getLabel_id(), newList);
            } else {
                list.add(resourceBean);
            }
        }

        for (EffectResp.CategoryBean.LabelBean labelBean : labelList) {
            EffectGroup data = transfer(url_prefix, labelBean, resources.get(labelBean.getLabel_id()), effectPanelType);
            resultList.add(data);
        }
        // 15 is the detail type of the looks category, matching the value removed for it in
        // updateSuccess.
        PanelBadgeManager.getInstance().postUpdate(String.valueOf(15));

        return resultList;
    }

    /**
     * Adds the fourteen detail types that updateSuccess handles. Because it only adds, entries
     * left over from an earlier run do no harm: afterwards the set holds exactly these fourteen
     * values.
     */
    private void resetDetailTypeSet() {
        detailTypeSet.add(18);
        detailTypeSet.add(3);
        detailTypeSet.add(4);
        detailTypeSet.add(17);
        detailTypeSet.add(14);
        detailTypeSet.add(20);    //亮眼,祛黑眼圈,祛法令纹,美牙
        detailTypeSet.add(15);
        detailTypeSet.add(6);
        detailTypeSet.add(7);
        detailTypeSet.add(8);
        detailTypeSet.add(9);
        detailTypeSet.add(10);
        detailTypeSet.add(19);
        detailTypeSet.add(5);
    }


}
