package com.zerog.ia.installer.installpanels;

import unnamed.EditionFlags;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.Billboard;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.exceptions.ListenerUnknownException;

import java.awt.Component;
import java.awt.Image;
import java.beans.Beans;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.WindowUtil;
import unnamed.DebugLog;
import unnamed.InstallFileUtil;
import unnamed.InstallerAdapter;
import unnamed.ObjectEvent;
import unnamed.ProgressEvent;
import unnamed.FileCommandBatch;
import unnamed.Platform;
import unnamed.InstallFrameView;

/**
 * This is a class that extends ProgressActionPanel by adding a billboard pane to
 * display some images during the actual installation of the product.
 *
 * Note that this panel class doesn't actually run the installation,
 * it just displays the progress of it by registering listeners with the installer
 * so it knows when installer progress has been made and can relay
 * that via the progress bar.
 */
public class InstallProgressActionPanel extends ProgressActionPanel {

  /**
   * The total size of this installation
   */
  private static float totalSize = 0;

  /**
   * Static instance of this panel
   */
  private static InstallProgressActionPanel instance = null;

  /**
   * The billboard panel paints the images
   */
  private BillboardImagePanel billboardPanel;

  /**
   * Listener that reports the progress of each action
   */
  private InstallerAdapter pieceListener;

  /**
   * Listener that is notified when the installation ends
   */
  private InstallerAdapter endListener;

  /**
   * Listener that shows the name of each installable piece
   */
  private InstallerAdapter installableListener;

  /**
   * This tracks the various images that may need to be displayed
   */
  private Vector imagePaths;

  /**
   * This tracks the current displayed billboard
   */
  private int currentBillboard;

  public InstallProgressActionPanel(InstallPanelAction ia) {
    this(ia, null);
  }

  /**
   * Listeners are registered before the billboards load. loadBillboards sleeps half a second once
   * its first image is set, so construction takes at least that long.
   */
  public InstallProgressActionPanel(InstallPanelAction ia, InstallFrameView templatePanel) {
    super(ia, templatePanel);
    addCancelListener();
    loadBillboards();
  }

  /**
   * Override this method to create the initial content of the panel
   */
  public void initContent() {
    imagePaths = new Vector();
    billboardPanel = new BillboardImagePanel();
  }

  /**
   * Simple override to force a paint() of the billboard image which will repaint the image
   */
  public void runTask() {
    this.billboardPanel.repaint();
  }

  /**
   * Loads the billboard image paths and displays the first image.
   */
  private void loadBillboards() {
    //Load up all of the image paths into a list
    Enumeration e = panelAction.getInstaller().getBillboards();
    // initContent may not have run yet, so the list is created here when it is missing.
    if (imagePaths == null) {
      imagePaths = new Vector();
    }
    while (e.hasMoreElements()) {
      Billboard billboard = (Billboard) e.nextElement();
      // At design time the paths resolve through the design resource lookup instead of the runtime
      // one.
      if (!Beans.isDesignTime()) {
        imagePaths.addElement(Platform.getRuntimePath(billboard.getImagePath(), billboard.getImageName()));
      } else {
        imagePaths.addElement(Platform.getDesignTimePath(billboard.getImagePath(), billboard.getImageName()));
      }
    }
    //Billboard with first image
    Image image = null;
    // The default image is used when there are no billboards or the BILLBOARDS feature is off. In
    // both cases the listed paths stay in imagePaths, and advanceBillboard does not check the
    // feature.
    if (imagePaths.size() != 0 && EditionFlags.isFlagSupported(EditionFlags.BILLBOARDS)) {
      image = WindowUtil.loadImage((String) imagePaths.elementAt(0), billboardPanel);
    } else {
      image = WindowUtil.loadImage(Billboard.getDefaultImagePath(), billboardPanel);
    }
    // A null image leaves the panel unchanged and skips the pause.
    if (image != null) {
      billboardPanel.setImage(image);
      //Brief pause after showing the first image
      try {
        Thread.sleep(500);
        this.billboardPanel.repaint();
      } catch (Exception e2) {
      }
    }
  }

  /**
   * Displays the given image, only at design time
   * @param imagePath path of the image to display
   */
  public void showImage(String imagePath) {
    // Has no effect outside design time.
    if (Beans.isDesignTime()) {
      billboardPanel.setImage(WindowUtil.loadImage(imagePath, billboardPanel));
    }
  }

  /**
   * This method is called when some progress is reported upstream to determine
   * whether there is a need for a change in which image is displayed.
   */
  private void advanceBillboard() {
    // Image i+1 is shown once progress reaches (i+1)/size. With 4 images, index 1 shows at 0.25, 2
    // at 0.5 and 3 at 0.75, and it never goes past the last index. With no images the threshold
    // divides by zero as a float and becomes infinite, so nothing advances and nothing is thrown.
    if ((super.progress >= ((float) currentBillboard + 1.0f) / imagePaths.size()) &&
      (currentBillboard < (imagePaths.size() - 1))) {
      // Moves at most one image per call, even if progress jumped past several thresholds.
      currentBillboard++;
      Image image = WindowUtil.loadImage((String) imagePaths.elementAt(currentBillboard), billboardPanel);
      if (image != null) {
        billboardPanel.setImage(image);
        //Brief pause after showing the image
        try {
          // Blocks the thread that delivered the progress event for half a second.
          Thread.sleep(500);
        } catch (Exception e) {
        }
      }
    }
  }

