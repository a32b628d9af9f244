/*
 * Declares the settings an install-finish step exposes: status-message flags, success and
 * no-reboot message texts, whether the user may choose, the window title, a description and
 * localization of text.
 */
package com.zerog.ia.installer.util;

public interface FinishAction
{
    /**
     * The three option names, in this order: NO, YES_RECOMMENDED, YES_REQUIRED.
     */
    public static final String[] choices = { "NO", "YES_RECOMMENDED", "YES_REQUIRED" };
    
    boolean getShowsInstallStatusMessage();
    
    void setShowsInstallStatusMessage(final boolean shows);
    
    void setShowsRebootStatusMessage(final boolean shows);
    
    boolean getShowsRebootStatusMessage();
    
    void setInstallSuccessMessage(final String message);
    
    String getInstallSuccessMessage();
    
    void setRebootNotNeededMessage(final String message);
    
    String getRebootNotNeededMessage();
    
    void setAllowUserChoice(final boolean allow);
    
    boolean getAllowUserChoice();
    
    String localize(final String text);
    
    String getDescription();
    
    void setWindowTitle(final String title);
    
    String getWindowTitle();
}
