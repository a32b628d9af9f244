/*
 * Shows a check tree of install bundles and, outside silent mode, a combo of the install sets
 * whose rules pass, and keeps the chosen InstallSet, the tree's check marks and the Next button in
 * step. initializePanel builds and lays out the widgets once, and setupUI then builds the tree
 * model and listeners lazily through ensureModelBuilt. Combo changes go through refreshAfterChange
 * into syncSelectedSet and refreshModel, and a deselection in the tree moves the combo to the
 * custom set. On leaving, isPanelValid hands the set to the installer and records it in variables,
 * or in silent mode saves the uninstall selection.
 */
package com.zerog.ia.installer.installpanels;

import unnamed.ResultEvent;
import unnamed.ResultListener;
import unnamed.Assert;
import unnamed.InstallerVariables;
import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Uninstaller;
import com.zerog.ia.installer.actions.CustomizeBundles;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.registry.UUID;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ScrollPaneConstants;

import unnamed.BasicScrollPane;
import unnamed.TreeNode;
import unnamed.TreeHolder;
import unnamed.ComboBoxControl;
import unnamed.Colors;
import unnamed.ComponentFactory;
import unnamed.GridBagPanel;
import unnamed.RuleApplier;
import unnamed.InstallTreeModel;
import unnamed.InstallerModeController;
import unnamed.LocalizedStrings;
import unnamed.MultiLineLabel;
import unnamed.Platform;
import unnamed.RegistryFacade;
import unnamed.SwingScrollPane;
import unnamed.UiContainer;
import unnamed.LabelComponent;
import unnamed.InstallerFonts;
import unnamed.UninstallTreeModel;
import unnamed.WrappingLabel;
import unnamed.TreeModel;

/**
 * Lets the user pick an install set and check individual bundles in a tree. When
 * InstallerModeController.isSilent() is true, it shows a message pane and an uninstall tree instead of the
 * set combo.
 */
public class CustomizeBundlesPanel extends ZGInstallPanelProxy
{
   /**
    * Resolves variable references in the localized label and caption strings below, once for each
    * panel instance.
    */
   private static final InstallerVariables substitutor = InstallerVariables.getInstance();
   private final String currentISLabel = substitutor.resolveVariable(LocalizedStrings.getString("CustomizeBundlesPanel.currentISLbl"), false);
   /**
    * Caption that ZGBundleDescriptionText draws in the gap at the top of its frame.
    */
   private final String description = substitutor.resolveVariable(LocalizedStrings.getString("CustomizeBundlesPanel.description"), false);
   private final Installer installer;
   /**
    * Holds the sets that passed their rules, in the same order their names went into the combo, so
    * a combo index maps straight to an element here.
    */
   private final Vector installSets = new Vector();
   private TreeHolder bundleView;
   /**
    * The installer's custom set. The combo selects it by visual name, and deselecting in the tree
    * strips its bundle links.
    */
   private InstallSet customInstallSet;
   /**
    * The set this panel hands to the installer. syncSelectedSet updates it, or it is taken from
    * the installer's chosen set when there is no combo.
    */
   private InstallSet setToInstall;
   private LabelComponent currentLabel;
   private ComboBoxControl installSetCombo;
   private MultiLineLabel customPanel;
   private GridBagPanel layoutPanel;
   private UiContainer scrollPane;
   private ZGBundleDescriptionText descriptionText;
   /**
    * Set once ensureModelBuilt has run, so the tree model and listeners are created only once even
    * though setupUI calls it every time.
    */
   private boolean modelInitialized = false;
   /**
    * True only while handleSelectionChange moves the combo itself, so refreshAfterChange ignores
    * any combo event that move raises.
    */
   private boolean updatingSelection = false;

   public CustomizeBundlesPanel(InstallPanelAction installPanelAction)
   {
      super(installPanelAction);
      installer = getAction().getInstaller();
   }

   /**
    * Builds the widgets only when the action allows customizing, and the prepared flag stops a
    * second build. The combo exists only outside silent mode, so only then is it filled.
    */
   public void initializePanel()
   {
      if (!super.prepared && canCustomize())
      {
         customInstallSet = installer.getCustomInstallSet();
         createComponents();
         layoutComponents();

         if (installSetCombo != null)
         {
            populateInstallSets();
         }

         super.prepared = true;
      }
   }

