/*
 * Chooses the installer's user-interface mode and its installer properties, keeping the results in
 * static fields that the getters read. processCommandLine parses the arguments and handles the
 * replay, locale, usage and debug options. It then finds and loads a properties file: the -f file
 * first, else installer.properties or <extractor name>.properties beside the self-extractor. It
 * merges the parser's properties and passes the chosen interface text to setUIModeFromArgs. A
 * recognized explicit choice locks the mode; otherwise setRequestedUIMode may still change it. The
 * extractor's name and directory are read lazily from a file and cached.
 */
package unnamed;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.util.IACommandLineParser;
import com.zerog.ia.installer.util.ReplayVariableManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

public class InstallerModeController implements UIModes {

	/**
	 * Shared, live property set, filled by -l, then the properties file, then the parser's
	 * properties, so later sources overwrite earlier keys.
	 */
	private static Properties installerProperties = new Properties();

	private static int uiMode = 0;
	private static int requestedUIMode = 0;

	/**
	 * Set when an interface is named explicitly and cleared again if it matched nothing; while
	 * true, setRequestedUIMode records requests without changing uiMode.
	 */
	private static boolean uiModeLocked = false;

	private static boolean silentMode = false;

	private static boolean seaNameLoaded = false;
	private static String seaName = null;
	private static String seaDirectory = null;

	public static void processCommandLine(String args[]) {
		String routineName = new String("InstallerModeController::processIACommandLineOptions()");
		String uiModeOverride = null;
		try {
			IACommandLineParser cmdParser = null;
			String propertiesFilename = null;
			// With no arguments cmdParser stays null, so no option applies and silentMode depends
			// only on the progress-action check; the default properties files are still searched.
			if (args.length > 0) {

				boolean showUsage = false;
				// -help and /help are matched by hand, in any letter case, before the parser runs.
				for (int i = 0; i < args.length; i++)
					if ("-help".equalsIgnoreCase(args[i]) || "/help".equalsIgnoreCase(args[i]))
						showUsage = true;

				cmdParser = new IACommandLineParser(args, "m:i:f:l:r:?:ud");

				String option = cmdParser.getOptionValue("r");
				if (option != null) { // if they use the -r option.
					// A bare -r enables replay recording with no output file; a value also sets
					// the file.
					ReplayVariableManager.getInstance().setEnabled(true);
					if (!(option.equals(""))) // if they specify an output file
						ReplayVariableManager.getInstance().setOutputFile(option);
				}

				option = cmdParser.getOptionValue("l");
				if (option != null) { // if they use the -l option.
					System.out.println("locale being set to: " + option);
					installerProperties.put("locale", option);
					// Only a language is set, with an empty country; e.g. -l fr selects the French
					// locale with no country.
					LocalizedStrings.selectLocale(new Locale(option, ""));
				}

				option = cmdParser.getOptionValue("?");
				if (option != null)
					showUsage = true;

				// A usage request ends the process with status 0 before any properties file or UI
				// mode is handled.
				if (showUsage) {
					printUsage(false);
					System.exit(0);
					try {
						Thread.sleep(1000);
					} catch (Throwable t) {
					}
					while (true);
				}

				propertiesFilename = cmdParser.getOptionValue("f");
				System.err.println("propertiesFileName = "+propertiesFilename);
				silentMode = cmdParser.getOptionValue("u") != null;

				if (cmdParser.getOptionValue("d") != null)
					System.getProperties().put("lax.debug.all", "true");
			}

			if (!silentMode) {
				// Without an install progress action, run silently.
				silentMode = !Action.isFound("InstallProgressAction");
			}

			// See if we have the properties file referenced on the command line
			File propertiesFile = null;
			if (propertiesFilename != null) {
				// The -f path is tried as given, then relative to the extractor directory; e.g. -f
				// my.properties missing from the working directory becomes <extractor
				// dir>/my.properties, and if both are missing or are directories the default names
				// below are tried.
				propertiesFile = new File(propertiesFilename);
				if (!(propertiesFile.exists()) || propertiesFile.isDirectory()) {
					// If not, try and find the properties file next to the sea
					propertiesFilename = getSeaDirectory() + File.separator + propertiesFilename;
					propertiesFile = new File(propertiesFilename);
					if (!(propertiesFile.exists()) || propertiesFile.isDirectory())
						propertiesFile = null;
				}
			}

			// If no properties file was referenced on the command line or that file did not exist,
			// look for properties files with the default names next to the sea.
			if (propertiesFile == null) {

				String defaultOptionDir = (getSeaDirectory() + File.separator);
				System.err.println("Default properties location = "+defaultOptionDir);
				// installer.properties wins over <extractor name>.properties; e.g. an extractor
				// Setup.exe makes Setup.properties the second choice.
				propertiesFilename = defaultOptionDir + "installer" + ".properties";
				propertiesFile = new File(propertiesFilename);
				if (!(propertiesFile.exists()) || propertiesFile.isDirectory()) {
					propertiesFilename = defaultOptionDir + getSeaName() + ".properties";
					propertiesFile = new File(propertiesFilename);
					if (!(propertiesFile.exists()) || propertiesFile.isDirectory())
						propertiesFile = null;
				}
			}

			// If we have a valid properties file, load it.
			if (propertiesFile != null) {
				// Properties file specifies user interface.
				uiModeOverride = loadPropertiesFile(propertiesFile);

				// But allow the command line to over ride.
				if (cmdParser != null) {
					if (cmdParser.getOptionValue("i") != null)
						uiModeOverride = cmdParser.getOptionValue("i");
				}
			}
			else {
				// No properties file; the -m option may specify the user interface.
				if (cmdParser != null)
					if (cmdParser.getOptionValue("m") != null)
						uiModeOverride = cmdParser.getOptionValue("m");
			}

			if (cmdParser != null) {
				//Allow command line -i to override any setting supplied by a properties or options file.
				if (cmdParser.getOptionValue("i") != null)
					uiModeOverride = cmdParser.getOptionValue("i");
				// Parser properties are copied last, so they overwrite same-named entries from the
				// properties file.
				copyProperties(cmdParser.getProperties(), installerProperties);
			}
		}
		catch (IllegalArgumentException iae) {
			// An IllegalArgumentException from any step above prints the usage as an error and
			// exits with status -1.
			printUsage(true);
			System.exit(-1);
			try {
				Thread.sleep(1000);
			} catch (Throwable t) {
			}
			while (true);
		}
		setUIModeFromArgs(uiModeOverride);
	}

