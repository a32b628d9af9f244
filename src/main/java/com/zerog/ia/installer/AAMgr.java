/*
 * Singleton controller that drives the installer's wizard window: it builds the frame and a card
 * container of panels, then walks two ordered lists of install pieces, a pre-install list and a
 * post-install list, one piece at a time. runPiece decides for each piece whether to show its own
 * panel, run an action directly, or show the shared generic panel while the action runs. advance
 * and goBack move along the shared currentPieces list; the end of the pre-install list leads to
 * the progress panel, and the end of the post-install list exits. Button, window, key and mouse
 * events all arrive through the listener interfaces here and funnel into the same next, back and
 * exit paths. initialize must run before beginPreInstall, and post-install starts either from
 * finishInstallStatus or directly from finishPreInstall when there are no visible panels.
 */
package com.zerog.ia.installer;

import unnamed.Assert;
import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.actions.CheckDiskSpace;
import com.zerog.ia.installer.actions.CustomizeBundles;
import com.zerog.ia.installer.actions.InstallConsoleAction;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.ProgressPanelAction;
import com.zerog.ia.installer.installpanels.CheckDiskSpacePanel;
import com.zerog.ia.installer.installpanels.CustomizeBundlesPanel;
import com.zerog.ia.installer.installpanels.ProgressActionPanel;
import com.zerog.ia.installer.util.ExitDialog;
import com.zerog.ia.installer.util.GenericInstallPanel;
import com.zerog.ia.installer.util.Help;
import com.zerog.ia.installer.util.PleaseWaitPanelUser;
import com.zerog.ia.installer.util.ProgressMonitor;
import com.zerog.ia.installer.util.ReplayVariableManager;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.iJumpAction;
import com.zerog.ui.gui.iStandardDialog;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;

import unnamed.WindowUtil;
import unnamed.DialogFactory;
import unnamed.ButtonControl;
import unnamed.QuitApprovalListener;
import unnamed.MediaEventListener;
import unnamed.Colors;
import unnamed.SplashDialog;
import unnamed.Platform;
import unnamed.UiFactory;
import unnamed.SwitchContainer;
import unnamed.VariableAccessImpl;
import unnamed.GUIAccessImpl;
import unnamed.ResourceAccessImpl;
import unnamed.InstallerControlImpl;
import unnamed.InstallPanel;
import unnamed.HelpWindow;
import unnamed.InstallFrameView;
import unnamed.StepNavigator;
import unnamed.DefaultPlatform;
import unnamed.InstallerVariables;
import unnamed.SingletonRegistry;
import unnamed.JumpLabel;
import unnamed.InstallerModeController;
import unnamed.LocalizedStrings;

/**
 * One object receives every navigation button click, window state change, exit-button hover and
 * modifier key press; the media-event callbacks supply the quit-approval registry and the onFinish
 * hook used by the platform listener registered in setEventWatch.
 */
public final class AAMgr implements ActionListener, WindowListener, MouseListener, KeyListener, MediaEventListener
{
    /**
     * Created in initialize only when getUseInstallerHelp is true; otherwise it stays null.
     */
    private HelpWindow helpWindow;
    /**
     * Side image for the current panel, shared statically between runPiece, showActionPanel and
     * showProgressPanel, each of which may load or clear it before showPanel displays it.
     */
    private static Image panelImage = null;
    /**
     * Image shown for the previous panel; showPanel compares it with panelImage to detect an image
     * appearing or disappearing between panels.
     */
    private static Image previousPanelImage = null;
    /**
     * Path of the last image chosen, used as a cache key: runPiece reloads only when the new path
     * differs or nothing is loaded, and option 3 in getPanelImage reuses this path for the next
     * panel.
     */
    private static String defaultPanelImagePath;
    /**
     * Last label index applied under decoration type 2; the static initializer sets it to -1.
     */
    private static int defaultLabelIndex;
    /**
     * The pre-install and post-install lists are set by storePieces, and currentPieces is made the
     * very same reference as one of them, so the == checks in showPanel and runNextPiece tell
     * which phase is running; currentPieces is null between the phases.
     */
    private Vector preInstallPieces;
    private Vector postInstallPieces;
    private Vector currentPieces;
    /**
     * Card container keyed by panel name, plus the two fixed cards "GenericInstallPanel" and
     * "EmptyInstallPanel" added in initialize.
     */
    private SwitchContainer panelCards;
    /**
     * One panel reused for every action that runs behind a generic view; showActionPanel
     * overwrites its action field each time.
     */
    private final GenericInstallPanel genericInstallPanel;
    /**
     * Set by showProgressPanel and reset to null by beginPostInstall; onFinish shows its exit
     * dialog only while currentPieces is null.
     */
    private ProgressActionPanel progressPanel;
    private CustomCodePanelProxy customPanelProxy;
    /**
     * Created only in non-silent mode; registerPreInstallPanels appends it to the pre-install
     * list.
     */
    private CheckDiskSpace diskSpaceAction;
    private InstallFrameView installFrame;
    /**
     * Piece most recently passed to runPiece; advance and goBack find their position by looking it
     * up in currentPieces.
     */
    private InstallPiece currentPiece;
    private Installer installer;
    private static final AAMgr instance;
    /**
     * Splash window closed by showPanel the first time the frame becomes visible, or by
     * beginPreInstall at once when there are no pre-install pieces.
     */
    private SplashDialog pleaseWaitWindow;
    /**
     * Starts true and is cleared by checkVisualChildren; it decides whether finishPreInstall shows
     * the progress panel or jumps straight to post-install, and which label the Next button gets.
     */
    private boolean hasVisiblePanels;
    /**
     * An action event from this button advances without any enabled check (see actionPerformed).
     */
    public static Button hiddenButton;
    /**
     * Button that receives focus after each panel is shown; set to Next or Previous by whichever
     * was pressed last.
     */
    public ButtonControl focusedButton;
    private Container emptyContainer;
    /**
     * First panel shown in each phase, recorded by isFirstPanelIn; Previous is disabled whenever
     * that same panel is displayed again.
     */
    private InstallPanel preInstallBlockingPanel;
    private InstallPanel postInstallBlockingPanel;
    /**
     * True for the duration of requestExit; while it is set, exit-button clicks only beep and
     * onFinish does not start a second request.
     */
    public boolean exitInProgress;
    /**
     * Created lazily by onEventAdded; every listener must approve before onFinish proceeds.
     */
    private Vector quitApprovers;
    /**
     * Tracks activation and iconify state; requestExit beeps when the window is inactive or
     * hidden.
     */
    private boolean windowActive;
    private static boolean aboutShown;
    /**
     * Set and cleared by keyPressed and keyReleased; both true when the mouse enters the exit
     * button opens the version dialog.
     */
    private boolean ctrlDown;
    private boolean shiftDown;
    /**
     * Cached Class used to tell a plain InstallPanelAction from its subclasses; filled on first
     * use through loadClassForName.
     */
    public static Class installPanelActionClass;
    
    /**
     * Private so the static initializer's instance stays the only one; hasVisiblePanels and
     * windowActive start true until events or checkVisualChildren say otherwise.
     */
    private AAMgr() {
        this.genericInstallPanel = new GenericInstallPanel();
        this.pleaseWaitWindow = null;
        this.hasVisiblePanels = true;
        this.focusedButton = null;
        this.emptyContainer = null;
        this.preInstallBlockingPanel = null;
        this.postInstallBlockingPanel = null;
        this.exitInProgress = false;
        this.quitApprovers = null;
        this.windowActive = true;
        this.ctrlDown = false;
        this.shiftDown = false;
    }
    
    /**
     * Returns the instance created and registered in the static initializer.
     */
    public static AAMgr getInstance() {
        return AAMgr.instance;
    }
    
    // Advances the script progress by a fixed number of steps.
    private void pumpProgress() {
        // initialize calls this seven times between its stages, so a full initialize moves the
        // monitor by 7 × 20 = 140 increments.
        for (int i = 0; i < 20; ++i) {
            ProgressMonitor.updateScriptIncrement();
        }
    }
    