   /**
    * When this is false the panel builds nothing and setupUI reports false.
    */
   private boolean canCustomize()
   {
      return ((CustomizeBundles) super.panelAction).isCustomizable();
   }

   /**
    * Listeners are attached before the combo is set to the installer's current set.
    * refreshAfterChange is then called directly, so setToInstall and the tree follow that set even
    * if selecting raises no event. The null event it receives is never read.
    */
   private void ensureModelBuilt()
   {
      if (modelInitialized)
      {
         return;
      }

      this.bundleView.setTree(createModel());
      addListeners();

      if (installSetCombo == null)
      {
         // Without a combo (silent mode) there is nothing to sync from, so the installer's chosen
         // set is kept.
         setToInstall = installer.getChosenInstallSet();
      }
      else
      {
         installSetCombo.selectItem(installer.getSetToInstall().getVisualName());
         refreshAfterChange(null);
      }

      modelInitialized = true;
   }

   /**
    * Prepares the panel lazily, builds the model once, fixes the tree container's bounds to 215 by
    * 150 at (30, 35), and seeds the description.
    */
   public boolean setupUI(CustomCodePanelProxy customCodePanelProxy)
   {
      if (!canCustomize())
      {
         return false;
      }

      if (!super.prepared)
      {
         initializePanel();
      }

      ensureModelBuilt();

      bundleView.getParent().setBounds(30, 35, 215, 150);
      installer.resetSizeRead();
      installer.getSize();

      String proposedDesc = "";

      // Uses the first child of the root; if getChild returns null the description text stays
      // empty.
      TreeNode node = bundleView.getTree().getChild(bundleView.getTree().getRoot(), 0);
      if (node != null)
      {
         proposedDesc = node.getVisualName();
      }

      descriptionText.setText(proposedDesc);

      return true;
   }

   /**
    * Builds the header widgets for the mode, a scroll pane for the UI mode, the check tree and the
    * description frame. layoutComponents relies on exactly one of customPanel and layoutPanel
    * being non-null.
    */
   private void createComponents()
   {
      if (InstallerModeController.isSilent())
      {
         String text = ((CustomizeBundles) getAction()).getPanelText();
         customPanel = new MultiLineLabel(text);
      }
      else
      {
         layoutPanel = new GridBagPanel();
         currentLabel = ComponentFactory.createLabel(currentISLabel);
         installSetCombo = ComponentFactory.createChoice();
      }

      // UI mode 1 uses a BasicScrollPane with a white background. Any other mode uses a Swing
      // scroll pane with both scroll bars always shown and a white viewport.
      if (InstallerModeController.getUIMode() == 1)
      {
         scrollPane = new BasicScrollPane(1);
         scrollPane.setBackground(Colors.getWhite());
         ((BasicScrollPane) scrollPane).view = (Component) bundleView;
      }
      else
      {
         scrollPane = new SwingScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
               ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
         ((SwingScrollPane) scrollPane).getViewport().setBackground(Colors.getWhite());
      }

      // The check tree is created after the scroll pane, so the BasicScrollPane's view is pointed
      // at it again below, once it exists.
      bundleView = ComponentFactory.createCheckTree();

      if (InstallerModeController.getUIMode() == 1)
      {
         ((BasicScrollPane) scrollPane).view = (Component) bundleView;
      }

      // The medium font only sets the caption's line height. The wrapped text itself uses the
      // caption font.
      descriptionText = new ZGBundleDescriptionText(InstallerFonts.mediumFont);

      if (currentLabel != null)
      {
         currentLabel.setFont(InstallerFonts.mediumFont);
      }
   }

