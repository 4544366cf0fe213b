/*
 * An image view that merges a set of custom state attribute IDs into its drawable state, so
 * state-list drawables can react to them. States come from StateView boolean attributes set true
 * in XML, or from setState at runtime. setState refreshes the drawable state at once; clearStates
 * does not.
 */
package com.garreza.plus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.garreza.plus.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ImageStateView extends AppCompatImageView {

    static final String TAG = "ImageStateView";
    /**
     * Attribute IDs currently switched on, each added to the drawable state; created on first need
     * by ensureStates, since the constructor without attributes never creates it.
     */
    Set<Integer> mStates;

    public ImageStateView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public ImageStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public ImageStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    void applyAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        ensureStates();
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StateView);
        if (typedArray != null) {
            for (int i = 0; i < typedArray.getIndexCount(); ++i) {
                // Each StateView attribute set to true in XML contributes its attribute resource
                // ID as a state; attributes set to false are skipped.
                int index = typedArray.getIndex(i);
                if (typedArray.getBoolean(index, false)) {
                    mStates.add(R.styleable.StateView[index]);
                }
            }
            typedArray.recycle();
        }
    }

    public void setState(int state, boolean enabled) {
        ensureStates();

        if (enabled) {
            if (!mStates.contains(state)) {
                mStates.add(state);
            }
        } else {
            mStates.remove(state);
        }

        // The refresh makes onCreateDrawableState rebuild the state from the updated set.
        refreshDrawableState();
    }

    public void clearStates() {
        if (mStates != null) {
            // The drawable state is not refreshed here, so the change shows only at the next
            // refresh.
            mStates.clear();
        }
    }

    public boolean hasState(int state) {
        return mStates != null && mStates.contains(state);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        ensureStates();
        int size = mStates.size();
        // The extra space reserves one slot per custom state, so mergeDrawableStates has room to
        // append them.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + size);
        if (size > 0) {
            final int[] states = new int[size];
            int index = 0;
            Iterator<Integer> iterator = mStates.iterator();
            while (iterator.hasNext()) {
                states[index] = iterator.next();
                ++index;
            }
            mergeDrawableStates(drawableState, states);
        }

        return drawableState;
    }

    void ensureStates() {
        if (mStates == null) {
            mStates = new HashSet<Integer>();
        }
    }
}
