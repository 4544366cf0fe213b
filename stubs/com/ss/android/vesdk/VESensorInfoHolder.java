// Stand-in for the VE SDK's VESensorInfoHolder (outside SDK, not served): the latest location/heading readings
// the app hands the SDK for landmark effects; sensor mode stays off until the app sets readings.
package com.ss.android.vesdk;

public class VESensorInfoHolder {
    private static final VESensorInfoHolder INSTANCE = new VESensorInfoHolder();

    private boolean mSensorMode;
    private double mLatitude;
    private double mLongitude;
    private double mAccuracy;
    private double mGpsTimestamp;
    private double mRotationSensorTimestamp;
    private double mTrueHeading;
    private float[] mQuaternion = new float[4];
    private float[] mFov = new float[2];

    public static VESensorInfoHolder getInstance() { return INSTANCE; }

    public synchronized void setLocation(double latitude, double longitude, double accuracy, double timestamp) {
        mLatitude = latitude;
        mLongitude = longitude;
        mAccuracy = accuracy;
        mGpsTimestamp = timestamp;
        mSensorMode = true;
    }

    public boolean isSensorMode() { return mSensorMode; }
    public double getLatitude() { return mLatitude; }
    public double getLongitude() { return mLongitude; }
    public double getAccuracy() { return mAccuracy; }
    public double getGpsTimestamp() { return mGpsTimestamp; }
    public double getRotationSensorTimestamp() { return mRotationSensorTimestamp; }
    public double getTrueHeading() { return mTrueHeading; }
    public float[] getQuaternion() { return mQuaternion; }
    public float[] getFov() { return mFov; }
}
