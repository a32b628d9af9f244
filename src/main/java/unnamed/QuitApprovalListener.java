/*
 * Single-method callback that answers a quit approval request with a boolean.
 */
package unnamed;

import java.util.EventListener;

public interface QuitApprovalListener extends EventListener {

  public boolean quitApprovalRequested();

}
