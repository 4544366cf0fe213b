/*
 * Fetches the "pose" effect channel and turns it into posture categories and postures held by
 * PostureProvider. attach first checks the channel for updates, then fetches it with
 * fetchListener. On success the response becomes a PostureResp. Each category that has resources
 * yields a PostureCategory and a list of postures created through the provider, while pendingIds
 * collects every resource id seen. The provider then receives the new data and the collected ids,
 * the config version is stored, and the callback gets onLoad. A failed fetch reports onFailure(0).
 */
package com.garreza.plus.posture.transfer;

import android.support.v4.util.LongSparseArray;

import com.garreza.plus.posture.ConfigVersionHolder;
import com.garreza.plus.posture.PostureCategory;
import com.garreza.plus.posture.PostureCategoryInfo;
import com.garreza.plus.posture.PostureConfigStore;
import com.garreza.plus.posture.PostureInfo;
import com.garreza.plus.posture.PostureInfoImpl;
import com.garreza.plus.posture.PostureLoadCallback;
import com.garreza.plus.posture.PostureProvider;
import com.garreza.plus.posture.PostureResp;
import com.garreza.sweet.plugin.effect2.TTEffectManager;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.dataprovider.panelbadge.PanelBadgeManager;
import com.ss.android.ugc.effectmanager.common.task.ExceptionResult;
import com.ss.android.ugc.effectmanager.effect.listener.ICheckChannelListener;
import com.ss.android.ugc.effectmanager.effect.listener.IFetchEffectChannelListener;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;

import java.util.ArrayList;
import java.util.List;

public class NetPostureLoader extends PostureLoader {

    private ConfigVersionHolder configStore;
    private String requestUrl;
    /**
     * Shared between createPosture, which appends, and onSuccess, which clears it and passes it to
     * removeMissing. It holds the ids from the latest response only.
     */
    private List<Long> pendingIds;

    private static final String TAG = "NetPostureRequest";

    public static final String PARAMS_CONFIG_VERSION = "config_version";
    public static final String PARAMS_LOC = "loc";
    public static final String PARAM_LAN = "lan";
    public static final String MSG_PARSE_FAILURE = "request posture success but transfer json failure!";
    public static final String BASE_URL = "http://posture-res.example/lens/";

    public NetPostureLoader(String requestUrl) {
        this.configStore = PostureConfigStore.getInstance();

        pendingIds = new ArrayList<>();

        this.requestUrl = requestUrl;
    }

    @Override
    public void attach(PostureLoadCallback callback) {
        super.attach(callback);
        // The fetch always follows the check. Its third argument is false only when the check
        // reports an update; a failed check passes true.
        TTEffectManager.Companion.getInstance().checkEffectListUpdate("pose", new ICheckChannelListener() {
            @Override
            public void checkChannelSuccess(boolean hasUpdate) {
                TTEffectManager.Companion.getInstance().fetchEffectList("pose", fetchListener, !hasUpdate);
            }

            @Override
            public void checkChannelFailed(ExceptionResult exceptionResult) {
                TTEffectManager.Companion.getInstance().fetchEffectList("pose", fetchListener, true);
            }
        });
    }


    /**
     * Returns null, not an empty list, for null or empty input; onSuccess relies on that null to
     * skip categories without resources. For example, beans with ids 5 and 9 give [5, 9].
     */
    private List<Long> extractResourceIds(List<PostureResp.CategoryListBean.ResourceListBean> resourceListBeans) {
        if (resourceListBeans != null && !resourceListBeans.isEmpty()) {
            List<Long> ids = new ArrayList<>(resourceListBeans.size());
            for (PostureResp.CategoryListBean.ResourceListBean bean : resourceListBeans) {
                ids.add(bean.getResource_id());
            }
            return ids;
        }
        return null;
    }

    /**
     * Requires a non-null list: it is only called after extractResourceIds has returned non-null
     * for the same list. Each resource's publish time is recorded with the badge manager before
     * the posture is created.
     */
    private List<PostureInfo> buildPostures(List<PostureResp.CategoryListBean.ResourceListBean> resourceListBeans, long categoryId) {
        List<PostureInfo> postures = new ArrayList<>(resourceListBeans.size());
        PostureInfo posture;
        for (PostureResp.CategoryListBean.ResourceListBean bean : resourceListBeans) {
            PanelBadgeManager.getInstance().recordPose(categoryId, bean.getPublishTime(), bean.getResource_id());
            posture = createPosture(bean, categoryId);
            postures.add(posture);
        }
        return postures;
    }

    private PostureInfoImpl createPosture(PostureResp.CategoryListBean.ResourceListBean bean, long categoryId) {
            // The object placed in the category list is the one returned by the provider's
            // updateResource, built from the bean's fields plus the category id.
            PostureInfoImpl postureInfo = PostureProvider.getInstance().updateResource(
                    bean.getResource_id(),
                    bean.getRemark_name(),
                    bean.getIcon(),
                    bean.getIcon_selected(),
                    bean.getFeature_pack(),
                    bean.getVersion(),
                    categoryId,
                    bean.getExtras());

            // Every created posture adds its id, so an id listed under two categories appears
            // twice.
            pendingIds.add(bean.getResource_id());

            return postureInfo;
        }

    private IFetchEffectChannelListener fetchListener = new IFetchEffectChannelListener() {
        @Override
        public void onSuccess(EffectChannelResponse response) {

            PostureResp resp = PostureRespTransfer.INSTANCE.toPostureResp(response);

            List<PostureResp.CategoryListBean> categories = resp.getCategory_list();
            // With a null category list nothing is updated, the config version is left alone, and
            // neither onLoad nor onFailure is called.
            if (categories != null) {
                // Cleared first so ids from an earlier response are not handed to removeMissing.
                pendingIds.clear();

                int size = categories.size();
                List<PostureCategoryInfo> types = new ArrayList<>(size);
                LongSparseArray<List<PostureInfo>> postures = new LongSparseArray<>(size);

                for (PostureResp.CategoryListBean category : categories) {
                    // The first extractResourceIds call acts only as a filter. Categories with a
                    // null or empty resource list are left out of both types and postures.
                    if (extractResourceIds(category.getResource_list()) != null) {
                        types.add(new PostureCategory(category.getCategory_id(), category.getDisplay_name(),
                                category.getRemark_name(), extractResourceIds(category.getResource_list())));
                        String urlPrefix = resp.getUrl_prefix();
                        if (urlPrefix != null && !urlPrefix.isEmpty()) {
                        }

                        postures.put(category.getCategory_id(), buildPostures(category.getResource_list(), category.getCategory_id()));
                    }
                }

                // removeMissing runs after the loop, once pendingIds holds every id built from
                // this response.
                PostureProvider.getInstance().updateData(types, postures, resp.getChecked_id());
                PostureProvider.getInstance().removeMissing(pendingIds);

                // The config version is stored only after the provider has received the new data.
                configStore.setConfigVersion(resp.getConfig_version());

                listener.onLoad(PostureProvider.getInstance());
            }
            Logger2.i(TAG, "categoryListBeanList is null");
        }

        @Override
        public void onFail(ExceptionResult exceptionResult) {
            Logger2.i(TAG, "posture onSceneFailed : scene.reason : " + exceptionResult.getMsg());
            // The failure code is always 0; the reason is only logged.
            listener.onFailure(0);
        }
    };
}
