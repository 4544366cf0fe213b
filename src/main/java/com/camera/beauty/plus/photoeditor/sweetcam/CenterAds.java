/*
 * Wraps the AdCenter ad library so each screen can request a full-screen ad by key, tracking every
 * key's state in static string buffers and covering pending ads with an "Ads Loading..." dialog.
 * start builds the table that maps keys to activity class names, reads the purchase flag, shows
 * the dialog and calls initAdsNetwork. Its callback installs the ad listener and, on status 1,
 * runs the launch ad if the current activity matches entry 0. Screen callbacks go to changeScreen,
 * which loads and runs the key mapped to the new activity. A 30 s timeout in checkTimeRunning and
 * a 15 s timer in showDialog limit how long a pending ad can hold the dialog.
 */
package com.camera.beauty.plus.photoeditor.sweetcam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.beauty21.a.AdCenter;
import com.beauty21.a.AdsListener;
import com.beauty21.a.RequestListener;
import com.camera.beauty.plus.photoeditor.sweetcam.other.CenterMain;
import com.camera.beauty.plus.photoeditor.sweetcam.other.ModUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * All state is static, so it is shared by every activity. Entry points update mCurrentActivity,
 * and listener callbacks that receive no activity rely on it.
 */
public class CenterAds {
    private static final String TAG = "AdsUtil";

    /**
     * Each buffer acts as a set of ad keys stored end to end with no separator. A key counts as
     * present if its text occurs anywhere in the buffer.
     */
    private static StringBuilder adsLoaded = new StringBuilder();
    private static StringBuilder adsError = new StringBuilder();
    private static StringBuilder adsLoading = new StringBuilder();
    private static StringBuilder adsShowed = new StringBuilder();
    private static StringBuilder runAds = new StringBuilder();
    /**
     * Holds keys started through AdCenter.loadAndShow, so that onLoaded does not pass them to
     * showAds a second time.
     */
    private static StringBuilder loadandrunads = new StringBuilder();
    /**
     * Maps an index to {ad key, activity class name}. Index 0 is the launch entry that start and
     * onFinish treat specially.
     */
    private static HashMap<Integer, String[]> listParamAds;
    private static String hased_id = "YOUR_HASHED_ID";


    /**
     * Set to false when the purchase flag "a" is stored; it is only re-read in start.
     */
    private static boolean isShowads = true;
    private static Activity mCurrentActivity;
    /**
     * The no-argument Handler binds to the looper of the thread that initialises this class.
     * checkTimeRunning posts its timeout here.
     */
    private static Handler handler = new Handler();
    /**
     * At most one timeout runnable is kept; scheduling a new one removes the previous one.
     */
    private static Runnable mRunnable;
    private static Dialog mDialog;

    private static DismissTask mDismissTask;

    /**
     * Becomes true once AdCenter reports status 1. After that, changeScreen no longer handles the
     * launch entry.
     */
    private static boolean isDataLoaded = false;
    /**
     * The launch key waiting for initialisation to finish. onFinish consumes it and sets it back
     * to null so it runs once.
     */
    private static String param_startapp = null;
    public static String id_flurry = "YOUR_FLURRY_API_KEY";

