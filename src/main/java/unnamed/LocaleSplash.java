/*
 * Adds the outcome of a locale choice to the splash contract: whether it was accepted or
 * cancelled, and which locale was picked.
 */
package unnamed;

import java.util.Locale;

public interface LocaleSplash extends SplashDialog {
    public boolean isAccepted();

    public boolean isCancelled();

    public Locale getSelectedLocale();
}
