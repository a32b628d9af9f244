/*
 * Listener called with a RangeChangeEvent or a StructureChangeEvent when a model changes.
 */
package unnamed;

import java.util.EventListener;

public interface ModelChangeListener extends EventListener
{
  public abstract void onRangeChanged(RangeChangeEvent paramRangeChangeEvent);

  public abstract void onStructureChanged(StructureChangeEvent paramStructureChangeEvent);
}
