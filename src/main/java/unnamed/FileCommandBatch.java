/*
 * Collects chmod, chgrp, chown and chflags changes as shell command lines and writes them into one
 * script that runs at commit. One shared instance from getInstance opens the script file and
 * writes its header when it is built. The queue methods turn each request into a CommandEntry held
 * in a fixed array, and flushQueue writes those entries to the stream when the array is full and
 * again at commit. commit then writes the footer, closes the stream and runs the script, and
 * resetQueue drops the instance so the next getInstance starts a new script.
 */
package unnamed;

import com.zerog.ia.installer.util.VariableManager;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Batches chmod, chgrp, chown and chflags commands into a script that is
 * run on commit.
 */
public class FileCommandBatch extends ShellScriptBatch
{
    /**
     * Set back to null by resetQueue after each commit, so the next getInstance builds a new batch
     * and opens a new script file.
     */
    private static FileCommandBatch instance = null;

    private String                 scriptPath  = null;
    /**
     * Holds entries waiting to be written. When all 2048 slots are taken, the next queueCommands
     * call first flushes them to the script.
     */
    private CommandEntry           commands[]  = new CommandEntry[2048];
    private int                    commandCount = 0;  // index to next free element
    /**
     * Stays null if the script could not be opened. writeEntry then returns at once, so queued
     * entries are dropped when flushed.
     */
    private OutputStream           scriptStream = null;

    /**
     * Read once, when the instance is built. It gates all progress output on System.err.
     */
    public final boolean debugEnabled = DebugLog.isDebugEnabled();

    /**
     * Commands queued for one file; the file name is single-quoted for the
     * shell, with any single quotes inside it escaped.
     */
    class CommandEntry
    {
	    public Vector commandStrings = null;
	    public String fileName       = null;

	    CommandEntry(String fileName, Vector commandStrings)
	    {
		this.fileName = quoteForShell(fileName);
		this.commandStrings = commandStrings;
	    }
    }

    /**
     * Indexed by the values in queueCommands' command array. Each prefix ends in a space, so an
     * option or -R can follow directly.
     */
    private static final String[] commandPrefixes =
	{ "chmod ","chgrp ","chown ","chflags " };

    /**
     * Wraps the value in single quotes and turns each quote inside it into '\'' (close, escaped
     * quote, reopen), so it's becomes 'it'\''s' and the shell sees one word.
     */
    private static String quoteForShell(String value)
    {
	StringBuffer result = new StringBuffer();
	result.append('\'');
	for (int i = 0; i < value.length(); i++)
	{
	    char c = value.charAt(i);
	    if (c == '\'')
		result.append("'\\''");
	    else
		result.append(c);
	}
	result.append('\'');
	return result.toString();
    }


    public static FileCommandBatch getInstance()
    {
        // Builds the batch, and with it a new script file, on the first call after startup or
        // after a commit.
        if (instance == null)
            instance = new FileCommandBatch();
        return instance;
    }


    /**
     * Opens the script file and writes its opening text.
     */
    private FileCommandBatch()
    {
        super();

        this.waitForScript = true;

        scriptPath = getScriptPath();
        try
        {
            scriptStream = new BufferedOutputStream(new FileOutputStream(scriptPath));
            if (debugEnabled)
                System.err.println("File commands will be added to: " + scriptPath);

            // With Platform.isMacOSX set, text is written as UTF-8, otherwise in the platform charset.
            // writeEntry and commit follow the same rule, so the script has one encoding.
            if (Platform.isMacOSX)
                scriptStream.write(getScriptHeader().getBytes("UTF-8"));
            else
                scriptStream.write(getScriptHeader().getBytes());
        }
        catch (IOException ioe)
        {
            // The instance is still built after this failure. Commands can be queued but are never
            // written.
            System.err.println("FCBatch: Could not create script: " + scriptPath + " (" + ioe.getMessage() + ")");
        }
    }


