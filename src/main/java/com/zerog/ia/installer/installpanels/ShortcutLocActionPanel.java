/*
 * Shows an installer panel where the user picks where shortcuts, aliases or links go, and records
 * that choice in one static ShortcutsMF object shared by every instance and exposed by the static
 * getters. The constructor picks one platform panel: Mac OS X, classic Mac, Windows, or the Unix
 * panel for everything else. buildUI builds that panel's components, then its layout, then its
 * listeners. The first setupUI call runs initFields and later calls run refreshFields, so both
 * turn the stored folder into a selected control. Radio and checkbox events then write a
 * MagicFolder and a subpath, or an explicit path, back into the shared folder, and isPanelValid
 * checks the result when the user goes on.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.ShortcutLocAction;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.magicfolders.DoNotInstallMF;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.installer.util.magicfolders.ShortcutsMF;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Vector;

import unnamed.WindowUtil;
import unnamed.DialogFactory;
import unnamed.Colors;
import unnamed.Platform;
import unnamed.InstallFileUtil;
import unnamed.InstallerFonts;
import unnamed.ComponentFactory;
import unnamed.ButtonControl;
import unnamed.GridBagPanel;
import unnamed.LabelComponent;
import unnamed.EditableText;
import unnamed.ZeroGTextDisplay;
import unnamed.RadioButtonControl;
import unnamed.ScrollListener;
import unnamed.CheckBoxControl;
import unnamed.ComboBoxControl;
import unnamed.RadioGroup;
import unnamed.DirectoryChooser;
import unnamed.ScrollEvent;
import unnamed.InstallerModeController;
import unnamed.LocalizedStrings;

/**
 *  Shortcut Panel Location Action
 */
public class ShortcutLocActionPanel extends ZGInstallPanelProxy {

	/**
	 * Every control handler writes its result here through setMagicFolder, setMagicFolderPath or
	 * setPath, and isPanelValid reads it back. Because the field is static, all instances of this
	 * panel share the same choice.
	 */
	private static ShortcutsMF shortcutFolder = (ShortcutsMF) MagicFolder.get(158);

	/**
	 * Each folder is fetched once, when the class loads. The handlers assign these same instances
	 * to shortcutFolder, and refreshFields later switches on the ids passed here; for example,
	 * homeFolder is the folder with id 16.
	 */
	private static MagicFolder noneFolder = MagicFolder.get(993);
	private static MagicFolder userProgramsFolder = MagicFolder.get(2);
	private static MagicFolder allUsersProgramsFolder = MagicFolder.get(23);
	private static MagicFolder homeFolder = MagicFolder.get(16);
	private static MagicFolder desktopFolder = MagicFolder.get(25);
	private static MagicFolder appsFolder = MagicFolder.get(11);
	private static MagicFolder menuFolder = MagicFolder.get(26);
	private static MagicFolder userDesktopFolder = MagicFolder.get(22);
	private static MagicFolder appleMenuFolder = MagicFolder.get(999);
	private static MagicFolder homeDirFolder = MagicFolder.get(994);
	private static MagicFolder dockFolder = MagicFolder.get(1111);

	/**
	 * Holds the same object as panelAction, cast once in the constructor so the handlers can call
	 * the shortcut-specific methods.
	 */
	public ShortcutLocAction shortcutAction;
	/**
	 * Set true on the first setupUI call, so later calls refresh the fields instead of setting
	 * them up again.
	 */
	private boolean panelShown = false;
	/**
	 * Set by captureNextState and applied by updateNextButton, so the Next button's state can be
	 * restored after the handlers toggle it.
	 */
	public boolean nextEnabled = true;
	public GenericShortcutPanel platformPanel;

	public ShortcutLocActionPanel(InstallPanelAction panelAction) {
		super(panelAction);
		shortcutAction = (ShortcutLocAction) panelAction;

		// Mac OS X is checked before classic Mac OS. The Windows panel is used on Windows, and
		// every other platform gets the Unix panel.
		if (Platform.isMacOSX) {
			platformPanel = new MacXAliasPanel();
		} else if (Platform.isMacClassic) {
			platformPanel = new MacAliasPanel();
		} else if (Platform.isWindows) {
			platformPanel = new WinShortcutPanel();
		} else {
			platformPanel = new UnixLinkPanel();
		}

		// Copies the content panel's font so that the platform panel's controls match it.
		platformPanel.setFont(contentPanel.getFont());
	}

	/**
	 * Order matters here: components must exist before layout, and listeners are attached only
	 * after layout. The action is told the panel is built before prepared is set.
	 */
	public void buildUI() {
		platformPanel.buildComponents();
		platformPanel.buildLayout();
		contentPanel.addWithConstraints(platformPanel, 0, 0, 1, 1, 1, new Insets(0, 0, 0, 0), 10, 1.0, 1.0);
		platformPanel.addListeners();

		if (shortcutAction != null) {
			shortcutAction.onPanelBuilt();
		}
		prepared = true;
	}

	/**
	 * Builds the UI on demand if buildUI has not run yet and logs a note to stderr when it does.
	 * The prompt label is re-read from the action on every call. Always returns true.
	 */
	public boolean setupUI(CustomCodePanelProxy customPanelProxy) {
		if (!prepared) {
			System.err.println("Preparing Panel from inside setupUI: ShortcutLocActionPanel");
			buildUI();
		}
		if (!panelShown) {
			panelShown = true;
			platformPanel.initFields();
		} else {
			platformPanel.refreshFields();
		}
		platformPanel.updatePlatformLabel();
		return true;
	}

	/**
	 * Restores the Next button to the value captureNextState last saved.
	 */
	public void updateNextButton() {
		AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextButton().setEnabled(nextEnabled);
	}

