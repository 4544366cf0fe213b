/*
 * Holds one process-wide instance, created eagerly when the class loads, that passes the ad event
 * listener, web fragment, video model and share listener between components. Each setter stores
 * the reference as given and each getter returns the last value set, or null if none was set.
 * Values stay until they are overwritten, so a later setter call replaces what earlier readers
 * saw.
 */
package com.ss.android.videoweb.sdk.fragment;

import com.ss.android.videoweb.sdk.IAdEventListener;
import com.ss.android.videoweb.sdk.IAdShareListener;
import com.ss.android.videoweb.sdk.IAdWebFragment;
import com.ss.android.videoweb.sdk.VideoWebModel;

public class InnerVideoWeb {
    /**
     * The constructor is private, so this eager instance returned by inst() is the only one.
     */
    private static final InnerVideoWeb ourInstance = new InnerVideoWeb();
    private IAdEventListener mAdEventListener;
    private IAdWebFragment mIAdWebFragment;
    private VideoWebModel mVideoWebModel;
    private IAdShareListener mIAdShareListener;

    public static InnerVideoWeb inst() {
        return ourInstance;
    }

    private InnerVideoWeb() {
    }


    public IAdEventListener getAdEventListener() {
        return mAdEventListener;
    }

    public void setAdEventListener(IAdEventListener adEventListener) {
        mAdEventListener = adEventListener;
    }

    public IAdWebFragment getIAdWebFragment() {
        return mIAdWebFragment;
    }

    public void setIAdWebFragment(IAdWebFragment adWebFragment) {
        this.mIAdWebFragment = adWebFragment;
    }

    public VideoWebModel getVideoWebModel() {
        return mVideoWebModel;
    }

    public void setVideoWebModel(VideoWebModel videoWebModel) {
        this.mVideoWebModel = videoWebModel;
    }

    public IAdShareListener getAdShareListener() {
        return mIAdShareListener;
    }

    public void setAdShareListener(IAdShareListener shareListener) {
        this.mIAdShareListener = shareListener;
    }
}
