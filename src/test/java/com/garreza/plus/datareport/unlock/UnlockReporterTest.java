/*
 * Checks the login report map from UnlockReporter.buildLoginParams. setUp sets both context
 * holders and loads the local effect list, so the default effect id resolves to its display name.
 * An id absent from the store leaves the name and id fields empty.
 */
package com.garreza.plus.datareport.unlock;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lemon.dataprovider.effect.EffectFactory;
import com.lemon.dataprovider.reqeuest.LocalConfig;
import com.lemon.dataprovider.reqeuest.LocalRequester;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Login report parameters name the effect only when the effect store knows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnlockReporterTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        com.garreza.sweet.common.core.AppContextHolder.init(app);
        com.garreza.sweet.common.app.AppContextHolder.initialize(app);
        // Fills the effect store the reporter looks names up in; without it even the default id
        // would be unknown.
        new LocalRequester().requestReal();
    }

    @Test
    public void loginParamsNameAKnownEffectAndLeaveGroupFieldsEmptyWithoutGroups() {
        long id = LocalConfig.DEFAULT_ONE_ID;
        Map<String, String> params = UnlockReporter.buildLoginParams(id, "looks");
        assertEquals("looks", params.get("enter_from"));
        assertEquals(EffectFactory.getInstance().getEffectInfo(id).getDisplayName(), params.get("looks"));
        assertEquals(String.valueOf(id), params.get("looks_id"));
        // With no groups loaded, the category fields are present as empty strings, not missing.
        assertEquals("", params.get("looks_category"));
        assertEquals("", params.get("looks_category_id"));

        // Integer.MAX_VALUE as a long, an id outside the local list.
        Map<String, String> unknown = UnlockReporter.buildLoginParams(2147483647L, "setting");
        assertEquals("", unknown.get("looks"));
        assertEquals("", unknown.get("looks_id"));
    }
}
