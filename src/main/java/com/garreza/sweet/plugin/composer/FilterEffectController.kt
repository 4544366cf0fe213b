/*
 * Manages composer nodes and one track adjustment filter on an optional EditorServer, keeping the
 * effect file path for each tab index in effectPathMap. replaceEffect swaps an index's path and
 * pushes its node values; the intensity and adjustment setters look up a path and update single
 * nodes, recording each value through putParam. releaseEffects detaches every stored path and
 * forgets it, restoreEffects reattaches the stored paths and replays composerParamMap, and
 * setActive replays or overrides those recorded values. Every engine call is null-safe, so with no
 * engine only the local state changes.
 */
package com.garreza.sweet.plugin.composer

import android.util.SparseArray
import com.garreza.sweet.plugin.editor.server.EditorServer
import com.ss.android.vesdk.filterparam.VEVideoAjustmentFilterParam

class FilterEffectController(private val engine: EditorServer?) : BaseComposer() {

  /**
   * Insertion-ordered, so release and restore pass paths in the order they were put; replaceEffect
   * removes and reinserts an index, which moves it to the end.
   */
  private val effectPathMap: MutableMap<Int, String> = LinkedHashMap()
  /**
   * Last intensity per index from applyIntensity; the sticker-count index is never stored here.
   */
  private val effectIntensities = SparseArray<Float>()
  /**
   * Holds -1 when there is no engine; setAdjustment uses this id to address the filter on track 0.
   */
  private var trackFilterId = 0
  /**
   * Taken from the selected item's filter-name value, then applied to enabled items in
   * replaceEffect.
   */
  private var currentIntensity = 0f

  init {
    init()
  }

  private fun init() {
    val mVEVideoAjustmentFilterParam = VEVideoAjustmentFilterParam()
    trackFilterId = engine?.addTrackFilter(0, 0, mVEVideoAjustmentFilterParam) ?: -1
  }

  override fun reset() {
    super.reset()
    // Adds a fresh track filter, so trackFilterId is replaced with the new id.
    init()
  }

  /**
   * 替换tab效果
   */
  override fun replaceEffect(index: Int, filePath: String, names: Array<String>?, values: FloatArray?) {
    val isSelected = effectUtil.isItemSelected(index)
    engine?.setComposerMode(1, 0)
    //移除上一个
    effectPathMap[index]?.also {
      effectPathMap.remove(index)
      if (it != filePath) {
        if (isSelected) {
          engine?.setFilterEffect("", null, null)
        } else {
          engine?.removeComposerNodes(arrayOf(it))
        }
      }
    }
    //添加新的
    if (filePath.isNotEmpty()) {
      if (isSelected) {
        engine?.setFilterEffect(filePath, names, values)
        updateCurrentIntensity(names, values)
      } else {
        engine?.appendComposerNodes(arrayOf(filePath))
        // Enabled items get one node named by getFilterName at currentIntensity; others get every
        // name/value pair.
        if (effectUtil.isItemEnabled(index)) {
          val nodeName = effectUtil.getFilterName()
          engine?.updateComposerNode(filePath, nodeName, currentIntensity)
          putParam(nodeName, filePath, currentIntensity)
        } else {
          if (names != null && values != null && names.size == values.size) {
            for (i in names.indices) {
              engine?.updateComposerNode(filePath, names[i], values[i])
              applyNodes(filePath, names, values)
            }
          }
        }
      }
      effectPathMap[index] = filePath
    }
  }

  /**
   * Mismatched or null arrays change nothing; if several names match, the last wins, e.g. names
   * [a, F], values [0.2, 0.8] with F as filter name gives 0.8.
   */
  fun updateCurrentIntensity(names: Array<String>?, values: FloatArray?) {
    if (names != null && values != null && names.size == values.size) {
      for (i in names.indices) {
        if (names[i] == effectUtil.getFilterName()) {
          currentIntensity = values[i]
        }
      }
    }
  }

  override fun setEffectIntensity(index: Int, intensity: Float) {
    val nodeName = effectUtil.getItemName(index)
    applyIntensity(index, effectPathMap[index], nodeName, intensity)
  }

  override fun applyNameIntensityPairs(pairList: List<Pair<String, Float>>) {
    val effectSubPath = effectPathMap[effectUtil.getEffectType()]
    val filterPath = effectPathMap[effectUtil.getFilterIndex()]
    // with a filter path present, every pair is applied to both paths
    val length = filterPath?.run { pairList.size * 2 } ?: pairList.size
    // Without an effect sub path nothing is applied, even when a filter path exists.
    effectSubPath?.apply {
      val mPathList = Array(length) { "" }
      val mKeyList = Array(length) { "" }
      val mValueList = FloatArray(length) { 0f }
      for (i in 0 until length) {
        mKeyList[i] = pairList[i % pairList.size].first
        mValueList[i] = pairList[i % pairList.size].second
        mPathList[i] = if (i < pairList.size) this else filterPath ?: ""
      }
      applyNamedIntensities(mPathList, mKeyList, mValueList)
    }
  }

