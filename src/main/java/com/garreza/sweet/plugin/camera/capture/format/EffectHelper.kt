/*
 * Turns stored effect settings into calls on one EffectController. setEffectServer must run first;
 * before that, every forwarding call is dropped through the safe-call operator. applyEffect builds
 * index-matched name and intensity arrays from the effect's detail type and resource id, then
 * passes them with the unzip URL to the controller and records cost in FpsReporter.
 * applyEffectValue instead pushes stored values into an effect that is already applied. Stored
 * levels are percentages, divided by 100 into floats.
 */
package com.garreza.sweet.plugin.camera.capture.format

import android.content.Context
import com.garreza.sweet.common.faceadjust.FaceAdjustConfig
import com.garreza.sweet.common.filter.KeyValueStore
import com.garreza.sweet.plugin.camera.focus.CommonEffectUtil
import com.garreza.sweet.plugin.camera.frame.FpsReporter
import com.garreza.sweet.plugin.composer.EffectController
import com.garreza.sweet.sdk.utils.Logger2
import com.lemon.dataprovider.IEffectInfo

class EffectHelper {
    /**
     * Null until setEffectServer runs; calls made earlier are lost, not queued.
     */
    private var effectServer: EffectController? = null

    fun setEffectServer(server: EffectController) {
        effectServer = server
    }

    fun setEnabled(enabled: Boolean) {
        effectServer?.setEnabled(enabled)
    }

    /**
     * Returns parallel arrays of names and intensities matched by index. It returns null for type
     * -1, or when CommonEffectUtil has no item name for the type. Type 1 gives one fixed zero
     * value rather than a stored one.
     */
    private fun buildEffectPair(type: Int, id: Long): Pair<Array<String>, FloatArray>? {
        if (type == -1) {
            return null
        }
        // The store key joins the prefix and the id, so id 42 reads "Sytle_Makeup42"; a stored 60
        // becomes 0.6f.
        if (type == 15) {
            val floats = floatArrayOf(
                    KeyValueStore.getInstance().get("Sytle_Makeup" + id, type) / 100f,
                    KeyValueStore.getInstance().get("Sytle_Filter" + id, type) / 100f
            )
            return Pair(arrayOf("Internal_Makeup", "Internal_Filter"), floats)
        }
        if (type == 4) {
            return Pair(getBeautyKeys(), getBeautyValues(id))
        }
        if (type == 20) {
            return Pair(getFilterKeys(), getFilterValues(id))
        }
        if (type == 1) {
            return Pair(arrayOf("Beauty_Analyze_State"), floatArrayOf(0f))
        }
        // In the fallback case the key is the id alone as a string, read under the type; a stored
        // 75 gives 0.75f.
        val value = KeyValueStore.getInstance().get("" + id, type)
        val name = CommonEffectUtil.getItemName(type)
        if (name.isNotEmpty()) {
            return Pair(arrayOf(name), floatArrayOf(value / 100f))
        }
        return null
    }

    /**
     * The order must match getBeautyValues entry for entry, because the controller pairs names
     * with values by position; 90023 comes last so that it lines up with eyeShapeLevel.
     */
    private fun getBeautyKeys(): Array<String> {
        return arrayOf(
                CommonEffectUtil.getNameById(90001L),
                CommonEffectUtil.getNameById(90002L),
                CommonEffectUtil.getNameById(90003L),
                CommonEffectUtil.getNameById(90004L),
                CommonEffectUtil.getNameById(90005L),
                CommonEffectUtil.getNameById(90006L),
                CommonEffectUtil.getNameById(90007L),
                CommonEffectUtil.getNameById(90008L),
                CommonEffectUtil.getNameById(90009L),
                CommonEffectUtil.getNameById(90010L),
                CommonEffectUtil.getNameById(90011L),
                CommonEffectUtil.getNameById(90012L),
                CommonEffectUtil.getNameById(90013L),
                CommonEffectUtil.getNameById(90014L),
                CommonEffectUtil.getNameById(90022L),
                CommonEffectUtil.getNameById(90024L),
                CommonEffectUtil.getNameById(90025L),
                CommonEffectUtil.getNameById(90023L)
        )
    }

    /**
     * Loads the FaceAdjustConfig for the id once and scales each level to a fraction, in the same
     * order as getBeautyKeys.
     */
    private fun getBeautyValues(id: Long): FloatArray {
        val config2 = FaceAdjustConfig.loadConfig(id)
        return floatArrayOf(
                config2.faceLevel / 100f,
                config2.cutFaceLevel / 100f,
                config2.smallFaceLevel / 100f,
                config2.bigEyeLevel / 100f,
                config2.thinNoseLevel / 100f,
                config2.jawLevel / 100f,
                config2.foreheadLevel / 100f,
                config2.longNoseLevel / 100f,
                config2.mouthLevel / 100f,
                config2.mouthCornersLevel / 100f,
                config2.eyeCornersLevel / 100f,
                config2.thinCheekBoneLevel / 100f,
                config2.thinMandibleLevel / 100f,
                config2.shrunkLevel / 100f,
                config2.lipLevel / 100f,
                config2.extraLevelE / 100f,
                config2.extraLevelD / 100f,
                config2.eyeShapeLevel / 100f
        )
    }

    private fun getFilterKeys(): Array<String> {
        return arrayOf(
                CommonEffectUtil.getNameById(90015L),
                CommonEffectUtil.getNameById(90016L),
                CommonEffectUtil.getNameById(90017L),
                CommonEffectUtil.getNameById(900018L)
        )
    }

