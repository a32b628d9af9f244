// Stand-in for the BrowserLauncher library (served by no registry): opens a URL in this
// machine's browser through its own opener (xdg-open, or open on Mac OS).
package edu.stanford.cs.ejalbert;

import java.io.IOException;

public class BrowserLauncher
{
    public static void openURL(String url) throws IOException {
        String opener = System.getProperty("os.name").startsWith("Mac") ? "open" : "xdg-open";
        new ProcessBuilder(opener, url).inheritIO().start();
    }
}
