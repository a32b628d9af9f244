package unnamed;

import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.api.pub.CannotInstallJREException;
import com.zerog.ia.api.pub.InstallerResources;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.magicfolders.JavaHomeMF;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.installer.actions.CheckDiskSpace;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * API facade for the installer.
 */
public class InstallerFacade implements InstallerResources
{

    /**
     * Holds the single facade; initialize() replaces it on each call and getInstance() refuses to
     * run before the first call.
     */
    private static InstallerFacade instance;

    // The actual installer object, and the list of variables.
    private Installer installer;
    private VariableManager vars;

    //The integer representing the status of bundled JRE installation.
    private int bundledJREStatus = -1;

    // The path to the VM executable
    private String vmPath;

    public static void initialize(Installer inst, String chosenInstallSet)
    {

        if (instance != null)
        {
        // An existing instance is replaced.
        }

        // Every call builds a fresh facade, so the bundled JRE status and the stored VM path start
        // over each time.
        instance = new InstallerFacade(inst, chosenInstallSet);
    }

    public static InstallerFacade getInstance()
    {
        if (instance == null)
        {
            // Callers must run initialize() first; there is no lazy creation here.
            throw new IllegalStateException("The instance of this singleton class has NOT been created yet.");
        }
        return instance;
    }

    /**
     * Creates the facade for the given installer.
     * No validation is done if the passed install set is illegal.
     */
    private InstallerFacade(Installer inst, String chosenInstallSet)
    {

        installer = inst;
        vars = VariableManager.getInstance();
        // Must run after installer is assigned, because it queries the installer for its bundled
        // JRE and VM support.
        initBundledJREStatus();
        // An empty path means no VM has been chosen yet; installBundledJRE passes it to setJavaVM,
        // which then falls back to the first detected VM.
        vmPath = "";

        // See if the user selected an install set.  If so, select it.
        // If not, stick with the default.
        if (chosenInstallSet != null)
        {
            // A null set name keeps the installer's default set; a name that matches nothing only
            // prints a warning.
            setChosenInstallSet(chosenInstallSet);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //                         InstallerResources Methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Returns the list of available install sets.<BR>
     * Install sets whose rules fail, and the custom install set, are skipped.
     *
     * @return The list of available install sets.  Each element is an String representing the name of the install set.
     */
    public Vector getInstallSets()
    {

        // Get the enumeration of installsets from the Installer
        Enumeration installSets = installer.getInstallSetsUnfiltered();

        // Copy over the install set names.
        Vector setNames = new Vector();
        while (installSets.hasMoreElements())
        {
            com.zerog.ia.installer.InstallSet is = (com.zerog.ia.installer.InstallSet) installSets.nextElement();
            // Do-not-install rules are removed first so checkRules() decides availability on the
            // set's own rules; they are put back after the loop.
            installer.removeDoNotInstallRules(is);
            if (is.checkRules())
            {
                // The temporary custom set made by setChosenInstallBundles is never offered as a
                // choice.
                if (is.getInstallSetName().equals("zg_custominstallsetname"))
                {
                    System.err.println("getInstallSets: custom install set was found");
                }
                else
                {
                    setNames.addElement((is.getInstallSetName()));
                }
            }
        }

        // Reapply the do-not-install rules on the install sets.
        installer.setDonotInstallRuleonIS();

        return setNames;
    }

    /**
     * Returns the name of the default install set.
     *
     * @return The default install set name, if the default install set is set.
     * Returns null otherwise.
     */
    public String getDefaultInstallSet()
    {
        String defaultSetName = null;
        com.zerog.ia.installer.InstallSet defaultSet = installer.getDefaultInstallSet();
        if (defaultSet != null)
        {
            defaultSetName = defaultSet.getInstallSetName();
        }

        return defaultSetName;
    }

    /**
     * Sets the desired install set, if the given install set is valid.<BR>
     * This method first calls removeCustomInstallSet() to remove any custom install sets left
     * around by previous calls to other setChosen methods.
     *
     * @return True if the installer successfully selected the passed install set.
     */
    public boolean setChosenInstallSet(String setName)
    {
        // Any custom set from an earlier bundle selection is discarded first, so the last
        // setChosen call decides what is installed.
        removeCustomInstallSet();
        boolean foundSet = false;

        // A null, empty or all-space name matches nothing and ends in the warning below with false
        // returned.
        if (setName != null && !setName.trim().equals(""))
        {
            // Find the set and install it
            Enumeration installSets = installer.getInstallSetsUnfiltered();
            while (installSets.hasMoreElements())
            {
                com.zerog.ia.installer.InstallSet is = (com.zerog.ia.installer.InstallSet) installSets.nextElement();
                // Matching ignores case and accepts either the full set name or its short name;
                // the first match in enumeration order wins.
                if (setName.equalsIgnoreCase(is.getInstallSetName()) || setName.equalsIgnoreCase(is.getShortName()))
                {
                    installer.setSetToInstall(is);
                    installer.setDefaultInstallSet(is);

                    // Reapply the do-not-install rules on the install sets.
                    installer.setDonotInstallRuleonIS();

                    foundSet = true;

                    // The set's details are written into installer variables under its short name.
                    installer.addInstallSetInfoToVariables(is, is.getShortName());

                    break;
                }
            }
        }

        if (!foundSet)
        {
            // Warn that the specified install set could not be found, or that
            // a blank install set name was specified.
            System.err.println("** Warning: The specified install set could not be found.  Using default.");
        }

        return foundSet;
    }

    /**
     * Removes custom install sets left by the various setChosen methods.
     */
    private void removeCustomInstallSet()
    {
        Enumeration theEnum = installer.getInstallSetsUnfiltered();
        while (theEnum.hasMoreElements())
        {
            com.zerog.ia.installer.InstallSet is = (com.zerog.ia.installer.InstallSet) theEnum.nextElement();
            // Matching ignores case here, while getInstallSets compares the same name exactly.
            if ("zg_custominstallsetname".equalsIgnoreCase(is.getInstallSetName()))
            {
                // delete the custom install set, cause its a temp one.
                installer.removeVisualChild(is);
            }
        }
    }

    /**
     * Returns the visual names of the install bundles.
     * Each element is an instance of String.
     */
    public Vector getInstallBundles()
    {

        // Get the installer's bundles, and collect their names into a vector.
        Enumeration children = installer.getInstallBundles();

        // Copy over the install bundle names.
        Vector theNames = new Vector();
        while (children.hasMoreElements())
        {
            com.zerog.ia.installer.InstallBundle ib = (com.zerog.ia.installer.InstallBundle) children.nextElement();
            theNames.addElement(ib.getVisualNameSelf());
        }
        return theNames;
    }


    /**
     * Sets the install bundles to install, if any of the given bundles are valid.
     * Each passed name is matched against the visual name or the short name of a bundle.
     * <p>
     * This method treats all invalid bundle names as a single error;
     * that is, if at lease one of the passed bundle names is valid, the installer treats
     * this as a successful call.
     * Of course, if all the passed names are invalid, the installer treats this as an unsuccessful call.
     * <p>
     * Subsequent calls to setChosenInstallSet(setName) will override any set by this method.
     *
     * @param theBundles A comma-delimited list of bundles to install.
     * @return True if at least one bundle was properly selected for install.
     * False otherwise.
     */
    public boolean setChosenInstallBundles(String theBundles)
    {
        // An earlier custom set is discarded so that bundles from separate calls never pile up.
        removeCustomInstallSet();
        boolean oneValidBundle = false;

        // Create an install set to store our custom install bundles.
        com.zerog.ia.installer.InstallSet customSet = new com.zerog.ia.installer.InstallSet();
        customSet.setInstallSetName("zg_custominstallsetname");

        // Empty tokens are skipped by the tokenizer, and names that match no bundle are silently
        // ignored; only an all-invalid list counts as failure.
        StringTokenizer stringTokenizer = new StringTokenizer(theBundles, ",");
        while (stringTokenizer.hasMoreTokens())
        {
            String tempProd = stringTokenizer.nextToken().trim();
            Enumeration bundleEnum = installer.getInstallBundles();
            while (bundleEnum.hasMoreElements())
            {
                com.zerog.ia.installer.InstallBundle bundle = (com.zerog.ia.installer.InstallBundle) bundleEnum.nextElement();
                if (tempProd.trim().equalsIgnoreCase(bundle.getVisualNameSelf())
                        || tempProd.trim().equalsIgnoreCase(bundle.getShortName()))
                {
                    // Found the bundle.  Add it to the custom install set.
                    customSet.addInstallChild(bundle);
                    // Only the first bundle matching a name is added; the outer loop goes on with
                    // the next name.
                    break;
                }
            }
        }

        // Success is taken from getInstallChildren() returning non-null, which is read as at least
        // one bundle having been added.
        if (customSet.getInstallChildren() != null)
        {
            // There was at least one valid install bundle name.
            // Add the install set temporarily to the installer.
            installer.addVisualChild(customSet);
            // The set is added as both a visual child and an install child; removeCustomInstallSet
            // only removes the visual child.
            installer.addInstallChild(customSet);

            installer.setDefaultInstallSet(customSet);
            installer.setDonotInstallRuleonIS();

            // Custom selections publish their details under the fixed key CUSTOMIZED_SET, not a
            // short name.
            installer.addInstallSetInfoToVariables(customSet, "CUSTOMIZED_SET");

            oneValidBundle = true;
        }
        else
        {
            // Warn that there were no valid bundles.
            // None of the passed product names is valid.
            System.err.println("** Warning: None of the specified install bundles could be found.  Using default.");
        }

        return oneValidBundle;
    }

    /**
     * Returns the bundled JRE install status.
     *
     * @return The installer's bundled JRE install value, or 99 if the installer cannot install a VM.
     */
    public int getBundledJREStatus()
    {
        return bundledJREStatus;
    }

    private void initBundledJREStatus()
    {

        // -1 marks the status as not yet read, so the installer is queried only once per facade.
        if (bundledJREStatus == -1)
        {

            bundledJREStatus = installer.getBundledJREInstall();

            if (!installer.canInstallVM())
            {
                // 99 overrides whatever the installer reported and means no VM can be installed.
                bundledJREStatus = 99;
            }
        }
    }

    /**
     * Instructs the installer on whether or not the bundled JRE should be used if available.<BR>
     * If the bundled JRE is not used, or the installer cannot install a VM,
     * the stored VM path is passed to setJavaVM.
     *
     * @param desiredStatus Whether or not the bundled JRE should be used if possible.
     * @return True if the installer has set its VM to the appropriate type.
     * False otherwise.
     * @throws CannotInstallJREException Thrown when the caller asks for the bundled JRE, but the installer
     *                                   cannot install a JRE.
     */
    public boolean installBundledJRE(boolean desiredStatus) throws CannotInstallJREException
    {
        boolean isOK = false;
        // The bundled JRE is used only when it is requested and the status is not 99.
        if (desiredStatus && getBundledJREStatus() != 99)
        {
            // Set the Installer to use the bundled JVM
            JavaHomeMF jhMF = (JavaHomeMF) MagicFolder.get(996);
            // The current VM is cleared before the java-home folder is called, so the bundled JRE
            // takes its place.
            installer.setVm(null);    // clear the VM used
            jhMF.reset();
            isOK = true;
        }
        else
        {
            // When the bundled JRE is unavailable the stored VM is applied before throwing, so a
            // system VM stays selected even though the caller gets an exception.
            isOK = setJavaVM(vmPath);
            if (desiredStatus && getBundledJREStatus() == 99)
            {
                throw new CannotInstallJREException("This installer cannot install a JRE.  A system VM has been selected.");
            }
        }
        return isOK;
    }


    /**
     * Returns a Vector where each element is an instance of String that specifies the
     * path to a possible Java VM detected by the installer.
     * All search options are enabled.
     *
     * @return A list of all detected Java VMs that the Installer can use during installation.
     */
    public Vector getJavaVMList()
    {
        return getJavaVMList(true, true, true);
    }

    /**
     * Returns a Vector where each element is an instance of String that specifies the
     * path to a possible Java VM detected by the installer.
     * The last flag is used for both of the search's last two options.
     *
     * @return A list of all detected Java VMs that the Installer can use during installation.
     */
    public Vector getJavaVMList(final boolean autoSearch,
                                final boolean searchCommon, final boolean searchMagicDirs)
    {
        // searchMagicDirs fills both of the last two search options.
        return JavaVmLocator.collectCandidates(autoSearch, searchCommon, searchMagicDirs, searchMagicDirs);
    }


    /**
     * Allows the specification of a custom list of VMs during runtime.
     *
     * @param vmsToUse
     */
    public void setJavaVMList(Vector vmsToUse)
    {
        JavaVmLocator.setCustomPaths(vmsToUse);
    }

    /**
     * Sets the desired Java Virtual Machine to use for installation.
     * If no path is given, the first detected VM is used, but the call is then reported as unsuccessful.
     *
     * @param vmInfo The path of the VM to use.
     * @return True if the Installer successfully set the given VM.
     */
    public boolean setJavaVM(String vmInfo)
    {
        boolean selectedFirstVM = false;

        // A blank path falls back to the first detected VM; the result is then forced to false
        // further down.
        if (vmInfo == null || vmInfo.trim().equals(""))
        {
            selectedFirstVM = true;
            Vector vmPaths = getJavaVMList();
            if (vmPaths == null || vmPaths.isEmpty())
            {
                // With no detected VM there is nothing to fall back to.
                return false;
            }
            vmInfo = (String) vmPaths.elementAt(0);
        }

        boolean vmSelected = JavaVmLocator.setJavaExecutable(new PlatformFile(vmInfo));
        if (vmSelected)
        {

            String tempVMName = "Sun JDK";
            int vmType = 0;
            String MSVM = "jview";

            // The path is stored only once the executable is accepted, so a rejected path never
            // replaces an earlier choice.
            vmPath = vmInfo;
            // A path containing "jview" in any case, for example C:\WINDOWS\JVIEW.EXE, is recorded
            // as type 1 "MSJ"; every other path is type 0.
            if (vmPath.toUpperCase().indexOf(MSVM.toUpperCase()) >= 0)
            {
                tempVMName = "MSJ";
                vmType = 1;
            }

            try
            {
                installer.setVm(new JavaVm(vmType, vmPath, tempVMName));
            }
            catch (Exception e)
            {
                System.err.println("InstallerResources: Error setting the installer VM.");
                // If the installer rejects the descriptor the call reports failure, but vmPath
                // keeps the new path.
                vmSelected = false;
            }
        }
        // A VM picked by default does not count as a successful selection.
        if (selectedFirstVM)
        {
            vmSelected = false;
        }

        return vmSelected;
    }


    /**
     * Retrieves the value contained in the USER_INSTALL_DIR variable.
     * This is the directory to which the product will be installed.
     *
     * @return The current installation path.
     */
    public String getInstallDirectory()
    {
        return vars.substitute("$USER_INSTALL_DIR$");
    }

    /**
     * Sets the value of USER_INSTALL_DIR variable.
     * This instructs the Installer where to install the product.
     *
     * @param installDir The desired install directory.
     */
    public void setInstallDirectory(String installDir)
    {
        vars.setVariable("$USER_INSTALL_DIR$", installDir);
    }

    /**
     * Gets the value of USER_SHORTCUTS variable.<BR>
     * This is the directory to which the product's shortcuts will be installed.
     *
     * @return The desired shortcut directory.
     */
    public String getShortcutDirectory()
    {
        return vars.substitute("$USER_SHORTCUTS$");
    }

    /**
     * Sets the value of USER_SHORTCUTS variable.
     * This instructs the Installer to place the product's shortcuts in the selected directory.
     *
     * @param shortcutDir The desired shortcut directory.
     */
    public void setShortcutDirectory(String shortcutDir)
    {
        vars.setVariable("$USER_SHORTCUTS$", shortcutDir);
    }

    /**
     * Note: The JRE Disk Space requirement has been included in this calculation.
     *
     * @return The number of bytes required for the product to be installed,
     * given the list of chosen products.
     */
    public long getRequiredDiskSpace()
    {
        // The total covers the selected set plus the VM size, so the JRE is included.
        return new CheckDiskSpace(installer.getSetToInstall(), installer.vmSize()).getRequiredDiskSpace();
    }

    /**
     * @return The number of bytes free on the partition containing the installation
     * directory.
     */
    public long getAvailableDiskSpace()
    {
        // Free space is measured at the current install directory, so set the directory before
        // asking.
        return new CheckDiskSpace(this.installer.getSetToInstall(), this.installer.vmSize()).getFreeDiskSpace(vars.substitute("$USER_INSTALL_DIR$"));
    }
}
