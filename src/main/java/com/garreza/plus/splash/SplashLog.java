/*
 * Static helpers that log info and error messages through Logger2 under the "Splash" tag.
 */
package com.garreza.plus.splash;

import com.garreza.sweet.sdk.utils.Logger2;

class SplashLog {
    private static final String TAG = "Splash";

    static void i(String msg){
        Logger2.i(TAG,msg);
    }

    static void e(String msg){
        Logger2.e(TAG, msg);
    }


}
