/*
 * Finds candidate Java VM executables on the machine and derives Java home layouts from a chosen
 * executable or home directory. searchForJavaVms runs once per class load and fills four static
 * lists from the PATH and, on Windows, from registry keys and two magic folders. collectCandidates
 * then concatenates the requested lists, unless setCustomPaths has supplied a fixed list.
 * setJavaExecutable records a chosen VM in the java home magic folder and in the JAVA_EXECUTABLE
 * variable. createJavaHomeInfo classifies a home directory and locates its executable through
 * findJavaExeInHome, and createBundledJavaHomeInfo rebases that result onto the bundled JRE
 * directory.
 */
package unnamed;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.magicfolders.JavaHomeMF;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.util.nativelib.win32.Registry;

import java.beans.Beans;
import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

public class JavaVmLocator
{
    /**
     * Result lists filled by searchForJavaVms and never cleared, so later calls reuse them. The
     * jview and wjview lists are filled only on Windows.
     */
    private static Vector jreCandidates = new Vector();
    private static Vector javaCandidates = new Vector();
    private static Vector jviewCandidates = new Vector();
    private static Vector wjviewCandidates = new Vector();
    /**
     * When non-null, collectCandidates returns a copy of this list and skips the search entirely.
     */
    private static Vector customPaths = null;

    /**
     * Set at the start of the first search, before any platform checks. A disabled search or a Mac
     * is therefore also marked done, with every list left empty.
     */
    private static boolean searched = false;

    private static boolean debugEnabled = DebugLog.isDebugEnabled();

    private static Thread searchThread = null;

    private static boolean traceEnabled = false;

    /**
     * Storing a copy means later changes to the caller's Vector do not change the candidates. A
     * null argument throws, so this method cannot switch back to searching.
     */
    public static void setCustomPaths(Vector useThesePaths)
    {
        // a clone couldn't hurt
        customPaths = (Vector) useThesePaths.clone();
    }

    /*
     * Enumerate possible Java VMs by locating candidate VMs on the PATH
     * and any installed Magic Folders.
     */
    public static Vector collectCandidates(boolean jre_, boolean java_, 
                                           boolean jview_, boolean wjview_)
    {
        Vector candidates = null;
        int count = 0;

        // A custom list overrides the flags: all four booleans are ignored and no search is
        // started.
        if (customPaths == null)
        {
            // get the lists (searched the first time, cached after that)
            searchForJavaVms();

            // count the vms
            if (jre_)
            {
                // The count only sizes the new Vector. The append order below (jre, then java,
                // then jview, then wjview) is the order callers receive.
                count += jreCandidates.size();
            }
            if (java_)
            {
                count += javaCandidates.size();
            }
            // jview and wjview candidates are included only on Windows, whatever the flags say.
            if (Platform.isWindows)
            {
                if (jview_)
                {
                    count += jviewCandidates.size();
                }
                if (wjview_)
                {
                    count += wjviewCandidates.size();
                }
            }
            
            // populate a vector of candidates
            candidates = new Vector(count);
            if (jre_)
            {
                Platform.appendAll(candidates,jreCandidates);
            }
            if (java_)
            {
                Platform.appendAll(candidates,javaCandidates);
            }
            if (Platform.isWindows)
            {
                if (jview_)
                {
                    Platform.appendAll(candidates,jviewCandidates);
                }
                if (wjview_)
                {
                    Platform.appendAll(candidates,wjviewCandidates);
                }
            }
        }
        else
        {
            // A copy again, so callers can alter the returned Vector without touching the stored
            // custom list.
            candidates = (Vector) customPaths.clone();
        }

        return candidates;
    }

