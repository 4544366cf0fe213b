// Stand-in for Lancet's Scope (build-time hook weaver, outside code, not served): which classes a
// @TargetClass hook applies to.
package me.ele.lancet.base;

public enum Scope {
    SELF, DIRECT, ALL, LEAF, ALL_CHILDREN
}
