/*
 * A rule attached to a FileAction that passes or fails depending on whether that action's
 * destination path already exists on the target system. The single flag trueIfFileExistsOnTarget
 * selects which outcome passes, and setting it also rewrites the rule's description to match. The
 * class registers itself with ActionRegistry when it loads. isCompatibleWith limits it to
 * FileAction pieces that are not MakeRegEntry.
 */
package com.zerog.ia.installer.rules;

import unnamed.EditionFlags;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.actions.MakeRegEntry;

import java.beans.Beans;
import java.io.File;
import java.util.Hashtable;

import unnamed.ActionRegistry;
import unnamed.LocalizedStrings;

public class FileChk extends Rule {
    private boolean trueIfFileExistsOnTarget;
    public static Class fileChkClass;
    
    static {
        ActionRegistry.register(FileChk.fileChkClass = (FileChk.fileChkClass == null ? (FileChk.fileChkClass=classForName("com.zerog.ia.installer.rules.FileChk")) : FileChk.fileChkClass), LocalizedStrings.getString("Installer.rule.visualName"), null);
    }
    
    public static String[] getSerializableProperties() {
        final String[] props = { "trueIfFileExistsOnTarget" };
        return props;
    }
    
    /**
     * Defaults to passing only when the file is absent, which also sets the matching "does NOT
     * exist" description.
     */
    public FileChk() {
        this.setTrueIfFileExistsOnTarget(false);
    }
    
    public void setContainer(final InstallPiece container) {
        super.setContainer(container);
    }
    
    @Override
    public String getVisualNameSelf() {
        if (this.getContainer() != null && this.getContainer() instanceof FileAction) {
            return "Check if " + ((FileAction)this.getContainer()).getVisualName() + " Exists";
        }
        // Used when the container is null or not a FileAction; for a null container this gives
        // "getContainer() was null".
        return "getContainer() was " + this.getContainer();
    }
    
    /**
     * Synchronized with the getter. The flag and its description are always set together, so both
     * must change through this setter.
     */
    public synchronized void setTrueIfFileExistsOnTarget(final boolean trueIfFileExistsOnTarget) {
        this.trueIfFileExistsOnTarget = trueIfFileExistsOnTarget;
        if (trueIfFileExistsOnTarget) {
            this.setDescription("Install ONLY if item already exists on target");
        } else {
            this.setDescription("Install ONLY if item does NOT exist on target");
        }
    }
    
    public static boolean canBeDisplayed() {
        return EditionFlags.isFlagSupported(EditionFlags.bit19);
    }
    
    public boolean hasInstallPermissions() {
        return EditionFlags.isFlagSupported(EditionFlags.bit19);
    }
    
    public synchronized boolean getTrueIfFileExistsOnTarget() {
        return this.trueIfFileExistsOnTarget;
    }
    
    public static boolean isCompatibleWith(final InstallPiece installPiece) {
        return installPiece instanceof FileAction && !(installPiece instanceof MakeRegEntry);
    }
    
    /**
     * Requires a FileAction container; any other container makes the cast fail. The flag true with
     * the file present gives true. The flag false with the file present gives false. With the file
     * absent, the results are the other way round.
     */
    @Override
    public boolean checkSelf(final Hashtable purposeVariables) {
        if (Beans.isDesignTime()) {
            return true;
        }
        final String fileName = ((FileAction)this.getContainer()).makeDestinationPath();
        final File f = new File(fileName);
        final boolean existsOnTarget = f.exists();
        boolean result;
        if (this.getTrueIfFileExistsOnTarget()) {
            result = existsOnTarget;
        } else {
            result = !existsOnTarget;
        }
        return result;
    }
    
    public static Class classForName(final String s) {
        Class c;
        try {
            c = Class.forName(s);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return c;
    }
}
