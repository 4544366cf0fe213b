package com.ss.android.medialib.config;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sampler of sensors.
 */
public class SensorCollector extends HandlerThread implements SensorEventListener {
    /**
     * Internal callback of {@link SensorCollector}.
     */
    public interface OnCollectedListener {
        /**
         * The callback of {@link SensorCollector}, all sampled data will be provided in data.
         *
         * @param data All sampled data.
         */
        void onCollected(Map<Integer, List<float[]>> data);
    }

    /**
     * Registration, sample callbacks and the final report all run on this thread's looper, so
     * mData is touched by one thread only and needs no locking.
     */
    private Context mContext;
    private final int[] mSensors;
    private Map<Integer, List<float[]>> mData;
    private long mCollectionTime;
    private Handler mHandler;
    private OnCollectedListener mOnCollectedListener;

    public SensorCollector(Context context, int... sensors) {
        super("SensorCollector");
        // Holding the application context keeps the collector from pinning a shorter-lived context
        // while its thread runs.
        mContext = context.getApplicationContext();
        mSensors = sensors;
        mData = new HashMap<>();
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        mHandler = new Handler(getLooper());
        // Posted here so it runs on this thread after mHandler exists; the handler is then given
        // to registerListener so events arrive on this looper.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSensors != null) {
                    SensorManager sensorManager =
                            (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
                    Sensor sensor;
                    for (int sensorType : mSensors) {
                        sensor = sensorManager.getDefaultSensor(sensorType);
                        if (sensor != null) {
                            // Sampling period in microseconds.
                            sensorManager.registerListener(SensorCollector.this,
                                    sensor,
                                    5000,
                                    mHandler);
                        }
                    }
                }
            }
        });
        // The delay counts from looper start, so mCollectionTime must be set before start(), as
        // startCollection does.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SensorManager sensorManager =
                        (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
                for (int sensorType : mSensors) {
                    Sensor sensor = sensorManager.getDefaultSensor(sensorType);
                    if (sensor != null) {
                        // This overload removes every registration of the listener, so the first
                        // call already unregisters all sensors and later ones are repeats.
                        sensorManager.unregisterListener(SensorCollector.this);
                    }
                }
                if (mOnCollectedListener != null) {
                    // The live map is handed over; no further events are added after
                    // unregistering, and the thread quits right after.
                    mOnCollectedListener.onCollected(mData);
                }
                quit();
            }
        }, mCollectionTime);
    }

    /**
     * This method will start a thread to collect sensors data with the specified sensors types,
     * and then trigger the listener provided.
     *
     * @param collectionTime The time the collection collects, and it is used to unregister
     *                      {@link SensorEventListener}.
     * @param listener Trigger when the collection collects end.
     */
    public void startCollection(long collectionTime, OnCollectedListener listener) {
        mCollectionTime = collectionTime;
        mOnCollectedListener = listener;
        start();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        List<float[]> l = mData.get(event.sensor.getType());
        if (l == null) {
            l = new ArrayList<>();
            mData.put(event.sensor.getType(), l);
        }
        // Copied because the framework may reuse event.values for later events.
        l.add(Arrays.copyOf(event.values, event.values.length));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
