package com.garreza.sweet.plugin.composer

import com.garreza.sweet.plugin.camera.focus.EffectInfo
import com.garreza.sweet.plugin.main.page.effect.EffectPlayer

/**
 * Methods with empty default bodies (setTypeIntensities, releaseEffects, restoreEffects,
 * setAdjustment, setEnabled, reset) do nothing in implementations that don't override them.
 */
interface EffectController : EffectPlayer {
  /**
   *
   * @param pathIndex Int
   * @param strength Float
   */
  fun setEffectIntensity(pathIndex: Int, strength: Float)

  /**
   *
   * @param x Float
   * @param y Float
   */
  fun setCropRegion(x: Float, y: Float)

  /**
   *
   * @param index Int
   */
  override fun applyEffect(index: Int, effectPath: String?, names: Array<String>?,
                  values: FloatArray?)

  /**
   * 设置通用强度
   * @param type Long
   * @param strength Float
   */
  fun setIntensityByType(type: Long, strength: Float)

  /**
   * 设置滤镜强度
   * @param enabled Boolean
   * @param strength Float
   */
  fun setFilterStrength(enabled: Boolean, strength: Float)

  /**
   * 通过type类型设置层级强度
   * @param types LongArray
   * @param values FloatArray
   */
  fun setTypeIntensities(types: LongArray, values: FloatArray) {

  }


  fun releaseEffects() {
  }

  fun restoreEffects() {
  }

  /**
   * 设置整体强度
   * @param strength Float
   */
  fun setGlobalIntensity(strength: Float)

  /**
   * 替换某个tabIndex下的特效
   * @param index Int
   * @param effectPath String
   * @param names Array<String>?
   * @param values FloatArray?
   */
  fun replaceEffect(index: Int, effectPath: String, names: Array<String>?,
                    values: FloatArray?)

  fun setLifecycleListener(listener: LifecycleListener?)

  fun setEffectSource(info: EffectInfo)

  fun applyNameIntensityPairs(pairList: List<Pair<String, Float>>)

  fun buildPaths(effectPath: String, names: Array<String>?, values: FloatArray?): Array<String>

  fun setAdjustment(index: Int, sub: Int) {}

  fun setActive(active: Boolean)

  fun setEnabled(enabled: Boolean) {}

  fun reset() {

  }
}
