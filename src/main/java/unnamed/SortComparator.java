/*
 * Two-object ordering callback whose int result Platform.sort uses in UninstallServiceGroup.
 */
package unnamed;

public interface SortComparator {
  public abstract int compare(Object obj, Object otherObj);
}
