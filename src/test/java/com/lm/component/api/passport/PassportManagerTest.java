/*
 * Initializes PassportManager with network and logger doubles that record each call, then checks
 * that the client's network, error and logging calls reach them and that a new client starts
 * logged out. calls collects every call made on either double, in order. The second test creates
 * the auth entry activity and checks how it handles an error.
 */
package com.lm.component.api.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lm.component.api.passport.account.AccountListenerAdapter;
import com.lm.component.api.passport.depend.IPassportLogger;
import com.lm.component.api.passport.depend.IPassportNetwork;
import com.lm.component.api.passport.log.PassportLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PassportManagerTest {

    /**
     * One shared log for both doubles, so the test can assert the exact order of their calls.
     */
    private final List<String> calls = new ArrayList<>();

    private final IPassportNetwork network = new IPassportNetwork() {
        @Override
        public String fetchSync(String url) {
            calls.add("get " + url);
            return "got";
        }

        @Override
        public String postJson(String url, Map<String, String> params) {
            calls.add("post " + url + " " + params);
            return "posted";
        }

        @Override
        public int parseErrorCode(Context context, Throwable e) {
            // A fixed code lets the test see that resolveError returns the host's answer
            // unchanged.
            return -16;
        }

        @Override
        public void addTokenInterceptor() {
            calls.add("interceptor");
        }
    };

    private final IPassportLogger logger = new IPassportLogger() {
        @Override public void v(String tag, String text) { calls.add("v " + text); }
        @Override public void d(String tag, String text) { calls.add("d " + text); }
        @Override public void w(String tag, String text) { calls.add("w " + text); }
        @Override public void e(String tag, String text) { calls.add("e " + text); }
        @Override public void i(String tag, String text) { calls.add("i " + text); }
    };

    @Test
    public void initWiresTheHostNetworkAndLoggerAndTheUserStaysLoggedOut() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PassportManager.INSTANCE.init(new PassportApiContext(context, false, "passport.example", true, "key", "512"),
                network, logger);
        // init calls addTokenInterceptor once and makes no other network or log call.
        assertEquals(Collections.singletonList("interceptor"), calls);

        PassportClient client = PassportClient.INSTANCE;
        // post and get return the doubles' strings unchanged; even with null params, the post
        // still reaches postJson.
        assertEquals("posted", client.getMPassportNet().post(0, "https://passport.example/a", null));
        assertEquals("got", client.getMPassportNet().get(0, "https://passport.example/b"));
        assertEquals(-16, client.getMPassportNet().resolveError(context, new RuntimeException()));
        PassportLogger.INSTANCE.w("tag", "warned");
        // PassportLogger forwards a warning to the host logger's w method.
        assertEquals("w warned", calls.get(calls.size() - 1));

        final List<String> events = new ArrayList<>();
        client.registerAccountListener(new AccountListenerAdapter() {
            @Override
            public void onAccountLogin() {
                events.add("login");
            }
        });
        // Logging out while already logged out leaves the user logged out and fires no login
        // event.
        assertFalse(client.isLoggedIn(context));
        client.logout(context);
        assertFalse(client.isLoggedIn(context));
        assertEquals(Collections.emptyList(), events);
    }

    @Test
    public void authCallbackErrorToastsAndCloses() {
        TikTokEntryActivity activity = Robolectric.buildActivity(TikTokEntryActivity.class).create().get();
        // A null error is enough to show the failure toast and finish the activity.
        activity.handleAuthError(null);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
