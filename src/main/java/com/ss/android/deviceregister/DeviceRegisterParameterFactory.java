/*
 * Builds and caches the single IDeviceRegisterParameter used for device registration, and keeps a
 * debug-only new-user-mode flag. getProvider needs DeviceRegisterManager to be initialised first.
 * It then creates the provider once under a class lock. When the flag is on it first tries to load
 * a provider class by reflection, and if the flag is off or that fails it builds a
 * DeviceParamsProvider. The flag is honoured only on the "local_test" channel and is stored in two
 * places: on the clipboard as an MD5 marker, and as user data on an AccountManager account. The
 * clipboard value takes precedence.
 */
package com.ss.android.deviceregister;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.Logger;
import com.ss.android.deviceregister.base.RegistrationHeaderHelper;
import com.ss.android.deviceregister.core.cache.IDeviceRegisterParameter;
import com.ss.android.deviceregister.newusermode.NewUserModeManager;

import java.lang.reflect.Constructor;

public class DeviceRegisterParameterFactory {
    private static final String TAG = "DRParameterFactory";
    /**
     * Volatile so the unlocked null check in getProvider sees a fully built instance; it is
     * assigned only under the class lock while still null.
     */
    private static volatile IDeviceRegisterParameter sDeviceRegisterParameterProvider;
    public static final String CLASS_NAME_NEW_USER_MODE = "com.ss.android.deviceregister.newuser.DeviceParamsProvider";
    /**
     * Account given to setAccount before the provider exists; it is applied only when the default
     * DeviceParamsProvider is built.
     */
    private static Account sDeviceAccount;
    /**
     * Account that holds the new-user flag, found lazily by getAccount; if no match exists it
     * stays null and is searched for again on the next call.
     */
    private static Account sAccount;
    /**
     * Set only as a side effect of getAccount; the flag read and write skip the AccountManager
     * while it is null.
     */
    private static AccountManager mAccountManager;
    /**
     * Channel cached by isDebugChannel.
     */
    private static String sChannel;

    public static IDeviceRegisterParameter getProvider(Context context) throws IllegalArgumentException {
        // Checked before the cache, so even an already built provider is not returned until
        // DeviceRegisterManager reports init.
        if (!DeviceRegisterManager.hasInit()) {
            throw new IllegalStateException("please init TeaAgent first");
        }
        if (sDeviceRegisterParameterProvider == null) {
            synchronized (DeviceRegisterParameterFactory.class) {
                // Second check under the lock so two racing callers cannot both build a provider.
                if (sDeviceRegisterParameterProvider == null) {
                    if (context == null) {
                        throw new IllegalArgumentException("context == null");
                    }
                    if (isNewUserMode(context)) {
                        //自动模式：需要新用户
                        if(NewUserModeManager.getInstance(context).isAutoMode()){
                            // In auto mode, entering new-user mode also calls needNewDeviceId
                            // before the provider is built.
                            NewUserModeManager.getInstance(context).needNewDeviceId();
                        }
                        // Any reflection failure, such as the class being absent, is only logged;
                        // the field stays null and the default branch below builds the provider.
                        try {
                            Class<?> providerClz = Class.forName(CLASS_NAME_NEW_USER_MODE);
                            Constructor<?> provider = providerClz.getConstructor(Context.class);
                            sDeviceRegisterParameterProvider = (IDeviceRegisterParameter) provider.newInstance(context);
                            Logger.d(TAG, "create new user device param provider success");
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.w(TAG, "class " + CLASS_NAME_NEW_USER_MODE + " not fount");
                        }
                    }

                    if (sDeviceRegisterParameterProvider == null) {
                        sDeviceRegisterParameterProvider = new DeviceParamsProvider(context, DeviceRegisterManager.isLocalTest());
                        // An account passed to setAccount earlier is applied here; a provider
                        // created by reflection never receives it.
                        if (sDeviceAccount != null) {
                            ((DeviceParamsProvider) sDeviceRegisterParameterProvider).setAccount(sDeviceAccount);
                        }
                    }
                }
            }
        }
        return sDeviceRegisterParameterProvider;
    }

    /**
     * 仅在调试渠道下生效
     * @param context
     * @param open
     */
    public static void setNewUserMode(Context context, boolean open) {
        // With a null context or outside the debug channel this does nothing. Both stores are
        // written, so either one alone can later restore the mode.
        if (context != null && isDebugChannel()) {
            saveNewUserModeToAccount(context,open);
            saveNewUserModeToClipboard(context,open);
        }
    }

    public static boolean isNewUserMode(Context context) {
        boolean mode = false;
        if (context != null && isDebugChannel()) {
            // NewUserModeManager is initialised on every call before the flag is read.
            NewUserModeManager.getInstance(context).init();
            Boolean clip = isNewUserModeClipboard(context);
            if (clip != null) {
                // A recognised clipboard value wins and is copied into the account when the two
                // differ, so the account still holds the mode after the clipboard is overwritten.
                if (isNewUserModeAccount(context) != clip) {
                    saveNewUserModeToAccount(context,clip);
                }
                Logger.d(TAG, "#isNewUserMode Clipboard result=" + clip);
                return clip;
            } else {
                // No recognised clipboard marker, so the account value decides.
                Boolean account = isNewUserModeAccount(context);
                Logger.d(TAG, "#isNewUserMode Account result=" + account);
                return account;
            }
        }
        Logger.d(TAG, "#isNewUserMode false. context=" + context + " isDebugChannel()=" + isDebugChannel());
        return mode;
    }

