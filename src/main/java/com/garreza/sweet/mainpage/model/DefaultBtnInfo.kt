/*
 * Holds a local image resource id with its deeplink and project_name.
 */
package com.garreza.sweet.mainpage.model

data class DefaultBtnInfo(val imageRes:Int, val deeplink:String, val project_name:String)