	private static void printUsage(boolean error) {
		String name = getSeaName();
		if (name == null) {
			name = System.getProperty( "lax.application.name");
		}
		if (name == null) {
			name = "<NameOfInstaller>";
		}
		if (error) {
			ConsoleIO.stdOut.println("Command Line Arguments contain illegal values.");
			ConsoleIO.stdOut.println();
		}
		ConsoleIO.stdOut.println("Usage: " + name + " [-f <path_to_installer_properties_file> | -options]");
		ConsoleIO.stdOut.println("            (to execute the installer)");
		ConsoleIO.stdOut.println();
		ConsoleIO.stdOut.println("where options include:");
		ConsoleIO.stdOut.println("    -?");
		ConsoleIO.stdOut.println("            show this help text");
		ConsoleIO.stdOut.println("    -i [awt | swing | console | silent]");
		ConsoleIO.stdOut.println("            specify the user interface mode for the installer");
		ConsoleIO.stdOut.println("    -D<name>=<value>");
		ConsoleIO.stdOut.println("            specify installer properties");
		ConsoleIO.stdOut.println();
		ConsoleIO.stdOut.println("notes:");
		ConsoleIO.stdOut.println("    1. the path to the installer properties file may be either absolute,");
		ConsoleIO.stdOut.println("       or relative to the directory in which the installer resides.");
		ConsoleIO.stdOut.println("    2. if an installer properties file is specified and exists, all other");
		ConsoleIO.stdOut.println("       command line options will be ignored.");
		ConsoleIO.stdOut.println("    3. if a properties file named either 'installer.properties' or ");
		ConsoleIO.stdOut.println("       <NameOfInstaller>.properties resides in the same directory as the");
		ConsoleIO.stdOut.println("       installer, it will automatically be used, overriding all other command");
		ConsoleIO.stdOut.println("       line options, unless the '-f' option is used to point to another valid");
		ConsoleIO.stdOut.println("       properties file.");
		ConsoleIO.stdOut.println("    4. if an installer properties file is specified but does not exist, the");
		ConsoleIO.stdOut.println("       default properties file, if present, will be used.  Otherwise, any");
		ConsoleIO.stdOut.println("       supplied command line options will be used, or if no additional");
		ConsoleIO.stdOut.println("       options were specified, the installer will be run using the default");
		ConsoleIO.stdOut.println("       settings.");
	}