    /**
     * Order matters: the disk-space action must exist before registerPreInstallPanels appends it,
     * the frame must exist before addListeners, and panelCards must exist before any panel is
     * registered into it.
     */
    public void initialize(final Installer installer) {
        this.installer = installer;
        if (!InstallerModeController.isSilent()) {
            this.diskSpaceAction = new CheckDiskSpace(installer.getSetToInstall(), installer.vmSize());
        }
        this.pumpProgress();
        // Silent mode titles the frame with the substituted $UNINSTALLER_TITLE$ variable instead
        // of the installer's configured title.
        final String s = InstallerModeController.isSilent() ? InstallerVariables.getInstance().substitute("$UNINSTALLER_TITLE$") : installer.getInstallerInfoData().getInstallerTitle();
        this.installFrame = UiFactory.createInstallFrame(s, installer.getInstallFrameConfigurator());
        this.installFrame.setNavigationListener(this);
        this.installFrame.setIconImage(WindowUtil.loadImage("com/zerog/ia/installer/images/installIcon.gif", (Frame)this.installFrame));
        this.installFrame.setIconList(installer.getInstallLabels());
        this.installFrame.setBackground(Colors.getBackground());
        this.installFrame.getNavigationPanel().setInstallMode(installer.getUseInstallerHelp());
        if (InstallerModeController.isSilent()) {
            this.installFrame.setMessage(InstallerVariables.getInstance().substitute("$UNINSTALLER_TITLE$"));
        }
        // Next holds focus by default until previousPressed switches it to Previous.
        this.focusedButton = this.installFrame.getNavigationPanel().getNextButton();
        this.pumpProgress();
        this.addListeners();
        this.pumpProgress();
        this.panelCards = new SwitchContainer();
        this.panelCards.add("GenericInstallPanel", (Component)this.genericInstallPanel.getPanel());
        // UI mode 2 gets a Swing JPanel as the empty card and every other mode an AWT Panel.
        final Container container = (InstallerModeController.getUIMode() == 2) ? new JPanel() : new Panel();
        this.panelCards.add("EmptyInstallPanel", container);
        this.pumpProgress();
        // Pre-install panels are registered first, then the install actions are checked for
        // visible content, then post-install panels are registered, each followed by a progress
        // step.
        this.registerPreInstallPanels(installer.getPreInstallActions());
        this.pumpProgress();
        this.checkVisualChildren(installer.getActions());
        this.pumpProgress();
        this.registerPostInstallPanels(installer.getPostInstallActions());
        this.pumpProgress();
        if (this.getInstaller().getUseInstallerHelp()) {
            this.createHelpWindow();
        }
    }
    
    /**
     * A null list is replaced by a new one holding only the disk-space action (non-silent) and
     * stored back on the installer so both refer to the same Vector; a given list gets the
     * disk-space action appended at its end.
     */
    private void registerPreInstallPanels(Vector vector) {
        if (vector == null) {
            vector = new Vector();
            if (!InstallerModeController.isSilent()) {
                vector.addElement(this.diskSpaceAction);
            }
            this.installer.setPreInstallActions(vector);
        }
        else if (!InstallerModeController.isSilent()) {
            vector.addElement(this.diskSpaceAction);
        }
        if (vector != null) {
            // storePieces ignores empty lists, so in silent mode with no pre-install actions
            // preInstallPieces stays null and beginPreInstall goes straight to finishPreInstall.
            this.storePieces(vector, 1);
            for (int i = 0; i < vector.size(); ++i) {
                final InstallPiece installPiece = (InstallPiece)vector.elementAt(i);
                // Only subclasses of InstallPanelAction get their cards here; a piece whose class
                // is exactly InstallPanelAction is added later by showPanel, and a null panel is
                // skipped.
                if (installPiece instanceof InstallPanelAction && installPiece.getClass() != ((AAMgr.installPanelActionClass == null) ? (AAMgr.installPanelActionClass = loadClassForName("com.zerog.ia.installer.actions.InstallPanelAction")) : AAMgr.installPanelActionClass)) {
                    final InstallPanel panel = ((InstallPanelAction)installPiece).getInstallPanel();
                    if (panel == null) {
                        continue;
                    }
                    this.panelCards.add(panel.getName(), (Component)panel);
                }
            }
            return;
        }
    }
    
    /**
     * Clears hasVisiblePanels when the action enumeration is null or empty, or when it holds
     * exactly one piece that has no visual children; with two or more pieces the flag is left true
     * without looking at them.
     */
    private void checkVisualChildren(final Enumeration enumeration) {
        if (enumeration == null || !enumeration.hasMoreElements()) {
            this.hasVisiblePanels = false;
            return;
        }
        final InstallPiece installPiece = (InstallPiece)enumeration.nextElement();
        if (!enumeration.hasMoreElements()) {
            final Enumeration visualChildren = installPiece.getVisualChildren();
            if (visualChildren == null || !visualChildren.hasMoreElements()) {
                this.hasVisiblePanels = false;
            }
        }
    }
    
    /**
     * Same registration as the pre-install side, stored as phase 2 and without the disk-space
     * action.
     */
    private void registerPostInstallPanels(final Vector vector) {
        if (vector != null) {
            this.storePieces(vector, 2);
            for (int i = 0; i < vector.size(); ++i) {
                final InstallPiece installPiece = (InstallPiece)vector.elementAt(i);
                if (installPiece instanceof InstallPanelAction && installPiece.getClass() != ((AAMgr.installPanelActionClass == null) ? (AAMgr.installPanelActionClass = loadClassForName("com.zerog.ia.installer.actions.InstallPanelAction")) : AAMgr.installPanelActionClass)) {
                    final InstallPanel panel = ((InstallPanelAction)installPiece).getInstallPanel();
                    if (panel == null) {
                        continue;
                    }
                    this.panelCards.add(panel.getName(), (Component)panel);
                }
            }
            return;
        }
    }
    
    /**
     * Exit, Previous, Next, the install button and the hidden button all route clicks to
     * actionPerformed; the window listener is skipped only on a legacy platform running Java
     * 1.3.0.
     */
    private void addListeners() {
        this.installFrame.getNavigationPanel().getExitButton().addActionListener(this);
        this.installFrame.getNavigationPanel().getPrevButton().addActionListener(this);
        this.installFrame.getNavigationPanel().getNextButton().addActionListener(this);
        this.installFrame.getNavigationPanel().getInstallButton().addActionListener(this);
        AAMgr.hiddenButton.addActionListener(this);
        if (!Platform.isLegacyPlatform || !"1.3.0".equals(Platform.javaVersion)) {
            // Key listeners go on Exit, Previous and Next so modifier state is tracked while any
            // of them has focus, but the mouse listener goes only on Exit, so only hovering that
            // button can open the version dialog.
            this.installFrame.addWindowListener(this);
        }
        ((Component)this.installFrame.getNavigationPanel().getExitButton()).addKeyListener(this);
        ((Component)this.installFrame.getNavigationPanel().getPrevButton()).addKeyListener(this);
        ((Component)this.installFrame.getNavigationPanel().getNextButton()).addKeyListener(this);
        ((Component)this.installFrame.getNavigationPanel().getExitButton()).addMouseListener(this);
    }
    
    /**
     * Phase 1 fills the pre-install field and any other value fills the post-install field; a null
     * or empty vector leaves the field unchanged, possibly null.
     */
    private void storePieces(final Vector vector, final int phase) {
        if (vector == null || vector.size() == 0) {
            return;
        }
        switch (phase) {
            case 1: {
                this.preInstallPieces = vector;
                break;
            }
            default: {
                this.postInstallPieces = vector;
            }
        }
    }
    
    public Installer getInstaller() {
        return this.installer;
    }
    
