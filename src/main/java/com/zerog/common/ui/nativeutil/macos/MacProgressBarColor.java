package com.zerog.common.ui.nativeutil.macos;

import java.awt.Color;
import java.awt.SystemColor;

import javax.swing.UIManager;

/**
 * The fill colour of a Mac progress bar: the look and feel's progress colour, else the system
 * highlight colour (as ProgressBar chooses its own).
 */
public class MacProgressBarColor {

  public static Color getColor() {
    Color color;
    try {
      // Any failure here, even an Error, counts as no colour set.
      color = UIManager.getColor("ProgressBar.foreground");
    } catch (Throwable t) {
      color = null;
    }
    // Used when the look and feel gives no progress colour.
    return color != null ? color : SystemColor.textHighlight;
  }
}
