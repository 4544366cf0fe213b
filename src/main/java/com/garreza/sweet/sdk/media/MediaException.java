/*
 * Unchecked exception that carries a string error code alongside a message or a cause.
 */
package com.garreza.sweet.sdk.media;

public class MediaException extends RuntimeException {

    private String code;

    public MediaException(String code, String message) {
        super(message);
        this.code = code;
    }

    public MediaException(String code, Exception e) {
        super(e);
        this.code = code;
    }

    /**
     * Leaves the message and cause null, so only getCode tells what went wrong.
     */
    public MediaException(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

}
