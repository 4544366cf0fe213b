/*
 * A Formatter that returns its input string unchanged; the constructors only prepare a Date and a
 * default-locale SimpleDateFormat, using MM-dd HH:mm:ss when no pattern is given.
 */
package com.ss.android.agilelogger.formatter.message;

import com.ss.android.agilelogger.formatter.Formatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DefaultDateFormatter implements Formatter<String> {

    private SimpleDateFormat simpleDateFormat = null;
    private Date date;

    public DefaultDateFormatter(String pattern) {
        this.date = new Date();
        this.simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public DefaultDateFormatter() {
        this("MM-dd HH:mm:ss");
    }

    @Override
    public String format(String data) {
        // The argument is passed straight through, so a null input comes back as null.
        return data;
    }

}