    /**
     * Searches the pre-install list first, then the post-install list, and inserts obj right after
     * the anchor; preInstallPieces must be non-null, and postInstallPieces too when the anchor is
     * not in the pre-install list. For example, [A, B, C] with insertPieceAfter(B, X) becomes [A,
     * B, X, C], so advancing from B runs X next.
     */
    public void insertPieceAfter(final InstallPiece element, final InstallPiece obj) {
        final int index;
        if ((index = this.preInstallPieces.indexOf(element)) >= 0) {
            // Vector.equals compares contents, checked before the insert; when they match,
            // currentPieces is re-pointed to the list so identity checks keep recognising the
            // running phase.
            final boolean equals = this.preInstallPieces.equals(this.currentPieces);
            this.preInstallPieces.ensureCapacity(this.preInstallPieces.size() + 1);
            this.preInstallPieces.insertElementAt(obj, index + 1);
            if (equals) {
                this.currentPieces = this.preInstallPieces;
            }
            this.installer.setPreInstallActions(this.preInstallPieces);
        }
        else {
            final int index2;
            if ((index2 = this.postInstallPieces.indexOf(element)) >= 0) {
                final boolean equals2 = this.currentPieces.equals(this.postInstallPieces);
                this.postInstallPieces.ensureCapacity(this.currentPieces.size() + 1);
                this.postInstallPieces.insertElementAt(obj, index2 + 1);
                if (equals2) {
                    this.currentPieces = this.postInstallPieces;
                }
                this.installer.setPostInstallActions(this.postInstallPieces);
            }
        }
        // The new panel's card is added even if the anchor was in neither list, so showCard can
        // later find it by name.
        if (obj instanceof InstallPanelAction) {
            final InstallPanel panel = ((InstallPanelAction)obj).getInstallPanel();
            if (panel != null) {
                this.panelCards.add(panel.getName(), (Component)panel);
            }
        }
    }
    
    /**
     * Puts the card container in the frame, runs the rule checks, then hands the disk-space action
     * the install set current after those checks.
     */
    public void beginPreInstall(final SplashDialog pleaseWaitWindow) {
        this.installFrame.showContainer(this.panelCards);
        this.installer.checkInstallerRules();
        this.installer.checkRulesAndSetDefaultInstallSet();
        if (this.diskSpaceAction != null) {
            this.diskSpaceAction.setInstallSet(this.installer.getSetToInstall());
        }
        this.currentPieces = this.preInstallPieces;
        IAStatusLog.getInstance().setPreInstallWasStarted(true);
        if (this.currentPieces != null && this.currentPieces.size() != 0) {
            this.pleaseWaitWindow = pleaseWaitWindow;
            // Focus is requested before and after running the first piece, because runPiece may
            // show and focus a different panel in between.
            this.installFrame.getNavigationPanel().getNextButton().requestFocus();
            this.runPiece((InstallPiece)this.currentPieces.elementAt(0));
            this.installFrame.getNavigationPanel().getNextButton().requestFocus();
        }
        else {
            // With no pre-install pieces showPanel never runs, so the splash has to be closed
            // here.
            if (pleaseWaitWindow != null) {
                pleaseWaitWindow.setVisible(false);
                pleaseWaitWindow.dispose();
            }
            this.finishPreInstall();
        }
    }
    
    /**
     * Marks the frame busy, clears progressPanel and starts the post-install list at its first
     * piece; with no post-install pieces the installer exits at once.
     */
    public void beginPostInstall() {
        this.installFrame.setBusy(true);
        this.installer.maybeInformUninstallerOfNeedToRestart();
        this.currentPieces = this.postInstallPieces;
        this.progressPanel = null;
        IAStatusLog.getInstance().setPostInstallWasStarted(true);
        if (this.currentPieces != null && this.currentPieces.size() != 0) {
            this.runPiece((InstallPiece)this.currentPieces.elementAt(0));
        }
        else {
            this.exitInstaller();
        }
    }
    
    /**
     * Commits the selection in the active bundle panel, if any; finishPreInstall calls this before
     * clearing the lists that findBundlesPanel searches.
     */
    private void applyBundleCustomization() {
        final CustomizeBundlesPanel bundlesPanel = this.findBundlesPanel();
        if (bundlesPanel != null) {
            bundlesPanel.commitSelection();
        }
    }
    
    /**
     * Looks in the local pre-install list and falls back to the installer's own list when nothing
     * is found there.
     */
    public CustomizeBundlesPanel findBundlesPanel() {
        CustomizeBundlesPanel customizeBundlesPanel = this.findBundlesPanelIn(this.preInstallPieces);
        if (customizeBundlesPanel == null) {
            customizeBundlesPanel = this.findBundlesPanelIn(this.installer.getPreInstallActions());
        }
        return customizeBundlesPanel;
    }
    
    /**
     * Returns the panel proxy of the first CustomizeBundles action whose panel is active,
     * asserting it is a CustomizeBundlesPanel; inactive ones are skipped, and null comes back when
     * there are none or the vector is null.
     */
    private CustomizeBundlesPanel findBundlesPanelIn(final Vector vector) {
        if (vector == null) {
            return null;
        }
        final Enumeration<Object> elements = (Enumeration<Object>)vector.elements();
        while (elements.hasMoreElements()) {
            final Object nextElement = elements.nextElement();
            if (nextElement instanceof CustomizeBundles) {
                final CustomizeBundles customizeBundles = (CustomizeBundles)nextElement;
                if (customizeBundles.isPanelActive()) {
                    final InstallPanel panel = customizeBundles.getInstallPanel();
                    Assert.assertTrue(panel instanceof InstallPanel);
                    final ZGInstallPanelProxy panelProxy = ((InstallPanel)panel).getPanelProxy();
                    Assert.assertTrue(panelProxy instanceof CustomizeBundlesPanel);
                    return (CustomizeBundlesPanel)panelProxy;
                }
            }
        }
        return null;
    }
    
    /**
     * Disables Next, Previous and the install button during the switch, commits bundle choices,
     * then empties both the local and the installer's pre-install lists; currentPieces null marks
     * the between-phases state that showPanel, requestExit and onFinish check.
     */
    private void finishPreInstall() {
        final StepNavigator navigation = this.installFrame.getNavigationPanel();
        navigation.getNextButton().setEnabled(false);
        navigation.getPrevButton().setEnabled(false);
        navigation.getInstallButton().setEnabled(false);
        this.applyBundleCustomization();
        if (this.preInstallPieces != null) {
            this.preInstallPieces.removeAllElements();
            this.preInstallPieces = null;
        }
        if (this.installer.getPreInstallActions() != null) {
            this.installer.getPreInstallActions().removeAllElements();
            this.installer.setPreInstallActions(new Vector());
        }
        this.currentPieces = null;
        // The progress panel is shown when there are visible panels, in silent mode, or when the
        // bundled JRE install option is 1; otherwise post-install begins at once with no progress
        // panel. If createProgressAction returns null, nothing is shown.
        if (this.hasVisiblePanels || InstallerModeController.isSilent() || this.getInstaller().getBundledJREInstall() == 1) {
            if (this.helpWindow != null) {
                this.helpWindow.setVisible(false);
            }
            navigation.hideNavigationButtons();
            final ProgressPanelAction progressAction = this.createProgressAction();
            if (progressAction != null) {
                this.showProgressPanel(progressAction);
            }
        }
        else {
            this.beginPostInstall();
        }
    }
    
    /**
     * Silent mode creates the uninstall progress action and otherwise the install progress action,
     * both by name through Action.createInstance.
     */
    private ProgressPanelAction createProgressAction() {
        String s;
        if (InstallerModeController.isSilent()) {
            s = "UninstallProgressAction";
        }
        else {
            s = "InstallProgressAction";
        }
        return (ProgressPanelAction)Action.createInstance(s);
    }
    
