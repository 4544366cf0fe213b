/*
 * Decides whether a start deep link from remote settings gets opened at launch, and routes it
 * through Router. A single lazily created instance reads the link from TtSettings. It drops the
 * link when it equals the one stored in preferences as used, and gates opening through
 * canStartDeepLink. Callers drive the gate's flags: the load page must report its end before
 * anything can open. After that, startDeepLinkIfAvailable or a settings update can trigger the
 * open, which always runs on the main thread.
 */
package com.garreza.plus.mc.preview.deeplink;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garreza.plus.userguide.GlobalFlags;
import com.garreza.plus.login.LoadPageActivity;
import com.garreza.plus.mainpage.MainActivity;
import com.garreza.plus.mc.preview.state.PreviewState;
import com.garreza.plus.router.Router;
import com.garreza.plus.smartbeauty.SBGActivity;
import com.garreza.plus.smartbeauty.SmartBeautyManager;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.storage.PreferenceStore;
import com.garreza.sweet.common.ttsettings.TtSettings;
import com.garreza.sweet.common.ttsettings.module.StartDeepLinkEntity;
import com.lemon.ltcommon.permission.ActivityStack;
import com.lemon.ltcommon.util.PermissionUtils;
import com.lm.components.utils.StringUtils;

public class StartDeepLinkFacade {
    /**
     * Volatile plus the double-checked lock in getInstance lets other threads see a fully built
     * instance.
     */
    private volatile static StartDeepLinkFacade sInstance;
    private Handler mHandler;

    /**
     * Link recorded as used, read from preferences once at construction; a configured link equal
     * to it counts as not pending.
     */
    private String mUsedDeepLink;
    private final static String USED_DEEP_LINK_KEY = "key_used_start_deep_link";
    private String mDeepLink;
    private boolean mHasStartDeepLink;
    /**
     * Once set by doStartDeepLink, canStartDeepLink returns false for the rest of this instance's
     * life.
     */
    private volatile boolean mDeepLinkStarted;
    private boolean mMainFunctionClicked;
    private boolean mTakePictureOrVideo;
    private boolean mLoadPageEnd;
    private static final String TAG = "StartDeepLinkFacade";
    private boolean enable = true;
    /**
     * Taken once from the first-launch flag at construction; it decides whether a settings update
     * stores the link as used.
     */
    private boolean isNewUser;
    public static final String LAUNCH_TYPE = "launch";

    private StartDeepLinkFacade() {
        mUsedDeepLink = loadUsedDeepLink();
        isNewUser = AppContextHolder.getInstance().isFirstLaunch();
        mHandler = new Handler(Looper.getMainLooper());
        // Lets a link that arrives with a settings update still open after launch.
        TtSettings.getInstance().addUpdateListener(new TtSettings.SettingsUpdateListener() {

            @Override
            public void onUpdate() {
                String startDeepLink = getPendingDeepLink();
                Log.i(TAG, " onUpdate -- startDeepLink : " + startDeepLink);
                if (!isEmpty(startDeepLink)) {
                    tryStartDeepLink(startDeepLink);
                }

                // For a first-launch user, the configured link is written to preferences as used.
                // On the next app start, loadUsedDeepLink returns it, so getPendingDeepLink yields
                // null for that link.
                if (isNewUser && !isDeepLinkUsed()) {
                    saveUsedDeepLink(startDeepLink);
                }
            }
        });
    }

    public static StartDeepLinkFacade getInstance() {
        if (sInstance == null) {
            synchronized (StartDeepLinkFacade.class) {
                if (sInstance == null) {
                    sInstance = new StartDeepLinkFacade();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns true whenever a pending link exists, even if the gate then blocks it, so true does
     * not mean navigation happened.
     */
    public boolean startDeepLinkIfAvailable() {
        Log.i(TAG, " startDeepLink ");
        String startDeepLink = getPendingDeepLink();
        if (!isEmpty(startDeepLink)) {
            tryStartDeepLink(startDeepLink);
            return true;
        }
        return false;
    }

    private void tryStartDeepLink(final String startDeepLink) {
        Log.i(TAG, " startDeepLink startDeepLink : " + startDeepLink);

        if (!canStartDeepLink()) {
            Log.i(TAG, " startDeepLink startDeepLink : can't start");
            return;
        }

        // Off the main thread the work is posted to the main-looper handler.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            doStartDeepLink(startDeepLink);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    doStartDeepLink(startDeepLink);
                }
            });
        }
    }

    private void doStartDeepLink(String startDeepLink) {
        // Checked again because flags may change between posting and running.
        if (!canStartDeepLink()) {
            return;
        }

        Log.i(TAG, " startDeepLink run");

        Uri uri;
        try {
            uri = Uri.parse(startDeepLink);
        } catch (Exception e) {
            // 异常不做处理
            e.printStackTrace();
            return;
        }
        // Set before navigation, so any link that parses here blocks later attempts.
        mDeepLinkStarted = true;

        if (mLoadPageEnd && !mHasStartDeepLink) {
            mHasStartDeepLink = true;

            Router.Companion.getInstance()
                    .build(uri, StartDeepLinkFacade.LAUNCH_TYPE, null).navigate(null, null, null);

            mDeepLink = startDeepLink;
            Log.i(TAG, " startDeepLink real post!");
        }

        // Runs whenever the link parsed, whether or not navigate was called.
        GlobalFlags.getInstance().onStartDeepLink();
    }

