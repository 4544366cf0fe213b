/*
 * A static logging front end in which every call forwards to one shared NetLogForwarder, starting
 * with a default instance. setDelegate and setLogConfig replace that forwarder but ignore null, so
 * the field is never null. The varargs methods build the text with String.format and then log at
 * their level, and debug and error are aliases for d and e.
 */
package com.lm.components.network.ttnet.log;

import android.support.annotation.NonNull;

import com.lm.components.network.ttnet.util.NetLogForwarder;

public class Logger {

    @NonNull
    private static NetLogForwarder delegate = new NetLogForwarder();

    /**
     * A null argument keeps the current forwarder rather than clearing it.
     */
    public static void setDelegate(NetLogForwarder delegate) {
        if (delegate != null) {
            Logger.delegate = delegate;
        }
    }

    public static int v(String tag, String msg) {
        return delegate.v(tag, msg);
    }

    public static int v(String tag, String msg, Throwable tr) {
        return delegate.v(tag, msg, tr);
    }

    public static int d(String tag, String msg) {
        return delegate.d(tag, msg);
    }

    public static int d(String tag, String msg, Throwable tr) {
        return delegate.d(tag, msg, tr);
    }

    public static int i(String tag, String msg) {
        return delegate.i(tag, msg);
    }

    public static int i(String tag, String msg, Throwable e) {
        return delegate.i(tag, msg, e);
    }

    public static int w(String tag, String msg) {
        return delegate.w(tag, msg);
    }

    public static int w(String tag, String msg, Throwable tr) {
        return delegate.w(tag, msg, tr);
    }

    public static int w(String tag, Throwable tr) {
        return delegate.w(tag, tr);
    }


    public static int e(String tag, String msg) {
        return delegate.e(tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return delegate.e(tag, msg, tr);
    }


    /**
     * A call like e(tag, msg, someThrowable) resolves to the Throwable overload, not this one,
     * because Java tries non-varargs overloads first. When args is null the message is logged
     * unformatted, and a null message becomes empty. The delegate's int result is dropped.
     */
    public static void e(String tag, String msg, Object... args) {
        if (args != null) {
            msg = String.format(msg, args);
        }

        if (null == msg) {
            msg = "";
        }

        e(tag, msg);
    }

    public static void w(String tag, String msg, Object... args) {
        if (args != null) {
            msg = String.format(msg, args);
        }

        if (null == msg) {
            msg = "";
        }

        w(tag, msg);
    }


    public static void i(String tag, String msg, Object... args) {
        if (args != null) {
            msg = String.format(msg, args);
        }

        if (null == msg) {
            msg = "";
        }

        i(tag, msg);
    }

    /**
     * Same formatting rules as the varargs e, logged at debug level through d.
     */
    public static void debugFormat(String tag, String msg, Object... args) {
        if (args != null) {
            msg = String.format(msg, args);
        }

        if (null == msg) {
            msg = "";
        }

        d(tag, msg);
    }

    /**
     * Same formatting rules, logged at verbose level through v.
     */
    public static void verboseFormat(String tag, String msg, Object... args) {
        if (args != null) {
            msg = String.format(msg, args);
        }

        if (null == msg) {
            msg = "";
        }

        v(tag, msg);
    }

    /**
     * Behaves like setDelegate, including ignoring null.
     */
    public static void setLogConfig(NetLogForwarder config) {
        setDelegate(config);
    }

    /**
     * Returns whatever the forwarder's d returns.
     */
    public static int debug(String tag, String msg) {
        return d(tag, msg);
    }

    public static int error(String tag, String msg) {
        return e(tag, msg);
    }
}
