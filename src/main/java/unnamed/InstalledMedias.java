/*
 * Keeps an ordered list of InstalledMedia entries plus the BuildInfo they belong to, and converts
 * both to and from one flat Properties table keyed under ".INSTALLED_MEDIAS.". A Size entry holds
 * the item count, and each item is stored under the prefix followed by its position. save sets the
 * BuildInfo, flattens everything and writes InstalledMedias.properties into a directory, and the
 * Properties constructor reads that layout back. nextMediaKey walks the list in insertion order to
 * find the media after a given one.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class InstalledMedias
{
  public BuildInfo buildInfo;
  private Vector items;
  
  public InstalledMedias()
  {
    this.items = new Vector();
  }
  
  /**
   * Size must be present and numeric, since new Integer throws NumberFormatException on a missing
   * value. Items 0 through Size-1 are read in order, so list order matches the stored indexes.
   */
  public InstalledMedias(Properties props)
  {
    this.buildInfo = new BuildInfo(props, ".INSTALLED_MEDIAS.");
    
    this.items = new Vector();
    int size = new Integer(props.getProperty(".INSTALLED_MEDIAS.Size")).intValue();
    for (int i = 0; i < size; i++)
    {
      InstalledMedia newItem = new InstalledMedia(props, ".INSTALLED_MEDIAS." + i);
      this.items.addElement(newItem);
    }
  }
  
  public int size()
  {
    return this.items.size();
  }
  
  /**
   * Vector.addElement always appends, so this returns true for every call.
   */
  public boolean addItem(InstalledMedia item)
  {
    int orgSize = this.items.size();
    this.items.addElement(item);
    int newSize = this.items.size();
    return orgSize != newSize;
  }
  
  /**
   * Throws NoSuchElementException when the list is empty.
   */
  public InstalledMedia firstItem()
  {
    return (InstalledMedia)this.items.firstElement();
  }
  
  /**
   * buildInfo must be set first; save does this before calling here. Each key index comes from
   * indexOf, the first position holding an equal item, so distinct items get the indexes 0 to
   * size-1 that the Properties constructor reads back.
   */
  public Properties toProperties(Properties props)
  {
    this.buildInfo.writeTo(props, ".INSTALLED_MEDIAS.");
    
    props.setProperty(".INSTALLED_MEDIAS.Size", new Integer(size()).toString());
    
    Enumeration e = this.items.elements();
    while (e.hasMoreElements())
    {
      InstalledMedia current = (InstalledMedia)e.nextElement();
      current.writeProperties(props, ".INSTALLED_MEDIAS." + this.items.indexOf(current));
    }
    return props;
  }
  
  /**
   * Returns the first item whose mediaId equals the key by MediaId's equals, or null when none
   * does.
   */
  public InstalledMedia findItem(MediaId key)
  {
    Enumeration e = this.items.elements();
    while (e.hasMoreElements())
    {
      InstalledMedia current = (InstalledMedia)e.nextElement();
      if (current.mediaId.equals(key)) {
        return current;
      }
    }
    return null;
  }
  
  /**
   * Example: with items A, B and C, passing B's id gives index 1 and returns C's id. Passing C's
   * id gives index 2, and since 3 >= 3 it returns null. An id not in the list also gives null,
   * because findItem's null has index -1 in a list without null entries.
   */
  public MediaId nextMediaKey(MediaId disk)
  {
    InstalledMedia current = findItem(disk);
    int index = this.items.indexOf(current);
    if (index == -1) {
      return null;
    }
    if (index + 1 >= this.items.size()) {
      return null;
    }
    InstalledMedia nextItem = (InstalledMedia)this.items.elementAt(index + 1);
    return nextItem.mediaId;
  }

  public void save(File destDirectory, BuildInfo buildInfo)
    throws IOException
  {
    this.buildInfo = buildInfo;
    
    Properties mediaProperties = new Properties();
    toProperties(mediaProperties);
    
    // The result of mkdirs is not checked; if the directory is still absent, the FileOutputStream
    // constructor throws an IOException.
    destDirectory.mkdirs();
    
    FileOutputStream out = null;
    try
    {
      out = new FileOutputStream(new File(destDirectory, "InstalledMedias.properties"));
      mediaProperties.store(out, "Information about each Media item..");
    }
    finally
    {
      // Closing in finally releases the file even when store fails.
      if (out != null) {
        out.close();
      }
    }
  }
  
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("InstalledMedias: ");
    int i = 0;
    Enumeration e = this.items.elements();
    while (e.hasMoreElements())
    {
      InstalledMedia current = (InstalledMedia)e.nextElement();
      
      // Items are numbered from 0.
      buffer.append("Item " + i + "- " + current.toString());
      i++;
    }
    buffer.append(":InstalledMedias");
    return buffer.toString();
  }
}
