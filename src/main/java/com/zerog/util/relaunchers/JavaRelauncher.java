package com.zerog.util.relaunchers;

import unnamed.DebugLog;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unnamed.Platform;
import unnamed.OperatingSystem;
import unnamed.Command;
import unnamed.ZeroGTempDir;

/**
 * Copies the jar containing this class to a temp location, writes a sea_loc file
 * pointing at the original jar and relaunches the installer in a new Java process.
 */
public class JavaRelauncher {
    /**
     * Copies its own jar to a temp directory and starts the installer again from that copy in a
     * new JVM.
     */
    public File jarFile = null;
    public File tempJarFile = null;
    private String[] args = null;
    /**
     * A single static buffer is shared by all instances, so copyStream must not run on two threads
     * at once.
     */
    private static byte[] copyBuffer = new byte[128*1024];
    public Properties installerProperties = new Properties();

    public static void main(String[] args) throws Throwable {
        new JavaRelauncher(args).relaunch();
        System.err.println("Leaving javaSEA.main");
    }

    public JavaRelauncher(String[] args) {
        this.args = args;
        // Try to find the jar this class is part of.
        try {
            jarFile = findJarFile();
        } catch (FileNotFoundException fnf) {
            DebugLog.logBasic("unable to locate the jar which contains the installer");
            // Kill the process
            System.exit(1);
        }
    }

    public void relaunch() {
        // The order matters: the temp location must exist before the copy, and sea_loc and
        // Manifest.mf are written beside the copy before the child process starts.
        tempJarFile = createTempJarFile();
        copyJar();
        writeSeaLocFile();
        launchInstaller();
    }

    public File findJarFile() throws FileNotFoundException {
        // Only the simple class name is matched, for example "JavaRelauncher.class". Any entry
        // ending in it matches, whatever its package.
        String classFileName = this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + ".class";
        DebugLog.logNormal("searching for the location of " + classFileName + "...");

	// extract a list of jars from the java.class.path property
	String cp = System.getProperty("java.class.path");
	StringTokenizer stext = new StringTokenizer(cp, File.pathSeparator);

	// step sequentially through jars, looking for the installer's class.
	while (stext.hasMoreElements()) {
	    String token = (String)stext.nextElement();
	    // Only .jar and .zip entries are searched; class directories on the class path are
	    // skipped.
	    if (token.endsWith(".jar") || token.endsWith(".zip")) {
		DebugLog.logNormal("examining " + token + "...");
		try {
		    Enumeration contents = new ZipFile(token).entries();
		    while ((contents!=null)&&contents.hasMoreElements()) {
			ZipEntry entry = (ZipEntry)contents.nextElement();
			if (entry.getName().endsWith(classFileName)) {
			    DebugLog.logNormal("located " + entry.getName() + " in " + token);
			    return new File(token);
			}
		    }
		} catch (IOException e) {
                    System.out.println("could not examine '" + token + "'");
                }
            }
        }
        // if we got here, the jar was not found :(
        throw new FileNotFoundException();
    }