	/**
	 * A DoNotInstallMF choice skips the directory check. Any other choice must resolve to a
	 * directory that ensureWritableDirectory accepts. Otherwise a dialog is shown with the
	 * action's title and the localized alert text, and the method returns false.
	 */
	public boolean isPanelValid() {
		boolean ok = true;
		if (getShortcutFolder().getMagicFolder() instanceof DoNotInstallMF) {
			return ok;
		}
		if (!InstallFileUtil.ensureWritableDirectory(getShortcutFolder().getPath())) {
			DialogFactory.createDialog(WindowUtil.getFrame((Component) contentPanel), shortcutAction.getTitle(), LocalizedStrings.getString("ShortcutLocActionPanel.alertDialog.label"), LocalizedStrings.getString("ShortcutLocActionPanel.alertDialog.narrative")).setVisible(true);
			return false;
		}
		return true;

	}

	/**
	 * Records whether Next is enabled right now, since isPathValid and itemStateChanged switch it
	 * on and off as the user edits. Always returns true.
	 */
	public boolean captureNextState() {
		nextEnabled = AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextButton().isEnabled();
		return true;
	}

	public String getTitleProxy() {
		return ((ShortcutLocAction) panelAction).getTitle();
	}

	/**
	 * Holds the controls that every platform shares: the prompt label, the other, none and desktop
	 * radios registered in one group, and a path field with a choose button inside buttonPanel.
	 * Subclasses add their own radios, place buttonPanel and the radios, and override the
	 * handlers, calling the super version first. Each subclass must be driven in the order
	 * buildComponents, buildLayout, addListeners, because each step uses fields the one before it
	 * creates.
	 */
	private abstract class GenericShortcutPanel extends GridBagPanel implements ActionListener, ScrollListener, ItemListener {
		public LabelComponent platformLabel;
		public RadioButtonControl otherCb;
		public RadioButtonControl noneCb;
		public RadioGroup group;
		public EditableText pathField;
		public ButtonControl chooseButton;
		public GridBagPanel buttonPanel;
		public RadioButtonControl desktopCb;

		public abstract void refreshFields();
		public abstract void initFields();

		private GenericShortcutPanel() {
			super();
		}
		/**
		 * Every radio starts unselected and is registered with the shared group. The none radio's
		 * label comes from getNoneLabel, so it is fixed when the panel is built.
		 */
		public void buildComponents() {
			platformLabel = ComponentFactory.createLabel(shortcutAction.getPrompt());
			platformLabel.setFont(InstallerFonts.mediumFont);
			group = ComponentFactory.createRadioButtonGroup();
			buttonPanel = new GridBagPanel();
			otherCb = ComponentFactory.createRadioButton(LocalizedStrings.getString("ShortcutLocActionPanel.PlatformUI.otherCb"));
			otherCb.setSelected(false);
			group.register(otherCb);
			pathField = ComponentFactory.createTextField();
			chooseButton = ComponentFactory.createButton(LocalizedStrings.getString("ShortcutLocActionPanel.PlatformUI.chooseDirBttn"));
			noneCb = ComponentFactory.createRadioButton(getNoneLabel());
			noneCb.setSelected(false);
			group.register(noneCb);
			desktopCb = ComponentFactory.createRadioButton(LocalizedStrings.getString("ShortcutLocActionPanel.MacUI.desktopCb"));
			desktopCb.setSelected(false);
			group.register(desktopCb);
		}

		public void updatePlatformLabel() {
			platformLabel.setText(shortcutAction.getPrompt());
		}

		/**
		 * Places only the prompt on row 0 and the other radio, path field and choose button inside
		 * buttonPanel. Where buttonPanel, desktopCb and noneCb go is left to each subclass.
		 */
		public void buildLayout() {
			addComponent((Component) platformLabel, 0, 0, 0, 1, 2, new Insets(0, 0, 0, 0), 17, 1.0, 0.0);
			buttonPanel.addComponent((Component) otherCb, 0, 0, 1, 1, 0, new Insets(0, 0, 0, 0), 17, 0.0, 0.0);
			buttonPanel.addComponent((Component) pathField, 1, 0, 1, 1, 2, new Insets(0, 10, 0, 0), 17, 1.0, 0.0);
			buttonPanel.addComponent((Component) chooseButton, 2, 0, 0, 1, 0, new Insets(0, 10, 0, 0), 17, 0.0, 0.0);
		}

		/**
		 * The panel listens to its own controls. Subclasses call this first and then register the
		 * controls they add.
		 */
		public void addListeners() {
			chooseButton.addActionListener(this);
			pathField.addScrollListener(this);
			otherCb.addItemListener(this);
			noneCb.addItemListener(this);
			desktopCb.addItemListener(this);
		}

		/**
		 * Both Mac flags are checked before Windows, then OS/2; any other platform gets the UNIX
		 * label.
		 */
		public String getNoneLabel() {
			String noneLabel;

			if (Platform.isMacClassic || Platform.isMacOSX) {
				noneLabel = LocalizedStrings.getString("ShortcutLocActionPanel.PlatformUI.MACOS.noneCb");
			} else if (Platform.isWindows) {
				noneLabel = LocalizedStrings.getString("ShortcutLocActionPanel.PlatformUI.WIN32.noneCb");
			} else if (Platform.isOs2) {
				noneLabel = LocalizedStrings.getString("ShortcutLocActionPanel.PlatformUI.OS2.noneCb");
			} else {
				noneLabel = LocalizedStrings.getString("ShortcutLocActionPanel.PlatformUI.UNIX.noneCb");
			}
			return noneLabel;
		}

		/**
		 * Resets the panel before applying the new choice: path entry is disabled and Next is
		 * enabled, so a blank "other" path cannot leave Next disabled once the user picks
		 * something else. The none and desktop radios each set their folder with an empty subpath.
		 * Deselection events, and events from controls that subclasses own, go through the reset
		 * only.
		 */
		public void itemStateChanged(ItemEvent e) {
			Component c = (Component) e.getSource();
			setPathEnabled(false);
			AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextButton().setEnabled(true);

			if (c == otherCb && otherCb.isSelected()) {
				setPathEnabled(true);
			} else if (c == noneCb && noneCb.isSelected()) {
				shortcutFolder.setMagicFolder(noneFolder);
				shortcutFolder.setMagicFolderPath("");
			} else if (c == desktopCb && desktopCb.isSelected()) {
				shortcutFolder.setMagicFolder(homeFolder);
				shortcutFolder.setMagicFolderPath("");
			}
		}

