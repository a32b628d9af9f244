/*
 * Tracks install progress and two identifiers in static fields shared by the whole process. After
 * setProgressBar and setNumberOfScriptIncrements, each updateScriptIncrement call moves the bar
 * toward 90 percent of its range and never moves it backward. An identifier set as a String wins;
 * one given as bytes has its first three bytes dropped and is decoded as UTF-8 on the first get,
 * then cached.
 */
package com.zerog.ia.installer.util;

import unnamed.ProgressIndicator;

public final class ProgressMonitor
{
    private static int totalScriptIncrements = 0;
    private static int completedScriptIncrements = 0;
    private static ProgressIndicator progressBar = null;
    private static String scriptIdentifier = null;
    private static byte[] scriptIdentifierBytes = null;
    private static String buildIdentifier = null;
    private static byte[] buildIdentifierBytes = null;
    
    public static void setScriptNumIncrements(final int numIncrements) {
        setNumberOfScriptIncrements(numIncrements);
    }
    
    public static void setNumberOfScriptIncrements(final int numIncrements) {
        // Zero or a negative count becomes 1, so the division in updateScriptIncrement has a
        // non-zero divisor.
        totalScriptIncrements = ((numIncrements > 0) ? numIncrements : 1);
    }
    
    public static void updateScriptIncrement() {
        ++completedScriptIncrements;
        if (ProgressMonitor.progressBar != null) {
            // The integer division happens before the 0.9 scaling: with total 4 and completed 1,
            // 100/4 = 25 and 25 * 0.9 = 22.5, so the bar is set to 22. Completion gives 90.
            final float perc = completedScriptIncrements * 100 / totalScriptIncrements * 9.0E-1f;
            // Values above 93 occur only when more increments are reported than the total, and
            // those calls leave the bar unchanged.
            if (perc > 93.0f) {
                return;
            }
            final int value = (int)perc;
            if (value > ProgressMonitor.progressBar.getValue()) {
                ProgressMonitor.progressBar.setValue(value);
            }
        }
    }
    
    public static void setProgressBar(final ProgressIndicator progressBar) {
        ProgressMonitor.progressBar = progressBar;
    }
    
    public static final void setScriptIdentifier(final String id) {
        ProgressMonitor.scriptIdentifier = id;
    }
    
    public static final void setScriptIdentifier(final byte[] id) {
        if (id != null) {
            // The array must hold at least three bytes; a shorter one gives a negative length for
            // the new array and throws.
            System.arraycopy(id, 3, ProgressMonitor.scriptIdentifierBytes = new byte[id.length - 3], 0, id.length - 3);
        }
    }
    
    public static final String getScriptIdentifier() {
        // A decode failure is swallowed and leaves the identifier null, so a later call tries
        // again.
        if (ProgressMonitor.scriptIdentifier == null && ProgressMonitor.scriptIdentifierBytes != null && ProgressMonitor.scriptIdentifierBytes.length > 0) {
            try {
                ProgressMonitor.scriptIdentifier = new String(ProgressMonitor.scriptIdentifierBytes, "UTF8");
            }
            catch (Exception ex) {}
        }
        return ProgressMonitor.scriptIdentifier;
    }
    
    public static final void setBuildIdentifier(final String id) {
        ProgressMonitor.buildIdentifier = id;
    }
    
    public static final void setBuildIdentifier(final byte[] id) {
        if (id != null) {
            System.arraycopy(id, 3, ProgressMonitor.buildIdentifierBytes = new byte[id.length - 3], 0, id.length - 3);
        }
    }
    
    public static final String getBuildIdentifier() {
        if (ProgressMonitor.buildIdentifier == null && ProgressMonitor.buildIdentifierBytes != null && ProgressMonitor.buildIdentifierBytes.length > 0) {
            try {
                ProgressMonitor.buildIdentifier = new String(ProgressMonitor.buildIdentifierBytes, "UTF8");
            }
            catch (Exception ex) {}
        }
        return ProgressMonitor.buildIdentifier;
    }
}
