// Stand-in for the VE SDK's BefTextLayout (outside SDK, not served): a plain value holder.
package com.ss.android.vesdk.model;

public class BefTextLayout {
}

