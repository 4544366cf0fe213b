/*
 * Fallback host info provider that returns null for device id, user id and address.
 */
package com.ss.android.adwebview.base.api;

import android.location.Address;

public class DefaultAppInfoGetter implements AdWebViewAppInfoGetter {

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public Address getAddress() {
        return null;
    }
}
