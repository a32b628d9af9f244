package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.ProgressPanelAction;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ui.gui.iStandardDialog;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;

import unnamed.DialogFactory;
import unnamed.LabelComponent;
import unnamed.ProgressBarFactory;
import unnamed.ProgressIndicator;
import unnamed.InstallerFonts;
import unnamed.ComponentFactory;
import unnamed.InstallFrameView;
import unnamed.StepNavigator;
import unnamed.GridBagPanel;
import unnamed.LabelComponent;
import unnamed.InstallerModeController;
import unnamed.LocalizedStrings;

public abstract class ProgressActionPanel extends ZGInstallPanelProxy {

    public static boolean showTitleAtDesignTime = true;

    private static ProgressActionPanel instance = null;
    public float progress;           // Current progress: range 0 to 1
    private boolean prepared;         // Preparation is complete
    private boolean dialogShown;      // Dialog is currently shown
    private boolean cancelFinished;   // Cancel has been carried out
    private boolean exitInvoked;      // Exit was successfully invoked
    private boolean threadStarted;    // The thread was started
    private boolean resumed;          // The thread was resumed
    public boolean suspended;        // The thread was suspended
    public boolean cancelRequested;  // Cancel was requested

    private boolean exitOnFinish = true;    // If true, exitInstaller exits the installer.
    private Thread thread;            // The thread to run
    private ActionListener cancelListener;  // The cancel button listener

    private LabelComponent titleLabel;
    private LabelComponent messageLabel;
    private GridBagPanel contentPanel;
    private ProgressIndicator progressBar;
    private String message;

    private int tickCount;

    public InstallFrameView frame;
    private iStandardDialog dialog;

    public static ProgressActionPanel getInstance() {
        return instance;
    }

    public ProgressActionPanel(InstallPanelAction panelAction, InstallFrameView frame)
    {
        super(panelAction);
        initFrame(frame);
        buildLabels();
        layoutComponents();
        addCancelListener();
        // The newest panel replaces any earlier one as the shared instance.
        instance = this;
    }


    /**
     * Defaults the frame to the AA frame if necessary.
     */
    private void initFrame(InstallFrameView frame) {
        if (frame == null) {
            this.frame = AAMgr.getInstance().getAAFrame();
        } else {
            this.frame = frame;
        }
    }

    private void buildLabels() {
        // Set the title
        String title = LocalizedStrings.getString(getTopMessage());

        // Create the content panel
        contentPanel = new GridBagPanel();

        // Create the title and message labels
        titleLabel = ComponentFactory.createLabel(title);
        // message is still null here unless a subclass set it first; setMessage fills it later.
        messageLabel = ComponentFactory.createLabel(message);

        // Set the label fonts
        titleLabel.setFont(InstallerFonts.mediumFont);
        messageLabel.setFont(InstallerFonts.mediumFont);

        // At design time there is no frame, so a standalone bar at 25 stands in as a preview.
        if (Beans.isDesignTime()) {
            progressBar = ProgressBarFactory.createProgressBar(1);
            progressBar.setValue(25);
        } else {
            // At run time the bar belongs to the frame's control panel, so this panel and the
            // frame share it.
            progressBar = frame.getNavigationPanel().getContentComponent();
        }

        // Subclasses build their content after the labels and bar exist, before layout asks for
        // getContentComponent.
        initContent();
    }

    /**
     * Gets the top-most message to display on the screen. This yields a string
     * or the localization key to the string.
     */
    public abstract String getTopMessage();

    /**
     * Initializes the content panel components.
     */
    public abstract void initContent();

