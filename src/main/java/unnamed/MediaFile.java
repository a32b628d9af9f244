package unnamed;

import java.util.Properties;

/**
 * <p> A MediaFile represents a file that has made it onto some type of media or is destined to be on a type of media.
 */

public class MediaFile {
  public String fileName;      // the name of this file, i.e. .\App><\Bin\Win32\app.exe
  public long fileSize;        // the size of this file
  /**
   * Written to properties only when true; absent means false on reading.
   */
  public boolean randomAccessRequired; // True if this file requires random access
  public boolean duplicateEntry = false;  // True if this entry has a duplicate file in the installer
  // A list of sets of mediaIDs which we know this file can be on.
  // Merging a duplicate entry adds the sets of the duplicate to this list.
  public MediaIdSets mediaIds;
  
  // creates an entry located on a single media id
  public MediaFile(
      String fileName, long fileSize, MediaId mediaId) {
    this.fileName = fileName;
    this.fileSize = fileSize;
    // This entry starts with one set holding the single given id.
    MediaIds mediaIds = new MediaIds();
    mediaIds.addMediaId(mediaId);
    this.mediaIds = new MediaIdSets();
    this.mediaIds.addMediaIds(mediaIds);
  }
  
  public MediaFile(
      String fileName, long fileSize, MediaIds mediaIds) {
    this.fileName = fileName;
    this.fileSize = fileSize;
    this.mediaIds = new MediaIdSets();
    this.mediaIds.addMediaIds(mediaIds);
  }

  public MediaFile(
      String fileName, long fileSize, boolean randomAccessRequired, MediaId mediaId) {
    this(fileName, fileSize, mediaId);
    this.randomAccessRequired = randomAccessRequired;
  }
  
  public MediaFile(
      String fileName, long fileSize, boolean randomAccessRequired, MediaIds mediaIds) {
    this(fileName, fileSize, mediaIds);
    this.randomAccessRequired = randomAccessRequired;
  }

  // we will use this constructor to read the MediaFile from a list of properties
  public MediaFile(Properties p, String start) {
    // FileSize must be present and parse as a long; the two flags are optional.
    this.mediaIds = new MediaIdSets(p, start );
    this.fileName = p.getProperty(start + ".FileName");
    this.fileSize = new Long(p.getProperty(start + ".FileSize")).longValue();
    String tmpString = p.getProperty(start + ".RandomAccessRequired");
    if(tmpString != null) {
      // Only the exact text "true" sets the flag; any other value leaves it false.
      this.randomAccessRequired = tmpString.compareTo("true") == 0;
    } 
    tmpString = p.getProperty(start + ".duplicateEntry");
    if(tmpString != null) {
      this.duplicateEntry = tmpString.compareTo("true") == 0;
    }
  }
  
  // we will use a helper to keep our generated properties standard
  public Properties writeProperties(Properties p, String start) {
    this.mediaIds.writeProperties(p, start);
    p.setProperty(start + ".FileName", fileName);
    p.setProperty(start + ".FileSize", Long.toString(fileSize));
    // Only true values are written, matching the reader's default of false.
    if(randomAccessRequired) {
        p.setProperty(start + ".RandomAccessRequired", (randomAccessRequired ? "true" : "false"));
    }
    if(duplicateEntry) {
        p.setProperty(start + ".duplicateEntry",  (duplicateEntry ? "true" : "false"));
    }
    return p;
  }
  
  public String toString() {
    StringBuffer retBuffer = new StringBuffer();
    retBuffer.append("   MediaFile:\n");
    retBuffer.append("      fileName: " + fileName + "\n");
    retBuffer.append("      fileSize: " + fileSize + "\n");
    retBuffer.append("      mediaIDs: " + mediaIds.toString() + "\n");
    retBuffer.append("   :MediaFile");
    
    return retBuffer.toString();
  }
}
