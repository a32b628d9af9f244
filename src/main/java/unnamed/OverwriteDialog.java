/*
 * Shows a window with an info icon, the localized overwrite question and four buttons, and reports
 * which button was pressed. The constructor builds, lays out and wires the components, then sizes
 * the window. showDialog opens it and returns the code that actionPerformed stored on a click: 1
 * yes to all, 2 no to all, 3 no, 4 yes. If the window closes without a button press, result stays
 * 0.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class OverwriteDialog implements ActionListener {
  
  private String message;
  
  private ButtonControl yesAllButton;
  private ButtonControl noAllButton;
  private ButtonControl noButton;
  private ButtonControl yesButton;
  private MultiLineLabel messagePanel;
  private DialogWindow dialog;
  /**
   * Stays 0 until a button is pressed; InteractiveOverwriteHandler throws on 0 because it matches
   * no case there.
   */
  private int result = 0;
  private Panel buttonPanel;
  
  // button labels
  private String yesLabel = LocalizedStrings.getString("FileAlreadyExists.yes");
  private String yesAllLabel = LocalizedStrings.getString("FileAlreadyExists.yesAll");
  private String noLabel = LocalizedStrings.getString("FileAlreadyExists.no");
  private String noAllLabel = LocalizedStrings.getString("FileAlreadyExists.noAll");
  /**
   * Each createButton call receives all four labels along with the label of the button it makes.
   */
  private String[] buttonLabels = new String[] {yesLabel, yesAllLabel, noLabel, noAllLabel};
  
  // Dialog title
  private String title = LocalizedStrings.getString("FileAlreadyExists.title");

  private ImageCanvas iconPanel;

  public OverwriteDialog(Frame frame, String message) {
    this.message = message;
    dialog = ComponentFactory.createDialog(frame, title);
    dialog.setSize(375, 170);
    dialog.setResizable(false);
    createComponents();
    layoutComponents();
    addListeners();
    // pack sizes the window to its content, then the width is raised to at least 375 and the
    // height is fixed at 170; for example, a packed 320x200 becomes 375x170 and a packed 420x150
    // becomes 420x170.
    dialog.pack();
    Dimension dia = dialog.getSize();
    if (dia.width < 375) dia.width = 375;
    dia.height = 170;
    dialog.setSize(dia.width, dia.height);
  }
  
  private void createComponents() {
    messagePanel = new MultiLineLabel(message);
    yesAllButton = ComponentFactory.createButton(yesAllLabel, buttonLabels);
    noAllButton = ComponentFactory.createButton(noAllLabel, buttonLabels);
    noButton = ComponentFactory.createButton(noLabel, buttonLabels);
    yesButton = ComponentFactory.createButton(yesLabel, buttonLabels);
    
    iconPanel = new ImageCanvas() {
      // Reports 32x32 while the canvas still has no size of its own, so layout can reserve room
      // for the icon before the canvas is given bounds.
      public Dimension getPreferredSize() {
        Dimension d = getSize();  
        if ( d.width < 1  ||  d.height < 1)  {        
          d = new Dimension(32,32);  
        }
        return d;
      }
    }; 
    
    ClassLoader cl = getClass().getClassLoader();     
    iconPanel.setImage(Toolkit.getDefaultToolkit().getImage(cl.getSystemResource("com/zerog/util/images/Info.gif")));
  }
  
  private void addListeners() {
    yesAllButton.addActionListener(this);
    noAllButton.addActionListener(this);
    noButton.addActionListener(this);
    yesButton.addActionListener(this);
    dialog.addWindowListener(new WindowAdapter() {
      // Gives the Yes button focus as soon as the window opens.
      public void windowOpened(WindowEvent we) {
        yesButton.requestFocus();
      }
    });
  }
  
  private void layoutComponents() {
    GridBagPanel gc = ComponentFactory.createPanel();    
    gc.addComponent(iconPanel, 0, 0, 1, 1, 0,
        new Insets(22, 15, 5, 5),
        GridBagConstraints.NORTHEAST, 0, 0);      
    gc.addComponent(messagePanel, 1, 0, 1, 1, 2,
        new Insets(15, 5, 5, 5),
        GridBagConstraints.NORTH, 1.0, 1.0);

    buttonPanel = new Panel();
    buttonPanel.setLayout(new GridLayout(1, 4, 5, 5));
    // GridLayout gives the four buttons equal-width cells in one row, in an order different from
    // buttonLabels.
    buttonPanel.add((Component) noButton);
    buttonPanel.add((Component) noAllButton);
    buttonPanel.add((Component) yesAllButton);
    buttonPanel.add((Component) yesButton);
    gc.addComponent(buttonPanel, 0, 1, 2, 1, 0,
            new Insets(5, 5, 5, 5),
            GridBagConstraints.CENTER, 0, 0);
    dialog.addContent(gc);
  }
  
  public void actionPerformed(ActionEvent e) {
    Object target = e.getSource();
    if (target == yesAllButton)
      result = 1;
    else if (target == noAllButton)
      result = 2;
    else if (target == noButton)
      result = 3;
    else if (target == yesButton)
      result = 4;
    // The window closes whatever the source; a source that is none of the four buttons leaves
    // result unchanged.
    dialog.dispose();
  }
  
  public int showDialog() {
    // result is read after show() returns, so it holds a button's code only if the click happened
    // before that point.
    dialog.show();
    return result;
  }
  
  public static ButtonControl getYesButton(OverwriteDialog panel) {return panel.yesButton;}
  
}
