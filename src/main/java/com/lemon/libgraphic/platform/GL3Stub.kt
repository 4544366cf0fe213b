/*
 * Declares one JNI entry point whose body lives in native code.
 */
package com.lemon.libgraphic.platform

object GL3Stub {
    external fun nativeInitGL3Stub()

}
