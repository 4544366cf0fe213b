/*
 * Names the flag file that setBoeFlag creates and hasBoeFlag checks.
 */
package com.lm.components.network.ttnet.service

const val TTNET_BOE_FLAG = "ttnet_boe.flag"
