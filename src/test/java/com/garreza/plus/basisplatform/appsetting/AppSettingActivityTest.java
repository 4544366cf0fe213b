/*
 * Drives the settings screen under Robolectric the way a user works it. setUp preloads the
 * key-value store, turns the four toggles' stored values on and builds the activity. The helpers
 * find a preference by its key string, bind its row, and either click the switch inside the row or
 * send an item click through the screen's list. The tests then check stored values, started
 * intents and shown dialogs. The experience plan and HQ tests call SettingPresenter directly on a
 * detached SwitchPreference. Pages that fill in later are awaited by idling the main looper
 * against a five-second deadline.
 */
package com.garreza.plus.basisplatform.appsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garreza.plus.basisplatform.R;
import com.garreza.plus.passport.PassportModuleInit;
import com.garreza.plus.uimodule.preference.SwitchPreference;
import com.garreza.plus.uimodule.preference.TextPreference;
import com.garreza.plus.webjs.WebJSActivity;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.bitmap.ImageLoader;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.common.ttsettings.TtSettings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app settings page (T1 toggles, T3 web pages, T6 developer entry) as a user works it. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingActivityTest {

    /**
     * Rebuilt before each test, so every test starts from a newly created screen over the values
     * setUp stored.
     */
    private AppSettingActivity activity;

    @Before
    public void setUp() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        new PassportModuleInit().init(RuntimeEnvironment.getApplication());
        ImageLoader.init();
        // As the app's start does, the settings are read into memory first; the switches start on.
        KeyValueStore store = KeyValueStore.getInstance();
        // The store is loaded before the writes, so the values below go into a loaded store, as
        // after a normal start, and the screen reads them when it is created.
        store.preloadAll();
        // The watermark and acne switches are stored as the strings "true"/"false", the makeup and
        // mirror switches as the ints 1/0; togglesStoreTheirSettings reads each back in the same
        // form.
        store.setString("sys_setting_watermark_click", "true");
        store.setString("sys_setting_acne_spot", "true");
        store.setInt("sys.delete.makeup.flag", 1);
        store.setInt("sys.mirror.switch.flag", 1);
        // The activity is built only after the store is set, so its switches come up checked, as
        // the first assertion of togglesStoreTheirSettings expects.
        activity = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
    }

    private Preference pref(int keyRes) {
        // The assertion message is the key string, so a row missing from the screen fails here
        // naming its key instead of failing later on null.
        Preference preference = activity.findPreference(activity.getString(keyRes));
        assertNotNull(activity.getString(keyRes), preference);
        return preference;
    }

    /** The row the list would show for the preference, bound as the list binds it. */
    private android.view.View row(Preference preference) {
        // Passing null as the old view makes the preference create a new row, and the list view is
        // the parent it is built under; getView also binds the row to the preference's current
        // state.
        return preference.getView(null, activity.getListView());
    }

    private void toggle(int keyRes) {
        // Clicks the switch widget inside the row rather than the row itself, the path a finger on
        // the switch takes.
        row(pref(keyRes)).findViewById(com.garreza.plus.uimodule.R.id.switch_btn).performClick();
    }

    /** A tap on the row, through the list the screen is bound to. */
    private void tap(int keyRes) {
        Preference preference = pref(keyRes);
        ListView list = activity.getListView();
        // The root adapter holds the flattened rows of the whole screen, so the index found below
        // is the preference's position among all rows, categories included.
        ListAdapter adapter = activity.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Compared by identity, since the adapter hands back the same Preference objects the
            // screen holds.
            if (adapter.getItem(i) == preference) {
                // ListView counts header views before adapter rows, so the position is shifted by
                // the header count; with one header, adapter row 3 is list position 4.
                list.performItemClick(row(preference), i + list.getHeaderViewsCount(), adapter.getItemId(i));
                return;
            }
        }
        // A preference that is not shown has no adapter row, so tapping it fails here with its
        // key.
        throw new AssertionError("not on screen: " + preference.getKey());
    }

    private Intent nextStarted() {
        // Each call takes the oldest start the shadow has recorded and returns null when none is
        // left, so a test can count the starts its taps cause.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void togglesStoreTheirSettings() {
        KeyValueStore store = KeyValueStore.getInstance();
        assertTrue(((SwitchPreference) pref(R.string.basis_platform_water_mark_key)).isChecked());
        // One click turns the watermark off: the store holds "false" and the presenter reports
        // "empty". A second click turns it back on and the state reads "default".
        toggle(R.string.basis_platform_water_mark_key);
        // Each read passes the opposite of the expected value as its default, so a key that was
        // never written fails the assertion instead of passing it.
        assertEquals("false", store.getString("sys_setting_watermark_click", "true"));
        assertEquals("empty", SettingPresenter.getWatermarkState());
        toggle(R.string.basis_platform_water_mark_key);
        assertEquals("default", SettingPresenter.getWatermarkState());

        toggle(R.string.basis_platform_acne_spot_key);
        assertEquals("false", store.getString("sys_setting_acne_spot", "true"));
        toggle(R.string.basis_platform_delete_makeup_key);
        assertEquals(0, store.getInt("sys.delete.makeup.flag", 1));
        toggle(R.string.basis_platform_mirror_switch_key);
        assertEquals(0, store.getInt("sys.mirror.switch.flag", 1));
    }

    @Test
    public void clearCacheEmptiesTheCountersAndShowsZero() {
        // Seeds the counter under key 20204 with 7, so the clear can be seen to reset it to 0.
        KeyValueStore.getInstance().setInt(20204, 7);
        TextPreference clear = (TextPreference) pref(R.string.basis_platform_clear_cache_key);
        row(clear);
        tap(R.string.basis_platform_clear_cache_key);
        assertEquals(0, KeyValueStore.getInstance().getInt(20204, -1));
        // The new summary can arrive after the tap returns, so the main looper is idled until it
        // reads "0.0M" or five seconds pass; the assertion after the loop then reports the last
        // summary seen.
        long end = System.currentTimeMillis() + 5000;
        while (!"0.0M".equals(String.valueOf(clear.getSummary())) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("0.0M", String.valueOf(clear.getSummary()));
    }

    /** The experience plan is hidden here, but its rule stands: on needs consent, off needs none. */
    @Test
    public void experiencePlanNeedsConsentToTurnOn() {
        // The plan's row is not on this screen, so the rule is driven through the presenter on a
        // detached switch.
        assertNull(activity.findPreference(activity.getString(R.string.basis_platform_str_add_user_plan_key)));
        SwitchPreference plan = new SwitchPreference(activity);
        SettingPresenter presenter = new SettingPresenter(activity);
        // Turning the plan on shows AddUserPlanDialog; the 1 under key 20154 is checked only after
        // the dialog's confirm button is clicked.
        presenter.updateSwitchPreference(plan, true, activity);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AddUserPlanDialog);
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(1, KeyValueStore.getInstance().getInt(20154, 0));
        // Turning it off is checked right after the call, with no dialog confirmed; the default of
        // 1 makes a missing write fail.
        presenter.updateSwitchPreference(plan, false, activity);
        assertEquals(0, KeyValueStore.getInstance().getInt(20154, 1));
    }

    /** The HQ capture switch: on stores HQ and resets its capture modes; off clears only a set 20190. */
    @Test
    public void hqSwitchStoresItsStateAndResetsTheCaptureModes() {
        KeyValueStore store = KeyValueStore.getInstance();
        SettingPresenter presenter = new SettingPresenter(activity);
        SwitchPreference hq = new SwitchPreference(activity);
        // A capture type is set first, so the reset caused by binding the checked switch shows as
        // isHqWithXType turning false.
        com.garreza.sweet.plugin.camera.hqcapture.HqTakePictureHelper.setHqWithXType(3);
        hq.setChecked(true);
        presenter.bindSwitchPreference(hq, activity);
        assertEquals(1, store.getInt(20171, 0));
        assertEquals(1, store.getInt(20229, 0));
        assertTrue(hq.isChecked());
        assertFalse(com.garreza.sweet.plugin.camera.hqcapture.HqTakePictureHelper.isHqWithXType());

        // With 20190 at 1, binding the unchecked switch sets both 20171 and 20190 to 0.
        store.setInt(20190, 1);
        hq.setChecked(false);
        presenter.bindSwitchPreference(hq, activity);
        assertEquals(0, store.getInt(20171, 1));
        assertEquals(0, store.getInt(20190, 1));
        // A 2 under 20190 survives the next unchecked bind, so only the value 1 is cleared.
        store.setInt(20190, 2);
        presenter.bindSwitchPreference(hq, activity);
        assertEquals(2, store.getInt(20190, 0));
    }

    @Test
    public void webEntriesOpenTheWebPageWithTheirAddresses() throws Exception {
        // A stored feedback address under key 21011 is used in place of the built-in one; the
        // started URL begins with it and carries an appended lan query parameter.
        KeyValueStore.getInstance().setString(21011, "http://127.0.0.1:1/feedback.html");
        tap(R.string.basis_platform_feedback_key);
        Intent feedback = nextStarted();
        // The page is started by action, not by class; resolving the intent through the package
        // manager checks that the action reaches WebJSActivity.
        assertEquals("com.garreza.plus.open.web.webjs.WebJSActivity", feedback.getAction());
        assertTrue(feedback.getStringExtra("web_js_activity_arg_page_url").startsWith("http://127.0.0.1:1/feedback.html?lan="));
        assertTrue(feedback.getBooleanExtra("web_js_activity_arg_has_feedback", false));
        assertEquals(WebJSActivity.class.getName(),
                activity.getPackageManager().resolveActivity(feedback, 0).activityInfo.name);

        // Without a server setting the built-in addresses are used; with one, the server's.
        tap(R.string.basis_platform_service_key);
        // No server settings are loaded yet at this point, so the service entry opens WebUrlsKt's
        // default address.
        assertEquals(WebUrlsKt.getDefaultUserAgent(), nextStarted().getStringExtra("web_js_activity_arg_page_url"));
        // The body has the success shape: message "success", and under data.default the entry
        // carrying the service and privacy addresses. The taps after it must open those addresses.
        assertTrue(TtSettings.getInstance().onResponseBody(new JSONObject().put("message", "success")
                .put("data", new JSONObject().put("default", new JSONObject().put("beauty_me_op_user_agent",
                        new JSONObject().put("service_url", "http://127.0.0.1:1/service.html")
                                .put("privacy_policy", "http://127.0.0.1:1/privacy.html")))).toString()));
        tap(R.string.basis_platform_service_key);
        assertEquals("http://127.0.0.1:1/service.html", nextStarted().getStringExtra("web_js_activity_arg_page_url"));
        tap(R.string.basis_platform_policy_key);
        assertEquals("http://127.0.0.1:1/privacy.html", nextStarted().getStringExtra("web_js_activity_arg_page_url"));

    }

    @Test
    public void licencesEntryListsEachProjectWithItsLicence() {
        tap(R.string.basis_platform_open_source_key);
        Intent licences = nextStarted();
        assertEquals(OpenSrcActivity.class.getName(), licences.getComponent().getClassName());
        OpenSrcActivity page = Robolectric.buildActivity(OpenSrcActivity.class, licences).setup().get();
        long end = System.currentTimeMillis() + 5000;
        // The list is filled after creation, so the main looper is idled until items appear or
        // five seconds pass.
        while (page.adapter.getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(10, page.adapter.getItemCount());
        // Row 0 is created and bound by hand, so its name and licence texts can be read without
        // laying out the RecyclerView.
        OpenSrcActivity.LicenseViewHolder row = page.adapter.createViewHolder(page.recyclerView, 0);
        page.adapter.bindViewHolder(row, 0);
        assertEquals("OkHttp", row.projectNameView.getText().toString());
        assertTrue(row.licenseView.getText().toString().startsWith("Licensed under the Apache License"));
    }

    @Test
    public void sixthTapOnAboutOpensTheCommandPage() {
        // Five taps start nothing. The sixth starts the command page by its action string, and a
        // seventh opens it again without another five taps.
        for (int i = 0; i < 5; i++) {
            tap(R.string.basis_platform_about_key);
        }
        assertNull(nextStarted());
        tap(R.string.basis_platform_about_key);
        Intent command = nextStarted();
        assertEquals("com.lorsavia.lite.activity.command", command.getAction());
        tap(R.string.basis_platform_about_key);
        assertNotNull(nextStarted());
    }
}
