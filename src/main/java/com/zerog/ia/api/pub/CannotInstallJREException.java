package com.zerog.ia.api.pub;

/**
 * Thrown when custom code asks for the bundled JRE and the installer cannot install one.
 */
public class CannotInstallJREException extends Exception
{
    /**
     * A checked exception, so callers of installBundledJRE must handle it.
     */
    public CannotInstallJREException(String message)
    {
        super(message);
    }
}
