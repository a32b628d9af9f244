/*
 * Holds an ordered list of MediaId values and stores it in a Properties table as a Size key plus
 * one numbered MediaId entry per element, which the reading constructor turns back into the same
 * order.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Representation of a single place holder class that encapsulates a list of MediaIds.
 *
 */
public class MediaIds {
  private Vector ids;
  
  public MediaIds() {
    ids = new Vector();
  }
  
  public MediaIds(Properties p, String start) {
    ids = new Vector();
    int size = new Integer(p.getProperty(start + ".MEDIA_IDS.Size")).intValue();
    MediaId mediaId;
    for (int i = 0; i < size; i++) {
      mediaId = new MediaId(p, start + ".MEDIA_IDS." + i);
      ids.addElement(mediaId);
    }
  }
  
  /**
   * Reports whether an equal id (same uuid, by MediaId.equals) was absent, but appends the id
   * either way, so the list can hold duplicates.
   */
  public boolean addMediaId(MediaId id) {
    boolean retVal = !ids.contains(id);
    ids.addElement(id);
    
    return retVal;
  }
  
  public int size() {
    return ids.size();
  }
  
  public MediaId first() {
    return (MediaId)ids.firstElement();
  }
  
  /**
   * elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to size-1.
   */
  public MediaId get(int index) { 
    return (MediaId)ids.elementAt(index); 
  }
  
  // we will use a helper to keep our generated properties standard
  public Properties writeProperties(Properties p, String start) {
    p.setProperty(start + ".MEDIA_IDS.Size", new Integer(size()).toString());

    Enumeration e = ids.elements();
    // The running index numbers entries 0 to size-1, matching the constructor's loop; two ids
    // under start "X" give X.MEDIA_IDS.Size=2, X.MEDIA_IDS.0.MEDIA_ID.id and
    // X.MEDIA_IDS.1.MEDIA_ID.id.
    int index = 0;
    while (e.hasMoreElements()) {
      MediaId id = (MediaId)e.nextElement();
      id.writeProperties(p, start + ".MEDIA_IDS." + index);
      index++;
    } // while
    return p;
  }
  
  public String toString() {
    StringBuffer retBuffer = new StringBuffer();
    retBuffer.append("MediaIDs: ");
    
    Enumeration e = ids.elements();
    int entryCount = 0;
    while (e.hasMoreElements()) {
      MediaId mediaId = (MediaId)e.nextElement();
      retBuffer.append("Item " + entryCount + "- " + mediaId.toString());
      
      entryCount++;
    }
    
    retBuffer.append(":MediaIDs");
    
    return retBuffer.toString();
  }
}
