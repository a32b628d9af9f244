/*
 * An AWT container that shows a tree of InstallPiece nodes from a FakeNdTreeProvider as rows of
 * checkboxes, in depth-first order. The first rebuildLayout walks the provider and builds one
 * CheckboxNode per node, with parallel checkboxes and nodes vectors whose index equals the row
 * number; later calls only resync checkbox states from provider.isSelected. paint walks the tree
 * again to draw the selection highlight and connector lines, while mouse and key handlers map rows
 * to nodes. A checkbox toggle is passed to item listeners with the node as the item, and selection
 * then moves to that node. setProvider and rebuildLayout must run before any events arrive,
 * because the handlers index into nodes.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.InstallPiece;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import unnamed.Colors;
import unnamed.Platform;
import unnamed.ComponentFactory;
import unnamed.GridBagPanel;
import unnamed.CheckBoxControl;
import unnamed.PlainLabel;
import unnamed.InstallerModeController;

public class FakeNdTree extends Container implements ItemListener, MouseListener, MouseMotionListener, ItemSelectable, KeyListener
{
    public FakeNdTreeProvider provider;
    /**
     * Row height in pixels: 23 in UI mode 1 and 20 otherwise. A value of -1 means the height is
     * taken from the font metrics on the first build.
     */
    public int lineHeight;
    /**
     * Half the font ascent, used to set the height of the horizontal connector lines.
     */
    public int ascent;
    /**
     * Running row counter shared by the build and paint walks, each of which resets it. After a
     * build it equals the number of nodes.
     */
    public int rowIndex;
    public int indentWidth;
    /**
     * Parallel vectors: element i of checkboxes is the checkbox for node i, which is also the row
     * at y = i × lineHeight.
     */
    public Vector checkboxes;
    public Vector nodes;
    public Font customFont;
    /**
     * Null until a row is first selected. setSelectedNode ignores null, so the selection cannot be
     * cleared.
     */
    public Object selectedNode;
    /**
     * Width grows to the widest row but starts at 200; height is rows × lineHeight, for example 5
     * × 20 = 100.
     */
    public Dimension contentSize;
    public transient ActionListener actionListener;
    public transient ItemListener itemListener;
    private static final Color highlightColor;
    
    public FakeNdTree() {
        super();
        this.lineHeight = ((InstallerModeController.getUIMode() == 1) ? 23 : 20);
        this.indentWidth = 20;
        this.contentSize = new Dimension(200, 50);
        this.setLayout(null);
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
        this.addKeyListener(this);
    }
    
    public void setProvider(final FakeNdTreeProvider provider) {
        this.provider = provider;
    }
    
    public FakeNdTreeProvider getProvider() {
        return this.provider;
    }
    
    public synchronized void rebuildLayout() {
        // Nodes are built only while nodes is null, so structural changes in the provider after
        // the first call are not picked up; later calls only update checkbox states.
        if (this.provider == null) {
            return;
        }
        if (this.nodes == null) {
            this.checkboxes = new Vector();
            this.nodes = new Vector();
            this.rowIndex = 0;
            final FontMetrics fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(this.getFont());
            if (this.lineHeight == -1) {
                this.lineHeight = fontMetrics.getHeight();
            }
            // With an ascent of 12, the connectors sit 6 pixels above the row's bottom edge, then
            // 5 more.
            this.ascent = fontMetrics.getAscent() / 2;
            this.buildNodes(0, this.provider.getFirstRootNode());
            int n = 0;
            for (int i = this.provider.getColCount() - 1; i >= 0; --i) {
                n += this.provider.getColWidth(i);
            }
            this.contentSize.height = this.rowIndex * this.lineHeight;
            this.setSize(this.contentSize);
        }
        this.updateCheckboxes();
    }
    
    public void paint(final Graphics graphics) {
        // The counter must be reset because buildNodes left it at the row count.
        this.rowIndex = 0;
        this.paintNodes(graphics, 0, this.provider.getFirstRootNode());
        // Keeps the width at 200 or more while keeping the height from the build.
        this.contentSize = new Dimension(Math.max(200, this.getSize().width), this.contentSize.height);
        this.setSize(this.contentSize);
        super.paint(graphics);
    }
    
    public void paintNodes(final Graphics graphics, final int depth, Object node) {
        while (node != null) {
            final Object next = this.provider.getNextSibling(node);
            if (node == this.selectedNode) {
                graphics.setColor(FakeNdTree.highlightColor);
                // The highlight starts at the node's indent and runs to the parent's width, so a
                // parent is required during painting.
                graphics.fillRect(depth * this.indentWidth, this.rowIndex * this.lineHeight, this.getParent().getSize().width - depth * this.indentWidth, this.lineHeight);
                graphics.setColor(Colors.getTextHighlightText());
            }
            else {
                graphics.setColor(this.getBackground());
                graphics.fillRect(depth * this.indentWidth, this.rowIndex * this.lineHeight, this.getParent().getSize().width - depth * this.indentWidth, this.lineHeight);
                graphics.setColor(Color.black);
            }
            final Rectangle clipBounds = graphics.getClipBounds();
            int x = depth * this.indentWidth + 20;
            for (int i = 0; i < this.provider.getColCount(); ++i) {
                this.provider.getColValue(node, i);
                graphics.setClip(x, this.rowIndex * this.lineHeight, this.provider.getColWidth(i), this.lineHeight);
                if (i == 0) {
                    x = this.provider.getColWidth(0);
                }
                else {
                    x += this.provider.getColWidth(i);
                }
            }
            // Restores the caller's clip after the per-column clips.
            graphics.setClip(clipBounds);
            // Saves this node's row before incrementing. After the children are painted,
            // this.rowIndex points below the last descendant, so the vertical line can span from
            // this row down to the next sibling.
            final int rowIndex = this.rowIndex++;
            final Object child = this.provider.getFirstChild(node);
            if (child != null) {
                this.paintNodes(graphics, depth + 1, child);
            }
            // Connector lines to the parent node
            if (depth > 0) {
                // Example: depth 1, indentWidth 20, lineHeight 20, ascent 6, row 2. The elbow is
                // drawn at x = 8 and y = 3 × 20 − 6 − 5 = 49, and the horizontal part runs to x =
                // 19.
                graphics.setColor(Colors.getBackground().darker().darker());
                if (next != null) {
                    graphics.drawLine(depth * this.indentWidth - 12, rowIndex * this.lineHeight - 5, depth * this.indentWidth - 12, this.rowIndex * this.lineHeight - 5);
                    graphics.drawLine(depth * this.indentWidth - 12, (rowIndex + 1) * this.lineHeight - this.ascent - 5, depth * this.indentWidth - 1, (rowIndex + 1) * this.lineHeight - this.ascent - 5);
                }
                else {
                    graphics.drawLine(depth * this.indentWidth - 12, rowIndex * this.lineHeight - 5, depth * this.indentWidth - 12, (rowIndex + 1) * this.lineHeight - this.ascent - 5);
                    graphics.drawLine(depth * this.indentWidth - 12, (rowIndex + 1) * this.lineHeight - this.ascent - 5, depth * this.indentWidth - 1, (rowIndex + 1) * this.lineHeight - this.ascent - 5);
                }
            }
            node = next;
        }
    }
    
    public void buildNodes(final int depth, Object node) {
        // Nodes are cast to InstallPiece, so the provider must supply only InstallPiece nodes.
        while (node != null) {
            final Object next = this.provider.getNextSibling(node);
            final String visualName = ((InstallPiece)node).getVisualName();
            final CheckboxNode checkboxNode = new CheckboxNode(visualName);
            final CheckBoxControl checkbox = checkboxNode.getCheckbox();
            checkbox.addItemListener(this);
            this.add(checkboxNode);
            this.checkboxes.addElement(checkbox);
            this.nodes.addElement(node);
            final int stringWidth = this.getFontMetrics(((Component)checkbox).getFont()).stringWidth(visualName);
            // Each row is 50 pixels wider than its label text and is placed at x = depth × 20 + 3
            // and y = row × lineHeight.
            checkboxNode.setSize(50 + stringWidth, this.lineHeight);
            checkboxNode.setLocation(depth * this.indentWidth + 3, this.rowIndex * this.lineHeight);
            // Example: depth 2 and text width 80 give 40 + 3 + 20 + 80 = 143, which stays below
            // the starting width of 200.
            this.contentSize.width = Math.max(this.contentSize.width, depth * this.indentWidth + 3 + 20 + stringWidth);
            ++this.rowIndex;
            final Object child = this.provider.getFirstChild(node);
            if (child != null) {
                this.buildNodes(depth + 1, child);
            }
            node = next;
        }
    }
    
    public void updateCheckboxes() {
        // Depends on the two vectors staying index-aligned, as buildNodes creates them.
        for (int i = 0; i < this.nodes.size(); ++i) {
            ((CheckBoxControl)this.checkboxes.elementAt(i)).setSelected(this.provider.isSelected(this.nodes.elementAt(i)));
        }
    }
    
    public Object[] getSelectedObjects() {
        // Always one element, which is null while nothing is selected.
        return new Object[] { this.selectedNode };
    }
    
    public void setSelectedNode(final Object selectedNode) {
        if (selectedNode == null) {
            return;
        }
        // The node is repainted and an ActionEvent is sent, with the node as its source, only when
        // the selection actually changes.
        if (selectedNode != this.selectedNode) {
            this.selectedNode = selectedNode;
            this.repaint();
            if (this.actionListener != null) {
                this.actionListener.actionPerformed(new ActionEvent(selectedNode, ActionEvent.ACTION_PERFORMED, "Node selected"));
            }
        }
    }
    
    public void itemStateChanged(final ItemEvent itemEvent) {
        // The source must be one of this tree's checkboxes; otherwise indexOf gives -1 and
        // elementAt throws.
        final Object element = this.nodes.elementAt(this.checkboxes.indexOf(itemEvent.getSource()));
        if (this.itemListener != null) {
            // The forwarded event carries the node as its item and a state change of 0.
            this.itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, element, 0));
        }
        // Resyncs every checkbox from provider.isSelected, so the provider's own listener decides
        // the final state of each box.
        this.rebuildLayout();
        this.setSelectedNode(element);
    }
    
    public void mousePressed(final MouseEvent mouseEvent) {
        // Example: y = 45 with lineHeight 20 gives row 2. Rows outside the list give null, which
        // setSelectedNode ignores.
        final int n = mouseEvent.getY() / this.lineHeight;
        Object selectedNode;
        if (n >= 0 && n < this.nodes.size()) {
            selectedNode = this.nodes.elementAt(n);
        }
        else {
            selectedNode = null;
        }
        this.setSelectedNode(selectedNode);
        this.requestFocus();
    }
    
    public void mouseReleased(final MouseEvent mouseEvent) {
        // Release and drag reuse the press logic, so dragging moves the selection row by row.
        this.mousePressed(mouseEvent);
    }
    
    public void mouseDragged(final MouseEvent mouseEvent) {
        this.mousePressed(mouseEvent);
    }
    
    public void mouseMoved(final MouseEvent mouseEvent) {
    }
    
    public void mouseClicked(final MouseEvent mouseEvent) {
    }
    
    public void mouseEntered(final MouseEvent mouseEvent) {
    }
    
    public void mouseExited(final MouseEvent mouseEvent) {
    }
    
    public void keyPressed(final KeyEvent keyEvent) {
    }
    
    public void keyReleased(final KeyEvent keyEvent) {
        // Key codes are 40 for Down, 38 for Up and 10 for Enter. With nothing selected indexOf is
        // -1, so Down selects row 0 and Up does nothing.
        final int indexOf = this.nodes.indexOf(this.selectedNode);
        switch (keyEvent.getKeyCode()) {
            case 40: {
                if (indexOf < this.nodes.size() - 1) {
                    this.setSelectedNode(this.nodes.elementAt(indexOf + 1));
                    break;
                }
                break;
            }
            case 38: {
                if (indexOf > 0) {
                    this.setSelectedNode(this.nodes.elementAt(indexOf - 1));
                    break;
                }
                break;
            }
            case 10: {
                if (indexOf >= 0) {
                    // Enter builds an ITEM_STATE_CHANGED (701) event whose source is the row's
                    // checkbox, so itemStateChanged can find the row as it would for a click.
                    this.itemStateChanged(new ItemEvent((ItemSelectable)this.checkboxes.elementAt(indexOf), 701, this.selectedNode, 0));
                }
                break;
            }
        }
    }
    
    public void keyTyped(final KeyEvent keyEvent) {
    }
    
    public synchronized void addItemListener(final ItemListener listener) {
        // The multicaster chains several listeners into the single itemListener field.
        this.itemListener = AWTEventMulticaster.add(this.itemListener, listener);
    }
    
    public synchronized void removeItemListener(final ItemListener listener) {
        this.itemListener = AWTEventMulticaster.remove(this.itemListener, listener);
    }
    
    public Dimension getSize() {
        // The width is at least the parent's width, so a parent must exist whenever a size is
        // requested.
        return new Dimension(Math.max(this.contentSize.width, this.getParent().getSize().width), this.contentSize.height);
    }
    
    public Dimension getMinimumSize() {
        // Minimum, maximum and preferred sizes all equal getSize, so layouts cannot stretch or
        // shrink the tree.
        return this.getSize();
    }
    
    public Dimension getMaximumSize() {
        return this.getSize();
    }
    
    public Dimension getPreferredSize() {
        return this.getSize();
    }
    
    public void setFont(final Font customFont) {
        // Only stored here, not passed to the superclass; getFont returns it, and rebuildLayout
        // measures with it.
        this.customFont = customFont;
    }
    
    public Font getFont() {
        if (this.customFont != null) {
            return this.customFont;
        }
        return super.getFont();
    }
    
    public void setLineHeight(final int lineHeight) {
        // Takes effect on the next paint. Row positions from an earlier build are not moved, and
        // -1 is resolved only during a first build.
        this.lineHeight = lineHeight;
    }
    
    static {
        // Unless the platform uses native highlighting or selection, the color is brightened. If
        // that turns it into opaque white (RGB -1), the original color is restored, and on
        // platforms that need a light highlight, a color whose RGB components sum to less than 225
        // is replaced with a fixed color.
        Color color = Colors.getHighlightColor();
        if (!Platform.usesNativeHighlight && !Platform.usesNativeSelection) {
            color = color.brighter();
            if (color.getRGB() == -1) {
                color = Colors.getHighlightColor();
            }
            if (Platform.needsLightHighlight && color.getRed() + color.getGreen() + color.getBlue() < 225) {
                color = new Color(153, 153, 204);
            }
        }
        highlightColor = color;
    }
    
    /**
     * One row: the checkbox in grid column 0 and the label in column 1; the label takes all the
     * spare horizontal weight and uses the checkbox's font.
     */
    class CheckboxNode extends GridBagPanel
    {
        private CheckBoxControl checkbox;
        private PlainLabel label;
        public String visualName;
        
        public CheckboxNode(final String visualName) {
            super();
            this.checkbox = ComponentFactory.createCheckBox();
            this.label = new PlainLabel(visualName);
            this.label.setFont(this.checkbox.getFont());
            this.addWithConstraints((Component)this.checkbox, 0, 0, 1, 0, 0, new Insets(0, 0, 0, 0), 17, 0.0, 0.0);
            this.addWithConstraints(this.label, 1, 0, 0, 0, 0, new Insets(0, 0, 0, 0), 17, 1.0, 0.0);
            this.visualName = visualName;
        }
        
        public CheckBoxControl getCheckbox() {
            return this.checkbox;
        }
    }
}