   /**
    * Runs for every tree item event. Outside silent mode a deselection forces the combo to the
    * custom set. In every mode the description shows the item's name when the item is a TreeNode,
    * or nothing otherwise.
    */
   private void handleSelectionChange(ItemEvent itemEvent)
   {
      if (!InstallerModeController.isSilent())
      {
         String selectedValue = installSetCombo.getSelectedString();

         // A change other than a selection switches the install set choice to the custom set
         if (itemEvent.getStateChange() != ItemEvent.SELECTED)
         {
            if ((selectedValue != null) && !selectedValue.equals(customInstallSet.getVisualName()))
            {
               // The flag brackets the programmatic selection so refreshAfterChange skips it.
               // syncSelectedSet is then called by hand, and the combo text is read again so the
               // check below sees the custom name.
               updatingSelection = true;
               installSetCombo.selectItem(customInstallSet.getVisualName());
               updatingSelection = false;
               syncSelectedSet();
               selectedValue = installSetCombo.getSelectedString();
            }

            if ((selectedValue != null) && selectedValue.equals(customInstallSet.getVisualName()))
            {
               // With the custom set showing, its bundle links are cleared and the tree's install
               // children are applied to setToInstall again.
               deselectBundles();
            }
         }
      }

      String bundleDesc = "";
      Object selected = itemEvent.getItem();

      if (selected instanceof TreeNode)
      {
         bundleDesc = ((TreeNode) selected).getVisualName();
      }

      descriptionText.setText(bundleDesc);
   }

   /**
    * Serves the combo listener and ensureModelBuilt. It syncs setToInstall from the combo, pushes
    * the set into the tree model and recomputes Next, unless handleSelectionChange is moving the
    * combo itself.
    */
   private void refreshAfterChange(ItemEvent itemEvent)
   {
      if (!updatingSelection)
      {
         syncSelectedSet();
         refreshModel();
         updateNextButton();
      }
   }

   private TreeModel createModel()
   {
      // Silent mode builds an uninstall tree for the product named in the uninstall descriptor
      // list, and the action decides whether a check means uninstall. Otherwise the tree is built
      // from the installer.
      if (InstallerModeController.isSilent())
      {
         RegistryFacade registry = RegistryFacade.getInstance();
         UUID uuid = Uninstaller.getInstance().getUninstallDescriptorList().productId;
         String s = Uninstaller.getInstance().getUninstallDescriptorList().productName;
         boolean useCheckButton = ((CustomizeBundles) getAction()).getCheckMeansUninstall();
         return new UninstallTreeModel(registry, uuid, s, useCheckButton);
      }
      else
      {
         return new InstallTreeModel(installer);
      }
   }

