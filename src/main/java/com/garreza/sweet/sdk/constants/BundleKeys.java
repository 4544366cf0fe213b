package com.garreza.sweet.sdk.constants;

/**
 * Keys of the bundles the fragment container keeps for a start that waits until the container
 * is visible again.
 */
public final class BundleKeys {

    private BundleKeys() {
    }

    /** The Class of the fragment to start (Serializable). */
    public static final String KEY_FRAGMENT_CLASS = "fufragment:fragment_class";

    /** The arguments Bundle of the fragment to start. */
    public static final String KEY_FRAGMENT_ARGS = "fufragment:fragment_args";
}
