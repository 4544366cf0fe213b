/*
 * Groups the views of one ad banner. Every view may be null, so each must be checked before use.
 */
package com.garreza.plus.libadbanner

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class AdViewHolder(
    val layout: ViewGroup?,
    val thumbnail: View?,
    val title: TextView?,
    val description: TextView?,
    val button: ProgressButton?
)