    /**
     * Synchronized so that concurrent first calls run the search only once; the flag makes every
     * later call return at once.
     */
    public static synchronized void searchForJavaVms()
    {
        if (searched)
        {
            return;
        }
        searched = true;
        if (Platform.isVmSearchDisabled())
        {
            return;
        }


        // Mac systems are not searched, so their lists stay empty.
        if (Platform.isMacClassic || Platform.isMacOSX)
        {
            return;
        }
        else if (Platform.isWindows)
        {
            // PATH entries below this magic folder are skipped
            String exclude = MagicFolder.get(255).getPath();

            // Various registry keys where different Win32 installers
            // deposit paths to JREs/JDKs.
            String [][] subKeysProvidingJavaHomes = {
                {"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\java.exe","Path","java.exe"},
                {"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\jbuilder.exe","Path","..\\java\\bin\\java.exe"},
                {"SOFTWARE\\JavaSoft\\Java Development Kit\\1.1","JavaHome","bin\\java.exe"},
                {"SOFTWARE\\JavaSoft\\Java Development Kit\\1.1.6","JavaHome","bin\\java.exe"},
                {"SOFTWARE\\JavaSoft\\Java Development Kit\\1.1.7","JavaHome","bin\\java.exe"},
                {"SOFTWARE\\JavaSoft\\Java Development Kit\\1.1.8","JavaHome","bin\\java.exe"},
                {"SOFTWARE\\JavaSoft\\Java Development Kit\\1.2","JavaHome","bin\\java.exe"},
                {"SOFTWARE\\JavaSoft\\Java Development Kit\\1.2","JavaHome","jre\\bin\\java.exe"},
                {"SOFTWARE\\JavaSoft\\Java Development Kit\\1.3","JavaHome","jre\\bin\\java.exe"},
                {"SOFTWARE\\JavaSoft\\Java Development Kit\\1.4","JavaHome","jre\\bin\\java.exe"},
                {"SOFTWARE\\JavaSoft\\Java Development Kit\\1.5","JavaHome","jre\\bin\\java.exe"},
                {"SOFTWARE\\IBM\\IBM Developer Kit, Java(TM) Tech. Edition\\1.1.7","JavaHome","bin\\java.exe"},
                {"SOFTWARE\\IBM\\IBM Developer Kit, Java(TM) Tech. Edition\\1.1.8","JavaHome","bin\\java.exe"},
                {"SOFTWARE\\JavaSoft\\Java Runtime Environment\\1.2","JavaHome","bin\\java.exe"},
                {"SOFTWARE\\JavaSoft\\Java Runtime Environment\\1.3","JavaHome","bin\\java.exe"},
                {"SOFTWARE\\JavaSoft\\Java Runtime Environment\\1.4","JavaHome","bin\\java.exe"},
                {"SOFTWARE\\JavaSoft\\Java Runtime Environment\\1.5","JavaHome","bin\\java.exe"},
            };

            // Subkeys to check for JRE paths.
            String [][] subKeysProvidingJreHomes = {
                {"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\jre.exe","Path","jre.exe"},
                {"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\jbuilder.exe","Path","..\\java\\bin\\jre.exe"},
                {"SOFTWARE\\JavaSoft\\Java Runtime Environment\\1.1","JavaHome","bin\\jre.exe"},
                {"SOFTWARE\\JavaSoft\\Java Runtime Environment\\1.1.6","JavaHome","bin\\jre.exe"},
                {"SOFTWARE\\JavaSoft\\Java Runtime Environment\\1.1.7","JavaHome","bin\\jre.exe"},
                {"SOFTWARE\\JavaSoft\\Java Runtime Environment\\1.1.8","JavaHome","bin\\jre.exe"},
                {"SOFTWARE\\IBM\\IBM Runtime Environment, Java(TM) Tech. Edition\\1.1","JavaHome","bin\\jre.exe"},
            };

            // Check the path for "java" and "jre" files.
            addPathCandidates(
                new Vector[] { javaCandidates, jreCandidates },
                new String[] { "java.exe", "jre.exe" }, exclude);

            // Check known registry locations to find JRE and JDK homes.
            addRegistryCandidates(javaCandidates, subKeysProvidingJavaHomes);
            // Registry results are added after PATH results, so PATH matches come first in each
            // list. An executable found both ways is listed once.
            addRegistryCandidates(jreCandidates, subKeysProvidingJreHomes);
            
            // Now check the magic folders for jview and wjview
            addMagicFolderCandidates(jviewCandidates, "jview.exe");
            addMagicFolderCandidates(wjviewCandidates, "wjview.exe");
        }
        else if (Platform.isUnix)
        {
            // On UNIX only the PATH is searched, with no excluded folder.
            addPathCandidates(
                new Vector[] { javaCandidates, jreCandidates },
                new String[] { "java", "jre" }, null);
        }
    }

