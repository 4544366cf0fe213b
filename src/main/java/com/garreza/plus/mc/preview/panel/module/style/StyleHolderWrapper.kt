/*
 * Lets a StyleHolder act as a FoldPlainViewHolder over the same root view, forwarding every
 * StyleHolder call to it.
 */
package com.garreza.plus.mc.preview.panel.module.style

import com.garreza.plus.view.fold.holder.FoldPlainViewHolder

class StyleHolderWrapper(var holder: StyleHolder) : FoldPlainViewHolder(holder.getView()), StyleHolder by holder {

}
