/*
 * Second demo screen. onCreate schedules the daily reminder work, and onResume counts resumes so
 * that every third one shows the more-apps screen. count is an instance field, so it starts again
 * at zero whenever the activity is recreated.
 */
package com.camera.beauty.plus.photoeditor.sweetcam;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.camera.beauty.plus.photoeditor.sweetcam.noticenter.UtilsNoti;
import com.camera.beauty.plus.photoeditor.sweetcam.other.ModUtils;
import com.camera.beauty.plus.photoeditor.sweetcam.other.MoreApps;

public class Main3Activity extends AppCompatActivity {
    int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ModUtils.getIdLayout(this, "activity_main3"));
        UtilsNoti.sendNotification();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For example, resumes 1 and 2 only log, the 3rd shows more apps and resets count to 0,
        // and the 6th shows it again.
        count++;
        Log.e("AdsUtils", "count show more app: " + count);
        if (count == 3){
            MoreApps.showMoreApp(this, false);
            count = 0;
        }

    }
}