  /**
   * The intensity is scaled by 1/100, so 50 becomes 0.5; the path depends on whether the type is
   * enabled.
   */
  override fun setIntensityByType(type: Long, intensity: Float) {
    val path = if (effectUtil.isEnabledById(type)) {
      effectPathMap[effectUtil.getStickerIndex()]
    } else {
      effectPathMap[effectUtil.getStickerCount()]
    }
    val name = effectUtil.getNameById(type)
    // The type doubles as the index for effectIntensities.
    applyIntensity(type.toInt(), path, name, intensity / 100)
  }

  override fun setTypeIntensities(types: LongArray, values: FloatArray) {
    val path = effectPathMap[effectUtil.getStickerCount()]
    val keys: Array<String> = Array(types.size) { index -> effectUtil.getNameById(types[index]) }
    // With no path mapped at the sticker-count index nothing is sent.
    path?.also {
      applyAdjustments(it, keys, values)
    }
  }

  private fun applyIntensity(index: Int, path: String?, name: String, intensity: Float) {
    path?.also {
      engine?.updateComposerNode(it, name, intensity)
      putParam(name, it, intensity)
      // Values written for the sticker-count index are sent and recorded but not kept per index.
      if (index != effectUtil.getStickerCount()) {
        effectIntensities.put(index, intensity)
      }
    }
  }

  private fun applyAdjustments(path: String, keys: Array<String>, values: FloatArray) {
    applyNodes(path, keys, values)
    // Engine updates run only when keys and values line up; applyNodes runs either way.
    if (keys.size == values.size) {
      for (i in keys.indices) {
        engine?.updateComposerNode(path, keys[i], values[i])
      }
    }
  }

  private fun applyNamedIntensities(paths: Array<String>, keys: Array<String>,
                                    values: FloatArray) {
    // Arrays of unequal length are ignored completely: no node is updated and nothing is recorded.
    if (paths.size == keys.size && paths.size == values.size) {
      for (i in keys.indices) {
        engine?.updateComposerNode(paths[i], keys[i], values[i])
        putParam(keys[i], paths[i], values[i])
      }
    }
  }

  override fun setGlobalIntensity(intensity: Float) {

  }

  /**
   * Builds a one-entry adjustment from the item's name/type pair and its level for sub, then
   * updates the track filter from init.
   */
  override fun setAdjustment(index: Int, sub: Int) {
    val mVEVideoAjustmentFilterParam = VEVideoAjustmentFilterParam()
    val mSelEffect = effectUtil.getItemPair(index)
    val ajustValue = effectUtil.getLevel(index, sub)
    mVEVideoAjustmentFilterParam.ajustmentName = arrayOf(mSelEffect.first)
    mVEVideoAjustmentFilterParam.ajustmentType = intArrayOf(mSelEffect.second)
    mVEVideoAjustmentFilterParam.ajustmentIntensity = floatArrayOf(ajustValue)
    engine?.updateTrackFilter(0, trackFilterId, mVEVideoAjustmentFilterParam)
  }

  override fun setCropRegion(x: Float, y: Float) {
    engine?.processTouch(x, y)
  }

  override fun setFilterStrength(enabled: Boolean, strength: Float) {

  }

  override fun setEnabled(enabled: Boolean) {
    engine?.setMaleMakeupEnabled(enabled)
  }

  /**
   * As on the camera's composer: activation puts the effect source's value on every recorded tag
   * outside its tag set; deactivation puts back every recorded value.
   */
  override fun setActive(active: Boolean) {
    // When active, entries whose key is in the tag set are left untouched.
    val keys = effectUtil.getTagSet()
    for ((key, param) in composerParamMap) {
      if (!active) {
        engine?.updateComposerNode(param.filePath, param.tag, param.value)
      } else if (!keys.contains(key)) {
        engine?.updateComposerNode(param.filePath, param.tag, effectUtil.getValueByName(param.tag))
      }
    }
  }

  override fun releaseEffects() {
    super.releaseEffects()
    // With no stored paths the engine is not called.
    if (effectPathMap.size == 0) {
      return
    }
    engine?.setComposerMode(1, 0)
    val mPathList = effectPathMap.values.toTypedArray()
    engine?.removeComposerNodes(mPathList)
    // Clearing means a later restoreEffects appends no nodes, though it still replays
    // composerParamMap.
    effectPathMap.clear()
  }

  override fun restoreEffects() {
    super.restoreEffects()
    engine?.setComposerMode(1, 0)
    val mPathList = effectPathMap.values.toTypedArray()
    engine?.appendComposerNodes(mPathList)
    // Runs after the append, replaying each recorded tag value on its file path.
    composerParamMap.entries.forEach {
      val mParam = it.value
      engine?.updateComposerNode(mParam.filePath, mParam.tag, mParam.value)
    }
  }

}
