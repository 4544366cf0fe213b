// Stand-in for the support library's SpringForce (android.support.animation, shrunk names; not
// served): a damped spring towards a final position.
package com.a.a;

public class h {
    float finalPosition;
    float dampingRatio = 0.5f;
    float stiffness = 1500f;

    public h(float finalPosition) {
        this.finalPosition = finalPosition;
    }

    /** setDampingRatio */
    public h ar(float dampingRatio) {
        this.dampingRatio = dampingRatio;
        return this;
    }

    /** setStiffness */
    public h aq(float stiffness) {
        this.stiffness = stiffness;
        return this;
    }
}