    private static void addRegistryCandidates(
        Vector destination, String [][] subKeys)
    {
        int i;
        // Each row holds a registry key, a value name and an executable path relative to the home
        // directory read from that value.
        for (i = 0; i < subKeys.length; ++i)
        {
            String homePathFromRegistry = 
                readRegistryValue(subKeys[i][0], subKeys[i][1]);

            // Missing keys and empty values are skipped; resolveRelativePath then joins the home
            // and the relative part into an executable path.
            if ( homePathFromRegistry != null &&
                 homePathFromRegistry.length() > 0)
            {
                String pathToJava = resolveRelativePath(
                    homePathFromRegistry, subKeys[i][2]);
                // Only files that exist are kept. The contains check collapses a home listed under
                // several keys into one entry.
                if (new File(pathToJava).exists() &&
                    !destination.contains(pathToJava))
                {
                    destination.addElement(pathToJava);
                }
            }
        }
    }

    private static void addPathCandidates(
        Vector[] destinations, String[] exeNames, String filterVar)
    {
        // The platform's path separator is tried first; on UNIX a second pass using a space may
        // follow.
        String sep = System.getProperty("path.separator");
        addPathCandidatesWithSeparator(destinations, exeNames, filterVar, sep);
    }

    private static void addPathCandidatesWithSeparator(
        Vector[] destinations, String[] exeNames, 
        String filterVar, String sep)
    {
        // The search path is read from the lax.nl.env.path launcher property. If it is missing or
        // blank, a fixed list of common UNIX directories is used instead.
        String path = Platform.getLaxProperty("lax.nl.env.path");
        boolean foundOne = false;
        int i, j;

        if (path == null || path.trim().equals(""))
        {
            path = "/bin" + sep + "/usr/bin" + sep +
            "/usr/local/bin" + sep + "/opt" + sep + "/opt/gnu/bin" +
            sep + "/usr/gnu/bin";
            System.err.println("ChooseJavaVMUtil: user 'PATH' was null or empty.");
            System.err.println("                  Using hard-coded search path");
        }
        
        StringTokenizer tokenizer = new StringTokenizer(path, sep);
        while (tokenizer.hasMoreTokens())
        {
            String segment = tokenizer.nextToken();
            // On UNIX a relative segment is cut after its first slash, so $HOME/bin becomes bin. A
            // segment with no slash, or whose only slash is its last character, is kept as is.
            if (Platform.isUnix && !segment.startsWith("/"))
            {
                int firstIndex = segment.indexOf("/");
                if (firstIndex != -1 && firstIndex != segment.length()-1)
                {
                    segment = segment.substring(firstIndex+1);
                }
            }
            // In effect, when a filter is given, any segment starting with it (ignoring case) is
            // skipped. With no filter, nothing is skipped.
            if ((filterVar != null) &&
                ((filterVar == null) ||
                 (segment.toUpperCase().startsWith(filterVar.toUpperCase()))))
            {
                continue;
            }

            // destinations[i] receives the matches for exeNames[i]; the two arrays are paired by
            // index up to the shorter length.
            for (i = 0; i < destinations.length && i < exeNames.length; ++i)
            {
                String match = 
                    findExecutable(segment, exeNames[i]);
                
                // foundOne is set only when a new entry is added, so a pass that finds nothing but
                // duplicates still counts as finding nothing.
                if ( match != null && !destinations[i].contains(match))
                {
                    foundOne = true;
                    destinations[i].addElement(match);
                }
            }
        }

        // The retry splits the same PATH on spaces. Because sep is then a space, the retry never
        // recurses again.
        if ( !foundOne &&
             Platform.isUnix &&
             !sep.equals(" "))
        {
            // Nothing found: retry with a space as the path separator.
            addPathCandidatesWithSeparator(
                destinations, exeNames, filterVar, " ");
        }
    }

