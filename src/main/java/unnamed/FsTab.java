/*
 * Loads the system's static filesystem table into a Vector of FsTabEntry objects. The constructor
 * picks a table file from the Platform flags; on AIX it reads the output of /usr/sbin/lsfs instead
 * of a file. It then turns every line that is neither blank nor a comment into an entry. A read
 * failure is rethrown as an IOException with a generic message, after the reader has been closed.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

public class FsTab
{
    private String path = null;

    public Vector entries = new Vector(10);

    private DiskFree dfTable = null;
    public static int indexZero = 0;
    public static int indexOne = 1;

    public FsTab() throws IOException
    {
        super();

        // The first matching branch sets the path. On AIX path stays null, because no file is
        // opened there.
        if (Platform.isSolaris)
        {
            path = "/etc/vfstab";
        }
        else if( Platform.isHpux )
        {
            path = "/etc/fstab";
        }
        else if ( Platform.isOsf1 )
        {
            path="/etc/fstab";
        }
        else if( Platform.isAix )
        {
            /* The table is read from the lsfs command below */
        }
        else if( Platform.isUnixWare )
        {
            path="/etc/fstab";
        }
        else if ( Platform.isFreeBsd )
        {
            path="/etc/fstab";
        }
        else if( Platform.isNetBsd )
        {
            path="/etc/fstab";
        }
        else if ( Platform.isOs390 )
        {
            path = "/etc/fstab";
        }
        else if ( Platform.isLinux )
        {
            path = "/etc/fstab";
        } 
        else if ( Platform.isGenericLinux )
        {
            path = "/etc/fstab";
        } 
        else if (Platform.isMacOSX )
        {
            path = "/etc/fstab.hd";
        }
        else if (System.getProperty("os.name", "").toLowerCase().indexOf("bsd") > -1) // any other BSD flavor
        {
                path = "/etc/fstab";
        }
        else
        {
            System.err.println("#### Cannot match UNIX flavor to a filesystem table: attempting '/etc/fstab'");
            path = "/etc/fstab";
        }

        String temp = "";
        byte b[] = new byte[1024];
        BufferedReader myFile = null;
        try
        {
            if( Platform.isAix )
            {
                Process myProcess = Runtime.getRuntime().exec("/usr/sbin/lsfs");
                myFile = new BufferedReader(
                    new InputStreamReader(myProcess.getInputStream())
                    );
                // Throw away the first line (the column header)
                myFile.readLine();
            }
            else
                myFile = new BufferedReader(
                    new InputStreamReader( new FileInputStream( path ))
                    );

            // Lines are trimmed before the checks, so indented comments starting with # or ; are
            // skipped as well.
            temp = myFile.readLine();
            while( temp != null )
            {

                temp=temp.trim();
                // Skip the line if it's commented.
                if (!temp.startsWith("#") && !temp.startsWith(";") && temp.length() > 0)
                {
                    this.entries.addElement(new FsTabEntry(temp));
                }
                temp = myFile.readLine();
            }
        }

        catch (FileNotFoundException fnfe)
        {
            // FileNotFoundException is caught before IOException because it is a subclass; a
            // missing table file ends up here.
            System.err.println("fstab: " + fnfe.getMessage());
            throw new IOException("Could not find filesystem table.");
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
            throw new IOException("IO error occurred while accessing file system table!");
        }
        finally
        {
            // Closing in finally releases the file or process stream whether parsing succeeded or
            // threw.
            if (myFile != null) myFile.close();
        }
    }
}
