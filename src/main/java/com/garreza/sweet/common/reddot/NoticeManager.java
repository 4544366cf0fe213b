/*
 * Keeps a process-wide map from notice key to Notice, saves it as JSON in KeyValueStore, and
 * notifies Observers when a notice changes. init must run before use. It loads the saved map or,
 * when nothing is saved, seeds default notices and makes the session avatar a parent of three
 * others, then saves. Each put notifies observers about the changed notice and each direct parent
 * listing its key, then rewrites the whole map to storage.
 */
package com.garreza.sweet.common.reddot;

import android.support.annotation.IntRange;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * 消息管理类
 */
public class NoticeManager extends Observable {
    private static final String TAG = "NoticeManager";
    /**
     * Per-instance guard for init, while the notice map itself is static and shared.
     */
    private volatile boolean isInited = false;
    private static NoticeManager instance = new NoticeManager();
    /**
     * Not synchronized; getNotice both reads it and inserts into it.
     */
    private static Map<String, Notice> notices = new HashMap<>();

    private NoticeManager() {

    }

    public static synchronized NoticeManager getInstance() {
        return instance;
    }

    public void init() {
        if (!isInited) {
            // Empty or missing saved data triggers the default setup below.
            String data = KeyValueStore.getInstance().getString(20236);
            if (TextUtils.isEmpty(data)) {
                //init 默认红点数据
                boolean bindPhone = KeyValueStore.getInstance().getInt(20037, 0) == 0
                        && TextUtils.isEmpty(AppContextHolder.getInstance().getStorageCache().getPhone());
                // The bind-phone dot shows only when the stored int flag is 0 and the storage
                // cache has no phone number.
                getInstance().setRedDot(Notice.KEY_SETTING_BIND_PHONE, bindPhone);
                getNotice(Notice.KEY_SETTING_VERSION_UPDATE);//false
                getInstance().setRedDot(Notice.KEY_SETTING, true);
                getNotice(Notice.KEY_NEW_FRIEND);//number =0
                getNotice(Notice.KEY_NOTIFY_TAB_MINE).dotFirst();//false
                getNotice(Notice.KEY_NOTIFY_TAB_LIVE);//number =0
                getInstance().setRedDot(Notice.KEY_CAMERA_SETTING, true);
                // The session avatar becomes a parent, so its number and dot are derived from new
                // friend, mine tab and setting.
                getNotice(Notice.KEY_SESSION_AVATAR)
                        .addChild(Notice.KEY_NEW_FRIEND, Notice.KEY_NOTIFY_TAB_MINE, Notice.KEY_SETTING);
                getInstance().setRedDot(Notice.KEY_TAB_MINE, true).dotFirst();
                getInstance().setRedDot(Notice.KEY_TAB_MINE_SERVER, false).dotFirst();
                // Saves the defaults again, although each setRedDot above has already saved once.
                saveNotices();
            } else {
                // parse notices
                try {
                    // Replaces the static map as a whole. On a parse error the in-memory map is
                    // left as it was, and init still marks itself done, so the defaults are not
                    // rebuilt.
                    notices = JSON.parseObject(data, new TypeReference<Map<String, Notice>>() {
                    });
                } catch (Exception e) {
                    Logger2.e(TAG, "获取红点数据失败:data=" + data + "  err:" + e.getMessage());
                }
            }
            isInited = true;
        }
    }

    /**
     * Creates and stores a Notice with 0 and no dot for an unknown key without saving or
     * notifying, so reading a key also registers it.
     */
    public static Notice getNotice(String key) {
        if (notices.containsKey(key)) {
            return notices.get(key);
        } else {
            Notice notice = new Notice(key, 0);
            notices.put(key, notice);
            return notice;
        }
    }

    public void setNotifyNumber(String key, @IntRange(from = 0, to = Integer.MAX_VALUE) int number) {
        Notice notice = getNotice(key);
        notice.setNumber(number);
        putNoticeAndNotify(key, notice, true);
    }

    /**
     * Also switches on dotFirst; on a parent key the flag change is dropped by setShowRedDot, but
     * dotFirst still applies.
     */
    public Notice setRedDot(String key, boolean isShowRedDot) {
        Notice notice = getNotice(key);
        notice.setShowRedDot(isShowRedDot);
        notice.dotFirst();
        putNoticeAndNotify(key, notice, true);
        return notice;
    }

    public void putNotice(String key, Notice notice) {
        putNoticeAndNotify(key, notice, true);
    }

    //将notice放入map并唤醒
    public void putNoticeAndNotify(String key, Notice notice, boolean isNotify) {
        notices.put(key, notice);
        if (isNotify) {
            try {
                setChanged();
                notifyObservers(notice);
                for (String k : notices.keySet()) {
                    Notice parent = getNotice(k);
                    if (parent.getChildKeys().contains(key)) {
                        setChanged();
                        notifyObservers(parent);
                    }
                }
            } catch (Exception e) {
                Logger2.e("Notice", e.getMessage());
            }
        }
        saveNotices();
    }

    /**
     * Serializes the entire map on every change under the same store id that init reads.
     */
    private void saveNotices() {
        KeyValueStore.getInstance().setString(20236, JSON.toJSONString(notices));
    }

}