		public void actionPerformed(ActionEvent e) {
			Component comp = (Component) e.getSource();
			if (comp == chooseButton) {
				chooseDirectory();
			}
		}

		/**
		 * While "other" is selected, each change in the path field calls setPathEnabled(true)
		 * again. That re-checks the text, updates Next, and stores a non-blank path.
		 */
		public void onSelection(ScrollEvent pe) {
			Component comp = (Component) pe.getSource();
			if (comp == pathField) {
				if (otherCb.isSelected()) {
					setPathEnabled(true);
				}
			}
		}

		/**
		 * Maps an explicit shortcut path onto one of the given magic folders,
		 * trying the path itself first and then its parent directory.
		 */
		public void selectFolderFromPath(int[] magicFolders) {

			if (shortcutFolder.isInitializePaths()) {
				return;
			}

			String[] testPaths = new String[2];
			String[] pathNames = new String[2];

			testPaths[0] = shortcutFolder.getPath();
			if (testPaths[0] == null) {
				return;
			}
			File iniFile = new File(testPaths[0]);
			// getParent returns null for a path with no parent, and the loop skips null entries.
			testPaths[1] = iniFile.getParent();
			pathNames[1] = iniFile.getName();
			pathNames[0] = "";

			int ike = -1;
			int fromIndex = -1;
			for (int j = 0; j < testPaths.length; j++) {
				if (testPaths[j] != null) {
					// Reset for each candidate path, so a match found in an earlier pass can't
					// carry over.
					fromIndex = -1;
					for (int k = 0; k < magicFolders.length; k++) {
						if (testPaths[j].equals(MagicFolder.get(magicFolders[k]).getPath())) {
							fromIndex = magicFolders[k];
							break;
						}
					}
					if (fromIndex != -1) {
						shortcutFolder.setMagicFolder(MagicFolder.get(fromIndex));
						// pathNames[0] is "", so an exact match on the path itself stores an empty
						// subpath.
						shortcutFolder.setMagicFolderPath(pathNames[j] == null ? "" : pathNames[j]);
						return;
					}
				}
			}
		}

		/**
		 * Switches the field's editability, colours and the choose button together. Enabling also
		 * selects "other" and stores any non-blank text as an explicit path under homeFolder;
		 * blank text stores nothing and leaves Next disabled through isPathValid.
		 */
		public void setPathEnabled(boolean enabled) {
			pathField.setEditable(enabled);
			pathField.setEnabled(enabled);
			pathField.setBackground(enabled ? Colors.getWhite() : Colors.getControlColor());
			pathField.setForeground(enabled ? Colors.getInverseWhite() : Colors.getBlack());
			chooseButton.setEnabled(enabled);

			if (enabled) {
				final String path = pathField.getText();
				if (isPathValid(path)) {
					shortcutFolder.setMagicFolder(homeFolder);
					shortcutFolder.setPath(path);
				}
				otherCb.setSelected(true);
				pathField.requestFocus();
			}
		}

		/**
		 * When no installer frame exists it returns true and leaves the buttons alone. Otherwise
		 * Next is enabled only for non-blank text: "   " returns false and disables Next, while
		 * "C:\App" returns true.
		 */
		public boolean isPathValid(String path) {
			boolean pathExists = false;
			if (AAMgr.getInstance().getAAFrame() == null) {
				return true;
			}
			if (path == null || path.trim().equals("")) {
				AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextButton().setEnabled(pathExists);
			} else {
				pathExists = true;
				AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextButton().setEnabled(pathExists);
			}
			return pathExists;
		}

		/**
		 * A null or blank path keeps the field's current text, but "other" is still selected and
		 * the path stays editable.
		 */
		public void setPathValue(String path) {
			if (path != null) {
				if (!path.trim().equals("")) {
					pathField.setText(path);
				}
			}
			setPathEnabled(true);
		}

		/**
		 * The chooser runs on a new thread, and all controls plus the navigation buttons stay
		 * disabled until it returns. The dialog starts in user.home when the field is blank, or in
		 * the typed directory otherwise. Its result then goes through setPathValue, so a null or
		 * blank result leaves the field's text unchanged.
		 */
		public void chooseDirectory() {
			Thread t = new Thread() {
				public void run() {
					DirectoryChooser chooser = new DirectoryChooser(WindowUtil.getFrame((Component) ShortcutLocActionPanel.this.getPanel()));
					setControlsEnabled(false);
					otherCb.setSelected(true);
					if (pathField.getText() == null || pathField.getText().trim().equals("")) {
						chooser.setDirectory(System.getProperty("user.home"));
					} else {
						chooser.setDirectory(pathField.getText());
					}
					String result = chooser.showDialog();
					setControlsEnabled(true);
					setPathValue(result);
				}
			};
			try {
				// setPriority can throw, for example a SecurityException, and the thread is
				// started whatever happens here.
				t.setPriority(Thread.MAX_PRIORITY);
			} catch (Exception ex) {}
			t.start();
		}

		public void setControlsEnabled(boolean enabled) {
			// Also switches the installer's own navigation buttons, so the user can't leave the
			// panel while the chooser is open. Subclasses extend this method for the controls they
			// add.
			AAMgr.getInstance().setButtonsEnabled(enabled);
			otherCb.setEnabled(enabled);
			pathField.setEnabled(enabled);
			chooseButton.setEnabled(enabled);
			desktopCb.setEnabled(enabled);
			noneCb.setEnabled(enabled);
		}
	}

	/**
	 *  Unix linking panel
	 */
	private class UnixLinkPanel extends GenericShortcutPanel {
		private RadioButtonControl homeCb;

		private UnixLinkPanel() {
			super();
		}

		public void buildComponents() {
			super.buildComponents();
			homeCb = ComponentFactory.createRadioButton(LocalizedStrings.getString("ShortcutLocActionPanel.UnixUI.homeCb"));
			homeCb.setSelected(false);
			group.register(homeCb);
		}