    /**
     * Chooses the side image and label index for the progress panel much as runPiece does for
     * ordinary panels, then registers its card and shows it.
     */
    private void showProgressPanel(final ProgressPanelAction progressPanelAction) {
        progressPanelAction.setInstaller(this.installer);
        final InstallPanel progressView = (InstallPanel)progressPanelAction.getInstallPanel();
        this.progressPanel = (ProgressActionPanel)progressView.getPanelProxy();
        String imagePath = null;
        // An image is used only under decoration type 1, and not when the requested UI mode is 1
        // with image option 0; option 1 takes the installer's panel image, option 2 the
        // progress-specific image, and option 3 reuses the last path, while any other option
        // leaves the path null and clears the image.
        if (this.installer.getInstallFrameConfigurator().getDecorationType() == 1 && (InstallerModeController.getRequestedUIMode() != 1 || this.installer.getInstallProgressImageOption() != 0)) {
            switch (this.installer.getInstallProgressImageOption()) {
                case 1: {
                    imagePath = Platform.joinPath(this.installer.getPanelImagePath(), this.installer.getPanelImageName());
                    break;
                }
                case 2: {
                    imagePath = Platform.joinPath(this.installer.getInstallProgressImagePath(), this.installer.getInstallProgressImageName());
                    break;
                }
                case 3: {
                    imagePath = AAMgr.defaultPanelImagePath;
                    break;
                }
            }
        }
        if (imagePath != null) {
            // A path equal to the last one keeps the already loaded image; with option 3 the path
            // always equals it, so nothing is reloaded.
            if (!imagePath.equals(AAMgr.defaultPanelImagePath)) {
                AAMgr.panelImage = WindowUtil.loadScaledImage(imagePath, this.installFrame.getBevelPanel(), 170, 305);
            }
        }
        else {
            imagePath = null;
            AAMgr.panelImage = null;
        }
        // The chosen path, or null when there is no image, becomes the cache key for later panels.
        AAMgr.defaultPanelImagePath = imagePath;
        int defaultLabelIndex = -1;
        // Only decoration type 2 uses labels: option 2 takes the configured index, and options 3
        // and all others keep the last index; any other decoration type sets -1.
        if (this.installer.getInstallFrameConfigurator().getDecorationType() == 2) {
            switch (this.installer.getInstallProgressLabelOption()) {
                case 2: {
                    defaultLabelIndex = this.installer.getInstallProgressLabelIndex();
                    break;
                }
                default: {
                    defaultLabelIndex = AAMgr.defaultLabelIndex;
                    break;
                }
                case 3: {
                    defaultLabelIndex = AAMgr.defaultLabelIndex;
                    break;
                }
            }
        }
        // The card must be added before showPanel, which displays it by name; currentPieces is
        // null here, so showPanel takes its between-phases branch.
        this.installFrame.setCurrentIndex(defaultLabelIndex);
        this.panelCards.add(progressView.getName(), (Component)progressView);
        this.showPanel(progressView);
    }
    
    /**
     * Hides and disposes the frame, empties and nulls the post-install list and the installer's
     * collections, requests a garbage collection and exits with status 0 whatever the installation
     * status was.
     */
    private void exitInstaller() {
        this.installFrame.setVisible(false);
        this.installFrame.dispose();
        if (this.postInstallPieces != null) {
            this.postInstallPieces.removeAllElements();
            this.postInstallPieces = null;
        }
        if (this.installer.getPostInstallActions() != null) {
            this.installer.getPostInstallActions().removeAllElements();
            this.installer.setPostInstallActions(new Vector());
        }
        if (this.installer.installSets != null) {
            this.installer.installSets.removeAllElements();
            this.installer.installSets = null;
        }
        if (this.installer.installBundles != null) {
            this.installer.installBundles.removeAllElements();
            this.installer.installBundles = null;
        }
        if (this.installer.billboards != null) {
            this.installer.billboards.removeAllElements();
            this.installer.billboards = null;
        }
        if (this.installer.actions != null) {
            this.installer.actions.removeAllElements();
            this.installer.actions = null;
        }
        System.gc();
        this.installer.exit(0);
    }
    
    /**
     * A null panel, or a panel whose setupUI returns false, is skipped by advancing. Otherwise it
     * sets the colour, registers the card if needed, updates the buttons, title, Next label,
     * Previous state and side image, shows the card, shows the frame the first time, then handles
     * focus and help.
     */
    private void showPanel(final InstallPanel panel) {
        try {
            if (panel == null || !panel.setupUI(this.getCustomPanelProxy())) {
                this.advance();
                return;
            }
            Color color = this.installer.getInstallFrameConfigurator().getInstallPanelColor();
            // Silent mode reads $INSTALLPANEL_COLOR$ as a decimal RGB integer, for example
            // "16777215" gives white; a non-numeric value keeps the configured colour.
            if (InstallerModeController.isSilent()) {
                try {
                    color = new Color(Integer.parseInt(InstallerVariables.getInstance().substitute("$INSTALLPANEL_COLOR$")));
                }
                catch (NumberFormatException ex) {}
            }
            panel.setBackground(color);
            // Panels of exact-class InstallPanelAction pieces are not registered in initialize, so
            // their cards are added here when first shown.
            if (this.currentPiece != null && this.currentPiece.getClass() == ((AAMgr.installPanelActionClass == null) ? (AAMgr.installPanelActionClass = loadClassForName("com.zerog.ia.installer.actions.InstallPanelAction")) : AAMgr.installPanelActionClass)) {
                this.panelCards.add(panel.getName(), (Component)panel);
            }
            // The generic panel keeps its buttons disabled and the wait cursor set by
            // showActionPanel; any other panel re-enables Next, Previous and Exit and restores the
            // default cursor.
            if (!(panel instanceof InstallPanel) || !(((InstallPanel)panel).getPanelProxy() instanceof GenericInstallPanel)) {
                this.setButtonsEnabled(true);
                this.installFrame.setCursor(new Cursor(0));
            }
            this.installFrame.setMessage(panel.getTitle());
            // On the last pre-install panel or the disk-space panel, Next becomes the uninstall
            // label in silent mode or the install label when there are visible panels; with no
            // visible panels and no post-install pieces it becomes Done with Exit disabled, and
            // otherwise it stays Next.
            if (this.currentPieces == this.preInstallPieces && (this.isFinalPanelIn(panel, this.currentPieces) || panel instanceof CheckDiskSpacePanel)) {
                if (InstallerModeController.isSilent()) {
                    this.installFrame.getNavigationPanel().getNextButton().setLabel(StepNavigator.uninstallLabel);
                }
                else if (this.hasVisiblePanels) {
                    this.installFrame.getNavigationPanel().getNextButton().setLabel(StepNavigator.installLabel);
                }
                else if (this.postInstallPieces == null || this.postInstallPieces.size() == 0) {
                    this.stopEventWatch();
                    this.installFrame.getNavigationPanel().getExitButton().setEnabled(false);
                    this.installFrame.getNavigationPanel().getNextButton().setLabel(StepNavigator.doneLabel);
                    this.installFrame.getNavigationPanel().getNextButton().requestFocus();
                }
                else {
                    this.installFrame.getNavigationPanel().getNextButton().setLabel(StepNavigator.nextLabel);
                }
            }
            else if (this.currentPieces == this.postInstallPieces && this.isFinalPanelIn(panel, this.currentPieces)) {
                this.stopEventWatch();
                this.installFrame.getNavigationPanel().getExitButton().setEnabled(false);
                this.installFrame.getNavigationPanel().getNextButton().setLabel(StepNavigator.doneLabel);
                this.installFrame.getNavigationPanel().getNextButton().requestFocus();
            }
            else if (this.currentPieces != null) {
                this.installFrame.getNavigationPanel().getNextButton().setLabel(StepNavigator.nextLabel);
            }
            // Previous is disabled on the first panel of either phase and enabled for other
            // non-generic panels; isFirstPanelIn records the first panel as a side effect, so this
            // call must stay after the label logic.
            if ((this.currentPieces == this.preInstallPieces && this.isFirstPanelIn(panel, this.currentPieces)) || (this.currentPieces == this.postInstallPieces && this.isFirstPanelIn(panel, this.currentPieces))) {
                this.installFrame.getNavigationPanel().getPrevButton().setEnabled(false);
            }
            else if (this.currentPieces != null && (!(panel instanceof InstallPanel) || !(((InstallPanel)panel).getPanelProxy() instanceof GenericInstallPanel))) {
                this.installFrame.getNavigationPanel().getPrevButton().setEnabled(true);
            }
            // currentPieces null means the progress panel is shown between phases; in UI mode 1
            // with decoration type 1 and no image, the empty card is shown and the busy state
            // cleared.
            if (this.currentPieces == null) {
                this.installFrame.getNavigationPanel().addContentComponent();
                if (InstallerModeController.getUIMode() == 1 && AAMgr.panelImage == null && this.installer.getInstallFrameConfigurator().getDecorationType() == 1) {
                    this.panelCards.showCard("EmptyInstallPanel");
                    this.installFrame.setBusy(false);
                }
            }
            else if (InstallerModeController.getUIMode() == 1 && this.installer.getInstallFrameConfigurator().getDecorationType() == 1 && ((AAMgr.panelImage == null && AAMgr.previousPanelImage != null) || (AAMgr.panelImage != null && AAMgr.previousPanelImage == null))) {
                this.panelCards.showCard("EmptyInstallPanel");
            }
            // Updated only after the comparison above, so the next panel compares against this
            // one.
            AAMgr.previousPanelImage = AAMgr.panelImage;
            this.installFrame.setLabelImage(AAMgr.panelImage);
            // Generic panels are shown through their fixed card and invalidated; other panels are
            // shown by name, and in UI mode 1 a non-InstallPanel is forced through layout.
            if (panel instanceof InstallPanel && ((InstallPanel)panel).getPanelProxy() instanceof GenericInstallPanel) {
                panel.invalidate();
                this.panelCards.showCard("GenericInstallPanel");
            }
            else {
                this.panelCards.showCard(panel.getName());
                if (InstallerModeController.getUIMode() == 1 && !(panel instanceof InstallPanel)) {
                    panel.invalidate();
                    panel.validate();
                    panel.doLayout();
                }
            }
            // The first panel shown makes the frame visible, turns the event watch on and closes
            // the splash once, clearing the field so it is not disposed again.
            if (!this.installFrame.isVisible()) {
                this.installFrame.showFrame();
                this.setEventWatch(true);
                Thread.yield();
                if (this.pleaseWaitWindow != null) {
                    this.pleaseWaitWindow.setVisible(false);
                    this.pleaseWaitWindow.dispose();
                    this.pleaseWaitWindow = null;
                }
            }
            Thread.yield();
            this.focusedButton.requestFocus();
            panel.panelIsDisplayed();
            // With contextual help, the panel's help text and title are substituted, and both
            // become null when showHelp is off; the install button, which actionPerformed uses to
            // open help, is enabled only when help is shown, and the window is hidden otherwise.
            if (this.getInstaller().getUseInstallerHelp() && this.installer.getContextualHelp() && this.currentPiece instanceof InstallPanelAction) {
                final Help help = ((InstallPanelAction)this.currentPiece).getHelp();
                if (help != null) {
                    this.helpWindow.setHelpText(VariableManager.getInstance().substitute(help.getShowHelp() ? help.getHelpText() : null));
                    this.helpWindow.setHelpTitle(VariableManager.getInstance().substitute(help.getShowHelp() ? help.getTitle() : null));
                }
                final boolean showHelp = help != null && help.getShowHelp();
                this.installFrame.getNavigationPanel().getInstallButton().setEnabled(showHelp);
                if (!showHelp) {
                    this.helpWindow.setVisible(false);
                }
            }
        }
        catch (RuntimeException ex) {
            // A runtime error while showing a panel is logged and the panel is skipped by
            // advancing.
            System.err.println("Error running install panel: " + panel.getTitle() + "\n    " + ex);
            ex.printStackTrace();
            this.advance();
        }
    }
    
