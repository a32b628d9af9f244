package com.zerog.lax;

import unnamed.DebugLog;
import com.zerog.common.io.NullInputStream;
import com.zerog.common.io.NullOutputStream;
import com.zerog.common.java.util.PropertiesUtil;
import com.zerog.ui.gui.iStandardDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.Vector;

import unnamed.ExceptionDetailsDialog;
import unnamed.MacStandardDialog;
import unnamed.StandardDialog;

/**
 * LAX reads in and merges the additional java.util.Properties
 * passed in as a command line argument to the java LAX launcher.   In addition, it
 * will parse strings passed to the 'lax.command.line.args' property and if a String
 * = "$CMD_LINE_ARGUMENTS$" is encountered, it will be replaced by command line
 * arguments passed in to the launcher.
 */
public class LAX {

	public static final String LAX_VERSION = "6.0";

	/**  A general string prefix used internally by LAX to precede property names with that are intended for LAX. */
	public static final String PROPERTYPREFIX					= "lax.";

	public static final String VERSION							= PROPERTYPREFIX + "version";
	/**
	 * Internal launcher property that describes the application name<br>
	 */
	public static final String APP_NAME							= PROPERTYPREFIX + "application.name";
	/**
	 * Internal launcher property that describes the name of the class containing the application entry point<br>
	 */
	public static final String MAIN_CLASS						= PROPERTYPREFIX + "main.class";

	/**
	 * Internal launcher property that describes the name of the method to call to start the application<br>
	 */
	public static final String MAIN_METHOD						= PROPERTYPREFIX + "main.method";

	/**
	 * Internal launcher property whose contents are parsed into the arguments<br>
	 *    passed into the static main method specified by MAIN_METHOD.<br>
	 */
	public static final String CMD_LINE_ARGS					= PROPERTYPREFIX + "command.line.args";

	/**
	 * Internal launcher property that points to the user directory.<br>
	 */
	public static final String USER_DIR							= PROPERTYPREFIX + "user.dir";

	/**
	 * Internal launcher property that points to the root install directory<br>
	 */
	public static final String INSTALL_DIRECTORY				= PROPERTYPREFIX + "root.install.dir";

	/**
	 * Internal launcher property that points to the native launcher's directory<br>
	 */
	public static final String NATIVE_LAUNCHER_INSTALL_DIRECTORY			= PROPERTYPREFIX + "dir";


	/**
	 * Internal launcher property that names the VM's java launcher main class,<br>
	 * not necessarily the app's main class.<br>
	 */
	public static final String LAX_MAIN_CLASS					= PROPERTYPREFIX + "nl.java.launcher.main.class";

	/**
	 * Internal launcher property that names the VM's java launcher main method,<br>
	 * not necessarily the app's main method.<br>
	 */
	public static final String LAX_MAIN_METHOD					= PROPERTYPREFIX + "nl.java.launcher.main.method";

	/**
	 * Internal launcher property that holds the class path.<br>
	 */
	public static final String CLASS_PATH						= PROPERTYPREFIX + "class.path";

	/**
	 * Internal launcher property that names the current VM.<br>
	 */
	public static final String CURRENT_VM						= PROPERTYPREFIX + "nl.current.vm";

	/**
	 * Internal launcher property that points to the redirection file for stdin<br>
	 */
	public static final String STDIN							= PROPERTYPREFIX + "stdin.redirect";

	/**
	 * Internal launcher property that points to the redirection file for stdout<br>
	 */
	public static final String STDOUT							= PROPERTYPREFIX + "stdout.redirect";

	/**
	 * Internal launcher property that points to the redirection file for stderr<br>
	 */
	public static final String STDERR							= PROPERTYPREFIX + "stderr.redirect";

	private String[] nativeArgs;

	/**
	 * Captured at class load, before setStdOutStdErr can replace System.out/err/in, so launcher
	 * errors always reach the real console even when the app's streams go to a file or a null
	 * stream.
	 */
	private static PrintStream originalSTDOUT = System.out;
	private static PrintStream originalSTDERR = System.err;
	private static InputStream originalSTDIN  = System.in;

	private static final String osName = System.getProperty("os.name").toLowerCase();

