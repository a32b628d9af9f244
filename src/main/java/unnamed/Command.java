package unnamed;

import com.zerog.util.commands.Catalog;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class Command implements Runnable {

    /**
     * Read once per instance; when debug is on, every output line is logged.
     */
    private boolean terminalAvailable = DebugLog.isDebugEnabled();

    /**
     * Gives the states 0 to 4 in declaration order; moving a declaration renumbers the states.
     */
    private static int stateCounter = 0;
    /** Command has not been executed yet */
    public static final int statePending   = Command.stateCounter++;
    /** Command is currently running */
    public static final int stateRunning   = Command.stateCounter++;
    /** Command has completed, exit code should be valid */
    public static final int stateCompleted = Command.stateCounter++;
    /** Command could not be run, e.g. because it was not found */
    public static final int stateFailed    = Command.stateCounter++;
    /** Some other I/O error occurred while running the command */
    public static final int stateError     = Command.stateCounter++;

    private Process process = null;
    public String command = null;
    public String[] arguments = new String[0];
    /** The new directory for the running process, use the process' current directory if null. */
    public File directory = null;
    public StringBuffer stdout = new StringBuffer();
    public StringBuffer stderr = new StringBuffer();
    /** null if the process is still running */
    private Integer exitCode = null;

    public int state = Command.statePending;
    public String errorMessage = "";
    public boolean collectOutput = false;
    public boolean autoComplete = true;
    private boolean runInTerminal = false;

    /**
     *  Sets up a new Command object but doesn't actually run it.
     *
     *  @param command  the path to the executable to run
     */
    public Command(String command) {
        // The check is by class, not by the command string, so every command fails the same way on
        // an unsupported platform.
        if(!Catalog.getInstance().isCommandAvailable(getClass()))
            throw new RuntimeException(("you can't run the specified command (" + command + ") on this platform."));
        this.command = command;
    }

    /**
     *  Sets up a new Command object with arguments but doesn't actually run it.
     *
     *  @param command  the path to the executable to run
     *  @param arguments  an array of String arguments for the command
     */
    public Command(String command, String[] arguments) {
        if(!Catalog.getInstance().isCommandAvailable(getClass()))
            throw new RuntimeException(("you can't run the specified command (" + command + ") on this platform."));
        this.command = command;
        this.arguments = arguments;
    }

    /**
     *  Sets up a new Command object from a whole command line (the executable first) but doesn't
     *  actually run it.
     *
     *  @param commandLine  the executable followed by its arguments
     *  @param collectOutput  whether stdout and stderr are kept
     *  @param autoComplete  whether run() waits for the process to end
     */
    public Command(String[] commandLine, boolean collectOutput, boolean autoComplete) {
        this(commandLine[0], tail(commandLine));
        this.collectOutput = collectOutput;
        this.autoComplete = autoComplete;
    }

    private static String[] tail(String[] commandLine) {
        String[] rest = new String[commandLine.length - 1];
        System.arraycopy(commandLine, 1, rest, 0, rest.length);
        return rest;
    }

    public void run() {
        String context = new String("Command.run()");
        // Cleared so a second run does not report the exit code of the first.
        exitCode = null;

        String[] execCommand = buildCommandLine();
        logCommand(execCommand);

        try {
            // log and check the working directory if one is set
            if(directory != null) {
                logInfo(context, "running with new directory: " + directory.getPath());

                // These checks only log; exec still runs and raises its own IOException for a bad
                // directory.
                if(!directory.exists())
                    logError(context, directory.getPath() + " does not exist!");

                if(!directory.isDirectory())
                    logError(context, directory.getPath() + " is not a directory!");
            }

            try {
                process = Runtime.getRuntime().exec(execCommand, null, (directory));
            } catch(java.lang.NoSuchMethodError e) {
                DebugLog.logNormalAlias("executing in " + directory + " is unsupported in java version "+System.getProperty("java.version"));
                process = Runtime.getRuntime().exec(execCommand);
            }
            state = Command.stateRunning;

            // this should never be true, but always good to check
            if(!isRunning())
                logError(context, "process completed before monitors could start.");

            // wait just a bit for streams to be non-null
            while(process.getInputStream() == null || process.getErrorStream() == null) {
                logInfo(context, "waiting for process streams...");
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ie) {
                    logError(context, "waiting for process streams interrupted");
                }
            }

            // set up an output monitor for the stdout stream
            logInfo(context, "starting stdout monitor...");
            OutputMonitor stdoutMonitor = new OutputMonitor(this, context, process.getInputStream(), "stdout");
            Thread stdoutMonitorThread = new Thread(stdoutMonitor);
            stdoutMonitorThread.start();
            // The command's stdout now refers to the buffer the monitor is filling, so it grows
            // while the thread runs.
            stdout = OutputMonitor.getOutput(stdoutMonitor);

            // set up an output monitor on the stderr stream
            logInfo(context, "starting stderr monitor...");
            OutputMonitor stderrMonitor = new OutputMonitor(this,context,  process.getErrorStream(), "stderr");
            Thread stderrMonitorThread = new Thread(stderrMonitor);
            stderrMonitorThread.start();
            stderr = OutputMonitor.getOutput(stderrMonitor);

            if(autoComplete) {
                // The monitor threads are joined after complete returns, so the output is whole
                // unless the wait is interrupted.
                complete();
                try {
                    stdoutMonitorThread.join();
                    stderrMonitorThread.join();
                } catch (InterruptedException ie) {
                    logError(context, "waiting for output monitors interrupted");
                }
            }
        } catch(IOException e) {
            // The message check comes first, so a null message throws NullPointerException even
            // when process is null.
            if(e.getMessage().toLowerCase().indexOf("not found") > -1 || process == null) {
                logError(context, e.getMessage());
                state = Command.stateFailed;
            } else {
                logError(("Exception occured while running command: " + context), e.getClass().getName() + ": " + e.getMessage());
                state = Command.stateError;
            }
            errorMessage = e.getMessage();
        }
    }

    /**
     *  Builds an array of command arguments to execute.
     *
     *  @return  an array of command arguments including the command itself
     */
    private String[] buildCommandLine() {
        Vector cmdVector = new Vector();

        // if we're running in a terminal too
        if(runInTerminal) {
            // Adds a terminal wrapper: xterm -e on Unix, cmd /C on Windows; on other platforms the
            // command runs bare.
            if(Platform.isUnix) {
              cmdVector.addElement("xterm");
              cmdVector.addElement("-e");
            } else if(Platform.isWindows) {
                cmdVector.addElement("cmd");
                cmdVector.addElement("/C");
            }
        }

            cmdVector.addElement(command);

        for(int i=0;i<arguments.length;i++)
            cmdVector.addElement(arguments[i]);

        // Example: command "ls" with arguments {"-l"} in a Unix terminal gives
        // {"xterm","-e","ls","-l"}.
        String[] execCommand = new String[cmdVector.size()];
        for(int i=0;i<cmdVector.size();i++)
            execCommand[i] = (String)cmdVector.elementAt(i);

        return execCommand;
    }

    /**
     *  Logs the full command string to the logs.
     *
     *  @param  command the command and it's arguments in an array
     */
    private void logCommand(String[] command) {
        StringBuffer buffer = new StringBuffer();

        for(int i=0;i<command.length;i++)
            buffer.append(command[i]).append(" ");

        logInfo(">>>", buffer.toString());
    }

    /**
     *  Waits for the command to complete, and retrieves the exit code.
     */
    public void complete() {
        String context = new String("Command.complete()");
        if(process != null) {
            logInfo(context, ("waiting for process to complete."));

            try {
                // Waits only while both streams still have buffered data; this is not a wait for
                // the monitors to finish reading.
                while(process.getErrorStream().available() > 0 && process.getInputStream().available() > 0)
                    Thread.sleep(10);

                // waitFor blocks until exit; on interrupt the state stays Running and the exit
                // code stays null.
                exitCode = new Integer(process.waitFor());
                logInfo(context, ("process completed with exit code: " + exitCode));

                state = Command.stateCompleted;
            } catch (InterruptedException ie) {
                logError(context, ie.getClass().getName() + ": " + ie.getMessage());
            } catch (IOException ie) {
                logError(context, ie.getClass().getName() + ": " + ie.getMessage());
            }
        } else {
            logError(context, ("process is null, can't wait for completion"));
        }

        logInfo(context, "process '" + command + "' complete");
    }

    public boolean isRunning() {
        // exitValue throws while the process is alive, and that is used as the test; a null
        // process throws NullPointerException.
        try {
            process.exitValue();
            return false;
        }
        catch(IllegalThreadStateException e) {
            return true;
        }
    }

    public void setArguments(Vector argumentVector) {
        // Every element must be a String, or the cast throws ClassCastException.
        arguments = new String[argumentVector.size()];
        for(int i=0;i<arguments.length;i++)
            arguments[i] = (String)argumentVector.elementAt(i);
    }

    /**
     *  Returns the process' exit code if it has completed,
     *  null otherwise. This method will also set the state
     *  of the command to stateCompleted.
     */
    public Integer getExitCode() {
        String context = new String("Command.getExitCode()");
        // A cached code is returned without asking the process again.
        if(exitCode == null && process != null) {
            try {
                logInfo(context, ("attempting to get the process' exit code"));
                exitCode = new Integer(process.exitValue());
                state = Command.stateCompleted;
            } catch(IllegalThreadStateException exception) {
                logError(context, ("the process has not finished, can not return an exit code"));
                state = Command.stateRunning;
                exitCode = null;
            }
        }
        return exitCode;
    }

    /**
     *  Set whether to run this commad in a terminal shell (e.g. xterm).
     *
     *  @param  flag true if the command is to be run in a terminal
     */
    public void setRunInTerminal(boolean flag) {
        // The flag is forced false on platforms with no known terminal, whatever the caller asked.
        if(!Platform.isUnix && !Platform.isWindows) {
            runInTerminal = false;
            logError("Command::setRunInTerminal()", ("the current platform does not support Terminal"));
        }
        else {
            runInTerminal = flag;
        }
    }

    /**
     *  Logs a message in the info log including the class name thats logging it.
     *
     *  @param name  the className of the class that called this
     *  @param string  the message to log
     */
    public void logInfo(String name, String string) {
        DebugLog.logDebugAlias(name + ": " + string);
    }

    /**
     *  Logs a message in the error log including the class name thats logging it.
     *
     *  @param  name  the className of the class that called this
     *  @param  string  the message to log
     */
    public void logError(String name, String string) {
        DebugLog.logBasicAlias(name + ": " + string);
    }

    // used by OutputMonitor
    public static boolean getTerminalAvailable(Command component) {
        return component.terminalAvailable;
    }

    // used by OutputMonitor
    public static String getCommand(Command component) {
        return component.command;
    }
}