    /**
     * Option 1 uses the installer's panel image (null when the action has no installer), option 2
     * the action's own path and name, and option 3 inherits the last path; any other option
     * returns null.
     */
    public static String getPanelImage(final InstallPanelAction installPanelAction) {
        String imagePath = null;
        switch (installPanelAction.getImageOption()) {
            case 1: {
                if (installPanelAction.getInstaller() == null) {
                    return null;
                }
                imagePath = Platform.joinPath(installPanelAction.getInstaller().getPanelImagePath(), installPanelAction.getInstaller().getPanelImageName());
                break;
            }
            case 2: {
                imagePath = Platform.joinPath(installPanelAction.getImagePath(), installPanelAction.getImageName());
                break;
            }
            case 3: {
                // Option 3 rewrites the action to option 2 with the inherited path, or to option 0
                // when there is none, so its choice is fixed after the first call.
                if (AAMgr.defaultPanelImagePath != null) {
                    installPanelAction.setImageOption(2);
                    installPanelAction.setImagePath(AAMgr.defaultPanelImagePath);
                    installPanelAction.setImageName("");
                }
                else {
                    installPanelAction.setImageOption(0);
                }
                imagePath = AAMgr.defaultPanelImagePath;
                break;
            }
        }
        return imagePath;
    }
    
    /**
     * Option 2 returns the action's own index; option 3 inherits the last index and converts the
     * action to option 2, so a last index of 4 becomes that action's stored index 4; any other
     * option returns the last index without changing the action.
     */
    public static int getLabelIndex(final InstallPanelAction installPanelAction) {
        int labelIndex = -1;
        switch (installPanelAction.getLabelOption()) {
            case 2: {
                labelIndex = installPanelAction.getLabelIndex();
                break;
            }
            case 3: {
                installPanelAction.setLabelOption(2);
                installPanelAction.setLabelIndex(AAMgr.defaultLabelIndex);
                labelIndex = AAMgr.defaultLabelIndex;
                break;
            }
            default: {
                labelIndex = AAMgr.defaultLabelIndex;
                break;
            }
        }
        return labelIndex;
    }
    
    /**
     * Panel actions whose rules pass are shown, console actions are always skipped, and other
     * actions are handled by class name; an action whose rules fail is skipped by advancing.
     */
    private void runPiece(final InstallPiece installPiece) {
        this.currentPiece = installPiece;
        if (this.currentPiece instanceof InstallPanelAction) {
            if (((Action)this.currentPiece).checkRulesSelf(null)) {
                // Decoration type 1 reloads the 170×305 side image only when the path changes or
                // none is loaded; decoration type 2 drops the image path and moves the frame's
                // label to the panel's index.
                if (this.installer.getInstallFrameConfigurator().getDecorationType() == 1) {
                    final Object unusedImage = null;
                    final String imagePath = getPanelImage((InstallPanelAction)this.currentPiece);
                    if (imagePath != null) {
                        if (!imagePath.equals(AAMgr.defaultPanelImagePath) || AAMgr.panelImage == null) {
                            AAMgr.panelImage = WindowUtil.loadScaledImage(imagePath, this.installFrame.getBevelPanel(), 170, 305);
                        }
                    }
                    else {
                        AAMgr.panelImage = null;
                    }
                    AAMgr.defaultPanelImagePath = imagePath;
                }
                else if (this.installer.getInstallFrameConfigurator().getDecorationType() == 2) {
                    AAMgr.defaultPanelImagePath = null;
                    AAMgr.defaultLabelIndex = getLabelIndex((InstallPanelAction)this.currentPiece);
                    this.installFrame.setCurrentIndex(AAMgr.defaultLabelIndex);
                }
                final InstallPanel panel = ((InstallPanelAction)this.currentPiece).getInstallPanel();
                if (panel != null) {
                    this.showPanel(panel);
                }
                else {
                    this.advance();
                }
            }
            else {
                this.advance();
            }
        }
        else if (this.currentPiece instanceof InstallConsoleAction) {
            this.advance();
        }
        else if (this.currentPiece instanceof Action) {
            final Action action = (Action)this.currentPiece;
            if (action.checkRulesSelf(null)) {
                this.setButtonsEnabled(false);
                final String name = this.currentPiece.getClass().getName();
                // Dialog and jump actions run with no advance following here; variable edits and
                // registry reads run synchronously and then advance.
                if (name.equals("com.zerog.ia.installer.actions.ShowDialogAction")) {
                    this.installAction(action, true);
                }
                else if (name.equals("com.zerog.ia.installer.actions.JumpAction")) {
                    System.err.println("AAMgr: running jump action");
                    this.installAction(action, false);
                }
                else if (name.equals("com.zerog.ia.installer.actions.EditVariableTable") || name.equals("com.zerog.ia.installer.actions.EditMultipleVariables") || name.equals("com.zerog.ia.installer.actions.GetRegEntry")) {
                    this.installAction(action, false);
                    this.advance();
                }
                else if (name.equals("com.zerog.ia.installer.actions.Exec") || name.equals("com.zerog.ia.installer.actions.ExecFile") || name.equals("com.zerog.ia.installer.actions.ExecuteScript") || name.equals("com.zerog.ia.installer.actions.NTServiceController")) {
                    // Exec-style actions show the generic panel when they wait for their process
                    // or ask for the please-wait panel, and otherwise run and advance at once; the
                    // cast below requires those classes to implement PleaseWaitPanelUser.
                    if (action.getWaitForProcess()) {
                        this.showActionPanel(action);
                    }
                    else if (((PleaseWaitPanelUser)action).getShowPleaseWaitPanel()) {
                        this.showActionPanel(action);
                    }
                    else {
                        this.installAction(action, false);
                        this.advance();
                    }
                }
                else if (action instanceof PleaseWaitPanelUser) {
                    if (((PleaseWaitPanelUser)action).getShowPleaseWaitPanel()) {
                        this.showActionPanel(action);
                    }
                    else {
                        this.installAction(action, false);
                        this.advance();
                    }
                }
                else {
                    this.showActionPanel(action);
                }
            }
            else {
                this.advance();
            }
        }
    }
    