	private static String loadPropertiesFile(File propertiesFile) {
		String uiModeOverride = "";
		if (propertiesFile != null) {
			try {
				System.err.println("Installer PropertiesFile = "+propertiesFile.getAbsolutePath());
				FileInputStream propertiesStream = new FileInputStream(propertiesFile);

				// Loads into the shared set, adding to what -l put there and replacing same-named
				// keys.
				installerProperties.load(propertiesStream);
				// ia.installer.interface takes precedence over INSTALLER_UI; both are then
				// removed, so neither stays among the installer properties.
				uiModeOverride = installerProperties.getProperty("ia.installer.interface");
				if (uiModeOverride == null) {
					uiModeOverride = installerProperties.getProperty("INSTALLER_UI");
				}
				installerProperties.remove("ia.installer.interface");
				installerProperties.remove("INSTALLER_UI");

			}
			catch (FileNotFoundException fnfe) {
				System.err.println("The installer properties file was not found.  Using installer defaults.");
			}
			catch (IOException ioe) {
				System.err.println("Error loading the installer properties file.  Using installer defaults.");
			}
		}
		return uiModeOverride;
	}

	private static void setUIModeLocked(boolean isLocked) {
		uiModeLocked = isLocked;
	}

	private static void setUIModeFromArgs(String userUI) {
		String routineName = new String("InstallerModeController::setInstallerUIModeFromCommandLineArgumens()");
		recordMessage(routineName, "mode=" + userUI);
		// With no explicit choice the mode stays unlocked; on Unix only, the
		// lax.installer.unix.ui.default system property supplies the text, and it defaults to
		// empty.
		if (userUI == null) {
			setUIModeLocked(false);
			userUI = "";

			if (Platform.isUnix) {
				userUI = System.getProperty("lax.installer.unix.ui.default", "");
				System.err.println("Unix Default UIMode is: "+userUI);
			}
		}
		else {
			setUIModeLocked(true);
		}

		// Matching ignores case and surrounding spaces; e.g. " text " becomes TEXT and selects
		// mode 3.
		String newUserUI = userUI.trim().toUpperCase();
		if (newUserUI.equals("GUI") || newUserUI.equals(modeNames[2])) {
			uiMode = detectBestGuiMode();
		}
		else if (newUserUI.equals(modeNames[1])) {
			// modeNames[1] gives 1 unless the platform prefers Swing; in that case 2 is set
			// without calling detectBestGuiMode.
			if (Platform.preferSwingOverAwt) {
				uiMode = 2;
			}
			else {
				uiMode = 1;
			}
		}
		else if (newUserUI.equals("TEXT") || newUserUI.equals(modeNames[3])) {
			uiMode = 3;
		}
		else if (newUserUI.equals(modeNames[4])) {
			uiMode = 4;
		}

		System.err.print("UI Mode set to ");
		// Text that matched nothing leaves uiMode as it was, so on a first call it is still 0. The
		// lock is then dropped and detection picks a mode; e.g. -i foo ends in mode 2 or 1 with a
		// not-recognized note.
		if (uiMode == 0) {
			setUIModeLocked(false);
			uiMode = detectBestGuiMode();
			System.err.print("Default - "+modeNames[uiMode]+".  ");
			if (!newUserUI.equals("")) {
				System.err.print("Specified UI '"+newUserUI+"' not recognized.");
			}
			System.err.println();
		}

		//Print a separator line between command line feedback and the installer interface.
		System.err.println("__________________________________________________________________________");
		System.err.println();
	}

