/*
 * Draws an image on a fixed-size component inside a two-pixel bevel, and turns mouse, drag and
 * space-key input into either push-button or grouped toggle behaviour. Two flags drive it.
 * selected is the look being drawn, and previousSelected is the last committed state. A press sets
 * selected; a release or drag outside the bounds restores it from previousSelected; a release
 * inside commits through setSelected and applySelected. Ungrouped buttons fire an action on each
 * release inside and spring back up, while grouped buttons stay down and report committed changes
 * as item and action events.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class ImageButton extends Component implements ItemSelectable, ToggleButtonControl, FocusListener, KeyListener
{
  private Image image;
  private Image originalImage;
  /**
   * Off-screen image, created on the first paint at the fixed size and reused for every later
   * paint.
   */
  private Image buffer;
  public RadioButtonGroup group;
  /**
   * State drawn by paint; it can differ from previousSelected while the mouse is held down.
   */
  private boolean selected;
  /**
   * Last committed state, which selected falls back to when a press or drag ends outside the
   * button.
   */
  private boolean previousSelected;
  /**
   * Fixed size returned by getSize and the three size hints; it is set only in the constructor.
   */
  private Dimension dimension;
  private boolean focusTraversable;
  private String command;
  /**
   * Holds the listeners added through the overriding addMouseListener, so mouse callbacks are
   * delivered from processMouseEvent rather than by the superclass's own listener list.
   */
  public transient MouseListener mouseListener;
  public transient ItemListener itemListener;
  public transient ActionListener actionListener;
  /**
   * Set and cleared by the focus callbacks and reported by hasFocus; those callbacks are
   * registered only while focus traversal is on.
   */
  private boolean focused;
  /**
   * The 4 added to each dimension leaves room for the bevel: a 32 by 20 image gives a 36 by 24
   * button with the image drawn at 2,2. With no image the button is 32 by 32.
   */
  public ImageButton(Image image)
  {
    this.selected = false;
    this.previousSelected = false;
    this.focusTraversable = false;
    this.focused = false;
    if (image != null) {
      this.image = image;
      this.originalImage = image;
      this.dimension = new Dimension(image.getWidth(this) + 4, image.getHeight(this) + 4);
    } else {
      this.dimension = new Dimension(32, 32);
    }
    // Masks 16 and 32 are the AWT mouse and mouse-motion masks, so presses, releases and drags
    // reach processEvent even when no listener has been added.
    enableEvents(16L);
    enableEvents(32L);
  }

  /**
   * Returns the image in a one-element array only when the button belongs to a group, whether or
   * not it is selected; ungrouped buttons return null.
   */
  public Object[] getSelectedObjects()
  {
    if (this.group != null)
    {
      Object[] array = new Object[1];
      array[0] = this.image;
      return array;
    }
    return null;
  }

  /**
   * The old image is flushed only when it differs from the new one; the size and buffer keep the
   * values from the constructor and first paint.
   */
  public void setImage(Image newImage)
  {
    if ((this.image != null) && 
      (!this.image.equals(newImage)))
    {
      this.image.flush();
    }
    this.image = newImage;
    repaint();
  }

  public String getCommand()
  {
    return this.command;
  }

  public void setCommand(String cmd)
  {
    this.command = cmd;
  }

  public Dimension getSize()
  {
    return this.dimension;
  }

  /**
   * Each call bumps the group's count through incrementMax, so g must not be null, and setting the
   * same group twice counts the button twice.
   */
  public void setGroup(RadioButtonGroup g)
  {
    this.group = g;
    this.group.incrementMax();
  }

  public void addItemListener(ItemListener l)
  {
    this.itemListener = AWTEventMulticaster.add(this.itemListener, l);
    // Mask 512 is the AWT item-event mask.
    enableEvents(512L);
  }

  public void removeItemListener(ItemListener l)
  {
    this.itemListener = AWTEventMulticaster.remove(this.itemListener, l);
  }

  public synchronized void addActionListener(ActionListener l)
  {
    this.actionListener = AWTEventMulticaster.add(this.actionListener, l);
  }

  public synchronized void addMouseListener(MouseListener l)
  {
    this.mouseListener = AWTEventMulticaster.add(this.mouseListener, l);
  }

  public synchronized void removeMouseListener(MouseListener l)
  {
    this.mouseListener = AWTEventMulticaster.remove(this.mouseListener, l);
  }

  public void fireItemEvent(ItemEvent e)
  {
    if (this.itemListener != null) {
      this.itemListener.itemStateChanged(e);
    }
  }

  public void fireActionEvent(ActionEvent e) {
    if (this.actionListener != null)
      this.actionListener.actionPerformed(e);
  }

  /**
   * Commits newSelect. For a grouped button whose committed state changes, it fires an item event
   * (SELECTED or DESELECTED) and then an action event. It then updates both flags and repaints if
   * either flag differed and the button is showing.
   */
  public synchronized void applySelected(boolean newSelect)
  {
    // only grouped buttons report state changes to their listeners
    if ((this.group != null) && (this.previousSelected != newSelect))
    {
      if (newSelect)
      {
        fireItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED));
      }
      else
      {
        fireItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.DESELECTED));
      }
      fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
    }
    boolean fireRepaint = (this.selected != newSelect) || (this.previousSelected != newSelect);

    this.selected = newSelect;
    this.previousSelected = newSelect;

    if ((fireRepaint) && (isShowing())) {
      repaint();
    }
  }

  /**
   * Inside a group, selecting passes the button to the group's select method. For example, a
   * selected grouped button given setSelected(false) stays selected, so applySelected(true) sees
   * no change and fires nothing.
   */
  public void setSelected(boolean newSelect)
  {
    boolean wasSelected = this.selected;
    this.selected = newSelect;
    if (this.group != null) {
      if (newSelect)
        this.group.select(this);
      else if (this.group.getSelected() == this) {
        // the selected button of a group cannot be deselected
        this.selected = true;
      }
    }
    applySelected(this.selected);
    // Covers the ungrouped release: applySelected finds both flags already equal to newSelect and
    // skips its repaint, so this call redraws the change.
    if ((wasSelected != this.selected) && (isShowing())) {
      repaint();
    }
  }

  public Dimension getMaximumSize()
  {
    return getSize();
  }

  public Dimension getMinimumSize() {
    return getSize();
  }

  public Dimension getPreferredSize() {
    return getSize();
  }

  public boolean isSelected() {
    return this.selected;
  }

  /**
   * While the button is disabled, every event is dropped, mouse or not. Mouse and motion events go
   * to processMouseEvent, and all others go to the superclass.
   */
  public void processEvent(AWTEvent e) {
    if (isEnabled())
      if ((e instanceof MouseEvent))
        processMouseEvent((MouseEvent)e);
      else
        super.processEvent(e);
  }

  public void processMouseEvent(MouseEvent e)
  {
    int id = e.getID();

    switch (id)
    {
    // Mouse pressed: the button is shown down at once, before anything is committed.
    case 501:
      if (!this.selected)
      {
        this.selected = true;
        repaint();
      }

      if (this.mouseListener != null) {
        this.mouseListener.mousePressed(e);
      }
      break;
    case 502:
      // Mouse released outside the bounds cancels the press by restoring the committed look.
      if ((e.getX() < 0) || (e.getX() > getSize().width) || (e.getY() < 0) || (e.getY() > getSize().height))
      {
        if (this.selected != this.previousSelected)
        {
          this.selected = this.previousSelected;
          repaint();
        }

      }
      else
      {
        // An ungrouped button fires on every release inside. A grouped one fires here only if it
        // was already selected, because otherwise applySelected fires the action when its
        // committed state changes.
        if ((this.group == null) || (this.previousSelected)) {
          fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
        }

        // Ungrouped buttons commit false and spring back up; grouped ones commit true. Example: an
        // ungrouped button pressed and released inside fires one action, then setSelected(false)
        // redraws it raised.
        setSelected(this.group != null);
      }

      if (this.mouseListener != null)
      {
        this.mouseListener.mouseReleased(e);
        // mouseClicked is sent from the release, including a release outside the bounds, not from
        // the AWT clicked event.
        this.mouseListener.mouseClicked(e);
      }
      break;
    // 504 and 505 are the mouse entered and mouse exited ids.
    case 504:
      if (this.mouseListener != null)
        this.mouseListener.mouseEntered(e);
      break;
    case 505:
      if (this.mouseListener != null)
        this.mouseListener.mouseExited(e);
      break;
    // Mouse dragged: leaving the bounds shows the committed state again, and coming back inside
    // shows the button pressed.
    case 506:
      if ((e.getX() < 0) || (e.getX() > getSize().width) || (e.getY() < 0) || (e.getY() > getSize().height))
      {
        if (this.selected != this.previousSelected)
        {
          this.selected = this.previousSelected;
          repaint();
        }

      }
      else if (!this.selected)
      {
        this.selected = true;
        repaint();
      }

      break;
    default:
      break;
    }

    // The superclass handler still runs after the custom handling, for every id.
    super.processMouseEvent(e);
  }

  public void paint(Graphics g) {
    if (!isShowing()) {
      return;
    }
    Graphics real = null;

    Color back = Colors.getBackground();

    // draw into an off-screen buffer first
    if (this.buffer == null)
    {
      // Created once at the fixed size; the isShowing check above means the component is
      // displayable, so createImage can produce a buffer.
      this.buffer = createImage(getSize().width, getSize().height);
    }

    real = g;
    Graphics g2 = this.buffer.getGraphics();

    // From here g draws into the buffer, while real keeps the caller's graphics for the final
    // copy.
    g = g2;
    g.setColor(back);
    g.fillRect(0, 0, getSize().width, getSize().height);

    // bevel colours, inverted while the button is pressed
    Color four = this.selected ? back.brighter() : Color.black;
    Color three = this.selected ? back : back.darker();
    Color two = this.selected ? Color.black : back.brighter();
    Color one = this.selected ? back.darker() : back;

    // Outer bottom and right edges first, then the inner ones one pixel in. Unpressed they are
    // black and darker against brighter top-left edges, which looks raised; pressed, the pairs
    // swap, so the button looks sunk.
    g.setColor(four);
    g.drawLine(0, getSize().height - 1, getSize().width, getSize().height - 1);

    g.drawLine(getSize().width - 1, 0, getSize().width - 1, getSize().height);

    g.setColor(three);
    g.drawLine(1, getSize().height - 2, getSize().width - 2, getSize().height - 2);

    g.drawLine(getSize().width - 2, 1, getSize().width - 2, getSize().height - 2);

    g.setColor(two);
    g.drawLine(0, 0, getSize().width - 2, 0);

    g.drawLine(0, 0, 0, getSize().height - 2);

    g.setColor(one);
    g.drawLine(1, 1, getSize().width - 3, 1);

    g.drawLine(1, 1, 1, getSize().height - 3);

    // The focus rectangle needs both the flag from the focus callbacks and focus traversal turned
    // on.
    if ((hasFocus()) && (this.focusTraversable))
    {
      g.setColor(Color.black);

      g.drawRect(2, 2, getSize().width - 5, getSize().height - 5);
    }

    if (this.image != null)
    {
      // Drawn at 2,2 inside the bevel with the component as image observer, so an image still
      // loading triggers later repaints.
      g.drawImage(this.image, 2, 2, this);
    }

    real.drawImage(this.buffer, 0, 0, this);

    // Disposes only the buffer's graphics; the graphics in real belongs to the caller.
    g.dispose();
    g = null;
  }

  public boolean isFocusTraversable() {
    return this.focusTraversable;
  }

  /**
   * Focus and key listeners are added or removed only when the value actually changes, so repeated
   * calls never register this object twice.
   */
  public void setFocusTraversable(boolean focusTraversable)
  {
    if (this.focusTraversable == !focusTraversable)
    {
      if (focusTraversable)
      {
        addFocusListener(this);
        addKeyListener(this);
      }
      else
      {
        removeFocusListener(this);
        removeKeyListener(this);
      }

    }

    this.focusTraversable = focusTraversable;
  }

  public void keyPressed(KeyEvent e)
  {
  }

  public void keyTyped(KeyEvent e)
  {
  }

  /**
   * Space goes through setSelected. An ungrouped button toggles without firing any event, while a
   * selected grouped button cannot be released this way.
   */
  public void keyReleased(KeyEvent e) {
    // space toggles the button
    if (e.getKeyCode() == KeyEvent.VK_SPACE)
    {
      if (isSelected())
      {
        setSelected(false);
      }
      else
      {
        setSelected(true);
      }

      repaint();
    }
  }

  /**
   * Reports the flag kept by focusGained and focusLost instead of asking the focus system.
   */
  public boolean hasFocus() {
    return this.focused;
  }

  public void focusLost(FocusEvent arg0) {
    this.focused = false;
    repaint();
  }

  public void focusGained(FocusEvent arg0) {
    this.focused = true;
    repaint();
  }
}
