/*
 * Holds the pose panel's shared state in static fields: the current posture with its category,
 * preview and dual-icon visibility, highlight, and the line and overturn toggle strings. The class
 * is package-private, so other code goes through PoseReporter. The toggles start as "on" and "off"
 * and are read back by attachPoseInfo.
 */
package com.garreza.plus.mc.preview.panel.module.pose.report;

import com.garreza.plus.posture.PostureInfo;

class PoseState {
    private static String postureCategory = "";
    private static PostureInfo posture;
    private static boolean previewShown = true;
    private static boolean dualIconShown = false;
    static boolean highlightOn = false;
    static String poseLineOnOff = "on";
    static String poseOverturnOnOff = "off";


    /**
     * Posture and category are written only here and always together. A null posture makes
     * attachPoseInfo skip all pose attributes.
     */
    public static void setPosture(PostureInfo posture, String category) {
        PoseState.posture = posture;
        postureCategory = category;
    }

    public static PostureInfo getPosture() {
        return posture;
    }

    public static String getPostureCategory() {
        return postureCategory;
    }

    public static void setPreviewShown(boolean shown) {
        previewShown = shown;
    }

    public static boolean isPreviewShown() {
        return previewShown;
    }

    public static boolean isDualIconShown() {
        return dualIconShown;
    }

    public static void setDualIconShown(boolean dualIconShown) {
        PoseState.dualIconShown = dualIconShown;
    }
}
