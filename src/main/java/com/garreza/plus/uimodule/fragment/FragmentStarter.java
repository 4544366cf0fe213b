/*
 * Ways to open a child FuFragment: by class and arguments, or by a FragmentRequest, each with a
 * request code and result callback, or a ready Fragment.
 */
package com.garreza.plus.uimodule.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.garreza.plus.uimodule.prompt.FragmentRequest;

public interface FragmentStarter {
    void startFragmentForResult(FragmentResultCallback callback, int requestCode, Class<? extends FuFragment> fragmentClass, Bundle args);
    void startFragmentForResult(FragmentResultCallback callback, int requestCode, FragmentRequest fragmentRequest);
    void startFragment(FragmentResultCallback callback, Fragment fragment);
}