	private static final boolean isMacOSX = osName.indexOf("mac") != -1 && osName.indexOf("x") != -1;
	private static boolean appendSTDOUT = false;
	private static boolean appendSTDERR = false;

	private Throwable theException;
	
	private static final String generalAppErrorString =		"Unable to Launch Java Application";
	private static final String generalAppFailureString =	"This Application has Unexpectedly Quit";
	private static final String alertDialogTitle =			"Fatal Application Error";

	/** os.name fragments of the platforms on which the standard streams are redirected */
	private static final String[] SUPPORTED_PLATFORMS = { 	"unix", "irix", "netbsd", "freebsd", "bsdi" , "bsd", "unixware", "aix", "dg/ux",
													  	"dgux", "osf1", "linux", "machten", "nextstep", "rhapsody", "mac os x",
													  	"hp-ux", "hpux", "sunos", "solaris", "windows"  };

	public static PrintStream getOriginalStdOut() {
		return originalSTDOUT;
	}

	public static PrintStream getOriginalStdErr() {
		return originalSTDERR;
	}
	public static InputStream getOriginalStdIn() {
		return originalSTDIN;
	}

	/**
	 * Checks whether the first arg to LAX is the path to a properties file
	 * and merges that file into the system properties.
	 */
	public void addProperties(String[] args) throws IOException {
		// Only a first arg ending in .lax or .properties (any case) is treated as a properties
		// file; otherwise the system properties stay as the VM set them.
		if (!args[0].toUpperCase().endsWith(".LAX") && !args[0].toUpperCase().endsWith(".PROPERTIES")){
			return;
		}

		Properties headless = null;

		File fProps = new File(args[0]);

		// if the file is not in the path specified, just use the file name
		if(!fProps.exists()) {
			fProps = new File(fProps.getName());
		}

		// If we can't find the properties then create a new set of properties
		if(fProps.exists()) {
			headless = PropertiesUtil.loadProperties(fProps);
		} else {
			headless = new Properties();
		}

		// Finally, merge in the properties that have been set
		Properties vmSet = System.getProperties();
		// The loaded file is merged into the live system properties, so later System.getProperty
		// calls for MAIN_CLASS and MAIN_METHOD see its values. A missing file merges an empty set
		// and changes nothing.
		PropertiesUtil.mergeIntoProps(vmSet, headless);
	}

	public LAX(String[] args) throws Throwable {

		// Whole-quoted args are stripped first, so convertArguments only joins args that the shell
		// split inside a quote, e.g. ["\"C:\\Program", "Files\""] becomes ["C:\\Program Files"].
		args = convertArguments(dequoteArguments(args));

		if (args !=null) {
			//convert any escaped unicode
			nativeArgs = new String[args.length];
			for(int i=0; i< args.length; i++)
				nativeArgs[i]=com.zerog.common.java.lang.StringUtil.convertFromEscapedUnicode(args[i]);
		} else {
			nativeArgs = null;
		}
		/*
		 * checking to see if arguments are passed in
		 * If they were not passed in, that typically means that the properties
		 * file has not been passed in correctly.
		 */
		if(nativeArgs != null && nativeArgs.length > 0) {
			addProperties(nativeArgs);
			// Stops setup early: the streams are not redirected and debugging is not configured,
			// but launch() can still be called by main.
			if(!verifyProperty(MAIN_CLASS, nativeArgs[0]))
				return;
			if(!verifyProperty(MAIN_METHOD, nativeArgs[0]))
				return;

			// The second native arg names a temp properties file that is merged and then deleted,
			// unless it is the lax_no_temp_file marker. This step is skipped on Mac OS X.
			if(!isMacOSX && nativeArgs.length > 1 && !nativeArgs[1].equals("lax_no_temp_file")) {
				File oldProps = new File(nativeArgs[1]);
				if(oldProps != null && oldProps.exists()) {
					File mergedProps = new File(nativeArgs[1]);
					Properties headless = PropertiesUtil.loadProperties(mergedProps);
					oldProps.delete();

					Properties vmSet = System.getProperties();
					PropertiesUtil.mergeIntoProps(vmSet, headless);
					mergedProps.delete();
				}
			}
		} else {
			if(!isMacOSX) {
				originalSTDOUT.println("Path not supplied to properties file");
			}
		}

		// redirect stdin, stdout/err on supported platforms
		setStdOutStdErrOnSupportedPlatforms();

		configureDebugging();

		// Print a full list of props on jvm startup
		if (System.getProperty("LISTPROPS")!=null) {
			PropertiesUtil.listProperties(System.err, System.getProperties());
		}

		// Turns off the JIT when either key is "off".
		if ("off".equals(System.getProperty("lax.java.compiler")) || "off".equals(System.getProperty("lax.nl.java.compiler"))) {
			Compiler.disable();
		}

		// Set the LAX version
		Properties sysProps = System.getProperties();
		sysProps.put(VERSION, LAX_VERSION);

		System.setProperties(sysProps);

		// Print the LAX version if LAX debug is on
		String conKey = System.getProperty("lax.nl.env.LAX_DEBUG");
		// LAX_DEBUG from the native environment takes priority over lax.control-key. Any non-empty
		// value other than "false" prints the version.
		if(conKey == null)
			conKey = System.getProperty("lax.control-key");

		if(conKey != null && !conKey.equals("false") && !conKey.trim().equals(""))
			System.err.println("LAX Version = "+LAX_VERSION);

	}

