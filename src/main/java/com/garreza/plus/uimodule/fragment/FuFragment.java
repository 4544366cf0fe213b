/*
 * Base fragment that tracks its own visibility in a small state machine and starts child fragments
 * into the view with id R.id.fl_fragment_content_container. onAttach picks the parent fragment or
 * activity as host for tips, results and child notices, and the host's onChildAttach/onChildDetach
 * move it between hidden-by-child and visible. Work that needs a resumed fragment waits in
 * taskQueue until onResume. After onSaveInstanceState, child starts and finishes are written to
 * the app's fragment store under fragmentId and replayed from onFragmentVisible. finish posts
 * doFinish, which pops the back stack and then posts detach and result notices to the host.
 */
package com.garreza.plus.uimodule.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.garreza.plus.uimodule.R;
import com.garreza.plus.uimodule.prompt.FragmentRequest;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.sdk.constants.BundleKeys;
import com.garreza.sweet.sdk.utils.Logger2;
import com.garreza.sweet.sdk.utils.TaskQueue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FuFragment extends Fragment implements ICommonTips, FragmentResultListener , FragmentStarter, ChildFragmentListener{

    /**
     * Same values as Activity.RESULT_OK and RESULT_CANCELED; mResultCode starts canceled, so
     * finishing without setResult reports 0.
     */
    public static final int RESULT_OK = -1;
    public static final int RESULT_CANCELED = 0;
    static final String TAG = "FuFragment";

    /**
     * Lies outside 0..3, so a freshly created fragment counts as neither visible nor paused:
     * startFragment defers to the store and onResume leaves it alone until setFragmentVisible or
     * onChildDetach runs.
     */
    static final int STATE_CREATED = -1;

    public int getState() {
        return state;
    }

    /**
     * Written by onSaveInstanceState and read back in onViewCreated.
     */
    static final String KEY_FRAGMENT_ID = "fufragment:id";
    static final String KEY_STATE = "fufragment:state";
    static final String KEY_IN_SCREEN = "fufragment:inscreen";

    /**
     * Put into a child's arguments by startFragmentForResult; its presence decides whether
     * doFinish delivers a result, and getRequestCode returns -1 without it.
     */
    public static final String KEY_REQUEST_CODE = "fufragment:reqcode";
    int mResultCode = RESULT_CANCELED;
    Bundle mResultData = null;
    int state = STATE_CREATED;
    boolean backKeyEnabled = true;
    boolean resumed = false;
    /**
     * True from onSaveInstanceState until the next onResume; meanwhile isInScreen returns false
     * and doFinish only records the dismissal in the store.
     */
    boolean stateSaved = false;

    ICommonTips tipsHost = null;
    FragmentResultListener resultListener = null;
    ChildFragmentListener fragmentListener = null;

    /**
     * One callback per request code: registering the same code again replaces the earlier one, and
     * onFragmentResult removes the entry after firing it.
     */
    @SuppressLint("UseSparseArrays")
    Map<Integer, FragmentResultCallback> resultCallbacks = new HashMap<>();

    /**
     * Holds runnables deferred by runOrQueue, setFragmentVisible and setFragmentInvisible while
     * not resumed; onResume flushes it.
     */
    TaskQueue taskQueue = new TaskQueue();

    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Key for this fragment's entries in the fragment store. onViewCreated overwrites it with the
     * saved value, so a recreated instance still matches entries written before recreation.
     */
    String fragmentId = toString();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset on every view creation, then replaced by the saved state when restoring.
        state = STATE_CREATED;
        if (savedInstanceState != null) {
            fragmentId = savedInstanceState.getString(KEY_FRAGMENT_ID);
            state = savedInstanceState.getInt(KEY_STATE);
            inScreen = savedInstanceState.getBoolean(KEY_IN_SCREEN);
        }
        Logger2.debugf(TAG, "onViewCreated, %s, state: %d", fragmentId, state);

        if (savedInstanceState != null) {
            Logger2.i(TAG, "fragment(" + getClass().getSimpleName() + ") is restored");
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the deepest child first, so only the leaf handles back. With back
        // disabled it returns false and leaves the event to the caller; otherwise it runs the
        // onBackPressed hook, finishes and consumes the event.
        if (childFragment != null) {
            return childFragment.onKeyDown(keyCode, event);
        } else if (!backKeyEnabled) {
            return false;
        } else {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                onBackPressed();
                finish();
                return true;
            }
        }
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (childFragment != null) {
            return childFragment.onKeyUp(keyCode, event);
        }
        return false;
    }

    public void setBackKeyEnabled(boolean enable) {
        backKeyEnabled = enable;
    }

    @CallSuper
    protected void onFragmentVisible() {
        Logger2.d(TAG, "onFragmentVisible, " + fragmentId);
        // Two cases: a dismiss record whose class matches this one means doFinish ran while state
        // was saved, so that finish is replayed now; otherwise starts that startFragment deferred
        // while not visible are taken out and rerun.
        if (fragmentId != null) {
            final String className = AppContextHolder.getInstance().getFragmentStore().getFragmentClassName(fragmentId);
            if (className != null && className.equals(getClass().toString())) {
                // 还原当前fragment时，移除store中的dismiss记录
                finish();
                AppContextHolder.getInstance().getFragmentStore().remove(fragmentId);
            } else {
                List<Bundle> pendingTasks = AppContextHolder.getInstance().getFragmentStore().takePendingArgs(fragmentId);
                if (pendingTasks != null) {
                    AppContextHolder.getInstance().getFragmentStore().remove(fragmentId);
                    for (Bundle bundle : pendingTasks) {
                        // Every caller sets state to VISIBLE before invoking this method; posting
                        // lets the current callback return before each deferred start goes back
                        // through startFragment.
                        mainHandler.post(new PendingFragmentTask(bundle));
                    }
                }
            }
        }
    }

    /**
     * 如果该界面不是一个界面切换容器页面请务必调用此方法设置是否在显示区域
     * @param inScreen boolean
     */
    public void setInScreen(boolean inScreen) {
        this.inScreen = inScreen;
    }

    /**
     * 是否在显示区域
     */
    boolean inScreen = false;

    /**
     * The root fragment answers from its own flag and nested ones ask the root through the parent
     * chain, so the parent must be a FuFragment; any fragment with saved state answers false.
     */
    boolean isInScreen() {
        if (stateSaved) {
            return false;
        }

        if (getParentFragment() == null) {
            return inScreen;
        } else {
            return ((FuFragment)getParentFragment()).isInScreen();
        }
    }

    @CallSuper
    protected void onFragmentInvisible(FuFragment child) {
        Logger2.d(TAG, "onFragmentInvisible, " + fragmentId);
    }

    /**
     * Set by onChildAttach and cleared by onChildDetach; while non-null it blocks startFragment
     * and forwards key events and visibility changes to the child.
     */
    public FuFragment childFragment;

    @Override
    @CallSuper
    public void onChildDetach() {
        // Reached from a child's doFinish post. This fragment becomes visible again only if its
        // root is still on screen, and the visible callback waits for resume via runOrQueue.
        childFragment = null;
        if (isInScreen()) {
            state = STATE_VISIBLE;
            runOrQueue(new Runnable() {
                @Override
                public void run() {
                    onFragmentVisible();
                    Logger2.debugf(TAG, "delay visible action, %s, state: %d", fragmentId, state);
                }
            });
            Logger2.debugf(TAG, "onFuFragmentChildDetach, %s, state: %d", fragmentId, state);
        } else {
            state = STATE_INVISIBLE;
        }
    }

    public boolean isFragmentVisible() {
        return state == STATE_VISIBLE;
    }

    @Override
    @CallSuper
    public void onChildAttach(FuFragment child) {
        // Called from the child's onAttach, before the child is resumed, so the child's
        // setFragmentVisible goes into the child's own taskQueue and runs on the child's onResume.
        // This fragment is marked hidden immediately.
        childFragment = child;
        childFragment.setFragmentVisible();
        state = STATE_HIDDEN_BY_CHILD;
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                onFragmentInvisible(childFragment);
                Logger2.debugf(TAG, "delay invisible action, %s, state: %d", fragmentId, state);
            }
        });
        Logger2.debugf(TAG, "onFuFragmentChildAttach, %s, state: %d", fragmentId, state);
    }

    @Override
    public void onPause() {
        // Only a visible fragment becomes PAUSED, so onResume restores visibility just for those;
        // hidden-by-child or invisible states survive pause and resume unchanged.
        if (state == STATE_VISIBLE) {
            state = STATE_PAUSED;
            onFragmentInvisible(null);
        }
        resumed = false;
        Logger2.debugf(TAG, "onPause, %s, state: %d", fragmentId, state);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        stateSaved = false;
        resumed = true;
        // resumed is set before the flush so queued calls such as setFragmentVisible take their
        // direct path rather than enqueueing themselves again.
        taskQueue.flush();
        if (STATE_PAUSED == state) {
            state = STATE_VISIBLE;
            onFragmentVisible();
        }
        Logger2.debugf(TAG, "onResume, %s, state: %d", fragmentId, state);
    }

    void runOrQueue(Runnable task) {
        if (!resumed) {
            taskQueue.enqueue(task);
        } else {
            task.run();
        }
    }

    /**
     * Re-enqueues itself until resumed. Once resumed it does nothing if the root is off screen,
     * otherwise passes down to the deepest child, and only that leaf becomes VISIBLE.
     */
    public void setFragmentVisible() {
        if (!resumed) {
            Logger2.d(TAG, "setFragmentVisible");
            taskQueue.enqueue(new Runnable() {
                @Override
                public void run() {
                    setFragmentVisible();
                }
            });
            return;
        }
        Logger2.debugf(TAG, "root of %s is %b", fragmentId, isInScreen());
        if (!isInScreen()) {
            Logger2.d(TAG, "not in screen");
            return;
        }
        if (childFragment == null) {
            state = STATE_VISIBLE;
            onFragmentVisible();
        } else {
            childFragment.setFragmentVisible();
        }
        Logger2.debugf(TAG, "setFragmentVisible, %s, state: %d", fragmentId, state);
    }

    /**
     * Same deferral and descent as setFragmentVisible, but with no on-screen check.
     */
    public void setFragmentInvisible() {
        if (!resumed) {
            Logger2.d(TAG, "setFragmentInvisible");
            taskQueue.enqueue(new Runnable() {
                @Override
                public void run() {
                    setFragmentInvisible();
                }
            });
            return;
        }
        if (childFragment == null) {
            state = STATE_INVISIBLE;
            onFragmentInvisible(null);
        } else {
            childFragment.setFragmentInvisible();
        }
        Logger2.debugf(TAG, "setFragmentInvisible, %s, state: %d", fragmentId, state);
    }

    /**
     * The saved state and debug logs carry these numbers: -1 created, 0 visible, 1 hidden by
     * child, 2 paused, 3 invisible.
     */
    static final int STATE_VISIBLE = 0;
    static final int STATE_HIDDEN_BY_CHILD = 1;
    static final int STATE_PAUSED = 2;
    static final int STATE_INVISIBLE = 3;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A nested fragment uses its parent as host, a top-level one its activity; each listener
        // is set only if that host implements it. The attach notice then sets the host's
        // childFragment.
        Fragment parent = getParentFragment();
        if (parent == null) {
            if (activity instanceof ICommonTips) {
                tipsHost = (ICommonTips)activity;
            }
            if (activity instanceof FragmentResultListener) {
                resultListener = (FragmentResultListener)activity;
            }
            if (activity instanceof ChildFragmentListener) {
                fragmentListener = (ChildFragmentListener)activity;
            }
        } else {
            if (parent instanceof ICommonTips) {
                tipsHost = (ICommonTips)parent;
            }
            if (parent instanceof FragmentResultListener) {
                resultListener = (FragmentResultListener)parent;
            }

            if (parent instanceof ChildFragmentListener) {
                fragmentListener = (ChildFragmentListener)parent;
            }
        }

        if (fragmentListener != null) {
            fragmentListener.onChildAttach(FuFragment.this);
        }
    }

    public void startFragmentForResult(int reqCode, Class<? extends FuFragment> fragmentClass, Bundle args) {
        FuFragment fragment = null;
        // newInstance needs an accessible no-arg constructor; on failure the error is logged and
        // the null fragment makes the next overload do nothing.
        try {
            fragment = fragmentClass.newInstance();
        } catch (Exception e) {
            Logger2.e(TAG, "unable instantiate Fragment, " + e.getMessage());
        }
        startFragmentForResult(reqCode, fragment, args);
    }

    public void startFragmentForResult(int reqCode, FuFragment fragment, Bundle args) {
        if (fragment != null) {
            if (args == null) {
                args = new Bundle();
            }
            // The request code is written into the caller's bundle, or into a new one when args is
            // null.
            args.putInt(KEY_REQUEST_CODE, reqCode);
            fragment.setArguments(args);
            startFragment(fragment);
        }
    }

    public void startFragmentForResult(int requestCode, FragmentRequest request) {
        startFragmentForResult(requestCode, request.getFragmentClass(), request.getParams());
    }

    public void startFragment(Fragment fragment) {
        if (childFragment != null) {
            Logger2.e(TAG, "This FuFragment already have a children, can't add one more!");
            return;
        }
        Logger2.d(TAG, "startFragment " + fragmentId  + " mFragState: " + state);
        // When not visible, only the class and arguments are stored; the replay in
        // PendingFragmentTask builds a new instance from them, so the passed instance is not
        // reused. Otherwise the child goes into the container and onto the back stack under its
        // toString name.
        if (state != STATE_VISIBLE) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(BundleKeys.KEY_FRAGMENT_CLASS, fragment.getClass());
            bundle.putBundle(BundleKeys.KEY_FRAGMENT_ARGS, fragment.getArguments());

            AppContextHolder.getInstance().getFragmentStore().addPendingTask(fragmentId, bundle);
        } else {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            setCustomAnim(transaction, fragment.getArguments());
            transaction.add(R.id.fl_fragment_content_container, fragment, fragment.toString());
            transaction.addToBackStack(fragment.toString());
            transaction.commitAllowingStateLoss();
        }
    }

    private void setCustomAnim(FragmentTransaction transaction, Bundle args) {
        if (args != null) {
            int enterAnim = args.getInt("fragment_transit_anim_enter", 0);
            int outAnim = args.getInt("fragment_transit_anim_exit", 0);
            int popEnterAnim = args.getInt("fragment_transit_anim_pop_enter", 0);
            int popOutAnim = args.getInt("fragment_transit_anim_pop_exit", 0);
            // Applied only if any id is non-zero; with just an enter id set the call becomes
            // setCustomAnimations(enter, 0, 0, 0).
            if (enterAnim != 0 || outAnim != 0 || popEnterAnim != 0 || popOutAnim != 0) {
                transaction.setCustomAnimations(enterAnim, outAnim, popEnterAnim, popOutAnim);
            }
        }
    }

    @Override
    public void showTips(String tips, int bgColor, int duration, int gravity) {
        // Tips go to the host set in onAttach; with no host implementing ICommonTips this throws.
        if (tipsHost == null) {
             throw new RuntimeException("Host not implements ICommonTips");
        }
        tipsHost.showTips(tips, bgColor, duration, gravity);
    }

    public void showTipsById(@StringRes int messageId) {
        showTips(getString(messageId), 0x99000000, 3000, 0);
    }

    @Override
    public void showUrgentTips(String tips, int bgColor, int duration, int gravity) {
        if (tipsHost == null) {
            throw new RuntimeException("Host not implements ICommonTips");
        }
        tipsHost.showUrgentTips(tips, bgColor, duration, gravity);
    }

    /**
     * 设定此值，是为了在finish页面时，传递一些参数，如结果代码
     * @param resultCode int
     */
    public void setResult(int resultCode) {
        // The lock keeps code and data written together; setResult also clears any data left by
        // setResult2.
        synchronized (this) {
            mResultCode = resultCode;
            mResultData = null;
        }
    }

    public void setResult2(int resultCode, Bundle bundle) {
        synchronized (this) {
            mResultCode = resultCode;
            mResultData = bundle;
        }
    }

    public void finishAsync(boolean async) {
        // Posting to the main looper lets finish be called from inside a key or visibility
        // callback and run only after that callback returns.
        if (async) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    doFinish();
                }
            });
        } else {
            doFinish();
        }
    }

    public void finish() {
        finishAsync(true);
    }

    protected void doFinish() {
        FragmentManager manager = null;
        // Before the state check, so listeners see the hide even when the pop is deferred. With
        // state saved, only the dismiss record is written, and onFragmentVisible on the restored
        // instance with the same id finishes it.
        onFragmentInvisible(null);
        if (stateSaved) {
            AppContextHolder.getInstance().getFragmentStore().markDismissed(fragmentId, getClass().toString());
            return;
        }
        if (getParentFragment() == null) {
            if (getActivity() != null) {
                manager = getActivity().getSupportFragmentManager();
            }
        } else {
            // Nested fragments are popped from the parent's child manager, top-level ones from the
            // activity's.
            manager = getParentFragment().getChildFragmentManager();
        }
        if (manager == null) {
            Logger2.e(TAG, "try to finish fragment, but fragment manager is null");
        } else if (getActivity() == null) {
            Logger2.e(TAG, "try to finish fragment, but activity is null");
        } else {
            manager.popBackStack();
            // Two posts on the same looper run in order, so the host's onChildDetach runs before
            // onFragmentResult.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (fragmentListener != null) {
                        fragmentListener.onChildDetach();
                    }
                }
            });
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (resultListener != null) {
                        // Results go back only to fragments started with a request code; the
                        // child's own arguments return as args.
                        if (getArguments() != null && getArguments().get(KEY_REQUEST_CODE) != null) {
                            int reqCode = getArguments().getInt(KEY_REQUEST_CODE);
                            resultListener.onFragmentResult(reqCode, mResultCode, getArguments(), mResultData);
                        }
                    }
                }
            });
        }
    }

    @Override
    @CallSuper
    public void onFragmentResult(int requestCode, int resultCode, Bundle args, Bundle data) {
        Logger2.debugf(TAG, "onFragmentResult, reqCode: %d, result: %d", requestCode, resultCode);
        // A code with no registered callback is logged and otherwise ignored here.
        FragmentResultCallback callback = resultCallbacks.get(requestCode);
        if (callback != null) {
            callback.onFragmentFinish(requestCode, resultCode, args, data);
            resultCallbacks.remove(requestCode);
        }
    }

    protected boolean hasChildFragment() {
        return childFragment != null;
    }

    /*
     * 功能模块APIs 如果需要转场动画，请将转场动画的资源ID传入到Bundle中
     */
    @Override
    public void startFragmentForResult(FragmentResultCallback callback, int requestCode, Class<? extends FuFragment> fragmentClass, Bundle args) {
        resultCallbacks.put(requestCode, callback);
        startFragmentForResult(requestCode, fragmentClass, args);
    }

    @Override
    public void startFragmentForResult(FragmentResultCallback callback, int requestCode, FragmentRequest request) {
        resultCallbacks.put(requestCode, callback);
        startFragmentForResult(requestCode, request);
    }

    @Override
    public void startFragment(FragmentResultCallback callback, Fragment fragment) {
        startFragment(fragment);
    }

    @Override
    @CallSuper
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_FRAGMENT_ID, fragmentId);
        outState.putInt(KEY_STATE, state);
        outState.putBoolean(KEY_IN_SCREEN, inScreen);
        Logger2.debugf(TAG, "onSaveInstanceState %s, state: %d", fragmentId, state);
        // From here until onResume, runOrQueue and the visibility setters queue their work, and
        // starts and finishes go to the fragment store.
        resumed = false;
        stateSaved = true;
    }

    protected int getRequestCode() {
        Bundle args = getArguments();
        // Checking get() for null tells a missing key from a stored 0, so absence gives -1.
        return args != null && args.get(FuFragment.KEY_REQUEST_CODE) != null ? args.getInt(FuFragment.KEY_REQUEST_CODE) : -1;
    }

    /**
     * 启动Activity，可以要求返回值
     * @param intent Intent
     * @param requestCode int
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    protected boolean hasSavedState() {
        return stateSaved;
    }

    protected <T extends View> T findView(@IdRes int id) {
        if (getView() == null) {
            return null;
        }
        // Unchecked cast: a mismatched T fails with ClassCastException at the caller's assignment,
        // not here.
        return (T) getView().findViewById(id);
    }

    protected <T extends View> T findChildView(View parent, @IdRes int id) {
        if (parent == null) {
            return null;
        }
        return (T) parent.findViewById(id);
    }

    protected boolean isTransparent() {
        return false;
    }

    public void onBackPressed() {

    }

    /**
     * Replays a start recorded by startFragment. Because it goes through startFragment again, a
     * fragment that is not VISIBLE when this runs stores the start once more.
     */
    class PendingFragmentTask implements Runnable {

        Bundle args;

        public PendingFragmentTask(Bundle bundle) {
            args = bundle;
        }

        @Override
        public void run() {
            // The class must be present. startFragment stores getArguments(), which may be null
            // for a child started without arguments.
            Class cls = (Class) args.getSerializable(BundleKeys.KEY_FRAGMENT_CLASS);
            Bundle bundle = args.getBundle(BundleKeys.KEY_FRAGMENT_ARGS);

            if (cls != null) {
                Fragment fragment = null;
                try {
                    fragment = (Fragment) cls.newInstance();
                } catch (Exception e) {
                    Logger2.e(TAG, "start pending fragment failed, " + e.getMessage());
                }
                if (fragment != null) {
                    fragment.setArguments(bundle);
                    startFragment(fragment);
                }
            }
        }
    }
}
