// Stand-in for the media SDK's ScanSettings (outside SDK, not served): a plain value holder.
package com.ss.android.medialib.qr;

public class ScanSettings {
}

