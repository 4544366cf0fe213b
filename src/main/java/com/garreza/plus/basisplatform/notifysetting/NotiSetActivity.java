/*
 * Builds a notification settings screen from a layout with a title bar and seven toggle rows:
 * friend, follow, fans, live, sound, vibration and night do-not-disturb notifications. Each row is
 * tagged with the text of a string resource, and all rows share one listener that matches the tag
 * back to its row. The listener only logs the new checked state, so toggling writes no setting.
 * The title bar's navigation button acts as back.
 */
package com.garreza.plus.basisplatform.notifysetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.garreza.plus.basisplatform.R;
import com.garreza.plus.uimodule.fragment.TipsHostActivity;
import com.garreza.plus.uimodule.view.SettingItem;
import com.garreza.plus.uimodule.view.TitleBar;
import com.garreza.sweet.sdk.utils.Logger2;

public class NotiSetActivity extends TipsHostActivity {

    private static final String TAG = "NotificationSettingActi";

    private SettingItem friendNotificationItem;
    private SettingItem followNotificationItem;
    private SettingItem fansNotificationItem;
    private SettingItem liveNotificationItem;
    private SettingItem soundNotificationItem;
    private SettingItem shakeNotificationItem;
    private SettingItem nightNotificationItem;

    /**
     * Tag values that identify each row in toggleListener. They are the resources' display
     * strings, so two resources that resolve to the same text would make the listener always match
     * the earlier branch.
     */
    private String friendNotificationKey;
    private String followNotificationKey;
    private String fansNotificationKey;
    private String liveNotificationKey;
    private String soundNotificationKey;
    private String shakeNotificationKey;
    private String nightNotificationKey;

    /**
     * Starts this screen from the given activity; the attached bundle is empty, so no arguments
     * are passed.
     */
    public static void launch(Activity activity) {

        Intent intent = new Intent();
        intent.setClass(activity, NotiSetActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_notification_setting_layout;
    }

    /**
     * Called by TipsHostActivity to fill the content. For each row it binds the view, attaches the
     * shared listener, resolves the key and stores it as the view's tag; the listener recognises a
     * row only through that tag.
     */
    @Override
    protected void initContent(FrameLayout contentFrame, Bundle savedInstanceState) {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //朋友新通知
        friendNotificationItem = (SettingItem) findViewById(R.id.item_friend_notification);
        friendNotificationItem.setOnToggleSwitchChangeListener(toggleListener);
        friendNotificationKey = resolveString(R.string.friend_notification);
        friendNotificationItem.setTag(friendNotificationKey);

        //关注你的新通知
        followNotificationItem = (SettingItem) findViewById(R.id.item_follow_notification);
        followNotificationItem.setOnToggleSwitchChangeListener(toggleListener);
        followNotificationKey = resolveString(R.string.follow_user_notification);
        followNotificationItem.setTag(followNotificationKey);

        //粉丝新通知
        fansNotificationItem = (SettingItem) findViewById(R.id.item_fans_notification);
        fansNotificationItem.setOnToggleSwitchChangeListener(toggleListener);
        fansNotificationKey = resolveString(R.string.fans_notification);
        fansNotificationItem.setTag(fansNotificationKey);

        //直播提醒
        liveNotificationItem = (SettingItem) findViewById(R.id.item_live_notification);
        liveNotificationItem.setOnToggleSwitchChangeListener(toggleListener);
        liveNotificationKey = resolveString(R.string.live_notification);
        liveNotificationItem.setTag(liveNotificationKey);

        //声音通知
        soundNotificationItem = (SettingItem) findViewById(R.id.item_sound_notification);
        soundNotificationItem.setOnToggleSwitchChangeListener(toggleListener);
        soundNotificationKey = resolveString(R.string.sound_notification);
        soundNotificationItem.setTag(soundNotificationKey);

        //振动通知
        shakeNotificationItem = (SettingItem) findViewById(R.id.item_shake_notification);
        shakeNotificationItem.setOnToggleSwitchChangeListener(toggleListener);
        shakeNotificationKey = resolveString(R.string.shake_notification);
        shakeNotificationItem.setTag(shakeNotificationKey);

        //夜间免打扰
        nightNotificationItem = (SettingItem) findViewById(R.id.item_night_notification);
        nightNotificationItem.setOnToggleSwitchChangeListener(toggleListener);
        nightNotificationKey = resolveString(R.string.night_notifycation);
        nightNotificationItem.setTag(nightNotificationKey);



    }


    /**
     * Finds which row changed from its tag. A null or empty tag returns early, and a tag that
     * matches none of the seven keys is ignored. Each match only writes a debug log of the key and
     * the new state.
     */
    private CompoundButton.OnCheckedChangeListener toggleListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            String key = (String) compoundButton.getTag();
            if (TextUtils.isEmpty(key))
                return;
            if (TextUtils.equals(key, friendNotificationKey)){
                Logger2.debug(TAG, friendNotificationKey + " isChecked" + isChecked);
            }else if (TextUtils.equals(key, followNotificationKey)){
                Logger2.debug(TAG, followNotificationKey + " isChecked" + isChecked);
            }else if (TextUtils.equals(key, fansNotificationKey)){
                Logger2.debug(TAG, fansNotificationKey + " isChecked" + isChecked);
            }else if (TextUtils.equals(key, liveNotificationKey)){
                Logger2.debug(TAG, liveNotificationKey + " isChecked" + isChecked);
            }else if (TextUtils.equals(key, soundNotificationKey)){
                Logger2.debug(TAG, soundNotificationKey + " isChecked" + isChecked);
            }else if (TextUtils.equals(key, shakeNotificationKey)){
                Logger2.debug(TAG, shakeNotificationKey + " isChecked" + isChecked);
            }else if (TextUtils.equals(key, nightNotificationKey)){
                Logger2.debug(TAG, nightNotificationKey + " isChecked" + isChecked);
            }
        }
    };



    /**
     * Returns the resource text for the current configuration, so the row keys follow the device
     * language and are compared only within one run of the screen.
     */
    private String resolveString(int resid) {
        return getResources().getString(resid);
    }
}
