/*
 * Builds the file layout of disk-spanned install media and locates the sea_loc file that points at
 * the resources. Disk paths follow baseDir/Disk<n>/InstData/Resource<n>.zip. createDiskSpan goes
 * through getResourceFile, resolveResourceFile and getDiskDirPath to reach that file, then wraps
 * its name and folder in an InstalledMedia. readSeaLocFile finds sea_loc through findSeaLocFile,
 * falls back to a path derived from a variable, and returns the absolute file named on its first
 * line; the log helpers print only when verbose debugging is on.
 */
package unnamed;

import com.zerog.ia.installer.LifeCycleManager;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.resources.Media;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;

/**
 * MediaSpanUtil helps locate the resources of disk-spanned media
 * and the sea_loc file.
 */
public class MediaSpanUtil
{
    public static InstalledMedia createDiskSpan(String baseDir, long diskNumber)
    {
        File resourceFile = getResourceFile(baseDir, diskNumber);
        
        // For base dir /media and disk 3 the file is /media/Disk3/InstData/Resource3.zip, so the
        // span gets the name Resource3.zip and the parent /media/Disk3/InstData, written with the
        // platform separator.
        InstalledMedia span = new InstalledMedia(new Media("Disk" + diskNumber, 681574400L), resourceFile.getName(), resourceFile.getParent(), diskNumber);
        
        return span;
    }

    public static File getResourceFile(String baseDir, long diskNumber)
    {
        String fileName = "Resource" + diskNumber + ".zip";
        return resolveResourceFile(baseDir, diskNumber, fileName);
    }

    public static File resolveResourceFile(String baseDir, long diskNumber, String fileName)
    {
        return new File(baseDir, getDiskDirPath(diskNumber) + fileName);
    }

    public static String getDiskDirPath(long diskNumber)
    {
        return "Disk" + diskNumber + File.separator + "InstData" + File.separator;
    }

    /**
     * If an IOException occurs and Assert.fail returns, the result is null rather than a partly
     * loaded table. The stream is closed in finally whether or not loading worked, and a close
     * failure is logged only when basic debugging is on.
     */
    public static Properties loadProperties(File file)
    {
        Properties properties = null;
        FileInputStream stream = null;
        try
        {
            try
            {
                stream = new FileInputStream(file);
                properties = new Properties();
                properties.load(stream);
            }
            catch (IOException e)
            {
                Assert.fail("Unable to load the properties file at: " + file.getAbsolutePath());
                properties = null;
            }
        }
        finally
        {
            try
            {
                if (stream != null)
                {
                    stream.close();
                }
            }
            catch (IOException e)
            {
                if (DebugLog.isBasicEnabled())
                {
                    e.printStackTrace();
                    DebugLog.logNormal("ZGMediaSpanUtil: IOException when closing stream: " + file.getAbsolutePath());
                }
            }
        }
        return properties;
    }

    public static File getCurrentDir()
    {
        return ZipResourceLoader.getSeaLocFile(".");
    }

    public static File findSeaLocFile(String dir)
    {
        File parentSeaLoc = null;
        File localSeaLoc = null;
        
        // The parent directory is checked first, so when both files exist the one above dir wins;
        // if neither exists the result is null.
        parentSeaLoc = new File(dir + "/../sea_loc");
        
        if (parentSeaLoc.exists()) 
        {
            return parentSeaLoc;
        }
        
        localSeaLoc = new File(dir + "/sea_loc");
        
        if (localSeaLoc.exists()) 
        {
            return localSeaLoc;
        }
        
        return null;
    }

    public static File readSeaLocFile(File dir)
    {
        try
        {
            File seaLoc = findSeaLocFile(dir.getAbsolutePath());
            if (seaLoc == null)
            {
                if (!LifeCycleManager.isMergeModule())
                {
                    System.err.println("SEA LOC WAS NOT FOUND, BUT THIS IS NOT A SUBINSTALLER. Resource location will probably fail");
                }
                
                String resourceDirPath = null;
                File resourceDir = null;
                File resourceParent = null;
                
                // Fall back to the super installer's resource directory
                resourceDirPath = VariableManager.getInstance().substitute("$ZG_SUPER_INSTALLER_RESOURCE_DIR$");
                resourceDir = new File(resourceDirPath);
                resourceParent = new File(resourceDir.getParent());
                // sea_loc is taken from two levels above the substituted path: a resource dir of
                // /a/b/c yields /a/sea_loc.
                seaLoc = new File(resourceParent.getParent(), "sea_loc");
            }
            
            BufferedReader reader = new BufferedReader(new FileReader(seaLoc));

            // Only the first line is used, and a relative path there is resolved against the
            // working directory, not against the folder holding sea_loc.
            String location = reader.readLine();
            
            reader.close();
            
            return new File(new File(location).getAbsolutePath());
        }
        catch (IOException e)
        {
            e.printStackTrace();
            System.err.println("readSEALocFile: ** WHAT DO WE DO NOW!!");
            Assert.fail("Should never reach here - could not find and read SEA-loc file: " + dir.getAbsolutePath());
            return null;
        }
    }

    /**
     * The stack trace always goes to standard error rather than to the given stream, and only the
     * message goes to stream; both are skipped unless verbose debugging is on.
     */
    public static void logException(PrintStream stream, String source, String message, Exception exception)
    {
        if (DebugLog.isVerboseEnabled())
        {
            exception.printStackTrace();
        }
        logMessage(stream, source, message);
    }

    public static void logMessage(PrintStream stream, String source, String message)
    {
        if (DebugLog.isVerboseEnabled())
        {
            stream.println(source + "- " + message);
        }
    }
}
