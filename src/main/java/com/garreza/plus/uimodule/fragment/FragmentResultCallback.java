/*
 * Lets a nested fragment launch other fragments and show tips by handing each request to its
 * parent fragment. In onAttach it keeps the parent under whichever of the two interfaces the
 * parent implements. Each forwarding method then passes its arguments on unchanged, or throws a
 * RuntimeException if the parent lacked that interface. onFragmentFinish is the result hook, and
 * this base version only logs the request code.
 */
package com.garreza.plus.uimodule.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.garreza.plus.uimodule.prompt.FragmentRequest;
import com.garreza.sweet.sdk.utils.Logger2;

public class FragmentResultCallback extends Fragment implements ICommonTips, FragmentStarter {
    /**
     * Log tag used by onFragmentFinish.
     */
    static final String TAG = "FuChildFragment";
    FragmentStarter hostRequest;
    ICommonTips hostTips;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // When the fragment is attached directly to an activity there is no parent, so both host
        // fields stay null and every later forwarding call throws.
        Fragment parent = getParentFragment();
        if (parent != null) {
            if (parent instanceof FragmentStarter) {
                hostRequest = (FragmentStarter) parent;
            }
            if (parent instanceof ICommonTips) {
                hostTips = (ICommonTips) parent;
            }
        }
    }

    @Override
    public void startFragmentForResult(FragmentResultCallback host, int reqCode, Class<? extends FuFragment> clazz, Bundle bundle) {
        // Fails at once rather than silently dropping the request when the parent cannot start
        // fragments.
        if (hostRequest == null) {
            throw new RuntimeException("Host not implements IFuChildFragmentReq");
        }

        hostRequest.startFragmentForResult(host, reqCode, clazz, bundle);
    }

    @Override
    public void startFragmentForResult(FragmentResultCallback host, int reqCode, FragmentRequest request) {
        if (hostRequest == null) {
            throw new RuntimeException("Host not implements IFuChildFragmentReq");
        }

        hostRequest.startFragmentForResult(host, reqCode, request);
    }

    @Override
    public void startFragment(FragmentResultCallback caller, Fragment fragment) {
        if (hostRequest == null) {
            throw new RuntimeException("Host not implements IFuChildFragmentReq");
        }

        hostRequest.startFragment(caller, fragment);
    }

    /**
     * Base version only logs reqCode, and ignores resultCode, hostData and data.
     */
    public void onFragmentFinish(int reqCode, int resultCode, Bundle hostData, Bundle data) {
        Logger2.debug( TAG, "onFragmentFinish, reqCode: " + reqCode);
    }

    @Override
    public void showTips(String tipsText, int type, int icon, int duration) {
        // Same rule as the start methods: a parent without ICommonTips makes every tip call throw.
        if (hostTips == null) {
            throw new RuntimeException("Host not implements ICommonTips");
        }

        hostTips.showTips(tipsText, type, icon, duration);
    }

    @Override
    public void showUrgentTips(String tipsText, int type, int icon, int duration) {
        if (hostTips == null) {
            throw new RuntimeException("Host not implements ICommonTips");
        }

        hostTips.showUrgentTips(tipsText, type, icon, duration);
    }
}
