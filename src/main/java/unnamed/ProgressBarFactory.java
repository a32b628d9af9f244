/*
 * Picks a progress indicator by type and platform. Type 0 yields MacIndeterminateProgressBar on
 * classic Mac, a Swing bar set to 99 of 100 on OS X, and CustomProgressBar.create(true) otherwise.
 * Type 1 yields MacProgressBar on classic Mac. Elsewhere type 1 gives a 0–100 SwingProgressBar, or
 * ProgressBar.create() under a metal or motif look and feel. Any Throwable while setting up Swing
 * falls back to the custom bars, and any other type throws IllegalArgumentException.
 */
package unnamed;

public class ProgressBarFactory implements ComponentFactory {
    public static ProgressIndicator createProgressBar(int type) {
        if (type == 0) {
            if (Platform.isMacClassic) {
                return new MacIndeterminateProgressBar();
            }
            if (Platform.isMacOSX) {
                try {
                    WindowUtil.ensureSwingAvailable();
                    SwingProgressBar progressBar = new SwingProgressBar();
                    progressBar.setMinimum(0);
                    progressBar.setMaximum(100);
                    progressBar.setValue(99);
                    return progressBar;
                } catch (Throwable throwable) {
                    return CustomProgressBar.create(true);
                }
            }
            return CustomProgressBar.create(true);
        }
        if (type == 1) {
            if (Platform.isMacClassic) {
                return new MacProgressBar();
            }
            try {
                WindowUtil.ensureSwingAvailable();
                String lookAndFeel = WindowUtil.getLookAndFeelName();
                // The match is a case-sensitive substring test on the look-and-feel name; a null
                // name goes on to the Swing bar.
                if (lookAndFeel != null && (lookAndFeel.indexOf("metal") != -1 || lookAndFeel.indexOf("motif") != -1)) {
                    return ProgressBar.create();
                }
                SwingProgressBar progressBar = new SwingProgressBar();
                progressBar.setMinimum(0);
                progressBar.setMaximum(100);
                // On OS X the Swing bar is made non-opaque so the panel behind it shows through.
                if (Platform.isMacOSX) {
                    progressBar.setOpaque(false);
                }
                return progressBar;
            } catch (Throwable throwable) {
                return ProgressBar.create();
            }
        }
        throw new IllegalArgumentException();
    }
}
