/*
 * Records how an installer was built (the web-installer flag, the optimized flag and a platform
 * string) and moves those values to and from a Properties table under keys formed as name +
 * ".BUILD_INFO." + field. resolveResourcePath uses the web-installer flag to choose its path. When
 * the flag is set, it checks for a resource file next to the binary. When it is not set, it walks
 * up from a location file to the directory two levels above "InstData".
 */
package unnamed;

import java.io.File;
import java.util.Properties;

public class BuildInfo
{
  public boolean isWebInstaller;
  public boolean isOptimized;
  public String platform;
  
  /**
   * Platform starts as the empty string, which writeTo can store, because Properties rejects a
   * null value.
   */
  public BuildInfo(boolean isWebInstaller, boolean isOptimized)
  {
    this(isWebInstaller, isOptimized, "");
  }
  
  public BuildInfo(boolean isWebInstaller, boolean isOptimized, String platform)
  {
    this.isWebInstaller = isWebInstaller;
    this.isOptimized = isOptimized;
    this.platform = platform;
  }
  
  /**
   * Boolean(String) is true only for "true" in any case, so a missing or other value reads as
   * false; a missing Platform key leaves platform null.
   */
  public BuildInfo(Properties props, String name)
  {
    this.isWebInstaller = new Boolean(props.getProperty(name + ".BUILD_INFO.isWebInstaller")).booleanValue();
    this.isOptimized = new Boolean(props.getProperty(name + ".BUILD_INFO.isOptimized")).booleanValue();
    this.platform = props.getProperty(name + ".BUILD_INFO.Platform");
  }
  
  /**
   * Returns the same table it was given.
   */
  public Properties writeTo(Properties props, String name)
  {
    props.setProperty(name + ".BUILD_INFO.isWebInstaller", new Boolean(this.isWebInstaller).toString());
    props.setProperty(name + ".BUILD_INFO.isOptimized", new Boolean(this.isOptimized).toString());
    props.setProperty(name + ".BUILD_INFO.Platform", this.platform);
    return props;
  }
  
  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("   BuildInfo:\n");
    buf.append("      isWebInstaller: " + this.isWebInstaller + "\n");
    buf.append("      isOptimized: " + this.isOptimized + "\n");
    buf.append("      Platform: " + this.platform + "\n");
    buf.append("   :InstalledMedia");
    return buf.toString();
  }
  
  /**
   * For a web installer, returns binaryPath unchanged once the resource file that MediaSpanUtil
   * derives from it exists. Otherwise it reports failure through Assert and returns null. For
   * other installers, returns a directory derived from the location file.
   */
  public String resolveResourcePath(String binaryPath)
  {
    if (this.isWebInstaller)
    {
      File resrc = MediaSpanUtil.getResourceFile(binaryPath, 1L);
      System.err.println("Searching for Resources -  " + resrc.getAbsolutePath());
      if (resrc.exists()) {
        return binaryPath;
      }
      Assert.fail("BuildInfo: unable to locate the Resource1.zip file for this installer");
      Assert.fail("Unable to locate resource.zip files successfully");
      return null;
    }
    File seaLocFile = new File(binaryPath);
    File resolvedFile = MediaSpanUtil.readSeaLocFile(seaLocFile);
    
    // walk up until the "InstData" directory is reached
    while (!resolvedFile.getName().equalsIgnoreCase("InstData"))
    {
      // Each step up is guarded by Assert.assertNotNull, so climbing past the root without meeting
      // InstData (matched ignoring case) is reported rather than building a File from a null
      // parent.
      Assert.assertNotNull("could not find 'InstData' in base path", resolvedFile.getParent());
      resolvedFile = new File(resolvedFile.getParent());
    }
    // For a resolved file /media/Disk1/InstData the loop stops there, its parent is /media/Disk1,
    // and this yields /media, two levels above InstData.
    File realBasePath = new File(resolvedFile.getParent()).getParentFile();
    String path = realBasePath.getPath();
    Assert.assertTrue("CDRom Installer base path not found!", new File(path).exists());
    return path;
  }
}
