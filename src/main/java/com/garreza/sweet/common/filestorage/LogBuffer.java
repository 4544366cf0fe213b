/*
 * Keeps a thread-safe queue of recent log lines. logFormatted and addLog feed addMessage, which
 * drops the oldest line before adding once more than MAX_SIZE are held. getMessagesText and
 * getLastErrorLog join the lines with newlines.
 */
package com.garreza.sweet.common.filestorage;

import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;

public class LogBuffer {
    static final int MAX_SIZE = 30;
    Queue<String> messages = new LinkedList();

    public void logFormatted(String format, Object... args) {
        // Formats with Locale.ENGLISH, so numbers use ASCII digits and '.' whatever the device
        // locale.
        addMessage(String.format(Locale.ENGLISH, format, args));
    }

    public synchronized void addMessage(String msg) {
        // The check runs before the add, so the queue peaks at 31: with 31 held, one is polled and
        // the new one added.
        if (this.messages.size() > MAX_SIZE) {
            this.messages.poll();
        }
        this.messages.add(msg);
    }

    public synchronized String getMessagesText() {
        StringBuilder sb = new StringBuilder();
        for (String msg : this.messages) {
            sb.append(msg);
            sb.append("\n");
        }
        return sb.toString();
    }

    /** The names the log upload and the debug console use for addMessage and getMessagesText. */
    public void addLog(String msg) {
        addMessage(msg);
    }

    public String getLastErrorLog() {
        return getMessagesText();
    }
}
