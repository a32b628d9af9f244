/*
 * Holds the installer's UI colors in static fields that are picked once when the class loads and
 * handed out through static getters. The static block derives background, shadow and highlight
 * from the system control color, and controlColor from the Swing look-and-feel when it can be
 * reached. Light gray is used instead where the system colors are pure black or white or os.name
 * contains "hp".
 */
package unnamed;

import java.awt.Color;
import java.awt.SystemColor;

import javax.swing.UIManager;

// ==============================================================================
// Class:   Colors
// * Static helpers for system colors and conversion to Java color types.
// ==============================================================================
public class Colors {
  private static Color background;
  private static Color shadow;
  private static Color highlight;
  private static final Color lightGray = Color.lightGray;
  private static final Color white = Color.white;

  private static Color controlColor;
  private static final Color controlFace = SystemColor.control;
  private static final Color controlHighlightBase = SystemColor.control;

  private static final Color textHighlight;
  private static final Color textHighlightText;
  private static final Color shadowBlack = Color.black;

  private static final Color textBlack = Color.black;
  private static final Color outlineBlack = Color.black;

  private static final Color errorRed = Color.red;
  private static final Color linkBlue = Color.blue;
  private static final Color warningRed = Color.red;

  public static final Color darkNavy = new Color(0, 0, 64);

  static {

    // A system control color that is exactly black or white is not used, and light gray replaces
    // it. Otherwise the system color is kept, unless the lowercased os.name contains "hp", which
    // also gets light gray.
    if (SystemColor.control.getRGB() == Color.black.getRGB() || SystemColor.control.getRGB() == Color.white.getRGB()) {
      background = Colors.lightGray;
      shadow = Colors.lightGray;
      highlight = Colors.lightGray;
    } else {
      if (System.getProperty("os.name").toLowerCase().indexOf("hp") == -1) {

        background = SystemColor.control;
        shadow = SystemColor.control;
        highlight = SystemColor.control;
      } else {
        background = Colors.lightGray;
        shadow = Colors.lightGray;
        highlight = Colors.lightGray;
      }
    }

    // Swing's "control" color wins when available. Any Throwable from checking Swing or reading
    // UIManager leaves it null, and the fallback then tests controlLtHighlight for black or white
    // before applying the same os.name rule.
    Color uiAccessibleGray = null;
    try {
      WindowUtil.ensureSwingAvailable();
      uiAccessibleGray = UIManager.getColor("control");
    } catch (Throwable t) {
    }

    if (uiAccessibleGray != null)
      controlColor = uiAccessibleGray;
    else if (SystemColor.controlLtHighlight.getRGB() == Color.black.getRGB() || SystemColor.controlLtHighlight.getRGB() == Color.white.getRGB()) {
      controlColor = Colors.lightGray;
    } else {
      if (System.getProperty("os.name").toLowerCase().indexOf("hp") == -1) {
        controlColor = SystemColor.control;
      } else {
        controlColor = Colors.lightGray;
      }
    }


    textHighlight = SystemColor.textHighlight;
    textHighlightText = SystemColor.textHighlightText;

  }

  public static Color getBackground() {
    return background;
  }

  public static Color getShadow() {
    return shadow;
  }

  public static Color getWhite() {
    return white;
  }

  public static Color getControlColor() {
    return controlColor;
  }

  /**
   * Inverts all 32 bits of white, so 0xFFFFFFFF becomes 0x00000000; Color(int) ignores the alpha
   * byte, so the result is opaque black.
   */
  public static Color getInverseWhite() {
    return new Color(~white.getRGB());
  }

  public static Color getBlack() {
    return textBlack;
  }

  public static Color getRed() {
    return warningRed;
  }

  // Highlight color directly
  public static Color getHighlightColor() {
    return textHighlight;
  }

  public static Color getTextHighlightText() {
    return textHighlightText;
  }

  public static Color getPaintColor() {
    Color c = null;
    // White when Swing is preferred over AWT or the UI mode is 2; otherwise the background picked
    // in the static block.
    c = Platform.preferSwingOverAwt || InstallerModeController.getUIMode() == 2 ? Color.white : getBackground();

    return c;
  }
}