  /**
   * Unregister the installer listeners
   */
  private void unregisterListeners() {
    // One try covers all three removals, so a ListenerUnknownException skips the removals after
    // it. Fields are nulled as they go, so a repeat call does not remove the same listener twice.
    try {
      if (pieceListener != null) {
        // The class is looked up by name on first use and cached in the static field.
        panelAction.getInstaller().removeListenerFromPiecesOfType(actionClass == null ? (InstallProgressActionPanel.actionClass = class$("com.zerog.ia.installer.Action")) : actionClass, pieceListener);
        pieceListener = null;
      }
      if (endListener != null) {
        panelAction.getInstaller().removeListener(endListener);
        endListener = null;
      }
      if (installableListener != null) {
        panelAction.getInstaller().removeListenerFromPiecesOfType(installableClass == null ? (InstallProgressActionPanel.installableClass = class$("com.zerog.ia.installer.Installable")) : installableClass, installableListener);
        installableListener = null;
      }
    } catch (ListenerUnknownException aue) {
      aue.printStackTrace();
    }
  }

  /**
   * Registers listeners for action progress, the end of the installation and installable pieces
   */
  private void addCancelListener() {
    try {
      // Turns each action's own 0..1 progress into its share of the whole installation.
      pieceListener = new InstallerAdapter() {

        /**
         * The size of this install piece
         */
        public float pieceSize = 0;
        public float scale = 0;
        public float accumulated = 0;

        public void onObjectEvent(ObjectEvent theEvent) {
          // Once cancel is requested, no further progress is added.
          if (cancelRequested) {
            if (!InstallUninstaller.computeCurrentVm()) {
              InstallProgressActionPanel.this.exitInstaller();
            }
          } else {
            // A total of 0 means "not computed yet". It is computed once, shared statically, and
            // recomputed on later pieces while it stays 0.
            if (InstallProgressActionPanel.getTotalSize() == 0) {
              InstallPiece installer = InstallProgressActionPanel.this.getAction().getInstaller();
              // resetSizeRead runs before getSize so the size is read afresh.
              installer.resetSizeRead();
              InstallProgressActionPanel.setTotalSize(installer.getSize());
            }
            // Each new piece starts its own count from zero.
            accumulated = 0;
            pieceSize = ((InstallPiece) theEvent.source).getSizeSelf();
            // The piece's fraction of the whole install. A piece of 20 in a total of 200 gives
            // 0.1, so a report of 0.5 adds 0.05 to the bar.
            scale = pieceSize / InstallProgressActionPanel.getTotalSize();
          }
        }

        public void onInstallerNotification(ProgressEvent progressEvent) {
          if (!cancelRequested) {
            accumulated += progressEvent.amount;
            if (accumulated > 100) {
              DebugLog.logNormal("Action Reporting Greater than 100% done: " + accumulated);
            }
            InstallProgressActionPanel.this.addProgress(scale * progressEvent.amount);
            InstallProgressActionPanel.advanceBillboard(InstallProgressActionPanel.this);
          }
        }

        public void onInstallationEnd(EndEvent theEvent) {
          if (cancelRequested) {
            if (!InstallUninstaller.computeCurrentVm()) {
              InstallProgressActionPanel.this.exitInstaller();
            }
          } else {
            // Tops the piece up to its full share, whatever it reported. With accumulated 0.6 and
            // scale 0.1 this adds 0.04. Setting accumulated to 1 makes a second end event add
            // nothing.
            InstallProgressActionPanel.this.addProgress((1 - accumulated) * scale);
            accumulated = 1;
          }
        }
      }
      ;
      panelAction.getInstaller().addListenerToPiecesOfType(actionClass == null ? (InstallProgressActionPanel.actionClass = class$("com.zerog.ia.installer.Action")) : actionClass, pieceListener);
    } catch (ListenerUnknownException aue) {
      aue.printStackTrace();
    }
    // Each listener is registered in its own try, so a failure to register one does not stop the
    // others.
    try {
      // add to catch InstallationEnd
      endListener = new InstallerAdapter() {
        public void onInstallationEnd(EndEvent theEvent) {
          if (cancelRequested && !InstallUninstaller.computeCurrentVm()) {
            InstallProgressActionPanel.this.exitInstaller();
          } else {
            // Listeners are removed before finish() so that no later event updates the finished
            // panel.
            InstallProgressActionPanel.unregisterListeners(InstallProgressActionPanel.this);
            InstallProgressActionPanel.this.finish();
            AAMgr.getInstance().finishInstallStatus();
          }
        }
      }
      ;
      panelAction.getInstaller().addListener(endListener);
    } catch (ListenerUnknownException aue) {
      aue.printStackTrace();
    }
    // add the message listener which will change the current message
    try {
      installableListener = new InstallerAdapter() {
        public void onObjectEvent(ObjectEvent theEvent) {
          //Return if we're not supposed to be doing anything
          if (cancelRequested) {
            if (!InstallUninstaller.computeCurrentVm()) {
              InstallProgressActionPanel.this.exitInstaller();
            }
          } else {
            //Just display the next message
            InstallPiece piece = (InstallPiece) theEvent.source;
            InstallProgressActionPanel.this.setMessage(piece.getVisualName());
          }
        }

      }
      ;
      panelAction.getInstaller().addListenerToPiecesOfType((installableClass == null ? (InstallProgressActionPanel.installableClass = class$("com.zerog.ia.installer.Installable")) : installableClass), installableListener);
    } catch (ListenerUnknownException aue) {
      aue.printStackTrace();
    }
  }