		public void buildLayout() {
			super.buildLayout();
			addComponent((Component) homeCb, 0, 1, 0, 1, 0, new Insets(10, 10, 0, 0), 17, 1.0, 0.0);
			addComponent(buttonPanel, 0, 2, 0, 1, 2, new Insets(10, 10, 0, 0), 17, 1.0, 0.0);
			// The none radio takes the remaining vertical weight (1.0), which pushes the rows
			// above it to the top.
			addComponent((Component) noneCb, 0, 3, 0, 1, 0, new Insets(10, 10, 0, 0), 18, 1.0, 1.0);

		}

		public void addListeners() {
			super.addListeners();
			homeCb.addItemListener(this);
		}

		public void itemStateChanged(ItemEvent e){
			super.itemStateChanged(e);
			Component c = (Component) e.getSource();
			if (c == homeCb && homeCb.isSelected()) {
				shortcutFolder.setMagicFolder(homeDirFolder);
				shortcutFolder.setMagicFolderPath("");
			}

		}

		public void setControlsEnabled(boolean enabled) {
			super.setControlsEnabled(enabled);
			homeCb.setEnabled(enabled);
		}

		/**
		 * Disables path entry first, so only refreshFields decides which control ends up selected.
		 */
		public void initFields() {
			setPathEnabled(false);
			refreshFields();
		}

		/**
		 * The folder ids checked here are 994, 16 and 993. If isInitializePaths is true, the
		 * folder's id picks a radio when the subpath is empty; a non-empty subpath, or any other
		 * id, shows the full path under "other". A null subpath is stored as "" first, so the
		 * equals checks can't throw. Example: id 994 with subpath "" selects home, while "bin"
		 * shows the full path instead.
		 */
		public void refreshFields() {
			int[] folders = {994, 16, 993};
			selectFolderFromPath(folders);
			if (shortcutFolder.isInitializePaths()) {
				if (shortcutFolder.getMagicFolderPath() == null) {
					shortcutFolder.setMagicFolderPath("");
				}
				String path = shortcutFolder.getMagicFolderPath();
				String iniShortcutPath = shortcutFolder.getPath();
				switch (shortcutFolder.getMagicFolder().getId()) {
					case 993 :
						noneCb.setSelected(true);
						setPathEnabled(false);
						break;
					case 16 :
						if (path.equals("")) {
							desktopCb.setSelected(true);
						} else {
							setPathValue(iniShortcutPath);
						}
						break;
					case 994 :
						if (path.equals("")) {
							homeCb.setSelected(true);
						} else {
							setPathValue(iniShortcutPath);
						}
						break;
					default :
						setPathValue(iniShortcutPath);
				}

			} else {
				// If isInitializePaths is false, the stored path always goes into the "other"
				// field.
				setPathValue(shortcutFolder.getPath());
			}
		}
	}

	/**
	 * MacOS X Aliasing panel
	 */
	private class MacXAliasPanel extends GenericShortcutPanel {
		private RadioButtonControl dockCb;
		private RadioButtonControl homeCb;
		private ZeroGTextDisplay dockArea;
		/**
		 * Null until setPathValue receives a non-blank path. While it is null, enabling path entry
		 * stores nothing and disables Next.
		 */
		public String selectedPath = null;

		private MacXAliasPanel() {
			super();
		}

		public void buildComponents() {
			super.buildComponents();

			dockArea = new ZeroGTextDisplay() {

				// Keeps the area at least 40 pixels tall even when it has no text, by changing and
				// returning the size object from the superclass.
				public Dimension getPreferredSize(){
					Dimension size = super.getPreferredSize();
					if (size != null && size.height < 40) {
						size.height = 40;
					}
					return size;
				}
			};
			dockArea.setFont(InstallerFonts.defaultSansFont);
			dockArea.setAlignment(7);

			dockCb = ComponentFactory.createRadioButton(LocalizedStrings.getString("ShortcutLocActionPanel.MacXUI.theDockCb"));
			dockCb.setSelected(false);
			group.register(dockCb);
			homeCb = ComponentFactory.createRadioButton(LocalizedStrings.getString("ShortcutLocActionPanel.UnixUI.homeCb"));
			homeCb.setSelected(false);
			group.register(homeCb);
		}

		public void buildLayout() {
			super.buildLayout();
			// pathField stays constructed because the shared code reads it, but it no longer
			// appears on screen.
			buttonPanel.remove((Component) pathField);
			buttonPanel.addComponent(dockArea, 0, 1, 0, 1, 2, new Insets(5, 20, 0, 0), 17, 1.0, 0.0);
			addComponent((Component) dockCb, 0, 1, 0, 1, 2, new Insets(10, 10, 0, 0), 17, 1.0, 0.0);
			addComponent((Component) desktopCb, 0, 2, 0, 1, 2, new Insets(10, 10, 0, 0), 17, 1.0, 0.0);
			addComponent((Component) homeCb, 0, 3, 0, 1, 2, new Insets(10, 10, 0, 0), 17, 1.0, 0.0);
			addComponent(buttonPanel, 0, 4, 0, 1, 2, new Insets(10, 10, 0, 0), 17, 1.0, 0.0);
			addComponent((Component) noneCb, 0, 5, 0, 1, 2, new Insets(7, 10, 0, 0), 18, 1.0, 1.0);
		}

		public void addListeners() {
			super.addListeners();
			dockCb.addItemListener(this);
			homeCb.addItemListener(this);
		}

		public void itemStateChanged(ItemEvent e){
			super.itemStateChanged(e);
			Component c = (Component) e.getSource();
			if (c == dockCb && dockCb.isSelected()) {
				shortcutFolder.setMagicFolder(dockFolder);
				shortcutFolder.setMagicFolderPath("");
			} else if (c == homeCb && homeCb.isSelected()) {
				shortcutFolder.setMagicFolder(homeDirFolder);
				shortcutFolder.setMagicFolderPath("");
			}
		}

		public void setControlsEnabled(boolean enabled) {
			super.setControlsEnabled(enabled);
			dockCb.setEnabled(enabled);
			homeCb.setEnabled(enabled);
			dockArea.setEnabled(enabled);
		}

		public void initFields() {
			setPathEnabled(false);
			refreshFields();
		}

