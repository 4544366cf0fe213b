/*
 * Maps one URL string to another non-null string through a single resolve call.
 */
package com.lm.component.settings.api

interface SettingsResolver {
    fun resolve(url: String): String
}
