/*
 * Relaunches an installer from a macOS application bundle by copying its archives into a temporary
 * directory and starting a new Java process on those copies. main runs the constructor,
 * loadProperties and relaunch in that order. The constructor derives every archive path from the
 * directory holding appPath, and copyJar copies those files next to tempJarFile. createTempJarFile
 * merges installerProperties into the copied relauncher.properties and turns the result into a
 * LaunchCommand. writeSeaLocFile writes that command into script.sh, and launchInstaller runs the
 * script with sh. Both depend on copyJar having already put relauncher.properties in the temporary
 * directory.
 */
package com.zerog.util.relaunchers;

import unnamed.Assert;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.ShellQuote;
import unnamed.Command;

public class MacOSXRelauncher extends JavaRelauncher {
    private String zipPath = null;
    private String installScriptZipPath = null;
    private String mediaFilesPath = null;
    private String installedMediasPath = null;
    private String relauncherPropsPath = null;
    /**
     * Declared without an initializer, so a value assigned during super(args) survives; the fields
     * above are reset to null when their initializers run after the superclass constructor
     * returns.
     */
    private String appPath;

    public final static String fileSeparator = File.separator;

    /**
     * Exits with status 0 when all three steps finish and with 1 on any exception; System.exit is
     * reached in both cases.
     */
    public  static void main(String args[]){

        System.out.println("executing from " + System.getProperty("user.dir"));
        
        int returnCode=0;
        MacOSXRelauncher r=null;
        
        try {
            r=new MacOSXRelauncher(args);
            r.loadProperties(args);
            r.relaunch();
        } catch (Exception ex) {
            ex.printStackTrace();
            System.err.println("Exception in main(): ["+ ex.getClass().getName() + "]" + ex.getMessage());
            returnCode=1;
        }
        System.err.println("Leaving MacOSXRelauncher.main");
        System.exit(returnCode);
    }
    
    public MacOSXRelauncher(String[] args) {
        super(args);
        // appPath must already hold a path here. For appPath "/a/b/x.zip", s is "/a/b/" and
        // zipPath becomes "/a/b/Execute.zip".
        String s = new File(this.appPath).getParent() + MacOSXRelauncher.fileSeparator;
        
         // use the parent of the appPath to find the installer archives
         this.zipPath = s + "Execute.zip";
         this.installScriptZipPath = s + "installscript.zip";
         this.mediaFilesPath = s + "MediaFiles.properties";
         this.installedMediasPath = s + "InstalledMedias.properties";
         this.relauncherPropsPath = s + "relauncher.properties";

             System.out.println("MacOSXRelauncher::()- getCurrentJarFilePath()=" + super.jarFile);
    }
     
    /**
     * The copies run in sequence, so the first IOException skips every later copy and is only
     * printed. IAClasses.zip is a copy of the appPath file itself.
     */
    public void copyJar() {
        File beforeJar = new File(zipPath);
       
        try{
            copyFile(beforeJar,new File(super.tempJarFile.getParent(),"Execute.zip"));
            copyFile(new File(installScriptZipPath),new File(super.tempJarFile.getParent(),"installscript.zip"));
            File thisJar=new File(this.appPath);
            copyFile(thisJar,new File(super.tempJarFile.getParent(),"IAClasses.zip"));
            super.writeManifest();
            copyFile(new File(this.mediaFilesPath),new File(super.tempJarFile.getParent(),"MediaFiles.properties"));
            copyFile(new File(this.installedMediasPath),new File(super.tempJarFile.getParent(),"InstalledMedias.properties"));
            // The icon comes from the parent of appPath's directory, one level above the other
            // archives.
            copyFile(new File(thisJar.getParentFile().getParent(),"SelfExtractor.icns"),new File(super.tempJarFile.getParent(),"SelfExtractor.icns"));
            copyFile(new File(this.relauncherPropsPath),new File(super.tempJarFile.getParent(),"relauncher.properties"));
       }catch(IOException ex){
           ex.printStackTrace();
       }
    }
     
