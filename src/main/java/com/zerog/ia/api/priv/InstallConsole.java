package com.zerog.ia.api.priv;

import com.zerog.ia.api.pub.PreviousRequestException;

/**
 * A console step: set up, titled, then run. setup answering false skips the step.
 */
public abstract class InstallConsole
{
    public abstract boolean setup();

    public abstract String getTitle();

    /**
     * Throws PreviousRequestException when the user asks to go back, as the console prompts do.
     */
    public abstract void executeConsoleAction() throws PreviousRequestException;
}
