/*
 * A RelativeLayout base class whose constructors all chain to the three-argument super
 * constructor; it leaves empty protected hooks for showing, hiding, opening and closing for
 * subclasses to override, and nothing in this class calls them.
 */
package com.garreza.plus.camera;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BaseOverlayLayout extends RelativeLayout {
    public BaseOverlayLayout(Context context) {
        this(context, null);
    }

    public BaseOverlayLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseOverlayLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void onShowStart() {

    }

    protected void onHideStart() {

    }

    protected void onOpenChanged(boolean open){

    }

    protected void onCloseChanged(boolean close){

    }
}
