/*
 * Paints the image held by ImageCanvas centred in the panel through an off-screen buffer the size
 * of the panel. An image larger than the panel in one dimension is scaled down to the panel's size
 * in that dimension rather than cropped.
 */
package com.zerog.ia.installer.installpanels;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import unnamed.Colors;
import unnamed.ImageCanvas;

public class BillboardImagePanel extends ImageCanvas {
  public Image image = null;
  private int offsetX, offsetY;
  private int drawWidth, drawHeight;
  private int panelWidth, panelHeight;
  private Image buffer;

  public Dimension getSize() {
    return getDisplaySize();
  }

  /**
   * The size the layout gave the panel (ImageCanvas itself reports its image's size).
   */
  public Dimension getDisplaySize() {
    return new Dimension(getWidth(), getHeight());
  }

  public void paint(Graphics g) {
    // The previous image and size are kept so the placement is recomputed only when one of them
    // changes.
    Image oldImage = this.image;
    int oldPanelWidth = this.panelWidth;
    int oldPanelHeight = this.panelHeight;
    boolean createBuffer = false;
    image = super.image;
    panelWidth = getDisplaySize().width;
    panelHeight = getDisplaySize().height;

    createBuffer = !(oldPanelWidth == panelWidth && oldPanelHeight == panelHeight);

    // With no image, painting falls back to ImageCanvas and the buffer is left alone.
    if (super.image == null) {
      super.paint(g);
      return;
    }

    if (image != oldImage || createBuffer) {
      drawWidth = image.getWidth(this);
      drawHeight = image.getHeight(this);
   
      offsetX = offsetY = 0;
      // For example, a 400x300 panel with a 200x500 image gives drawWidth 200 and offsetX 100, and
      // drawHeight 300 and offsetY 0, so the image is squeezed vertically.
      if (drawWidth > panelWidth) {
        drawWidth = panelWidth;
      }
      else {
        offsetX = (panelWidth - drawWidth) / 2;
      }
      if (drawHeight > panelHeight) {
        drawHeight = panelHeight;
      }
      else {
        offsetY = (panelHeight - drawHeight) / 2;
      }
    }

    // Create the back buffer on first paint and again whenever the size changes.
    if (buffer == null || createBuffer) {
      buffer = createImage(panelWidth, panelHeight);
    }

    // The whole buffer is refilled with the paint colour each time, so the margins around a
    // smaller image show no earlier content.
    Graphics bufferG = buffer.getGraphics();
    bufferG.setColor(Colors.getPaintColor());
    bufferG.fillRect(0, 0, panelWidth, panelHeight);
    bufferG.drawImage(image, offsetX, offsetY, drawWidth, drawHeight, this);
    g.drawImage(buffer, 0, 0, this);
    bufferG.dispose();
    bufferG = null;
  }

}