    private static String readRegistryValue(String key, String name)
    {
        int keyHandle = 0;
        String value = null;
        try
        {
            // HKEY_LOCAL_MACHINE, read access
            keyHandle = Registry.openKey(-2147483646, key, 131097);
        }
        catch (Exception e) { return null; }
        
        // A failed read leaves value null, but the opened key is still closed below.
        try
        {
            value = Registry.getStringValue(keyHandle, name);
        }
        catch (Exception e) {}
        
        try
        {
            Registry.closeKey(keyHandle);
        }
        catch (Exception e) { /* */ }
        
        // Null when the key cannot be opened or the value cannot be read.
        return value;
    }

    /**
     * Probes the same two magic folders for the given name and appends each match that
     * findExecutable returns, so up to two entries are added per call.
     */
    private static void addMagicFolderCandidates(
        Vector destination, String exeName)
    {
        String match = findExecutable(MagicFolder.get(255).getPath(),
                           exeName);
        if (match != null)
        {
            destination.addElement(match);
        }

        match = findExecutable(MagicFolder.get(254).getPath(),
                           exeName);
        if (match != null)
        {
            destination.addElement(match);
        }
    }

    private static String findExecutable(
        String foldername,
        String exename)
    {
        
        String reply = null;
        File sourceDirectory = new File(PlatformFile.canonicalPath(new File(foldername)));

        // A path entry may name the executable itself rather than a directory. It then matches
        // when its file name equals exename, ignoring case.
        if ( sourceDirectory.isFile())
        {
            if (sourceDirectory.getName().equalsIgnoreCase(exename))
            {
                reply = sourceDirectory.getAbsolutePath();
            }
        } 
        else
        {
            // list returns null when the folder is not a directory or cannot be read, which leaves
            // reply null.
            String[] choices = sourceDirectory.list();
            File candidate = null;
            if (choices != null && choices.length > 0)
            {
                for (int i = 0; i < choices.length; i++)
                {
                    candidate = new File(sourceDirectory, choices[i]);
                    if ( candidate.isFile() &&
                         candidate.getName().equalsIgnoreCase(exename))
                    {
                        // On Windows the first match wins, elsewhere the last one
                        reply = candidate.getAbsolutePath();
                        if (Platform.isWindows)
                        {
                            break;
                        }
                    }
                }
            }
        }
        
        return reply;
    }

    private static String resolveRelativePath(String base, String relative)
    {
        // Splits on backslashes only, so the registry value is treated as a Windows path and last
        // ends up as its final segment.
        StringTokenizer tokenizer = new StringTokenizer(base, "\\");
        String last = "";
        while (tokenizer.hasMoreTokens())
        {
            last = tokenizer.nextToken();
        }

        String prefix = base.substring(0,base.length() - last.length());
        String output = null;
        // A leading .. drops the last segment of base. For C:\jdk\bin with ..\java\bin\java.exe,
        // the prefix is C:\jdk\ and the result is C:\jdk\java\bin\java.exe, because substring(3)
        // removes the two dots and the backslash. Any other relative path is joined to the whole
        // base with Platform.fileSeparator.
        if (relative.startsWith(".."))
        {
            output = prefix + relative.substring(3);
        }
        else
        {
            output = base + Platform.fileSeparator + relative;
        }

        return output;
    }

    /*
     * JVM Selection
     *
     * Set the current selection to a candidate VM. This needs to be
     * the java executable file.
     */
    public static boolean setJavaExecutable(PlatformFile newJavaExecutable)
    {
        // Returns false and changes nothing when the file is null or does not exist.
        boolean reply = false;
        InstallerVariables ivi = InstallerVariables.getInstance();
        if (newJavaExecutable != null && newJavaExecutable.exists())
        {
            reply = true;

            // Point the java home magic folder at the selected VM: jview
            // uses a fixed "Java" folder, other VMs the parent of their bin dir.
            JavaHomeMF proxy = (JavaHomeMF) MagicFolder.get(996);
            String javaHomeLocation = "";
            if (Platform.isWindows && newJavaExecutable.getName().toLowerCase().indexOf("jview") != -1)
            {
                javaHomeLocation = MagicFolder.get(255).toString() + Platform.fileSeparator + "Java";
            }
            else
            {
                // Two levels up from the executable: /opt/jdk/bin/java gives /opt/jdk.
                javaHomeLocation = new PlatformFile(newJavaExecutable.getParent()).getParent();
            }
            proxy.setPath(javaHomeLocation);

            // And The User Variable is java_executable!
            ivi.setVariable("JAVA_EXECUTABLE", newJavaExecutable);
        }
        
        return reply;
    }