	public static int getRequestedUIMode() {
		return requestedUIMode;
	}

	public static void setRequestedUIMode(int requested) {
		requestedUIMode = requested;
		// Every request is recorded, but uiMode changes only when unlocked and different. Requests
		// for 2, or for 1 when the platform prefers Swing, go through detection, so requesting 2
		// on a VM without Swing leaves uiMode at 1.
		if ((!uiModeLocked) && (uiMode != requested)) {
			if (requested == 2 || (Platform.preferSwingOverAwt && requested == 1)) {
				uiMode = detectBestGuiMode();
			}
			else {
				uiMode = requested;
			}
		}
	}

	/**
	 * Returns 2 (Swing) if WindowUtil.ensureSwingAvailable() completes, else 1 (AWT); any Throwable, including
	 * a linkage error, counts as no Swing.
	 */
	private static int detectBestGuiMode() {
		int requestedUI = 0;
		int returnUI;
		try {
			WindowUtil.ensureSwingAvailable();
			returnUI = 2;
		}
		catch (Throwable t) {
			System.err.println("'SWING' UI not supported by VM.  Reverting to AWT.");
			returnUI = 1;
		}
		return returnUI;
	}

	private static void loadSeaName() {
		if (!seaNameLoaded) {
			try {
				// The file named by MediaSpanUtil.getCurrentDir() holds the extractor's full path
				// on its first line.
				BufferedReader bufferedReader = new BufferedReader(new FileReader(MediaSpanUtil.getCurrentDir()));
				String seaFullFilename = bufferedReader.readLine();
				bufferedReader.close();
				File seaFile = new File(seaFullFilename);
				seaDirectory = seaFile.getParent();
				seaName = seaFile.getName();
				// Only the last extension is removed; e.g. /tmp/Setup.bin gives directory /tmp and
				// name Setup, and a name without a dot is kept whole.
				int dot = seaName.lastIndexOf(".");
				if (dot != -1) {
					seaName = seaName.substring(0,dot);
					System.err.println("seaFilename = "+seaName);
				}
			}
			catch(Exception e) {
				System.err.println("InstallerModeController: No lock file present.");
			}
		}
		seaNameLoaded = true;
	}

	private static String getSeaName() {
		if (seaName == null) {
			loadSeaName();
		}
		return seaName;
	}

	private static String getSeaDirectory() {
		if (seaDirectory == null) {
			loadSeaName();
			if (seaDirectory == null) {
				System.err.println("Extractor Directory Not Found, using 'user.dir'");
				seaDirectory = System.getProperty("user.dir");
			}
		}
		return seaDirectory;
	}

	/**
	 * @return - the UI mode of the installer (a return of 0 indicates the default mode)
	 */
	public static int getUIMode() {
		return uiMode;
	}

	/**
	 * @return - the "locale" setting of the installer properties, or null.
	 */
	public static String getLocale() {
		return installerProperties.getProperty("locale");
	}

	public static boolean isSilent() {
		return silentMode;
	}

	/**
	 * Returns the shared live object, so callers' changes are seen by getLocale and by every later
	 * caller.
	 */
	public static Properties getInstallerProperties() {
		return installerProperties;
	}

	/**
	 * Copies every entry of source into destination.
	 * @param source - the Properties whose settings should be copied
	 * @param destination - the Properties that receive the settings
	 */
	private static void copyProperties(Properties source, Properties destination){
		Enumeration en = source.keys();
		while(en.hasMoreElements()) {
			String key = (String)en.nextElement();
			Object value = source.get(key);
			destination.put(key, value);
		}
	}

	/**
	 * Trace hook for log messages; does nothing.
	 */
	public static void recordMessage(String routineName, String aString){
		{}
	}

	/**
	 * If our UI mode is anything but silent or console, then we are interactive.
	 * @return - true if the current ui mode is not silent and not console
	 */
	public static boolean isInteractive() {
		boolean rv = false;
		if (uiMode != 4 && uiMode != 3) {
			rv = true;
		}
		return rv;
	}
}