		public void refreshFields() {
			// Uses the same rules as the Unix panel, plus id 1111, which selects the dock radio
			// when the subpath is empty and Platform.isMacOSX is true.
			int[] folders = {1111, 16, 994, 993};
			selectFolderFromPath(folders);
			if (shortcutFolder.isInitializePaths()) {
				if (shortcutFolder.getMagicFolderPath() == null) {
					shortcutFolder.setMagicFolderPath("");
				}
				String path = shortcutFolder.getMagicFolderPath();
				String iniShortcutPath = shortcutFolder.getPath();
				switch (shortcutFolder.getMagicFolder().getId()) {
					case 993 :
						noneCb.setSelected(true);
						setPathEnabled(false);
						break;
					case 16 :
						if (path.equals("")) {
							desktopCb.setSelected(true);
						} else {
							setPathValue(iniShortcutPath);
						}
						break;
					case 994 :
						if (path.equals("")) {
							homeCb.setSelected(true);
						} else {
							setPathValue(iniShortcutPath);
						}
						break;
					case 1111 :
						if (Platform.isMacOSX && path.equals("")) {
							dockCb.setSelected(true);
						} else {
							setPathValue(iniShortcutPath);
						}
						break;
					default :
						setPathValue(iniShortcutPath);
				}
			} else {
				setPathValue(shortcutFolder.getPath());
			}

		}

		/**
		 * Replaces the field-based version. With no text field it validates and stores
		 * selectedPath. Enabling selects "other", and the text area's enabled state follows the
		 * argument.
		 */
		public void setPathEnabled(boolean enabled) {
			chooseButton.setEnabled(enabled);
			if (enabled) {
				if (isPathValid(selectedPath)) {
					shortcutFolder.setPath(selectedPath);
				}
				otherCb.setSelected(true);
			}
			dockArea.setEnabled(enabled);
		}

		/**
		 * The base text keeps the raw path, while the display text uses Platform.toDisplayPath.
		 * The localized macInsideStr prefix is added unless the current folder id is 1111 or the
		 * display path already starts with the localized macOnStr text.
		 */
		public void setPathValue(String path) {
			if (path != null) {
				if (!path.trim().equals("")) {
					selectedPath = path;
					dockArea.setBaseText(path);
					String s = Platform.toDisplayPath(path, false);
					String ins = "";
					if (shortcutFolder.getMagicFolder().getId() != 1111 && !s.startsWith(LocalizedStrings.getString("InstallDirActionPanel.macOnStr"))) {
						ins = LocalizedStrings.getString("InstallDirActionPanel.macInsideStr") + " ";
					}
					dockArea.setDisplayText(ins + s);
				}
			}
			setPathEnabled(true);
		}
	}

	/**
	 * MacOS Aliasing panel
	 */
	private class MacAliasPanel extends GenericShortcutPanel {
		private RadioButtonControl appleMenuCb;
		private ZeroGTextDisplay appleArea;
		public String selectedPath = null;

		private MacAliasPanel() {
			super();
		}

		public void buildComponents() {
			super.buildComponents();
			appleArea = new ZeroGTextDisplay() {

				// Enforces the same 40-pixel minimum height as the Mac OS X text area.
				public Dimension getPreferredSize(){
				Dimension size = super.getPreferredSize();
					if (size != null && size.height < 40) {
						size.height = 40;

					}
					return size;
				}
			};
			appleArea.setFont(InstallerFonts.defaultSansFont);
			appleArea.setAlignment(7);

			appleMenuCb = ComponentFactory.createRadioButton(LocalizedStrings.getString("ShortcutLocActionPanel.MacUI.appleMenuCb"));
			appleMenuCb.setSelected(false);
			group.register(appleMenuCb);
		}

		public void buildLayout() {
			super.buildLayout();
			buttonPanel.remove((Component) pathField);

			buttonPanel.addComponent(appleArea, 0, 1, 0, 1, 2, new Insets(5, 20, 0, 0), 17, 1.0, 0.0);
			addComponent((Component) appleMenuCb, 0, 1, 0, 1, 2, new Insets(10, 10, 0, 0), 17, 1.0, 0.0);
			addComponent((Component) desktopCb, 0, 2, 0, 1, 2, new Insets(10, 10, 0, 0), 17, 1.0, 0.0);
			addComponent(buttonPanel, 0, 3, 0, 1, 2, new Insets(10, 10, 0, 0), 17, 1.0, 0.0);
			addComponent((Component) noneCb, 0, 4, 0, 1, 2, new Insets(7, 10, 0, 0), 18, 1.0, 1.0);
		}

		public void addListeners() {
			super.addListeners();
			appleMenuCb.addItemListener(this);
		}

		public void itemStateChanged(ItemEvent e){
			super.itemStateChanged(e);
			Component c = (Component) e.getSource();
			if (c == appleMenuCb && appleMenuCb.isSelected()) {
				shortcutFolder.setMagicFolder(appleMenuFolder);
				shortcutFolder.setMagicFolderPath("");
			}
		}

		public void setControlsEnabled(boolean enabled) {
			super.setControlsEnabled(enabled);
			appleMenuCb.setEnabled(enabled);
			appleArea.setEnabled(enabled);
		}

		public void initFields() {
			setPathEnabled(false);
			refreshFields();
		}

		public void refreshFields() {
			// Uses the same rules as the Unix panel, plus id 999, which selects the Apple menu
			// radio only when the subpath is empty and Platform.isMacClassic is true.
			int[] folders = {999, 16, 993};
			selectFolderFromPath(folders);
			if (shortcutFolder.isInitializePaths()) {
				if (shortcutFolder.getMagicFolderPath() == null) {
					shortcutFolder.setMagicFolderPath("");
				}
				String path = shortcutFolder.getMagicFolderPath();
				String iniShortcutPath = shortcutFolder.getPath();
				switch (shortcutFolder.getMagicFolder().getId()) {
					case 993 :
						noneCb.setSelected(true);
						setPathEnabled(false);
						break;
					case 16 :
						if (path.equals("")) {
							desktopCb.setSelected(true);
						} else {
							setPathValue(iniShortcutPath);
						}
						break;
					case 999 :
						if (Platform.isMacClassic && path.equals("")) {
							appleMenuCb.setSelected(true);
						} else {
							setPathValue(iniShortcutPath);
						}
						break;
					default :
						setPathValue(iniShortcutPath);
				}
			} else {
				setPathValue(shortcutFolder.getPath());
			}

		}

