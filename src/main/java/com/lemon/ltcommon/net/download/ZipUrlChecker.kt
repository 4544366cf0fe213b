package com.lemon.ltcommon.net.download

class ZipUrlChecker {

    /**
     * Returns nothing and throws nothing for any input, including an empty string.
     */
    fun checkZipUrl(zipUrl: String) {
        // No checks are performed.
    }
}
