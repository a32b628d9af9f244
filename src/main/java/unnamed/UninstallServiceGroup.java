/*
 * Groups ComponentLabel entries handled by one UninstallService and takes its sequence number,
 * sort type and comparator at construction. Entry strings are passed to the service with
 * everything up to the first space removed. Groups order among themselves by sequence number.
 */
package unnamed;

import com.zerog.ia.installer.uninstall.UninstallService;

import java.util.Vector;

public class UninstallServiceGroup implements SortComparator {
  public UninstallService service;
  public String name;
  public int sequenceNum;
  private Vector entries = new Vector();
  private int sortType = 0;
  private SortComparator comparator = null;

  public UninstallServiceGroup() {
  }

  public UninstallServiceGroup(String name, UninstallService service) {
    this.name = name;
    this.service = service;
    sequenceNum = service.getUninstallSequenceNum();
    sortType = service.getUninstallSortType();
    comparator = service.createSortComparisonObject();
  }

  public String getDisplayName(String e) {
    // With no space, indexOf returns -1 and the whole string is the key; "3 foo" gives "foo".
    String key = e.substring(e.indexOf(' ') + 1);
    String name = service.getUninstallDisplayName(key);
    if (name == null)
      return "";
    else
      return name;
  }

  public String getFilePath(String e) {
    String key = e.substring(e.indexOf(' ') + 1);
    String name = service.getUninstallFilePath(key);
    return name;
  }
  
  public String[] runUninstall(String e) {
    String key = e.substring(e.indexOf(' ') + 1);
    return service.uninstall(key);
  }

  public String toString() {
    return sequenceNum + "  " + service.getClass().getName() + "  n=" + size();
  }

  public int compare(Object obj, Object otherObj) {
    // Ascending by sequenceNum: groups numbered 5 and 2 give 3, which places the second first.
    return ((UninstallServiceGroup) obj).sequenceNum - ((UninstallServiceGroup) otherObj).sequenceNum;
  }

  public void addEntry(ComponentLabel entry) {
    entries.addElement(entry);
  }

  public Vector getEntries() {
    // Returns a new Vector each time. Type 0 and unknown types keep insertion order, type 1
    // reverses it, and type 2 sorts with the service's comparator.
    if (sortType == 0) {
      return (Vector) entries.clone();
    }
    if (sortType == 2) {
      return sortedEntries();
    }
    if (sortType == 1) {
      Vector vector = new Vector();
      for (int i = entries.size() - 1; i >= 0; i--) {
        vector.addElement(entries.elementAt(i));
      }
      return vector;
    } else {
      return (Vector) entries.clone();
    }
  }

  public int size() {
    return entries.size();
  }

  private Vector sortedEntries() {
    Vector vector = (Vector) entries.clone();
    Platform.sort(vector, 0, vector.size() - 1, comparator);
    return vector;
  }
}
