// Stand-in for the VE SDK's VERecorderResManager (outside SDK, not served): keeps the recorder's files (segments, concat outputs) under its workspace folder.
package com.ss.android.vesdk.runtime;

import java.io.File;

public class VERecorderResManager {
    private final String mWorkSpace;
    private String mConcatSegmentVideoPath;
    private String mConcatSegmentAudioPath;

    public VERecorderResManager(String workSpace) {
        mWorkSpace = workSpace;
    }

    /** The segment folder under the workspace; made when missing. */
    public String getSegmentDirPath() {
        File dir = new File(mWorkSpace, "segments");
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public void genConcatSegmentVideoPath() {
        mConcatSegmentVideoPath = new File(getSegmentDirPath(), "concat_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }

    public void genConcatSegmentAudioPath() {
        mConcatSegmentAudioPath = new File(getSegmentDirPath(), "concat_" + System.currentTimeMillis() + ".wav").getAbsolutePath();
    }

    public String getConcatSegmentVideoPath() { return mConcatSegmentVideoPath; }

    public String getConcatSegmentAudioPath() { return mConcatSegmentAudioPath; }

    /** Deletes the workspace's segment files. */
    public void release() {
        File[] files = new File(getSegmentDirPath()).listFiles();
        if (files != null) for (File f : files) f.delete();
    }
}
