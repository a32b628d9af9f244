/*
 * Lists five mode names, from NOT SET at index 0 to SILENT at index 4.
 */
package unnamed;

public interface UIModes {
    public final static String[] modeNames = {"NOT SET", "AWT", "SWING", "CONSOLE", "SILENT"};
}
