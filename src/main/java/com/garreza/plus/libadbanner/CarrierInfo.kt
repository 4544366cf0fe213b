/*
 * Carrier name and MCC/MNC code pair that AdParamsBuilder fills in.
 */
package com.garreza.plus.libadbanner

class CarrierInfo {
    var carrier: String? = null
    var mccMnc: String? = null
}
