/*
 * Holds the installer console's own output, error and input streams apart from System's, and reads
 * user answers for console prompts. redirectStreams picks the real streams, taking them from LAX
 * when LAX launched the process. Outside LAX and without an ia_debug file, it also sinks System's
 * streams so stray output cannot reach the console. setOutputEnabled and setInputEnabled hold and
 * restore System.out and System.in around other work. IAConsoleReader.readLine intercepts quit and
 * back words, consulting the static quitAllowed and backAllowed flags.
 */
package unnamed;

import com.zerog.common.io.NullInputStream;
import com.zerog.common.io.NullOutputStream;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.ConsoleBasedAAMgr;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.lax.LAX;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Locale;

public class ConsoleIO {
    /**
     * Prompts print here, so they still reach the user after System.out has been sunk.
     */
    public static PrintStream stdOut = System.out;
    /**
     * One reader is shared by every prompt; setStdIn swaps the stream under it.
     */
    public static IAConsoleReader consoleReader = new IAConsoleReader(System.in);
    public static PrintStream stdErr = System.err;
    public static PrintStream debugErr = System.err;
    /**
     * readLine checks these when the user types a back or quit word; both default to permitted.
     */
    private static boolean backAllowed = true;
    private static boolean quitAllowed = true;

    public ConsoleIO() {
        super();
    }

    public static void setStdOut(PrintStream p_out) {
        stdOut = p_out;
    }

    public static void setStdErr(PrintStream p_err) {
        stdErr = p_err;
    }

    public static void setStdIn(InputStream p_in) {
        consoleReader.setInputStream(p_in);
    }

    public static void setBackAllowed(boolean p_allowed) {
        backAllowed = p_allowed;
    }

    public static void setQuitAllowed(boolean p_allowed) {
        quitAllowed = p_allowed;
    }

    public static void redirectStreams() {
        boolean LaunchedByLAX;
        // LAX sets lax.main.class when it launched the process; its absence means a plain java
        // launch.
        LaunchedByLAX = (System.getProperty("lax.main.class") != null && System.getProperty("lax.main.class") != "");

        if (!LaunchedByLAX) {
            // The real System streams are captured here before they are replaced with sinks below;
            // reversing the order would leave prompts writing to the sink.
            setStdOut(System.out);
            setStdErr(System.err);
            setStdIn(System.in);  // console has already had its stream set to System.in

            // if we're not in debug mode, sink all outputs to /dev/null
            if (!new File("ia_debug").exists()) {
                try {
                    System.setOut(new PrintStream(new NullOutputStream()));
                    System.setErr(new PrintStream(new NullOutputStream()));
                    System.setIn(new NullInputStream());
                } catch (Exception p_e) {
                    System.err.println("Main: Couldn't send output to null.");
                }
            }
        } else {
            // LAX keeps the streams it found at start-up, and the console uses those rather than
            // whatever System holds now.
            setStdOut(LAX.getOriginalStdOut());
            setStdErr(LAX.getOriginalStdErr());
            setStdIn(LAX.getOriginalStdIn());
        }
    }

    /**
     * The System streams as they were before output or input was turned off; null while they are
     * on.
     */
    private static PrintStream heldSystemOut = null;
    private static InputStream heldSystemIn = null;

    /**
     * Turns System.out off (to a sink) or back on (to what it was before). The console prompts
     * write to stdOut and are not affected: this keeps other output from mixing into a prompt,
     * and gives a custom console step the System stream it expects.
     */
    public static synchronized void setOutputEnabled(boolean enabled) {
        // Only the first disable saves the stream, so a second disable cannot save the sink over
        // it. Enabling when nothing is held does nothing.
        if (!enabled && heldSystemOut == null) {
            heldSystemOut = System.out;
            System.setOut(new PrintStream(new NullOutputStream()));
        } else if (enabled && heldSystemOut != null) {
            System.setOut(heldSystemOut);
            heldSystemOut = null;
        }
    }

    /**
     * Turns System.in off (an empty stream) or back on (what it was before); the console prompts
     * read consoleReader and are not affected.
     */
    public static synchronized void setInputEnabled(boolean enabled) {
        if (!enabled && heldSystemIn == null) {
            heldSystemIn = System.in;
            System.setIn(new NullInputStream());
        } else if (enabled && heldSystemIn != null) {
            System.setIn(heldSystemIn);
            heldSystemIn = null;
        }
    }

    public static boolean isQuitAllowed() {
        return quitAllowed;
    }

    public static boolean isBackAllowed() {
        return backAllowed;
    }

    public static class IAConsoleReader {
        private BufferedReader reader;
        private InputStream currentInputStream;
        /**
         * There is one flag per hidden reply, shared by all readers because it is static, so each
         * reply is printed at most once per run.
         */
        private static boolean eggsShown[] = {false, false, false, false, false};

        public IAConsoleReader(InputStream p_in) {
            currentInputStream = p_in;
            reader = new BufferedReader(new InputStreamReader(p_in));
        }

