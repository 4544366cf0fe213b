/*
 * Holds the signed-in account's database helper and the stores built on it, opening them in login
 * and closing them in logout. Three stores are made at login, while the chat, device and privacy
 * stores are made on first use from the current dbHelper. The highest server message id is cached
 * in memory, loaded from the chat store on first read and only ever raised.
 */
package com.garreza.sweet.common.storage;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.sdk.utils.Logger2;

public class AccountStorage {
    static final String TAG = "AccountStorage";

    String mUserId = null;
    String token = null;
    long maxMsgId = -1L;
    DbHelper dbHelper;
    MsgInfoStorage chatStorage = null;
    SessionInfoStorage deviceStorage = null;
    ImgInfoStorage privacyStorage = null;
    KVUserConfigStorage msgStorage;
    FailedSceneStorage sessionStorage;
    EmojiStorage pushStorage;

    public AccountStorage() {
    }

    public void login() {

        // Releases any earlier login's stores so their connections are closed before the fields
        // are overwritten.
        logout();
        mUserId = "7107106";
        token = "";

        // All stores below share this helper, so it must exist before any of them are built.
        dbHelper = new DbHelper(AppContextHolder.getInstance().getContext(), mUserId);
        msgStorage = new KVUserConfigStorage(dbHelper);
        sessionStorage = new FailedSceneStorage(dbHelper);
        pushStorage = new EmojiStorage(dbHelper);
        Logger2.info(TAG, "login success, uid: %s, maxMsgId: %d", mUserId, maxMsgId);
    }

    public void logout() {

        // メモリ上にあるUID、Token情報をクリア
        mUserId = null;
        token = null;

        // 各 Storage 用のコネクションをクローズ
        if (sessionStorage != null) {
            sessionStorage.close();
            // Nulling lets the next login build a new store, and lets lazy getters rebuild theirs.
            sessionStorage = null;
        }
        if (msgStorage != null) {
            msgStorage.close();
            msgStorage = null;
        }
        if (chatStorage != null) {
            chatStorage.close();
            chatStorage = null;
        }
        if (deviceStorage != null) {
            deviceStorage.close();
            deviceStorage = null;
        }
        if (privacyStorage != null) {
            privacyStorage.close();
            privacyStorage = null;
        }
        if (pushStorage != null) {
            pushStorage.close();
            pushStorage = null;
        }
        // The helper closes last, after every store that was built on it.
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }

    }

    public FailedSceneStorage getSessionStorage() {
        return sessionStorage;
    }

    public FailedSceneStorage getFailedSceneStorage() {
        // Returns the same object as getSessionStorage, which is null while logged out.
        return getSessionStorage();
    }

    /** The stored records (failed scenes, log-upload requests), as the web page's log task names it. */
    public FailedSceneStorage getMessageStore() {
        return getFailedSceneStorage();
    }

    public ImgInfoStorage getImgMsgStorage() {
        return getPrivacyStorage();
    }

    /** The signed-in user's key-value preferences (user_kv_config). */
    public KVUserConfigStorage getPreferences() {
        // Same object as getMsgStorage.
        return msgStorage;
    }

    public MsgInfoStorage getChatStorage() {
        // Before login or after logout, dbHelper is null and is passed to the store as such.
        if (chatStorage == null) {
            chatStorage = new MsgInfoStorage(dbHelper);
        }
        return chatStorage;
    }

    public SessionInfoStorage getDeviceStorage() {
        if (deviceStorage == null) {
            deviceStorage = new SessionInfoStorage(dbHelper);
        }
        return deviceStorage;
    }

    public ImgInfoStorage getPrivacyStorage() {
        if (privacyStorage == null) {
            privacyStorage = new ImgInfoStorage(dbHelper);
        }
        return privacyStorage;
    }

    public KVUserConfigStorage getMsgStorage() {
        return msgStorage;
    }

    public EmojiStorage getPushStorage() {
        return pushStorage;
    }

    public String getUid() {
        // In guest mode the uid reads as an empty string even while mUserId is set.
        return StorageAvailability.isGuestMode() ? "" : mUserId;
    }

    public String getToken() {
        return token;
    }

    public long getMaxMsgId() {
        // -1 means not yet loaded, so the first read asks the chat store and opens it if needed.
        if (maxMsgId == -1) {
            maxMsgId = getChatStorage().getMaxSrvId();
        }
        return maxMsgId;
    }

    public void updateMaxMsgId(long maxMsgId) {
        // With 50 cached, 40 keeps 50 and 60 sets 60. An update before the first read also
        // replaces -1, so the chat store is then never asked.
        if (maxMsgId > this.maxMsgId) {
            this.maxMsgId = maxMsgId;
        }
    }

    public int getStorageVersion() {
        return 0;
    }

    public String getPhone() {
        return "";
    }

    public void setPhone(String phone) {
    }
}