  /**
   * Create any cleanup code required if the installer is quit during progress of the install.
   */
  public void runCleanup() {
    // Logs a cancellation status. It points the user to the uninstaller, or, if installing the
    // uninstaller fails, to the install directory.
    Installer ia = panelAction.getInstaller();
    InstallUninstaller uia = null;
    if (ia != null) {
      uia = ia.getUninstaller();
    }
    if (uia != null) {
      String summaryString = null;
      IAStatus iaStatus = new IAStatus("Installation Cancelled:   Installation was cancelled after files had begun to be installed");
      iaStatus.setReportLevel(-2);
      try {
        // Make sure that the uninstaller directory exists
        File destDir = new File(uia.getDestinationPath());
        if (!(destDir.exists())) {
          InstallFileUtil.createDirectory(destDir,
            uia.getInstallComponent(),
            true,
            false,
            false,
            true,
            false,
            -1L);
        }
        // Install the uninstaller
        uia.installSelf();
        uia.installSelf();
        summaryString = "Files installed prior to cancellation can be removed by running the uninstaller.  The uninstaller is located at:"
          + System.getProperty("line.separator") + System.getProperty("line.separator")
          + "    " + ia.getUninstaller().getDestinationPath() + ia.getUninstaller().getDestinationName();

        if (Platform.isWindows) {
          summaryString += System.getProperty("line.separator") + System.getProperty("line.separator")
            + "The uninstaller can also be run by using the Add/Remove Programs control panel.";
        }


      } catch (Exception e) {
        e.printStackTrace();
        // Any exception while preparing or installing the uninstaller ends up here. The text then
        // names the substituted install directory instead of the uninstaller.
        summaryString = "The installer was unable to install an uninstaller for the files installed prior to cancellation.  To remove the installed files, delete the directory located at:"
          + System.getProperty("line.separator") + System.getProperty("line.separator")
          + "    " + VariableManager.getInstance().substitute("$USER_INSTALL_DIR$") + System.getProperty("line.separator")
          + System.getProperty("line.separator")
          + "Please consult the installation details below for information on additional "
          + "changes that may have been made to the system.";
        iaStatus.addMessage("Unable to install uninstaller for files installed prior to cancellation: "
          + e, 97);
      }
      // The status is logged on both the success and the failure path.
      iaStatus.setRemedialText(summaryString);
      IAStatusLog.getInstance().addStatus(iaStatus);
    } else {
      System.err.println("Installation cancelled: Uninstaller was null");
    }

    // Runs even when there is no uninstaller.
    if (Platform.isUnix) {
      FileCommandBatch.getInstance().commit();
    }
  }

  /**
   * The content component is the billboard panel
   */
  public Component getContentComponent() {
    return billboardPanel;
  }

  /**
   * Returns the key of the string to be used as the "Installing" statement
   */
  public String getTopMessage() {
    // Returns a string key, not the displayed text.
    return "InstallProgressUI.installingStr";
  }

  /**
   * Returns the key of the string to be used to present a prompt during cancellation
   */
  public String getCancelMessageKey() {
    return "InstallProgressUI.cancellingString";
  }

  public static Class actionClass;

  public static Class installableClass;
  /**
   * Turns a missing class into an unchecked NoClassDefFoundError.
   */
  public static Class class$(String className) {

    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }

  }

  /**
   * Static, so the total is shared by every instance of this panel and kept once set.
   */
  public static float getTotalSize() {
    return totalSize;
  }

  public static float setTotalSize(float oTotalSize) {
    return totalSize = oTotalSize;
  }

  public static void advanceBillboard(InstallProgressActionPanel installProgressActionPanel) {
    installProgressActionPanel.advanceBillboard();
  }

  public static void unregisterListeners(InstallProgressActionPanel installProgressActionPanel) {
    installProgressActionPanel.unregisterListeners();
  }
}
