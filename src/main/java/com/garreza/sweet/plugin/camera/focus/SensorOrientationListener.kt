/*
 * Tracks device rotation from the accelerometer and pushes it to the camera controller as 0, 90,
 * 180 or 270. Construction registers the listener at normal delay right away. unregisterSensor
 * detaches it and drops the manager, and registerSensor can attach it again. Each non-null event
 * recomputes the orientation from the x and y gravity components alone, independent of earlier
 * readings.
 */
package com.garreza.sweet.plugin.camera.focus

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.text.TextUtils
import com.garreza.sweet.plugin.camera.CameraController
import com.garreza.sweet.plugin.log.Logger2
import kotlin.math.abs

class SensorOrientationListener(private val context: Context, private val cameraController: CameraController?) : SensorEventListener {


    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null

    init {
        registerSensor()
    }

    fun registerSensor() {
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        if (sensorManager == null) {
            Logger2.v("sensor..", "Sensors not supported")
        }
        sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    fun unregisterSensor() {
        sensorManager?.unregisterListener(this)
        sensorManager = null
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event != null) {
            val ax: Float = event.values[0]
            val ay: Float = event.values[1]
            val az: Float = event.values[2]

            var orietation = 0
            // Whichever of x or y has the larger magnitude picks the result. For example, ay=9.8
            // with ax=0 gives 0, ax=9.8 gives 270, and ay=-9.8 gives 180. Negative ax and exact
            // ties, including both zero, fall through to 90.
            if (ay > 0 && abs(ax) < ay) {
                orietation = 0
            } else if (ax > 0 && abs(ay) < ax) {
                orietation = 270
            } else if (ay < 0 && abs(ax) < -ay) {
                orietation = 180
            } else {
                orietation = 90
            }
            // vivo X9 机型固定使用 0 方向
            if (TextUtils.equals(Build.MODEL, "vivo X9")) {
                orietation = 0
            }
            cameraController?.setDeviceOrientation(orietation)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }
}
