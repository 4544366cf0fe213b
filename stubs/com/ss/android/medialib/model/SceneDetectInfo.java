// Stand-in for the media SDK's SceneDetectInfo (outside SDK, not served): a plain value holder.
package com.ss.android.medialib.model;

public class SceneDetectInfo {
}

