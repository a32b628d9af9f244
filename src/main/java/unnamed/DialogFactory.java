package unnamed;

import java.awt.Frame;
import java.awt.Image;
import java.util.Locale;

public class DialogFactory {
  /**
   * The alert dialogs. The texts go in the order StandardDialog takes them: the window title (the
   * localized "Alert" when not given), the bold heading line, then the message below it. Without
   * a frame the dialog is centered on the screen.
   */
  public static StandardDialog createDialog(String heading, String message) {
    return new StandardDialog(heading, message);
  }

  public static StandardDialog createDialog(String dialogTitle, String heading, String message) {
    return new StandardDialog(dialogTitle, heading, message);
  }

  public static StandardDialog createDialog(Frame parent, String heading, String message) {
    return new StandardDialog(parent, heading, message);
  }

  public static StandardDialog createDialog(Frame parent, String dialogTitle, String heading, String message) {
    return new StandardDialog(parent, dialogTitle, heading, message);
  }

  /**
   * Any Throwable, including a missing Swing class, makes this use the AWT window instead.
   */
  public static SplashDialog createDialog(Image image, boolean progressBar, boolean attachToParent, Frame owner) {
    // Fall back to the plain AWT window if the preferred one cannot be created
    try {
      return new BasicSplashWindow(image, progressBar, attachToParent, owner);
    } catch (Throwable t) {
      return new SplashWindow(image, progressBar, attachToParent, owner);
    }
  }

  /**
   * The Swing dialog is tried first, and the AWT locale dialog is the fallback on any failure.
   */
  public static LocaleSplash createLocaleDialog(Image image, Locale[] locales, Frame parent) {
    try {
      return new LocaleSelectionDialog(image, locales, parent);
    } catch (Throwable t) {
      return new LocaleDialog(image, locales, parent);
    }
  }
}
