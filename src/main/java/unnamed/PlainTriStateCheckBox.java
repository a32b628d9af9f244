/*
 * Draws a three-state check box on a bare AWT component: the shared box square with an optional
 * label to its right. The constructor adds mouse and key listeners that pass events through the
 * static on* methods to private handlers, which track pressed and hovered and call fireSelection.
 * fireSelection moves the state on with SelectionState.toggle and repaints, then tells item
 * listeners and after them action listeners. paint fills the square while a press is held over it;
 * otherwise it draws the rings, with diagonals for SELECTED or horizontals for THIRD_STATE.
 */
package unnamed;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class PlainTriStateCheckBox extends Component implements TriStateCheckBoxControl, ItemSelectable {
    /**
     * One static square shared by every instance; layout and painting read its left, top and size,
     * so every box has the same size.
     */
    public static final RingSquare box = new RingSquare(0, 0, 12, 2);

    /**
     * Kept here instead of in Component and starts as black; setForeground stores it without
     * repainting.
     */
    private Color foreground;

    public String label;
    private SelectionState state;
    /**
     * Read only by updateHover, not by Component.isEnabled: when it is false the mouse cannot
     * select, but the space key still can.
     */
    public boolean enabled;

    private ItemListener itemListener;
    private ActionListener actionListener;

    /**
     * Set on mouse press and cleared on release; together with hovered it makes paint show the
     * filled square.
     */
    private boolean pressed;

    /**
     * True after the pointer enters or presses while enabled is true, and false after it leaves; a
     * release selects only while it is true.
     */
    private boolean hovered;

    private Color textColor;
    private Color backgroundColor;

    public PlainTriStateCheckBox() {
        this("");
    }

    public PlainTriStateCheckBox(String label) {
        this.foreground = Color.black;
        this.state = SelectionState.UNSELECTED;
        this.enabled = true;

        this.label = label;

        addMouseListener(new MouseAdapter() {
            private final PlainTriStateCheckBox owner;

            {
                this.owner = PlainTriStateCheckBox.this;
            }

            public void mouseEntered(MouseEvent event) {
                PlainTriStateCheckBox.onMouseEntered(this.owner, event);
            }

            public void mousePressed(MouseEvent event) {
                PlainTriStateCheckBox.onMousePressed(this.owner, event);
            }

            public void mouseReleased(MouseEvent event) {
                PlainTriStateCheckBox.onMouseReleased(this.owner, event);
            }

            public void mouseExited(MouseEvent event) {
                PlainTriStateCheckBox.onMouseExited(this.owner, event);
            }
        });

        addKeyListener(new KeyAdapter() {
            private final PlainTriStateCheckBox owner;

            {
                this.owner = PlainTriStateCheckBox.this;
            }

            public void keyReleased(KeyEvent event) {
                PlainTriStateCheckBox.onKeyReleased(this.owner, event);
            }
        });
    }

    /**
     * Width is the box, a 5-pixel gap, the label width and one more pixel: size 12 with a 60-pixel
     * label gives 12+5+60+1 = 78. An empty or null label drops the gap, and with no font the label
     * counts as 50 pixels. Height is box.size + 1.
     */
    public Dimension getPreferredSize() {
        int i;
        if (getFont() == null)
            i = 50;
        else
            i = (label == null) ? 0 : getFontMetrics(getFont()).stringWidth(label);

        int j = (i == 0) ? 0 : 5;
        int k = box.size + j + i;
        return new Dimension(k + 1, box.size + 1);
    }

    public Color getForeground() {
        return this.foreground;
    }

    public void setForeground(Color color) {
        this.foreground = color;
    }

    public SelectionState getState() {
        return this.state;
    }

    public void setState(SelectionState state) {
        this.state = state;
        repaint();
    }

    public void setTextColor(Color color) {
        this.textColor = color;
    }

    public void setBackgroundColor(Color color) {
        this.backgroundColor = color;
    }

    private void updateHover(MouseEvent event) {
        // Hover follows enabled, so a disabled box never arms a mouse selection.
        this.hovered = this.enabled;
        repaint();
    }

    private void handlePress(MouseEvent event) {
        this.pressed = true;
        updateHover(event);
    }

    private void handleRelease(MouseEvent event) {
        this.pressed = false;

        // Dragging out before release clears hovered in handleExit, so the click is dropped;
        // coming back in before release arms it again.
        if (this.hovered)
            fireSelection();

        repaint();
    }

    private void handleExit(MouseEvent event) {
        this.hovered = false;
        repaint();
    }

    private void handleKey(KeyEvent event) {
        // It toggles on key release, with no press state.
        if (event.getKeyCode() == KeyEvent.VK_SPACE)
            fireSelection();
    }

    private void fireSelection() {
        // The state changes and repaints before any listener runs, so listeners get the new state
        // from getState.
        setState(SelectionState.toggle(this.state));

        if (this.itemListener != null) {
            // The event always reports SELECTED with this box as its item, whatever the new state
            // is; listeners must call getState to learn it.
            ItemEvent itemEvent = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED);

            this.itemListener.itemStateChanged(itemEvent);
        }

        if (this.actionListener != null) {
            // The action command is always "Click".
            ActionEvent actionEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Click");

            this.actionListener.actionPerformed(actionEvent);
        }
    }

    public void addItemListener(ItemListener listener) {
        this.itemListener = AWTEventMulticaster.add(this.itemListener, listener);
    }

    public void removeItemListener(ItemListener listener) {
        this.itemListener = AWTEventMulticaster.remove(this.itemListener, listener);
    }

    public void addActionListener(ActionListener listener) {
        this.actionListener = AWTEventMulticaster.add(this.actionListener, listener);
    }

    /**
     * Returns the label in every state, including unselected.
     */
    public Object[] getSelectedObjects() {
        Object[] selected = new Object[1];
        selected[0] = this.label;
        return selected;
    }

    public void paint(Graphics graphics) {
        graphics.setColor(this.foreground);

        // While a press is held over the box only the filled square is drawn, and no state mark
        // shows until release.
        if ((this.pressed) && (this.hovered)) {
            box.fillSquare(graphics);
        } else {
            box.drawRings(graphics);

            if (this.state == SelectionState.SELECTED)
                box.drawDiagonals(graphics);
            else if (this.state == SelectionState.THIRD_STATE)
                box.drawHorizontals(graphics);
        }

        // A label made only of spaces, such as "  ", is not drawn.
        if ((this.label != null) && (!this.label.trim().equals("")))
            drawLabel(graphics, this.label);
    }

    private void drawLabel(Graphics g, String txt) {
        // Text starts 5 pixels right of the box; y starts at the box's bottom edge and is raised
        // by the baseline offset.
        int i = box.left + box.size + getLabelGap();
        int j = box.top + box.size;
        if (this.backgroundColor != null) {
            g.setColor(this.backgroundColor);
            FontMetrics mets = getFontMetrics(getFont());
            g.drawRect(i, j, mets.stringWidth(txt), mets.getHeight());
        }
        if (this.textColor == null)
            g.setColor(getForeground());
        else
            g.setColor(this.textColor);
        g.drawString(txt, i, j - getBaselineOffset());
        // Puts the foreground color back after drawing with textColor.
        if (this.textColor != null)
            g.setColor(getForeground());
    }

    public int getBoxSize() {
        return box.size;
    }

    public int getBaselineOffset() {
        // Measures with the default toolkit rather than with this component's getFontMetrics.
        FontMetrics fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(getFont());

        // Centers the font's ascent on the box: size 12 with ascent 10 gives (12-10)/2 = 1, so the
        // baseline sits 1 pixel above the box bottom; ascent 15 gives -1 after truncation, which
        // puts it below.
        return (box.size - fontMetrics.getAscent()) / 2;
    }

    public int getLabelGap() {
        return 5;
    }

    /**
     * The listener objects call these static forwarders, which reach the private handlers of the
     * box they are given.
     */
    public static void onMouseEntered(PlainTriStateCheckBox target, MouseEvent event) {
        target.updateHover(event);
    }

    public static void onMousePressed(PlainTriStateCheckBox target, MouseEvent event) {
        target.handlePress(event);
    }

    public static void onMouseReleased(PlainTriStateCheckBox target, MouseEvent event) {
        target.handleRelease(event);
    }

    public static void onMouseExited(PlainTriStateCheckBox target, MouseEvent event) {
        target.handleExit(event);
    }

    public static void onKeyReleased(PlainTriStateCheckBox target, KeyEvent event) {
        target.handleKey(event);
    }
}
