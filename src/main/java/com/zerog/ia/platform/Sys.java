package com.zerog.ia.platform;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Starts programs for the platform services.
 */
public class Sys {
    /**
     * Runs the program with the arguments in the working directory (null: the current one). With
     * waitFor the call returns when the program has ended; otherwise at once.
     */
    public static void startProcess(File program, String[] arguments, String workingDirectory, boolean waitFor) {
        // The program's absolute path comes first, then the arguments in order. For example,
        // /bin/x with {"-a"} gives {"/bin/x", "-a"}. arguments must not be null; pass an empty
        // array for none.
        String[] command = new String[arguments.length + 1];
        command[0] = program.getAbsolutePath();
        System.arraycopy(arguments, 0, command, 1, arguments.length);
        try {
            Process process = Runtime.getRuntime().exec(command, null, workingDirectory == null ? null : new File(workingDirectory));
            if (waitFor) {
                // Both streams are read on their own threads while waiting. Otherwise a program
                // that fills its output pipe would block, and waitFor would not return.
                drain(process.getInputStream());
                drain(process.getErrorStream());
                process.waitFor();
            }
        } catch (IOException e) {
            // A program that cannot be started is reported, not thrown.
            System.err.println("Unable to start " + command[0] + ": " + e);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so callers still see it. The program itself is left
            // running.
            Thread.currentThread().interrupt();
        }
    }

    private static void drain(final InputStream in) {
        Thread t = new Thread() {
            public void run() {
                byte[] buffer = new byte[4096];
                try {
                    while (in.read(buffer) != -1) {
                    }
                } catch (IOException e) {
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
        };
        // A daemon thread, so a reader still blocked on the stream does not keep the VM alive.
        t.setDaemon(true);
        t.start();
    }
}
