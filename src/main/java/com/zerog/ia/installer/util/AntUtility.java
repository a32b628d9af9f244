/*
 * Runs one Ant target from a build script and reports the outcome as a string instead of throwing
 * on build failures. execute checks that a script is named, then resolves the script file: an
 * installed script is copied out of the installer archive into the installer temp directory, and
 * any other script is used in place. It then loads optional properties from the archive into a new
 * Project, configures the project from the script and runs the chosen or default target. The
 * properties name and path must be set through the setters before execute, which reads them.
 */
package com.zerog.ia.installer.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

import unnamed.InstallerArchive;
import unnamed.InstallerException;
import unnamed.Platform;

/**
 * Runs an Ant build script, extracting it from the installer first if it was installed.
 *
 */
public class AntUtility {

    private String scriptDir            = "";
    private String scriptName           = "";
    private boolean buildScriptInstalled = true;
    private String targetName           = "";
    private String propertiesName       = null;
    private String propertiesPath       = null;
    private boolean substituteVariables = true;

    public AntUtility(String scriptDir, String scriptName, String targetName, boolean substituteVariables){
        this.scriptDir  = scriptDir;
        this.scriptName = scriptName;
        this.targetName = targetName;
        this.substituteVariables = substituteVariables;
    }

    public String getBuildPropertiesPath(){
        return propertiesPath;
    }

    public String getBuildPropertiesName(){
        return propertiesName;
    }

    public void setBuildPropertiesName(String name){
        propertiesName = name;
    }

    public void setBuildPropertiesPath(String path){
        propertiesPath = path;
    }

    public boolean isBuildScriptInstalled(){
        return buildScriptInstalled;
    }

    public void setBuildScriptInstalled(boolean b){
        buildScriptInstalled = b;
    }

    /**
     * Returns "" on success, a fixed message when no script is named, or the BuildException text
     * cut to start at the script name. With scriptName "build.xml", "C:\tmp\build.xml:12: Target
     * missing" becomes "build.xml:12: Target missing". IOException and InstallerException from
     * extraction or property loading are not caught here.
     */
    public String execute() throws InstallerException, IOException {
        try {
            // make sure a script was specified
            if (scriptDir == null || scriptName == null || 
		"".equals(scriptDir) || "".equals(scriptName) ) {
                return "No ANT Script was specified.";
            }

            File buildScript = resolveScriptFile();

            Project project = new Project();
            project.init();

            // Properties are applied before configureProject, so they are already user properties
            // when the script runs, and Ant's property tasks do not override user properties.
            loadBuildProperties(project);

            ProjectHelper.configureProject(project, buildScript);                        

            // A null target name runs the project's default target.
            String target = (targetName == null) ? project.getDefaultTarget() : targetName;
            project.executeTarget(target);
            
        } catch (BuildException e) {
            String error = e.toString();
            if (error.indexOf(scriptName) != -1)
                error = error.substring(error.indexOf(scriptName));

            return error;
        } 
            
        // an empty string means execution was successful
        return "";
    }

    private File resolveScriptFile() throws InstallerException, IOException{
        File buildScript = null;

        //If the build script was installed, extract it from the installer
        if (isBuildScriptInstalled()){
            VariableManager vm = VariableManager.getInstance();
            InputStream buildScriptStream = InstallerArchive.getInstance().getResourceStream(Platform.joinPath(scriptDir, scriptName));                    
            // The extracted copy keeps the script's own file name, so the scriptName search in
            // execute can still find it in error text.
            buildScript = new File(vm.substitute("$INSTALLER_TEMP_DIR$"), scriptName);                     
            OutputStream out  = new FileOutputStream(buildScript);

            // copyStream is asked to close neither stream, which is why the output is closed on
            // the next line.
            copyStream(buildScriptStream,out,false,false);

            out.close();
        } else {
            buildScript = new File(scriptDir, scriptName);
        }

        return buildScript;
    }

    private void loadBuildProperties(Project ant) throws InstallerException, IOException{
        if (hasBuildProperties()){
            // Properties are always read from the installer archive, even when the build script
            // itself is not installed.
            InputStream ps = InstallerArchive.getInstance().getResourceStream(Platform.joinPath(propertiesPath, propertiesName)); 
            Properties properties = new Properties();
            properties.load(ps);
            applyProperties(properties, ant);
        }
    }

    private boolean hasBuildProperties(){
        return propertiesName != null && 
                        propertiesPath != null && 
                        !"".equals(propertiesName) && 
                        !"".equals(propertiesPath);
    }

    private void applyProperties(Dictionary properties, Project ant){
        VariableManager vm = VariableManager.getInstance();
        Enumeration keyenum = properties.keys();
        while (keyenum.hasMoreElements()) {
           String name = (String) keyenum.nextElement();
           String value  = (String) properties.get(name);
           
           if (substituteVariables){
               // With substitution on, installer variables in each value are replaced before the
               // value reaches Ant.
               value = vm.substitute(value, false);
           }
           
           // Entries whose key is exactly "/", "\", ":" or ";" are not passed to Ant.
           if (!name.equals("/") && 
               !name.equals("\\") && 
               !name.equals(":") && 
               !name.equals(";")){
               ant.setUserProperty(name, value);
           }
        }
    }

    private void copyStream(InputStream buildScriptStream, OutputStream out, boolean closeIn, boolean closeOut) throws IOException{
        // Copies in 8 KB chunks until read returns -1; flushing and closing happen only when
        // requested.
        byte buf[] = new byte[8192];
        int nin = 0; 
        while ((nin = buildScriptStream.read(buf)) != -1) {
            out.write(buf, 0, nin);
        }

        if( closeIn )
            buildScriptStream.close();

        if( closeOut ) {
            out.flush();
            out.close();
        }
    }
}
