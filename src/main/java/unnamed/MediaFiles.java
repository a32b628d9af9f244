package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Class which hold all possible media Id's for ALL files in the project.
 * This is used for quick lookup by file name.
 *
 * <p>This class is built on top of a hashtable to give efficient find and retrieve operations.
 *
 * <p>A MediaID uniquely identifies an installed zip file.
 */
public class MediaFiles {
  private Hashtable entries;
        
  // create a default container
  public MediaFiles() {
    entries = new Hashtable();
  }
  
  // read the media files from a list of properties
  public MediaFiles(Properties properties) {
    
    // find out what's in here
    int size = new Integer(properties.getProperty(".MEDIAFILES.Size")).intValue();
    
    // initialize the table with the proper size
    entries = new Hashtable(size + 1);
    
    // read the file entries one file per key
    String start;
    
    // read in the data
    for (int i = 0; i < size; i++) {
      // Entries are keyed .MEDIAFILES.0 to .MEDIAFILES.(Size-1); the Size key must be present and
      // numeric.
      start = ".MEDIAFILES." + i;
      MediaFile mediaFile = new MediaFile(properties, start);
      // Two entries with the same fileName leave only the later one in the table.
      entries.put(mediaFile.fileName, mediaFile);
    } // for - each media file
  }
    
  // add a new mediaFile to the list of files
  public Object addMediaFile(MediaFile mediaFile) {
    // merge the object in
    MediaFile mFileToAdd = mergeMediaFile(mediaFile);
    // For a known fileName this puts back the same, merged object, so the returned previous value
    // is that object.
    return entries.put(mFileToAdd.fileName, mFileToAdd);
  }

  public int size() {
    return entries.size();
  }
  
  public MediaFile getMediaFile(String name) {
    return (MediaFile) entries.get(name);
  }
  
  // merge the input mediaFile into the mediaFile of the same fileName
  private MediaFile mergeMediaFile(MediaFile mediaFile) {
    // Matching is by exact fileName string.
    MediaFile existingMediaFile = getMediaFile(mediaFile.fileName);
    
    if (existingMediaFile == null) {
      // we do not have a match, hence no need to merge
      return mediaFile;
    }
    
    // we do have a match, we must do a merge
    // we mark this as a known duplicate
    existingMediaFile.duplicateEntry = true;
    
    // add the media id sets of the new entry to the existing one
    existingMediaFile.mediaIds.addAllMediaIds(mediaFile.mediaIds);
    
    // The existing entry is changed in place and now shares the MediaIds objects of the passed-in
    // file.
    return existingMediaFile;
  }

  // we will use a helper to keep our generated properties standard
  public Properties toProperties(Properties p) {
    // Size is written so readers know the index range; indices follow the table's enumeration
    // order, not insertion order.
    p.setProperty(".MEDIAFILES.Size", new Integer(size()).toString());
    
    String start;
    int index = 0;    
    Enumeration e = entries.elements();
    while (e.hasMoreElements()) {
      MediaFile mediaFile = (MediaFile)e.nextElement();
      start = ".MEDIAFILES." + index;
      mediaFile.writeProperties(p, start);
      index++;
    } // while

    return p;
  }
  
    /**
   * Saves the MediaFiles object onto disk.
   */
  public void save(File rootDir) throws IOException {
    Properties props = new Properties();
    toProperties(props);

    // The directory must exist before the stream is opened.
    rootDir.mkdirs();

    FileOutputStream f = null;
    try {
      f = new FileOutputStream(new File(rootDir, "MediaFiles.properties"));
      props.store(f, "What Media each resource is located on.");
    } finally {
      // The stream is closed even when store fails.
      if (f != null) {
        f.close();
      }
    } // done saving the MediaFiles object
  }
  
  public String toString() {
    StringBuffer retBuffer = new StringBuffer();
    retBuffer.append("MediaFiles: ");
    
    Enumeration e = entries.elements();
    int entryCount = 0;
    while (e.hasMoreElements()) {
      MediaFile mFile = (MediaFile)e.nextElement();
      retBuffer.append("Item " + entryCount + "- " + mFile.toString());
      
      entryCount++;
    } // while - more media files
    
    retBuffer.append(":MediaFiles");
    
    return retBuffer.toString();
  } // toString()
}
