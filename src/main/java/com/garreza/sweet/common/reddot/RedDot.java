/*
 * One badge tied to a View by key. It holds a value, a drawer that paints it and an optional
 * offset, and a host ViewGroup paints it by calling draw with its own canvas. setValue stores the
 * value and invalidates the parent view and any owning RedDotGroup, so the next draw picks it up.
 * Views are held through weak references, so a dot does not keep them alive and skips drawing once
 * its view is gone.
 */
package com.garreza.sweet.common.reddot;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * 红点。
 * 钩子函数：
 * bindView()和setDrawer()设置View和绘制；
 * setOffsetProvider()灵活设置偏移；
 * setValue()引起UI的更新；
 */
public class RedDot<Value> {
    private String key;
    private WeakReference<ViewGroup> parentView;
    private WeakReference<View> mView;
    private RedDotDrawer<Value> drawer;
    Value mValue;
    private OffsetProvider offsetProvider;
    /**
     * Set by RedDotGroup.addChildKeys; invalidate passes upward through it.
     */
    RedDotGroup parent;

    public RedDot(String key) {
        this.key = key;
    }

    public RedDot<Value> setDrawer(RedDotDrawer<Value> drawer){
        this.drawer = drawer;
        return this;
    }

    /**
     * Bind View
     * @param viewGroup group containing the view
     * @param viewId resId of the view
     * @return this
     */
    public RedDot<Value> bindView(ViewGroup viewGroup, int viewId){
        // findViewById may return null, in which case draw skips this dot.
        View view = viewGroup.findViewById(viewId);
        this.mView = new WeakReference<>(view);
        this.parentView = new WeakReference<>(viewGroup);
        return this;
    }

    public RedDot<Value> setView(View view){
        this.mView = new WeakReference<>(view);
        return this;
    }

    public void setValue(Value value) {
        this.mValue = value;
        invalidate();
    }

    public RedDot<Value> setOffsetProvider(OffsetProvider provider){
        offsetProvider = provider;
        return this;
    }

    public Value getValue(){
        return mValue;
    }

    /**
     * parent must be the ViewGroup this canvas belongs to. When bindView was not used, the first
     * call adopts parent as parentView, so later setValue calls invalidate it.
     */
    public void draw(ViewGroup parent, Canvas canvas) {
        if(parentView == null) {
            parentView = new WeakReference<>(parent);
        }
        View mView = this.mView != null ? this.mView.get() : null;
        if(mView == null){
            return;
        }

        // An explicit provider takes priority over a view that itself implements OffsetProvider.
        Point offset = null;
        if(null != offsetProvider){
            offset = offsetProvider.getOffset();
        }
        else if(mView instanceof OffsetProvider){
            offset = ((OffsetProvider) mView).getOffset();
        }

        // RedDot需要有View的约束, 右上角
        Point ll = new Point(mView.getWidth(), 0);
        if(offset != null){
            ll.x += offset.x;
            ll.y += offset.y;
        }
        // Example: a view 40 wide at screen x 300 inside a parent at x 100, with offset (-5, 2),
        // gets x = 40 - 5 + 200 = 235 and y = 2 plus the difference in screen y.
        Point location = computeOffset(parent, mView);
        ll.x += location.x;
        ll.y += location.y;

        // save and restore stop the translation from affecting later dots drawn on the same
        // canvas; drawer must be set, because it is called without a check.
        canvas.save();
        canvas.translate(ll.x, ll.y);
        drawer.draw(canvas, mValue);
        canvas.restore();
    }

    void invalidate(){
        ViewGroup vg = parentView != null ? parentView.get() : null;
        if(vg != null){
            vg.invalidate();
        }
        if(null != parent){
            parent.invalidate();
        }
    }

    /**
     * Both positions come from getLocationOnScreen, so the difference is the view's position
     * inside parent however deeply the view is nested.
     */
    private Point computeOffset(ViewGroup parent, View mView){
        int[] win_parent = new int[2];
        parent.getLocationOnScreen(win_parent);
        int px = win_parent[0];
        int py = win_parent[1];

        int [] win_view = new int[2];
        mView.getLocationOnScreen(win_view);
        int vx = win_view[0];
        int vy = win_view[1];

        return new Point(vx-px, vy-py);
    }
}
