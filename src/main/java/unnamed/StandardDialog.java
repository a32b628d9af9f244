/*
 * Builds a Swing alert dialog with an icon, a bold heading, a wrapped message, an optional check
 * box and Details, Cancel and default buttons, and also offers plain dialogs that callers fill
 * through addContent. The alert constructors run init, which picks a platform code from os.name,
 * creates the widgets in layoutComponents, assembles them in rebuildLayout, wires listeners and
 * positions the window. Later setters change labels or visibility and call rebuildLayout again. A
 * button press, whether by click or by releasing Enter, goes through actionPerformed. That method
 * records which button was used, forwards a DEFAULT, CANCEL or DETAILS command to registered
 * listeners, then hides and disposes the dialog. Showing and hiding register the dialog with
 * WindowTracker and notify an owner that is a MediaEventListener.
 */
package unnamed;

import com.zerog.ui.gui.iStandardDialog;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class StandardDialog   extends JDialog
  implements ActionListener, KeyListener, iStandardDialog, QuitApprovalListener, DialogWindow
{
  private boolean enabled = true;
  /**
   * Read by the deactivation handler on platforms 0 and 3. While true, a dialog that loses
   * activation is raised again; while false, it is hidden and disposed instead.
   */
  public boolean dismissible = true;

    /**
     *  Set to true if we do not want to apply the
     *  global position for dialogs, since our position
     *  is being set externally.
     */
    public boolean skipPlacement = false;
    /**
     * When set and skipPlacement is false, show places the dialog relative to this component
     * instead of through WindowUtil.place.
     */
    public Component anchor = null;
  
  private WrappingLabel titleLabel;
  private WrappingLabel messageLabel;
  
  private String title;
  private String message;
  
  private Icon icon;
  
  private boolean keepFront;
  /**
   * One of the codes set in init; fonts, default-button handling and listeners branch on it.
   */
  private int platform;
  /**
   * The parent window for alert dialogs or the frame for plain ones. positionDialog casts it to
   * Window, and notifications go to it when it is a MediaEventListener.
   */
  private Object owner;
  
  private JButton defaultButton;
  private JButton cancelButton;
  private JButton detailsButton;
  
  public JPanel checkBoxPanel;
  
  /**
   * These flags keep visibility across rebuildLayout, which re-adds every component and then
   * reapplies them.
   */
  private boolean cancelVisible;
  private boolean detailsVisible;


  private static String alertTitle;
  private static String okLabel;
  private static String cancelLabel;
  private static String detailsLabel;
  
  private boolean checkBoxVisible;
  
  private ActionListener actionListener;
  private JCheckBox checkBox;
  /**
   * Stays 0 until a button is handled, then becomes 1 for default, 2 for cancel or 3 for details,
   * as set in actionPerformed.
   */
  private int lastButtonPressed;
  
  /**
   * Each label falls back to English text when LocalizedStrings has no entry or cannot be loaded
   * at all. The details label ends in "..." in either case.
   */
  static
  {
    try
    {
      alertTitle = LocalizedStrings.getString("Installer.ZGStandardDialog.alert") != null ? LocalizedStrings.getString("Installer.ZGStandardDialog.alert") : "Alert";
      okLabel = LocalizedStrings.getString("Installer.Customizer.ok") != null ? LocalizedStrings.getString("Installer.Customizer.ok") : "Ok";
      cancelLabel = LocalizedStrings.getString("Installer.Customizer.cancel") != null ? LocalizedStrings.getString("Installer.Customizer.cancel") : "Cancel";
      detailsLabel = LocalizedStrings.getString("Installer.StandardDialog.details") != null ? LocalizedStrings.getString("Installer.StandardDialog.details") + "..." : "Details...";
    }
    catch (NoClassDefFoundError ncdfe)
    {
      alertTitle = "Alert";
      okLabel = "Ok";
      cancelLabel = "Cancel";
      detailsLabel = "Details...";
    }
  }
  
  /**
   * With no parent given, a new Frame that is never shown becomes the owner, so positionDialog
   * finds it invisible and centers the dialog on the screen.
   */
  public StandardDialog( String message, String title)
  {
    this( new Frame(), alertTitle, message, title, 0);
  }
  
  public StandardDialog( Frame parent, String message, String title)
  {
    this( parent, alertTitle, message, title, 0);
  }

  public StandardDialog( String dialogTitle, String message, String title)
  {
    this( new Frame(), dialogTitle, message, title, 0);
  }
  
  public StandardDialog( Frame parent, String dialogTitle, String message, String title)
  {
    this( parent, dialogTitle, message, title, 0);
  }
  
  public StandardDialog( Frame parent, String dialogTitle, String message, String title, int alertLevel)
  {
    this( parent, dialogTitle, message, title, alertLevel, true);
  }


  /**
   * keepFront starts true whatever modal is; only setModal changes it later.
   */
  public StandardDialog( Frame parent, String dialogTitle, String message, String title, int alertLevel, boolean modal)
  {
    super( parent, dialogTitle, modal);
    this.cancelVisible = false;
    this.detailsVisible = false;
    this.checkBoxVisible = false;
    this.actionListener = null;
    this.lastButtonPressed = 0;
    this.owner = null;
    this.keepFront = true;
    init( parent, message, title, alertLevel);
  }

  public StandardDialog( Dialog parent, String dialogTitle, String message, String title, int alertLevel, boolean modal)
  {
    super(parent, dialogTitle, modal);
    this.cancelVisible = false;
    this.detailsVisible = false;
    this.checkBoxVisible = false;
    this.actionListener = null;
    this.lastButtonPressed = 0;
    this.owner = null;
    this.keepFront = true;
    init( parent, message, title, alertLevel);
  }

    /**
     * A plain dialog with no alert content, for callers that add their own with addContent.
     */
    public StandardDialog(Frame frame) {
        this(frame, "", false);
    }

    public StandardDialog(Frame frame, boolean modal) {
        this(frame, "", modal);
    }

    public StandardDialog(Frame frame, String title) {
        this(frame, title, false);
    }

    /**
     * Plain dialogs skip init, so no buttons, labels or check box are created, and the button and
     * check box setters need a dialog from an alert constructor. skipPlacement stays false, so
     * show places the window through WindowUtil.
     */
    public StandardDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        owner = frame;

        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        WindowUtil.initialize(this);
    }
  
  /**
   * The constructors' message argument is the bold heading and their title argument the text
   * below it (the order DialogFactory documents), so they arrive here as title then message.
   */
  private void init(Object owner, String title, String message, int alertLevel)
  {
    this.owner = owner;
    this.title = title;
    this.message = message;
    // 0 = Windows, 1 = classic Mac OS, 2 = Mac OS X, 3 = other
    String osName = System.getProperty("os.name").toLowerCase();
    // Examples: "mac os x" contains both strings and gives 2, a name starting "windows" gives 0,
    // and a name with neither "mac" nor "win" gives 3.
    if (( osName.indexOf("mac") != -1) && (osName.indexOf("mac os x") == -1))
    {
      this.platform = 1;
    }
    else if (osName.indexOf("mac") != -1)
    {
      this.platform = 2;
    }
    else if (osName.indexOf("win") != -1)
    {
      this.platform = 0;
    }
    else
    {
      this.platform = 3;
    }
    // The order matters. layoutComponents creates the widgets that rebuildLayout places and
    // addListeners wires, and rebuildLayout ends with pack, which gives positionDialog the size it
    // centers by.
    layoutComponents(alertLevel);
    rebuildLayout();
    addListeners();
    positionDialog();
    // positionDialog has placed the dialog, so show adds no placement of its own.
    this.skipPlacement = true;
    // 0 is DO_NOTHING_ON_CLOSE, so the window's close box has no effect. The dialog ends through a
    // button or, on platforms 0 and 3, through the deactivation handler.
    setDefaultCloseOperation(0);
    setResizable(false);
  }

  /**
   * keepFront follows modality, so bringToFrontIfNeeded pushes only a modal dialog back to the
   * front.
   */
  public void setModal( boolean modal)
  {
    this.keepFront = modal;
    super.setModal( modal);
  }


  /**
   * Answers true only for a non-modal dialog.
   */
  public boolean quitApprovalRequested()
  {
    return !isModal();
  }
  
  /**
   * Notifies the owner before the window state changes, in both directions.
   */
  public void setVisible(boolean b)
  {
    if (b) {
      notifyShown();
    } else {
      notifyHidden();
    }
    super.setVisible(b);
  }

  public void show()
  {
    // On show() the owner is notified and then notified again through the overridden
    // setVisible(true) that super.show() may call, so a MediaEventListener should tolerate duplicate
    // events.
    WindowTracker.getInstance().addWindow(this);
    
    notifyShown();
        // Alert dialogs set skipPlacement in init after positionDialog, so they keep that position
        // here.
        if(skipPlacement) {
            super.show();
            return;
        }

        // place relative to the anchor if one is set
        if(anchor != null)
            WindowUtil.placeRelativeTo(this, anchor);
        else {
            WindowUtil.place(this);
        }

    super.show();
  }

    public void addContent(UiComponent content) {
        getContentPane().add((Component)content);
    }

  /**
   * Hiding is reported after the window is gone. setVisible(false) also notifies before calling
   * super.setVisible, which may route here, so a hide can be reported twice.
   */
  public void hide()
  {
    super.hide();
    
    notifyHidden();
    
    WindowTracker.getInstance().removeWindow(this);
  }
  
  private void notifyHidden()
  {
    if ((this.owner instanceof MediaEventListener)) {
      ((MediaEventListener)this.owner).onEventRemoved(this);
    }
  }
  
  private void notifyShown()
  {
    if ((this.owner instanceof MediaEventListener)) {
      ((MediaEventListener)this.owner).onEventAdded(this);
    }
  }
  
  /**
   * Stores the flag so rebuildLayout keeps the button's visibility; the button exists only on
   * dialogs built by an alert constructor.
   */
  public void setDetailsButtonVisible(boolean visible)
  {
    this.detailsButton.setVisible(visible);
    this.detailsVisible = visible;
  }

  /**
   * Rebuilds and repacks so the dialog's size follows the check box's new visibility; the Cancel
   * and Details visibility setters do not repack.
   */
  public void setCheckBoxVisible(boolean visible)
  {
    this.checkBox.setVisible(visible);
    this.checkBoxVisible = visible;
    rebuildLayout();
  }

  public void setCancelButtonVisible(boolean visible)
  {
    this.cancelButton.setVisible(visible);
    this.cancelVisible = visible;
  }

  /**
   * A new label can change the button's width, so the layout is rebuilt and repacked.
   */
  public void setDefaultButtonLabel( String title)
  {
    this.defaultButton.setLabel( title);
    rebuildLayout();
  }

  public void setDefaultButtonEnabled( boolean enableFlag)
  {
    this.defaultButton.setEnabled( enableFlag);
  }


  public void setCancelButtonLabel( String title)
  {
    this.cancelButton.setLabel( title);
    rebuildLayout();
  }


  public void setDetailsButtonLabel( String title)
  {
    this.detailsButton.setLabel( title);
    rebuildLayout();
  }

  public void setCheckBoxLabel( String title)
  {
    this.checkBox.setLabel( title);
  }

  public void setAlertLevel( int alertLevel)
  {
    applyAlertIcon(alertLevel, true);
  }
  
  /**
   * Unknown levels print a message and fall through to the warning case. Each level first asks the
   * look and feel for its OptionPane icon, and otherwise loads a bundled GIF through the system
   * class loader. rebuild is false when called from layoutComponents, where the buttons do not
   * exist yet and rebuildLayout would add null components.
   */
  private void applyAlertIcon( int alertLevel, boolean rebuild)
  {
    ClassLoader thisLoader = getClass().getClassLoader();
    switch (alertLevel)
    {
    default:
      System.err.println("JZGStandardDialog: Unregocnized Alert Level, using WARNING.");
    case 0: 
      this.icon = loadIcon("OptionPane.warningIcon");
      if (this.icon == null)
      {
        this.icon = new ImageIcon();
        ((ImageIcon)this.icon).setImage( Toolkit.getDefaultToolkit().getImage( ClassLoader.getSystemResource( "com/zerog/util/images/Warn.gif")));
      }
      if (rebuild) {
        rebuildLayout();
      }
      break;
    case 1: 
      this.icon = loadIcon("OptionPane.errorIcon");
      if (this.icon == null)
      {
        this.icon = new ImageIcon();
        ((ImageIcon)this.icon).setImage( Toolkit.getDefaultToolkit().getImage( ClassLoader.getSystemResource( "com/zerog/util/images/Error.gif")));
      }
      if (rebuild) {
        rebuildLayout();
      }
      break;
    case 2: 
      this.icon = loadIcon("OptionPane.informationIcon");
      if (this.icon == null)
      {
        this.icon = new ImageIcon();
        ((ImageIcon)this.icon).setImage( Toolkit.getDefaultToolkit().getImage( ClassLoader.getSystemResource( "com/zerog/util/images/Info.gif")));
      }
      if (rebuild) {
        rebuildLayout();
      }
      break;
    case 3: 
      this.icon = loadIcon("OptionPane.questionIcon");
      if (this.icon == null)
      {
        this.icon = new ImageIcon();
        ((ImageIcon)this.icon).setImage( Toolkit.getDefaultToolkit().getImage( ClassLoader.getSystemResource( "com/zerog/util/images/Query.gif")));
      }
      if (rebuild) {
        rebuildLayout();
      }
      break;
    }
  }

  /**
   * Returns null when the look and feel has no icon for the key or the lookup throws; callers then
   * use their bundled image.
   */
  private Icon loadIcon( String name)
  {
    Icon result = null;
    try
    {
      result = UIManager.getDefaults().getIcon( name);
    }
    catch( Exception e)
    {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Replaces the alert icon with any image and rebuilds so the icon label shows it.
   */
  public void setImage( Image img)
  {
    this.icon = new ImageIcon();
    ((ImageIcon)this.icon).setImage( img);
    rebuildLayout();
  }

  /**
   * Creates the widgets only; nothing reaches the content pane until rebuildLayout. Both labels
   * wrap at 330 pixels.
   */
  private void layoutComponents(int alertLevel)
  {
    this.titleLabel = new WrappingLabel(this.title);
    this.titleLabel.setWrapWidth(330);
    this.messageLabel = new WrappingLabel(this.message);
    this.messageLabel.setWrapWidth(330);
    applyAlertIcon(alertLevel, false);
    this.defaultButton = new JButton(okLabel);
    this.defaultButton.setOpaque(false);
    this.cancelButton = new JButton(cancelLabel);
    this.cancelButton.setOpaque(false);
    this.detailsButton = new JButton(detailsLabel);
    this.detailsButton.setOpaque(false);
    // On platform 2, focus rings are off and each button makes itself the root pane's default
    // button when it gains focus, so Enter acts on the focused button. Platforms 0 and 3 use the
    // key listeners from addListeners instead.
    if (this.platform == 2)
    {
      this.defaultButton.setFocusPainted(false);
      this.cancelButton.setFocusPainted(false);
      this.detailsButton.setFocusPainted(false);
      this.defaultButton.addFocusListener(new FocusAdapter()
      {
        public void focusGained(FocusEvent e)
        {
          try {
            StandardDialog.getDefaultButton(StandardDialog.this).getRootPane().setDefaultButton( StandardDialog.getDefaultButton(StandardDialog.this) );
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      });
      this.cancelButton.addFocusListener(new FocusAdapter()
      {
        public void focusGained(FocusEvent e)
        {
          try {
            StandardDialog.getCancelButton(StandardDialog.this).getRootPane().setDefaultButton( StandardDialog.getCancelButton(StandardDialog.this) );
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      });
      this.detailsButton.addFocusListener(new FocusAdapter()
      {
        public void focusGained(FocusEvent e)
        {
          try {
            StandardDialog.getDetailsButton(StandardDialog.this).getRootPane().setDefaultButton( StandardDialog.getDetailsButton(StandardDialog.this) );
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      });
    }
    this.checkBoxPanel = new JPanel();
    this.checkBoxPanel.setOpaque(false);
    this.checkBox = new JCheckBox();
    this.checkBox.setOpaque(false);
    // Check box and message use plain SansSerif at 11 points on platform 2 and 10 elsewhere. The
    // heading uses Dialog at 14 or 12 points, bold (style 1) on platforms 0 and 2 and plain
    // otherwise.
    this.checkBox.setFont(new Font( "SansSerif", 0, this.platform == 2 ? 11 : 10));
    this.titleLabel.setFont(new Font("Dialog", this.platform == 0 ? 1 : this.platform == 2 ? 1 : 0, this.platform == 2 ? 14 : 12));

    this.messageLabel.setFont(new Font( "SansSerif", 0, this.platform == 2 ? 11 : 10));
  }

  /**
   * Clears the content pane and builds a fresh grid each time, so any change to icon, labels or
   * visibility shows only after a call here. Column 0 holds the icon over three rows, and column 1
   * stacks heading, message and check box. The bottom row holds Details on the left and the Cancel
   * and default pair to its right.
   */
  private void rebuildLayout()
  {
    int inset = 15;
    getContentPane().removeAll();
    var mainPanel = new JPanel()
    {
      private GridBagLayout gridLayout;
      public GridBagConstraints constraints;
      
      {
        this.constraints = new GridBagConstraints();
        this.gridLayout = new GridBagLayout();
        
        setOpaque(false);
        setLayout(this.gridLayout);
      }
      
      public void addComponent(Component component, int gx, int gy, int width, int height, int alignment, Insets insets, int anchor, double weightX, double weightY)
      {
        this.constraints.gridx = gx;
        this.constraints.gridy = gy;
        this.constraints.gridwidth = width;
        this.constraints.gridheight = height;
        this.constraints.fill = alignment;
        this.constraints.insets = insets;
        this.constraints.anchor = anchor;
        this.constraints.weightx = weightX;
        this.constraints.weighty = weightY;
        this.gridLayout.setConstraints(component, this.constraints);
        add(component);
      }
    };
    Object comp = null;
    JLabel imageLabel = new JLabel(this.icon);
    imageLabel.setOpaque(false);
    // A width or height of 0 is GridBagConstraints.REMAINDER, fill 2 is HORIZONTAL and 0 is NONE,
    // and anchors 18, 17, 16 and 14 are NORTHWEST, WEST, SOUTHWEST and SOUTHEAST. The icon and
    // message take weighty 1, so extra height collects in their rows.
    mainPanel.addComponent(imageLabel, 0, 0, 1, 3, 0, new Insets(inset, inset, 0, 0), 18, 0.0D, 1.0D);
    
    mainPanel.addComponent(this.titleLabel, 1, 0, 0, 1, 2, new Insets(inset, inset, 0, inset), 18, 1.0D, 0.0D);
    
    mainPanel.addComponent(this.messageLabel, 1, 1, 0, 1, 2, new Insets(7, inset, inset, inset), 18, 1.0D, 1.0D);
    
    this.checkBoxPanel.setLayout(new BorderLayout());
    this.checkBoxPanel.add(this.checkBox);
    mainPanel.addComponent(this.checkBoxPanel, 1, 2, 0, 1, 2, new Insets(0, inset, inset, inset), 17, 1.0D, 0.0D);
    
    // Visibility is reapplied from the stored flags because every component was just re-added.
    this.checkBox.setVisible(this.checkBoxVisible);
    
    mainPanel.addComponent(this.detailsButton, 1, 3, 1, 0, 0, new Insets(0, inset, inset, 0), 16, 1.0D, 0.0D);
    
    this.detailsButton.setVisible(this.detailsVisible);
    
    JPanel buttonPanel = new JPanel();
    buttonPanel.setOpaque(false);
    // Cancel sits left of the default button, 10 pixels apart.
    GridLayout gridLayout = new GridLayout(1, 2);
    gridLayout.setHgap(10);
    buttonPanel.setLayout(gridLayout);
    buttonPanel.add(this.cancelButton);
    this.cancelButton.setVisible(this.cancelVisible);
    
    buttonPanel.add(this.defaultButton);
    mainPanel.addComponent(buttonPanel, 2, 3, 2, 0, 0, new Insets(0, 10, inset, inset), 14, 0.0D, 0.0D);
    
    getContentPane().add(mainPanel);
    // pack sizes the window to the new content; positionDialog relies on this size.
    pack();
    // On both Mac platforms the default button becomes the root pane default, so Enter triggers it
    // without the key listeners that platforms 0 and 3 get.
    if ((this.platform == 1) || (this.platform == 2)) {
      getRootPane().setDefaultButton(this.defaultButton);
    }
    repaint();
  }

  /**
   * Every button reports to actionPerformed. Platforms 0 and 3 also get window handlers that raise
   * the dialog when it opens or loses activation, a one-time focus hand-off to the default button,
   * and Enter handling on the buttons.
   */
  private void addListeners()
  {
    this.defaultButton.addActionListener(this);
    this.cancelButton.addActionListener(this);
    this.detailsButton.addActionListener(this);
    if ((this.platform != 1) && (this.platform != 2))
    {
      addWindowListener( new WindowAdapter()
      {
        public void windowOpened( WindowEvent e)
        {
          try
          {
            // The raise runs on a separate thread, and bringToFront acts only while keepFront is
            // set and the dialog is visible.
            Thread checkOnFocus = new Thread()
            {
              public void run()
              {
                StandardDialog.bringToFront( StandardDialog.this);
              }
            };
            checkOnFocus.start();
          }
          catch (Exception exc) {}

          StandardDialog.getDefaultButton(StandardDialog.this).requestFocus();
        }
        
        public void windowClosing(WindowEvent windowevent) {}
        
        // A visible dialog with dismissible set is raised again when it loses activation.
        // Otherwise, including when it is already hidden, it is hidden and disposed.
        public void windowDeactivated( WindowEvent e)
        {
          if ( (StandardDialog.this.isVisible()) && (StandardDialog.isDismissible( StandardDialog.this)))
          {
            Thread checkOnFocus = new Thread()
            {
              public void run()
              {
                StandardDialog.bringToFront( StandardDialog.this);
              }
            };
            checkOnFocus.start();
          }
          else
          {
            StandardDialog.this.setVisible(false);
            StandardDialog.this.dispose();
          }
        }
      });
      addFocusListener(new FocusAdapter()
      {
        // Limits the hand-off to the first focus gain, so later focus returns to the dialog do not
        // pull focus back to the default button.
        public boolean requested = false;
        
        public void focusGained(FocusEvent e)
        {
          if (!this.requested)
          {
            this.requested = true;

            StandardDialog.getDefaultButton(StandardDialog.this).requestFocus();
          }
        }
      });
      this.defaultButton.addKeyListener(this);
      this.cancelButton.addKeyListener(this);
      this.detailsButton.addKeyListener(this);
    }
  }
  
  /**
   * Centers horizontally and puts the top at one third of the spare height; for example, a 400x300
   * dialog on a 1200x900 screen goes to (400, 200).
   */
  private void centerOnScreen()
  {
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Dimension screenSize = toolkit.getScreenSize();
    Dimension size = getSize();
    setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 3);
  }
  

  /**
   * Relative placement is used only for a visible owner at non-negative coordinates; a null or
   * hidden owner centers the dialog on the screen. Example: an owner at (100, 100) sized 800x600
   * and a 400x300 dialog on a 1024x768 screen. Then x = min(100 + 200, 1024 - 400 - 10) = 300 and
   * y = min(100 + 100, 768 - 300 - 10) = 200. The min keeps the right and bottom edges 10 pixels
   * inside the screen.
   */
  public void positionDialog()
  {
    Window parent = (Window)this.owner;
    if ((parent != null) && (parent.isVisible()) && (parent.getLocation().x >= 0) && (parent.getLocation().y >= 0))
    {
      Point location = parent.getLocationOnScreen();
      Dimension parentSize = parent.getSize();
      Dimension mySize = getSize();
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      setLocation(Math.min(location.x + (parentSize.width - mySize.width) / 2, screenSize.width - mySize.width - 10), Math.min(location.y + (parentSize.height - mySize.height) / 3, screenSize.height - mySize.height - 10));
    }
    else
    {
      centerOnScreen();
    }
  }

  /**
   * Listeners chain through AWTEventMulticaster, so several can be registered and each receives
   * the command string.
   */
  public synchronized void addActionListener(ActionListener listener)
  {
    this.actionListener = AWTEventMulticaster.add(this.actionListener, listener);
  }

  public synchronized void removeActionListener(ActionListener listener)
  {
    this.actionListener = AWTEventMulticaster.remove(this.actionListener, listener);
  }

  public int getLastButtonPressed()
  {
    return this.lastButtonPressed;
  }

  public boolean isCheckBoxSelected()
  {
    return this.checkBox.isSelected();
  }


  public void setCheckBoxSelected(boolean selected)
  {
    this.checkBox.setSelected(selected);
  }



  /**
   * Listeners hear the press before the dialog is hidden and disposed, and any button, Details
   * included, closes it. A source that is none of the three buttons records 0 and sends NO_BUTTON.
   */
  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();

    String buttonStr = "NO_BUTTON";

    if (source == this.defaultButton)
    {
      this.lastButtonPressed = 1;
      buttonStr = "DEFAULT";
    }
    else if (source == this.cancelButton)
    {
      this.lastButtonPressed = 2;
      buttonStr = "CANCEL";
    }
    else if (source == this.detailsButton)
    {
      this.lastButtonPressed = 3;
      buttonStr = "DETAILS";
    }
    else
    {
      this.lastButtonPressed = 0;
      buttonStr = "NO_BUTTON";
    }
    if (this.actionListener != null) {
      this.actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, buttonStr));
    }
    setVisible(false);
    dispose();
  }


  public void keyTyped(KeyEvent e) {}


  public void keyPressed(KeyEvent e) {}

  /**
   * Reached only on platforms 0 and 3, where addListeners registers it on the buttons. The source
   * button is passed on so actionPerformed maps it as if it were clicked, and disabled or hidden
   * buttons are ignored.
   */
  public void keyReleased(KeyEvent keyEvent)
  {
    Component source = (Component)keyEvent.getSource();
    // The buttons are Swing JButtons.
    if ((keyEvent.getKeyCode() == KeyEvent.VK_ENTER) && ((source instanceof JButton)) && (source.isEnabled()) && (source.isVisible()))
    {
      actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, ((JButton)source).getActionCommand()));
    }
  }

  private void bringToFrontIfNeeded()
  {
    if ((this.keepFront) && (isVisible())) {
      toFront();
    }
  }

  /**
   * These static accessors let the anonymous listeners above reach the dialog's private fields
   * through StandardDialog.this.
   */
  public static JButton getDefaultButton( StandardDialog s)
  {
    return s.defaultButton;
  }

  public static JButton getCancelButton( StandardDialog s)
  {
    return s.cancelButton;
  }

  public static JButton getDetailsButton( StandardDialog s)
  {
    return s.detailsButton;
  }

  public static void bringToFront( StandardDialog s)
  {
    s.bringToFrontIfNeeded();
  }

  public static boolean isDismissible( StandardDialog s)
  {
    return s.dismissible;
  }
}