    /*
     * Get executable path to java passed to the current vm process.
     */
    public static String getCurrentJavaExe()
    {
        // Uses the java.home of the running VM, so the result describes the VM executing this
        // code.
        return JavaVmLocator.findJavaExeInHome(System.getProperty("java.home"));
    }

    public static String findJavaExeInHome(String home)
    {
        String reply = "";

        // Probe order is bin/jre, then bin/java, then on Windows jview.exe beside the home, then
        // in its System32 sibling folder. The first existing file wins, and an empty string is
        // returned when none exists.
        File homeDir = new File(home);

        // check jre.exe under the home
        File javaExe = new File(homeDir, (Platform.isWindows) ? "bin\\jre.exe":"bin/jre");
        if (!javaExe.exists()) 
        {
            // check java.exe under the home
            javaExe = new File(homeDir, (Platform.isWindows) ? "bin\\java.exe" : "bin/java");
            if (!javaExe.exists() && Platform.isWindows)
            {
                // check parent\jview.exe
                File ppExe = new File(homeDir.getParent(), "jview.exe");
                if (ppExe.exists())
                {
                    javaExe = ppExe;
                }
                else
                {
                    // check parent\System32\jview.exe
                    File validJavaHomeLocation = new File(homeDir.getParent(), "System32\\jview.exe");
                    if (validJavaHomeLocation.exists()) javaExe = validJavaHomeLocation;
                }
            }
        }

        // javaExe may still point at a missing bin/java here, so existence is checked again before
        // a path is returned.
        if (javaExe.exists())
        {
            reply = PlatformFile.canonicalPath(javaExe);
        }
        
        return reply;
    }

    public static JavaHomeInfo createBundledJavaHomeInfo(Installer installer)
    {
        String bundledJREDir =
            installer.getBundledJREDestPathRootWithVariables();
        // Starts from the running VM's layout, so the bundled JRE is described with that same
        // layout of subfolders.
        JavaHomeInfo javaInfo = createJavaHomeInfo(System.getProperty("java.home"));

        // Strip the java.home prefix so the paths can be rebased onto
        // the bundled JRE directory.
        int javaHomeOffset = javaInfo.javaHome.length();
        // Example: javaHome /opt/jdk, javaDotHome /opt/jdk/jre and javaExe /opt/jdk/jre/bin/java
        // give offset 8 and the suffixes /jre and /jre/bin/java, which become B/jre and
        // B/jre/bin/java for bundled directory B. If javaExe is empty because no executable was
        // found, the length check fails and neither path is stripped before B is prefixed.
        if (javaHomeOffset > 0 &&
            javaHomeOffset <= javaInfo.javaDotHome.length() &&
            javaHomeOffset <= javaInfo.javaExe.length())
        {
            javaInfo.javaDotHome = javaInfo.javaDotHome.substring(javaHomeOffset);
            javaInfo.javaExe = javaInfo.javaExe.substring(javaHomeOffset);
        }
        javaInfo.javaHome = bundledJREDir;
        javaInfo.javaDotHome = bundledJREDir+javaInfo.javaDotHome;
        javaInfo.javaExe = bundledJREDir+javaInfo.javaExe;
        // Same for the jdkHome if it has something set.
        if (javaInfo.jdkHome.length() > 0)
        {
            // jdkHome is set only when the running VM looked like a JDK; it then becomes the
            // bundled root itself.
            javaInfo.jdkHome=bundledJREDir;
        }

        return javaInfo;
    }