    /**
     * copyJar() copies the installer jar to the temp location
     * and writes a manifest file next to it.
     */
    public void copyJar() {
        try {
            // A failed copy is only printed, and the relaunch goes on with a missing or partial
            // jar.
            copyFile(jarFile, tempJarFile);
            writeManifest();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    public void copyFile(File in, File out) throws IOException {
        InputStream  fis  = null;
        OutputStream fos = null;

        try {
            fis  = new FileInputStream(in.getAbsolutePath());
            fos = new FileOutputStream(out.getAbsolutePath());

            // The streams are flushed and closed here and closed again in finally; the second
            // close has no effect on file streams.
            copyStream(fis, fos);
            fos.flush();
            fos.close();
            fis.close();

        } finally {
            if (fos != null) {
                fos.flush();
                fos.close();
            }
            if (fis != null) {
                fis.close();
            }
        }
    }

    public long copyStream(InputStream in, OutputStream out)throws IOException {
        int i = in.read(copyBuffer);
        long count = 0;

        while (i != -1) {
            out.write(copyBuffer, 0, i);
            count += i;
            i = in.read(copyBuffer);
        }
        out.flush();
        return count;
    }

    /** return a temp file object where this jar should be copied to. */
    private File createTempJarFile() {
        if (Platform.isWindows == true) {
            return createWindowsTempJarFile();
        } else {
            ZeroGTempDir tempDir = null;
            try {
                tempDir = ZeroGTempDir.createDefaultTempDir();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the temp directory could not be made, tempDir is null and the jar goes to a
            // relative path under the current directory.
            return new File(tempDir, jarFile.getName());
        }
    }

    /** return a windows temp file object where this jar should be copied to. */
    private File createWindowsTempJarFile() {
        // use a randomly named directory below the user's Local Settings/Temp folder,
        // or below the user's home if that folder does not exist

        String userHome = System.getProperties().getProperty("user.home");
        File userTemp = new File(userHome, "Local Settings/Temp");
        if (!userTemp.exists()) {
            userTemp = new File(userHome);
        }
        // Math.random gives a name such as "I0.8123..." so that separate runs do not share a
        // directory.
        File i = new File(userTemp, "I" + Math.random());
        i.mkdir();
        DebugLog.logVerbose("relauncher temp location on windoze is: " + i.getPath());
        return new File(i, jarFile.getName());
    }

    public boolean isJava1_1() {
        return System.getProperty("java.version").startsWith("1.1");
    }

    public void launchInstaller() {
        // BUILD THE PROCESS
        // set the executable
        Command process = new Command(findJavaExecutable());

        // first, pass on the lax and ia system properties
        Vector arguments = new Vector();
        for (Enumeration keys = System.getProperties().keys(); keys.hasMoreElements();) {
            String key = (String)keys.nextElement();
            // Only properties starting with "lax" or "ia" are passed on to the child JVM.
            if (key.startsWith("lax") ||
                key.startsWith("ia")) {
                arguments.addElement("-D" + key + "=" + System.getProperty(key));
            }
        }

        // setup arguments:  add flag denoting this has been relaunched
        arguments.addElement("-Drelaunched=" + tempJarFile.getParent());
        // add the classpath flag
        arguments.addElement((isJava1_1() ? "-classpath" : "-cp"));
        // add the classpath
        arguments.addElement(getNewClassPath());
        // set the main class which launches the install
        arguments.addElement("unnamed.install");
        // add the arguments passed from the command line to this relauncher
        for (int x=0;x<args.length;x++) {
            arguments.addElement(args[x]);
        }
        process.setArguments(arguments);

        // set other params
        process.autoComplete = false;
        // The child runs from the temp directory, where sea_loc is found.
        process.directory = new File(tempJarFile.getParent());
        process.collectOutput = false;

        // run the process
        process.run();
    }

    public String findJavaExecutable() {
        String fileSep = File.separator;
        String jreDir = System.getProperty("java.home");
        String ext = "";
        if (Platform.isWindows == true) {
            ext = ".exe";
        } else if (OperatingSystem.getCurrent() == OperatingSystem.NETWARE) {
            ext = ".nlm";
        }
        File f = new File(jreDir, fileSep + "bin" + fileSep + "java" + ext);
        if (f.exists() == false) {
            // Older JREs have only the jre launcher, so it is tried second.
            f = new File(jreDir, fileSep + "bin" + fileSep + "jre" + ext);
            if (f.exists() == false) {
                System.err.println("neither 'java" + ext + "' nor 'jre" + ext + "' was found under " + jreDir + fileSep + "bin! This is very bad!");
                System.exit(1);
            }
        }

        return f.getAbsolutePath();
    }

    private void writeSeaLocFile() {
        FileOutputStream fos = null;
        FileOutputStream dbgFos = null;

        try {
            DebugLog.logNormal("creating sea_loc file at: " +  tempJarFile.getParent());
            // sea file
            fos = new FileOutputStream(tempJarFile.getParent() + File.separator + "sea_loc");
            // sea_loc holds the absolute path of the original jar, in the platform's default
            // encoding and with no trailing newline.
            fos.write(jarFile.getAbsolutePath().getBytes());

            // ia_debug file
            if (new File("ia_debug").exists()) {
                dbgFos = new FileOutputStream(tempJarFile.getParent() + File.separator + "ia_debug");
                dbgFos.write("debugging enabled".getBytes());
                dbgFos.close();
            }
        } catch (FileNotFoundException fnf) {
            System.err.println("JavaRelauncher: fileNotFoundException");
            fnf.printStackTrace();
        } catch (IOException ioe) {
            System.err.println("JavaRelauncher: fileNotFoundException");
            ioe.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (dbgFos != null) {
                    dbgFos.close();
                }
            } catch (IOException ioe) {}
        }
    }

    public void writeManifest() {
        FileOutputStream fos = null;
        try {
            // manifest file
            fos = new FileOutputStream(tempJarFile.getParent() + File.separator + "Manifest.mf");
            fos.write("Manifest-Version: 1.0\n".getBytes());
            fos.write("Main-Class: unnamed.install\n".getBytes());
            fos.write("Created-By: 5.0 (Example Vendor)\n".getBytes());

        } catch (FileNotFoundException fnf) {
            System.err.println("JavaRelauncher: manifest fileNotFoundException");
            fnf.printStackTrace();
        } catch (IOException ioe) {
            System.err.println("JavaRelauncher: manifest fileNotFoundException");
            ioe.printStackTrace();
        } finally {
            try {
                // If the file could not be opened, fos is null here and a NullPointerException
                // leaves this method.
                fos.flush();
                fos.close();
            } catch (IOException ioe) {}
        }
    }

    public String getNewClassPath() {
        try {
            // The temp jar is put first, so its classes are used before any other class path
            // entry.
            return buildClassPath(new String[] {tempJarFile.getCanonicalPath()});
        } catch (IOException ioe) {
            System.err.println("JavaRelauncher: getNewClassPath");
            ioe.printStackTrace();
            return null;
        }
    }

    /**
     * This method builds the classpath that this Java process will run with.
     * The steps in building the classpath are as follows:
     * <OL>
     * <LI> Add jars in the extraCp param (if not null)
     * <LI> Include all other entries from classpath EXCEPT for the jar containing this class.
     * </OL>
     */
    private String buildClassPath(String[] extraCp) {
	// calculate path separator
	String separator = null;
        // Splits on the separator chosen from Platform, not File.pathSeparator.
        if ( Platform.isWindows ) {
	    separator = ";";
	} else {
	    separator = ":";
	}

	// include jars from extraCp
	String classPath = null;
	// If extraCp is null, classPath starts as null and the result begins with the text "null".
	if (extraCp != null) {
	    classPath = extraCp[0];
	    for (int x=1; x<extraCp.length;x++) {
		classPath = classPath + separator + extraCp[x];
	    }
	}

	// add every class path entry except the original installer jar
	String cp = System.getProperty("java.class.path");
	StringTokenizer stext = new StringTokenizer(cp, separator);
	while (stext.hasMoreTokens()) {
	    String token = stext.nextToken();
            File tokenFile = new File(token);
            // File.equals compares path strings, so a relative entry naming the original jar is
            // not removed.
            if (!tokenFile.equals(jarFile)) {
                classPath = classPath + separator + token;
            }
	}
	return classPath;
    }


    /**
     * Copies all properties from the given file into installerProperties.
     */
    private void mergePropertiesFile(File propsFile) {
	Properties newProps = new Properties();
	try {
	    // This stream is never closed.
	    newProps.load(new FileInputStream(propsFile));
	    for (Enumeration keys = newProps.keys(); keys.hasMoreElements();) {
		String key = (String)keys.nextElement();
		// Later files override earlier keys, so properties from -f files win over
		// installer.properties.
		installerProperties.setProperty(key, newProps.getProperty(key));
	    }
	} catch (IOException ex) {
	    System.err.println("could not merge properties from " + propsFile.getPath());
	}
    }

    /**
     * Attempts to load installer.properties from the relauncher's working directory
     * as well as any properties files provided via the -f command line flag.
     */
    public void loadProperties (String[] args) {
	File file = new File(System.getProperty("user.dir"), "installer.properties");
	if (file.exists()) {
	    System.out.println("reading " + file.getPath());
	    mergePropertiesFile(file);
	}
	for (int x=0; x<args.length;x++) {
	    if (args[x].equals("-f")) {
		// A trailing "-f" with nothing after it throws ArrayIndexOutOfBoundsException.
		x++;
		file = new File(args[x]);
		if (file.exists()) {
		    System.out.println("reading " + file.getPath());
		    mergePropertiesFile(file);
		}
	    }
	}
    }
}