    /**
     * Hands the pending link to the caller and marks it started, so the facade will not open it
     * itself. Returns null when no link is pending or parsing throws.
     */
    public Uri getStartDeepLink() {
        Log.i(TAG, " getStartDeepLink ");
        String startDeepLink = getPendingDeepLink();
        if (!isEmpty(startDeepLink)) {
            Uri uri;
            try {
                uri = Uri.parse(startDeepLink);
                mHasStartDeepLink = true;
                mDeepLink = startDeepLink;
                Log.i(TAG, " uri : " + uri);
                return uri;
            } catch (Exception e) {
                // 异常不做处理
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns null when the entity is missing or its link is null or empty, so both cases look
     * alike to callers.
     */
    private String readDeepLinkFromConfig() {
        StartDeepLinkEntity startDeepLinkEntity =
                TtSettings.getInstance()
                        .getSettings(StartDeepLinkEntity.class);
        if (startDeepLinkEntity != null) {
            String deeplink = startDeepLinkEntity.getStart_deeplink();
            if (deeplink != null && !deeplink.isEmpty()) {
                return deeplink;
            }
        }
        return null;
    }

    /**
     * 将最近启动的deeplink标记为已使用
     */
    public void markUsed() {
        // mDeepLink is assigned only where a link is navigated or handed out by getStartDeepLink.
        saveUsedDeepLink(mDeepLink);
        mUsedDeepLink = mDeepLink;
    }

    /**
     * 获取当前可用的DeepLink,已使用过的返回null
     */
    private String getPendingDeepLink() {
        String startDeepLink = readDeepLinkFromConfig();
        // Example: configured "a" and stored "a" returns null; configured "b" with stored "a"
        // returns "b".
        if (StringUtils.isEqual(startDeepLink, mUsedDeepLink)) {
            return null;
        }
        return startDeepLink;
    }

    private boolean isDeepLinkUsed() {
        String startDeepLink = readDeepLinkFromConfig();
        return StringUtils.isEqual(startDeepLink, mUsedDeepLink);
    }

    public boolean hasStartedDeepLink() {
        return mHasStartDeepLink;
    }

    /**
     * The load page handled the link itself, so mHasStartDeepLink makes the gate reject any
     * further start.
     */
    public void onLoadPageEndWithDeepLink() {
        Log.i(TAG, " loadPageEndWithDeepLink ");
        mLoadPageEnd = true;
        mHasStartDeepLink = true;
    }

    /**
     * Only satisfies the load-page condition; a pending link still needs a trigger such as
     * startDeepLinkIfAvailable or a settings update.
     */
    public void onLoadPageEndWithoutDeepLink() {
        Log.i(TAG, " loadPageEndWithoutDeepLink ");
        mLoadPageEnd = true;
    }

    /**
     * Writes under a fixed key without touching mUsedDeepLink, which is read only at construction.
     */
    private void saveUsedDeepLink(String deeplink) {
        Log.i(TAG, " saveUsedDeepLink -- isNewUser : " + isNewUser + " deepLink : " + deeplink);
        PreferenceStore.getInstance(AppContextHolder.getInstance().getContext())
                       .write(USED_DEEP_LINK_KEY, deeplink);
    }

    private String loadUsedDeepLink() {
        return PreferenceStore.getInstance(AppContextHolder.getInstance().getContext())
                              .read(USED_DEEP_LINK_KEY, null);
    }


    private boolean isEmpty(String string) {
        return string == null || string.isEmpty();
    }

    /**
     * One-way; nothing in this class sets enable back to true.
     */
    public void disableStartDeepLink() {
        Log.i(TAG, " disableStartDeepLink ");
        enable = false;
    }

    /**
     * Checks run in order and the first failing one returns false; all must pass for true.
     */
    public boolean canStartDeepLink() {
        if (PreviewState.INSTANCE.getEnabled()) {
            Log.i(TAG, " canStartDeepLink isShowingHomePage ");
            return false;
        }

        if (!enable) {
            Log.i(TAG, " canStartDeepLink disable ");
            return false;
        }

        if (SmartBeautyManager.getInstance().shouldShowSmartBeauty()) {
            Log.i(TAG, " canStartDeepLink ShowSmartBeauty ");
            return false;
        }

        // 没有顶层Activity时允许启动
        Object topActivity = ActivityStack.INSTANCE.getCurrentActivity().get();
        // A top activity of any other type blocks the start; the listed activities allow it.
        if (topActivity != null
                && !(topActivity instanceof MainActivity)
                && !(topActivity instanceof LoadPageActivity)
                && !(topActivity instanceof SBGActivity)
                && !(topActivity instanceof SBGActivity)) {
            Log.i(TAG, " canStartDeepLink topActivity : " + String.valueOf(ActivityStack.INSTANCE.getCurrentActivity().get()));
            return false;
        }

        // A link already parsed and started blocks every later attempt.
        if (mDeepLinkStarted) {
            Log.i(TAG, " canStartDeepLink isStartDeepLink ");
            return false;
        }

        // User actions on the main screen permanently suppress the launch link for this instance.
        if (mMainFunctionClicked || mTakePictureOrVideo) {
            Log.i(TAG, " canStartDeepLink mainFunctionClick or takePictureOrVideo");
            return false;
        }

        // Requires the load page to have finished and no link to have been handled yet.
        if (!mLoadPageEnd || mHasStartDeepLink) {
            Log.i(TAG, " canStartDeepLink !loadPageEnd || hasStartDeepLink");
            return false;
        }


        //检查权限
        if (!PermissionUtils.hasPermissions(AppContextHolder.getInstance().getContext(),
                new String[]{})) {
            Log.i(TAG, " canStartDeepLink no Permission");
            return false;
        }
        return true;
    }

    /**
     * Never reset in this class.
     */
    public void onMainFunctionClick() {
        mMainFunctionClicked = true;
    }

    /**
     * Never reset in this class.
     */
    public void onTakePictureOrVideo() {
        mTakePictureOrVideo = true;
    }

}