		public void setPathEnabled(boolean enabled) {
			chooseButton.setEnabled(enabled);
			if (enabled) {
				if (isPathValid(selectedPath)) {
					shortcutFolder.setPath(selectedPath);
				}
				otherCb.setSelected(true);
			}
			appleArea.setEnabled(enabled);
		}

		/**
		 * Works like the Mac OS X version, including the id 1111 test that decides whether the
		 * macInsideStr prefix is added.
		 */
		public void setPathValue(String path) {
			if (path != null) {
				if (!path.trim().equals("")) {
					selectedPath = path;
					appleArea.setBaseText(path);
					String s = Platform.toDisplayPath(path, false);
					String ins = "";
					if (shortcutFolder.getMagicFolder().getId() != 1111 && !s.startsWith(LocalizedStrings.getString("InstallDirActionPanel.macOnStr"))) {
						ins = LocalizedStrings.getString("InstallDirActionPanel.macInsideStr") + " ";
					}

					appleArea.setDisplayText(ins + s);
				}
			}
			setPathEnabled(true);
		}
	}

	/**
	 * Windows shortcut panel
	 */
	private class WinShortcutPanel extends GenericShortcutPanel {
		private RadioButtonControl newGroupCb;
		private RadioButtonControl progGroupCb;
		private RadioButtonControl startMenuCb;
		private RadioButtonControl quickLaunchCb;
		private CheckBoxControl allUsersCb;
		private ComboBoxControl groupList;
		private EditableText nameField;

		/**
		 * Starts at -1 and is set by loadGroups to the number of current-user groups.
		 * setGroupsEnabled uses it to tell whether the selected list index lies in the all-users
		 * section.
		 */
		private int userGroupCount;
		/**
		 * Remembers the checkbox across radio changes, because choices such as Quick Launch clear
		 * the checkbox itself.
		 */
		private boolean allUsersSelected;

		private WinShortcutPanel() {
			super();
			userGroupCount = -1;
			allUsersSelected = false;
		}

		public void buildComponents() {
			super.buildComponents();
			newGroupCb = ComponentFactory.createRadioButton(LocalizedStrings.getString("ShortcutLocActionPanel.WinUI.newGroupCb"));
			newGroupCb.setSelected(false);
			group.register(newGroupCb);
			nameField = ComponentFactory.createTextField();
			progGroupCb = ComponentFactory.createRadioButton(LocalizedStrings.getString("ShortcutLocActionPanel.WinUI.progGroupCb"));
			progGroupCb.setSelected(false);
			group.register(progGroupCb);
			groupList = ComponentFactory.createChoice();
			startMenuCb = ComponentFactory.createRadioButton(LocalizedStrings.getString("ShortcutLocActionPanel.WinUI.startMenuCb"));
			startMenuCb.setSelected(false);
			group.register(startMenuCb);
			quickLaunchCb = ComponentFactory.createRadioButton(LocalizedStrings.getString("ShortcutLocActionPanel.WinUI.quickLaunchBarCb"));
			quickLaunchCb.setSelected(false);
			group.register(quickLaunchCb);
			allUsersCb = ComponentFactory.createCheckBox(LocalizedStrings.getString("ShortcutLocActionPanel.WinUI.allUsersCb"));
		}

		/**
		 * Rows are: prompt 0, new group 1, program group 2, Start menu 3, desktop 4, Quick Launch
		 * 5, buttonPanel 6, none 7, all users 8. Only the checkbox row takes vertical weight.
		 */
		public void buildLayout() {
			super.buildLayout();
			int y = 1;
			addComponent((Component) newGroupCb, 0, y, 1, 1, 0, new Insets(7, 10, 0, 0), 17, 0.0, 0.0);
			addComponent((Component) nameField, 1, y, 0, 1, 2, new Insets(7, 0, 0, 0), 17, 1.0, 0.0);
			y++;
			addComponent((Component) progGroupCb, 0, y, 1, 1, 0, new Insets(7, 10, 0, 0), 17, 0.0, 0.0);
			addComponent((Component) groupList, 1, y, 0, 1, 2, new Insets(7, 0, 0, 0), 17, 1.0, 0.0);
			y++;
			addComponent((Component) startMenuCb, 0, y, 0, 1, 2, new Insets(7, 10, 0, 0), 17, 1.0, 0.0);
			y++;
			addComponent((Component) desktopCb, 0, y, 0, 1, 2, new Insets(7, 10, 0, 0), 17, 1.0, 0.0);
			y++;
			addComponent((Component) quickLaunchCb, 0, y, 0, 1, 2, new Insets(7, 10, 0, 0), 17, 1.0, 0.0);
			y++;
			addComponent(buttonPanel, 0, y, 0, 1, 2, new Insets(7, 10, 0, 0), 17, 1.0, 0.0);
			y++;
			addComponent((Component) noneCb, 0, y, 0, 1, 2, new Insets(7, 10, 0, 0), 18, 1.0, 0.0);
			y++;
			addComponent((Component) allUsersCb, 0, y, 0, 1, 2, new Insets(10, 10, 0, 0), 16, 1.0, 1.0);

		}

		public void addListeners() {
			super.addListeners();
			nameField.addScrollListener(this);
			newGroupCb.addItemListener(this);
			progGroupCb.addItemListener(this);
			startMenuCb.addItemListener(this);
			quickLaunchCb.addItemListener(this);
			groupList.addItemListener(this);
			allUsersCb.addItemListener(this);
		}

