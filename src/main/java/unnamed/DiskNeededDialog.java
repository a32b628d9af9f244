/*
 * Shows an AWT dialog asking for a missing disk and returns the directory the user browsed to.
 * promptForDisk rebuilds the whole dialog on each call: buildDialog makes the labels and buttons,
 * layoutDialog places them, and registerListeners hooks them to actionPerformed. The dialog is
 * then sized and shown. actionPerformed records the outcome in selectedPath and quitRequested,
 * which promptForDisk reads once show returns.
 */
package unnamed;

import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.util.ExitDialog;
import com.zerog.ia.installer.util.IAStatement;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DiskNeededDialog implements DiskNeededPrompt, ActionListener {

  private DialogWindow dialog;
  private ButtonControl continueButton;
  private ButtonControl quitButton;
  private ButtonControl browseButton;
  private MultiLineLabel messageLabel;
  private MultiLineLabel titleLabel;
  private MultiLineLabel errorLabel2;
  private String[] buttonLabels = {"Browse...", "OK", "Cancel"};
  private ImageHolder iconLabel;
  /**
   * Holds what the directory chooser last returned; it stays null until Browse is used.
   */
  private String selectedPath;
  private boolean quitRequested = false;
  private Frame parentFrame;


  public DiskNeededDialog(Frame parentFrame) {
    this.parentFrame = parentFrame;
  }

  /**
   * Uses the frame given to the constructor first, then the installer's main frame, and as a last
   * resort a new empty Frame, so the dialog always gets a parent.
   */
  private void ensureFrame() {

    // Make sure we have a frame to work with.
    // If we don't, it is our responsibilty to
    // create an arbitrary one.
    if (parentFrame == null)
      parentFrame = (Frame) AAMgr.getInstance().getAAFrame();

    if (parentFrame == null) {
      System.err.println("Media Handler was unable to obtain the installer's frame.  Using new Frame");
      parentFrame = new Frame();
    }
  }

  private void buildDialog(String location, String lastTry) {


    IAStatement messageStatement = new IAStatement(diskInstructions);
    messageStatement.setVariable("#NAME#", location);

    ensureFrame();

    // Construct the dialog and label components
    dialog = ComponentFactory.createDialog(parentFrame, diskTitle);
    messageLabel = new MultiLineLabel(messageStatement.assemble());
    titleLabel = new MultiLineLabel(diskTitle);
    titleLabel.setFont(new Font("Dialog", Font.BOLD, 14));

    // The error line appears only when the caller passes a previous failure; it reads as the
    // localized error label, a colon, and that text.
    if (lastTry == null) {
      errorLabel2 = null;
    } else {
      errorLabel2 = new MultiLineLabel(errorLabel + ": " + lastTry);
    }

    continueButton = ComponentFactory.createButton(continueLabel, buttonLabels);
    quitButton = ComponentFactory.createButton(quitLabel, buttonLabels);
    browseButton = ComponentFactory.createButton(locateLabel, buttonLabels);

    iconLabel = ComponentFactory.createIconLabel();
    iconLabel.setImage(WindowUtil.loadImage("com/zerog/util/images/Query.gif"));
  }

  private void layoutDialog() {
    GridBagPanel leftPanel = ComponentFactory.createPanel();
    leftPanel.addComponent((Component) iconLabel, 0, 0, 1, 1, 0, new Insets(10, 15, 5, 5), GridBagConstraints.WEST, 0.0d, 0.0d);
    leftPanel.addComponent(titleLabel, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), GridBagConstraints.CENTER, 1.0d, 0.0d);

    GridBagPanel buttonsPanel = ComponentFactory.createPanel();
    // Browse takes all spare width with weightx 1 and is anchored west, which pushes Quit and
    // Continue to the right end of the row.
    buttonsPanel.addComponent((Component) browseButton, 0, 0, 1, 1, 0, new Insets(5, 5, 5, 5), GridBagConstraints.WEST, 1.0d, 0.0d);
    buttonsPanel.addComponent((Component) quitButton, 1, 0, 1, 1, 0, new Insets(5, 5, 5, 5), GridBagConstraints.WEST, 0.0d, 0.0d);
    buttonsPanel.addComponent((Component) continueButton, 2, 0, 1, 1, 0, new Insets(5, 5, 5, 5), GridBagConstraints.WEST, 0.0d, 0.0d);

    GridBagPanel contentPanel = ComponentFactory.createPanel();
    contentPanel.addComponent((Component) leftPanel, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.NORTH, 1.0d, 0.0d);

    // Later rows shift when the error line is present. With it, error is row 1, message row 2 and
    // buttons row 3; without it, message is row 1 and buttons row 2. The message fills both ways
    // with weighty 1, so it takes any extra height.
    int i = 1;
    if (errorLabel2 != null) {
      contentPanel.addComponent(errorLabel2, 0, i, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), GridBagConstraints.NORTH, 1.0d, 0.0d);
      i++;
    }

    contentPanel.addComponent(messageLabel, 0, i, 1, 1, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), GridBagConstraints.NORTH, 1.0d, 1.0d);
    contentPanel.addComponent((Component) buttonsPanel, 0, i + 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), GridBagConstraints.SOUTH, 1.0d, 0.0d);
    dialog.addContent(contentPanel);
  }

  private void registerListeners() {
    continueButton.addActionListener(this);
    quitButton.addActionListener(this);
    browseButton.addActionListener(this);

  }

  public void actionPerformed(ActionEvent evt) {
    Object componentClicked = evt.getSource();

    // Quit and Continue both close the dialog and differ only in quitRequested; Browse leaves the
    // dialog open and only records the chosen directory.
    if (componentClicked == quitButton) {
      quitRequested = true;
      dialog.dispose();
    } else if (componentClicked == browseButton) {
      Frame dummyFrame = new Frame();
      DirectoryChooser fc = new DirectoryChooser(dummyFrame);
      selectedPath = fc.showDialog();
    } else if (componentClicked == continueButton) {
      dialog.dispose();
    }
  }

  private void showDialog(String location, String lastTry) {
    buildDialog(location, lastTry);
    layoutDialog();
    registerListeners();

    // Force the dialog to a fixed size
    dialog.setSize(375, 275);
  }

  public String promptForDisk(String location, String lastTry) throws IllegalStateException {
    // With debug logging on, prints the current stack so the log shows what asked for the disk.
    if (DebugLog.isDebugEnabled()) {
      Thread.dumpStack();
    }
    showDialog(location, lastTry);
    dialog.show();

    // After the exit dialog, the flag is reset so a later prompt on the same instance does not
    // open it again.
    if (quitRequested) {
      ExitDialog exit = new ExitDialog();
      exit.setVisible(true);
      quitRequested = false;
    }

    return selectedPath;
  }


}
