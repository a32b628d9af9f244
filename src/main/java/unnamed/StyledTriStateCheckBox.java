/*
 * Builds a three-state check box from a StyledCheckBox and a StyledLabel beside it, above a filler
 * panel that takes the spare space. Item changes on the check box, and label releases while
 * selected is true, both go through toggleState. That method moves the state on with
 * SelectionState.toggle, copies SELECTED onto the check box and tells this control's item
 * listeners. The check box shows only two states, so paint draws horizontal bars over it for
 * THIRD_STATE; mouse and key listeners added to this control go to the two children instead of to
 * the panel.
 */
package unnamed;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingConstants;

public class StyledTriStateCheckBox extends GridBagPanel implements TriStateCheckBoxControl {
    private StyledCheckBox checkBox;
    private StyledLabel label;
    private GridBagPanel filler;

    /**
     * Null until setState first runs, so getState can return null.
     */
    private SelectionState state;
    /**
     * Starts false and this class never sets it, so label clicks toggle only after outside code
     * sets it to true.
     */
    public boolean selected;

    private ItemListener itemListener;

    public StyledTriStateCheckBox() {
        this(null);
    }

    public StyledTriStateCheckBox(String text) {
        this.checkBox = new StyledCheckBox();
        this.label = new StyledLabel();
        this.filler = new GridBagPanel();

        initCheckBox();
        initLabel(text);

        addWithConstraints(this.checkBox, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 0.0D, 0.0D);

        addWithConstraints(this.label, 1, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 0.0D, 0.0D);

        // Only the filler row has weight, so the box and the label keep their natural size at the
        // top left.
        addWithConstraints(this.filler, 0, 1, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 1.0D, 1.0D);
    }

    private void initCheckBox() {
        this.checkBox.setMargin(new Insets(0, 0, 0, 0));
        this.checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        this.checkBox.setVerticalAlignment(SwingConstants.CENTER);

        this.checkBox.addItemListener(new ItemListener() {
            private final StyledTriStateCheckBox owner;

            {
                this.owner = StyledTriStateCheckBox.this;
            }

            public void itemStateChanged(ItemEvent event) {
                StyledTriStateCheckBox.onItemStateChanged(this.owner, event);
            }
        });
    }

    private void initLabel(String text) {
        this.label.setText(text);
        this.label.setVerticalAlignment(SwingConstants.CENTER);

        this.label.addMouseListener(new MouseAdapter() {
            private final StyledTriStateCheckBox owner;

            {
                this.owner = StyledTriStateCheckBox.this;
            }

            public void mouseReleased(MouseEvent event) {
                StyledTriStateCheckBox.onMouseReleased(this.owner, event);
            }
        });
    }

    public String getText() {
        return this.label.getText();
    }

    public void setText(String text) {
        this.label.setText(text);
    }

    public SelectionState getState() {
        return this.state;
    }

    public void setState(SelectionState state) {
        this.state = state;
        // Only SELECTED checks the box; UNSELECTED and THIRD_STATE both leave it unchecked, and
        // paint adds the third-state bars.
        this.checkBox.setSelected(state == SelectionState.SELECTED);
    }

    public void setTextColor(Color color) {
        this.label.setForeground(color);
    }

    public void setBackgroundColor(Color color) {
        this.label.setBackground(color);
        // Compares Color references, not values, so a different Color object with the same color
        // still makes the label opaque.
        this.label.setOpaque(getBackground() != this.label.getBackground());
    }

    private void onCheckChanged(ItemEvent event) {
        toggleState();
    }

    private void onLabelClicked(MouseEvent event) {
        if (this.selected) {
            toggleState();
        }
    }

    private void toggleState() {
        setState(SelectionState.toggle(getState()));

        if (this.itemListener != null) {
            // The event always reports SELECTED with this control as its item; listeners call
            // getState for the real value.
            ItemEvent itemEvent = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED);

            this.itemListener.itemStateChanged(itemEvent);
        }
    }

    public void addItemListener(ItemListener listener) {
        this.itemListener = AWTEventMulticaster.add(this.itemListener, listener);
    }

    public void removeItemListener(ItemListener listener) {
        this.itemListener = AWTEventMulticaster.remove(this.itemListener, listener);
    }

    public void addActionListener(ActionListener listener) {
        // Action listeners hear only the check box, so label clicks raise item events but no
        // action.
        this.checkBox.addActionListener(listener);
    }

    public void addMouseListener(MouseListener listener) {
        // Listeners are attached to both children instead of the panel, so the events they get
        // name the child as source.
        this.checkBox.addMouseListener(listener);
        this.label.addMouseListener(listener);
    }

    public void removeMouseListener(MouseListener listener) {
        this.checkBox.removeMouseListener(listener);
        this.label.removeMouseListener(listener);
    }

    public void addKeyListener(KeyListener listener) {
        this.checkBox.addKeyListener(listener);
        this.label.addKeyListener(listener);
    }

    public void removeKeyListener(KeyListener listener) {
        this.checkBox.removeKeyListener(listener);
        this.label.removeKeyListener(listener);
    }

    public Object[] getSelectedObjects() {
        Object[] selected = new Object[1];
        selected[0] = getText();
        return selected;
    }

    public void paint(Graphics graphics) {
        super.paint(graphics);

        if (this.state == SelectionState.THIRD_STATE) {
            // Example: a 20-pixel check box gives an inset of 4, so the bars start 4 pixels in
            // from its corner with 20 - 10 = 10 as the third argument; the line is 2 thick with
            // Platform.useThickLines, else 1.
            int i = (int) (this.checkBox.getWidth() * 0.2D);
            RingSquare line = new RingSquare(this.checkBox.getX() + i, this.checkBox.getY() + i, this.checkBox.getWidth() - (int) (2.5D * i), Platform.useThickLines ? 2 : 1);

            line.drawHorizontals(graphics);
        }
    }

    public void requestFocus() {
        // Focus ends on the check box, which holds the key listeners added to this control.
        super.requestFocus();
        this.checkBox.requestFocus();
    }

    public static void onItemStateChanged(StyledTriStateCheckBox target, ItemEvent event) {
        target.onCheckChanged(event);
    }

    public static void onMouseReleased(StyledTriStateCheckBox target, MouseEvent event) {
        target.onLabelClicked(event);
    }
}