    /**
     * Queues commands for a file. Each entry of command indexes the command
     * prefixes (0 chmod, 1 chgrp, 2 chown, 3 chflags) and takes its argument
     * from option.
     */
    public void queueCommands(String filename, int[] command, String[] option, boolean[] recurseFlags)
    {
	// option must have an entry for each command, and recurseFlags, when given, must have one flag
	// for each command.
	if ((filename == null) || (command == null))
	{
	    throw new NullPointerException("null option in FileCommandBatch");
	}
	// An empty name is reported and nothing is queued.
	if (filename.length() < 1)
	{
	    System.err.println("FCBatch: bad filename - " + filename);
	    return;
	}
	if (debugEnabled)
	    System.err.println("Setting up: " + filename + ", for " + command.length + " command" + (command.length > 1 ? "s" : ""));

	Vector commands = new Vector(command.length);
	for (int i=0; i<command.length; i++)
	{
	    StringBuffer sb = new StringBuffer();
	    // A command value outside 0..3 throws ArrayIndexOutOfBoundsException here.
	    sb.append(commandPrefixes[command[i]]);

	    if ((recurseFlags != null) && recurseFlags[i])
		sb.append("-R ");

	    // Example: command {0}, option {"755"} and flag true give "chmod -R 0755 ". writeEntry
	    // later appends the quoted file name and a newline.
	    if (command[i] == 0) // chmod
		sb.append(padPermissions(option[i]));
	    else
		sb.append(option[i]);

	    sb.append(" ");

	    commands.addElement(sb.toString());
	}
	CommandEntry entry = new CommandEntry(filename,commands);
	if (commandCount < this.commands.length)
	{
	    this.commands[commandCount] = entry;
	    commandCount++;
	}
	else
	{
	    // flushQueue sets commandCount back to 0, so the new entry goes into slot 0.
	    flushQueue(scriptStream);
	    this.commands[commandCount] = entry;
	    commandCount++;
	}
    }

    private void flushQueue(OutputStream stream)
	{
	    long startTime = System.currentTimeMillis();

	    if (debugEnabled)
	System.err.println("FCBatch: writing command storage to disk: ");
	    if (debugEnabled)
	System.err.println("FCBatch: current storage size: " + commandCount);

	    // Walks from the newest entry to the oldest, so within one flush the script lists
	    // later-queued files first.
	    for (int i=commandCount-1; i>=0; i--)
	    {
		writeEntry(commands[i],stream);
		// clear the reference for gc
		commands[i] = null;
	    }
	    // reset the command count
	    commandCount = 0;
	    if (debugEnabled)
	System.err.println("FCBatch: time elapsed: " + (System.currentTimeMillis() - startTime));
	}

    /**
     * Writes one line per command string, each followed by the quoted file name. A failed write is
     * reported, and the next command is still tried.
     */
    private void writeEntry(CommandEntry entry, OutputStream stream)
	{
	    if (stream == null) return;
	    Vector commandStrings = entry.commandStrings;
	    String fileName = entry.fileName;
	    if (commandStrings == null)
	    {
		System.err.println("FCBatch: Unable to set command for: " + entry.fileName);
		return;
	    }
	    for (int i=0; i<commandStrings.size(); i++)
	    {
		if (debugEnabled)
		    System.err.print(".");
		String command = (String)commandStrings.elementAt(i);

		try {
			if (Platform.isMacOSX) {
			    stream.write(command.getBytes("UTF-8"));
			    stream.write((fileName + "\n").getBytes("UTF-8"));
			} else {
			    stream.write(command.getBytes());
			    stream.write((fileName + "\n").getBytes());
			}
		}
		catch(Exception e)
		{
		    System.err.println("FCBatch: Unable to set command for: " + entry.fileName);
		}
	    }
	}

