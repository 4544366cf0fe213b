// Stand-in for the VE SDK's BefTextLayoutResult (outside SDK, not served): a plain value holder.
package com.ss.android.vesdk.model;

public class BefTextLayoutResult {
}

