package com.bytedance.crash.report;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceHeaderTest {

    @Test
    public void customParamsFillGapsAndVersionKeysBecomeNumbers() throws Exception {
        DeviceHeader header = DeviceHeader.create(RuntimeEnvironment.getApplication());
        String pkg = header.getParams().getString(DeviceHeader.KEY_PACKAGE);
        Map<String, Object> custom = new HashMap<>();
        custom.put(DeviceHeader.KEY_PACKAGE, "other.package");
        custom.put(DeviceHeader.KEY_VERSION_CODE, "42");
        custom.put(DeviceHeader.KEY_AID, "not-a-number");
        custom.put("iid", "555");
        custom.put(DeviceHeader.VERSION_NAME, "3.1");
        JSONObject params = header.addCustomParams(custom);

        assertEquals("an existing key is not replaced", pkg, params.getString(DeviceHeader.KEY_PACKAGE));
        assertEquals(42, params.get(DeviceHeader.KEY_VERSION_CODE));
        assertEquals("manifest version follows version_code", 42, params.get(DeviceHeader.KEY_MANIFEST_VERSION_CODE));
        assertEquals("not-a-number", params.get(DeviceHeader.KEY_AID));
        assertEquals("555", params.get(DeviceHeader.KEY_UDID));
        assertEquals("3.1", params.get(DeviceHeader.KEY_APP_VERSION));
        assertEquals(false, params.has(DeviceHeader.VERSION_NAME));
    }
}
