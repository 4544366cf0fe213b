/*
 * Keeps the genera, age and auto-mode settings in two places outside the app's own preferences: as
 * the second item on the system clipboard, passed through u, and as user data on an account whose
 * type is the package name and whose name is the app label. getConfig reads the clipboard first,
 * then the account, copying an account hit back to the clipboard, and falls back to fixed
 * defaults. setConfig writes both places. Every read and write catches Throwable, so a failure
 * gives null or no change instead of an exception.
 */
package com.ss.android.deviceregister.newusermode;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.common.utility.k;
import com.bytedance.common.utility.u;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("MissingPermission")
public class NewUserModeUtil {

    private static final String TAG = "NewUserModeUtil";
    /**
     * 按 clipboard、account 顺序读取，都没有则使用默认值
     */
    static Map<String, Object> getConfig(Context context) {
        // These defaults match getLocalData and fromString: male, the 0-18 age value and auto mode
        // off.
        String DEFAULT_GENERA = NewUserModeConstants.Genera.GENERA_MALE.data;
        int DEFAULT_AGE = NewUserModeConstants.Age.AGE_0_TO_18.data;
        Map<String, Object> map = new HashMap<>();
        // Example: with no clip, or a clip of fewer than two items, this gives null and the
        // account is tried. If the account has data, that data is copied back onto the clipboard;
        // if not, the defaults are returned and nothing is written.
        NewUser user = decryptFromClipBoard(context);
        if (user == null) {
            user = decryptFromAccount(context);
            if (user != null) {
                /**
                 * 兜底回写
                 */
                encryptToClipBoard(context, user.genera, user.age, user.autoMode);
            } else {
                user = new NewUser(DEFAULT_GENERA, DEFAULT_AGE, false);
            }
        }
        map.put(NewUserModeConstants.KEY_GENERA, user.genera);
        map.put(NewUserModeConstants.KEY_AGE, user.age);
        map.put(NewUserModeConstants.KEY_AUTO_MODE, user.autoMode);
        return map;
    }

    /**
     * The two writes are independent: a failure in the clipboard write is caught there and does
     * not stop the account write.
     */
    static void setConfig(Context context, String genera, int age, boolean isAutoMode) {
        encryptToClipBoard(context, genera, age, isAutoMode);
        encryptToAccount(context, genera, age, isAutoMode);
    }

