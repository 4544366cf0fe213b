/*
 * Holds the split-line row, which binds no data.
 */
package com.lemon.brush

import android.support.v7.widget.RecyclerView
import android.view.View

class SplitLineViewHolder : RecyclerView.ViewHolder {

    constructor(main: View) : super(main)
}