    /**
     * Reads the same config as getBeautyValues; these four entries line up with getFilterKeys by
     * position.
     */
    private fun getFilterValues(id: Long): FloatArray {
        val config2 = FaceAdjustConfig.loadConfig(id)
        return floatArrayOf(
                config2.extraLevelA / 100f,
                config2.extraLevelB / 100f,
                config2.extraLevelC / 100f,
                config2.faceShapeLevel / 100f
        )
    }

    /**
     * Updates intensities without reapplying the effect. Type -1 only logs an error. Type 15 sends
     * two named pairs. Type 4 sets each face level by its type id. Type 1002 is ignored. Any other
     * type, 20 included, goes through setEffectIntensity with the single stored value.
     */
    fun applyEffectValue(type: Int, id: Long) {
        if (type == -1) {
            Logger2.error("EffectHelper", "EffectInfo can't obtainDetailId!!")
        } else if (type == 15) {
            val list = ArrayList<Pair<String, Float>>()
            val makeup = KeyValueStore.getInstance().get("Sytle_Makeup" + id, type)
            list.add(Pair("Internal_Makeup", makeup / 100f))
            val filter = KeyValueStore.getInstance().get("Sytle_Filter" + id, type)
            list.add(Pair("Internal_Filter", filter / 100f))
            effectServer?.applyNameIntensityPairs(list)
        } else if (type == 4) {
            applyBeautyValues(id)
        } else if (type != 1002) {
            val value2 = KeyValueStore.getInstance().get("" + id, type)
            effectServer?.setEffectIntensity(type, value2 / 100f)
        }
    }

    /**
     * Sets 22 ids one call at a time, covering the ids in both getBeautyKeys and getFilterKeys.
     * Each id gets the same config field that the matching array position uses in buildEffectPair.
     */
    private fun applyBeautyValues(id: Long) {
        val config2 = FaceAdjustConfig.loadConfig(id)
        effectServer?.setIntensityByType(90001L, config2.faceLevel / 100f)
        effectServer?.setIntensityByType(90002L, config2.cutFaceLevel / 100f)
        effectServer?.setIntensityByType(90003L, config2.smallFaceLevel / 100f)
        effectServer?.setIntensityByType(90004L, config2.bigEyeLevel / 100f)
        effectServer?.setIntensityByType(90005L, config2.thinNoseLevel / 100f)
        effectServer?.setIntensityByType(90006L, config2.jawLevel / 100f)
        effectServer?.setIntensityByType(90007L, config2.foreheadLevel / 100f)
        effectServer?.setIntensityByType(90008L, config2.longNoseLevel / 100f)
        effectServer?.setIntensityByType(90009L, config2.mouthLevel / 100f)
        effectServer?.setIntensityByType(90010L, config2.mouthCornersLevel / 100f)
        effectServer?.setIntensityByType(90011L, config2.eyeCornersLevel / 100f)
        effectServer?.setIntensityByType(90012L, config2.thinCheekBoneLevel / 100f)
        effectServer?.setIntensityByType(90013L, config2.thinMandibleLevel / 100f)
        effectServer?.setIntensityByType(90014L, config2.shrunkLevel / 100f)
        effectServer?.setIntensityByType(90022L, config2.lipLevel / 100f)
        effectServer?.setIntensityByType(90024L, config2.extraLevelE / 100f)
        effectServer?.setIntensityByType(90025L, config2.extraLevelD / 100f)
        effectServer?.setIntensityByType(90023L, config2.eyeShapeLevel / 100f)
        effectServer?.setIntensityByType(90015L, config2.extraLevelA / 100f)
        effectServer?.setIntensityByType(90016L, config2.extraLevelB / 100f)
        effectServer?.setIntensityByType(90017L, config2.extraLevelC / 100f)
        effectServer?.setIntensityByType(900018L, config2.faceShapeLevel / 100f)
    }

    /**
     * The value is a percentage; for example, 50 is sent as 0.5f.
     */
    fun setEffectValue(id: Long, value: Int) {
        effectServer?.setIntensityByType(id, value / 100f)
    }

    interface Callback2 {
        fun onMessage(message: String);
    }

    fun attachContext(context: Context) {

    }

    fun noop(a: Int, b: Int, c: Int, d: Int) {}

    fun applyEffect(info: IEffectInfo) {
        Logger2.info("EffectHelper", "apply effect, id:${info.resourceId}, tyep:${info.detailType}, name:${info.displayName}")
        // If the pair is null, both arrays are passed to the controller as null.
        val pair = buildEffectPair(info.detailType, info.resourceId)
        effectServer?.applyEffect(info.detailType, info.unzipUrl,
                pair?.first, pair?.second)
        // A resource id of 0 skips the FpsReporter cost record.
        if (info.resourceId != 0L) {
            FpsReporter.getInstance().recordCostById(info.detailType, info.resourceId)
        }
    }

    fun setEffectType(type: Int) {
        // Applies the type with an empty URL.
        effectServer?.applyEffect(type, "")
    }

    fun setFocusPoint(x: Float, y: Float) {
        effectServer?.setCropRegion(x, y)
    }

    fun setFeatureEnabled(enabled: Boolean) {
        effectServer?.setActive(enabled)
    }

    fun setEffectStrength(enabled: Boolean, strength: Float) {
        effectServer?.setFilterStrength(enabled, strength)
    }

    fun setIntensity(value: Float) {
        effectServer?.setGlobalIntensity(value)
    }
}
