package com.zerog.ia.api.pub;

/**
 * An error that custom code builds up and then writes to the install log.
 */
public interface CustomError
{
    public void setLogDescription(String description);

    public void setRemedialText(String remedialText);

    public void appendError(String text, int errorLevel);

    /**
     * Writes what has been built up, so set the description, remedial text and errors first.
     */
    public void log();
}
