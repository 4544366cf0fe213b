/*
 * Drives a CameraController's composer nodes for each effect type. filePathByType keeps the
 * current node path per type, and the inherited composerParamMap records the intensities that were
 * applied. replaceEffect either sets a whole effect or appends, replaces or removes nodes,
 * depending on effectUtil. The intensity setters then look up the path by type and push updates,
 * and setActive replays the stored values. A null delegate turns every camera call into a no-op,
 * but the local state is still updated.
 */
package com.garreza.sweet.plugin.composer

import com.garreza.sweet.plugin.camera.CameraController
import com.garreza.sweet.plugin.effect.LocalResManager
import java.util.concurrent.ConcurrentHashMap

class EffectComposer(private val delegate: CameraController?) : BaseComposer() {

    /** Effect type → composer node path. */
    private var filePathByType = ConcurrentHashMap<Int, String>()

    override fun replaceEffect(effectType: Int, filePath: String, ss: Array<String>?, fs: FloatArray?) {
        // This flag picks between the whole-effect path (setEffect) and the composer-node path
        // (append, replace or remove).
        val isEffectChange = effectUtil.isItemSelected(effectType)
        var oldFilePath = ""
        var shouldReplace = false

        // The old mapping is always dropped and stored again only for a non-empty path, so an
        // empty path clears the type. Example: previous "a" and new "b" give oldFilePath "a" with
        // shouldReplace true; the same path again gives false, so its nodes are appended.
        filePathByType[effectType]?.let { previous ->
            filePathByType.remove(effectType)
            if (previous != filePath) {
                oldFilePath = previous
                shouldReplace = true
            }
        }

        when {
            filePath.isEmpty() -> {
                if (isEffectChange) {
                    delegate?.setEffect("", null, null)
                } else {
                    delegate?.removeComposerNodes(arrayOf(oldFilePath), 1)
                }
            }

            filePath.isNotEmpty() -> {
                filePathByType[effectType] = filePath
                if (isEffectChange) {
                    if (shouldReplace) {
                        // When the path changed, the current effect is cleared before the new one
                        // is set.
                        delegate?.setEffect("", null, null)
                    }
                    delegate?.setEffect(filePath, ss, fs)
                    // Each name/value pair is pushed only after setEffect; empty or mismatched
                    // arrays skip this step.
                    if (!ss.isNullOrEmpty() && fs != null && fs.isNotEmpty() && ss.size == fs.size) {
                        for (i in ss.indices) {
                            delegate?.updateComposerNode(filePath, ss[i], fs[i])
                        }
                    }
                } else {
                    delegate?.setPreviewMargin(1, 0)
                    // For enabled items, a single node is built from the filter name and the
                    // stored makeup intensity (0 if nothing is stored), and ss/fs are ignored.
                    val paths = if (effectUtil.isItemEnabled(effectType)) {
                        buildPaths(
                            filePath,
                            arrayOf(effectUtil.getFilterName()),
                            floatArrayOf(getMakeupIntensity())
                        )
                    } else {
                        buildPaths(filePath, ss, fs)
                    }
                    if (shouldReplace) {
                        delegate?.replaceComposerNodes(arrayOf(oldFilePath), paths)
                    } else {
                        delegate?.appendComposerNodes(paths, paths.size)
                    }
                }
                // Records ss/fs per tag for setActive, in both branches, even when the enabled
                // branch built its node from the filter name instead.
                applyNodes(filePath, ss, fs)
            }
        }
    }

    override fun setEffectIntensity(effectType: Int, value: Float) {
        val tag = effectUtil.getItemName(effectType)
        // This is a no-op when the type has no stored path, for example after an empty-path
        // replaceEffect.
        filePathByType[effectType]?.let { path ->
            delegate?.updateComposerNode(path, tag, value)
            putParam(tag, path, value)
        }
    }

    override fun applyNameIntensityPairs(pairList: List<Pair<String, Float>>) {
        // Each pair is sent to the paths stored under both the effect-type key and the
        // filter-index key. The pairs are not recorded in composerParamMap, so setActive does not
        // replay them.
        filePathByType[effectUtil.getEffectType()]?.let { p1 ->
            for (item in pairList) {
                delegate?.updateComposerNode(p1, item.first, item.second)
            }
        }
        filePathByType[effectUtil.getFilterIndex()]?.let { p2 ->
            for (item in pairList) {
                delegate?.updateComposerNode(p2, item.first, item.second)
            }
        }
    }

    override fun setIntensityByType(effectType: Long, value: Float) {
        val isEnabled = effectUtil.isEnabledById(effectType)
        // isEnabledById decides whether getStickerIndex or getStickerCount is used as the key into
        // filePathByType.
        val filePath = if (isEnabled) {
            filePathByType[effectUtil.getStickerIndex()]
        } else {
            filePathByType[effectUtil.getStickerCount()]
        }
        val tag = effectUtil.getNameById(effectType)
        filePath?.let { path ->
            delegate?.updateComposerNode(path, tag, value)
            putParam(tag, path, value)
        }
    }

    override fun setActive(isActivated: Boolean) {
        if (isActivated) {
            applyUnlockedParams()
        } else {
            restoreAllParams()
        }
    }

    /**
     * Re-sends every stored tag with its last recorded path and value.
     */
    private fun restoreAllParams() {
        for (param in composerParamMap.values) {
            delegate?.updateComposerNode(param.filePath, param.tag, param.value)
        }
    }

    /**
     * Tags in effectUtil's tag set are skipped. The other tags get the value from getValueByName
     * instead of their stored value, and the stored map is left unchanged.
     */
    private fun applyUnlockedParams() {
        val keys = effectUtil.getTagSet()
        for ((key, param) in composerParamMap) {
            if (!keys.contains(key)) {
                delegate?.updateComposerNode(param.filePath, param.tag, effectUtil.getValueByName(param.tag))
            }
        }
    }

    override fun setCropRegion(x: Float, y: Float) {
        delegate?.setFocusPoint(x, y)
    }

    override fun setEnabled(enable: Boolean) {
        delegate?.setEffectAudioMute(enable)
    }

    /**
     * Falls back to 0 when no value has been recorded for the filter-name tag.
     */
    private fun getMakeupIntensity(): Float {
        return composerParamMap[effectUtil.getFilterName()]?.value ?: 0F
    }

    override fun setFilterStrength(set: Boolean, grade: Float) {
        // true appends the blur node with grade as its blurIntensity, and false removes that node.
        // setGlobalIntensity later updates the same tag.
        if (set) {
            delegate?.setPreviewMargin(1, 0)
            val paths = buildPaths(
                LocalResManager.backgroundBlurPath, arrayOf("blurIntensity"), floatArrayOf(grade)
            )
            delegate?.appendComposerNodes(paths, 1)
        } else {
            delegate?.removeComposerNodes(arrayOf(LocalResManager.backgroundBlurPath), 1)
        }
    }

    override fun setGlobalIntensity(intensity: Float) {
        delegate?.updateComposerNode(LocalResManager.backgroundBlurPath, "blurIntensity", intensity)
    }
}