   /**
    * Content panel rows: row 0 holds the message label or the label-and-combo row, row 1 the
    * scroll pane, and row 2 the description frame. A grid width of 0 is
    * GridBagConstraints.REMAINDER, so those cells span to the end of the row.
    */
   private void layoutComponents()
   {
      if (layoutPanel != null)
      {
         // The label in column 0 keeps its natural size. The combo in column 1 fills horizontally,
         // with a 10-pixel left gap, and takes all extra width through weightx 1.
         layoutPanel.addWithConstraints((Component) currentLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0,
               0, 0, 0), GridBagConstraints.CENTER, 0, 0);
         layoutPanel.addWithConstraints((Component) installSetCombo, 1, 0, 0, 1,
               GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), GridBagConstraints.WEST,
               1, 0);
      }

      scrollPane.add((Component) bundleView);

      // The fill value 1 equals GridBagConstraints.BOTH, and x is 1 on every platform.
      int i = 1;
      double x = (Platform.isMacClassic) ? 1 : 1;

      if (InstallerModeController.isSilent())
      {
         super.contentPanel.addWithConstraints(customPanel, 0, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
               GridBagConstraints.WEST, 1, 0);
      }
      else
      {
         super.contentPanel.addWithConstraints(layoutPanel, 0, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
               GridBagConstraints.WEST, 1, 0);
      }

      // Only the scroll pane has weighty 1, so it takes all extra height while the header and
      // description keep theirs.
      super.contentPanel.addWithConstraints((Component) scrollPane, 0, 1, 1, 1, i, new Insets(10, 0, 0, 0),
            GridBagConstraints.CENTER, x, 1);

      super.contentPanel.addWithConstraints(descriptionText, 0, 2, 1, 1,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1, 0);
   }

   private void addListeners()
   {
      // Tree item events update the description and the custom set, tree results only recompute
      // Next, and combo events go through refreshAfterChange.
      bundleView.addItemListener(new ItemListener()
      {
         public void itemStateChanged(ItemEvent itemEvent)
         {
            handleSelectionChange(itemEvent);
         }
      });

      bundleView.getTree().addListener(new ResultListener()
      {
         public void handleResult(ResultEvent checkTreeEvent)
         {
            updateNextButton();
         }
      });

      if (installSetCombo != null)
      {
         installSetCombo.addItemListener(new ItemListener()
         {
            public void itemStateChanged(ItemEvent itemEvent)
            {
               refreshAfterChange(itemEvent);
            }
         });
      }
   }

   /**
    * Install mode looks for any checked node. Silent mode looks for a node whose check state
    * equals getCheckMeansUninstall. Next is enabled only when such a node exists below the root.
    */
   private void updateNextButton()
   {
      final boolean checkCheckMeansUninstall;

      if (!InstallerModeController.isSilent())
      {
         checkCheckMeansUninstall = true;
      }
      else
      {
         checkCheckMeansUninstall = ((CustomizeBundles) getAction()).getCheckMeansUninstall();
      }

      boolean enable = hasMatchingNode(this.bundleView.getTree().getRoot(), checkCheckMeansUninstall);
      AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextButton().setEnabled(enable);
   }

   // Searches below the root for a node whose check state matches the given one
   private boolean hasMatchingNode(TreeNode node, boolean checkCheckMeansUninstall)
   {
      // Searches depth-first and stops at the first match, skipping the root itself. Example: a
      // root with child A unchecked and child B checked, seeking true: A and its subtree fail,
      // then B matches and true is returned.
      TreeModel model = this.bundleView.getTree();

      if (!(node == model.getRoot()))
      {
         if (node.getSelectionState().isSelected() == checkCheckMeansUninstall)
         {
            return true;
         }
      }

      int count = model.getChildCount(node);

      for (int i = 0; i < count; i++)
      {
         TreeNode child = model.getChild(node, i);
         if (hasMatchingNode(child, checkCheckMeansUninstall))
         {
            return true;
         }
      }

      return false;
   }

   private void refreshModel()
   {
      // Only an install tree follows setToInstall; an uninstall tree is just repainted.
      if (bundleView.getTree() instanceof InstallTreeModel)
      {
         ((InstallTreeModel) bundleView.getTree()).updateFromInstallSet(setToInstall);
      }

      bundleView.repaint();
   }

   public void refresh()
   {
      // Lays out the content again and recomputes whether Next is enabled.
      super.contentPanel.doLayout();
      updateNextButton();
   }

   /**
    * The custom set is matched by visual name. Any other name maps through the combo index into
    * installSets, and no selection (-1) is read as the first set.
    */
   private void syncSelectedSet()
   {
      if (installSetCombo == null)
      {
         throw new IllegalStateException(
               "This method should never be called if the install set combo box is not being displayed by this panel.");
      }

      final String selectedItem = installSetCombo.getSelectedString();

      if ((selectedItem != null) && selectedItem.equals(customInstallSet.getVisualName()))
      {
         setToInstall = customInstallSet;
      }
      else
      {
         int index = installSetCombo.getSelectedIndex();
         if (index < 0)
            index = 0;
         setToInstall = (InstallSet) installSets.elementAt(index);
      }
   }

   /**
    * Clears the combo, strips each installer set's do-not-install rules, then lists the set only
    * if checkRules passes. installSets receives the same sets in the same order but is not cleared
    * here.
    */
   private void populateInstallSets()
   {
      if (installSetCombo == null)
      {
         throw new IllegalStateException(
               "This method should never be called if the install set combo box is not being displayed by this panel.");
      }

      installSetCombo.removeAllItems();
      final Enumeration c = installer.installSets.elements();

      while (c.hasMoreElements())
      {
         final InstallSet set = (InstallSet) c.nextElement();
         installer.removeDoNotInstallRules(set);

         if (set.checkRules())
         {
            installSets.addElement(set);
            installSetCombo.addItem(set.getVisualName());
         }
      }
   }

   public void commitSelection()
   {
      applySelection(true);
   }

   /**
    * Does nothing before the tree exists. An install tree is applied to setToInstall through a
    * RuleApplier: all of it when inclusive, only its install children otherwise. An uninstall tree
    * is applied to the uninstaller, and any other model fails an assertion.
    */
   public void applySelection(boolean inclusive)
   {
      if (bundleView == null)
         return;

      if (bundleView.getTree() instanceof InstallTreeModel)
      {
         final RuleApplier model =
               new RuleApplier((InstallTreeModel) bundleView.getTree());

         if (inclusive)
         {
            model.applyAll(setToInstall);
         }
         else
         {
            model.applyInstallChildren(setToInstall);
         }
      }
      else
      {
         if (bundleView.getTree() instanceof UninstallTreeModel)
         {
            ((UninstallTreeModel) bundleView.getTree()).applyTo(Uninstaller.getInstance());
         }
         else
         {
            Assert.fail("invalid model");
         }
      }
   }

   /**
    * Breaks each bundle-to-set link in both directions, then applies the tree's install children
    * to setToInstall again.
    */
   private void deselectBundles()
   {
      Enumeration e = customInstallSet.getInstallBundles();
      while (e.hasMoreElements())
      {
         InstallBundle ib = (InstallBundle) e.nextElement();
         customInstallSet.removeInstallChild(ib);
         ib.removeInstallParent(customInstallSet);
      }

      applySelection(false);
   }

   /**
    * Always returns true. Outside silent mode, a custom choice has its bundle links rebuilt first.
    * Then the set is handed to the installer, recorded in variables, and the installer's size read
    * is reset.
    */
   public boolean isPanelValid()
   {
      if (!InstallerModeController.isSilent())
      {
         final String selectedValue = installSetCombo.getSelectedString();
         if ((selectedValue != null) && selectedValue.equals(customInstallSet.getVisualName()))
         {
            deselectBundles();
         }
      }

      installer.setSetToInstall(setToInstall);
      storeSetToInstall(setToInstall);
      installer.resetSizeRead();

      return true;
   }

   public boolean confirmPanel()
   {
      // Does the same work as isPanelValid and ignores its result.
      isPanelValid();
      return true;
   }

   /**
    * Outside silent mode, the set is recorded as CUSTOMIZED_SET when its install set name matches
    * the localized custom name (ignoring case), or under its short name otherwise. Bundles are
    * recorded only for an install tree. Silent mode instead saves the uninstall tree's selection.
    */
   private void storeSetToInstall(InstallSet setToInstall)
   {
      if (!InstallerModeController.isSilent())
      {
         String setName = setToInstall.getInstallSetName().equalsIgnoreCase(LocalizedStrings.getString(
               "CustomizeBundlesPanel.custom.visualName")) ? "CUSTOMIZED_SET" : setToInstall.getShortName();

         if (getSelectedBundles() != null)
         {
            installer.addInstallSetInfoToVariables(setToInstall, setName, getSelectedBundles().elements());
         }
      }
      else
      {
         ((UninstallTreeModel) bundleView.getTree()).saveSelection();
      }
   }

   /**
    * Returns null when the tree is an uninstall tree.
    */
   public Vector getSelectedBundles()
   {
      TreeModel tree = bundleView.getTree();

      if (tree instanceof InstallTreeModel)
      {
         return ((InstallTreeModel) bundleView.getTree()).getSelectedBundles();
      }
      else
      {
         return null;
      }
   }

   public String getTitleProxy()
   {
      String title = ((CustomizeBundles) super.panelAction).getTitle();
      // Installer variables in the action's title are substituted before it is shown.
      title = VariableManager.getInstance().substitute(title);
      return title;
   }

   /**
    * A captioned frame around the bundle description, with a fixed height of InstallerFonts.panelOffset +
    * 10 for every size query. The top inset of one line height leaves room for the caption drawn
    * in paint.
    */
   private class ZGBundleDescriptionText extends GridBagPanel
   {
      private final WrappingLabel textArea;
      private final Font font;
      private final int lineHeight;

      /**
       * The line height comes from the given font and becomes the text area's top inset. The area
       * fills the rest with weights 1 and 1 and a 4-pixel bottom gap.
       */
      public ZGBundleDescriptionText(Font f)
      {
         textArea = new WrappingLabel();
         font = f;
         FontMetrics metrics = getFontMetrics(f);
         lineHeight = metrics.getHeight();
         textArea.setFont(InstallerFonts.captionFont);
         addWithConstraints(textArea, 0, 0, 0, 0,
               GridBagConstraints.BOTH, new Insets(lineHeight, 0, 4, 0), GridBagConstraints.NORTHWEST, 1, 1);
      }

      public void setText(String s)
      {
         textArea.setText(s);
      }

      /**
       * All four size methods keep the inherited width but force the same height, so layouts never
       * stretch or shrink this frame vertically.
       */
      public Dimension getSize()
      {
         Dimension d = super.getSize();
         return new Dimension(d.width, InstallerFonts.panelOffset + 10);
      }

      public Dimension getMaximumSize()
      {
         Dimension d = super.getMaximumSize();
         return new Dimension(d.width, InstallerFonts.panelOffset + 10);
      }

      public Dimension getMinimumSize()
      {
         Dimension d = super.getMinimumSize();
         return new Dimension(d.width, InstallerFonts.panelOffset + 10);
      }

      public Dimension getPreferredSize()
      {
         Dimension d = super.getPreferredSize();
         return new Dimension(d.width, InstallerFonts.panelOffset + 10);
      }

      /**
       * Stretches itself to its parent's width and wraps the text to it before painting the
       * children, then draws the frame and caption over them.
       */
      public void paint(Graphics g)
      {
         g.setFont(font);
         int w = getParent().getSize().width;
         setSize(w, getSize().height);
         textArea.setWrapWidth(w);
         super.paint(g);

         // On Mac OS X, or when UI mode 2 is requested, a single dark outline is drawn with its
         // top at lineHeight / 2 + 2. With lineHeight 16 that is y 10, and off Mac OS X a height
         // of the component height minus 11 puts the bottom edge on the last pixel row.
         if ((Platform.isMacOSX) || (InstallerModeController.getRequestedUIMode() == 2))
         {
            Color c = Colors.getBackground().darker();

            g.setColor(c.darker());
            if (Platform.isMacOSX)
            {
               g.drawRect(1, lineHeight / 2 + 2,
                     getSize().width - 3, getSize().height - ((lineHeight / 2) + 2) - 3);
            }
            else
            {
               g.drawRect(0, lineHeight / 2 + 2,
                     getSize().width - 1, getSize().height - ((lineHeight / 2) + 2) - 1);
            }

            Color paintColor = Colors.getPaintColor();

            g.setColor(paintColor);
            // Fills the paint color behind the caption, from x 7 for the caption width plus 12
            // pixels, so the outline does not show through the text.
            g.fillRect(7, 0,
                  12 + g.getFontMetrics().stringWidth(description),
                  lineHeight);
         }
         else
         {
            // Otherwise the frame is etched: a dark rectangle and a light one shifted one pixel
            // right and down.
            Color c = Colors.getBackground().darker();
            Color c2 = Colors.getBackground().brighter();

            Color paintColor = Colors.getPaintColor();

            g.setColor(c);
            g.drawRect(0, lineHeight / 2 + 2,
                  getSize().width - 2, getSize().height - ((lineHeight / 2) + 2) - 2);
            g.setColor(c2);
            g.drawRect(1, lineHeight / 2 + 3,
                  getSize().width - 2, getSize().height - ((lineHeight / 2) + 2) - 2);
            g.setColor(paintColor);
            // Two paint-colored lines, from x 7 to 12 plus the caption width, cover both frame
            // lines under the caption.
            g.drawLine(7, lineHeight / 2 + 2, 12 + g.getFontMetrics().stringWidth(description),
                  lineHeight / 2 + 2);
            g.setColor(paintColor);
            g.drawLine(7, lineHeight / 2 + 3, 12 + g.getFontMetrics().stringWidth(description),
                  lineHeight / 2 + 3);
         }

         g.setColor(Color.black);
         // The caption baseline sits at lineHeight. On Mac OS X, or on platforms that use a text
         // inset, the caption moves 2 pixels right and 2 up.
         int offset = 0;
         if (Platform.isMacOSX || Platform.useTextInset)
         {
            offset = 2;
         }

         g.drawString(description, 10 + offset,
               lineHeight - offset);
      }
   }
}