    /**
     * 将新用户模式标记保存到 AccountManager 的账号数据中
     * @param context
     * @param new_user
     */
    @SuppressLint("MissingPermission")
    private static void saveNewUserModeToAccount(Context context,boolean new_user) {
        Logger.d(TAG, "#saveNewUserModeToAccount open=" + new_user);
        if (sAccount == null) {
            sAccount = getAccount(context);
        }
        if (sAccount != null && mAccountManager != null) {
            try {
                mAccountManager.setUserData(sAccount, KEY_NEW_USER_MODER, String.valueOf(new_user));
                Logger.d(TAG, "#saveNewUserModeToAccount success");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从 AccountManager 的账号数据中读取新用户模式标记
     * @param context
     * @return
     */
    @SuppressLint("MissingPermission")
    private static Boolean isNewUserModeAccount(Context context) {
        Logger.d(TAG, "#isNewUserModeAccount");
        if (sAccount == null) {
            sAccount = getAccount(context);
        }
        // This default applies when no account or manager is available. A missing key makes
        // getUserData return null, which Boolean.valueOf also turns into false.
        String resultStr = "false";
        if (sAccount != null && mAccountManager != null) {
            try {
                resultStr = mAccountManager.getUserData(sAccount, KEY_NEW_USER_MODER);
                Logger.d(TAG, "#isNewUserModeAccount result=" + resultStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Boolean.valueOf(resultStr);
    }

    private static final String KEY_NEW_USER_MODER = "new_user";

    private static Boolean isNewUserModeClipboard(Context context) {
        Logger.d(TAG, "#isNewUserModeClipboard");
        // Null means the clipboard holds neither marker, which tells isNewUserMode to fall back to
        // the account.
        Boolean result = null;
        // ClipboardManager with ClipData needs API 11; older devices always get null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    ClipData clip = cm.getPrimaryClip();
                    if (clip != null && clip.getItemCount() > 0) {
                        CharSequence text = clip.getItemAt(0).getText();
                        Logger.d(TAG, "#isNewUserModeClipboard clipboard text=" + text);
                        // Only the first clip item is compared, against the markers for true and
                        // for false. For example, for package "com.example.app" these are
                        // md5Hex("com.example.app.true") and md5Hex("com.example.app.false").
                        if (getNewUserModeClipboardContent(context,true).equals(text)) {
                            result = true;
                        } else if (getNewUserModeClipboardContent(context,false).equals(text)) {
                            result = false;
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Logger.d(TAG, "#isNewUserModeClipboard failed", e);
            }

        }
        Logger.d(TAG, "#isNewUserModeClipboard result=" + result);
        return result;
    }

    private static void saveNewUserModeToClipboard(Context context,boolean new_user) {
        Logger.d(TAG, "#saveNewUserModeToClipboard open=" + new_user);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    // Replaces the clipboard with the marker for the requested mode, using an
                    // empty label.
                    ClipData clip = ClipData.newPlainText("", getNewUserModeClipboardContent(context,new_user));
                    DeviceRegisterParameterFactory$_lancet.com_light_beauty_login_legal_SensitiveUserInfoMonitor_setPrimaryClip(cm, clip);
                    Logger.d(TAG, "#saveNewUserModeToClipboard success");
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Logger.d(TAG, "#saveNewUserModeToClipboard failed", e);
            }
        }
    }

    private static CharSequence getNewUserModeClipboardContent(Context context,boolean new_user) {
        // The marker is the hex MD5 of the package name, a dot and "true" or "false", so each app
        // recognises only its own marker.
        return DigestUtils.md5Hex(context.getPackageName() + "." + new_user);
    }

    private static Account getAccount(Context context) {
        try {
            mAccountManager = AccountManager.get(context);
            final String packageName = context.getPackageName();
            // When the label is not a resource, labelRes is 0, getString throws, and the catch
            // below returns null.
            final String appName = context.getString(context.getApplicationInfo().labelRes);
            if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(packageName)) {
                return null;
            }
            // Candidates are the accounts whose type is the package name; the first non-null one
            // whose name equals the app label is used.
            Account[] accounts = DeviceRegisterParameterFactory$_lancet.com_light_beauty_login_legal_SensitiveUserInfoMonitor_getAccountsByType(mAccountManager, packageName);
            for (Account account : accounts) {
                if (account == null) {
                    continue;
                }
                if (appName.equals(account.name)) {
                    return account;
                }
            }
        } catch (Throwable throwable) {
            Logger.e("error to get account");
            throwable.printStackTrace();
        }
        return null;
    }

    private static boolean isDebugChannel() {
        if (TextUtils.isEmpty(sChannel)) {
            sChannel = RegistrationHeaderHelper.getChannel();
        }
        // Only this exact channel enables new-user mode. An empty channel is fetched again on each
        // call, while a non-empty one is kept.
        return "local_test".equals(sChannel);
    }

    public static void setAccount(Context context, Account account) {
        // Once a DeviceParamsProvider exists, the account goes straight to it. Otherwise it is
        // stored for getProvider to apply when it builds the default provider; if a reflective
        // provider exists, the stored account is never used.
        if (sDeviceRegisterParameterProvider instanceof DeviceParamsProvider) {
            ((DeviceParamsProvider) sDeviceRegisterParameterProvider).setAccount(account);
        } else {
            sDeviceAccount = account;
        }
    }
}
