/*
 * Starts sh or su, writes one command followed by exit to its stdin, waits for it to end, then
 * reads stdout and stderr into a CommandResult. The streams and the process are released in
 * finally on every path.
 */
package com.lm.components.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

/**
 * Runs a shell command and collects its exit code and output.
 */
public class ShellUtils {

    public static class CommandResult {
        /**
         * The shell's exit code, or -1 when starting or talking to the shell threw.
         */
        public int result;
        public String output;
        public String error;

        public CommandResult(int result, String output, String error) {
            this.result = result;
            this.output = output;
            this.error = error;
        }
    }

    private ShellUtils() {
    }

    /** Runs the command with sh (su when isRoot); result -1 when it could not be run. */
    public static CommandResult execCmd(String command, boolean isRoot) {
        Process process = null;
        DataOutputStream os = null;
        BufferedReader out = null;
        BufferedReader err = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            os.write(command.getBytes("UTF-8"));
            // The trailing exit makes the shell quit after the command instead of waiting for more
            // input, so waitFor below can return.
            os.writeBytes("\nexit\n");
            os.flush();
            int code = process.waitFor();
            out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            err = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
            return new CommandResult(code, readAll(out), readAll(err));
        } catch (Exception e) {
            // On failure output is null, and error holds the exception's message, which can itself
            // be null.
            return new CommandResult(-1, null, e.getMessage());
        } finally {
            IoUtils.closeQuietly(os);
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(err);
            if (process != null) {
                // Destroys the process on every path, including after a normal exit.
                process.destroy();
            }
        }
    }

    /**
     * Joins lines with '\n' but adds none at the end, so process output "a\nb\n" comes back as
     * "a\nb"; no output gives "".
     */
    private static String readAll(BufferedReader reader) throws java.io.IOException {
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(line);
        }
        return sb.toString();
    }
}
