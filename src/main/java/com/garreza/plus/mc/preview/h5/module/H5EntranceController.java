/*
 * Keeps the rotating list of entrance entries shown on the preview, with an optional survey entry
 * at its head for new users, and reports which entry is current. On first access the single
 * instance restores the saved list and survey link from the key-value store. update later replaces
 * them from fresh settings and persists whatever changed. List rebuilds are posted to the main
 * thread, while the index and the getters read the list on whatever thread calls them. Each change
 * posts a data-ready event, and refreshIndex advances to the next entry.
 */
package com.garreza.plus.mc.preview.h5.module;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.datareport.common.ReportChannel;
import com.garreza.plus.webjs.event.H5EntranceDataOkEvent;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.common.ttsettings.module.NewUserEntity;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 金刚位入口管理类
 */
public class H5EntranceController {
    /**
     * Public, and changed only inside runnables posted to the main handler and by the removals in
     * refreshIndex.
     */
    public List<H5Entity> entityList;

    private int currentIndex = 0;
    private static final String TAG = "H5EntranceController";
    /**
     * Jump link of the survey entry, used to recognise that entry at the head of the list; it is
     * empty when no survey was added.
     */
    private String surveyJumpUrl = "";

    private H5EntranceController() {
        String jsonArray = KeyValueStore.getInstance().getString("sys_h5_entrance_json_array_string", "[]");
        String surveyUlr = KeyValueStore.getInstance().getString("sys_h5_survey_url_string", "");
        String surveyIcon = KeyValueStore.getInstance().getString("sys_h5_survey_icon_string", "");
        entityList = new ArrayList<>();
        boolean needShowIfChanged = false;
        boolean isSurveyClicked = AppContextHolder.getInstance().isSurveyPageClicked();
        boolean isOldUser = isOldUser();

        if (jsonArray != null) {
            try {
                List<H5Entity> entities = JSON.parseArray(jsonArray, H5Entity.class);
                setEntities(entities);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // setEntities was posted first, so its clear runs before this insert and the survey entry
        // ends up at index 0. Posting in the other order would wipe the survey entry.
        if (!isOldUser && !isSurveyClicked) {
            // 只有新用户并且未点击过问卷才加入问卷入口点
            addSurveyEntry(surveyIcon, surveyUlr);
            needShowIfChanged = true;
        }

        //旧用户没有新用户调研

        showIfChanged(needShowIfChanged, true);

    }

    public void resetIndex() {
        currentIndex = 0;
    }

    /**
     * The list is replaced only when its JSON form differs from the stored string. A survey entry
     * is added only while no survey link is stored yet. Either change lets showIfChanged run.
     */
    public void update(@NonNull List<H5Entity> list, @NonNull NewUserEntity newUserEntity) {
        boolean needShowIfChanged = false;
        long newUserEnterTime = AppContextHolder.getInstance().getNewUserEnterTime();
        // A new user has a recorded enter time that lies within 24 hours (86,400,000 ms) of now,
        // in either direction.
        boolean isNewUser = newUserEnterTime != 0 && Math.abs(System.currentTimeMillis() - newUserEnterTime) <= 24L * 3600 * 1000;
        String surveyUrl;

        boolean canShow = false;
        if (list != null) {
            String newJsonArrayString = JSON.toJSONString(list);

            // This compares against an empty default, unlike the constructor's "[]". An empty
            // incoming list therefore still counts as changed when nothing was stored.
            if (!newJsonArrayString.equals(KeyValueStore.getInstance().getString("sys_h5_entrance_json_array_string", ""))) {
                canShow = true;
                KeyValueStore.getInstance().setString(
                        "sys_h5_entrance_json_array_string", newJsonArrayString);
                setEntities(list);
                needShowIfChanged = true;
            }
        }

        // 新用户调研
        surveyUrl = KeyValueStore.getInstance().getString("sys_h5_survey_url_string", "");
        if (TextUtils.isEmpty(surveyUrl) && isNewUser && !AppContextHolder.getInstance().isSurveyPageClicked()) {
            // 没有保存过问卷入口
            // 新用户 且 没有点击过问卷

            String surveyImageUrl = newUserEntity.getNew_user_survey_image_url();
            String jumpUrl = newUserEntity.getNew_user_survey_link_url();
            if (!TextUtils.isEmpty(jumpUrl)) {
                canShow = true;
                KeyValueStore.getInstance().setString("sys_h5_survey_url_string", jumpUrl);
                KeyValueStore.getInstance().setString("sys_h5_survey_icon_string", surveyImageUrl);
                addSurveyEntry(surveyImageUrl, jumpUrl);
                needShowIfChanged = true;
            }
        }
        showIfChanged(needShowIfChanged, canShow);

    }

    public static H5EntranceController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and with it come the
     * storage reads and the first data-ready event.
     */
    private static class InstanceHolder {
        public static final H5EntranceController INSTANCE = new H5EntranceController();
    }

    public void setEntities(List<H5Entity> entities) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                entityList.clear();
                for (H5Entity entity : entities) {
                    // Keeps only entries that are inside their time window and have an image plus
                    // either a jump URL or an applink; a deeplink alone does not qualify.
                    if (entity != null && entity.isInLimitedTime() && !isEmpty(entity.getImage_url()) && (!isEmpty(entity.getJump_url()) || !isEmpty(entity.getApplink()) || !isEmpty(entity.getApplink()))) {
                        entityList.add(entity);
                    }

                }
            }
        });

    }

    private boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Field initializers run before the constructor body, so this handler already exists when the
     * constructor posts work.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public void addSurveyEntry(final String imageUrl, final String jumpUrl) {
        if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (entityList.size() > 0) {
                    entityList.add(0, new H5Entity(imageUrl, jumpUrl, "wenjuandiaocha"));

                } else {
                    entityList.add(new H5Entity(imageUrl, jumpUrl, "wenjuandiaocha"));
                }
            }
        });
        surveyJumpUrl = jumpUrl;
    }

    public void showIfChanged(boolean needShow, boolean canShow) {
        // canShow alone is enough, so the constructor, which passes true, always posts the event.
        if (needShow || canShow) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    currentIndex = 0;
                    reportEvent("show_h5_option");
                }
            });

            // The event is posted immediately, possibly before the posted index reset and report
            // have run.
            H5EntranceDataOkEvent event = new H5EntranceDataOkEvent();
            EventCenter.getInstance().post(event);

        }
    }

    /**
     * Drops expired entries, advances the index and wraps to 0 past the end. While the survey
     * entry leads the list, the increment is undone; for an old user or after a click, the survey
     * entry is removed instead. Trace: [survey, A, B] at index 0 stays at 0 for a new user, but
     * becomes [A, B] at 0, showing A, for an old user.
     */
    public void refreshIndex() {
        try {
            for (int i = 0; i < entityList.size(); i++) {
                if (entityList.get(i) != null && !entityList.get(i).isInLimitedTime()) {
                    entityList.remove(i);
                    // Stepping back after a removal keeps the next element, which has shifted into
                    // slot i, from being skipped.
                    i--;
                }
            }
        } catch (Exception e) {
            Logger2.errorWithCause(TAG, "refreshIndex has exception", e);
        }


        currentIndex++;
        if (entityList.size() > 0 && surveyJumpUrl.equals(entityList.get(0).getJump_url())) {
            boolean isSurveyClicked = AppContextHolder.getInstance().isSurveyPageClicked();
            if (isOldUser() || isSurveyClicked) {
                entityList.remove(0);
                surveyJumpUrl = "";
            }
            currentIndex--;
        }
        if (currentIndex >= entityList.size()) currentIndex = 0;

        reportEvent("show_h5_option");
    }

    public boolean hasEntries() {
        return entityList.size() > 0;
    }

    /**
     * Each getter returns "" when the index is past the end, which includes an empty list. It can
     * still return null when the entry lacks that field.
     */
    public String getCurrentImageUrl() {
        if (entityList.size() > currentIndex) {
            return entityList.get(currentIndex).getImage_url();
        }
        return "";
    }


    public String getCurrentApplink() {
        if (entityList.size() > currentIndex) {
            return entityList.get(currentIndex).getApplink();
        }
        return "";
    }

    public String getCurrentDeeplink() {
        if (entityList.size() > currentIndex) {
            return entityList.get(currentIndex).getDeeplink();
        }
        return "";
    }

    public String getCurrentJumpUrl() {
        if (entityList.size() > currentIndex) {
            return entityList.get(currentIndex).getJump_url();
        }
        return "";
    }

    public String getCurrentProject() {
        if (entityList.size() > currentIndex) {
            return entityList.get(currentIndex).getProject();
        }
        return "";
    }


    public void reportEvent(String eventId) {
        Logger2.info(TAG, String.format("start reportEvent eventId:%s, project:%s", eventId, getCurrentProject()));
        Map<String, String> params = new HashMap<>(2);
        params.put("url", getCurrentJumpUrl());
        params.put("applink", getCurrentApplink());
        params.put("deeplink", getCurrentDeeplink());
        params.put("project", getCurrentProject());
        PageReporter.getInstance().sendMapEvent(eventId, params,ReportChannel.TOUTIAO);
    }

    public void reportEventWithParams(String eventId, Map<String, String> params) {
        Logger2.info(TAG, String.format("start reportEvent eventId:%s, project:%s", eventId, getCurrentProject()));
        // Adds the project into the caller's map, so that map must be mutable and is changed.
        params.put("project", getCurrentProject());
        PageReporter.getInstance().sendMapEvent(eventId, params,ReportChannel.TOUTIAO);
    }

    public boolean isCurrentSurvey() {
        // Also true when no survey is set and the index is past the end, because both sides are
        // then empty strings.
        if (surveyJumpUrl.equals(getCurrentJumpUrl())) {
            return true;
        }
        return false;
    }

    public boolean isOldUser() {
        // Anything more than 24 hours from the enter time, either way, counts as old, including an
        // enter time of 0.
        return Math.abs(AppContextHolder.getInstance().getNewUserEnterTime() - System.currentTimeMillis()) > 24L * 3600 * 1000;
    }
}
