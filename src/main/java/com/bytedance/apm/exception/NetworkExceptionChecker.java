/*
 * Classifies a throwable as a network failure by its type: true for connect and socket timeouts,
 * socket-level errors, unknown hosts, protocol errors and SSL errors. Null yields false. Only the
 * throwable itself is tested, not its cause chain.
 */
package com.bytedance.apm.exception;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;

public class NetworkExceptionChecker {
    /**
     * Any match returns true at once, so the order of the tests does not change the result.
     * Subclasses also match: ConnectException, BindException, NoRouteToHostException and
     * PortUnreachableException all extend SocketException, and SSLHandshakeException extends
     * SSLException.
     */
    public static boolean isNetworkException(Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        try {
            if (throwable instanceof org.apache.http.conn.ConnectTimeoutException) {
                return true;
            }
            if (throwable instanceof java.net.SocketTimeoutException) {
                return true;
            }
            if (throwable instanceof java.net.BindException) {
                return true;
            }
            if (throwable instanceof java.net.ConnectException) {
                return true;
            }
            if (throwable instanceof java.net.NoRouteToHostException) {
                return true;
            }
            if (throwable instanceof java.net.PortUnreachableException) {
                return true;
            }
            if (throwable instanceof java.net.SocketException) {
                return true;
            }
            if (throwable instanceof java.net.UnknownHostException) {
                return true;
            }
            if (throwable instanceof java.net.NoRouteToHostException) {
                return true;
            }
            if (throwable instanceof java.net.ProtocolException) {
                return true;
            }
            if (throwable instanceof SSLException) {
                return true;
            }
            if (throwable instanceof ConnectTimeoutException) {
                return true;
            }
            if (throwable instanceof SSLHandshakeException) {
                return true;
            }

        } catch (Throwable e1) {
            e1.printStackTrace();
        }
        return false;
    }
}
