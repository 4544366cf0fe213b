// Stand-in for the support library's SpringAnimation (android.support.animation, shrunk names; not
// served): moves a view property along a damped spring (x'' = -k (x - final) - 2 zeta sqrt(k) x').
package com.a.a;

import android.view.View;

public class g extends b_2<g> {
    private h spring;

    public g(View view, ViewProperty property, float finalPosition) {
        super(view, property);
        spring = new h(finalPosition);
    }

    /** setSpring */
    public g a(h spring) {
        if (spring != null) {
            this.spring = spring;
        }
        return this;
    }

    @Override
    protected boolean step(long dtMillis) {
        float k = spring.stiffness;
        float c = 2f * spring.dampingRatio * (float) Math.sqrt(k);
        // Small sub-steps keep the explicit integration stable at high stiffness.
        int n = (int) Math.max(1, dtMillis);
        float dt = dtMillis / 1000f / n;
        for (int i = 0; i < n; i++) {
            float accel = -k * (value - spring.finalPosition) - c * velocity;
            velocity += accel * dt;
            value += velocity * dt;
        }
        if (Math.abs(value - spring.finalPosition) < 0.5f && Math.abs(velocity) < 5f) {
            value = spring.finalPosition;
            velocity = 0f;
            return true;
        }
        return false;
    }
}
