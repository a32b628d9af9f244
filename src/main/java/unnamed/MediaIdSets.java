/*
 * Keeps an ordered list of MediaIds groups and round-trips it through a Properties table; the
 * reading constructor expects the Size key and numbered sub-prefixes that writeProperties produces
 * under the same start prefix.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Representation of a single place holder class that encapsulates a MediaId list of sets
 *
 */
public class MediaIdSets {
  
  private Vector sets;
  
  public MediaIdSets() {
     sets = new Vector();
  }
  
  public MediaIdSets(Properties p, String start) {
    sets = new Vector();
    // A missing Size key makes new Integer throw NumberFormatException, so the prefix must hold
    // data written by writeProperties.
    int size = new Integer(p.getProperty(start + ".MEDIA_IDS_LIST.Size")).intValue();
    MediaIds vector;
    for (int i = 0; i < size; i++) {
      vector = new MediaIds(p, start + ".MEDIA_IDS_LIST." + i);
      sets.addElement(vector);
    }
  }
  
  public boolean addMediaIds(MediaIds ids) {
        sets.addElement(ids);
    return true;
  }

  /**
   * Appends the other object's groups by reference, without copying them or dropping duplicates,
   * and always returns true.
   */
  public boolean addAllMediaIds(MediaIdSets ids) { 
    Enumeration e = ids.elements();
    MediaIds tempIds;
        while (e.hasMoreElements()) {
            tempIds = (MediaIds)e.nextElement();
            sets.addElement(tempIds);
        }
        return true;
  }

  public int size() {
    return sets.size();
  }
  
  public Enumeration elements() {
	return sets.elements();
  }

  /**
   * Vector.firstElement throws NoSuchElementException when no group has been added.
   */
  public MediaIds first() {
    return (MediaIds)sets.firstElement();
  }  
  
  // we will use a helper to keep our generated properties standard
  public Properties writeProperties(Properties p, String start) {
    p.setProperty(start + ".MEDIA_IDS_LIST.Size", new Integer(size()).toString());

    Enumeration e = sets.elements();
    while (e.hasMoreElements()) {
      MediaIds ids = (MediaIds)e.nextElement();
      ids.writeProperties(p, start + ".MEDIA_IDS_LIST." + sets.indexOf(ids));
    } // while
    return p;
  }
}
