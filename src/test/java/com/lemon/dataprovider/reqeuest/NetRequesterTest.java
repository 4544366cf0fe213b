package com.lemon.dataprovider.reqeuest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.garreza.sweet.common.storage.deviceinfo.DeviceInfoPrefs;
import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.EffectChangeListener;
import com.lemon.dataprovider.EffectProvider;
import com.lemon.dataprovider.IEffectInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The server step of the request chain when the effect platform gives no list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetRequesterTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        com.garreza.sweet.common.core.AppContextHolder.init(app);
        com.garreza.sweet.common.app.AppContextHolder.initialize(app);
        // No earlier request counts as succeeded.
        DataProvider.getInstance().setDefaultEffectEnabled(false);
    }

    @Test
    public void withoutDeviceIdNothingIsAskedAndWithoutPlatformTheRequestFails() {
        final int[] refreshed = new int[1];
        EffectProvider.getInstance().addListener(new EffectChangeListener() {
            @Override
            public void onEffectChanged(IEffectInfo effectInfo) {
            }

            @Override
            public void onEffectTypeChanged(int effectType) {
            }

            @Override
            public void onDataRefreshed() {
                refreshed[0]++;
            }
        });

        NetRequester requester = new NetRequester();
        requester.requestReal();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, refreshed[0]);
        // No device id: the request ends quietly and may run again at once.
        assertTrue(requester.needRequest());

        DeviceInfoPrefs.DeviceInfoPrefsManager.getInstance(RuntimeEnvironment.getApplication())
                .write("tt_tdid", "1234");
        requester.requestReal();
        shadowOf(Looper.getMainLooper()).idle();
        // The effect platform is not initialised: the listeners hear the request ended.
        assertTrue(refreshed[0] > 0);
    }
}
