package com.zerog.ia.installer.util;

import java.io.Serializable;

/**
 * Representation of a file or directory on disk at runtime
 **/
public class BOMEntry implements Serializable {

    private String sourcePath;
    private String destinationPath;
    private String permissions;
    private boolean directory; // true if a directory, or false if a file
    public boolean copy = false; //marks the entry with cp in the script line



    public BOMEntry(String sourcePath, String destinationPath, boolean isDirectory) {
        this(sourcePath, destinationPath, isDirectory, false);
    }

    public BOMEntry(String sourcePath, String destinationPath, boolean isDirectory, String permissions) {
        this(sourcePath, destinationPath, isDirectory, false, permissions);
    }

    public BOMEntry(String sourcePath, String destinationPath, boolean isDirectory, boolean copy) {
        this(sourcePath, destinationPath, isDirectory, copy, null);
    }

    /**
     * Every constructor ends here, so the source path is trimmed of trailing separators no matter
     * which one is used.
     */
    public BOMEntry(String sourcePath, String destinationPath, boolean isDirectory, boolean copy, String permissions) {
        this.sourcePath = sourcePath;
        this.destinationPath = destinationPath;
        this.directory = isDirectory;
        this.copy = copy;
        this.permissions = permissions;
        //trim trailing separators from the source path
        this.trimTrailingSeparators();
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public String getPermissions(){
        return permissions;
    }

    public String getDestinationPath() {
        return destinationPath;
    }

    public boolean isDirectory() {
        return directory;
    }

    public boolean isFile() {
        return !directory;
    }

    public String toString(){
        return "BomEntry: " + (isFile() ? "F, " : "D, ") + getSourcePath() + ", " + getDestinationPath() + ", " + getPermissions() + ", " + copy;
    }

    /**
     * Builds "F, src, dest" or "D, ..." followed by ", cp " when copy is set and ", perms" when
     * permissions are set, ending in a newline.
     */
    public String toScriptLine(){
        return (isFile()?"F, ":"D, ") + getSourcePath() + ", " + getDestinationPath() + (copy?", cp ":"") + (permissions==null?"":(", " + permissions)) + "\n";   
    }

    /**
     * Sets the source path to the given root followed by the destination path
     * @param root the root to put in front of the destination path
     */
    public void setSourceRoot(String root){
        // Plain concatenation with no separator added: root "/a" and destination "/b" give "/a/b",
        // but root "/a" and "b" give "/ab". The result is not trimmed.
        sourcePath = new StringBuffer().append(root).append(destinationPath).toString();
    }

    private void trimTrailingSeparators(){        
        if (sourcePath == null){
            return;
        }

        // Strips every trailing slash or backslash, so "dir//" becomes "dir" and "/" becomes "".
        while (sourcePath.endsWith("\\") || sourcePath.endsWith("/")){
            sourcePath = sourcePath.substring(0, sourcePath.length() - 1);
        }
    }
}
