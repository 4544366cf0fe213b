// Stand-in for the VE SDK's VERuntime (outside SDK, not served): the SDK's process-wide state (context and the
// folders it works in).
package com.ss.android.vesdk.runtime;

import android.content.Context;

public class VERuntime {
    /** The folders the SDK works in. */
    public static class VEEnv {
        private String mWorkspace;
        private String mDetectModelsDir;

        public String getWorkspace() { return mWorkspace; }
        public void setWorkspace(String workspace) { mWorkspace = workspace; }
        public String getDetectModelsDir() { return mDetectModelsDir; }
        public void setDetectModelsDir(String dir) { mDetectModelsDir = dir; }
    }

    private static final VERuntime INSTANCE = new VERuntime();

    private Context mContext;
    private VEEnv mEnv;

    public static VERuntime getInstance() { return INSTANCE; }

    public void init(Context context, String workspace) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mEnv = new VEEnv();
        mEnv.setWorkspace(workspace);
        mEnv.setDetectModelsDir(workspace);
    }

    public Context getContext() { return mContext; }

    public VEEnv getEnv() { return mEnv; }

    public void setEnv(VEEnv env) { mEnv = env; }

    private boolean mNewRecorder;

    public void enableNewRecorder(boolean enable) { mNewRecorder = enable; }

}
