/*
 * Shows a message panel while a single installer Action runs on a background thread. Callers set
 * the action through setAction before the panel appears. panelIsDisplayed then finds the frame,
 * disables navigation, shows a wait cursor and starts the thread. The thread records the action's
 * IAStatus in IAStatusLog and posts a synthetic ActionEvent on the system event queue so that the
 * installer moves on. If no action was set, the event is posted at once from the frame's Next
 * button.
 */
package com.zerog.ia.installer.util;

import unnamed.DebugLog;
import unnamed.InstallerVariables;
import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.IAStatusLog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import unnamed.WindowUtil;
import unnamed.InstallerFonts;
import unnamed.InstallFrameView;
import unnamed.MultiLineLabel;
import unnamed.LocalizedStrings;

public class GenericInstallPanel extends ZGInstallPanelProxy {
  private String message = LocalizedStrings.getString("GenericInstallPanel.message");
  public Action action = null;
  
  private InstallFrameView proxyFrame = null;
  private MultiLineLabel messageArea;

  public GenericInstallPanel() {
    super(null);
    createMessageArea();
    layoutPanel();
  }

  public void panelIsDisplayed() {
    // proxyFrame must be set here, before setButtonsEnabled, which dereferences it.
    proxyFrame = (InstallFrameView)WindowUtil.getFrame((Component) panel);
    
    setButtonsEnabled(false);
    proxyFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    
    if (action != null) {
      runActionInThread();
    } else {
      System.err.println("GenericInstallPanel: Action to run was null");
      ActionEvent a = new ActionEvent(proxyFrame.getNavigationPanel().getNextButton(),
         ActionEvent.ACTION_PERFORMED, "GenericInstallPanel: next");
      // Posting to the event queue means the event is delivered later by the event dispatch
      // thread, not within this call.
      Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(a);
    }
  }
  
  private void setButtonsEnabled(boolean on) {
    proxyFrame.getNavigationPanel().getPrevButton().setEnabled(on);
    proxyFrame.getNavigationPanel().getNextButton().setEnabled(on);
    proxyFrame.getNavigationPanel().getExitButton().setEnabled(on);
  }

  private void runActionInThread() {
    new Thread() {
      public void run() {
        // Built before installSelf so that the catch and finally blocks always have a status to
        // record, even when the call throws.
        IAStatus result = new IAStatus(action, 95);
        try {
          result = action.installSelf();
          // Cleared only when installSelf returns normally; after an exception the field still
          // refers to the failed action.
          action = null;
        } catch (Throwable t) {
          result.addMessage(t.toString(), 97);
          if (result.getReportLevel() == -3)
            result.setReportLevel(-2);

          System.err.println("Exception running install action:\n    " + t);
          if (DebugLog.isDebugEnabled()) {
            t.printStackTrace();
          }
        }
        finally {
          // Runs whether installSelf succeeded or threw, so the status is logged and the advance
          // event is posted in both cases.
          IAStatusLog.getInstance().addStatus(result);
          
          ActionEvent a = new ActionEvent(AAMgr.hiddenButton, 
             ActionEvent.ACTION_PERFORMED, "GenericInstallPanel: next");
          Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(a);
        }
      }
    }.start();
  }
  
  public boolean setupUI(CustomCodePanelProxy ccpp) {
    // Reloads and substitutes the message here, so installer variables set after construction
    // appear in the text.
    message =  LocalizedStrings.getString("GenericInstallPanel.message");
    messageArea.setText(InstallerVariables.getInstance().substitute(message));
    return true;
  }

  private void createMessageArea() {
    messageArea = new MultiLineLabel(InstallerVariables.getInstance().substitute(message),
                                    1, 4);
    ((MultiLineLabel)messageArea).setFont(InstallerFonts.mediumFont);
  }

  private void layoutPanel() {
    panel.addWithConstraints(messageArea,
                     0, 0, 1, 1, 1,
                     new Insets(0, 0, 0, 0), 10,
                     1.0, 1.0);
    panel.setBackground(Color.white);
  }

  /**
   * Back and Cancel are reported disabled while this panel is shown.
   */
  public boolean isBackEnabled() {
    return false;
  }

  public boolean isCancelEnabled() {
    return false;
  }
  
  public String getTitleProxy() {
    return LocalizedStrings.getString("GenericInstallPanel.title");
  }

  public static Action getAction(GenericInstallPanel genericinstallpanel)
  {
    return genericinstallpanel.action;
  }

  /**
   * Returns the same action it stores, so the call can be used as an expression.
   */
  public static Action setAction(GenericInstallPanel genericinstallpanel, Action action)
  {
    genericinstallpanel.action = action;
    return action;
  }
}
