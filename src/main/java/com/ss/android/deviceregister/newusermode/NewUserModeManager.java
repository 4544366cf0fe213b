/*
 * Holds one process-wide copy of the genera, age and auto-mode settings, filled once when the
 * singleton is created. On a first run, which is known by a missing first-start flag in SP_FILE,
 * the values come from NewUserModeUtil.getConfig and are saved. On later runs they are read back
 * from SP_FILE instead. setConfig sends new values to NewUserModeUtil and to SP_FILE together, and
 * needNewDeviceId empties the stored device parameters, cookies, token and cdid.
 */
package com.ss.android.deviceregister.newusermode;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.webkit.CookieManager;

import java.lang.ref.WeakReference;
import java.util.Map;

public class NewUserModeManager {

    /**
     * Held weakly and dereferenced on every preference access; only the Context passed to the
     * first getInstance call is ever kept.
     */
    private WeakReference<Context> mContextRef;
    private String genera;
    private int age;
    private boolean autoMode;
    /**
     * Set once SP_FILE has been read, so getLocalData loads from disk at most once per instance.
     */
    private boolean hasCache;

    private NewUserModeManager(Context context) {
        mContextRef = new WeakReference<>(context);
    }

    public void init() {
    }

    /**
     * Runs once, from getInstance. The casts below unbox values that getConfig puts under all
     * three keys, so none is null. save then clears the first-start flag, so later processes take
     * the getLocalData branch.
     */
    private void resolveData() {
        if (!isFirstStart()) {
            getLocalData();
        } else {
            Map<String, Object> config = NewUserModeUtil.getConfig(mContextRef.get());
            genera = (String) config.get(NewUserModeConstants.KEY_GENERA);
            age = (int) config.get(NewUserModeConstants.KEY_AGE);
            autoMode = (boolean) config.get(NewUserModeConstants.KEY_AUTO_MODE);
            save();
        }
    }

    private static volatile NewUserModeManager instance;

    /**
     * Only the first call creates the instance and loads its data; the context argument of every
     * later call is ignored.
     */
    public static NewUserModeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NewUserModeManager.class) {
                if (instance == null) {
                    instance = new NewUserModeManager(context);
                    instance.resolveData();
                }
            }
        }
        return instance;
    }

    /**
     * Writes to the clipboard and account store through NewUserModeUtil first, then updates memory
     * and SP_FILE, so the next process start reads the new values from SP_FILE.
     */
    public void setConfig(String genera, int age, boolean isAutoMode) {
        NewUserModeUtil.setConfig(mContextRef.get(), genera, age, isAutoMode);
        this.genera = genera;
        this.age = age;
        this.autoMode = isAutoMode;
        save();
    }

    public int getAge() {
        return age;
    }

    public String getGenera() {
        return genera;
    }

    public boolean isAutoMode() {
        return autoMode;
    }

    /**
     * A missing flag counts as a first start; save is what writes it as false.
     */
    private boolean isFirstStart() {
        return mContextRef.get().getSharedPreferences(NewUserModeConstants.SP_FILE, Context.MODE_PRIVATE).getBoolean(NewUserModeConstants.KEY_FIRST_START, true);
    }

    private void getLocalData() {
        if (hasCache) {
            return;
        }
        SharedPreferences sharedPreferences = mContextRef.get().getSharedPreferences(NewUserModeConstants.SP_FILE, Context.MODE_PRIVATE);
        // Missing keys fall back to male, the 0-18 age value and auto mode off, the same defaults
        // NewUserModeUtil uses.
        genera = sharedPreferences.getString(NewUserModeConstants.KEY_GENERA, NewUserModeConstants.Genera.GENERA_MALE.data);
        age = sharedPreferences.getInt(NewUserModeConstants.KEY_AGE, NewUserModeConstants.Age.AGE_0_TO_18.data);
        autoMode = sharedPreferences.getBoolean(NewUserModeConstants.KEY_AUTO_MODE, false);
        hasCache = true;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background; the
     * flag is cleared in the same edit as the values.
     */
    private void save() {
        SharedPreferences.Editor editor = mContextRef.get().getSharedPreferences(NewUserModeConstants.SP_FILE, Context.MODE_PRIVATE).edit();
        editor.putBoolean(NewUserModeConstants.KEY_FIRST_START, false);
        editor.putInt(NewUserModeConstants.KEY_AGE, age);
        editor.putString(NewUserModeConstants.KEY_GENERA, genera);
        editor.putBoolean(NewUserModeConstants.KEY_AUTO_MODE, autoMode);
        editor.apply();
    }


    /**
     * Preference file that needNewDeviceId empties in full.
     */
    private static final String DEVICE_PARAM_FAKE = "device_param_fake";

    /**
     * 清空设备参数、cookie、token 与 cdid
     */
    public void needNewDeviceId() {
        SharedPreferences.Editor deviceFakeEditor = mContextRef.get().getSharedPreferences(DEVICE_PARAM_FAKE, Context.MODE_PRIVATE).edit();
        deviceFakeEditor.clear();
        deviceFakeEditor.apply();
        // removeAllCookies exists only from API 21, so WebView cookies stay on older devices; the
        // null callback means the result is not waited for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(null);
        }
        SharedPreferences.Editor cookieEditor = mContextRef.get().getSharedPreferences("cookieStore", Context.MODE_PRIVATE).edit();
        cookieEditor.clear();
        cookieEditor.apply();

        // The token and cdid are overwritten with empty strings rather than removed.
        SharedPreferences.Editor ssIdEditor = mContextRef.get().getSharedPreferences("tt_new_token_save_sp", Context.MODE_PRIVATE).edit();
        ssIdEditor.putString("X-Tt-Token", "");
        ssIdEditor.apply();

        // Same file and key that Cdid uses, but Cdid.get keeps its value in memory after its first
        // call, so the empty value only matters to a Cdid.get that has not yet run in this
        // process, which then makes a new UUID.
        SharedPreferences.Editor cdIdEditor = mContextRef.get().getSharedPreferences("com.ss.android.deviceregister.utils.Cdid", Context.MODE_PRIVATE).edit();
        cdIdEditor.putString("cdid", "");
        cdIdEditor.apply();


    }

}
