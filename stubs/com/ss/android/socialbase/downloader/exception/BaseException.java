// Stand-in for the downloader's BaseException (outside SDK, not served): a failure with a code.
package com.ss.android.socialbase.downloader.exception;

public class BaseException extends Exception {
    private final int mErrorCode;

    public BaseException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public BaseException(int errorCode, Throwable cause) {
        super(cause);
        mErrorCode = errorCode;
    }
}
