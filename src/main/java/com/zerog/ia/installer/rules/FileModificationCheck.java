/*
 * A rule on a file-installing action that decides at install time whether to proceed. It compares
 * the last-modified time of the file already at the destination with a stored timestamp. The code
 * set through setComparison (0 to 4) selects equal, newer, older, newer-or-equal or
 * older-or-equal, and also rewrites the rule's description to match. Both times pass through
 * TimestampUtil.normalize before compareTimestamps gives a three-way result, which checkSelf maps
 * onto the chosen test. The class registers itself with ActionRegistry when first loaded.
 */
package com.zerog.ia.installer.rules;

import unnamed.EditionFlags;
import unnamed.DebugLog;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.actions.MakeRegEntry;
import com.zerog.ia.installer.util.IAStatement;

import java.beans.Beans;
import java.io.File;
import java.util.Date;
import java.util.Hashtable;

import unnamed.ActionRegistry;
import unnamed.LocalizedStrings;
import unnamed.TimestampUtil;

public class FileModificationCheck extends Rule {
    /**
     * Comparison code read by checkSelf, describing the target file relative to the stored time: 0
     * same, 1 newer, 2 older, 3 newer or equal, 4 older or equal; defaults to 0.
     */
    private int comparison = 0;
    /**
     * Reference time, -1 until setTimestamp stores a normalized value.
     */
    private long timestamp = -1;
    /**
     * Read once when the class loads, so a later change to the debug setting does not affect this
     * class's stderr tracing.
     */
    private static boolean debugEnabled = DebugLog.isDebugEnabled();
    public static Class selfClass;

    /**
     * Names of the bean properties saved for this rule; FileModificationCheckBeanInfo caches the
     * array it gets from here.
     */
    public static String[] getSerializableProperties() {
        String[] array = { "comparison", "timestamp" };
        return array;
    }

    static {
        // Runs once at class load while selfClass is still null, so the class is loaded by name,
        // stored in selfClass and registered under its localized display name.
        ActionRegistry.register(FileModificationCheck.selfClass = ((FileModificationCheck.selfClass == null) ? (FileModificationCheck.selfClass = loadClass("com.zerog.ia.installer.rules.FileModificationCheck")) : selfClass), LocalizedStrings.getString("Installer.FileModicationCheck.compareFileModification"), null);
    }

    @Override
    public void setContainer(final InstallPiece installPiece) {
        super.setContainer(installPiece);
    }

    public String getVisualNameSelf() {
        // The file name comes from the container, so a rule without a FileAction container returns
        // a diagnostic string such as "getContainer() was null" instead.
        if (this.getContainer() != null && this.getContainer() instanceof FileAction) {
            final IAStatement iaStatement = new IAStatement(LocalizedStrings.getString("Designer.Rule.FileModificationCheck.nameStatement"));
            iaStatement.setVariable("#FILE_NAME#", ((FileAction)this.getContainer()).getVisualName());
            return iaStatement.toString();
        }
        return "getContainer() was " + this.getContainer();
    }

    public synchronized void setComparison(final int comparison) {
        this.comparison = comparison;
        // A code outside 0 to 4 is still stored but leaves the previous description in place.
        switch (this.comparison) {
            case 0: {
                this.setDescription("Install ONLY if the file on the target system has the SAME date");
                break;
            }
            case 1: {
                this.setDescription("Install ONLY if the file on the target system is NEWER");
                break;
            }
            case 2: {
                this.setDescription("Install ONLY if the file on the target system  is OLDER");
                break;
            }
            case 3: {
                this.setDescription("Install ONLY if the file on the target system  is NEWER or EQUALS");
                break;
            }
            case 4: {
                this.setDescription("Install ONLY if the file on the target system  is OLDER or EQUALS");
                break;
            }
        }
    }

    public synchronized int getComparison() {
        return this.comparison;
    }