    public static JavaHomeInfo createJavaHomeInfo(String javaHomePath)
    {
        // The Java home path determines the java dot home, the jdk home
        // and the java executable.

        JavaHomeInfo result = new JavaHomeInfo();
        result.javaHome = javaHomePath;
        result.javaDotHome = javaHomePath;
        result.jdkHome = ""; // Always empty if not a full JDK.

        // Is there a 'jre' dir in the java.home dir named jre, JRE or Jre?
        
        PlatformFile javaHomeDir = new PlatformFile(javaHomePath);
        
        // The three spellings are tried in turn. When none exists, jreDir is left at the last
        // probe, Jre, so the exists test below decides for all three.
        File jreDir = new PlatformFile(javaHomeDir, "jre");
        if (!jreDir.exists())
        {
            jreDir = new PlatformFile(javaHomeDir, "JRE");
            if (!jreDir.exists())
            {
                jreDir = new PlatformFile(javaHomeDir, "Jre");
            }
        }
        
        // A jre subfolder marks a JDK. The home becomes both the java home and the jdk home, and
        // the jre subfolder becomes the runtime directory.
        if (jreDir.exists())
        {
            /* It's a JDK */
            result.javaHome = PlatformFile.canonicalPath(javaHomeDir);
            result.jdkHome = result.javaHome;
            result.javaDotHome = PlatformFile.canonicalPath(jreDir);
        }
        else
        {
            /* Two possibilities here, back one and look for the bin dir: */
            boolean changedFromDefault = false;

            // A home named jre, in any letter case, whose parent has a bin folder is taken as the
            // jre inside a JDK. For example, /opt/jdk/jre gives javaHome and jdkHome /opt/jdk and
            // javaDotHome /opt/jdk/jre.
            if (javaHomeDir.getName().toLowerCase().equals("jre"))
            {
                PlatformFile base = new PlatformFile(javaHomeDir.getParent());
                File binDir = new PlatformFile(base, "bin");
                if (!binDir.exists())
                {
                    binDir = new PlatformFile(base, "BIN");
                    if (!binDir.exists())
                    {
                        binDir = new PlatformFile(base, "Bin");
                    }
                }

                if (binDir.exists())
                {
                    /* If it's a JDK: */
                    result.javaHome = PlatformFile.canonicalPath(base);
                    result.jdkHome = result.javaHome;
                    result.javaDotHome = PlatformFile.canonicalPath(javaHomeDir);
                    changedFromDefault = true;
                }
            }
            
            if (!changedFromDefault)
            {
                /* Try 'jview.exe' in the java.home, or beside it if java.home ends with "java" */
                File exe = new PlatformFile(javaHomeDir, "jview.exe");
                if(!exe.exists())
                {
                    String path = PlatformFile.canonicalPath(javaHomeDir).toLowerCase();
                    if(path.endsWith("java"))
                    {
                        exe = new PlatformFile(javaHomeDir.getParent(), "jview.exe");
                    }
                }
                // jview is used only on Windows. Elsewhere a jview.exe file is ignored and the
                // plain home case applies.
                if (Platform.isWindows && exe.exists())
                {
                    // jview gets a fixed home, the Java folder under magic folder 255, and no jdk
                    // home.
                    result.javaHome = MagicFolder.get(255).toString() +
                        Platform.fileSeparator + "Java";
                    result.jdkHome = "";
                    result.javaDotHome = result.javaHome;
                }
                else
                {
                    /* Assume that the java.home location is the java.dot.home */
                    result.javaHome = PlatformFile.canonicalPath(javaHomeDir);
                    result.javaDotHome = result.javaHome;

                    String classFilesPath =
                        result.javaHome + Platform.fileSeparator + "lib" + Platform.fileSeparator + "classes.zip";
                    // In this branch, a lib/classes.zip file is the only sign of a JDK; without it
                    // jdkHome stays empty.
                    if (new PlatformFile(classFilesPath).exists())
                    {
                        result.jdkHome = result.javaHome;
                    }
                    else
                    {
                        result.jdkHome = "";
                    }
                }
            }
        }

        // now that we have the java_dot_home, find the java executable
        result.javaExe = findJavaExeInHome(result.javaDotHome);

        // Debug output is suppressed at bean design time even when debugging is enabled.
        if (!Beans.isDesignTime() && debugEnabled)
        {
            System.err.println("Java Info: javaHomePath = "+
                               javaHomePath);
            System.err.println("Java Info: javaHome     = "+
                               result.javaHome);
            System.err.println("Java Info: jdkHome      = "+
                               result.jdkHome);
            System.err.println("Java Info: javaDotHome  = "+
                               result.javaDotHome);
            System.err.println("Java Info: javaExe      = "+
                               result.javaExe);
        }

        return result;
    }
}
