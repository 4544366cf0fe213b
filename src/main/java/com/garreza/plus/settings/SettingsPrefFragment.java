/*
 * A preference fragment whose only member besides its tag is a callback type reporting success and
 * a JSON payload.
 */
package com.garreza.plus.settings;

import android.support.v4.preference.PreferenceFragment;

import org.json.JSONObject;

public class SettingsPrefFragment extends PreferenceFragment {

    static final String TAG = "SettingsPrefFragment";

    public interface SettingsCallback {

        void onResult(boolean success, JSONObject info);

    }
}
