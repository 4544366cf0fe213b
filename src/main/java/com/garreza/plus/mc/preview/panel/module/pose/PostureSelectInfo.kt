/*
 * Holds a posture selection: type id, child id, optional category and project.
 */
package com.garreza.plus.mc.preview.panel.module.pose

data class PostureSelectInfo(var typeId: Long, var childId: Int, var category: String? = null, var projectName: String? = null)
