/*
 * Base install panel that lets the user pick a file or a folder path. Off Mac the path sits in an
 * editable text field; on Mac it sits in a wrapping text display below an image panel. setupUI
 * builds the widgets once, in a fixed order. On every call it takes the action's default path if
 * none is held yet and reapplies the texts. currentPath is shared by the browse, reset, text-edit
 * and refresh handlers, and Next is enabled or disabled by whether the path is blank. Subclasses
 * supply createFields, isPanelValid and getLabelText.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.actions.AbstractFileChooser;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.StringTokenizer;

import unnamed.WindowUtil;
import unnamed.Colors;
import unnamed.DisplayPanel;
import unnamed.Platform;
import unnamed.InstallerFonts;
import unnamed.ComponentFactory;
import unnamed.ButtonControl;
import unnamed.LabelComponent;
import unnamed.EditableText;
import unnamed.ZeroGTextDisplay;
import unnamed.MultiLineLabel;
import unnamed.ScrollListener;
import unnamed.DirectoryChooser;
import unnamed.ScrollEvent;
import unnamed.InstallerFileDialog;

public abstract class AbstractFileChooserPanel extends ZGInstallPanelProxy implements ActionListener, ScrollListener {
  public LabelComponent promptLabel;
  public ZGMacTextWrap macTextWrap;
  public EditableText pathField;
  public ButtonControl browseButton;
  public ButtonControl resetButton;
  public MultiLineLabel additionalTextPanel;
  public CustomCodePanelProxy customCodePanel;
  public DisplayPanel wrapPanel;
  public String additionalText;
  public String prompt;
  /**
   * Stays null until setupUI or refresh fills it from the action's default path.
   */
  public String currentPath = null;
  public String browseText;
  public String resetText;
  /**
   * Set by the first refresh, after which refresh no longer resets the path to the action default.
   */
  private boolean pathInitialized = false;
  private boolean panelBuilt = false;

  public AbstractFileChooserPanel(InstallPanelAction associatedAction) {
    super(associatedAction);
  }

  @Override
  public void initializePanel() {
    // Only on Mac does the panel get this image display, built from getLabelText; elsewhere
    // wrapPanel stays null.
    if (Platform.isMacClassic || Platform.isMacOSX) {
      wrapPanel = ComponentFactory.createDisplayPanel();
      wrapPanel.setBackground(Colors.getPaintColor());
      wrapPanel.setDisplay(WindowUtil.createImageDisplay(getLabelText(), (Component) wrapPanel));
    }
    // Marks preparation done so setupUI does not repeat it.
    super.prepared = true;
  }

  @Override
  public boolean setupUI(CustomCodePanelProxy customCodePanel) {
    if (!super.prepared) {
      initializePanel();
    }
    // The order matters: texts are loaded before createWidgets, which reads prompt and
    // additionalText. Widgets are created before layoutComponents and addListeners, which use
    // them.
    if (!panelBuilt) {
      panelBuilt = true;
      loadActionTexts();
      createFields();
      createWidgets();
      layoutComponents();
      addListeners();
    }
    // A path already held is kept, so a choice the user made survives returning to the panel.
    if (currentPath == null) {
      currentPath = ((AbstractFileChooser) getAction()).getDefaultPath();
    }
    this.customCodePanel = customCodePanel;
    // Texts are reloaded on every call, not only the first, so applyTexts shows the action's
    // current prompt and additional text.
    loadActionTexts();
    applyTexts();
    return true;
  }

  public void loadActionTexts() {
    additionalText = ((AbstractFileChooser) super.panelAction).getAdditionalText();
    prompt = ((AbstractFileChooser) super.panelAction).getPrompt();
  }

  public void applyTexts() {
    promptLabel.setText(prompt);
    if (additionalText != null && !additionalText.trim().equals("")) {
      additionalTextPanel.setText(additionalText);
    }
    if (currentPath != null) {
      // The text field is created on every platform but macTextWrap only on Mac, so each is
      // checked before use.
      if (pathField != null) {
        pathField.setText(currentPath);
      }
      if (macTextWrap != null) {
        macTextWrap.setPath(currentPath);
      }
    }
  }

  abstract public void createFields();

  public void createWidgets() {
    promptLabel = ComponentFactory.createLabel(prompt);
    // The field starts with the action's default path, not with currentPath.
    pathField = ComponentFactory.createTextField(((AbstractFileChooser) getAction()).getDefaultPath());
    if (Platform.isMacClassic || Platform.isMacOSX) {
      macTextWrap = new ZGMacTextWrap();
      macTextWrap.setFont(InstallerFonts.defaultSansFont);
      macTextWrap.setRowCount(7);
      macTextWrap.setPath(((AbstractFileChooser) getAction()).getDefaultPath());
    }
    else {
      // Off Mac, an empty default path disables Next until the user types or picks a path.
      if (pathField.getText().trim().equals("")) {
        AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextButton().setEnabled(false);
      }
      // Manual typing depends on the action's setting, while browse and reset still work.
      pathField.setEnabled(((AbstractFileChooser) getAction()).getCanManuallyEnterPath());
    }
    additionalTextPanel = new MultiLineLabel(additionalText);
    additionalTextPanel.setFont(InstallerFonts.captionFont);
    browseButton = ComponentFactory.createButton(browseText);
    resetButton =
        ComponentFactory.createButton(
            resetText,
            new String[] {
                getLocalizedString("ChooseFile.restoreStr"),
                getLocalizedString("ChooseFolder.restoreStr"),
                getLocalizedString("InstallDirActionPanel.defaultBttn")});
    promptLabel.setFont(InstallerFonts.mediumFont);
  }

  /**
   * Rows are counted from 0, and the additional-text row is added only when that text is
   * non-blank. For example, off Mac with additional text the rows are text 0, prompt 1, field 2
   * and buttons 3. On Mac without it they are prompt 0, image 1, wrap display 2 and buttons 3.
   */
  public void layoutComponents() {
    int currentRow = 0;
    int pairHGap = 5;
    boolean hasAdditionalText = (additionalText != null && !additionalText.trim().equals(""));
    if (hasAdditionalText) {
      super.contentPanel.addWithConstraints(additionalTextPanel, 0, currentRow, 0, 1, 1, new Insets(0, 0, pairHGap, 0), 18, 1.0, 0.0);
      currentRow++;
    }
    super.contentPanel.addWithConstraints((Component) promptLabel, 0, currentRow, 0, 1, 2, new Insets(0, 0, 3, 0), 17, 1.0, 0.0);
    currentRow++;
    if (Platform.isMacClassic || Platform.isMacOSX) {
      super.contentPanel.addWithConstraints((Component) wrapPanel, 0, currentRow, 1, 2, 0, new Insets(15, 20, 0, 20), 11, 0.0, 0.0);
      currentRow++;
      super.contentPanel.addWithConstraints(macTextWrap, 1, currentRow, 0, 1, 2, new Insets(0, 0, 3, 0), 11, 1.0, 0.0);
      currentRow++;
    }
    else {
      super.contentPanel.addWithConstraints((Component) pathField, 1, currentRow, 0, 1, 2, new Insets(0, 0, 0, 0), 11, 1.0, 0.0);
      currentRow++;
    }
    // Reset and browse share the last row, reset in column 1 and browse in column 2.
    super.contentPanel.addWithConstraints((Component) resetButton, 1, currentRow, 1, 1, 0, new Insets(pairHGap, 0, 0, 0), 12, 1.0, 1.0);
    super.contentPanel.addWithConstraints((Component) browseButton, 2, currentRow, 1, 1, 0, new Insets(pairHGap, pairHGap, 0, 0), 11, 0.0, 1.0);
  }

  private void addListeners() {
    // Only the text field gets a scroll listener, because the Mac display is updated only through
    // setPath.
    if (!Platform.isMacClassic && !Platform.isMacOSX) {
      pathField.addScrollListener(this);
    }
    browseButton.addActionListener(this);
    resetButton.addActionListener(this);
  }

  @Override
  public void refresh() {
    if (additionalTextPanel != null) {
      additionalTextPanel.repaint();
    }
    // Only the first refresh resets the path to the action default. Later refreshes keep the
    // user's choice. It uses macTextWrap or pathField, so setupUI must have built them first.
    if (pathInitialized == false) {
      currentPath = ((AbstractFileChooser) getAction()).getDefaultPath();
      if (Platform.isMacClassic || Platform.isMacOSX) {
        macTextWrap.setPath(currentPath);
      }
      else {
        pathField.setText(currentPath);
      }
      pathInitialized = true;
    }
  }

  @Override
  abstract public boolean isPanelValid();

  abstract public String getLabelText();

  public String translateText(String text) {
    return text;
  }

  public String toPlatformPath(String text) {
    // The conversion is told whether the action searches for a file or a folder.
    return Platform.convertPath(text, ((AbstractFileChooser) super.panelAction).getSearchForFile());
  }

  public void setControlsEnabled(boolean b) {
    AAMgr.getInstance().setButtonsEnabled(b);
    // Re-enabling still respects the manual-entry setting, so the field never becomes editable
    // when the action forbids typing.
    pathField.setEnabled(b && ((AbstractFileChooser) super.panelAction).getCanManuallyEnterPath());
    browseButton.setEnabled(b);
    resetButton.setEnabled(b);
  }

  @Override
  public void onSelection(ScrollEvent event) {
    currentPath = pathField.getText();
    if (currentPath == null || currentPath.trim().equals("")) {
      AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextButton().setEnabled(false);
    }
    else {
      AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextButton().setEnabled(true);
    }
  }

  public void actionPerformed(ActionEvent actionEvent) {
    Component itemSelected = (Component) actionEvent.getSource();
    if (itemSelected == browseButton) {
      // A file search uses a file dialog seeded from the current path, with the directory part and
      // the last path segment split apart.
      if (((AbstractFileChooser) super.panelAction).getSearchForFile()) {
        InstallerFileDialog fileDialog = new InstallerFileDialog(WindowUtil.getFrame((Component) super.contentPanel), ((AbstractFileChooser) getAction()).getPrompt(), FileDialog.LOAD);
        WindowUtil.centerWindow(fileDialog);
        fileDialog.setDirectory(findExistingDirectory(getDefaultFileName()));
        fileDialog.setFile(getDefaultFileName());
        fileDialog.setVisible(true);
        // A null or empty file name from the dialog leaves currentPath and the displayed path
        // unchanged.
        if (fileDialog.getFile() != null && fileDialog.getFile().length() != 0) {
          currentPath = fileDialog.getSelectedPath();
          if (Platform.isMacClassic || Platform.isMacOSX) {
            macTextWrap.setPath(currentPath);
          }
          else {
            pathField.setText(currentPath);
          }
        }
      }
      else {
        // Next's state is captured before setControlsEnabled(false) changes the buttons, so a
        // cancelled choice can restore it.
        final boolean enabled = AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextButton().isEnabled();
        // The directory chooser runs on its own thread with the panel's controls disabled, and
        // showDialog's return value is the chosen directory.
        Thread t =
            new Thread() {
              public void run() {
                setControlsEnabled(false);
                DirectoryChooser f = new DirectoryChooser(WindowUtil.getFrame((Component) getPanel()));
                // A null name is passed because a folder search takes the start directory straight
                // from the text field and ignores the name.
                f.setDirectory(findDirectory(AbstractFileChooserPanel.this, null));
                String selectedDirectory = f.showDialog();
                setControlsEnabled(true);
                // A null or blank result counts as a cancel: Next returns to its earlier state and
                // the path stays as it was.
                if (selectedDirectory == null || selectedDirectory.trim().equals("")) {
                  AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextButton().setEnabled(enabled);
                  return;
                }
                currentPath = selectedDirectory;
                if (Platform.isMacClassic || Platform.isMacOSX) {
                  macTextWrap.setPath(selectedDirectory);
                }
                else {
                  pathField.setText(selectedDirectory);
                }
              }
            };
        // setPriority can throw, for example a SecurityException; any exception is ignored and the
        // thread starts at its inherited priority.
        try {
          // Give the chooser thread the highest priority
          t.setPriority(Thread.MAX_PRIORITY);
        }
        catch (Exception e) {
        }
        t.start();
      }
    }
    else if (itemSelected == resetButton) {
      currentPath = ((AbstractFileChooser) getAction()).getDefaultPath();
      if (Platform.isMacClassic || Platform.isMacOSX) {
        macTextWrap.setPath(currentPath);
      }
      else {
        pathField.setText(currentPath);
      }
      // Next is enabled only when the text field holds non-blank text after the reset.
      AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextButton().setEnabled(!pathField.getText().trim().equals(""));
    }
  }

  /**
   * Returns an empty name when the path is an existing directory, and the action's default file
   * when the path is empty. Otherwise it returns the last separator-delimited segment; for
   * example, "/opt/tool/app.cfg" gives "app.cfg". StringTokenizer skips empty tokens, so
   * "/opt/tool/" gives "tool" when that is not an existing directory.
   */
  private String getDefaultFileName() {
    String defaultName = "";
    String text = "";
    if (Platform.isMacClassic || Platform.isMacOSX) {
      text = currentPath;
    }
    else {
      text = pathField.getText();
    }
    if (text == null) {
      text = "";
    }
    File f = new File(text);
    if (f.isDirectory()) {
      return defaultName;
    }
    else {
      if (text.length() != 0) {
        StringTokenizer st = new StringTokenizer(text, Platform.fileSeparator);
        while (st.hasMoreTokens()) {
          defaultName = st.nextToken();
        }
      }
      else {
        defaultName = ((AbstractFileChooser) getAction()).getDefaultFile();
      }
    }
    return defaultName;
  }

  /**
   * Picks the start directory for a browse dialog. A blank path falls back to the action's default
   * path. For a file search the path is cut at the last occurrence of defaultName, so
   * "/opt/tool/app.cfg" with "app.cfg" gives "/opt/tool/". An index of 0 or -1 keeps the whole
   * text.
   */
  private String findExistingDirectory(String defaultName) {
    String defaultDirectory = "";
    String searchDirectory = "";
    String text = "";
    if (Platform.isMacClassic || Platform.isMacOSX) {
      text = currentPath;
    }
    else {
      text = pathField.getText();
    }
    if (text == null) {
      text = "";
    }
    else {
      text = text.trim();
    }
    if (text.length() == 0) {
      text = ((AbstractFileChooser) getAction()).getDefaultPath();
    }

    if (!((AbstractFileChooser) super.panelAction).getSearchForFile()) {
      defaultDirectory = pathField.getText().trim();
    }
    else {
      int endIndex = text.lastIndexOf(defaultName);
      if (endIndex > 0) {
        searchDirectory = text.substring(0, endIndex);
      }
      else {
        searchDirectory = text;
      }
      defaultDirectory = searchDirectory;
    }

    // Only a file search walks up to the nearest existing parent directory
    if ((!new File(defaultDirectory).exists())) {
      // The array is as long as the string, because there can be at most one separator per
      // character.
      int[] breakIndices = new int[searchDirectory.length()];
      int numBreaks = 0;
      for (int i = 0; i < searchDirectory.length(); i++) {
        if (searchDirectory.charAt(i) == Platform.fileSeparatorChar) {
          breakIndices[numBreaks++] = i;
        }
      }

      // Prefixes ending at a separator are tried from longest to shortest, and the first one that
      // exists is returned. "/opt/missing/sub" tries "/opt/missing/", then "/opt/", then "/". If
      // none exists, the result is the prefix up to the first separator.
      for (int i = numBreaks - 1; i >= 0; i--) {
        defaultDirectory = searchDirectory.substring(0, breakIndices[i] + 1);
        if (new File(defaultDirectory).exists()) {
          return defaultDirectory;
        }
      }
    }
    return defaultDirectory;
  }

  @Override
  public String getTitleProxy() {
    return ((AbstractFileChooser) getAction()).getStepTitle();
  }

  /**
   * A static route into the private findExistingDirectory of the given panel, used by the
   * directory chooser thread.
   */
  public static String findDirectory(AbstractFileChooserPanel caller, String defaultName) {
    return caller.findExistingDirectory(defaultName);
  }

  /**
   * The Mac path display reports a height of at least 60 in its preferred, actual and minimum
   * sizes. A height of 40 from the superclass becomes 60, while 80 stays 80.
   */
  protected class ZGMacTextWrap extends ZeroGTextDisplay {
    public String text = "";

    public ZGMacTextWrap() {
    }

    public Dimension getPreferredSize() {
      Dimension d = super.getPreferredSize();
      if (d != null && d.height < 60) {
        d.height = 60;
      }
      return d;
    }

    public Dimension getSize() {
      Dimension d = super.getSize();
      if (d != null && d.height < 60) {
        d.height = 60;
      }
      return d;
    }

    public Dimension getMinimumSize() {
      Dimension d = super.getMinimumSize();
      if (d != null && d.height < 60) {
        d.height = 60;
      }
      return d;
    }

    public void setPath(String path) {
      // text gets the platform-converted path that is shown on screen. The base text gets
      // translateText's result, which is the path unchanged unless a subclass overrides it.
      text = toPlatformPath(path);
      setBaseText(translateText(path));
      syncText();
    }

    private void syncText() {
      // A null converted path is shown as an empty string.
      if (text == null) {
        text = "";
      }
      setDisplayText(text);
    }
  }

}