    /**
     * Starts AdCenter and, when it reports back, registers the listener that moves keys between
     * the state buffers and decides whether the launch ad runs. Any exception thrown while setting
     * up is printed and ignored.
     */
    private static void initAdsNetwork(final Activity context) {
        try {
            AdCenter.init(context, id_flurry, 8,
                    new RequestListener() {
                        @Override
                        public void onFinish(int i, String message) {
                            Log.d(TAG, "status=" + i);
                            AdCenter.setAdListener(new AdsListener() {
                                @Override
                                public void onDismissed(String key) {
                                    Log.d(TAG, "onDismissed  " + key + " ");
                                    dismissDialog();
                                    clear(key);
                                    exit_app(key, mCurrentActivity);

                                }

                                @Override
                                public void onError(String key, String error) {
                                    Log.d(TAG, "onError " + key + ": " + error);
                                    setAdsError(key);
                                    exit_app(key, mCurrentActivity);


                                    if (isAdsShowing(key)) {
                                        clear(key);
                                        dismissDialog();

                                    } else if (isAdsLoading(key) && isRunAds(key)) {
                                        clear(key);
                                        dismissDialog();

                                    } else if (isAdsLoading(key)) {
                                        deleteAdsLoading(key);
                                    }
                                }

                                @Override
                                public void onStartLoad(String s) {

                                    Log.e(TAG, "onStartLoad " + s);
                                }

                                @Override
                                public void onAdOpened(String params) {
                                    Log.e(TAG, "onAdOpened " + params);
                                    // The dialog is hidden 200 ms after the open event rather than
                                    // at once.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissDialog();
                                        }
                                    }, 200);
                                }

                                @Override
                                public void onLoaded(String key) {
                                    Log.d(TAG, "onLoaded  " + key + " is run ads = " + isRunAds(key));
                                    setAdsLoaded(key);
                                    deleteAdsLoading(key);
                                    if (isRunAds(key) && isShowads) {

                                        if (!isAdsLoadAndRun(key)) {
                                            showAds(mCurrentActivity, key);
                                        }
                                    }
                                }

                            });
                            // Only status 1 with ads enabled counts as success; any other status
                            // just closes the dialog.
                            if (i == 1 && isShowads) {
                                isDataLoaded = true;
                                Log.d(TAG, "show ads= = = =" + param_startapp);
                                boolean isShowMain = false;
                                // The launch ad runs only if the user is still on the class in
                                // entry 0. For example, if EditorActivity is already on screen,
                                // the dialog is dismissed instead.
                                if (listParamAds != null && listParamAds.get(0) != null) {
                                    String myClassStr = mCurrentActivity.getClass().getName();
                                    if (myClassStr.equalsIgnoreCase(listParamAds.get(0)[1])) {
                                        isShowMain = true;
                                    }
                                }
                                if (param_startapp != null && isShowMain) {
                                    // The order matters. The timeout starts first, then loadAds
                                    // marks the key loading, and runAds finds it loading and keeps
                                    // the dialog up until onLoaded shows the ad.
                                    checkTimeRunning(param_startapp);
                                    loadAds(context, param_startapp);
                                    runAds(context, param_startapp);
                                    param_startapp = null;
                                } else {
                                    dismissDialog();
                                }
                            } else {
                                dismissDialog();
                            }
                        }

                        @Override
                        public void onScreenCreated(Object context) {
                            if (context instanceof Activity) {
                                mCurrentActivity = (Activity) context;
                                Log.d(TAG, mCurrentActivity.toString());
                            }
                            changeScreen(context);
                        }

                        @Override
                        public void onScreenStart(Object context) {

                            if (context instanceof Activity) {
                                mCurrentActivity = (Activity) context;
                            }
                        }

                        @Override
                        public void onUpdate(boolean b) {
                        }
                    });
        } catch (Exception exp) {

            exp.printStackTrace();
        }
    }

    /**
     * Acts only for the key "exit_app": it makes the view "img_exit" visible through ModUtils and
     * ends the app 1500 ms later. The activity is finished if there is one; otherwise the process
     * exits.
     */
    public static void exit_app(String key, final Activity context) {
        if (key.equals("exit_app")) {
            ModUtils.visibleView(context, "img_exit");
            new CountDownTimer(1500, 1000) {
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    if (context != null) {
                        context.finish();
                    } else {
                        System.exit(0);
                    }
                }
            }.start();
        }
    }

    /**
     * Turns off the activity transition animation, then finds the first table entry whose class
     * name matches the screen (ignoring case), loads and runs its key, and returns. HashMap
     * iteration order decides which entry is checked first.
     */
    public static void changeScreen(Object context) {
        try {
            Log.d(TAG, param_startapp + " Load?: " + isDataLoaded);
            if (context instanceof Activity){
                Activity mActivity = (Activity) context;
                mActivity.overridePendingTransition(0,0);
            }
            String myClassStr = context.getClass().getName();
            if (listParamAds != null) {
                // Without a network no ad is requested for the screen.
                if (!isNetworkAvailable(mCurrentActivity)) {
                    return;
                }
                for (Map.Entry<Integer, String[]> entry : listParamAds.entrySet()) {
                    try {
                        if (myClassStr.equalsIgnoreCase(entry.getValue()[1])) {
                            // The launch entry is skipped once initialisation has succeeded or
                            // while a launch is already pending. Otherwise its key is recorded for
                            // onFinish and loaded and run right away as well.
                            if (entry.getKey() == 0) {
                                if (isDataLoaded == true) {
                                    return;
                                }
                                if (param_startapp != null) {
                                    return;
                                }
                                if (param_startapp == null) {
                                    param_startapp = listParamAds.get(0)[0];
                                }
                            }
                            loadAds(mCurrentActivity, entry.getValue()[0]);
                            runAds(mCurrentActivity, entry.getValue()[0]);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    private static void putData(int id, String value1, String value2) {
        listParamAds.put(id, new String[]{value1, value2});
    }

    /**
     * Entry point for the launch activity; it must run before other calls, because the key table
     * is built here. Each call rebuilds the table and resets isDataLoaded, so the launch entry
     * becomes pending again.
     */
    public static void start(Activity activity) {
        mCurrentActivity = activity;

        // Sets AdCenter's default ad unit for the "admob" source.
        AdCenter.setDefaultAdsIrl(activity,
                "ca-app-pub-3940256099942544/1033173712", "admob");
        /***
         * Setup app more for activity
         * */
        CenterMain.getAppMore(activity);
        listParamAds = new HashMap<>();
        putData(0, "run_app", "com.garreza.plus.mainpage.MainMyActivity");
        putData(1, "AppSettingActivity", "com.garreza.plus.basisplatform.appsetting.AppSettingActivity");
        putData(2, "EditorActivity", "com.garreza.plus.albumimport.EditorActivity");
        // Ads stay off for the whole session when the purchase flag is stored.
        isShowads = !isBuy(activity, "a");
        isDataLoaded = false;
        if (isNetworkAvailable(mCurrentActivity)) {
            if (isShowads) {
                if (listParamAds.get(0) != null && param_startapp == null) {
                    param_startapp = listParamAds.get(0)[0];
                }

                if (param_startapp != null || listParamAds.get(0) != null) {
                    // The loading dialog is shown before AdCenter starts, so it covers the wait
                    // for onFinish.
                    showDialog(mCurrentActivity);
                }
            }
            /***
             * Init ads network to requets
             * */
            initAdsNetwork(activity);

        }
    }


    /**
     * Requests an ad and shows it as soon as it loads, behind the dialog and a 30 s timeout. With
     * ads off or no network, the key is reset, and the exit key still closes the app. A repeat
     * call while the key is loading is ignored.
     */
    public static void loadAndRunads(Activity activity, String key) {
        mCurrentActivity = activity;
        if (!isShowads || !isNetworkAvailable(activity)) {
            exit_app(key, activity);
            dismissDialog();
            clear(key);
            return;
        }
        if (!isAdsLoading(key)) {
            setAdsLoading(key);
            setRunAds(key);
            setAdsLoadAndRun(key);
            showDialog(activity);
            AdCenter.loadAndShow(activity, key);
            checkTimeRunning(key);
        }
    }

    /**
     * Like loadAndRunads, but it also skips keys that are already loaded and sets no timeout. It
     * does not check the network and does not handle the exit key.
     */
    public static void loadAndShowAds(Activity activity, String key) {
        try {
            if (!isAdsLoaded(key) && !isAdsLoading(key)) {
                if (isShowads) {
                    setAdsLoading(key);
                    setRunAds(key);
                    setAdsLoadAndRun(key);
                    showDialog(activity);
                    AdCenter.loadAndShow(activity, key);
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    /**
     * Adds the key only if its text is absent, so the buffer holds it once.
     */
    private static void setAdsLoadAndRun(String name) {
        try {
            if (loadandrunads.indexOf(name) == -1)
                loadandrunads.append(name);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    private static boolean isAdsLoadAndRun(String name) {
        return loadandrunads.indexOf(name) != -1;
    }

    /**
     * Removes the key's first occurrence; the add methods keep it to one.
     */
    private static void deleteLoadAndRunAds(String name) {
        try {
            int start = loadandrunads.indexOf(name);
            if (start < 0) return;
            loadandrunads.delete(start, start + name.length());
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * The run flag is set before any check, so a later onLoaded knows to show the ad. The branches
     * are tried in order: loaded (show it), error (give up), loading (restart the timeout and keep
     * the dialog), and otherwise reset the key.
     */
    public static void runAds(Activity activity, String key) {
        mCurrentActivity = activity;
        setRunAds(key);
        Log.d(TAG, "start runAds " + isAdsLoaded(key) + " " + isAdsLoading(key) + " " + activity.toString());
        if (isAdsLoaded(key) && isShowads && isNetworkAvailable(activity)) {
            showAds(activity, key);
            Log.d(TAG, "runAds ok");
        } else if (isAdsError(key)) {
            clear(key);
            dismissDialog();
        } else if (isAdsLoading(key) && isNetworkAvailable(activity)) {
            checkTimeRunning(key);
            if (isNetworkAvailable(activity) && isShowads) {
                Log.d(TAG, "loading now");
                showDialog(activity);
            }
        } else {
            clear(key);
            dismissDialog();
        }
    }

    /**
     * Reads boolean key "a" from the private preferences file "pref_a"; false if it was never
     * written.
     */
    private static boolean isBuy(Context context, String value) {
        SharedPreferences prefs = context.getSharedPreferences("pref_a", Context.MODE_PRIVATE);
        return prefs.getBoolean(value, false);
    }

    private static void setBuy(Context context, String value, boolean status) {
        SharedPreferences pref = context.getSharedPreferences("pref_a", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(value, status);
        editor.apply();
    }

    /**
     * Only a true status has an effect. It empties the state buffers, disables AdCenter ads and
     * stores the flag; isShowads changes at the next start.
     */
    public static void setBilling(Context context, boolean status) {
        if (status) {
            clearAll();
            AdCenter.setEnableAds(false);
            setBuy(context, "a", status);
        }
    }


    /**
     * Shows a nearly full-screen dialog with a spinner and the text "Ads Loading...". The 15 s
     * auto-close timer starts before any check, so each call schedules a close even when it
     * returns early.
     */
    private static void showDialog(Activity activity) {
        try {
            CountDownTimer time = new CountDownTimer(15000, 1000) {
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    if (mDialog != null) {
                        if (mDialog.isShowing()) {
                            mDialog.cancel();
                            mDialog.dismiss();
                            mDialog = null;
                        }
                    }
                }
            };
            time.start();
            if (activity != null && !activity.isFinishing()) {
                try {
                    // Buyers get no dialog.
                    if (isBuy(activity, "a")) {
                        return;
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
                // A dialog already showing for the current activity is kept; any other existing
                // dialog is closed and replaced.
                if (mDialog != null) {
                    if (mDialog.isShowing() && activity.equals(mCurrentActivity)) {
                        return;
                    }
                    mDialog.cancel();
                    mDialog.dismiss();
                    mDialog = null;
                }

                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                mDialog = new Dialog(activity);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                final RelativeLayout rltContent = new RelativeLayout(activity);

                GradientDrawable gd = new GradientDrawable();
                gd.setColor(Color.parseColor("#EFF0F1"));
                gd.setCornerRadius(10);
                gd.setStroke(2, Color.WHITE);
                rltContent.setBackground(gd);

                mDialog.setContentView(rltContent);

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(mDialog.getWindow().getAttributes());
                // The size is a share of the screen in pixels. A 1080×1920 display gives
                // 1047×1881, after truncation of 1047.6 and 1881.6.
                lp.width = (int) (metrics.widthPixels * 0.97);
                lp.height = (int) (metrics.heightPixels * 0.98);
                mDialog.getWindow().setAttributes(lp);
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mDialog.getWindow().setLayout((int) (metrics.widthPixels * 0.97), (int) (metrics.heightPixels * 0.98));

                // The spinner is 150×150 px, centred in the layout.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(150, 150);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                ProgressBar progress = new ProgressBar(activity);

                // The spinner needs an id so that the text can be placed BELOW it; ViewCompat
                // supplies one on APIs below 17.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    progress.setId(View.generateViewId());
                } else {
                    progress.setId(ViewCompat.generateViewId());
                }

                progress.setLayoutParams(params);
                rltContent.addView(progress);

                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                params.addRule(RelativeLayout.BELOW, progress.getId());

                TextView txtDes = new TextView(activity);
                txtDes.setText("Ads Loading...");
                txtDes.setTextColor(Color.BLACK);
                txtDes.setLayoutParams(params);
                rltContent.addView(txtDes);

                mDialog.setCanceledOnTouchOutside(false);
                // show is posted to the activity's UI thread, so callers on other threads can use
                // this method.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "showDialog");
                        mDialog.show();
                    }
                });
            }

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Closes the dialog through an AsyncTask, whose onPostExecute runs on the main thread, so
     * callers on any thread can use this. An earlier task still pending is cancelled, leaving only
     * the newest one to dismiss.
     */
    public static void dismissDialog() {
        if (mDismissTask != null) {
            if (!mDismissTask.isCancelled()) {
                mDismissTask.cancel(true);
            }
            mDismissTask = null;
        }
        mDismissTask = new DismissTask();
        mDismissTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shows the ad once per cycle: the key is marked showing after the call, and a second call
     * while it is marked falls to the else branch. Any failed check resets the key, closes the
     * dialog and handles the exit key.
     */
    public static void showAds(final Activity activity, final String key) {
        if (!isAdsShowing(key) && activity != null && !activity.isFinishing() && isShowads && isNetworkAvailable(activity)) {
            Log.d(TAG, "show ads " + key);
            AdCenter.showAds(activity, key);
            setAdsShowing(key);
        } else {
            clear(key);
            dismissDialog();
            exit_app(key, activity);
        }

    }

    /**
     * Prefetches without a run request or dialog; the ad is shown later only if runAds or a
     * pending run asks for it.
     */
    public static void loadAds(Activity activity, String key) {
        try {
            Log.d(TAG, "load Ads " + key);
            if (!isAdsLoaded(key) && !isAdsLoading(key)) {
                if (isShowads && isNetworkAvailable(activity)) {
                    setAdsLoading(key);
                    AdCenter.loadAds(activity, key);
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    private static void setRunAds(String key) {
        try {
            if (runAds.indexOf(key) == -1)
                runAds.append(key);
        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    private static void setAdsLoaded(String key) {
        try {
            if (adsLoaded.indexOf(key) == -1)
                adsLoaded.append(key);
        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    private static void setAdsError(String key) {
        try {
            if (adsError.indexOf(key) == -1)
                adsError.append(key);
        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    private static void setAdsShowing(String key) {
        try {
            if (adsShowed.indexOf(key) == -1)
                adsShowed.append(key);
        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    /**
     * Unlike the other setters, this one has no try block, so an exception reaches the caller.
     */
    private static void setAdsLoading(String key) {
        if (adsLoading.indexOf(key) == -1)
            adsLoading.append(key);
    }

    private static boolean isAdsLoaded(String key) {
        return adsLoaded.indexOf(key) != -1;
    }

    private static boolean isAdsError(String key) {
        try {
            return adsError.indexOf(key) != -1;
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return false;
    }

    private static boolean isAdsLoading(String key) {
        return adsLoading.indexOf(key) != -1;
    }

    private static boolean isRunAds(String key) {
        return (runAds.indexOf(key) != -1);
    }

    private static void deleteAdsLoaded(String key) {
        try {
            int start = adsLoaded.indexOf(key);
            if (start < 0) return;
            adsLoaded.delete(start, start + key.length());
        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }


    private static void deleteRunAds(String key) {
        try {
            int start = runAds.indexOf(key);
            if (start < 0) return;
            runAds.delete(start, start + key.length());
        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    /**
     * Arms a 30 000 ms timeout that replaces any earlier one, even for another key. When it fires,
     * a key that was asked to run but has still not loaded is reset and the dialog closed. A
     * loaded key is left as it is.
     */
    private static void checkTimeRunning(final String param) {
        Log.d(TAG, "checkTimeRunning: " + param);
        try {
            if (handler != null && mRunnable != null) {
                handler.removeCallbacks(mRunnable);
                mRunnable = null;
            }
            int milisecond = 30 * 1000;
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mCurrentActivity != null && isRunAds(param) && !isAdsLoaded(param)) {
                        Log.d(TAG, "Timeout: " + param);
                        clear(param);
                        dismissDialog();
                    }

                }
            };
            if (handler != null) {
                handler.postDelayed(mRunnable, milisecond);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Empties the loaded, error, loading and run buffers; adsShowed and loadandrunads are left as
     * they are.
     */
    private static void clearAll() {
        try {
            if (adsLoaded != null)
                adsLoaded.setLength(0);
            if (adsError != null)
                adsError.setLength(0);
            if (adsLoading != null)
                adsLoading.setLength(0);
            if (runAds != null)
                runAds.setLength(0);
        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    /**
     * Removes the key from all six state buffers, returning it to its initial state so that it can
     * be loaded again.
     */
    private static void clear(String activity) {
        deleteAdsLoaded(activity);
        deleteAdsError(activity);
        deleteAdsLoading(activity);
        deleteAdsShowing(activity);
        deleteRunAds(activity);
        deleteLoadAndRunAds(activity);
    }

    private static void deleteAdsShowing(String key) {
        try {
            int start = adsShowed.indexOf(key);
            if (start < 0) return;
            adsShowed.delete(start, start + key.length());
        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }


    private static void deleteAdsError(String key) {
        try {
            int start = adsError.indexOf(key);
            if (start < 0) return;
            adsError.delete(start, start + key.length());
        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    private static void deleteAdsLoading(String key) {
        try {
            int start = adsLoading.indexOf(key);
            if (start < 0) return;
            adsLoading.delete(start, start + key.length());
        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    private static boolean isAdsShowing(String key) {

        return adsShowed.indexOf(key) != -1;
    }

    /**
     * True only when the active network exists and is connected; a missing ConnectivityManager
     * counts as offline.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return networkInfo != null && networkInfo.isConnected();
    }


    /**
     * Does no background work. It exists so that onPostExecute can dismiss the dialog on the main
     * thread.
     */
    private static class DismissTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (mDialog != null) {
                    if (mDialog.isShowing()) {
                        Log.d(TAG, "DissmissDialog ");
                        // mDialog is left non-null after dismissal; showDialog later finds it not
                        // showing and replaces it.
                        mDialog.dismiss();
                    }
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            return null;
        }
    }
}