    /**
     * The temporary jar comes first, followed by the three copied archives. Returns null if
     * getCanonicalPath fails.
     */
    public String getNewClassPath() {
        String exe = tempJarFile.getParent() + fileSeparator + "Execute.zip";
        String inst = tempJarFile.getParent() + fileSeparator + "installscript.zip";
        String iac = tempJarFile.getParent() + fileSeparator + "IAClasses.zip";
        try{
            return buildClassPath(new String[]{tempJarFile.getCanonicalPath(),exe,inst,iac});
        }catch(IOException ex){
            System.err.println("MacOSXRelauncher: getNewClassPath");
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Joins the given entries with ':' and then appends the current java.class.path entries,
     * leaving out the original Execute.zip, installscript.zip and appPath so that only the copies
     * remain. Example: args {"/t/x.jar"} with class path "/a/Execute.zip:/a/lib.jar" and zipPath
     * "/a/Execute.zip" gives "/t/x.jar:/a/lib.jar". Entries are dropped only on an exact string
     * match.
     */
    private String buildClassPath(String args[]){
        String cp=null;
        if(args!=null){
            cp=args[0];
            for (int i = 1; i < args.length; i++) {
                cp=cp+":"+args[i];
            }
        }
        String origCP=System.getProperty("java.class.path");
        StringTokenizer st=new StringTokenizer(origCP,":");
        while (st.hasMoreTokens()) {
            String jar=st.nextToken();
            if(jar.compareTo(zipPath)!=0&&jar.compareTo(installScriptZipPath)!=0&&jar.compareTo(this.appPath)!=0)
                    cp=cp+":"+jar;
        }
        return cp;
    }
    
    /**
     * Writes the script, then runs "sh <temp dir>/script.sh". An IOException from getCanonicalPath
     * is printed and nothing is run.
     */
    public void launchInstaller() {
        Process temp = null;
        try{
            // write script.sh and run it with sh; the script starts the installer in the background
            writeSeaLocFile();
            temp = null;
            File parent = new File(tempJarFile.getParent());
           
            String command[]=new String[]{"sh",parent.getCanonicalPath()+fileSeparator+"script.sh"};
            new Command(command,false,false).run();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Throws IOException if relauncher.properties has not been copied yet. Every key in
     * installerProperties overwrites the same key read from the file. If saving fails, the failure
     * is only logged, and the command is still built from the merged in-memory properties.
     */
    public LaunchCommand createTempJarFile() throws IOException{
        Properties p=new Properties();
        File sealoc=new File(tempJarFile.getParent(),"relauncher.properties");
        FileInputStream fin=new FileInputStream(sealoc);
        p.load(fin);
        Enumeration e=installerProperties.keys();
        while(e.hasMoreElements()){
            String key=(String)e.nextElement();
            System.out.println("merging " + key + " from user properties into relauncher properties");
            p.setProperty(key,installerProperties.getProperty(key));
        }
        try {
             System.out.println("saving relauncher properties to: " + sealoc.getPath());
             p.store(new FileOutputStream(sealoc),"reconfigured lax properties");
        } catch (Exception exception) {
             System.err.println("could not store relauncher properties");
        }
       
        LaunchCommand tmp=new LaunchCommand(p);
                tmp.iconPath = new File(tempJarFile.getParent(), "SelfExtractor.icns").getPath();
                tmp.addClassPath(getNewClassPath());
                // The main class is fixed, whatever the properties contain.
                tmp.mainClass = "com.zerog.lax.LAX";
                fin.close();
        return tmp;
    
    }
    
    /**
     * The script changes to the temporary directory and ends the command with '&', so sh returns
     * while the java process keeps running in the background. Any IOException is printed, which
     * can leave script.sh empty or partly written.
     */
    public void writeSeaLocFile() {
        PrintWriter pw = null;
        try {
            pw = new PrintWriter(new FileOutputStream(tempJarFile.getParent() + fileSeparator + "script.sh"));
            pw.println("#!/bin/sh");
            pw.println("cd " + ShellQuote.quote(tempJarFile.getParent()));
            pw.println(createTempJarFile().buildCommand() + " &");
            pw.flush();
            pw.close();
            // Cleared after the close so the finally block closes the writer only when an
            // exception skipped the close above.
            pw=null;
        } catch(IOException ioe){
            System.err.println(ioe.getClass().getName()+": "+ioe.getMessage());
            ioe.printStackTrace();
        } finally{
            if(pw!=null)
                pw.close();
        }
    }
    
    /**
     * Stores the canonical path in appPath and returns the path cut just after the last ".app".
     * For example, "/V/Inst.app/Contents/Resources/x.zip" gives "/V/Inst.app". Without ".app", or
     * when canonicalization fails, it returns the superclass result unchanged.
     */
    public File findJarFile() throws FileNotFoundException {
        File f=super.findJarFile();
        int index=0;
        try{
            this.appPath=f.getCanonicalPath();
            index=appPath.lastIndexOf(".app");
            if (index != -1)
                return new File(appPath.substring(0,index+4));
        }catch(IOException ioe){
            System.err.println(ioe.getClass().getName()+": "+ioe.getMessage());
            ioe.printStackTrace();
        }
        return f;
    }

    /**
     * Builds the java command line that starts the relaunched installer.
     */
    public class LaunchCommand {
            
            /**
             * The names do not match the contents: classPath holds the java executable, vmArgs
             * holds class path entries, extraVmArgs holds VM options, and appArgsList holds the
             * args.extra text.
             */
            private String classPath;
            private Vector vmArgs;
            private Vector extraVmArgs;
            private Vector heapArgs;
            private Vector appArgsList;
            public String mainClass;
            public String applicationName;
            public String applicationArgs;
            public String iconPath;
            private Properties systemProperties;

            LaunchCommand(Properties p) {
                this.initialize();
                
                // The debug location is appended raw after "address=", together with the other
                // JDWP flags in one option string.
                if (p.getProperty("args.debug.location", "").length() > 0) {
                this.addVmArg((new StringBuffer()).append("-Xdebug -Xnoagent -Djava.compiler=NONE -Xrunjdwp:transport=dt_socket,server=n,address=").append(p.getProperty("args.debug.location")).toString());
                }
                
                if (p.getProperty("args.extra", "").length() > 0) {
                this.addExtraArg(p.getProperty("args.extra"));
                }
                
                // Zero means the value is unset. An empty or missing property keeps 0, and a
                // non-numeric value throws NumberFormatException from parseInt.
                int v2 = 0;
                int v1 = 0;
                String s1 = p.getProperty("heap.initial", "");
                if (s1.length() > 0) {
                   v1 = Integer.parseInt(p.getProperty("heap.initial"));
                }
                String s2 = p.getProperty("heap.max", "");
                if (s2.length() > 0) {
                   v2 = Integer.parseInt(p.getProperty("heap.max"));
                }
                
                this.addHeapOptions(v1, v2);
                if (p.getProperty("application.name", "").length() > 0) {
                this.applicationName = p.getProperty("application.name");
                }
                if (p.getProperty("application.args", "").length() > 0) {
                this.applicationArgs = p.getProperty("application.args");
                }
            }

            private void initialize() {
                // Resolves to "<java.home>/bin/java" with the platform separator. buildCommand
                // asserts that it is non-empty.
                this.classPath = (new StringBuffer()).append(System.getProperty("java.home")).append(fileSeparator).append("bin").append(fileSeparator).append("java").toString();
                this.vmArgs = new Vector();
                this.extraVmArgs = new Vector();
                this.heapArgs = new Vector();
                this.appArgsList = new Vector();
                // Left empty, so buildCommand's assertion fails until a caller sets mainClass.
                this.mainClass = new String();
                // Used as the default name when application.name is not set.
                this.applicationName = new String("installer");
                this.iconPath = new String();
                this.systemProperties = new Properties();
            }

            public void addClassPath(String s) {
                this.vmArgs.addElement(s);
            }

            public void addVmArg(String s) {
                this.extraVmArgs.addElement(s);
            }

            /**
             * Values of zero or less add nothing. For example, (64, 0) adds only "-Xms64"; the
             * number is used exactly as given, with no unit suffix.
             */
            public void addHeapOptions(int v1, int v2) {
                if (v1 > 0) {
                this.heapArgs.addElement((new StringBuffer()).append("-Xms").append(v1).toString());
                }
                if (v2 > 0) {
                this.heapArgs.addElement((new StringBuffer()).append("-Xmx").append(v2).toString());
                }
            }

            public void addExtraArg(String s) {
                this.appArgsList.addElement(s);
            }

            /**
             * Each class path entry is quoted and followed by ':', so entries A and B give "-cp
             * A:B:" with a trailing colon. Each system property becomes -D with its key and value
             * quoted separately.
             */
            public String buildCommand() {
                Assert.assertTrue("executable path required", this.classPath.length() > 0);
                Assert.assertTrue("must specify a main class", this.mainClass.length() > 0);
                StringBuffer sb = new StringBuffer();
                sb.append(ShellQuote.quote(this.classPath));

                // Command order is executable, VM options, heap flags, args.extra, -cp, -D
                // properties, main class, application args. Option strings before -cp are not
                // quoted, so each may hold several shell words.
                for(int i = 0; i < this.extraVmArgs.size(); ++i) {
                    String _temp = (String)this.extraVmArgs.elementAt(i);
                    sb.append(" ").append(_temp);
                }

                for(int i = 0; i < this.heapArgs.size(); ++i) {
                    String _temp = (String)this.heapArgs.elementAt(i);
                    sb.append(" ").append(_temp);
                }

                for(int i = 0; i < this.appArgsList.size(); ++i) {
                    String _temp = (String)this.appArgsList.elementAt(i);
                    sb.append(" ").append(_temp);
                }

                if (!this.vmArgs.isEmpty()) {
                sb.append(" -cp ");

                    for(int i = 0; i < this.vmArgs.size(); ++i) {
                        sb.append(ShellQuote.quote((String)this.vmArgs.elementAt(i))).append(":");
                    }
                }

                Enumeration e = this.systemProperties.keys();
                while(e.hasMoreElements()) {
                    String _temp = (String)e.nextElement();
                    sb.append(" ").append("-D").append(ShellQuote.quote(_temp)).append("=").append(ShellQuote.quote(this.systemProperties.getProperty(_temp)));
                }

                // The main class and the application arguments are appended unquoted.
                // applicationArgs is added only when application.args was non-empty, because
                // initialize never sets it.
                sb.append(" ").append(this.mainClass);
                if (this.applicationArgs != null) {
                sb.append(" ").append(this.applicationArgs);
                }
                // The full command is printed with a "> " prefix before it is returned.
                System.out.println((new StringBuffer()).append("> ").append(sb.toString()).toString());
                return sb.toString();
            }
    }
    
}
