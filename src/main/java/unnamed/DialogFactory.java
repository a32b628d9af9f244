package unnamed;

import java.awt.Frame;
import java.awt.Image;
import java.util.Locale;

public class DialogFactory {
  /**
   * Any Throwable, including a missing Swing class, makes this use the AWT window instead.
   */
  public static SplashDialog createDialog(Image image, boolean progressBar, boolean attachToParent, Frame owner) {
    // Fall back to the plain AWT window if the preferred one cannot be created
    try {
      return new SwingSplashWindow(image, progressBar, attachToParent, owner);
    } catch (Throwable t) {
      return new SplashWindow(image, progressBar, attachToParent, owner);
    }
  }

  /**
   * The Swing dialog is tried first, and the AWT locale dialog is the fallback on any failure.
   */
  public static LocaleSplash createLocaleDialog(Image image, Locale[] locales, Frame parent) {
    try {
      return new SwingLocaleDialog(image, locales, parent);
    } catch (Throwable t) {
      return new LocaleDialog(image, locales, parent);
    }
  }
}
