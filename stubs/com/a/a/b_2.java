// Stand-in for the support library's DynamicAnimation (android.support.animation, its shrunk
// names; the dynamic-animation library is not served): a physics animation of one view property,
// stepped on the frame clock by a ValueAnimator, with update and end listeners.
package com.a.a;

import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;

public abstract class b_2<T extends b_2<T>> {

    /** A property of a view that an animation moves. */
    public abstract static class ViewProperty {
        public abstract void setValue(View view, float value);

        public abstract float getValue(View view);
    }

    /** TRANSLATION_Y */
    public static final ViewProperty clN = new ViewProperty() {
        @Override
        public void setValue(View view, float value) {
            view.setTranslationY(value);
        }

        @Override
        public float getValue(View view) {
            return view.getTranslationY();
        }
    };

    /** OnAnimationUpdateListener: onAnimationUpdate(animation, value, velocity). */
    public interface c_2 {
        void a(b_2 animation, float value, float velocity);
    }

    /** OnAnimationEndListener: onAnimationEnd(animation, canceled, value, velocity). */
    public interface b_3 {
        void a(b_2 animation, boolean canceled, float value, float velocity);
    }

    protected final View target;
    protected final ViewProperty property;
    protected float value;
    protected float velocity;
    private boolean startValueSet;
    private boolean running;
    private ValueAnimator clock;
    private long lastFrameTime;
    private final ArrayList<c_2> updateListeners = new ArrayList<>();
    private final ArrayList<b_3> endListeners = new ArrayList<>();

    protected b_2(View target, ViewProperty property) {
        this.target = target;
        this.property = property;
    }

    /** addUpdateListener */
    @SuppressWarnings("unchecked")
    public T a(c_2 listener) {
        // The library's DynamicAnimation throws when an update listener is added while it runs;
        // this stub accepts the listener.
        if (!updateListeners.contains(listener)) {
            updateListeners.add(listener);
        }
        return (T) this;
    }

    /** removeUpdateListener */
    public void b(c_2 listener) {
        updateListeners.remove(listener);
    }

    /** addEndListener */
    @SuppressWarnings("unchecked")
    public T a(b_3 listener) {
        if (listener != null && !endListeners.contains(listener)) {
            endListeners.add(listener);
        }
        return (T) this;
    }

    /** setStartValue */
    @SuppressWarnings("unchecked")
    public T ad(float startValue) {
        value = startValue;
        startValueSet = true;
        return (T) this;
    }

    /** setStartVelocity */
    @SuppressWarnings("unchecked")
    public T ae(float startVelocity) {
        velocity = startVelocity;
        return (T) this;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Unlike the library's DynamicAnimation, which throws when started off the main thread, this
     * stub does not check the thread.
     */
    public void start() {
        if (running) {
            return;
        }
        if (!startValueSet && target != null) {
            value = property.getValue(target);
        }
        running = true;
        lastFrameTime = -1;
        clock = ValueAnimator.ofFloat(0f, 1f);
        // Frames come from a ValueAnimator capped at 10 seconds, after which this stub ends the
        // animation as not canceled even if step never reported rest; the library's animation runs
        // until it comes to rest.
        clock.setDuration(10_000L);
        clock.addUpdateListener(animator -> {
            long now = animator.getCurrentPlayTime();
            long dt = lastFrameTime < 0 ? 16 : now - lastFrameTime;
            lastFrameTime = now;
            boolean done = step(Math.max(1, dt));
            applyValue();
            if (done || animator.getAnimatedFraction() >= 1f) {
                end(false);
            }
        });
        clock.start();
    }

    public void cancel() {
        if (running) {
            end(true);
        }
    }

    private void applyValue() {
        if (target != null) {
            property.setValue(target, value);
        }
        for (c_2 listener : new ArrayList<>(updateListeners)) {
            listener.a(this, value, velocity);
        }
    }

    private void end(boolean canceled) {
        running = false;
        startValueSet = false;
        if (clock != null) {
            ValueAnimator c = clock;
            clock = null;
            c.removeAllUpdateListeners();
            c.cancel();
        }
        for (b_3 listener : new ArrayList<>(endListeners)) {
            listener.a(this, canceled, value, velocity);
        }
    }

    /** Moves value and velocity on by dt milliseconds; true once the animation has come to rest. */
    protected abstract boolean step(long dtMillis);
}
