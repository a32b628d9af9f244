/*
 * Callback interface that receives an InstallEvent for each install phase: start, update, finish,
 * failure, cancel and complete.
 */
package unnamed;

import java.util.EventListener;

public interface InstallEventListener extends EventListener {
  public abstract void onStart(InstallEvent event);
  public abstract void onFinish(InstallEvent event);
  public abstract void onUpdate(InstallEvent event);
  public abstract void onFailure(InstallEvent event);
  public abstract void onCancel(InstallEvent event);
  public abstract void onComplete(InstallEvent event);
}
