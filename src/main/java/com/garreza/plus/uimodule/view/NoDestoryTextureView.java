/*
 * A TextureView subclass that only forwards the three standard constructors to TextureView and
 * adds no behavior of its own.
 */
package com.garreza.plus.uimodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class NoDestoryTextureView extends TextureView{
    public NoDestoryTextureView(Context context) {
        super(context);
    }

    public NoDestoryTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDestoryTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
