// Stand-in for the media SDK's EnigmaResult (outside SDK, not served): a plain value holder.
package com.ss.android.medialib.model;

public class EnigmaResult {
}