        private void setInputStream(InputStream p_in) {
            // The old reader is closed only when the stream changes, since closing it also closes
            // the stream it wraps. A new reader is built either way.
            if ((reader != null) && (currentInputStream != p_in)) {
                currentInputStream = p_in;
                try {
                    reader.close();
                } catch (Exception p_e) {
                    System.err.println("IAConsoleReader: error closing reader.");
                }
            }
            reader = new BufferedReader(new InputStreamReader(p_in));
        }

        /**
         * Returns the line exactly as typed, untrimmed, or null at end of input or after a read
         * error. Keywords are matched on the trimmed lower-case form. Keyword lines are still
         * returned to the caller, except a quit that exits and an allowed back that throws.
         */
        public String readLine() throws PreviousRequestException {
            String toReturn = null;
            boolean errorReading = false;
            boolean done;

            do {
                done = true;
                // The method moves on with null at end of input or after a read
                // exception.
                do {
                    try {
                        toReturn = reader.readLine();
                        if (toReturn == null) {
                            break;
                        }
                    } catch (Exception p_e) {
                        System.err.println("Error while reading input: " + p_e);
                        errorReading = true;
                    }
                } while (toReturn == null && errorReading == false);

                if (toReturn != null) {
                    String s = toReturn.trim().toLowerCase();
                    // Example: the input "  QUIT " trims and lowers to "quit" and matches.
                    if (s.equals("quit") || s.equals(LocalizedStrings.getString("ExitDialog.cancel").toLowerCase(Locale.ENGLISH))) {
                        if (isQuitAllowed()) {
                            // The cancel flag goes to the status log only for an interactive
                            // install, not a silent one.
                            if (!InstallerModeController.isSilent()) {
                                IAStatusLog.getInstance().setInstallWasCancelled(true);
                            }
                            try {
                                // Exit goes through the installer first; if that throws, the VM is
                                // stopped directly.
                                ConsoleBasedAAMgr.getInstance().getInstaller().exit(0);
                            } catch (Throwable p) {
                                System.exit(0);
                                while (true) {}
                            }
                        } else {
                            stdOut.println();
                            // When quit is not permitted, the user is told so and the word itself
                            // is returned as the answer.
                            stdOut.println(LocalizedStrings.getString("IASysReadLine.noQuit"));
                            stdOut.println();
                        }
                    } else if (s.equalsIgnoreCase(LocalizedStrings.getString("ConsoleUtils.back")) ||
                            s.equals("back") || s.equals("previous")) {
                        // Back needs both the flag and UI mode 3; the exception propagates to
                        // readLine's caller.
                        if (isBackAllowed() && InstallerModeController.getUIMode() == 3) {
                            throw new PreviousRequestException();
                        } else {
                            stdOut.println();
                            stdOut.println(LocalizedStrings.getString("IASysReadLine.noBack"));
                            stdOut.println();
                        }
                    } else if (s.equals("look around")) {
                        // The remaining words unlock replies in a chain: "get installer" answers
                        // only after "look around", and "show inventory" answers only after "get
                        // installer".
                        if (eggsShown[0] == false) {
                            stdOut.println();
                            stdOut.println("You are in an large black field surrounded by large white objects.\n" +
                                    "The objects have strange alphanumeric shapes.  You feel weightless\n" +
                                    "as if you are floating in Zero G.  In the distance lies a\n" +
                                    "nebulous object -- it looks vaguely familiar.  Perhaps it is an\n" +
                                    "installer.");
                            stdOut.println();
                            eggsShown[0] = true;
                        }
                    } else if (s.equals("get installer")) {
                        if (eggsShown[1] == false && eggsShown[0] == true) {
                            stdOut.println();
                            stdOut.println("You move toward the installer.  The installer glistens like a precious\n" +
                                    "jewel in the indeterminate light that shines throughout the console void.\n" +
                                    "Quickly you grab the installer before it can become frightened and de-rez\n" +
                                    "in a burst of fuzzy logic.\n\n" +
                                    "You now have one (1) installer(s) in your inventory");
                            stdOut.println();
                            eggsShown[1] = true;
                        }
                    } else if (s.equals("show inventory")) {
                        if (eggsShown[2] == false && eggsShown[1] == true) {
                            stdOut.println();
                            stdOut.println("You have one (1) installer(s)");
                            stdOut.println();
                            eggsShown[2] = true;
                        }
                    } else if (s.equals("pick up installer")) {
                        // These two answer only after "look around" and before "get installer".
                        if (eggsShown[3] == false && eggsShown[1] == false && eggsShown[0] == true) {
                            stdOut.println();
                            stdOut.println("The installer thinks you are cute, but it is really not interested.");
                            stdOut.println();
                            eggsShown[3] = true;
                        }
                    } else if (s.equals("fuck installer")) {
                        if (eggsShown[4] == false && eggsShown[1] == false && eggsShown[0] == true) {
                            stdOut.println();
                            stdOut.println("I am this close to just calling system.exit() on you!!!  Watch it.");
                            stdOut.println();
                            eggsShown[4] = true;
                        }
                    }
                }
            } while (!done);
            return toReturn;
        }
    }
}
