// Stand-in for the VE SDK's LandMarkFrame (outside SDK, not served): the location/heading readings handed to landmark effects; a plain value holder.
package com.ss.android.vesdk;

public class LandMarkFrame {
    public double latitude;
    public double longitude;
    public double accuracy;
    public double gpsTimestamp;
    public double rotationSensorTimestamp;
    public double trueHeading;
    public float[] quaternion;
    public float[] fov;

    public void setInfo(double latitude, double longitude, double accuracy, double gpsTimestamp, double rotationSensorTimestamp,
            double trueHeading, float[] quaternion, float[] fov) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.gpsTimestamp = gpsTimestamp;
        this.rotationSensorTimestamp = rotationSensorTimestamp;
        this.trueHeading = trueHeading;
        this.quaternion = quaternion;
        this.fov = fov;
    }
}
