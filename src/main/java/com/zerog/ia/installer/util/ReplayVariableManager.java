/*
 * Records which variables panels and consoles set, then writes their current values as a UTF-8
 * name=value file for replay. The single instance is created when the class loads. setEnabled must
 * be called before addVariable, because it creates the name list. Names are normalized and kept
 * once each in order of first addition. writeOutputFile reads each value from VariableManager at
 * write time and blanks the serial number and password entries.
 */
package com.zerog.ia.installer.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Vector;

import unnamed.Platform;

/**
 * This class is used to track user interaction variables and output them to a file
 * so they can be used in replay mode.
 */
public class ReplayVariableManager
{
    /**
     * Only stored and reported; addVariable and writeOutputFile do not check it.
     */
    private boolean enabled = false;
    /**
     * Null until setEnabled runs, so addVariable before that throws NullPointerException.
     */
    private Vector variableNames = null;
    private static ReplayVariableManager instance = null;
    /**
     * Static and public, so the chosen path is shared by everything in the process.
     */
    public static String outputFile = null;

    static
    {
        initialize();
    }

    private static void initialize()
    {
        ReplayVariableManager.instance = new ReplayVariableManager();
    }

    public static ReplayVariableManager getInstance()
    {
        return ReplayVariableManager.instance;
    }

    public void setEnabled( boolean enabled )
    {
        this.enabled = enabled;
        // The list is created only once, so toggling the flag keeps the names already recorded.
        if ( this.variableNames == null)
            this.variableNames = new Vector();
    }

    public boolean getEnabled()
    {
        return this.enabled;
    }

    public void addVariables( String[] names )
    {
        if ( names == null)
            return;
        for ( int i=0; i < names.length; i++)
            addVariable( names[i]);
    }

    public void addVariable( String name )
    {
        if ( name == null || name.equalsIgnoreCase(""))
            return;
        // Duplicate checking compares the normalized form, so two spellings that normalize alike
        // are kept once.
        name = VariableManager.normalizeVariableName(name);
        if ( !variableNames.contains( name))
            variableNames.addElement( name);
    }

    public void setOutputFile( String filename )
    {
        if ( filename == null || filename.equals(""))
            return;
        File f = new File( filename);
        // A directory gets installer.properties inside it, e.g. "/tmp" becomes
        // "/tmp/installer.properties"; a path that does not exist yet is taken as the file name.
        if ( f.isDirectory())
        {
            String path = f.getAbsolutePath();
            if ( !path.endsWith( File.separator))
                path = path + File.separator;
            ReplayVariableManager.outputFile = path + "installer.properties";
        }
        else
            ReplayVariableManager.outputFile = filename;
    }

    public String getOutputFile()
    {
        if ( ReplayVariableManager.outputFile == null)
        {
            // With no path set, the file goes in the directory held by INSTALLER_LAUNCH_DIR.
            Object val = VariableManager.getInstance().getVariable("INSTALLER_LAUNCH_DIR");
            return val + File.separator + "installer.properties";
        }
        else
            return ReplayVariableManager.outputFile;
    }

    public void writeOutputFile()
        throws IOException
    {
        VariableManager vm = VariableManager.getInstance();
        // Overwrites any existing file at that path.
        FileOutputStream f = new FileOutputStream( new File(getOutputFile()) );
        OutputStreamWriter w = new OutputStreamWriter( f, "UTF-8" );
        PrintWriter pw = new PrintWriter( w );
        pw.println( "# " + new Date().toString());
        pw.println( "# Replay feature output\n" +
                    "# ---------------------\n" +
                    "# This file was built by the Replay feature of InstallAnywhere.\n" +
                    "# It contains variables that were set by Panels or Consoles.\n\n" +
                    "");
        for ( int i=0; i<this.variableNames.size(); i++)
        {
            String name = (String)this.variableNames.elementAt(i);
            Object value = vm.getVariable( name);
            // check if we should blank the key/password
            if ( name.equalsIgnoreCase("USER_SUPPLIED_SERIAL_NUMBER") || name.equalsIgnoreCase("USER_SUPPLIED_PASSWORD"))
                value = "";
            // Variables with no value are left out, while the two blanked names are still written
            // with an empty value.
            if ( value != null)
                pw.println( name + '=' + Platform.escapeChar( value.toString(), '\\'));
        }
        // Both writers are flushed so buffered text reaches the file stream before it is closed.
        pw.flush();
        w.flush();
        f.close();
    }
}
