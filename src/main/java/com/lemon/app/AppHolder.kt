/*
 * App-wide singleton built on AppInfoBase; SelectionAdapter takes its application to create a
 * LayoutInflater.
 */
package com.lemon.app

import com.lemon.ltcommon.AppInfoBase

object AppHolder : AppInfoBase()
