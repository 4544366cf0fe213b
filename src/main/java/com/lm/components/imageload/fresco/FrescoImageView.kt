/*
 * The view type that FrescoImageLoader requires for its view loads; the constructors chain down to
 * SimpleDraweeView with null attributes and style 0.
 */
package com.lm.components.imageload.fresco

import android.content.Context
import android.util.AttributeSet

import com.facebook.drawee.view.SimpleDraweeView

open class FrescoImageView :SimpleDraweeView{


    constructor(ctx: Context):this(ctx,null)

    constructor(ctx: Context, attrs: AttributeSet?):this(ctx,attrs,0)

    constructor(ctx: Context, attrs: AttributeSet?, defStyle: Int):super(ctx,attrs,defStyle)
}
