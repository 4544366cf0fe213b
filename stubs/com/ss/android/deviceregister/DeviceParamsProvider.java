// Stand-in for the device-registration SDK's DeviceParamsProvider (outside SDK, not served): the device identifiers
// kept in the device-params preferences (AppLogConstants.getDeviceParamsSpName) and the main
// preferences (device_id); an account set here is kept for the registration request.
package com.ss.android.deviceregister;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.deviceregister.base.AppLogConstants;
import com.ss.android.deviceregister.core.cache.IDeviceRegisterParameter;

public class DeviceParamsProvider implements IDeviceRegisterParameter {
    private final Context mContext;
    private final boolean mLocalTest;
    private volatile Account mAccount;

    public DeviceParamsProvider(Context context, boolean localTest) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mLocalTest = localTest;
    }

    public void setAccount(Account account) {
        mAccount = account;
    }

    private SharedPreferences main() {
        return mContext.getSharedPreferences(AppLogConstants.getSPName(), Context.MODE_PRIVATE);
    }

    private SharedPreferences params() {
        return mContext.getSharedPreferences(AppLogConstants.getDeviceParamsSpName(), Context.MODE_PRIVATE);
    }

    @Override
    public String getDeviceId() {
        return main().getString("device_id", "");
    }

    @Override
    public void clear(String key) {
        params().edit().remove(key).apply();
        main().edit().remove(key).apply();
    }

    /** Forgets the registered device and install ids (the reason is only for the caller's log). */
    public void clear(Context context, String reason) {
        main().edit().remove("device_id").remove("install_id").apply();
    }
}
