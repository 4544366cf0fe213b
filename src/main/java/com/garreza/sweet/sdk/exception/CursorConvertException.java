package com.garreza.sweet.sdk.exception;

/**
 * 从数据库 Cursor 读取记录失败: thrown by the info classes' cursor readers when a column is
 * missing or holds a value of the wrong type.
 */
public class CursorConvertException extends Exception {

    public CursorConvertException(String message) {
        super(message);
    }

    public CursorConvertException(String message, Throwable cause) {
        super(message, cause);
    }
}
