/*
 * Builds the notification settings page under Robolectric and checks that each of the seven toggle
 * rows carries its key string as its view tag. The two arrays are paired by index, so the row at
 * position i must match the key at position i. A new row needs an entry in both arrays at the same
 * place.
 */
package com.garreza.plus.basisplatform.notifysetting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.garreza.plus.basisplatform.R;
import com.garreza.plus.passport.PassportModuleInit;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.bitmap.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notification settings page opens with each toggle row tagged with its key. */
@RunWith(RobolectricTestRunner.class)
public class NotiSetActivityTest {

    @Before
    public void initApp() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        new PassportModuleInit().init(RuntimeEnvironment.getApplication());
        ImageLoader.init();
    }

    @Test
    public void opensWithEveryToggleTaggedByItsKey() {
        Activity activity = Robolectric.buildActivity(NotiSetActivity.class).setup().get();
        int[] items = {R.id.item_friend_notification, R.id.item_follow_notification, R.id.item_fans_notification,
                R.id.item_live_notification, R.id.item_sound_notification, R.id.item_shake_notification,
                R.id.item_night_notification};
        int[] keys = {R.string.friend_notification, R.string.follow_user_notification, R.string.fans_notification,
                R.string.live_notification, R.string.sound_notification, R.string.shake_notification,
                R.string.night_notifycation};
        for (int i = 0; i < items.length; i++) {
            // The tag is compared with the resolved string, not the resource id, and a row without
            // a tag fails with null.
            assertEquals(activity.getString(keys[i]), activity.findViewById(items[i]).getTag());
        }
    }
}
