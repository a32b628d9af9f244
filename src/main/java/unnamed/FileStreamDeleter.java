/*
 * Abstract base for deleters bound to one path: subclasses supply deleteTree and deleteFile, while
 * this class holds the path and a progress flag.
 */
package unnamed;

import java.beans.Beans;

public abstract class FileStreamDeleter
{

    public String path = "";
    private boolean progressEnabled = false;
    public boolean locked = false;
    
    public FileStreamDeleter( String path )
    {

        this.path = path;
    }
    
    public abstract ResultStatus deleteTree() throws GenericFileRecoveryException;    
    public abstract ResultStatus deleteFile() throws GenericFileRecoveryException;
    
    public void setProgressEnabled( boolean progressEnabled )
    {
        // Locked or design-time state stores false, and isProgressEnabled checks both again, so
        // setting locked after enabling progress still reports false.
        if( Beans.isDesignTime() || locked )
        {
            this.progressEnabled = false;
        }
        else
        {
            this.progressEnabled = progressEnabled;
        }
    }
    
    public boolean isProgressEnabled()
    {
        if( Beans.isDesignTime() || locked )
        {
            return false;
        }
        else
        {
            return this.progressEnabled;
        }
    }
}
