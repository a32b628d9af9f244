package unnamed;

import java.io.File;
import java.util.EventListener;

/**
 * Receives progress of a media build: start, files added or removed, events and finish.
 */
public interface MediaEventListener extends EventListener {

  /**
   * Called if we start a media build.
   */
  public void onStart();

  /**
   * Called as we add files to the build set.
   */
  public void onFileAdded(File nameAddedFile);

  /**
   * Called if we remove a file from the build set
   */
  public void onFileRemoved(File nameRemovedFile);

  /**
   * Called when we finished.
   */
  public void onFinish();

  /**
   * Use this method to receive event output
   * */
  public void onEventAdded(QuitApprovalListener event);

  /**
   * Use this method to remove event output
   * */
  public void onEventRemoved(QuitApprovalListener event);

}