    public void setTimestamp(final long timestamp) {
        // The same normalization is applied to the file's lastModified in checkSelf, so both sides
        // of the comparison are on one scale.
        this.timestamp = TimestampUtil.normalize(timestamp);
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public static boolean canBeDisplayed() {
        return EditionFlags.isFlagSupported(EditionFlags.FILE_MODIFICATION_CHECK);
    }

    @Override
    public boolean hasInstallPermissions() {
        return EditionFlags.isFlagSupported(EditionFlags.FILE_MODIFICATION_CHECK);
    }

    public static boolean isCompatibleWith(final InstallPiece installPiece) {
        // Only file actions qualify, and MakeRegEntry instances are excluded.
        return installPiece instanceof FileAction && !(installPiece instanceof MakeRegEntry);
    }

    public boolean checkSelf(final Hashtable hashtable) {
        boolean b = true;
        // In the designer the rule always passes; the file is only examined at install time.
        if (!Beans.isDesignTime()) {
            // Requires the container to be a FileAction, as isCompatibleWith demands; the path it
            // builds names the file whose time is tested.
            final String makeDestinationPath = ((FileAction)this.getContainer()).makeDestinationPath();
            final File file = new File(makeDestinationPath);
            if (file.exists()) {
                final long a = TimestampUtil.normalize(file.lastModified());
                final Date date = new Date(this.getTimestamp());
                final Date date2 = new Date(a);
                if (FileModificationCheck.debugEnabled) {
                    System.err.println("FileModificationCheck: Checking to see how the object compares to the set timestamp: ");
                }
                if (FileModificationCheck.debugEnabled) {
                    System.err.println("      : stored timestamp: " + date);
                }
                if (FileModificationCheck.debugEnabled) {
                    System.err.println("      : file's timestamp: " + date2);
                }
                // The file's time is passed first, so 1 means the target file is newer. Example: a
                // stored time of 1000 and a file time of 1500 give 1, which passes codes 1 and 3
                // and fails codes 0, 2 and 4.
                final int compareTimestamps = this.compareTimestamps(a, this.getTimestamp());
                // A code outside 0 to 4 matches no case and leaves b true, so the rule passes.
                switch (this.comparison) {
                    case 0: {
                        b = (compareTimestamps == 0);
                        if (FileModificationCheck.debugEnabled) {
                            System.err.print("      : EQUALS? : " + a + "==" + this.getTimestamp());
                        }
                        if (FileModificationCheck.debugEnabled) {
                            System.err.println("   " + (b ? "YES" : "NO"));
                            break;
                        }
                        break;
                    }
                    case 1: {
                        b = (compareTimestamps == 1);
                        if (FileModificationCheck.debugEnabled) {
                            System.err.print("      : NEWER? : " + a + ">" + this.getTimestamp());
                        }
                        if (FileModificationCheck.debugEnabled) {
                            System.err.println("   " + (b ? "YES" : "NO"));
                            break;
                        }
                        break;
                    }
                    case 2: {
                        b = (compareTimestamps == -1);
                        if (FileModificationCheck.debugEnabled) {
                            System.err.print("      : OLDER? : " + a + "<" + this.getTimestamp());
                        }
                        if (FileModificationCheck.debugEnabled) {
                            System.err.println("   " + (b ? "YES" : "NO"));
                            break;
                        }
                        break;
                    }
                    case 3: {
                        // Newer-or-equal is tested as "not older", so results 0 and 1 both pass;
                        // case 4 mirrors this as "not newer".
                        b = (compareTimestamps != -1);
                        if (FileModificationCheck.debugEnabled) {
                            System.err.print("      : NEWER_EQUALS? : " + a + ">=" + this.getTimestamp());
                        }
                        if (FileModificationCheck.debugEnabled) {
                            System.err.println("   " + (b ? "YES" : "NO"));
                            break;
                        }
                        break;
                    }
                    case 4: {
                        b = (compareTimestamps != 1);
                        if (FileModificationCheck.debugEnabled) {
                            System.err.print("      : OLDER_EQUALS? : " + a + "<=" + this.getTimestamp());
                        }
                        if (FileModificationCheck.debugEnabled) {
                            System.err.println("   " + (b ? "YES" : "NO"));
                            break;
                        }
                        break;
                    }
                }
            }
            else {
                // With no file at the destination there is nothing to compare, so the rule fails
                // whatever the comparison code.
                b = false;
            }
        }
        return b;
    }

    /**
     * Three-way comparison: returns 0 when equal, 1 when the first time is later and -1 when it is
     * earlier.
     */
    public int compareTimestamps(final long n, final long n2) {
        if (n == n2) {
            return 0;
        }
        if (n > n2) {
            return 1;
        }
        if (n < n2) {
            return -1;
        }
        return -2;
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, so the static initializer can call it
     * without a try block.
     */
    public static Class loadClass(final String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
