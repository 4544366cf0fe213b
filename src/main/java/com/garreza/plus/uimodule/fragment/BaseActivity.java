/*
 * Base activity that, on creation, drops saved fragment state, posts a login-needed event when a
 * subclass requires an account outside guest mode, registers itself in ActivityStack and reports
 * creation to AppLogManager. onResume repeats the account check. onDestroy removes the activity
 * from the stack. All touch input can be blocked through setInterceptTouchEvent. When ScreenUtils
 * is enabled, the activity must declare a set of configChanges in its manifest entry or creation
 * fails.
 */
package com.garreza.plus.uimodule.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.garreza.plus.datareport.common.AppLogManager;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.compatibility.ModelMatcher;
import com.garreza.sweet.common.event.NeedLoginEvent;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.common.legal.LegalDialogPolicy;
import com.garreza.sweet.common.storage.StorageAvailability;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.utils.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Also used by subclasses in this package for their own log lines.
     */
    static final String TAG = "BaseActivity";
    /**
     * When true, dispatchTouchEvent consumes every touch before any view sees it.
     */
    protected boolean interceptTouchEvent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /**
         * 移除Fragment的保存状态
         */
        if(savedInstanceState != null){
            // Removing the support library's saved fragments key before super.onCreate stops the
            // framework from recreating fragments from the previous instance.
            savedInstanceState.remove("android:support:fragments");
        }
        // Runs before super.onCreate, so the login event is posted before any view or fragment
        // exists.
        checkAccountState();
        super.onCreate(savedInstanceState);
        // Paired with pop in onDestroy; ActivityStack.finishAll reaches this activity only through
        // this registration.
        ActivityStack.push(this);
        Logger2.info( TAG, getClass().getSimpleName() + " onCreate");
        if(savedInstanceState != null){
            Logger2.info( TAG, "activity(" + getClass().getSimpleName() + ") is restored");
        }
        handlePushIntent();
        // Can throw IllegalArgumentException out of onCreate when ScreenUtils is enabled and the
        // manifest entry lacks the required configChanges.
        checkConfigChanges();
        AppLogManager.onActivityCreate(this);
    }

    /**
     * Returns early for a null intent or an empty "push_pass_through_msg" extra. Otherwise it
     * reads the id, source and postBack extras and logs postBack.
     */
    private void handlePushIntent(){
        Intent intent = getIntent();
        if(intent == null){
            return ;
        }
        String aliPushMsg = intent.getStringExtra("push_pass_through_msg");
        if(TextUtils.isEmpty(aliPushMsg)){
            return ;
        }
        int msgId = intent.getIntExtra("msg_id", 0);
        int from = intent.getIntExtra("message_from", 0);
        String extra = intent.getStringExtra("postBack");
        Logger2.debug( TAG, extra);

        boolean fromNotification = intent.getBooleanExtra("from_notification", true);

    }


    /**
     * 检查账号状态
     */
    void checkAccountState(){
        Logger2.debug( TAG, "checkAccReady, " + AppContextHolder.getInstance().isStorageReady());
        // Only subclasses that override requiresAccount to return true can trigger this. The event
        // goes to EventCenter listeners, and this method does nothing more itself.
        if(requiresAccount()
                && !StorageAvailability.isGuestMode()){
            NeedLoginEvent event = new NeedLoginEvent();
            EventCenter.getInstance().post(event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.pop(this);
        Logger2.info( TAG, getClass().getSimpleName() + " onDestroy");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger2.info( TAG, getClass().getSimpleName() + " onStop");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger2.info( TAG, getClass().getSimpleName() + " onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger2.info( TAG, getClass().getSimpleName() + " onRestart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLogManager.onPause(this);
        Logger2.info( TAG, getClass().getSimpleName() + " onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogManager.onResume(this);
        // Repeats the check each time the activity comes back to the foreground, not only at
        // creation.
        checkAccountState();
        Logger2.info( TAG, getClass().getSimpleName() + " onResume");
    }

    // 默认不检查账号状态。
    // 子类重写该方法返回true时，会检查account的状态
    protected boolean requiresAccount(){
        return false;
    }

    /**
     * Forces font scale to 1 and recomputes scaledDensity from density, so text sizes ignore the
     * system font setting. For example, density 3.0 gives scaledDensity 3.0 whatever scale the
     * user chose. Returns without updating when the base context has no resources.
     */
    private void resetFontScale(){
        Configuration configuration = getResources().getConfiguration();
        if (configuration == null) return;
        configuration.fontScale = 1f;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        if(getBaseContext().getResources() == null){
            return;
        }
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    /**
     * 结合dispatchTouchEvent控制是否拦截触屏事件
     */
    public void setInterceptTouchEvent(boolean interceptTouchEvent, Object scene) {
        // scene appears only in the log line, to show who toggled interception.
        this.interceptTouchEvent = interceptTouchEvent;
        String msg = "setInterceptTouchEvent intercept: " + interceptTouchEvent + ", caller: " + scene;
        Logger2.info( TAG, msg);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Short-circuit: while intercepting, super is never called, so no view receives the event
        // and it is reported as consumed.
        return interceptTouchEvent || super.dispatchTouchEvent(ev);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // ScreenUtils' screen size is reset only on models matched by ModelMatcher.
        if (ModelMatcher.isSpecialModel()) {
            ScreenUtils.reset();//重设一下屏幕宽高
        }
    }

    // ScreenUtils启用时，要求Activity声明对应的configChanges
    private  void checkConfigChanges(){
        // The manifest check is skipped entirely unless ScreenUtils is enabled.
        if(!ScreenUtils.enabled){
            return ;
        }

        PackageManager pm = getPackageManager();
        try {
            // Looks up the manifest entry of the concrete subclass by its class name.
            ActivityInfo activityInfo = pm.getActivityInfo(new ComponentName(getPackageName(),
                    getClass().getName()), 0);
            int configChanges = activityInfo.configChanges;
            // All four of keyboardHidden, orientation, screenSize and screenLayout must be set. A
            // declaration with only orientation|screenSize fails the first test and throws. The
            // throw is not caught by the NameNotFoundException handler, so it propagates to
            // onCreate.
            if ((configChanges & ActivityInfo.CONFIG_KEYBOARD_HIDDEN) == 0 ||
                    (configChanges & ActivityInfo.CONFIG_ORIENTATION) == 0 ||
                    (configChanges & ActivityInfo.CONFIG_SCREEN_SIZE) == 0
                    || (configChanges & ActivityInfo.CONFIG_SCREEN_LAYOUT) == 0
                    ) {
                throw new IllegalArgumentException("activity has not set a correct configChanges");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the activity is not found in the manifest, the trace is printed and the check
            // passes.
            e.printStackTrace();
        }
    }

    private void umengOnPause() {
        // Nothing is reported while LegalDialogPolicy says the legal dialog still has to be shown.
        if(LegalDialogPolicy.INSTANCE.shouldShowLegalDialog()){//合规弹板未接受时，不上报umeng
            return;
        }
        try {
            // The analytics class is found by name at run time. A missing class or method, or a
            // failing call, is printed and swallowed.
            Class<?> clz = Class.forName("com.umeng.analytics.MobclickAgent");
            Method method = clz.getMethod("onPause", Context.class);
            // The receiver is null because onPause is called as a static method.
            method.invoke(null, this);
            Logger2.info( TAG, "umOnPause");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private void umengOnResume() {
        // The same legal-dialog gate as in umengOnPause.
        if(LegalDialogPolicy.INSTANCE.shouldShowLegalDialog()){//合规弹板未接受时，不上报umeng
            return;
        }
        try {
            Class<?> clz = Class.forName("com.umeng.analytics.MobclickAgent");
            // The same reflective lookup as umengOnPause, but calling onResume.
            Method method = clz.getMethod("onResume", Context.class);
            method.invoke(null, this);
            Logger2.info( TAG, "umOnResume");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
