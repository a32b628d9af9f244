package unnamed;

import com.zerog.resources.Media;

import java.util.Properties;

public class InstalledMedia {
  /**
   * Carries no reason in its name alone: a fresh id is made per object by the first constructor
   * and read back by the second.
   */
  public MediaId mediaId;          // the MediaID which uniquely identifies this zip file
  public String mediaName;         // the name of the Installed Media
  public String zipName;           // the zip file name
  
  // not written to or read from the property table
  private String zipBuildLocation = null;   // where the zip file was built
  
  public long mediaSize;           // the size of the media to be installed, less headroom
  public long volume;              // the volume number of the media
  public long usedSpace;           // the amount of used space on the media
  
  // we use this constructor when we are dynamically creating our InstalledMedia objects based on cd size, etc
  public InstalledMedia(Media media, String zipName, String zipBuildLocation, long volume) {
    // Each InstalledMedia built this way gets a new, unique MediaId.
    this.mediaId = new MediaId();
    this.mediaName = media.getName();
    this.zipName = zipName;
    this.zipBuildLocation = zipBuildLocation;
    // mediaSize is stored less one meg of headroom; a 700000000 byte CD gives 698951424.
    this.mediaSize = validateSize(media.getSize() );
    this.volume = volume;
    this.usedSpace = 0;
  }

  // we use this constructor to reconstruct an InstalledMedia object from a list of properties
  public InstalledMedia(Properties zipProperties, String start) {
    // mediaSize is not stored in the properties, so it stays 0 here and getRemainingSpace always
    // returns 0 for an object rebuilt this way.
    this.mediaId = new MediaId(zipProperties, start);
    this.mediaName = zipProperties.getProperty(start + ".INSTALLED_MEDIA.MediaName");
    this.zipName = zipProperties.getProperty(start + ".INSTALLED_MEDIA.ZipName");
    // The Volume key must be present and parse as a long, or NumberFormatException is thrown.
    this.volume = new Long(zipProperties.getProperty(start + ".INSTALLED_MEDIA.Volume")).longValue();
    this.usedSpace = 0;
  }
  
  public void addUsedSpace(long space) {
    // space may be negative to give space back; the check that follows requires the running total
    // to stay at or above zero.
    this.usedSpace += space;
    Assert.assertTrue(usedSpace >= 0); // we should never go negative
  }
  
  public long getRemainingSpace() {
    // Clamped so callers never see a negative amount when usedSpace has passed mediaSize.
    long remainingSpace = mediaSize - usedSpace;
    if (remainingSpace < 0) {
      remainingSpace = 0;
    }
    return remainingSpace;
  }
  
  // we will use a helper to keep our generated properties standard
  public Properties writeProperties(Properties p, String start) {
    // Writes the same keys the properties constructor reads; mediaSize, usedSpace and
    // zipBuildLocation are not written.
    mediaId.writeProperties(p, start);
    p.setProperty(start + ".INSTALLED_MEDIA.MediaName", mediaName);
    p.setProperty(start + ".INSTALLED_MEDIA.ZipName", zipName);
    p.setProperty(start + ".INSTALLED_MEDIA.Volume", Long.toString(volume) );

    return p;
  }
  
  private long validateSize(long mediaSize) {
    long retVal = mediaSize;
    // Sizes under 1048676 are raised to it, so after subtracting the 1048576 byte headroom at
    // least 100 bytes remain.
    if(mediaSize < 1048676) {
      retVal = 1048676;
      DebugLog.logNormal("Warning: Users cannot specify CD smaller than: 1048676" + "Overriding user setting" );
    }
    retVal  -= 1048576; // keep one meg of headroom
    
    return retVal;
  }
  
  public String toString() {
    StringBuffer retBuffer = new StringBuffer();
    retBuffer.append("   InstalledMedia:\n");
    retBuffer.append("      mediaID: " + mediaId.toString() + "\n");
    retBuffer.append("      zipName: " + zipName + "\n");
    retBuffer.append("      zipBuildLocation: " + zipBuildLocation + "\n");
    retBuffer.append("      usedSpace: " + usedSpace + "\n");
    retBuffer.append("   :InstalledMedia");

    return retBuffer.toString();
  }
}