	private String[] convertArguments(String[] args) {
		Vector s = new Vector();
		boolean inQuotes =false;
		String oldarg = null;
		for(int i=0; i< args.length; i++) {
			//if we're in quotes add the next arg to the old one
			if(inQuotes)
				oldarg = oldarg + " " + args[i];
			//if the arg starts with quotes but doesnt end with quotes, then we're in quotes
			if(args[i].startsWith("\"") && !args[i].endsWith("\"")) {
				oldarg = args[i].substring(1,args[i].length());
				inQuotes = true;
			} else if(inQuotes && args[i].endsWith("\"")) {
				//if we're in quotes and we find quotes at the end then this is the last arg
				inQuotes = false;
				s.addElement(oldarg.substring(0,oldarg.length()-1));
			} else if(!inQuotes) {
				//if we're not in quotes go ahead and add the arg
				s.addElement(args[i]);
			}
		}

		String[] newArgs = new String[s.size()];
		for(int i=0; i< newArgs.length; i++)
			newArgs[i] = (String)s.elementAt(i);
		return newArgs;
	}

	/** strip the quotes off of an argument and go with it */
	private static String[] dequoteArguments(String[] args) {
		for (int i = 0; i < args.length; i++) {
			String value = args[i];
			if (value.startsWith("\"") && value.endsWith("\"")) {
				args[i] = value.substring(1, value.length() - 1);
			}
		}
		return args;
	}

	private void setStdOutStdErrOnSupportedPlatforms() {

		//Macosx writes to the console by default.  So if the user
		//wants to write to the console explicitly, we have to
		//redirect the output away from the jvm and put it into
		//the correct log files.
		if (isMacOSX && "console".equals(System.getProperty("lax.stdout.redirect","").trim().toLowerCase())) {
			//if we're on Panther, use the new Console folder.
			if(System.getProperty("os.version", "").startsWith("10.3"))
				System.getProperties().put("lax.stdout.redirect", "/Library/Logs/Console/"+System.getProperty("user.name")+"/console.log");
			else
				System.getProperties().put("lax.stdout.redirect", "/var/tmp/console.log");
			appendSTDOUT = true;
		}

		if (isMacOSX && "console".equals(System.getProperty("lax.stderr.redirect","").trim().toLowerCase())) {
			//if we're on Panther, use the new Console folder.
			if(System.getProperty("os.version", "").startsWith("10.3"))
				System.getProperties().put("lax.stderr.redirect", "/Library/Logs/Console/"+System.getProperty("user.name")+"/console.log");
			else
				System.getProperties().put("lax.stderr.redirect", "/var/tmp/console.log");
			appendSTDERR = true;
		}

		int isSupportedPlatform = -1;
		for (int index = 0; index< SUPPORTED_PLATFORMS.length; index++ ) {
			if (osName.indexOf(SUPPORTED_PLATFORMS[index] ) != -1) {
				isSupportedPlatform = index;
				break;
			}
		}

		// On an os.name that matches no supported entry, all three standard streams stay
		// untouched.
		if (isSupportedPlatform != -1) {
			setStdOutStdErr();
		}
	}