    /**
     * isDialog selects installSelf(false) over installSelf(); exceptions are logged and swallowed,
     * so callers that advance afterwards still move on.
     */
    private void installAction(final Action action, final boolean isDialog) {
        try {
            if (isDialog) {
                action.installSelf(false);
            }
            else {
                action.installSelf();
            }
        }
        catch (Exception ex) {
            System.err.println("Exception occurred while attempting to run:\n    " + action);
            ex.printStackTrace();
        }
    }
    
    /**
     * Sets the wait cursor and binds the action to the shared generic panel; when it is the first
     * piece of the phase under decoration type 1 and no image is loaded, the installer's default
     * image is loaded first.
     */
    private void showActionPanel(final Action action) {
        this.installFrame.setCursor(new Cursor(3));
        this.genericInstallPanel.action = action;
        if (AAMgr.panelImage == null && this.currentPieces != null && this.currentPieces.indexOf(this.currentPiece) == 0 && this.installer.getInstallFrameConfigurator().getDecorationType() == 1) {
            // Path and name are joined by plain concatenation, with no separator added.
            AAMgr.defaultPanelImagePath = Installer.defaultPanelImagePath + Installer.defaultPanelImageName;
            AAMgr.panelImage = WindowUtil.loadScaledImage(AAMgr.defaultPanelImagePath, this.installFrame.getBevelPanel(), 170, 305);
        }
        this.showPanel(this.genericInstallPanel.getPanel());
    }
    
    /**
     * Runs the piece after the given one: in a list of three, a piece at index 2 gives 3, which
     * ends the phase. indexOf returns -1 for an absent piece, so next becomes 0 and the phase
     * restarts at its first piece; a null currentPieces does nothing.
     */
    private void runNextPiece(final InstallPiece installPiece) {
        if (this.currentPieces != null) {
            final int next = this.currentPieces.indexOf(installPiece) + 1;
            if (next < this.currentPieces.size()) {
                this.runPiece((InstallPiece)this.currentPieces.elementAt(next));
            }
            else if (this.currentPieces == this.preInstallPieces) {
                this.finishPreInstall();
            }
            else if (this.currentPieces == this.postInstallPieces) {
                this.exitInstaller();
            }
        }
    }
    
    /**
     * Scans backward for the nearest panel action whose rules pass and whose panel sets up, so
     * non-panel actions are never rerun by Back; with [P1, A, P2], going back from P2 skips A and
     * shows P1. A jump action whose previous label is in the list jumps there instead.
     */
    private void runPreviousPiece(final InstallPiece installPiece) {
        int i;
        for (i = this.currentPieces.indexOf(installPiece) - 1; i >= 0; --i) {
            final Object element = this.currentPieces.elementAt(i);
            if (element instanceof InstallPanelAction) {
                if (((InstallPanelAction)element).checkRulesSelf(null)) {
                    final InstallPanel panel = ((InstallPanelAction)element).getInstallPanel();
                    if (panel != null) {
                        if (panel.setupUI(this.getCustomPanelProxy())) {
                            Color color = this.installer.getInstallFrameConfigurator().getInstallPanelColor();
                            if (InstallerModeController.isSilent()) {
                                try {
                                    color = new Color(Integer.parseInt(InstallerVariables.getInstance().substitute("$INSTALLPANEL_COLOR$")));
                                }
                                catch (NumberFormatException ex) {}
                            }
                            panel.setBackground(color);
                            this.runPiece((InstallPiece)element);
                            break;
                        }
                    }
                }
            }
            else if (element instanceof iJumpAction && ((InstallPiece)element).checkRulesSelf(null)) {
                final JumpLabel previousJumpLabel = ((iJumpAction)element).getPreviousJumpLabel();
                if (previousJumpLabel != null && this.currentPieces != null && this.currentPieces.contains(previousJumpLabel)) {
                    this.jumpTo(previousJumpLabel);
                    break;
                }
            }
        }
        // Nothing found: a dialog action moves forward instead, and otherwise a warning and stack
        // trace are printed with the current piece unchanged.
        if (i < 0) {
            if (installPiece.getClass().getName().equals("com.zerog.ia.installer.actions.ShowDialogAction")) {
                this.runNextPiece(installPiece);
            }
            else if (this.currentPieces == this.preInstallPieces) {
                System.err.println("WARNING: runPreviousInstallPiece exceeded PREINSTALL bounds");
                Thread.dumpStack();
            }
            else if (this.currentPieces == this.postInstallPieces) {
                System.err.println("WARNING: runPreviousInstallPiece exceeded POSTINSTALL bounds");
                Thread.dumpStack();
            }
        }
    }
    
    /**
     * Runs the piece after the label, since the label itself is not run; an unknown or null label
     * just advances.
     */
    public void jumpTo(final JumpLabel jumpLabel) {
        if (jumpLabel != null && this.currentPieces != null && this.currentPieces.contains(jumpLabel)) {
            this.runNextPiece((InstallPiece)jumpLabel);
        }
        else if (this.currentPieces != null) {
            this.advance();
        }
    }
    
    /**
     * Continues after currentPiece; every forward move goes through here.
     */
    public void advance() {
        this.runNextPiece(this.currentPiece);
    }
    
    public void goBack() {
        this.runPreviousPiece(this.currentPiece);
    }
    
    /**
     * Status 97 maps to NONFATAL_ERROR, 96 to FATAL_ERROR, 98 to WARNING and any other value to
     * SUCCESS; INSTALL_SUCCESS is set before beginPostInstall, so it exists by the time any
     * post-install piece runs.
     */
    public void finishInstallStatus() {
        final int installationStatus = IAStatusLog.getInstance().getInstallationStatus();
        String installResult = "";
        switch (installationStatus) {
            case 97: {
                installResult = "NONFATAL_ERROR";
                break;
            }
            case 96: {
                installResult = "FATAL_ERROR";
                break;
            }
            case 98: {
                installResult = "WARNING";
                break;
            }
            default: {
                installResult = "SUCCESS";
                break;
            }
        }
        InstallerVariables.getInstance().setVariable("INSTALL_SUCCESS", installResult);
        this.beginPostInstall();
    }
    
    public void setNextButtonEnabled(final boolean enabled) {
        this.installFrame.getNavigationPanel().getNextButton().setEnabled(enabled);
    }
    
    public void setPreviousButtonEnabled(final boolean enabled) {
        this.installFrame.getNavigationPanel().getPrevButton().setEnabled(enabled);
    }
    
