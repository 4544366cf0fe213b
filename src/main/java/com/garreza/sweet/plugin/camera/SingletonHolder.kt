/*
 * Declares an empty object; it has no members and holds no state.
 */
package com.garreza.sweet.plugin.camera

object SingletonHolder
