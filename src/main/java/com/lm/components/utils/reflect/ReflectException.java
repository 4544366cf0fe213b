/*
 * A RuntimeException subclass whose four constructors forward message and cause to the superclass,
 * so it can be thrown without a throws clause.
 */
package com.lm.components.utils.reflect;

public class ReflectException extends RuntimeException {

    private static final long serialVersionUID = -6213149635297151442L;

    public ReflectException(String message) {
        super(message);
    }

    public ReflectException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReflectException() {
        super();
    }

    public ReflectException(Throwable cause) {
        super(cause);
    }

}