    /**
     * Layout components
     */
    private void layoutComponents() {

        // The 5-pixel top gap applies only in UI mode 1 when the install progress image option is
        // 0.
        Insets topInsets;
        if (((InstallerModeController.getRequestedUIMode() == 1)
                && ((super.panelAction.getInstaller().getInstallProgressImageOption()
                == 0)))) {
            topInsets = new Insets(5, 0, 0, 0);
        } else {
            topInsets = new Insets(0, 0, 0, 0);
        }

        // Add the title and message labels to the content panel
        contentPanel.addWithConstraints((Component) titleLabel, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, -1, 5), GridBagConstraints.WEST, 0.0, 0.0);
        contentPanel.addWithConstraints((Component) messageLabel, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, -1, 0), GridBagConstraints.WEST, 1.0, 0.0);

        // Layout the top area for the subclass
        super.contentPanel.addWithConstraints(getContentComponent(), 0, 0, 0, 1, 1, topInsets, GridBagConstraints.CENTER, 1.0, 1.0);

        // In UI mode 2 the content panel is laid out now; in mode 1 begin adds it later.
        if (InstallerModeController.getUIMode() == 2) {
            // Layout the content panel
            super.contentPanel.addWithConstraints(contentPanel, 0, 1, 0, 0, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0), GridBagConstraints.SOUTHWEST, 1.0, 0.0);
        }

        // Show a little initial progress
        progress += 0.05;
    }

    /**
     * Gets the component to be added above the progress bar. This is useful
     * to allow subclasses to add their own significant content to the screen.
     */
    public abstract Component getContentComponent();

    /**
     * Adds a listener to the cancel button
     */
    private void addCancelListener() {
        if (!Beans.isDesignTime()) {
            // The listener is kept in a field so finish can remove it from the exit button.
            frame.getNavigationPanel().getExitButton().addActionListener(cancelListener
                    = new ActionListener() {

                // Holds the outer panel so the static dispatch method can be called with it.
                final ProgressActionPanel panel;
                {
                    this.panel = ProgressActionPanel.this;
                }

                public void actionPerformed(ActionEvent evt) {
                    dispatchCancel(panel, evt);
                }
            });
        }
    }

    /**
     * Displays the exit dialog
     */
    synchronized private void handleCancel(ActionEvent evt) {
        // Notify the user
        showExitDialog();
    }


    /**
     * Preparation for the progress
     */
    public boolean setupUI(CustomCodePanelProxy help) {
        // Runs once; later calls and design-time use leave the worker thread untouched and still
        // report success.
        if (!prepared && !Beans.isDesignTime()) {

            // Indicate that preparation has been done
            prepared = true;

            // Set up the thread
            createThread();
        }
        // Always allows the panel to proceed.
        return true;
    }

    public String getTitleProxy() {
	    if (Beans.isDesignTime() && (!showTitleAtDesignTime)) {
            return null;
        }
        else {
            return super.panelAction.getTitle();
        }
    }


    /**
     * Shows the Exit dialog. Does nothing while the dialog is already shown.
     * Suspends the thread until the Exit dialog is finished.
     */
    public void showExitDialog() {

        // Do nothing if the dialog is already shown
        if (dialogShown)
            return;
        // Set before the dialog is shown so a second cancel click while it is open returns above.
        dialogShown = true;

        // Suspend the thread
        suspendThread();

        // Show the frame
        if (dialog == null)
            setDialog(createDialog(frame));
        dialog.setVisible(true);
    }

    /**
     * Sets the dialog to handle canceling in this panel.
     */
    public void setDialog(iStandardDialog dialog) {

        // Cache the dialog
        this.dialog = dialog;

        // Add an action listener to the dialog
        this.dialog.addActionListener(new ActionListener() {

            final ProgressActionPanel panel;
            {
                this.panel = ProgressActionPanel.this;
            }

            public void actionPerformed(ActionEvent evt) {
                dispatchDialogClose(panel, evt);
            }
        });
    }

    /**
     * Creates the dialog that the user sees upon clicking the Cancel button.
     */
    public iStandardDialog createDialog(InstallFrameView parentFrame) {

        // Check the frame type
        if ((parentFrame instanceof Frame) == false) throw new IllegalArgumentException("The parentFrame parameter must be an instance of Frame, but it is: " + parentFrame.getClass().getName());

        // Silent mode picks the uninstall wording and otherwise the install wording; narratives
        // pass through variable substitution.
        iStandardDialog dg = DialogFactory.createDialog((Frame)parentFrame, LocalizedStrings.getString("ExitDialog.title"),
                (InstallerModeController.isSilent() ? LocalizedStrings.getString("ExitDialog.uninstall.label") : LocalizedStrings.getString("ExitDialog.install.label")),
                (InstallerModeController.isSilent() ? VariableManager.getInstance().substitute(LocalizedStrings.getString("ExitDialog.uninstall.narrative")) : VariableManager.getInstance().substitute(LocalizedStrings.getString("ExitDialog.install.narrative")))
        );

        // Default button
        dg.setDefaultButtonLabel(LocalizedStrings.getString("ExitDialog.ok"));

        // Cancel button
        dg.setCancelButtonLabel(LocalizedStrings.getString("ExitDialog.cancel"));
        dg.setCancelButtonVisible(true);

        return dg;
    }

    /**
     * Handles the dialog
     */
    private void handleDialogClose(ActionEvent evt) {
        // Clear the flag
        dialogShown = false;

        // Check for Cancel pressed
        int choice = dialog.getLastButtonPressed();
        // Button 2 confirms the exit; any other choice, including closing the dialog, resumes the
        // work.
        if (choice == 2) {
            cancel();
        } else {
            resumeThread();
        }
    }

    /**
     * Resume or stop the installation to enforce the completion of the
     * cancellation.
     */
    public void cancel() {

        // Show the cancel message
        showCancelMessage();

        // Show the wait cursor
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Tell the status logger
        IAStatusLog.getInstance().setInstallWasCancelled(true);

        // Tell the thread to terminate
        cancelRequested = true;

        // Finish the cancel by running the exit task
        if (isThreadRunning()) {
            // A live worker is left to see cancelRequested and finish on its own; it is resumed
            // first so it can reach that check.
            if (suspended)
                resumeThread();
        } else {
            // With no live worker nothing else will finish the cancel, so exit happens here.
            exitInstaller();
        }

        // Set the flag
        cancelFinished = true;
    }

    /**
     * Shows a message indicating that the installation is being canceled.
     * This is in the same component as the dynamic messages.
     */
    private void showCancelMessage() {

        LabelComponent cancelLabel;

        // Change the main panel bulletin
        cancelLabel = ComponentFactory.createLabel(LocalizedStrings.getString(getCancelMessageKey()));
        cancelLabel.setFont(titleLabel.getFont());

        // Show the message
        contentPanel.removeAll();
        contentPanel.addWithConstraints((Component) cancelLabel, 0, 0,
                0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
                GridBagConstraints.WEST, 1.0, 0.0);

        // Update the panel
        contentPanel.invalidate();
        contentPanel.validate();
        contentPanel.repaint();
    }

    /**
     * Returns the key used to lookup the cancel message when the user cancels
     * the installation.
     */
    public abstract String getCancelMessageKey();

    /**
     * Exits the installer. This does not check first.
     */
    public final void exitInstaller() {

        // Exit the installer
        runCleanup();

        // Force the exit
        if (exitOnFinish)
            getAction().getInstaller().exit(0);

        // Set the exit flag
        exitInvoked = true;
    }

    /**
     * Run cleanup code.
     */
    public abstract void runCleanup();


    /**
     * Begins the update
     */
    public void panelIsDisplayed() {

        // Set the progress to look like a task is running
        progressBar.setValue(3);

        // Extend the main panel
        if (InstallerModeController.getUIMode() == 1) {
            // Layout the content panel
            super.contentPanel.validate();
            // Adds the content panel below the subclass content once work begins, then lays out
            // again.
            super.contentPanel.addWithConstraints(contentPanel, 0, 1, 0, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.SOUTHWEST, 1.0, 0.0);
            super.contentPanel.validate();
        }

        // Run the task on the current thread
        runTask();

        // Finalize
        super.contentPanel.repaint();
        // yield is static; calling it through currentThread behaves the same as Thread.yield.
        Thread.currentThread().yield();

        // Run the thread
        if (!Beans.isDesignTime()) {
            // The worker starts only after runTask has finished on the calling thread.
            startThread();
        }

    }

    /**
     * Runs the task. This does the work.
     */
    public abstract void runTask();


    /**
     * Sets the message
     */
    public void setMessage(String message) {
        // A null message is ignored and the previous text stays.
        if (message != null) {
            this.message = message;
            messageLabel.setText(this.message);
        }
    }

    /**
     * Resets the progress
     */
    public void reset() {

        // Reset the vars
        progress = 0.0f;
        // Restarts the end-of-range tick count so the bar can climb to 98 again.
        tickCount = 0;

        // Set the progress of the progress bar
        progressBar.setValue(0);
    }

    /**
     * Adds the specified number of steps. Each step of the progress is
     * only valid when inside zero and one. So you've used up some chunk
     * that is some fraction of the total progress.
     */
    public void addProgress(float percentage) {
        int progressInt;

        // Set the progress
        progress += percentage;
        // The bar is scaled to 90 for a full fraction, so progress 0.5 gives 45 and 1.0 gives 90.
        progressInt = (int)(progress * 90);
        // Once the fraction reaches about 0.99, each further call adds a tick; 89 plus 90 plus 1
        // is already over 98, so the bar then sits at 98 until finish sets 100.
        if (progressInt > 89) {
            tickCount++;
            progressInt += 90 + tickCount;
            if (progressInt >= 98)
                progressInt = 98;
        }

        // See if the progress is different
        if (progressInt > progressBar.getValue())
            progressBar.setValue(progressInt);
    }

    /**
     * Finishes the progress
     */
    public void finish() {
        StepNavigator progress;

        // Get the control panel
        progress = frame.getNavigationPanel();

        // Add a 100 percent progress
        progressBar.setValue(100);

        // Wait a moment
        try {
            // A short pause so the full bar is seen; an interruption just ends the wait early.
            Thread.sleep(250);
        } catch (Exception e) {
        }

        // Let other threads run
        Thread.currentThread().yield();

        // Remove the cancel listener
        progress.getExitButton().removeActionListener(cancelListener);
    }


    /**
     * Creates the thread. Override this method to change this behavior.
     */
    public void createThread() {
        if (super.panelAction instanceof ProgressPanelAction) {
            // Only a ProgressPanelAction provides a worker; otherwise the thread stays null and
            // start, suspend and resume do nothing.
            thread = ((ProgressPanelAction)super.panelAction).getWorkerThread();
        } else {
            thread = null;
        }
    }

    /**
     * Starts the thread to do the work.
     */
    public void startThread() {

        // Check
        if (thread != null) {
            thread.start();
            // Set only when a thread was really started.
            threadStarted = true;
        }
    }

    /**
     * Returns true if the thread has started and is not finished yet.
     */
    public boolean isThreadRunning() {
        // A null thread counts as not running, which makes cancel exit at once.
        if (thread == null)
            return false;
        else
            return thread.isAlive();
    }

    /**
     * Suspends the thread.
     */
    public boolean suspendThread() {

        // Check to make sure that the thread is running
        if (isThreadRunning()) {
            // Thread.suspend is deprecated; a thread held while it owns a lock blocks anything
            // else needing that lock until resumeThread runs.
            thread.suspend();
            suspended = true;
        }
        // Returns the flag, not the result of this call, so it stays true after an earlier suspend
        // even when the thread has since died.
        return suspended;
    }

    /**
     * Resumes the thread.
     */
    public boolean resumeThread() {

        // Get the running state. Can only resume an alive thread.
        boolean running = isThreadRunning();

        // Check to make sure that the thread is running
        if (running) {
            // Resuming a thread that is not suspended has no effect, so calling this without a
            // prior suspend is harmless.
            thread.resume();
            resumed = true;
        }
        return running;
    }


    /* Unprotected dispatch methods */

    public static void dispatchCancel(ProgressActionPanel progress, ActionEvent evt) {
        progress.handleCancel(evt);
    }

    public static void dispatchDialogClose(ProgressActionPanel progress, ActionEvent evt) {
        progress.handleDialogClose(evt);
    }
}
