/*
 * Decides whether the splash ad may show. canShowSplash runs its checks in order and stops at the
 * first failure. It reads state set by onBackgroundEntered, onForegroundEntered, recordShown and
 * the add and remove blocker calls. Callers must call recordShown after each showing for the
 * interval check to work.
 */
package com.garreza.plus.splash;

import android.Manifest;
import android.content.Context;

import com.garreza.sweet.common.app.AppContextHolder;
import com.lorsavia.lite.push.NotifyActivity;
import com.lemon.brush.BActivity;
import com.lemon.ltcommon.permission.ActivityStack;
import com.lemon.ltcommon.permission.PermissionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.Set;

/**
 * 开屏启动策略管理器
 */
public class SplashStrategy {

    private static volatile SplashStrategy instance;

    private boolean isBackground;
    private long backgroundTime;
    private long lastShowTime;

    private SplashReadyCallback listener;

    /**
     * A set, so adding one reason twice still needs just one removeBlocker; the ad stays blocked
     * while any reason remains.
     */
    Set<Integer> blockingReasons = new HashSet<>();

    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {}

    public static final int STATUS_ACTIVE = 1;
    // 要显示需要的最短时间间隔 10分钟
    public static final int MIN_INTERVAL_MS = 10 * 60 * 1000;
    // 检测从后台到前台的值
    public static final int BACKGROUND_GRACE_MS = 30 * 1000;

    private SplashStrategy() {}

    public static SplashStrategy getInstance() {
        if (instance == null) {
            synchronized (SplashStrategy.class) {
                if (instance == null) {
                    instance = new SplashStrategy();
                }
            }
        }
        return instance;
    }

    public void setListener(SplashReadyCallback listener) {
        this.listener = listener;
    }

    public void addBlocker(int reason) {
        blockingReasons.add(reason);
    }

    public void removeBlocker(int reason) {
        blockingReasons.remove(reason);
    }

    /**
     * 判断是否可以显示开屏广告
     */
    public boolean canShowSplash() {
        // Never shows while the current activity is a BActivity or a NotifyActivity.
        if (ActivityStack.INSTANCE.getCurrentActivity().get() != null && (ActivityStack.INSTANCE.getCurrentActivity().get().getClass().getName().equals(BActivity.class.getName())
                || ActivityStack.INSTANCE.getCurrentActivity().get().getClass().getName().equals(NotifyActivity.class.getName()))) {
            return false;
        }

        // 非法检查
        if (listener != null && !listener.isSplashReady()) {
            return false;
        }

        // 是否是后台环境（如果进入了后台，但未超过BG过期时间，不显示广告）
        if (isBackground && System.currentTimeMillis() - backgroundTime < BACKGROUND_GRACE_MS) {
            return false;
        }

        //外部环境变量
        final Context context = AppContextHolder.getInstance().getContext();
        if (!PermissionUtils.hasPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            return false;
        }
        
        // 判断时间间隔
        if (System.currentTimeMillis() - lastShowTime < MIN_INTERVAL_MS) {
            return false;
        }

        // Reached only after every earlier check passed.
        return blockingReasons.isEmpty();
    }

    public void onForegroundEntered() {
        isBackground = false;
    }

    public void onBackgroundEntered() {
        isBackground = true;
        backgroundTime = System.currentTimeMillis();
    }

    public void recordShown() {
        lastShowTime = System.currentTimeMillis();
    }
}
