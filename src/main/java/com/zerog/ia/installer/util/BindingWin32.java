/*
 * Holds the icon files tied to a binding (a large, a small and a macOS X icon, each kept as a
 * directory path and a file name) and writes them into a build archive. Setters store paths in
 * access-path-based form through the shared ZGPathManager. The path getters restore that form,
 * while the raw getters return the stored form. When one of the large or small paths or names is
 * null, its getter falls back to the other size, and writeIconFiles uses these fallbacks when an
 * icon name is set without its own path. Each icon is written on its own, so one failure is logged
 * and the rest are still written.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.script.AbstractScriptObject;
import com.zerog.resources.ZGBuildOutputStream;

import java.io.File;
import java.io.Serializable;
import java.util.Hashtable;

import unnamed.FileArchiveEntry;
import unnamed.ZipEntryRecord;
import unnamed.ZeroGBuildLog;
import unnamed.Platform;

public class BindingWin32 extends AbstractScriptObject implements Serializable {

    /**
     * Returns the names of all six public icon fields.
     */
    public static String[] getSerializableProperties(){       
        return new String[]{"smallIconName", "largeIconName", "smallIconPath", "largeIconPath", "macOSXIconPath", "macOSXIconName"};
    }

    //icon path and icon name are stored separately

    public String largeIconPath;
    public String largeIconName;

    public String smallIconPath;
    public String smallIconName;

    public String macOSXIconPath;
    public String macOSXIconName;

    /**
     * Static, so every instance shares the singleton fetched when the class loads; static fields
     * are not part of serialized state in any case.
     */
    private static transient ZGPathManager pathManager = ZGPathManager.getInstance();

    
    public BindingWin32(){
        this(null, null, null, null, null, null);
    }


    public BindingWin32(String largeIconPath, String largeIconName, String smallIconPath, String smallIconName, String macOSXIconPath, String macOSXIconName) {
        this.largeIconPath = largeIconPath;
        this.largeIconName = largeIconName;
        this.smallIconPath = smallIconPath;
        this.smallIconName = smallIconName;
        this.macOSXIconPath = macOSXIconPath;
        this.macOSXIconName = macOSXIconName;
    }

    /**
     * For each non-null icon name, reads the file at the substituted stored path plus the name and
     * writes it at compression level 8. The entry is named by the restored path joined with the
     * icon name. dummyParam is not read. The large and small blocks use the raw getters, so a
     * missing path falls back to the other size; the macOS X block reads its field directly.
     */
    public void writeIconFiles(ZGBuildOutputStream zgout, Hashtable dummyParam){
        if(largeIconName != null){
            String path = pathManager.getSubstitutedFilePath(getLargeIconRawPath());
            try {
                int compressionLevel = 8;
                // Joined with the platform separator: on Windows, path "C:\proj\icons" and name
                // "app.ico" give "C:\proj\icons\app.ico".
                String tempArchivePath = path + File.separator + largeIconName;                
                ZipEntryRecord zipEntry = new FileArchiveEntry(Platform.joinPath(getLargeIconPath(), getLargeIconName()), compressionLevel, -1L, new File(tempArchivePath));
                zgout.writeRecord(zipEntry);
            } catch(Exception ex) {
                // Catching per icon lets a failed large icon still leave the small and macOS X
                // icons to be written; the error goes to the build log.
                ex.printStackTrace();
                ZeroGBuildLog.getInstance().logError("BindingWin32", getLargeIconName(), getLargeIconPath(), ex.getMessage());
            }
        }
        if(smallIconName != null){
            String path = pathManager.getSubstitutedFilePath(getSmallIconRawPath());
            try {
                int compressionLevel = 8;
                String tempArchivePath = path + File.separator + smallIconName;
                ZipEntryRecord zipEntry = new FileArchiveEntry(Platform.joinPath(getSmallIconPath(), getSmallIconName()), compressionLevel, -1L, new File(tempArchivePath));
                zgout.writeRecord(zipEntry);
            } catch(Exception ex) {
                ex.printStackTrace();
                ZeroGBuildLog.getInstance().logError("BindingWin32", getSmallIconName(), pathManager.getSubstitutedFilePath(getSmallIconPath()), ex.getMessage());
            }
        }
        if(macOSXIconName != null){
            String path = pathManager.getSubstitutedFilePath(macOSXIconPath);
            try {
                int compressionLevel = 8;
                String tempArchivePath = path + File.separator + macOSXIconName;
                ZipEntryRecord zipEntry = new FileArchiveEntry(Platform.joinPath(getMacOSXIconPath(), getMacOSXIconName()), compressionLevel, -1L, new File(tempArchivePath));
                zgout.writeRecord(zipEntry);
            } catch(Exception ex) {
                ex.printStackTrace();
                ZeroGBuildLog.getInstance().logError("BindingWin32", getMacOSXIconName(), pathManager.getSubstitutedFilePath(getMacOSXIconPath()), ex.getMessage());
            }
        }
    }


    //get the full path


    public String getLargeIconPath(){
        // Uses the small path only when the large path is null and the small path is not;
        // otherwise the large path is restored even if it is null.
        if (largeIconPath == null && smallIconPath != null){
            return pathManager.restorePath(smallIconPath);
        } else {
            return pathManager.restorePath(largeIconPath);
        }
    }


    //Returns smallIconPath if largeIconPath is null
    public String getLargeIconRawPath(){
        if ((largeIconPath == null) && (smallIconPath != null)){
            return smallIconPath;
        } else {
            return largeIconPath;
        }
    }

    public void setLargeIconPath(String newLargeIcon){    
        // Stores the path in access-path-based form; getLargeIconPath turns it back with
        // restorePath.
        largeIconPath = pathManager.createPathBasedOnAccessPath(newLargeIcon);
    }



    public String getLargeIconName(){
        // Falls back to the small icon name only when the large name is null, so a single named
        // icon serves both sizes.
        if (largeIconName == null && smallIconName != null){
            return smallIconName;
        } else {
            return largeIconName;
        }
    }
    
    public void setLargeIconName(String name){
        largeIconName = name;
    }


    public String getMacOSXIconPath(){        
        return pathManager.restorePath(macOSXIconPath);
    }

    public void setMacOSXIconPath(String newMacOSXIcon){
        macOSXIconPath = pathManager.createPathBasedOnAccessPath(newMacOSXIcon);
    }


    public String getMacOSXIconName(){
        return macOSXIconName;
    }
    
    public void setMacOSXIconName(String name){
        macOSXIconName = name;
    }



    public String getSmallIconPath(){
        // Mirrors getLargeIconPath: the large path stands in only when the small path is null and
        // the large one is set.
        if (smallIconPath == null && largeIconPath != null){
            return  pathManager.restorePath(largeIconPath);
        } else {
            return pathManager.restorePath(smallIconPath);
        }
    }


    //Returns largeIconPath if smallIconPath is null
    public String getSmallIconRawPath(){
        if ((smallIconPath == null) && (largeIconPath != null)){
            return largeIconPath;
        } else {
            return smallIconPath;
        }
    }

    
    public void setSmallIconPath(String newSmallIcon) {
        smallIconPath = pathManager.createPathBasedOnAccessPath(newSmallIcon);
    }



    public String getSmallIconName(){
        if (smallIconName == null && largeIconName != null){
            return largeIconName;
        } else {
            return smallIconName;
        }
    }
        
    public void setSmallIconName(String name){
        smallIconName = name;
    }

    /**
     * Empty: the binding keeps no reference to the installer.
     */
    public void setInstaller(Installer installer) {
    }
}
