package com.zerog.ia.api.pub;

import java.io.DataInput;

/**
 * Custom code's access to what the uninstaller reads.
 */
public interface UninstallerAccess
{
    /**
     * A DataInput, so callers read the log with its typed read methods.
     */
    public DataInput getLogInput();
}