		/**
		 * Events that arrive while the panel isn't showing are dropped. isAllUsers is a snapshot
		 * taken before the checkbox branch can update allUsersSelected. For desktop, the super
		 * call has already set homeFolder; this method swaps in desktopFolder only when all users
		 * is on.
		 */
		public void itemStateChanged(ItemEvent e){
			if (!isShowing()) {
				return;
			}
			super.itemStateChanged(e);
			Component c = (Component) e.getSource();
			// Clears the name field and group list for every event; the branches below turn back
			// on whichever one the new choice needs.
			updateForSelection(false, false);
			setGroupsEnabled(false);

			boolean isAllUsers = allUsersSelected;
			if (c == startMenuCb && startMenuCb.isSelected()) {
				allUsersCb.setEnabled(true);
				allUsersCb.setSelected(allUsersSelected);
				if (isAllUsers) {
					shortcutFolder.setMagicFolder(userDesktopFolder);
				} else {
					shortcutFolder.setMagicFolder(appsFolder);
				}
				shortcutFolder.setMagicFolderPath("");
			} else if (c == quickLaunchCb && quickLaunchCb.isSelected()) {
				allUsersCb.setEnabled(false);
				allUsersCb.setSelected(false);
				shortcutFolder.setMagicFolder(menuFolder);
				shortcutFolder.setMagicFolderPath("");
			} else if (c == progGroupCb && progGroupCb.isSelected()) {
				allUsersCb.setEnabled(false);
				setGroupsEnabled(true);
			} else if (c == newGroupCb && newGroupCb.isSelected()) {
				allUsersCb.setEnabled(true);
				allUsersCb.setSelected(allUsersSelected);
				updateForSelection(true, isAllUsers);
			} else if (c == groupList) {
				allUsersCb.setEnabled(false);
				setGroupsEnabled(true);
			} else if (c == allUsersCb) {
				// Re-maps whichever radio is selected to its per-user or all-users folder.
				// Example: with Start menu selected, checking the box stores userDesktopFolder and
				// unchecking it stores appsFolder.
				allUsersSelected = allUsersCb.isSelected();
				if (newGroupCb.isSelected()) {
					updateForSelection(true, allUsersSelected);
				} else if (desktopCb.isSelected()) {
					shortcutFolder.setMagicFolder(allUsersSelected? desktopFolder: homeFolder);
				} else if (startMenuCb.isSelected()) {
					shortcutFolder.setMagicFolder(allUsersSelected? userDesktopFolder: appsFolder);
				}

			} else if (c == desktopCb) {
				allUsersCb.setEnabled(true);
				allUsersCb.setSelected(allUsersSelected);
				if(isAllUsers) {
					shortcutFolder.setMagicFolder(desktopFolder);
				}
			} else if (c == otherCb || c == noneCb) {
				allUsersCb.setEnabled(false);
				allUsersCb.setSelected(false);
			}
		}

		/**
		 * An explicit path never uses the all-users variant, so the checkbox is cleared and
		 * disabled.
		 */
		public void setPathValue(String path) {
			super.setPathValue(path);
			allUsersCb.setEnabled(false);
			allUsersCb.setSelected(false);
		}

		/**
		 * While "new group" is selected, each edit stores userProgramsFolder with the typed name
		 * as its subpath. It then re-validates the name, so a blank name disables Next.
		 */
		public void onSelection(ScrollEvent pe) {
			super.onSelection(pe);
			Component comp = (Component) pe.getSource();
			if (comp == (Component) nameField) {
				if (newGroupCb.isSelected()) {
					final String name = nameField.getText();
					shortcutFolder.setMagicFolder(userProgramsFolder);
					shortcutFolder.setMagicFolderPath(name);
					isPathValid(name);
				}
			}
		}

		public void setControlsEnabled(boolean enabled) {
			super.setControlsEnabled(enabled);
			newGroupCb.setEnabled(enabled);
			progGroupCb.setEnabled(enabled);
			startMenuCb.setEnabled(enabled);
			allUsersCb.setEnabled(enabled);
			quickLaunchCb.setEnabled(enabled);
		}

		/**
		 * Groups are loaded before refreshFields runs, so selectMatchingGroup can find a stored
		 * group name. The name field is preset to the substituted $PRODUCT_NAME$, and
		 * refreshFields may overwrite it.
		 */
		public void initFields() {
			updateForSelection(false, false);
			setGroupsEnabled(false);
			setPathEnabled(false);
			loadGroups();
			nameField.setText(VariableManager.getInstance().substitute("$PRODUCT_NAME$"));
			refreshFields();
		}

		public void refreshFields() {

			// The subpath has variables substituted before it is compared. Ids 25 and 22 tick the
			// all-users checkbox and then fall through to 16 and 11. Whatever ends up selected,
			// allUsersSelected is then synced from the checkbox.
			int[] folders = {2, 23, 11, 22, 16, 26, 25, 993};
			selectFolderFromPath(folders);
			if (shortcutFolder.isInitializePaths()) {

				if (shortcutFolder.getMagicFolderPath() == null) {
					shortcutFolder.setMagicFolderPath("");
				}
				String path = VariableManager.getInstance().substitute(shortcutFolder.getMagicFolderPath());
				String iniShortcutPath = shortcutFolder.getPath();

				switch (shortcutFolder.getMagicFolder().getId()) {
					case 993 :
						noneCb.setSelected(true);
						setPathEnabled(false);
						allUsersCb.setEnabled(false);
						allUsersCb.setSelected(false);
						break;
					case 2 :
					case 23 :
						// A subpath containing the file separator, such as "A\B", is treated as an
						// explicit path instead of a group name.
						if (Platform.isWindows && path.indexOf(Platform.fileSeparator) == -1) {
							selectMatchingGroup(path, shortcutFolder.getMagicFolder().getId() == 23);
						} else {
							setPathValue(iniShortcutPath);
						}
						break;
					case 25 :
						allUsersCb.setSelected(true);
					case 16 :
						if (path.equals("")) {
							desktopCb.setSelected(true);
							allUsersCb.setEnabled(true);
						} else {
							setPathValue(iniShortcutPath);
						}
						break;
					case 22 :
						allUsersCb.setSelected(true);
					case 11 :
						if (Platform.isWindows && path.equals("")) {
							startMenuCb.setSelected(true);
							allUsersCb.setEnabled(true);
						} else {
							setPathValue(iniShortcutPath);
						}
						break;
					case 26 :
						if (path.equals("")) {
							quickLaunchCb.setSelected(true);
						} else {
							setPathValue(iniShortcutPath);
						}
						break;
					default :
						setPathValue(iniShortcutPath);
				}
			} else {
				setPathValue(shortcutFolder.getPath());
			}
			allUsersSelected = allUsersCb.isSelected();
		}

