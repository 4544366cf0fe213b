// Stand-in for the effect platform SDK's ExceptionResult (outside SDK, not served): a failed request's error code, message and cause.
package com.ss.android.ugc.effectmanager.common.task;

public class ExceptionResult {
    private int errorCode = -1;
    private String msg;
    private final Exception exception;

    public ExceptionResult(Exception exception) {
        this.exception = exception;
        this.msg = exception == null ? null : exception.getMessage();
    }

    public ExceptionResult(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
        this.exception = null;
    }

    public int getErrorCode() { return errorCode; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public Exception getException() { return exception; }

    @Override
    public String toString() { return "ExceptionResult{" + errorCode + ", " + msg + "}"; }
}
