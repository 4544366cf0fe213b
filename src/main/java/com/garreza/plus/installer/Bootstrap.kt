/*
 * Declares a Bootstrap class with a companion object named Installer, which has two methods taking
 * a Context whose bodies are empty.
 */
package com.garreza.plus.installer

import android.content.Context

class Bootstrap {

    companion object Installer {

        fun initialize(context: Context) {
        }

        private fun prepare(context: Context) {
        }
    }
}
