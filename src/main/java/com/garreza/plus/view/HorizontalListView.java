/*
 * Shows adapter items in a horizontal row, keeping only the item views that are on screen as
 * children and recycling the rest. Gesture callbacks change scrollX directly or start the
 * Scroller, then request a layout. onLayout clamps scrollX, turns the change since the last pass
 * into a shift dx, drops children pushed off screen, fills gaps from the adapter on both sides and
 * places the children from displayOffset. While a Scroller animation runs, each layout pass posts
 * another layout request. Taps and long presses are mapped to adapter positions as leftItemIndex +
 * 1 + child index.
 */
package com.garreza.plus.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView<ListAdapter> {

    public boolean touchEnabled = true;

    protected Scroller mScroller;
    private GestureDetector gestureDetector;
    protected ListAdapter mAdapter;
    /**
     * Adapter position just before the first attached child, so -1 means the first child is item
     * 0; rightItemIndex is the position the next view appended on the right will show.
     */
    private int leftItemIndex = -1;
    private int rightItemIndex = 0;
    /**
     * Scroll position at which the children were last laid out; the gap between it and the
     * requested scrollX is the shift applied in onLayout.
     */
    protected int scrollOffset;
    protected int scrollX;
    /**
     * Stays at Integer.MAX_VALUE until the last item has been attached, so rightward scrolling is
     * unbounded before then.
     */
    private int maxScrollX = Integer.MAX_VALUE;
    /**
     * Left edge of the first child, zero or negative, moved by the width plus right padding of
     * each child added or removed on the left.
     */
    private int displayOffset = 0;
    /**
     * Views removed off screen, handed back to the adapter as the convertView for the next item
     * attached on either side.
     */
    private Queue<View> recycler = new LinkedList<>();
    private OnItemSelectedListener onItemSelectedListener;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private boolean dataChanged = false;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Creates a new Scroller and GestureDetector, so a running fling is dropped by any reset.
     */
    private synchronized void initView() {
        leftItemIndex = -1;
        rightItemIndex = 0;
        displayOffset = 0;
        scrollX = 0;
        scrollOffset = scrollX;
        maxScrollX = Integer.MAX_VALUE;
        mScroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    /**
     * onChanged defers the rebuild to the next onLayout, which keeps the scroll position;
     * onInvalidated returns to the start at once.
     */
    private DataSetObserver mDataObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            synchronized (HorizontalListView.this) {
                dataChanged = true;
            }
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            invalidate();
            requestLayout();
        }

    };

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        // The new adapter must be non-null, since it is registered without a check.
        mAdapter.registerDataSetObserver(mDataObserver);
        reset();
    }

    @Override
    public void setSelection(int position) {

    }

    private synchronized void reset() {
        initView();
        removeAllViewsInLayout();
        requestLayout();
    }

    /**
     * Index -1 appends and 0 prepends; measuring AT_MOST the list's size keeps each child no wider
     * than the list.
     */
    private void attachView(View view, int pos) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(view, pos, params, true);
        int wms = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
        int hms = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
        view.measure(wms, hms);
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (mAdapter == null) {
            return;
        }

        // Rebuilds at the old position: after initView, scrollOffset is 0, so restoring scrollX to
        // 300 gives dx = -300, and the refill covers 300 pixels beyond the right edge before
        // everything shifts left by 300.
        if (dataChanged) {
            int oldCurrentX = scrollOffset;
            initView();
            removeAllViewsInLayout();
            scrollX = oldCurrentX;
            dataChanged = false;
        }

        // Advances a running fling or smooth scroll to its current frame.
        if (mScroller.computeScrollOffset()) {
            int scrollx = mScroller.getCurrX();
            scrollX = scrollx;
        }

        // Clamping also stops the Scroller, so a fling reaching either end ends there.
        if (scrollX <= 0) {
            scrollX = 0;
            mScroller.forceFinished(true);
        }
        if (scrollX >= maxScrollX) {
            scrollX = maxScrollX;
            mScroller.forceFinished(true);
        }

        // Positive dx moves content right; scrollOffset 100 and scrollX 140 give dx = -40,
        // shifting every child 40 pixels left.
        int dx = scrollOffset - scrollX;

        removeOffscreenViews(dx);
        fillViews(dx);
        layoutChildren(dx);

        scrollOffset = scrollX;

        // Keeps the animation going by scheduling another layout pass for the next frame.
        if (!mScroller.isFinished()) {
            post(requestLayoutRunnable);
        }
    }

    Runnable requestLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    private void fillViews(int dx) {
        View lastChild = getChildAt(getChildCount() - 1);
        // Includes the last child's right padding, matching the gap that fillRight and
        // layoutChildren leave after each child.
        int right = lastChild != null ? lastChild.getRight() + lastChild.getPaddingRight() : 0;
        fillRight(right, dx);
        View firstChild = getChildAt(0);
        int left = firstChild != null ? firstChild.getLeft() : 0;
        fillLeft(left, dx);
    }

    private void fillRight(int viewRight, int dx) {
        // Tests edges after the pending shift dx, so the row is filled for where it will be, not
        // where it is.
        while (viewRight + dx < getWidth() && rightItemIndex < mAdapter.getCount()) {
            View child = mAdapter.getView(rightItemIndex, recycler.poll(), this);
            attachView(child, -1);
            viewRight += child.getMeasuredWidth();

            if (rightItemIndex == mAdapter.getCount() - 1) {
                // Total scroll range once the last item is known: with scrollOffset 0, content
                // ending at 1500 and width 1000, maxScrollX is 500.
                maxScrollX = scrollOffset + viewRight - getWidth();
            }

            // Content narrower than the list cannot scroll at all.
            if (maxScrollX < 0) {
                maxScrollX = 0;
            }
            rightItemIndex++;
            viewRight += child.getPaddingRight();
        }
    }

    private void fillLeft(int viewLeft, int dx) {
        while (viewLeft + dx > 0 && leftItemIndex >= 0) {
            View child = mAdapter.getView(leftItemIndex, recycler.poll(), this);
            attachView(child, 0);
            // Moves back by width plus right padding, mirroring the step used in layoutChildren.
            viewLeft -= child.getMeasuredWidth() + child.getPaddingRight();
            leftItemIndex--;
            displayOffset -= child.getMeasuredWidth() + child.getPaddingRight();
        }
    }

    private void removeOffscreenViews(int dx) {
        View firstChild = getChildAt(0);
        while (firstChild != null && firstChild.getRight() + dx <= 0) {
            // Advances by the removed width and its right padding so the remaining children keep
            // their place. Removing on the right needs no change.
            displayOffset += firstChild.getMeasuredWidth() + firstChild.getPaddingRight();
            recycler.offer(firstChild);
            removeViewInLayout(firstChild);
            leftItemIndex++;
            firstChild = getChildAt(0);
        }

        View lastChild = getChildAt(getChildCount() - 1);
        // Children starting at or past the right edge after the shift are recycled and the next
        // right index steps back.
        while (lastChild != null && lastChild.getLeft() + dx >= getWidth()) {
            recycler.offer(lastChild);
            removeViewInLayout(lastChild);
            rightItemIndex--;
            lastChild = getChildAt(getChildCount() - 1);
        }
    }

    private void layoutChildren(int dx) {
        if (getChildCount() > 0) {
            // The shift is applied once here; children are then placed left to right from the top,
            // each followed by its right padding.
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth + child.getPaddingRight();
            }
        }
    }

    public synchronized void smoothScrollTo(int to) {
        // Scrolls to an absolute position from the current scrollX; the target is clamped by
        // onLayout as frames are computed.
        mScroller.startScroll(scrollX, 0, to - scrollX, 0);
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first, and the gesture detector always sees it as well, even when
        // a child handled it.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }

    protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        synchronized (HorizontalListView.this) {
            // Velocity is negated because a leftward swipe has negative velocity but must increase
            // scrollX; the fling is bounded to 0 to maxScrollX.
            mScroller.fling(scrollX, 0, (int) -velocityX, 0, 0, maxScrollX, 0, 0);
        }
        requestLayout();

        return true;
    }

    protected boolean onDown(MotionEvent e) {
        // Stops any fling on touch; returning true marks the down as handled so the rest of the
        // gesture keeps arriving.
        mScroller.forceFinished(true);
        return true;
    }

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return HorizontalListView.this.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return HorizontalListView.this.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            synchronized (HorizontalListView.this) {
                // distanceX is the previous x minus the current one, so dragging left is positive
                // and raises scrollX; onLayout clamps it.
                scrollX += (int) distanceX;
            }
            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (!isEventInView(e, child)) {
                    continue;
                }
                if (onItemClickListener != null) {
                    // With leftItemIndex 4, the third child (i = 2) is adapter position 7.
                    onItemClickListener.onItemClick(HorizontalListView.this, child, leftItemIndex + 1 + i, mAdapter.getItemId(leftItemIndex + 1 + i));
                }
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(HorizontalListView.this, child, leftItemIndex + 1 + i, mAdapter.getItemId(leftItemIndex + 1 + i));
                }
                break;
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (!isEventInView(e, child)) {
                    continue;
                }
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(HorizontalListView.this, child, leftItemIndex + 1 + i, mAdapter.getItemId(leftItemIndex + 1 + i));
                }
                break;
            }
        }

        // Compares screen coordinates with the event's raw coordinates, so the list's own position
        // on screen doesn't affect the hit test.
        private boolean isEventInView(MotionEvent e, View child) {

            Rect rect = new Rect();
            int[] location = new int[2];
            child.getLocationOnScreen(location);

            int x = location[0];
            int y = location[1];
            rect.set(x, y, x + child.getWidth(), y + child.getHeight());

            return rect.contains((int) e.getRawX(), (int) e.getRawY());
        }

    };

}