    public void setExitButtonEnabled(final boolean enabled) {
        this.installFrame.getNavigationPanel().getExitButton().setEnabled(enabled);
    }
    
    // True if the panel belongs to the last applicable panel action in the list.
    private boolean isFinalPanelIn(final InstallPanel panel, final Vector vector) {
        if (vector == null) {
            return false;
        }
        // The generic panel never counts as final; CheckDiskSpace and rule-failing actions are
        // ignored, and errors from getInstallPanel are swallowed, so [P1, P2 with failing rules,
        // P3] yields P3 as last.
        if (panel instanceof InstallPanel && ((InstallPanel)panel).getPanelProxy() instanceof GenericInstallPanel) {
            return false;
        }
        InstallPanel lastPanel = null;
        final Enumeration<Object> elements = (Enumeration<Object>)vector.elements();
        while (elements.hasMoreElements()) {
            final Object nextElement = elements.nextElement();
            if (nextElement instanceof InstallPanelAction && !(nextElement instanceof CheckDiskSpace) && ((InstallPanelAction)nextElement).checkRulesSelf(null)) {
                try {
                    lastPanel = ((InstallPanelAction)nextElement).getInstallPanel();
                }
                catch (Throwable t) {}
            }
        }
        return lastPanel != null && lastPanel == panel;
    }
    
