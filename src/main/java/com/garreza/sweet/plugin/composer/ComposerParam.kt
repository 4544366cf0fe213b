/*
 * Mutable record of one tag's node path and last applied value.
 */
package com.garreza.sweet.plugin.composer

data class ComposerParam(var tag: String, var filePath: String, var value: Float)
