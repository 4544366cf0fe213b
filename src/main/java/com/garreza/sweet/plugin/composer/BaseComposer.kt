/*
 * Holds the state every EffectController subclass shares: the listener, the effect source and the
 * last value sent for each node tag. applyEffect passes the work to the subclass's replaceEffect
 * and then notifies the listener. applyNodes and putParam record values so they can be replayed
 * later.
 */
package com.garreza.sweet.plugin.composer

import com.garreza.sweet.plugin.camera.focus.EffectInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * Shared state for EffectController implementations: the effect source, the listener
 * and the last value applied to each composer node tag.
 */
abstract class BaseComposer : EffectController {
    var callback: LifecycleListener? = null
    /**
     * Must be set through setEffectSource before any call that reads it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var effectUtil: EffectInfo

    /** Keyed by node tag. */
    val composerParamMap = ConcurrentHashMap<String, ComposerParam>()

    /** Builds `filePath:name:value` node entries, or only the path when names and values don't pair up. */
    override fun buildPaths(filePath: String, ss: Array<String>?, fs: FloatArray?): Array<String> {
        // Example: path "p", names ["a"] and values [0.5] give ["p:a:0.5"]; null arrays or a size
        // mismatch yield just ["p"].
        if (ss == null || fs == null || ss.size != fs.size) {
            return arrayOf(filePath)
        }
        val out = Array(ss.size) { "" }
        val sb = StringBuilder()
        for (i in out.indices) {
            sb.setLength(0)
            sb.append(filePath).append(":").append(ss[i]).append(":").append(fs[i])
            out[i] = sb.toString()
        }
        return out
    }

    fun applyNodes(filePath: String, ss: Array<String>?, fs: FloatArray?) {
        if (ss.isNullOrEmpty() || fs == null || fs.isEmpty() || ss.size != fs.size) return
        for (i in ss.indices) {
            putParam(ss[i], filePath, fs[i])
        }
    }

    /**
     * An existing entry is mutated in place, so anyone holding that ComposerParam sees the new
     * path and value.
     */
    fun putParam(tag: String, filePath: String, value: Float) {
        val existing = composerParamMap[tag]
        val next = if (existing == null) {
            ComposerParam(tag, filePath, value)
        } else {
            existing.tag = tag
            existing.filePath = filePath
            existing.value = value
            existing
        }
        composerParamMap[tag] = next
    }

    override fun applyEffect(effectType: Int, filePath: String?, ss: Array<String>?, fs: FloatArray?) {
        // A null path does nothing. After the replace, an empty path reports onPageChanged and any
        // other path reports onIndexSelected.
        filePath?.let { path ->
            replaceEffect(effectType, path, ss, fs)
            if (path.isEmpty()) callback?.onPageChanged(effectType) else callback?.onIndexSelected(effectType)
        }
    }

    override fun setLifecycleListener(lifecycleListener: LifecycleListener?) {
        callback = lifecycleListener
    }

    override fun setEffectSource(effectUtil: EffectInfo) {
        this.effectUtil = effectUtil
    }
}
