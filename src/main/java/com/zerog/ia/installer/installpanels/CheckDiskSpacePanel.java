/*
 * Panel for the case where the action reports too little disk space at the install path. setupUI
 * skips the panel by returning false when space suffices. Otherwise it builds an "enough" card and
 * a "not enough" card once in a CardLayout and shows the shortfall card, with megabyte figures
 * filled into localized templates. Each validation rechecks the action and refreshes those figures
 * while space is still short. diskSpaceOk records the last outcome, and confirmPanel sets it to
 * true without checking.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.actions.CheckDiskSpace;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.util.ExternalPropertyLoader;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.text.DecimalFormat;

import unnamed.LabelComponent;
import unnamed.ComponentFactory;
import unnamed.GridBagPanel;
import unnamed.WrappingLabel;

public class CheckDiskSpacePanel extends ZGInstallPanelProxy {

  private static final Color warningColor = new Color(0xff, 0x1e, 0x1e);
  private static final Color okColor = new Color(0x28, 0xaa, 0x28);

  private CheckDiskSpace diskAction;

  /**
   * True after a passing check or confirmPanel; showNotEnoughCard disables Next only while it is
   * false.
   */
  public boolean diskSpaceOk = false;

  private final String title = getLocalizedString("CheckDiskSpace.title");
  private final String warningText = getLocalizedString("CheckDiskSpace.warning");
  /**
   * The needed, free and please-free templates must each contain "XXX", which showNotEnoughCard
   * replaces with a number; without it the substring calls throw.
   */
  private String megsNeededText = getLocalizedString("CheckDiskSpace.megsNeeded");
  private String megsFreeText = getLocalizedString("CheckDiskSpace.megsFree");
  private String installPath = "";
  private String pleaseFreeText = getLocalizedString("CheckDiskSpace.pleaseFree");
  private final String pleaseFreeAltText = getLocalizedString("CheckDiskSpace.pleaseFreeAlt");
  private final String otherwiseText = getLocalizedString("CheckDiskSpace.otherwise");
  private final String readyText = getLocalizedString("CheckDiskSpace.ready");
  private final String enoughMegsText = getLocalizedString("CheckDiskSpace.enoughMegs");
  private final String proceedText = getLocalizedString("CheckDiskSpace.proceed");

  private WrappingLabel megsLabel;

  private WrappingLabel pleaseFreeLabel;

  private WrappingLabel pathLabel;

  private boolean cardsBuilt = false;

  /*
   * Constructors
   */
  public CheckDiskSpacePanel(InstallPanelAction action) {
    super(action);
    this.diskAction = (CheckDiskSpace) action;
  } //ctor

  public boolean setupUI(CustomCodePanelProxy proxy) {
    installPath = diskAction.getInstallPath();
    // With enough space the panel is skipped and no cards are built.
    if (diskAction.isEnoughDiskSpace()) {
      diskSpaceOk = true;
      return false;
    }
    diskSpaceOk = false;

    // Cards are built once; later calls reuse them and only update the label texts through
    // showNotEnoughCard.
    if (cardsBuilt == false) {
      GridBagPanel enoughPanel = this.buildEnoughPanel();
      GridBagPanel notEnoughPanel = this.buildNotEnoughPanel();
      // Both show methods cast this layout to CardLayout and use the labels built here, so they
      // require setupUI to have built the cards first.
      super.contentPanel.setLayout(new CardLayout());
      super.contentPanel.add(enoughPanel, "EnoughDiskSpacePanel");
      super.contentPanel.add(notEnoughPanel, "NotEnoughDiskSpacePanel");
      cardsBuilt = true;
    }
 
    this.showNotEnoughCard();

    return true;
  } //prepare

  private GridBagPanel buildEnoughPanel() {
    Insets anchorFirst = new Insets(0, 0, 0, 0); //top, left, bottom, right
    GridBagPanel enoughPanel = new GridBagPanel();

    // The title and path use bold when the locale-override flag is set and plain otherwise. The
    // title is always 16 point.
    int fontStyle = ExternalPropertyLoader.isOverrideLocaleFlagged() ? Font.BOLD : Font.PLAIN;

    LabelComponent titleLabel = ComponentFactory.createLabel(readyText);
    titleLabel.setForeground(okColor);
    titleLabel.setFont(new Font(super.contentPanel.getFont().getName(), fontStyle, 16));

    // The border is two 3D rectangles in the background colour: an outer lowered one and an inner
    // raised one, one pixel further in.
    GridBagPanel outerPanel =
        new GridBagPanel() {
          public void paint(Graphics g) {
            super.paint(g);
            Dimension d = this.size();
            g.setColor(this.getBackground());
            g.draw3DRect(0, 0, d.width - 1, d.height - 1, false);
            g.draw3DRect(1, 1, d.width - 3, d.height - 3, true);
          }
        };

    WrappingLabel msgLabel1 = new WrappingLabel(enoughMegsText);
    WrappingLabel msgLabel2 = new WrappingLabel(proceedText + "  " + otherwiseText);

    Insets anchorTop30Left = new Insets(30, 20, 0, 20);
    Insets anchorTop30LeftRight = new Insets(30, 20, 0, 20);

    int currentRow = 0;
    // Rows 0, 2 and 10 leave empty rows, which take no space in a grid bag. The filler at row 10
    // carries all the weight and pushes the messages to the top.
    outerPanel.addComponent(msgLabel1, 0, 0, 1, 1, 0, anchorTop30Left, GridBagConstraints.WEST, 0.0, 0.0);
    outerPanel.addComponent(msgLabel2, 0, 2, 1, 1, 0, anchorTop30LeftRight, GridBagConstraints.WEST, 0.0, 0.0);
    outerPanel.addComponent(ComponentFactory.createFiller(), 0, 10, 1, 1, 1, anchorFirst, GridBagConstraints.NORTHWEST, 1.0, 1.0);

    enoughPanel.addComponent((Component) titleLabel, 0, 0, 1, 1, 0, anchorFirst, GridBagConstraints.WEST, 0.0, 0.0);
    enoughPanel.addComponent(outerPanel, 0, 1, 1, 1, 1, anchorFirst, GridBagConstraints.CENTER, 1.0, 1.0);

    return enoughPanel;
  } //buildEnoughPanel

  private GridBagPanel buildNotEnoughPanel() {
    Insets anchorFirst = new Insets(0, 0, 0, 0); //top, left, bottom, right

    GridBagPanel notEnoughPanel = new GridBagPanel();

    int fontStyle = ExternalPropertyLoader.isOverrideLocaleFlagged() ? Font.BOLD : Font.PLAIN;

    LabelComponent titleLabel = ComponentFactory.createLabel(warningText);
    titleLabel.setForeground(warningColor);
    titleLabel.setFont(new Font(super.contentPanel.getFont().getName(), fontStyle, 16));

    GridBagPanel outerPanel =
        new GridBagPanel() {
          public void paint(Graphics g) {
            super.paint(g);
            Dimension d = this.size();
            g.setColor(this.getBackground());
            g.draw3DRect(0, 0, d.width - 1, d.height - 1, false);
            g.draw3DRect(1, 1, d.width - 3, d.height - 3, true);
          }
        };

    // These texts still hold their placeholders; setupUI calls showNotEnoughCard right after
    // building, which fills them in.
    megsLabel = new WrappingLabel(megsNeededText + " " + megsFreeText);
    pathLabel = new WrappingLabel(shortenPath(installPath));
    pathLabel.setFont(new Font(super.contentPanel.getFont().getName(), fontStyle, super.contentPanel.getFont().getSize()));
    pleaseFreeLabel = new WrappingLabel(pleaseFreeText + "  " + otherwiseText);

    Insets anchorTop30Left = new Insets(30, 20, 0, 20);
    Insets anchorTop20Left = new Insets(20, 20, 0, 20);
    Insets anchorTop0Left45 = new Insets(0, 45, 0, 0);

    int currentRow = 0;
    outerPanel.addComponent(megsLabel, 0, currentRow++, 1, 1, 0, anchorTop30Left, GridBagConstraints.WEST, 0.0, 0.0);
    outerPanel.addComponent(pathLabel, 0, currentRow++, 1, 1, 0, anchorTop0Left45, GridBagConstraints.WEST, 0.0, 0.0);
    outerPanel.addComponent(pleaseFreeLabel, 0, currentRow, 1, 3, 0, anchorTop20Left, GridBagConstraints.WEST, 0.0, 0.0);
    outerPanel.addComponent(ComponentFactory.createFiller(), 0, 10, 1, 1, 1, anchorFirst, GridBagConstraints.NORTHWEST, 1.0, 1.0);

    notEnoughPanel.addComponent((Component) titleLabel, 0, 0, 1, 1, 0, anchorFirst, GridBagConstraints.WEST, 0.0, 0.0);
    notEnoughPanel.addComponent(outerPanel, 0, 1, 1, 1, 1, anchorFirst, GridBagConstraints.CENTER, 1.0, 1.0);

    return notEnoughPanel;
  } //buildNotEnoughPanel

  /**
   * Paths over 50 characters keep their head and tail around "...". A 60-character path gives
   * offset 5 and keeps characters 0 to 24 and 35 to 59, so 50 characters plus the dots.
   */
  private static String shortenPath(String pathString) {
    final int LENGTH = 50;
    if (pathString.length() > LENGTH) {
      int length = pathString.length();
      int offset = (length - LENGTH) / 2;
      pathString = pathString.substring(0, (length / 2) - offset) + "..." + pathString.substring((length / 2) + offset);
    }
    return pathString;
  } //shortenPath

  public void showEnoughCard() {
    AAMgr.getInstance().setNextButtonEnabled(true);
    ((CardLayout) super.contentPanel.getLayout()).show((Container) super.contentPanel, "EnoughDiskSpacePanel");
  } //showEnoughCard

  public void showNotEnoughCard() {
    // Next is disabled only while diskSpaceOk is false; after confirmPanel or a passing check it
    // is left unchanged.
    if (diskSpaceOk == false) {
      AAMgr.getInstance().setNextButtonEnabled(false);
    }

    // The default-locale pattern with exactly two fraction digits formats 1536.5 as "1,536.50" in
    // an English locale.
    DecimalFormat megDigits = new DecimalFormat();
    megDigits.setMinimumFractionDigits(2);
    megDigits.setMaximumFractionDigits(2);

    // The action counts bytes; the texts give megabytes.
    double diskSpaceRequired = diskAction.getRequiredDiskSpace() / (1024.0 * 1024.0);
    double diskSpaceAvailable = diskAction.getFreeDiskSpace(installPath) / (1024.0 * 1024.0);
    // The shortfall in megabytes: 500.00 needed and 120.25 free gives 379.75.
    double diskSpace = diskSpaceRequired - diskSpaceAvailable;

    // Only the last "XXX" is replaced, and the +3 skips its three characters.
    String part1 = megsNeededText.substring(0, megsNeededText.lastIndexOf("XXX"));
    String part2 = megsNeededText.substring(megsNeededText.lastIndexOf("XXX") + 3);
    String messageMegsNeeded = part1 + megDigits.format(diskSpaceRequired) + part2;

    part1 = megsFreeText.substring(0, megsFreeText.lastIndexOf("XXX"));
    part2 = megsFreeText.substring(megsFreeText.lastIndexOf("XXX") + 3);
    String messageMegsFree = part1 + megDigits.format(diskSpaceAvailable) + part2;

    String messagePleaseFree = null;
    // A shortfall under 1 MB, including zero or negative when free space now exceeds the need,
    // uses the alternate text, which has no number.
    if (diskSpace < 1) {
      messagePleaseFree = pleaseFreeAltText;
    }
    else {
      part1 = pleaseFreeText.substring(0, pleaseFreeText.lastIndexOf("XXX"));
      part2 = pleaseFreeText.substring(pleaseFreeText.lastIndexOf("XXX") + 3);
      messagePleaseFree = part1 + megDigits.format(diskSpace) + part2;
    }

    megsLabel.setText(messageMegsNeeded + " " + messageMegsFree);
    pathLabel.setText(shortenPath(installPath));
    pleaseFreeLabel.setText(messagePleaseFree + "  " + otherwiseText);
    ((CardLayout) super.contentPanel.getLayout()).show((Container) super.contentPanel, "NotEnoughDiskSpacePanel");
  } //showNotEnoughCard

  @Override
  public void refresh() {
    // Next is disabled before the recheck; this method does not read the result, which the panel
    // gets later through isPanelValid.
    AAMgr.getInstance().setNextButtonEnabled(false);
    diskAction.recheckDiskSpace();
  } //refresh

  @Override
  public boolean isPanelValid() {
    // Each validation queries the action again. On failure the labels are refreshed with current
    // figures and false holds the user on this panel.
    if (diskAction.isEnoughDiskSpace()) {
      diskSpaceOk = true;
      return true;
    }
    else {
      this.showNotEnoughCard();
      return false;
    }
  } //isPanelValid

  public boolean confirmPanel() {
    diskSpaceOk = true;
    return true;
  } //acceptSpace

  public String getTitleProxy() {
    return title;
  }

}