    private static void encryptToClipBoard(Context context, String genera, int age, boolean isAutoMode) {
        try {
            // A null service means nothing is written.
            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clip == null) {
                return;
            }
            ClipData old = clip.getPrimaryClip();
            // The reader takes only the second item: keep the first item (an empty text if there
            // is none) and put the data right after it, in place of anything set earlier.
            ClipData data = old != null && old.getItemCount() > 0
                    ? new ClipData(old.getDescription(), old.getItemAt(0)) : ClipData.newPlainText("", "");
            NewUser user = new NewUser(genera, age, isAutoMode);
            /**
             * 加密
             */
            data.addItem(new ClipData.Item(u.bV(user.toString())));
            NewUserModeUtil$_lancet.com_light_beauty_login_legal_SensitiveUserInfoMonitor_setPrimaryClip(clip, data);
        } catch (Throwable throwable) {
            k.d(TAG, "decryptFromClipBoard: failed");
        }
    }

    /**
     * Stores the plain JSON from NewUser.toString with no u call, unlike the clipboard, and
     * decryptFromAccount parses it as it is. If no matching account exists, nothing is written,
     * because none is created here.
     */
    private static void encryptToAccount(Context context, String genera, int age, boolean autoMode) {
        try {
            AccountManager manager = AccountManager.get(context);
            Account account = getAccount(context);
            if (manager == null || account == null) {
                k.d(TAG, "OnEncryptToAccount: failed" );
                return;
            }
            NewUser user = new NewUser(genera, age, autoMode);
            manager.setUserData(account, NewUserModeConstants.KEY_NEW_USER_MODE_ACCOUNT, user.toString());
        } catch (Throwable throwable) {
            k.d(TAG, "encryptToAccount: failed");
        }
    }

    /**
     * Only index 1 is read. getText returns null for a non-text item, and the exception that
     * follows is caught, giving null. Text that is not JSON after u.a also gives null, through
     * fromString.
     */
    private static NewUser decryptFromClipBoard(Context context) {
        try {
            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clip != null) {
                ClipData data = clip.getPrimaryClip();
                /**
                 * 读第二条 data
                 */
                if (data != null && data.getItemCount() >= 2) {
                    ClipData.Item item = data.getItemAt(1);
                    String temp = item.getText().toString();
                    if (!TextUtils.isEmpty(temp)) {
                        temp = u.a(temp);
                        return new NewUser().fromString(temp);
                    }
                }
            }
        } catch (Throwable throwable) {
            k.d(TAG, "decryptFromClipBoard: failed");
        }
        return null;
    }

    /**
     * An empty or missing value gives null, which getConfig treats as no stored data.
     */
    private static NewUser decryptFromAccount(Context context) {
        try {
            AccountManager manager = AccountManager.get(context);
            Account account = getAccount(context);
            if (manager != null && account != null) {
                String temp = manager.getUserData(account, NewUserModeConstants.KEY_NEW_USER_MODE_ACCOUNT);
                return TextUtils.isEmpty(temp) ? null : new NewUser().fromString(temp);
            }
        } catch (Throwable throwable) {
            k.d(TAG, "decryptFromAccount: failed");
        }
        return null;
    }

    /**
     * Looks up an existing account and never adds one. The type must equal the package name and
     * the name must equal the app label string. A label resource of 0 makes getString throw; that
     * is caught and gives null, as does an empty name or type.
     */
    private static Account getAccount(Context context) {
        Account account = null;
        AccountManager manager = AccountManager.get(context);
        String accountType = context.getPackageName();
        int labelRes = context.getApplicationInfo().labelRes;
        String accountName = null;
        boolean gotAccountName = false;
        try {
            accountName = context.getString(labelRes);
            gotAccountName = true;
        } catch (Throwable throwable) {
            k.d(TAG, "getAccount:" + throwable);
        }
        if (!gotAccountName || TextUtils.isEmpty(accountName) || TextUtils.isEmpty(accountType)) {
            return account;
        }
        Account[] accountArr = NewUserModeUtil$_lancet.com_light_beauty_login_legal_SensitiveUserInfoMonitor_getAccountsByType(manager, accountType);
        // Null entries are skipped, and the first account whose name matches is returned.
        for (Account item : accountArr) {
            if (item == null) {
                continue;
            }
            if (accountName.equals(item.name)) {
                account = item;
                break;
            }
        }
        return account;
    }

    /**
     * 静态解析类
     */
    private static class NewUser {
        String genera;
        int age;
        boolean autoMode;

        NewUser() {

        }

        NewUser(String genera, int age, boolean autoMode) {
            this.genera = genera;
            this.age = age;
            this.autoMode = autoMode;
        }

        /**
         * Fills this object in place and returns it, or returns null if the text is not valid
         * JSON. Absent keys get the same defaults as getConfig. An empty string leaves the fields
         * untouched, which for a new NewUser means null genera, age 0 and auto mode off.
         */
        NewUser fromString(String json) {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(json);
                    this.genera = jsonObject.optString(NewUserModeConstants.KEY_GENERA, NewUserModeConstants.Genera.GENERA_MALE.data);
                    this.age = jsonObject.optInt(NewUserModeConstants.KEY_AGE, NewUserModeConstants.Age.AGE_0_TO_18.data);
                    this.autoMode = jsonObject.optBoolean(NewUserModeConstants.KEY_AUTO_MODE, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return this;
        }

        @NonNull
        @Override
        public String toString() {
            // org.json drops a key that is put with a null value, so a null genera is written
            // without KEY_GENERA and reads back as male.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(NewUserModeConstants.KEY_GENERA, this.genera);
                jsonObject.put(NewUserModeConstants.KEY_AGE, this.age);
                jsonObject.put(NewUserModeConstants.KEY_AUTO_MODE, this.autoMode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

    }
}
