/*
 * Keeps an AlertDialog in front. When the dialog opens, or loses activation while visible, a new
 * thread raises it again, and opening also moves focus to its default button. Losing activation
 * while hidden hides and disposes it.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class DialogWindowListener extends WindowAdapter {
  private final AlertDialog dialog;

  public DialogWindowListener(AlertDialog dialog)  {
    this.dialog=dialog;
  }

  public void windowOpened (WindowEvent we) {
    try {
      new Thread() {public void run() { AlertDialog.raise(DialogWindowListener.this.dialog); } }.start();
    } catch (Exception e) { };
    AlertDialog.getDefaultButton(dialog).requestFocus();
  }

  public void windowClosing (WindowEvent we) {
  }

  public void windowDeactivated (WindowEvent we) {
    if (dialog.isVisible()) {
      new Thread() {public void run() { AlertDialog.raise(DialogWindowListener.this.dialog); } }.start();
    } else {
      dialog.setVisible(false);
      dialog.dispose();

    }
  }

}