    private String padPermissions(String option)
	{
	    String padding = "0777";
	    String result = padding;

	    if (option != null)
	    {
		// Four-character options pass unchanged. Shorter ones are left-padded from "0777" by as
		// many characters as are missing, so "755" becomes "0755" and "5" becomes "0775". Null,
		// empty, or five or more characters give "0777".
		if ((option.length() > 3) && (option.length() < 5))
		   result = option;
		else if (((padding.length() - option.length()) > 0))
	    result = padding.substring(0,padding.length() - option.length()) + option;
	    }
	    return result;
	}

    public void queueCommandsPlain(String filename, int[] command, String[] option)
    {
	queueCommands(filename,command,option,null);
    }
    public void queueCommandsRecursive(String filename, int[] command, String[] option, boolean recursion)
    {
	// Applies the same recursion flag to every command.
	boolean[] recursionFlags = new boolean[command.length];
	for (int i=0; i<recursionFlags.length; i++)
	{
	    recursionFlags[i] = recursion;
	}
	queueCommands(filename,command,option,recursionFlags);
    }

    public void queueChangeFlags(String filename, boolean set)
    {
	// chflags with uchg sets the user immutable flag, and nouchg clears it.
	queueCommands(filename, new int[] { 3 }, new String[] { set ? "uchg" : "nouchg" }, new boolean[] { false });
    }

    public void queuePermissions(String filename, String perms, boolean recursive, boolean isLinkPath)
    {
        queueCommands(filename, new int[] { 0 }, new String[] { perms } , new boolean[] { recursive } );
    }

    public void queueModeChange(String filename, String mode, boolean recursive)
    {
        queueCommands(filename, new int[] { 0 }, new String[] { mode } , new boolean[] { recursive });
    }

    public void queueMode(String path, String mode)
    {
        queueCommands(path, new int[] { 0 } , new String[] { mode }, new boolean[] { false });
    }

    public void commit()
    {
        if (debugEnabled)
	    System.err.println("FCBatch: commit");
        // When disabled, nothing is flushed, no footer is written and no script is run. The queue
        // and the instance are left as they are.
        if (FileCommandBatch.isDisabled())
	{
            DebugLog.logNormal("FileCommandBatch is disabled");
	    return;
	}
	// Remaining entries must reach the stream before the footer is written and the stream closed.
	flushQueue(scriptStream);

	if (scriptStream != null)
	try
	{
	    if (Platform.isMacOSX)
		scriptStream.write(getScriptFooter().getBytes("UTF-8"));
	    else
		scriptStream.write(getScriptFooter().getBytes());

	    if (debugEnabled)
		System.err.println("FCBatch: closing temp file: " + scriptPath);
	    // Closing flushes the buffered stream, so every command is on disk before runScript() is called.
	    scriptStream.close();
	}
	catch (IOException ioe)
	{
	    System.err.println("Unable to close script stream. Not executing.");
	}
	if (debugEnabled)
	    System.err.println("FCBatch: script file used for native shell execution: " + scriptPath);

	try
	{
	    if (debugEnabled)
		System.err.println("FCBatch: executing...");
	    // A failure while running the script is printed and does not stop the reset below.
	    runScript();
	}
	catch (Exception e)
	{
	    System.err.println("FCBatch: Could not run script " + getScriptPath() + " : " + e.getMessage());
	    e.printStackTrace();
	}
        resetQueue();
    }

    private void resetQueue()
    {
	if (debugEnabled)
	    System.err.println("FCBatch: flush");
        commandCount = 0;

        // Dropping the instance keeps the closed stream from being used again. The next
        // getInstance opens a new script.
        instance = null;
    }

    public static boolean isOverwriteChmodEnabled()
    {
        // True when the installer variable $OVERWRITE_IA_CHMOD$ substitutes to "true" in any
        // letter case.
        return VariableManager.getInstance().substitute("$OVERWRITE_IA_CHMOD$").toLowerCase().equals("true");
    }

    public static boolean isDisabled()
    {
        return (isOverwriteChmodEnabled());
    }
}