		/**
		 * With independent true, this selects "new group", enables the name field, and sets the
		 * per-user or all-users programs folder. The name is stored only when it is non-blank, and
		 * isPathValid also updates Next. With independent false, it only greys out the field.
		 */
		private void updateForSelection(boolean independent, boolean allUsers) {
			nameField.setEditable(independent);
			nameField.setEnabled(independent);
			nameField.setBackground(independent ? Colors.getWhite() : Colors.getControlColor());
			nameField.setForeground(independent ? Colors.getInverseWhite() : Colors.getBlack());
			if (independent) {
				MagicFolder folder = userProgramsFolder;
				if (allUsers) {
					folder = allUsersProgramsFolder;
				}
				newGroupCb.setSelected(true);
				shortcutFolder.setMagicFolder(folder);
				final String name = nameField.getText();
				if (isPathValid(name)) {
					shortcutFolder.setMagicFolderPath(name);
				}
				nameField.requestFocus();
			}
		}

		/**
		 * The background is changed only when getUIMode returns 1. Example: with 3 user groups,
		 * index 0 is a separator, 1 to 3 are user groups, and 4 and above (including the second
		 * separator) count as all-users. The stored subpath is trimmed, which drops the trailing
		 * space loadGroups adds to all-users names.
		 */
		private void setGroupsEnabled(boolean enabled) {
			groupList.setEnabled(enabled);
			if (InstallerModeController.getUIMode() == 1) {
				groupList.setBackground(enabled ? Colors.getWhite() : Colors.getControlColor());
			}
			if (enabled) {
				allUsersCb.setEnabled(false);
				allUsersCb.setSelected(false);
				MagicFolder folder = userProgramsFolder;
				if (groupList.getSelectedIndex() > userGroupCount) {
					allUsersCb.setSelected(true);
					folder = allUsersProgramsFolder;
				}
				progGroupCb.setSelected(true);
				shortcutFolder.setMagicFolder(folder);
				shortcutFolder.setMagicFolderPath(groupList.getSelectedString().trim());
				groupList.requestFocus();
			}
		}

		/**
		 * The name is compared case-insensitively against each trimmed entry, and the first match
		 * wins; for example, "Tools" matches "tools ". On a match, setGroupsEnabled works out all
		 * users from the index, so the allUsers argument is used only when nothing matches. In
		 * that case the name becomes a new group.
		 */
		private void selectMatchingGroup(String name, boolean allUsers) {
			boolean found = false;
			for (int i = 0; i < groupList.getItemCount(); i++) {
				if (groupList.getItem(i).toString().trim().toLowerCase().equals(name.toLowerCase())) {
					groupList.setLastValidIndex(i);
					groupList.setSelectedIndex(i);
					setGroupsEnabled(true);
					found = true;
					break;
				}
			}
			if (!found) {
				nameField.setText(name);
				allUsersCb.setSelected(allUsers);
				allUsersCb.setEnabled(true);
				updateForSelection(true, allUsers);
			} else {
				allUsersCb.setEnabled(false);
			}
		}

		/**
		 * The list starts with a current-user separator followed by those groups, then an
		 * all-users separator and those names, each with a space appended. If there are no
		 * current-user groups, userGroupCount stays -1, so every index counts as all-users. When
		 * there is more than one item, index 1 is selected, which is the first entry after the
		 * leading separator.
		 */
		private void loadGroups() {
			Vector groups = shortcutAction.getCurrentUserGroups();
			if (groups != null) {
				userGroupCount = groups.size();
				groupList.addSeparator(LocalizedStrings.getString("ShortcutLocAction.currentUserGroups"));
				for (int i = 0; i < groups.size(); i++) {
					groupList.addItem((String) groups.elementAt(i));
				}
			}
			groups = shortcutAction.getAllUsersGroups();
			if (groups != null) {
				groupList.addSeparator(LocalizedStrings.getString("ShortcutLocAction.allUsersGroups"));
				for (int i = 0; i < groups.size(); i++) {
					groupList.addItem((String) groups.elementAt(i) + " ");
				}
			}
			if (groupList.getItemCount() > 1) {
				groupList.setSelectedIndex(1);
				groupList.setLastValidIndex(1);
			}

		}
	}

	/**
	 *  get the singleton none folder
	 *
	 * @return	the none folder
	 */
	public static MagicFolder getNoneFolder() {
		return noneFolder;
	}

	/**
	 * Returns the shared object that the handlers write into and that isPanelValid checks.
	 */
	public static ShortcutsMF getShortcutFolder() {
		return shortcutFolder;
	}

	/**
	 * get the singleton home folder
	 *
	 * @return	the home folder
	 */
	public static MagicFolder getHomeFolder() {
		return homeFolder;
	}

	/**
	 * get the singleton apple menu folder
	 *
	 * @return	the apple menu folder
	 */
	public static MagicFolder getAppleMenuFolder() {
		return appleMenuFolder;
	}
	public static MagicFolder getDockFolder() {
		return dockFolder;
	}
	public static MagicFolder getHomeDirFolder() {
		return homeDirFolder;
	}
	public static MagicFolder getUserDesktopFolder() {
		return userDesktopFolder;
	}

	public static MagicFolder getAppsFolder() {
		return appsFolder;
	}

	public static MagicFolder getMenuFolder() {
		return menuFolder;
	}
	public static MagicFolder getDesktopFolder() {
		return desktopFolder;
	}

	/**
	 * Used by the new-group and program-group choices when all users is off.
	 */
	public static MagicFolder getUserProgramsFolder() {
		return userProgramsFolder;
	}

	public static MagicFolder getAllUsersProgramsFolder() {
		return allUsersProgramsFolder;
	}

}
