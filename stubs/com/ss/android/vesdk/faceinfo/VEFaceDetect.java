// Stand-in for the VE SDK's VEFaceDetect (outside SDK, not served): one detected face (rectangle, score, id, pose); a plain value holder.
package com.ss.android.vesdk.faceinfo;

import android.graphics.PointF;
import android.graphics.Rect;

public class VEFaceDetect {
    private Rect rect;
    private float score;
    private int id;
    private float yaw;
    private float pitch;
    private float roll;
    private PointF[] points = new PointF[0];

    public Rect getRect() { return rect; }
    public void setRect(Rect v) { rect = v; }
    public float getScore() { return score; }
    public void setScore(float v) { score = v; }
    public int getId() { return id; }
    public void setId(int v) { id = v; }
    public float getYaw() { return yaw; }
    public void setYaw(float v) { yaw = v; }
    public float getPitch() { return pitch; }
    public void setPitch(float v) { pitch = v; }
    public float getRoll() { return roll; }
    public void setRoll(float v) { roll = v; }
    /** The face's key points in detector coordinates; the stand-in detector finds none. */
    public PointF[] getPoints() { return points; }
}
