/*
 * Screen that sets the "inGallery" flag on creation and then opens MainActivity in a new task. Its
 * inner counter would run the "abc" ad on every second call.
 */
package com.camera.beauty.plus.photoeditor.sweetcam;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.camera.beauty.plus.photoeditor.sweetcam.other.ModUtils;
import com.camera.beauty.plus.photoeditor.sweetcam.other.SharedPreferencesUtil;

public class Main2Activity extends AppCompatActivity {
    /**
     * Instance field, so each new activity starts at 0 and onCreate sees 1.
     */
    int count;
    private class AdsCounter{
        int count;

        /**
         * Calls CenterAds.loadAndRunads for "abc" only on even counts: 2, 4, and so on.
         */
        public void countAndRunAds(){
            count++;
            Log.d("AdsUtil: ", "timeshow" + count);
            if(count%2==0) {
                Log.d("AdsUtil: ", count + "is time to show");
                CenterAds.loadAndRunads(Main2Activity.this, "abc");
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ModUtils.getIdLayout(this, "activity_main2"));

        count++;
        Log.d("AdsUtil: ", "timeshow" + count);
        if(count%2==0) {
            Log.d("AdsUtil: ", count + "is time to show");
        }
        // Set just before startA reads it, so the call from onCreate always takes the launch
        // branch.
        SharedPreferencesUtil.setTagEnable(this,"inGallery",true);
        startA();
    }
    public void startA(){
        if (SharedPreferencesUtil.isTagEnable(this,"inGallery",false)) {
            Intent intent = new Intent();
            intent.setClass(Main2Activity.this,MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else {
            Toast.makeText(Main2Activity.this, "Please try Camera first!",Toast.LENGTH_SHORT).show();
        }
    }
}