    // The first panel shown in each phase is remembered; going back from it is disabled.
    private boolean isFirstPanelIn(final InstallPanel panel, final Vector v) {
        // A null list counts as first and the generic panel never does; the first call in each
        // phase stores the panel, and in post-install it also switches the navigation to its
        // install state, focuses Next and, under UI mode 1 with decoration type 1 and no prior
        // image, shows the empty card busy.
        if (v == null) {
            return true;
        }
        if (panel instanceof InstallPanel && ((InstallPanel)panel).getPanelProxy() instanceof GenericInstallPanel) {
            return false;
        }
        if (v == this.preInstallPieces) {
            if (this.preInstallBlockingPanel == null) {
                this.preInstallBlockingPanel = panel;
                return true;
            }
            if (this.preInstallBlockingPanel == panel) {
                return true;
            }
        }
        else {
            if (this.postInstallBlockingPanel == null) {
                this.postInstallBlockingPanel = panel;
                this.installFrame.getNavigationPanel().showInstallState();
                this.installFrame.getNavigationPanel().getNextButton().requestFocus();
                if (AAMgr.previousPanelImage == null && InstallerModeController.getRequestedUIMode() == 1 && this.installer.getInstallFrameConfigurator().getDecorationType() == 1) {
                    this.panelCards.showCard("EmptyInstallPanel");
                    this.installFrame.setBusy(true);
                }
                return true;
            }
            if (this.postInstallBlockingPanel == panel) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * A panel can veto leaving through okToContinue; buttons are disabled against double clicks
     * until the next panel re-enables them, and replay variables are recorded before leaving. A
     * runtime error re-enables the buttons and advances anyway.
     */
    public synchronized void nextPressed() {
        try {
            if (this.currentPiece instanceof InstallPanelAction && !((InstallPanelAction)this.currentPiece).getInstallPanel().okToContinue()) {
                return;
            }
            this.setButtonsEnabled(false);
            this.focusedButton = this.installFrame.getNavigationPanel().getNextButton();
            this.recordReplayVariables();
            this.advance();
        }
        catch (RuntimeException ex) {
            System.err.println("Error during installer execution (NEXT):\n    " + ex);
            ex.printStackTrace();
            this.setButtonsEnabled(true);
            this.advance();
        }
    }
    
    /**
     * Mirrors nextPressed with okToGoPrevious and goBack; being synchronized with actionPerformed,
     * presses are handled one at a time.
     */
    public synchronized void previousPressed() {
        try {
            if (this.currentPiece instanceof InstallPanelAction && !((InstallPanelAction)this.currentPiece).getInstallPanel().okToGoPrevious()) {
                return;
            }
            this.setButtonsEnabled(false);
            this.focusedButton = this.installFrame.getNavigationPanel().getPrevButton();
            this.recordReplayVariables();
            this.goBack();
        }
        catch (RuntimeException ex) {
            System.err.println("Error during installer execution (PREV):\n    " + ex);
            ex.printStackTrace();
            this.setButtonsEnabled(true);
            this.goBack();
        }
    }
    
    /**
     * Covers Next, Previous and Exit only; the install button keeps its state.
     */
    public void setButtonsEnabled(final boolean enabled) {
        this.installFrame.getNavigationPanel().getNextButton().setEnabled(enabled);
        this.installFrame.getNavigationPanel().getPrevButton().setEnabled(enabled);
        this.installFrame.getNavigationPanel().getExitButton().setEnabled(enabled);
    }
    
    public InstallFrameView getAAFrame() {
        return this.installFrame;
    }
    
    /**
     * Has an effect only in UI modes 1 and 2.
     */
    public void setWaitCursor(final boolean waiting) {
        if (InstallerModeController.getUIMode() == 1 || InstallerModeController.getUIMode() == 2) {
            if (waiting) {
                this.installFrame.setCursor(Cursor.getPredefinedCursor(3));
            }
            else {
                this.installFrame.setCursor(Cursor.getPredefinedCursor(0));
            }
        }
    }
    
    /**
     * Built once and shared by every panel's setupUI call, both forward and backward.
     */
    private CustomCodePanelProxy getCustomPanelProxy() {
        if (this.customPanelProxy == null) {
            this.customPanelProxy = new CustomCodePanelProxy(new VariableAccessImpl(), GUIAccessImpl.getInstance(), new ResourceAccessImpl(), new InstallerControlImpl(this.installer));
        }
        return this.customPanelProxy;
    }
    
    /**
     * Clicks on disabled buttons are ignored; Exit during an exit in progress only beeps, the
     * hidden button advances, the install button opens help and the help window's close button
     * hides it.
     */
    public synchronized void actionPerformed(final ActionEvent actionEvent) {
        final Component source = (Component)actionEvent.getSource();
        final ButtonControl exitButton = this.installFrame.getNavigationPanel().getExitButton();
        final ButtonControl prevButton = this.installFrame.getNavigationPanel().getPrevButton();
        final ButtonControl nextButton = this.installFrame.getNavigationPanel().getNextButton();
        if (source == exitButton && exitButton.isEnabled()) {
            if (!this.exitInProgress) {
                this.requestExit();
            }
            else {
                Toolkit.getDefaultToolkit().beep();
            }
        }
        else if (source == prevButton && prevButton.isEnabled()) {
            this.previousPressed();
        }
        else if (source == nextButton && nextButton.isEnabled()) {
            this.nextPressed();
        }
        else if (source == AAMgr.hiddenButton) {
            this.advance();
        }
        else if (source == this.installFrame.getNavigationPanel().getInstallButton()) {
            this.helpWindow.setVisible(true);
        }
        else if (this.helpWindow.getCloseButton() == source) {
            this.helpWindow.setVisible(false);
        }
    }
    
    /**
     * The close button routes to actionPerformed; without contextual help the installer-wide text
     * and title are set once here, and the window starts hidden.
     */
    private void createHelpWindow() {
        (this.helpWindow = UiFactory.createHelpWindow(this.installFrame, false, this.getInstaller().getHtmlHelp())).getCloseButton().addActionListener(this);
        if (!this.installer.getContextualHelp()) {
            this.helpWindow.setHelpText(VariableManager.getInstance().substitute(this.installer.getHelp().getHelpText()));
            this.helpWindow.setHelpTitle(VariableManager.getInstance().substitute(this.installer.getHelp().getTitle()));
        }
        this.helpWindow.setVisible(false);
    }
    
    /**
     * Acts only while a phase is running: when Next reads Done, Exit behaves like Next, otherwise
     * it beeps if the frame is inactive or hidden and shows the exit dialog. Between phases
     * nothing happens apart from the flag.
     */
    private void requestExit() {
        this.exitInProgress = true;
        if (this.currentPieces != null) {
            final ButtonControl nextButton = this.installFrame.getNavigationPanel().getNextButton();
            if (nextButton != null && nextButton.getLabel().equals(StepNavigator.doneLabel)) {
                this.nextPressed();
            }
            else {
                if (!this.windowActive || !this.installFrame.isVisible() || !this.installFrame.isShowing()) {
                    Toolkit.getDefaultToolkit().beep();
                }
                new ExitDialog().setVisible(true);
            }
        }
        this.exitInProgress = false;
    }
    
    public void onStart() {
    }
    
    public void onFileAdded(final File file) {
    }
    
    public void onFileRemoved(final File file) {
    }
    
    /**
     * Every registered approver must approve; the first refusal or exception beeps and stops.
     * Between phases with a progress panel, that panel's exit dialog is shown; otherwise an exit
     * is requested unless one is already in progress.
     */
    public void onFinish() {
        if (this.quitApprovers != null) {
            for (int size = this.quitApprovers.size(), i = 0; i < size; ++i) {
                try {
                    if (!((QuitApprovalListener)this.quitApprovers.elementAt(i)).quitApprovalRequested()) {
                        Toolkit.getDefaultToolkit().beep();
                        return;
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
            }
        }
        if (this.currentPieces == null && this.progressPanel != null) {
            this.progressPanel.showExitDialog();
        }
        else if (!this.exitInProgress) {
            this.requestExit();
        }
    }
    
    /**
     * Synchronized and lazily creates the list; an approver already present is not added twice.
     */
    public synchronized void onEventAdded(final QuitApprovalListener approver) {
        if (this.quitApprovers == null) {
            this.quitApprovers = new Vector();
        }
        if (!this.quitApprovers.contains(approver)) {
            this.quitApprovers.addElement(approver);
        }
    }
    
    public void onEventRemoved(final QuitApprovalListener o) {
        if (this.quitApprovers != null) {
            this.quitApprovers.removeElement(o);
        }
    }
    
    public void stopEventWatch() {
        this.setEventWatch(false);
    }
    
    /**
     * showPanel turns the watch on when the frame first appears, and stopEventWatch turns it off
     * once Done is shown.
     */
    private void setEventWatch(final boolean enabled) {
        if (enabled) {
            DefaultPlatform.getPlatformInstance().addListener(this);
        }
        else {
            DefaultPlatform.getPlatformInstance().removeListener(this);
        }
    }
    
    /**
     * Activation state feeds the beep decision in requestExit.
     */
    @Override
    public void windowActivated(final WindowEvent windowEvent) {
        this.windowActive = true;
    }
    
    @Override
    public void windowDeactivated(final WindowEvent windowEvent) {
        this.windowActive = false;
    }
    
    /**
     * A help window that was visible is shown again when the frame is restored.
     */
    @Override
    public void windowDeiconified(final WindowEvent windowEvent) {
        this.windowActive = true;
        if (this.helpWindow != null && this.helpWindow.isVisible()) {
            this.helpWindow.setVisible(true);
        }
    }
    
    @Override
    public void windowIconified(final WindowEvent windowEvent) {
        this.windowActive = false;
    }
    
    /**
     * Closing the window requests an exit without the enabled and in-progress checks the exit
     * button gets.
     */
    @Override
    public void windowClosing(final WindowEvent windowEvent) {
        this.requestExit();
    }
    
    @Override
    public void windowClosed(final WindowEvent windowEvent) {
    }
    
    @Override
    public void windowOpened(final WindowEvent windowEvent) {
    }
    
    @Override
    public void mousePressed(final MouseEvent mouseEvent) {
    }
    
    @Override
    public void mouseReleased(final MouseEvent mouseEvent) {
    }
    
    @Override
    public void mouseClicked(final MouseEvent mouseEvent) {
    }
    
    @Override
    public void mouseExited(final MouseEvent mouseEvent) {
    }
    
    // Hovering the exit button with Ctrl/Alt and Shift held opens the version info dialog.
    @Override
    public void mouseEntered(final MouseEvent mouseEvent) {
        // Opens the version dialog only while both modifier flags are set.
        if (this.ctrlDown && this.shiftDown) {
            this.showVersionInfo();
        }
    }
    
    @Override
    public void keyTyped(final KeyEvent keyEvent) {
    }
    
    /**
     * Key codes 17 and 18 are VK_CONTROL and VK_ALT, both tracked as the same flag; 16 is
     * VK_SHIFT.
     */
    @Override
    public void keyPressed(final KeyEvent keyEvent) {
        final int keyCode = keyEvent.getKeyCode();
        if (keyCode == 17 || keyCode == 18) {
            this.ctrlDown = true;
        }
        else if (keyCode == 16) {
            this.shiftDown = true;
        }
    }
    
    @Override
    public void keyReleased(final KeyEvent keyEvent) {
        final int keyCode = keyEvent.getKeyCode();
        if (keyCode == 17 || keyCode == 18) {
            this.ctrlDown = false;
        }
        else if (keyCode == 16) {
            this.shiftDown = false;
        }
    }
    
    /**
     * aboutShown keeps a second dialog from opening; both close paths reset it together with the
     * modifier flags, so the next hover needs the keys pressed again.
     */
    private void showVersionInfo() {
        if (AAMgr.aboutShown) {
            return;
        }
        AAMgr.aboutShown = true;
        System.getProperty("line.separator");
        final String iaCopyright = Installer.getIACopyright();
        final String message = "This installer was built using:\nInstallAnywhere " + Installer.getScriptBuildInfo() + "\n" + "Date: " + Installer.getDateString() + "\n" + "License ID: " + ProgressMonitor.getScriptIdentifier() + "\n" + "Build ID: " + ProgressMonitor.getBuildIdentifier();
        final iStandardDialog dialog = DialogFactory.createDialog((Frame)this.installFrame, "InstallAnywhere Version Info", iaCopyright, message);
        dialog.setAlertLevel(2);
        dialog.setDefaultButtonLabel(LocalizedStrings.getString("FolderSelectDialog.okStr"));
        dialog.setCancelButtonLabel(LocalizedStrings.getString("FolderSelectDialog.cancelStr"));
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(final WindowEvent windowEvent) {
                dialog.setVisible(false);
                dialog.dispose();
                setAboutShown(false);
                setCtrlDown(AAMgr.this, false);
                setShiftDown(AAMgr.this, false);
            }
        });
        dialog.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent actionEvent) {
                dialog.setVisible(false);
                dialog.dispose();
                setAboutShown(false);
                setCtrlDown(AAMgr.this, false);
                setShiftDown(AAMgr.this, false);
            }
        });
        dialog.setVisible(true);
    }
    
    /**
     * Copies the current panel's variables into the replay manager only when replay recording is
     * enabled.
     */
    private void recordReplayVariables() {
        final ReplayVariableManager instance = ReplayVariableManager.getInstance();
        if (instance.getEnabled() && this.currentPiece instanceof InstallPanelAction) {
            instance.addVariables(((InstallPanelAction)this.currentPiece).getPanelVariables());
        }
    }
    
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so it can be called
     * inside expressions without a try block.
     */
    public static Class loadClassForName(final String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    /**
     * Static setters that let the dialog's anonymous listeners reset the flags.
     */
    public static boolean setAboutShown(final boolean aboutShown) {
        return AAMgr.aboutShown = aboutShown;
    }
    
    public static boolean setCtrlDown(final AAMgr manager, final boolean ctrlDown) {
        return manager.ctrlDown = ctrlDown;
    }
    
    public static boolean setShiftDown(final AAMgr manager, final boolean shiftDown) {
        return manager.shiftDown = shiftDown;
    }
    
    static {
        // The default image path and label index are set before the instance is built and
        // registered; aboutShown starts false.
        AAMgr.defaultPanelImagePath = Installer.defaultPanelImagePath + Installer.defaultPanelImageName;
        AAMgr.defaultLabelIndex = -1;
        AAMgr.hiddenButton = new Button();
        instance = new AAMgr();
        SingletonRegistry.register(AAMgr.instance);
        AAMgr.aboutShown = false;
    }
}