	private void setStdOutStdErr() {
		String stdin;
		// A missing or empty property discards the stream: stdin becomes a null stream and
		// stdout/stderr go to a null output. Only an explicit "console" value keeps the console.
		if ((stdin = System.getProperty(STDIN)) != null) {
			if (stdin.length() > 0) {
				if (stdin.toLowerCase().trim().equals("console") || stdin.toLowerCase().trim().equals("")) {
				} else {
					try {
						System.setIn(new FileInputStream(stdin));
					} catch (FileNotFoundException e) {
						System.err.println("Error redirecting stdin from file.");
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				System.setIn(new NullInputStream());
			}
		} else {
			System.setIn(new NullInputStream());
		}

		String stdout;
		if ((stdout = System.getProperty(STDOUT)) != null) {
			if (stdout.length() > 0) {
				if (stdout.toLowerCase().trim().equals("console") || stdout.toLowerCase().trim().equals("")) {
				} else {
					// Redirect stdout into the named file
					try {
						PrintStream tempOut = new PrintStream( new FileOutputStream(stdout, appendSTDOUT) );
						System.setOut(tempOut);
					} catch (FileNotFoundException e) {
						try {
							// Falls back to out.txt in the working directory, overwriting it, when
							// the named file cannot be opened.
							System.setOut(new PrintStream(new FileOutputStream("out.txt")));
							System.err.println("Error redirecting stdout.  Output will be placed into 'out.txt' instead.");
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				System.setOut(new PrintStream(new NullOutputStream()));
			}
		} else {
			System.setOut(new PrintStream(new NullOutputStream()));
		}

		String stderr;
		if ((stderr = System.getProperty(STDERR)) != null) {
			if (stderr.length() > 0) {
				if (stderr.toLowerCase().trim().equals("console") || stderr.toLowerCase().trim().equals("")) {
				} else {
					// The same path reuses the stdout stream, so both streams share one file
					// handle and do not truncate each other's output.
					if (stderr.equals(stdout)) {
						System.setErr(System.out);
					} else {
						try {
							System.setErr(new PrintStream(new FileOutputStream(stderr, appendSTDERR)));
						} catch (FileNotFoundException e) {
							try {
								System.setErr(new PrintStream(new FileOutputStream("err.txt")));
								System.err.println("Error redirecting stderr.  Output will be placed into 'err.txt' instead.");
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				System.setErr(new PrintStream(new NullOutputStream()));
			}
		} else {
			System.setErr(new PrintStream(new NullOutputStream()));
		}
	}

	public void launch() {

		Properties comp = System.getProperties();
		Class mainClass = null;
		String className = comp.getProperty(MAIN_CLASS);
		Method mainMethod = null;
		String methodName = comp.getProperty(MAIN_METHOD);
		String cmdLineArgs = comp.getProperty(CMD_LINE_ARGS);
		String fatalLogMessage = "";

		try {

			try {
				mainClass = Class.forName(className);
			} catch (Throwable t) {
				theException = t;
				fatalLogMessage =
				    "Unable to locate the application's 'main' class. The class '"
				        + className
				        + "' must be public and have a 'public static void "+ methodName +"(String[])' method. (LAX)";
				originalSTDERR.println(fatalLogMessage);
				showExceptionDialog(generalAppErrorString, fatalLogMessage, true);
				System.exit(-1);
			}
			try {
				// Only a method with a single String[] parameter is found. invoke with a null
				// target then requires it to be static, or an exception follows.
				mainMethod = mainClass.getMethod(methodName, new String[0].getClass());
			} catch (NoSuchMethodException noSuchMethodException) {
				theException = noSuchMethodException;

				fatalLogMessage =
					"The method to invoke is not accessible. The class '"
						+ className
						+ "' must be public and have a 'public static void "+ methodName +"(String[])' method. (LAX)";
				originalSTDERR.println(fatalLogMessage);
				showExceptionDialog(generalAppErrorString, fatalLogMessage, true);

				System.exit(-1);
			}
			try {

				// The configured args string is tokenized and the placeholder is expanded just
				// before the call. An exception from the app arrives wrapped in an
				// InvocationTargetException.
				mainMethod.invoke(null, new Object[] { parseArgs(cmdLineArgs)});

			} catch (IllegalAccessException illegalAccessException) {
				theException = illegalAccessException;

				fatalLogMessage =
					"The method to invoke is not accessible. The class '"
						+ className
						+ "' must be public and have a 'public static void "+ methodName +"(String[])' method. (LAX)";
				originalSTDERR.println(fatalLogMessage);
				showExceptionDialog(generalAppErrorString, fatalLogMessage, true);

				System.exit(-1);

			} catch (IllegalArgumentException illegalArgumentException) {
				theException = illegalArgumentException;

				fatalLogMessage =
					"The method to invoke is not accessible. The class '"
						+ className
						+ "' must be public and have a 'public static void "+ methodName +"(String[])' method. (LAX)";
				originalSTDERR.println(fatalLogMessage);
				showExceptionDialog(generalAppErrorString, fatalLogMessage, true);

				System.exit(-1);

			} catch (InvocationTargetException invocationTargetException) {
				theException = invocationTargetException.getTargetException();

				fatalLogMessage =
					"Invocation of this Java Application has caused an InvocationTargetException. This application will now exit. (LAX)";

				if (theException instanceof ExceptionInInitializerError) {
					System.err.println("theException = ExceptionInInitializerError");
					fatalLogMessage =
						"Invocation of this Java Application has caused an ExceptionInInitializerError. This application will now exit. (LAX)";
					theException = ((ExceptionInInitializerError) theException).getException();
				}

				originalSTDERR.println(fatalLogMessage);
				originalSTDERR.println("\nStack Trace:");

				theException.printStackTrace(originalSTDERR);
				showExceptionDialog(generalAppFailureString, fatalLogMessage, true);

				System.exit(-1);

			} catch (ExceptionInInitializerError exceptionInInitializerError) {
				theException = exceptionInInitializerError.getException();

				// Loops only while the cause is itself an ExceptionInInitializerError; it always
				// re-reads the same outer error.
				while (theException instanceof ExceptionInInitializerError) {
					theException = exceptionInInitializerError.getException();
				}

				fatalLogMessage =
					"Invocation of this Java Application has caused an ExceptionInInitializerError. This application will now exit. (LAX)";

				originalSTDERR.println(fatalLogMessage);
				originalSTDERR.println("\nStack Trace:");

				theException.printStackTrace(originalSTDERR);
				showExceptionDialog(generalAppFailureString, fatalLogMessage, true);
				System.exit(-1);
				return;

			} catch (NullPointerException nullPointerException) {

				theException = nullPointerException;
				fatalLogMessage =
					"This Java Application has encountered a NullPointerException and will now exit. (LAX)";

				originalSTDERR.println(fatalLogMessage);
				originalSTDERR.println("\nStack Trace:");

				nullPointerException.printStackTrace(originalSTDERR);
				showExceptionDialog(generalAppFailureString, fatalLogMessage, true);

				System.exit(-1);
			}

		} catch (ThreadDeath td) {
			System.exit(-1);
		} catch (Exception exception) {

			theException = exception;
			fatalLogMessage =
				"This Java Application has encountered an unexpected exception and will now exit. (LAX)";
			originalSTDERR.println(fatalLogMessage);
			originalSTDERR.println("\nStack Trace:");

			exception.printStackTrace(originalSTDERR);
			showExceptionDialog(generalAppFailureString, fatalLogMessage, true);

			System.exit(-1);

		} catch (Throwable throwable) {
			theException = throwable;
			fatalLogMessage =
				"This Java Application has encountered an unexpected error and will now exit. (LAX)";

			originalSTDERR.println(fatalLogMessage);
			originalSTDERR.println("\nStack Trace:");

			throwable.printStackTrace(originalSTDERR);
			showExceptionDialog(generalAppFailureString, fatalLogMessage, true);

			System.exit(-1);
		}
	}

	private boolean verifyProperty(String property, String propLoc) {
		if(System.getProperty(property) == null) {
			String msg = "The properties files is missing an essential property: "+property+". Please make sure it exists in the properties file: "+propLoc;
			originalSTDERR.println(msg);
			showExceptionDialog(generalAppErrorString, msg, false);
			return false;
		}
		return true;
	}

	private String[] parseArgs(String line) {
		if (line == null || line.length() <= 0) {
			return new String[0];
		}

		LAXQuotedStreamTokenizer lqst = new LAXQuotedStreamTokenizer(new StringReader(line));
		Vector args = new Vector();
		String arg = null;

		try {
			while ((arg = lqst.getNextToken()) != null) {
				if (lqst.getType() == LAXQuotedStreamTokenizer.WORDS) {
					args.addElement(arg);
				} else if (lqst.getType() == LAXQuotedStreamTokenizer.FULL_QUOTED) {
					args.addElement(arg);
				} else if (lqst.getType() == LAXQuotedStreamTokenizer.HALF_QUOTED) {
					args.addElement(arg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace(originalSTDERR);
		}

		// no cmd-line args found
		if (args.size() <= 0) {
			return new String[0];
		}

		//find $CMD_LINE_ARGUMENTS$ and replace with args passed in on the CLI
		for(int i=0; i< args.size(); i++) {
			Object obj = args.elementAt(i);
			if(((String)obj).equals("$CMD_LINE_ARGUMENTS$")) {
				// nativeArgs must be non-null here; when the constructor got null args, a
				// placeholder would cause a NullPointerException.
				for(int j=nativeArgs.length-1; j>1; j--) {
					args.insertElementAt(nativeArgs[j],i);
				}
				// Deletes the first element equal to the placeholder, which after the insertions
				// is the original token, since any matching nativeArgs entry was inserted before
				// it. The loop index is not adjusted, so the inserted args are rescanned.
				args.removeElement(obj);
			}
		}

		String[] parsed = new String[args.size()];
		for (int index=0; index < args.size(); index++) {
			parsed[index] = (String) args.elementAt(index);
		}
		return parsed;
	}

	private void configureDebugging() {
		try {
			// -Dlax.debug.all=true -Dlax.debug.level=3
			if (Boolean.valueOf(System.getProperty("lax.debug.all","false")).booleanValue()) {
				// A level that is not a number falls back to 0. The level is read only when
				// lax.debug.all is true.
				DebugLog.debugLevel = Integer.parseInt(System.getProperty("lax.debug.level", "0"));
			}
		} catch (NumberFormatException nfe) {
			DebugLog.debugLevel = 0;
		}
	}

	/**
	 * Uses a native dialog if on Mac OS X
	 * or StandardDialog on all other platforms.
	 */
	private void showExceptionDialog(String title, String detailInfo, boolean createDetailsButton){
		try {
			iStandardDialog theDialog;
			
			if(osName.indexOf("mac")==-1 || osName.indexOf("x")==-1) {
				theDialog = new StandardDialog(alertDialogTitle, title, detailInfo);
			} else {
				theDialog = new MacStandardDialog(alertDialogTitle, title, detailInfo);
			}

			theDialog.setDetailsButtonVisible(createDetailsButton);
			theDialog.setCancelButtonVisible(false);

			theDialog.setVisible(true);

			// 3 is the details button
			if (theDialog.getLastButtonPressed() == 3) {
				new ExceptionDetailsDialog(theException).setVisible(true);
			}
		} catch(Throwable t) {
			originalSTDERR.println(title+": "+detailInfo);
		}
	}

	public static void serviceMainHook(String[] args) {}

	public static void main(String[] args) {

		// There is a file being passed into LAX in order to run the application
		try {
				final LAX control = new LAX(args);
			Thread main = null;
			if (osName.indexOf("win") != -1) {
				String winServ =
					System.getProperty("lax.nl.win32.service", "false");

				if (winServ.trim().equalsIgnoreCase("true")) {
					String version = System.getProperty("java.version", "");
					// Only Java 1.3.0 service runs launch on a separate max-priority thread; every
					// other case calls it on the current thread.
					if (version.startsWith("1.3") && !version.startsWith("1.3.1")) {
						main =
							new Thread("LaunchAnywhere Main Thread") {
								public void run() {
									control.launch();
								}
							};
						main.setPriority(Thread.MAX_PRIORITY);
						main.start();
					} else {
						control.launch();
					}
				} else {
					control.launch();
				}
			} else {
				control.launch();
			}

		} catch (Throwable t) {
			System.err.println("An internal LaunchAnywhere application error has occured and this application cannot proceed. (LAX)");
			System.err.println("\nStack Trace:");
			t.printStackTrace(System.err);
			System.exit(-1);
		}
	}
}
