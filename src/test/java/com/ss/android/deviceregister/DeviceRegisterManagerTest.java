package com.ss.android.deviceregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.ss.android.deviceregister.base.AppLogConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Device registration ids, with no registration server set (nothing is sent). */
@RunWith(RobolectricTestRunner.class)
public class DeviceRegisterManagerTest {

    @Test
    public void initKeepsStoredIdsAndMakesAnOpenUdidThatGetSsidsReports() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(AppLogConstants.getSPName(), Context.MODE_PRIVATE).edit()
                .putString("device_id", "did-1").putString("install_id", "iid-1").commit();

        DeviceRegisterManager.init(app);

        assertTrue(DeviceRegisterManager.hasInit());
        assertEquals("did-1", DeviceRegisterManager.getDeviceId());
        assertEquals("iid-1", DeviceRegisterManager.getInstallId());
        assertFalse(DeviceRegisterManager.getOpenUdId().isEmpty());
        Map<String, String> ids = new HashMap<>();
        DeviceRegisterManager.getSSIDs(ids);
        assertEquals("did-1", ids.get("device_id"));
        assertEquals(DeviceRegisterManager.getOpenUdId(), ids.get("openudid"));

        DeviceRegisterManager.clearDidAndIid(app, "test");
        assertEquals("", DeviceRegisterManager.getDeviceId());
        assertEquals("", DeviceRegisterManager.getInstallId());
    }
}
