/*
 * Collects per-action IAStatus results for one install into a single process-wide log and writes
 * it as XML or plain text. Each addStatus call updates the success, warning, error and fatal-error
 * counters and exports the worst outcome so far as INSTALL_SUCCESS. In text mode it streams status
 * lines into temporary details and notes files; in XML mode it keeps the statuses in memory. The
 * phase setters record how far the install got, which sets the cancel wording and the log's
 * directory. setInstaller must run before the first addStatus, setInstallWasStarted or writeLog,
 * because that first call runs initialize once, and without an installer logging stays off.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import unnamed.DebugLog;
import unnamed.RegistryFacade;
import unnamed.Platform;
import unnamed.FileCommandBatch;
import unnamed.MacFileTypes;
import unnamed.XmlElement;
import unnamed.XmlWriter;
import unnamed.XmlEncoding;
import unnamed.FileLogItem;
import unnamed.SingletonRegistry;
import unnamed.InstallerModeController;

public class IAStatusLog
{
	/**
	 * Static, so every reference to the singleton sees one format; initialize overwrites it from
	 * the installer settings on its first run.
	 */
	private static boolean useXmlFormat = false;

    private static VariableManager variableSubstitutor = VariableManager.getInstance();

    public boolean installCancelled = false;
    private boolean preInstallStarted = false;
    private boolean installStarted = false;
    private boolean postInstallStarted = false;

    /**
     * Static and set through setInstaller; initialize reads it once for the enable, uninstall-log
     * and format settings.
     */
    private static Installer installer;	// to pickup configuration information

    /**
     * Set once any remedial action line reaches the notes file; writeLog prints "None." under
     * Action Notes when it stays false.
     */
    private boolean remedialActionWritten = false;
    private static String productName = null;
    private static String installLogSetting = null;
    /**
     * Cached random-plus-time name shared by the .details and .notes temporary files, so both
     * belong to the same run.
     */
    private static String logBaseName = null;
    /**
     * Temporary text-mode files; writeLog appends notes first and then details to the final log
     * and deletes both.
     */
    private static File notesFile = null;
    private static File detailsFile = null;
    /**
     * Open only in text mode with logging enabled, from initialize until writeLog closes them.
     */
    private PrintWriter detailsWriter = null;
    private PrintWriter notesWriter = null;
    private FileInputStream detailsInput = null;
    private FileInputStream notesInput = null;
    private static boolean logEnabled = true;
    /**
     * Guards initialize so the log settings are read and the temporary files are created only once
     * per process.
     */
    private boolean initialized = false;
    
    /**
     * All reported IAStatus objects, kept for XML output.
     */
    public Vector statuses = new Vector();

    /**
     * Only reportable statuses raise the fatal, error and warning counters; a level-99 status
     * counts as a success whether or not it is reportable.
     */
    private int fatalErrorCount = 0;
    private int errorCount = 0;
    private int warningCount = 0;
    private int successCount = 0;

    /**
     * The first and last accepted statuses supply the Install Begin and Install End times in the
     * text log.
     */
    private IAStatus firstStatus = null;
    private IAStatus lastStatus = null;

    /**
     * Static initializers run in textual order, so this must stay above the static block or
     * SingletonRegistry would receive null.
     */
    private static final IAStatusLog instance = new IAStatusLog();

    static
    {
        SingletonRegistry.register(instance);
    }

    /**
     * Initialized after the singleton is built and registered, because static fields initialize in
     * textual order.
     */
    public static boolean optionEnabled = DebugLog.isDebugEnabled();

    /**
     * Private so that the static instance is the only one, reached through getInstance.
     */
    private IAStatusLog()
    {
    }

	/**
	 * Set the logging format that this log uses.
	 * @param format 0 is XML, 1 is simple text
	 */
	public void setLogFormat(int format)
	{
		// Any value other than 0 selects text, so 1, 2 or -1 all turn XML off.
		if (format == 0)
		{
			useXmlFormat = true;
		}
		else if (format == 1)
		{
			useXmlFormat = false;
		}
		else
		{
			useXmlFormat = false;
		}
	}

	/**
	 * Returns the singleton instance of this logger
	 */
    public static IAStatusLog getInstance()
    {
        return instance;
    }

	/**
	 * Assign an installer to this singleton instance of the logger.
	 * @param installer the installer to set
	 */
	public static void setInstaller(Installer installer)
	{
		// needed for the log settings and the uninstaller
		IAStatusLog.installer = installer;
	}

	/**
	 * Initializes the values that depend on $PRODUCT_NAME$ and the
	 * installer settings, and opens the temporary text log files.
	 */
	private void initialize()
	{
		if (!initialized)
		{
			// A product name of "My App" becomes "My_App" here.
			productName = variableSubstitutor.substitute ("$PRODUCT_NAME$").replace(' ','_');
			// Trimmed and lowercased before comparison, so " TRUE " or "On" also enables logging
			// below.
			installLogSetting = variableSubstitutor.substitute("$IA_INSTALL_LOG$").trim().toLowerCase();            
            // Logging needs a non-silent mode and an installer, plus either the installer's own
            // flag or an "on"/"true" variable; with no installer set, logging stays off.
            logEnabled = ((!InstallerModeController.isSilent())        &&
                           installer != null          && 
                           (installer.getInstallLogEnabled() || 
                            "on".equals(installLogSetting) || 
                            "true".equals(installLogSetting)));
                                                
            // Registering the log as an uninstall resource also needs the installer's uninstall
            // flag and an uninstaller to own it.
            uninstallLogEnabled  = (installer != null          &&
                                    installer.getInstallLogUninstall() &&
                                    installer.getUninstaller() != null);
           
			// No installer falls back to text format.
			useXmlFormat = installer != null ? (installer.getInstallLogFormat() == 0) : false;

			// XML mode opens no temporary files, because its statuses are held in the statuses
			// vector until writeLog.
			if (!useXmlFormat)
			{
				if (logEnabled)
				{
					FileOutputStream detailsStream = null;
					FileOutputStream notesStreams = null;
					
					// Unix-like systems try /tmp only; if that fails, logging is turned off and no
					// other directory is tried.
					if (Platform.isUnixLike)
					{
						try
						{
							// getLogBaseName caches its result, so the details and notes files
							// share one base name, for example "ff1000.details" and
							// "ff1000.notes".
							detailsFile = new File("/tmp", getLogBaseName() + ".details");
							detailsStream = new FileOutputStream (detailsFile);
							notesFile = new File("/tmp", getLogBaseName() + ".notes");
							notesStreams = new FileOutputStream (notesFile);
						}
						catch (IOException UtempE)
						{
							System.err.println("IASL: Unable to create temp files");
							logEnabled = false;
						}
					}
					else
					{
						// Try creating in the current directory.
						
						detailsFile = new File (getLogBaseName() + ".details");
						// Other platforms try four places in turn: the current directory,
						// $EXTRACTOR_DIR$, $INSTALLER_LAUNCH_DIR$ and user.home. Each later place
						// is tried only when opening the files in the place before it throws.
						notesFile = new File (getLogBaseName() + ".notes");
									
						try
						{
							detailsStream = new FileOutputStream (detailsFile);
							notesStreams = new FileOutputStream (notesFile);
						}
						catch (IOException crapE)
						{
							System.err.println("IASL: Unable to create temp files in current directory");

							String extractorDir = variableSubstitutor.substitute("$EXTRACTOR_DIR$");
							if (extractorDir != null)
							{
								detailsFile = new File (extractorDir, getLogBaseName() + ".details");
								notesFile = new File (extractorDir, getLogBaseName() + ".notes");
								try
								{
									detailsStream = new FileOutputStream(detailsFile);
									notesStreams = new FileOutputStream(notesFile);
								}
								catch (IOException UtempE)
								{
									System.err.println ("IASL: Unable to create temp files in extractor directory");

									String installerRoot = variableSubstitutor.substitute("$INSTALLER_LAUNCH_DIR$");
									if (installerRoot != null)
									{
										detailsFile = new File(installerRoot, getLogBaseName() + ".details");
										notesFile = new File(installerRoot, getLogBaseName() + ".notes");
										try
										{
											detailsStream = new FileOutputStream(detailsFile);
											notesStreams = new FileOutputStream(notesFile);
										}
										catch (IOException UtempE2)
										{
											System.err.println ("IASL: Unable to create temp files in installer launch directory");

											String userHome = System.getProperty("user.home");
											if (userHome != null)
											{
												detailsFile = new File(userHome, getLogBaseName() + ".details");
												notesFile = new File(userHome, getLogBaseName() + ".notes");
												
												try
												{
													detailsStream = new FileOutputStream (detailsFile);
													notesStreams = new FileOutputStream (notesFile);
												}
												catch (IOException lastTry)
												{
													System.err.println ("IASL: Unable to create temp files in user's home directory");
													System.err.println ("IASL: No user installation log will be created");
													
													// Only a failure in the last fallback, the home
													// directory, disables logging on these platforms.
													logEnabled = false;
												}
											}
										}
									}
								}
							}
						}
					}
					// Each writer is created only when its stream opened, and it starts with a
					// heading line and a blank line.
					if (detailsStream != null)
					{
						detailsWriter = new PrintWriter(detailsStream);
						detailsWriter.println("Install Log Detail:");
						detailsWriter.println();
					}
					if (notesStreams != null)
					{
						notesWriter = new PrintWriter(notesStreams);
						notesWriter.println("Action Notes:");
						notesWriter.println();
					}
				}
			}

			// Set even when every file attempt failed, so a failed initialization is not retried.
			initialized = true;
		}
	}

	/**
	 * Add a new status to the status list
	 */
	public void addStatus(IAStatus status)
	{
		// Initializes lazily, so the first status reported also fixes the log format and the
		// temporary files.
		if (!initialized)
		{
			initialize();
		}

		// check for duplicates
		if (status != null && statuses.indexOf(status) == -1)
		{
	        lastStatus = status;
	        if (firstStatus == null)
	        {
	            firstStatus = status;
	        }
	
	        // successLevel only rises: fatal sets 10, error 7, warning 3 and success 1, each only
	        // if the current value is lower. For example, a warning then an error gives 3 then 7
	        // and leaves INSTALL_SUCCESS at NONFATAL_ERROR; a later success keeps 7.
	        if (status.getSuccessLevel() == 96 && status.isReportable())
	        {
	        	
	            successLevel = 10;
	
	            fatalErrorCount++;
	
	            // Let's export this as a variable.
	            VariableManager.getInstance().setVariable("INSTALL_SUCCESS", "FATAL_ERROR");
	        }
	        else if (status.getSuccessLevel() == 97 && status.isReportable())
	        {
	            errorCount++;
	            if (successLevel < 10)
	            {
	            	// Let's export this as a variable.
	                VariableManager.getInstance().setVariable("INSTALL_SUCCESS", "NONFATAL_ERROR");
	                successLevel = 7;
	            }
	        }
	        else if (status.getSuccessLevel() == 98 && status.isReportable())
	        {
	            warningCount++;
	            if (successLevel < 7)
	            {
	                successLevel = 3;
	
	                // Let's export this as a variable.
	                VariableManager.getInstance().setVariable("INSTALL_SUCCESS", "WARNING");
	            }
	        }
	        else if (status.getSuccessLevel() == 99)
	        {
	            successCount++;
	            if (successLevel < 3)
	            {
	                successLevel = 1;
	
	                // Let's export this as a variable.
	                VariableManager.getInstance().setVariable("INSTALL_SUCCESS", "SUCCESS");
	            }
	        }
	
	        // A status is counted even when logging is off, so exit values and messages still
	        // reflect it.
	        if (logEnabled)
	        {
	            if (!useXmlFormat)
	            {
	                // Text mode writes each status straight to the details file, followed by a
	                // blank line, and flushes so the file is complete before writeLog copies it.
	                Vector lines = status.getReportLines();
	                
	                for (int i=0;i<lines.size();i++)
	                {
	                    detailsWriter.println ((String) lines.elementAt(i));
	                }
	                
	                detailsWriter.println();
	                detailsWriter.flush();
	                
	                // Remedial lines go to the separate notes file, which writeLog places ahead of
	                // the details.
	                if (status.hasRemedialAction())
	                {
	                    notesWriter.println(status.getRemedialActionLine());
	                    remedialActionWritten = true;
	                    notesWriter.println();
	                    notesWriter.flush();
	                }
	            }
	            else
	            {
	                // XML mode only stores the status; writeLog builds the XML elements from the
	                // vector at the end.
	                statuses.addElement(status);
	            }
	        }
		}
	}
    
    /**
     * Exit value derived from the installation status.
     *
     *@return    The ExitValue value
     */
    public int getExitValue()
    {
    	// Maps the worst level to a process exit code: 96 gives -1, 97 or 98 gives 1, and 99 or
    	// anything else gives 0.
    	int status = getInstallationStatus();
    	int value = 0;

    	switch (status)
    	{
    		case 96:
    			value = -1; break;
			case 97:
			case 98:
				value = 1; break;
			case 99:
			default:
				value = 0; break;
    	}
    	return value;
	}
	
	public int getInstallationStatus()
	{
    	// Starts at 99 and takes the most severe non-zero counter. Fatal errors win over errors,
    	// and errors over warnings, so 2 warnings and 1 error give 97.
    	int status = 99;
    	if (getNumberFatalErrors() > 0)
    	{
    		status = 96;
    	}
    	else if (getNumberErrors() > 0)
    	{
    		status = 97;
    	}
    	else if (getNumberWarnings() > 0)
    	{
    		status = 98;
    	}
    	return status;
	}

    /**
     * An introductory comment to describe what happened during the install
     */
    private String getInstallationMessage()
    {
        // Builds the summary line. With 3 warnings and no errors it reads "Installation:
        // Successful with warnings."; cancelled after install began but before post-install, it
        // reads "Installation: Cancelled during install."
        String succStatus = "Installation: ";
        if (!installCancelled)
        {
        	int status = getInstallationStatus();
        	if (status == 96)
        	{
            	return succStatus + "Unsuccessful.";
        	}
        	else            
        	{
           		succStatus += "Successful";
            	if (status == 97)
            	{
                	succStatus += " with errors.";
            	}
            	else if (status == 98)
            	{
                	succStatus += " with warnings.";
            	}
            	else
            	{
                	succStatus += ".";
            	}
			}
		}
		else
		{
			succStatus += "Cancelled";
	        // Checks the latest phase first, so a cancel reports the furthest phase that was
	        // flagged as started.
	        if (postInstallStarted)
	          succStatus += " during post-install";
			else if (installStarted)
				succStatus += " during install";
			else if (preInstallStarted)
				succStatus += " during pre-install";

			succStatus += ".";
		} 
		return succStatus;       
    }

    /**
     * Number of successful actions
     */
    public int getNumberSuccesses()
    {
        return successCount;
    }

    /**
     * Number of warnings during installation
     */
    public int getNumberWarnings()
    {
        return warningCount;
    }

    /**
     * Number of (non-fatal) errors during installation
     */
    public int getNumberErrors()
    {
        return errorCount;
    }

    /**
     * Number of fatal errors during installation
     */
    public int getNumberFatalErrors()
    {
        return fatalErrorCount;
    }

    /**
     * Records whether the installation was cancelled.
     */
    public void setInstallWasCancelled(boolean choice)
    {
        installCancelled = choice;
    }
    
    public void setPreInstallWasStarted(boolean choice)
    {
        preInstallStarted = choice;
    }

    public void setInstallWasStarted(boolean choice)
    {
		// Initializes first, so uninstallLogEnabled and the installer settings are read before
		// they are tested below.
		if (!initialized)
		{
			initialize();
		}
		
		// Set before the registration below, because getLogFilename picks $USER_INSTALL_DIR$ as
		// its default directory only once installStarted is true.
		this.installStarted = choice;

		if (uninstallLogEnabled)
		{
			if (installStarted)
			{
				// Records the log file with the uninstaller's component, so the log path
				// registered is the one inside the install directory.
				RegistryFacade.getInstance().registerResource(new FileLogItem(installer.getUninstaller().getInstallComponent(), getLogFilename(), true));
			}
		}
    }
    
    public boolean getInstallWasStarted()
    {
        return this.installStarted;
    }
    
    public void setPostInstallWasStarted(boolean choice)
    {
        postInstallStarted = choice;
    }

    private String getCancelMessage()
    {
    	// Tests the phases in order, so the first phase not yet started decides the text.
    	if (preInstallStarted == false)
    	{
    		return "INSTALLATION WAS CANCELLED BY USER BEFORE PRE-INSTALLATION";
    	}
    	else if (preInstallStarted == true && installStarted == false)
    	{
    		return "INSTALLATION WAS CANCELLED BY USER DURING PRE-INSTALLATION";
    	}
    	else if (installStarted == true && postInstallStarted == false)
    	{
			return "INSTALLATION WAS CANCELLED BY USER DURING INSTALLATION";
    	}
    	else
    	{
			return "INSTALLATION WAS CANCELLED BY USER AFTER INSTALLATION OR DURING POST-INSTALLATION";
    	}
    }

    /**
     * Serializes the tree, then closes templog, so the caller must not write to the stream
     * afterwards.
     */
    private void writeXmlLog(XmlElement installlog, FileOutputStream templog, File tempfile)
	{
		if ( !logEnabled )
		{
			return;
		}
		else
		{
			XmlWriter.write(installlog, templog, 0, true);
		}
		try
		{
			templog.flush();
			templog.close();
		}
		catch (IOException e)
		{
			System.err.println("Unable to close installation log");
		}

		// On Unix-like systems the log is also queued for mode 0775, and the batch is committed at
		// once.
		MacFileTypes.setTypeAndCreator(tempfile, "TEXT", "ttxt");
        if (Platform.isUnixLike)
        {
			FileCommandBatch.getInstance().queueMode(tempfile.getAbsolutePath(), "0775");
			FileCommandBatch.getInstance().commit();
		}

	}


	public String getLogFilename()
	{
		String installLogDir = null;
		try {
			
			// A non-blank $INSTALL_LOG_DESTINATION$ wins; otherwise the directory depends on
			// whether installation has started.
			installLogDir = variableSubstitutor.substitute ("$INSTALL_LOG_DESTINATION$");
			
			if ((installLogDir == null) || (installLogDir != null && installLogDir.trim().equals("")))
			{
					if (!installStarted)
					{
						if (Platform.hasShortFileNames || Platform.usesDesktopForLogs)
						{
							// Before installation, platforms with short file names or desktop logs
							// use one predefined folder, and Unix-like systems use another.
							installLogDir = MagicFolder.get(16).getPath();
						}
						else if (Platform.isUnixLike)
						{
							installLogDir = MagicFolder.get(994).getPath();
						}
					}
					else 
					{
						installLogDir = variableSubstitutor.substitute("$USER_INSTALL_DIR$");
					}
			}
		}
		catch (Throwable t) {}
		
		if (installLogDir == null)
		{
			installLogDir = System.getProperty("user.home");
		}
		
		String userDefinedLogFileName =  null;
			userDefinedLogFileName =  variableSubstitutor.substitute("$INSTALL_LOG_NAME$");			

		// A non-blank $INSTALL_LOG_NAME$ replaces the whole generated file name, format extension
		// included.
		if (userDefinedLogFileName != null && userDefinedLogFileName.trim().length() > 0)
		{
			return Platform.joinPath(installLogDir, userDefinedLogFileName);
		}

		/**
		 * Standard name
		 */
		String logBasename = variableSubstitutor.substitute("$PRODUCT_NAME$").replace(' ','_');

		// Example: a 24-character product name on a short-file-name platform is cut to 20
		// characters, and "_InstallLog" makes it 31.
		if (Platform.hasShortFileNames && logBasename.length() > 20)
		{
			logBasename = logBasename.substring(0,20);
		}
		logBasename = logBasename+"_InstallLog";

		// Text logs get ".log" except on short-file-name platforms, where the name keeps no
		// extension. "My App" gives "My_App_InstallLog.log".
		if (!useXmlFormat)
		{
			if (!Platform.hasShortFileNames)
			{
				logBasename += ".log";
			}
		}
		else
		{
			// Cap the input filename length where necessary
			if (Platform.hasShortFileNames && logBasename.length() > 26)
			{
				logBasename = logBasename.substring(0,26);
			}

			logBasename += ".xml";
		}

		return Platform.joinPath(installLogDir, logBasename);
	}

    /**
     * Write the install log to disk
     */
    public void writeLog()
    {
		if (!initialized)
		{
			initialize();
		}	
   		// Disabled logging writes nothing, and in text mode it also leaves the never-opened
   		// temporary writers untouched.
   		if ( !logEnabled )
			{
			return;
		} 
      

		String thisLogName = null;

	       thisLogName = getLogFilename();

        File file = new File (thisLogName);
        PrintWriter writer = null;

        try
        {
            // Any existing log at the resolved path is deleted and recreated rather than appended
            // to.
            if (file.exists())
            {
                file.delete();
            }
            FileOutputStream templog = new FileOutputStream(file);

            if (useXmlFormat)
            {
                XmlElement installlog = new XmlElement("InstallationLog");
                installlog.createChild("ProductName", productName);
                installlog.createChild("Creator", "Installed by InstallAnywhere " + Installer.getScriptBuildInfo() + ", by Example Soft");
                installlog.setEncoding(XmlEncoding.DEFAULT);
	            installlog.createChild("InstallationDirectory", variableSubstitutor.substitute("$USER_INSTALL_DIR$"));

                // summary
                XmlElement installv = new XmlElement("InstallationSummary");
              
                // A cancel adds a status child with the phase message, in addition to the status
                // attribute set next.
                if (installCancelled)
                {
                    installv.createChild("status", getCancelMessage());
                }
                
                installv.setAttribute("status", getInstallationMessage());
                installlog.addChild(installv);
                
                // With no stored statuses, only the header and summary are written, followed by
                // "Nothing was installed."
                if (statuses == null || statuses.size() <= 0)
                {
                    installv.createChild("status", "Nothing was installed.");
                    writeXmlLog(installlog, templog, file);
                    return;
                }
                
                XmlElement installdur = new XmlElement("InstallDuration");
                // The begin and end times come from the first and last stored statuses, in the
                // order addStatus appended them.
                installdur.setAttribute("begin", ((IAStatus)statuses.elementAt(0)).getDate().toString());
                installdur.setAttribute("end", ((IAStatus)statuses.elementAt(statuses.size()-1)).getDate().toString());
                
				installlog.addChild(installdur);
                
                // summary
                XmlElement installsummary = new XmlElement("ActionsSummary");
                installsummary.createChild("Successes", "" + getNumberSuccesses());
                installsummary.createChild("Warnings", "" + getNumberWarnings());
                installsummary.createChild("NonFatalErrors", "" + getNumberErrors());
                installsummary.createChild("FatalErrors", "" + getNumberFatalErrors());
                
                installlog.addChild(installsummary);
                
                // The ActionNotes element sits inside ActionsSummary and is filled while the
                // details loop runs.
                XmlElement remedialElement = new XmlElement("ActionNotes");
                installsummary.addChild(remedialElement);
                
                XmlElement statusesElement = null;
                
                // Now add the list!
                XmlElement installvlist = new XmlElement("InstallLogDetails");
                
                boolean hasRemedialActions = false;
                
                for (int i=0;i<statuses.size();i++)
                {
                    IAStatus status = (IAStatus) statuses.elementAt(i);
                    // Non-reportable statuses are left out of both the notes and the details,
                    // although XML mode stored them.
                    if (status.isReportable())
                    {
                        // A status with a remedial action appears twice: once as an action under
                        // ActionNotes and once under InstallLogDetails.
                        if (status.hasRemedialAction())
                        {
                        	hasRemedialActions = true;
                        	
							XmlElement actionElement = new XmlElement("action");
			                if (status.getActionName() != null &&
			                    status.getActionName().length() > 0)
			                {
		                		actionElement.setAttribute("name", status.getActionName());
			                }
			                if (status.getDestinationName() != null &&
			                    status.getDestinationName().length() > 0)
			                {
		                		actionElement.setAttribute("target", status.getDestinationName());
			                }
			                if (status.getDestinationPath() != null &&
			                    status.getDestinationPath().length() > 0)
			                {
			                	actionElement.createChild("destination", status.getDestinationPath());
			                }
		                	actionElement.createChild("description", status.getRemedialAction());
		                	remedialElement.addChild(actionElement);
			                actionElement = null;
                        }
                        
                        
                        XmlElement statusElement = new XmlElement("action");
                        if (status.getActionName() != null &&
                            status.getActionName().length() > 0)
                        {
                        	statusElement.setAttribute("name", status.getActionName());
                        }
                        
                        if (status.getDestinationName() != null &&
                            status.getDestinationName().length() > 0)
                        {
                        	statusElement.setAttribute("target", status.getDestinationName());
                        }
                        
						// Add a "status" attribute
						statusElement.setAttribute("status",status.getLevelName(status.getSuccessLevel()).toLowerCase());
		                if (status.getDestinationPath() != null &&
		                    status.getDestinationPath().length() > 0)
		                {
		                	statusElement.createChild("destination", status.getDestinationPath());
		                }
                        Vector details = status.getErrors();
                        boolean moreNotes = false;
                        XmlElement notesElement = null;
                        for (int j=0;j<details.size();j++)
                        {
                            IAStatus.Entry errorhash = (IAStatus.Entry) details.elementAt(j);
                            // Entries at levels 95 and 99 are skipped, as are entries whose
                            // messages are blank after trimming. The first entry left creates one
                            // AdditionalNotes element for this status.
                            if ((errorhash.level != 95) && (errorhash.level != 99))
                               {
                                 if ( ( errorhash.message != null ) && !( errorhash.
                                                                       message.
                                                                       trim().
                                                                       equals( "" ) ) )
                                 {
                                     if ( moreNotes == false )
                                     {
                                         notesElement = new XmlElement( "AdditionalNotes" );
                                         moreNotes = true;
                                     }

                                     if ( ( notesElement != null ) && ( errorhash.message != null ) )
                                     {
                                         notesElement.createChild( status.getLevelName( errorhash.level ).toLowerCase(), errorhash.message );
                                     }
                                     // notesElement was created above for this entry, so Details
                                     // are attached to it, next to the message they explain.
                                     if ( ( errorhash.detail != null ) && !( errorhash.detail.
                                                                           equals( "" ) ) )
                                     {
                                         if ( notesElement != null )
                                         {
                                             notesElement.createChild( "Details", errorhash.detail );
                                         }
                                         else
                                         {
                                             statusElement.createChild( "Details", errorhash.detail );
                                         }

                                     }
                                 }
                               }
                        }
                        if ( notesElement != null )
                        {

                            statusElement.addChild( notesElement );
                            notesElement = null;
                        }
                        installvlist.addChild( statusElement );
                        statusElement = null;
                    }
                }
                installlog.addChild(installvlist);
                
                // When no reportable status had a remedial action, ActionNotes gets the text
                // "None".
                if ( hasRemedialActions == false )
	                {
	                remedialElement.text  = "None";
	            } 
                
                writeXmlLog(installlog, templog, file);
                installlog = null;
            }
            else
            {
                String resultLine;
                
                // Finishes the notes file before closing it, so the appended Action Notes section
                // is never empty.
                if (!remedialActionWritten)
                {
                    notesWriter.println("None.");
                    notesWriter.println();
                }

                // Both temporary writers are closed here, because their files are read back and
                // deleted below.
                detailsWriter.flush();
                detailsWriter.close();
                notesWriter.flush();
                notesWriter.close();

                writer = new PrintWriter(templog);

                // No statuses, or just one, count as nothing installed, and the begin and end
                // times are omitted.
                if (firstStatus == null || lastStatus == null || firstStatus == lastStatus)
                {
                    writer.println();
                    writer.println("Nothing was installed.");
                    writer.println();
                }
                else
                {
                    writer.println("Install Begin: " + firstStatus.getDate());
                    writer.println("Install End:   " + lastStatus.getDate());
                    writer.println();
                }
				
				writer.println( "Created with Example Soft's InstallAnywhere " + Installer.getScriptBuildInfo() );
				writer.println();
				
				if (installCancelled)
				{
                    writer.println(getCancelMessage());
				}
				
                writer.println();
                writer.println("Summary");
                writer.println("-------");
                writer.println();
                
                // With a single recorded status (or none), the summary is the fixed line
                // "Installation: Successful", and the counts, notes and details are not written.
                // The temporary files are left in place on this path.
                if (firstStatus == lastStatus)
                {
                    resultLine = "Installation: Successful";
                    writer.println(resultLine);
                    writer.flush();
                    writer.close();

                    return;
                }
                else
                {
                    // Full summary: the outcome line, then the success, warning, nonfatal-error
                    // and fatal-error counts.
                    writer.println(getInstallationMessage());
                    writer.println();

                    resultLine = "" + getNumberSuccesses() + " SUCCESSES";
                    writer.println(resultLine);

                    resultLine = "" + getNumberWarnings() + " WARNINGS";
                    writer.println(resultLine);

                    resultLine = "" + getNumberErrors() + " NONFATAL ERRORS";
                    writer.println(resultLine);

                    resultLine = "" + getNumberFatalErrors() + " FATAL ERRORS";
                    writer.println(resultLine);

                    writer.println();

                    // Pushes the buffered summary into templog before the raw byte copies write to
                    // the same stream, so the summary stays ahead of the notes and details.
                    writer.flush();

	                // Copies the notes file into the log in chunks of 8192 bytes, then deletes it;
	                // the details file follows the same way.
	                notesInput = new FileInputStream(notesFile);
    	            byte[] buffer = new byte[8192];
    	            int bytesRead = 0;
        	        while ( (bytesRead = notesInput.read(buffer)) != -1 )
            	    {
                	    templog.write(buffer, 0, bytesRead);
                	}
                	notesInput.close();
                	notesFile.delete();

	                detailsInput = new FileInputStream(detailsFile);
    	            bytesRead = 0;
        	        while ( (bytesRead = detailsInput.read(buffer)) != -1 )
            	    {
                	    templog.write(buffer, 0, bytesRead);
                	}
                	detailsInput.close();
                	detailsFile.delete();

                    // The cancel message is printed again after the copied sections, through the
                    // writer, which is flushed and closed below.
                    if (installCancelled)
                    {
                        writer.println(getCancelMessage());
                    }
                }
				
	            
			}
            // The writer is null on the XML path, where writeXmlLog has already closed the stream.
            if (writer != null)
            {
                writer.flush();
                writer.close(); 
            }
			
			// Label this Mac file as a TEXT - ttxt
			MacFileTypes.setTypeAndCreator(file, "TEXT", "ttxt");
        }
        catch (Exception ie)
        {
        	// Any failure, including a missing temporary file, is printed to stderr after the
        	// writer is closed, and writeLog returns normally.
        	if (writer != null)
        	{
        		writer.flush();
        		writer.close();
        	}
            System.err.println(ie);
        }
    }

	public String getLogBaseName()
	{
		if (logBaseName == null)
		{
			// The name is the hex of a random int followed by the hex of the current time in
			// milliseconds. For example, 255 and 4096 give "ff1000".
			Random randumb = new SecureRandom();
			long     time0 = new Date().getTime();
			int      seed1 = randumb.nextInt();

			String time = Long.toHexString(time0);
			String randum = Integer.toHexString(seed1);

			// Stored in a static field, so every later call in the process returns the same name.
			logBaseName = new String("" + randum + time);
		}
		return logBaseName;
	}

    /**
     * Instance field that the constructor sets to true; initialize replaces it with the
     * installer's uninstall-log setting.
     */
    private boolean uninstallLogEnabled = true;
    
    /**
     * Severity ranking of the worst status seen, from 1 to 10. addStatus compares it to decide
     * whether INSTALL_SUCCESS moves to a worse value.
     */
    private int successLevel = 1;
}
