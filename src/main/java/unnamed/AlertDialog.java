/*
 * Shows a warning, error or information alert in a frame that acts as a modal dialog, with an
 * icon, a bold message, smaller details text and up to three buttons. The constructor builds the
 * labels and buttons, lays them out, attaches listeners and centres the window. The label and icon
 * setters rebuild the whole layout afterwards. While the dialog is shown and modal, setVisible
 * disables every other frame that Frame.getFrames reports and shows JFrame glass panes, and hiding
 * restores them. A button press records which button was used, forwards a new action event to
 * registered listeners, then hides and disposes the window.
 */
package unnamed;

import com.zerog.ui.gui.iStandardDialog;

import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class AlertDialog extends JFrame implements ActionListener, KeyListener, iStandardDialog, QuitApprovalListener {

  /**
   * Frame that is disabled as a fallback when frames can't be listed, and that is told when the
   * dialog is added or removed if it implements MediaEventListener; may be null.
   */
  private Frame owner=null;
  private WrappingLabel messageLabel,detailsLabel;
  private String message="",details="";
  private static final String alertTitle=LocalizedStrings.getString("Installer.ZGStandardDialog.alert");
  private Icon icon;


  private int width=400;
  /**
   * When true, showing blocks other frames and quitApprovalRequested answers false; the
   * constructor sets it true.
   */
  private boolean modal=true;
  private JButton defaultButton,cancelButton,detailsButton;
  private String defaultLabel=LocalizedStrings.getString("Designer.Customizer.ok"),
    cancelLabel=LocalizedStrings.getString("Designer.Customizer.cancel"),detailsButtonLabel=LocalizedStrings.getString("Installer.StandardDialog.details")+"...";
  /**
   * Kept so rebuildLayout, which re-adds the buttons, can restore their visibility; both start
   * false, so at first only the default button shows.
   */
  private boolean cancelVisible=false,detailsVisible=false;
  /**
   * Chain built by AWTEventMulticaster; null while no listener is registered.
   */
  private ActionListener actionListener=null;
  /**
   * Stays 0 until actionPerformed runs.
   */
  private int lastButtonPressed=0;

  private boolean initialized=true;

  /**
   * Null when the lookup in the static block fails, which sends setVisible down its owner-only
   * path.
   */
  private static Method getFramesMethod=null; // used to invoke Frame.getFrames()
  /**
   * JFrames whose glass pane this dialog made visible, so hiding turns off only those panes and
   * not ones that were already showing; null when there are none.
   */
  public Vector framesToUnblock=null;
  /**
   * Cached Class for java.awt.Frame, filled on first use by the static block.
   */
  public static Class frameClass;

  static {
    // Any failure in the reflective lookup leaves the method null instead of stopping the class
    // from loading.
    try {
      getFramesMethod=(frameClass==null?(frameClass=classForName("java.awt.Frame")):frameClass).getMethod("getFrames",(Class[])null);
    }	catch (Throwable t) {
      System.err.println("**** JZGMacOSXDialog: error getting the Frame.getFrames() method");
      getFramesMethod = null;
    }

  }

  /**
   * Order matters: components must exist before rebuildLayout places them, listeners attach to
   * those buttons, and centring uses the size that pack gave.
   */
  public AlertDialog(Frame owner, String title, String message, String details, int alertLevel) {

    super(title);

    this.message=message;
    this.details=details;
    this.owner=owner;
    initComponents(alertLevel);
    rebuildLayout();
    addListeners();
    centerOnScreen();
    setModal(true);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    setResizable(false);
  }

  public void setModal(boolean b) {
    modal=b;
  }

  /**
   * Quit is approved only while the dialog is not modal.
   */
  public boolean quitApprovalRequested() {
    return !modal;
  }

  /**
   * The flag is kept so that later layout rebuilds, which re-add the button, keep this state.
   */
  public void setDetailsButtonVisible(boolean b) {
    detailsButton.setVisible(b);
    detailsVisible=b;
  }

  public void setCancelButtonVisible(boolean b) {
    cancelButton.setVisible(b);
    cancelVisible=b;
  }

  /**
   * The rebuild lets pack resize the window to fit the new label.
   */
  public void setDefaultButtonLabel(String s) {
    defaultButton.setLabel(s);
    rebuildLayout();
  }

  public void setCancelButtonLabel(String s) {
    cancelButton.setLabel(s);
    rebuildLayout();
  }

  public void setDetailsButtonLabel(String s) {
    detailsButton.setLabel(s);
    rebuildLayout();
  }

   public void setAlertLevel(int level) {
    applyAlertLevel(level,true);
  }

  // 0 = warning, 1 = error, 2 = information
  private void applyAlertLevel(int level, boolean rebuildFlag) {
  ClassLoader cl=this.getClass().getClassLoader();

   // Each case takes the look-and-feel icon and falls back to an image loaded from the class path;
   // rebuildFlag is false during construction because the layout is built right afterwards.
   switch (level) {
     case 1:
	  icon=loadIcon("OptionPane.errorIcon");
	  if (icon==null) {
        icon=new ImageIcon();
        ((ImageIcon)icon).setImage(Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource("com/zerog/util/images/Error.gif")));
      }
      if (rebuildFlag) rebuildLayout();
      break;

     // Any level other than 1 or 2 lands here. For example, level 5 prints a message to standard
     // error and shows the warning icon.
     case 0:
     default:
      if (level!=0) {
         System.err.println("JZGStandardDialog: Unregocnized Alert Level, using WARNING.");
      }
      icon=loadIcon("OptionPane.warningIcon");
      if (icon==null) {
        icon=new ImageIcon();
        ((ImageIcon)icon).setImage(Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource("com/zerog/util/images/Warn.gif")));
      }
      if (rebuildFlag) rebuildLayout();
      break;

     case 2:
      icon=loadIcon("OptionPane.informationIcon");
      if (icon==null) {
        icon=new ImageIcon();
        ((ImageIcon)icon).setImage(Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource("com/zerog/util/images/Info.gif")));
      }
      if (rebuildFlag) rebuildLayout();
      break;
   }

  }


  /**
   * Returns null when the UI defaults have no icon under that key or the lookup throws, so callers
   * use their fallback image.
   */
  private Icon loadIcon(String uiResource) {
    Icon tempIcon=null;
    try {
        tempIcon = UIManager.getDefaults().getIcon(uiResource);
    } catch(Exception e) {
	    tempIcon=null;
	    e.printStackTrace();
    }
    return tempIcon;
  }


  /**
   * Replaces the alert-level icon with the given image.
   */
  public void setImage(Image image) {
    icon=new ImageIcon();
    ((ImageIcon)icon).setImage(image);
    rebuildLayout();
  }

  /**
   * Tells the owner first, then shows or hides the window, then blocks or releases the other
   * frames.
   */
  public synchronized void setVisible(boolean b) {
    if (b==true) blockOwner();
    else unblockOwner();

 super.setVisible(b);

  // Without getFrames, only the owner can be disabled or enabled.
  if (getFramesMethod!=null) {
   Frame[] frames=null;
    try {
      frames = (Frame[]) getFramesMethod.invoke(null);
    } catch (Exception t) {
      frames=null;
    }

  // Every listed frame except this one is disabled. JFrames also get their glass pane shown, and
  // only panes that were hidden are recorded for later release.
  if (modal && b) {
  if (frames!=null) { // disable all top level frame components
    for (int i=0; i<frames.length; i++) {
      if (frames[i]==this) continue;
      frames[i].setEnabled(false);

        if (frames[i] instanceof JFrame) {
          if (!((JFrame)(frames[i])).getGlassPane().isVisible()) {
             System.err.println("Setting Glasspane visible (blocking) on Frame "+i);
             ((JFrame)(frames[i])).getGlassPane().setVisible(true);
             if (framesToUnblock==null) {
                System.err.println("Generating new framesToUnSet vector");
                framesToUnblock = new Vector();
             }
             framesToUnblock.addElement(frames[i]);
          }
        }

    }
  } else {
   if (owner!=null)  {
      System.err.println("Unable to determine available frames");
      owner.setEnabled(false);
   }
  }

  } else if (b==false) {
     if (framesToUnblock!=null) {
        for (int i=0;i<framesToUnblock.size();i++) {
             System.err.println("Setting Glasspane invisible (unblocking) on Frame "+i);
             ((JFrame)(framesToUnblock.elementAt(i))).getGlassPane().setVisible(false);
        }
        framesToUnblock=null;
     }
       if (frames!=null) {
         for (int i=0; i<frames.length; i++)
           frames[i].setEnabled(true);
       }
    }
  } else {
    // Only the owner, when set, is disabled for a modal show and enabled otherwise.
    System.err.println("#### Dialog: getFramesMethod was null");
    if (modal && b) {
      if (owner!=null) {
        owner.setEnabled(false);
      }
    } else if (owner!=null) {
      owner.setEnabled(true);
    }
  }
  }

  /**
   * Notify the owner before showing and after hiding.
   */
  public void show() {
    blockOwner();
    super.show();
  }

  public void hide() {
    super.hide();
    unblockOwner();
  }

  /**
   * Only owners that implement MediaEventListener are told about the dialog.
   */
  private void unblockOwner() {
    if (owner instanceof MediaEventListener) {
      ((MediaEventListener) owner).onEventRemoved(this);
    }
  }

  private void blockOwner() {
    if (owner instanceof MediaEventListener) {
      ((MediaEventListener) owner).onEventAdded(this);
    }
  }

  /**
   * Builds the labels and buttons from the stored texts, and both labels wrap at 325 pixels. The
   * icon is set without a rebuild because the constructor lays out the dialog right after.
   */
  private void initComponents (int alert) {
    messageLabel=new WrappingLabel(message);
    messageLabel.setWidth(325);
    detailsLabel=new WrappingLabel(details);
    detailsLabel.setWidth(325);
    applyAlertLevel(alert,false);

    defaultButton=new JButton(defaultLabel);
    defaultButton.setOpaque(false);
    cancelButton=new JButton(cancelLabel);
    cancelButton.setOpaque(false);
    detailsButton=new JButton(detailsButtonLabel);
    detailsButton.setOpaque(false);

    // Fonts are set after setWidth; setFont marks the wrap stale, so the labels rewrap with the
    // new font metrics.
    messageLabel.setFont(new Font("Dialog",Font.BOLD,14));
    detailsLabel.setFont(new Font("SansSerif",Font.PLAIN,11));
  }


  /**
   * Discards and recreates the whole content panel, so each setter that changes size calls it, and
   * pack then resizes the window. The icon sits in column 0 spanning three rows and the texts in
   * columns 1 to 3. Row 2 holds the details button in column 1 and the cancel and default buttons
   * in columns 2 and 3.
   */
  private void rebuildLayout() {
    int ex=15;
    getContentPane().removeAll();
    // Sets every GridBag constraint for one component and adds it; one constraints object is
    // reused, which works because setConstraints stores a copy.
    class LayoutPanel extends JPanel {
      public GridBagConstraints constraints=new GridBagConstraints();
      private GridBagLayout layout=new GridBagLayout();

      {
          setOpaque(false);
          setLayout(layout);
      }

      public void addComponent(Component c, int gridX, int gridY, int gridW, int gridH,
                                 int fill, Insets i, int anchor, double weightX, double weightY) {
         constraints.gridx=gridX;
         constraints.gridy=gridY;
         constraints.gridwidth=gridW;
         constraints.gridheight=gridH;
         constraints.fill=fill;
         constraints.insets=i;
         constraints.anchor=anchor;
         constraints.weightx=weightX;
         constraints.weighty=weightY;
         layout.setConstraints(c,constraints);
         add(c);
      }


    }
    LayoutPanel p=new LayoutPanel();
    JComponent iconComp=new JLabel(icon);
    iconComp.setOpaque(false);
    // The icon takes weighty 1 and spans three rows, so extra height goes beside the texts; ex is
    // the 15-pixel outer margin.
    p.addComponent(iconComp,0,0,1,3,GridBagConstraints.NONE,new Insets(ex,ex,0,0), GridBagConstraints.NORTHWEST, 0, 1);
    p.addComponent(messageLabel,1,0,3,1,GridBagConstraints.HORIZONTAL,new Insets(ex,ex,0,ex), GridBagConstraints.NORTHWEST, 1, 0);
    p.addComponent(detailsLabel,1,1,3,1,GridBagConstraints.HORIZONTAL,new Insets(7,ex,ex,ex), GridBagConstraints.NORTHWEST, 1, 1);
    p.addComponent(detailsButton,1,2,1,1,GridBagConstraints.NONE,new Insets(0,ex,ex,0), GridBagConstraints.SOUTHWEST, 1, 0);
    // Visibility is reapplied from the flags because the buttons are re-added on each rebuild.
    detailsButton.setVisible(detailsVisible);

    JPanel buttonPanel=new JPanel();
    buttonPanel.setOpaque(false);
    // Cancel sits left of the default button, with a 10-pixel gap between them.
    GridLayout bl=new GridLayout(1,2);
    bl.setHgap(10);
    buttonPanel.setLayout(bl);
    buttonPanel.add(cancelButton);
    cancelButton.setVisible(cancelVisible);
    buttonPanel.add(defaultButton);
    p.addComponent(buttonPanel,2,2,2,1,GridBagConstraints.NONE,new Insets(0,10,ex,ex), GridBagConstraints.SOUTHEAST, 0, 0);

    getContentPane().add(p);
    pack();
    // Enter on the root pane triggers the default button.
    this.getRootPane().setDefaultButton(defaultButton);
    repaint();
  }

  private void addListeners() {
    defaultButton.addActionListener(this);
    cancelButton.addActionListener(this);
    detailsButton.addActionListener(this);
    addWindowListener(new DialogWindowListener(this));
  }

  /**
   * Centres the window horizontally and leaves one third of the free vertical space above it.
   * Example: a 1024x768 screen and a 400x200 window give the location (312, 189).
   */
  private void centerOnScreen() {
    Dimension screen=Toolkit.getDefaultToolkit().getScreenSize();
    Dimension d=getSize();
    setLocation((screen.width-d.width)/2,(screen.height-d.height)/3);
  }

  /**
   * Listeners are merged into one multicaster chain.
   */
  public synchronized void addActionListener(ActionListener l) {
    actionListener=AWTEventMulticaster.add(actionListener,l);
   }

  public synchronized void removeActionListener(ActionListener l) {
    actionListener=AWTEventMulticaster.remove(actionListener,l);
  }

  public int getLastButtonPressed() {
    return this.lastButtonPressed;
  }

  // 1 = default, 2 = cancel, 3 = details, 0 = no button
  public synchronized void actionPerformed (ActionEvent ae) {
    // Maps the source to a code and a command string, and notifies listeners with this dialog as
    // the source; then it hides and disposes, so each dialog answers one press.
    Object source=ae.getSource();
    String actionCommand="NO_BUTTON";
    if (source==defaultButton) {lastButtonPressed=1; actionCommand="DEFAULT";}
    else if (source==cancelButton) {lastButtonPressed=2; actionCommand="CANCEL";}
    else if (source==detailsButton) {lastButtonPressed=3; actionCommand="DETAILS";}
    else lastButtonPressed=0;

    if (actionListener!=null) {
      actionListener.actionPerformed(new ActionEvent(this,java.awt.event.ActionEvent.ACTION_PERFORMED,actionCommand));
    }
    // Hiding first runs setVisible(false), which releases the other frames before the window is
    // freed.
    setVisible(false);
    dispose();
  }

  public void keyPressed(KeyEvent ke) {
  }

  public void keyTyped(KeyEvent ke) {
  }

  /**
   * Enter on an enabled, visible AWT Button is handled as a click, carrying that button's action
   * command.
   */
  public void keyReleased(KeyEvent ke) {
    Component c=(Component) ke.getSource();
    if (ke.getKeyCode()==KeyEvent.VK_ENTER && c instanceof java.awt.Button) {
      if (c.isEnabled() && c.isVisible()) {
        actionPerformed(new ActionEvent(c,java.awt.event.ActionEvent.ACTION_PERFORMED,((java.awt.Button)c).getActionCommand()));
      }
    }
  }

  /**
   * Only a modal, visible dialog is raised.
   */
  private void bringToFrontIfVisible() {
    if (modal && isVisible()) {
      toFront();
    }
  }

  /**
   * Rethrows ClassNotFoundException as the unchecked NoClassDefFoundError.
   */
  public static Class classForName(String name) {
    try	{
      return Class.forName(name);
    } catch (ClassNotFoundException e)	{
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  // accessors used by DialogWindowListener
  public static void raise(AlertDialog dialog) {
       // Static access lets DialogWindowListener reach the private method.
       dialog.bringToFrontIfVisible();
  }

  public static JButton getDefaultButton(AlertDialog dialog)  {
       return dialog.defaultButton;
  }

}
