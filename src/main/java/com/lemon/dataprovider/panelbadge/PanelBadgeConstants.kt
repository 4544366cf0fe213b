/*
 * Names the panel badge preferences file; visible only in this file.
 */
package com.lemon.dataprovider.panelbadge

private const val PANEL_BADGE_SP_NAME = "panel_badge_sp"
