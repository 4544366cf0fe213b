// Stand-in for the downloader's NetworkQuality (outside SDK, not served).
package com.ss.android.socialbase.downloader.network;

public enum NetworkQuality {
    POOR, MODERATE, GOOD, EXCELLENT, UNKNOWN
}
