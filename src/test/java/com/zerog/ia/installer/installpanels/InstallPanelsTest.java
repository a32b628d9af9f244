/*
 * Tests the installer's panel flow, its feature tree selection and its disk space check. The
 * wizard test needs a display. It wires two pre-install actions to an Installer, starts AAMgr,
 * types a folder into the folder panel and presses Next, then checks the variable and the next
 * panel. The tree test puts an App feature with two sub-features into one InstallSet, drives
 * InstallTreeModel's check boxes, then applies the choice with RuleApplier. The disk test sizes a
 * set with Sized actions. VariableManager and AAMgr are both reached through getInstance.
 */
package com.zerog.ia.installer.installpanels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.CheckDiskSpace;
import com.zerog.ia.installer.actions.DisplayMessage;
import com.zerog.ia.installer.actions.InstallDirAction;
import com.zerog.ia.installer.util.VariableManager;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.Vector;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.InstallTreeModel;
import unnamed.RuleApplier;
import unnamed.SelectionState;
import unnamed.TreeNode;

/**
 * The install panels: the wizard moves from panel to panel with Next, a panel's answer lands
 * in its variable; the feature tree and the disk space check the panels rest on.
 */
public class InstallPanelsTest {

    /** An action of a given size. */
    static class Sized extends Action {
        /**
         * The value getSizeSelf reports, so a test can set exact byte counts.
         */
        final long size;

        Sized(long size) {
            this.size = size;
        }

        public long getSizeSelf() {
            return size;
        }

        public String getVisualNameSelf() {
            return "sized";
        }
    }

    /**
     * Sets the bundle name and the short name to the same value.
     */
    private static InstallBundle feature(String name) {
        InstallBundle bundle = new InstallBundle();
        bundle.setBundleName(name);
        bundle.setShortName(name);
        return bundle;
    }

    @Test
    void nextOnTheInstallFolderPanelSetsTheFolderAndShowsTheNextPanel(@TempDir File temp) throws Exception {
        // Skipped on a headless JVM, since the wizard opens a window.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
        Installer installer = new Installer();
        InstallSet typical = new InstallSet();
        typical.setShortName("Typical");
        installer.addVisualChild(typical);
        InstallDirAction chooseFolder = new InstallDirAction();
        DisplayMessage ready = new DisplayMessage();
        ready.setTitle("Ready");
        ready.setMessage("Ready to install $PRODUCT_NAME$");
        Vector before = new Vector();
        before.addElement(chooseFolder);
        before.addElement(ready);
        // Each action is told its installer before the wizard runs.
        for (int i = 0; i < before.size(); i++) {
            ((Action) before.elementAt(i)).setInstaller(installer);
        }
        installer.setPreInstallActions(before);
        // The frame is disposed in finally, so the window is freed even when an assertion fails.
        AAMgr wizard = AAMgr.getInstance();
        wizard.initialize(installer);
        try {
            wizard.beginPreInstall(null);
            InstallDirActionPanel folderPanel = (InstallDirActionPanel) chooseFolder.getPanelProvider();
            String folder = new File(temp, "MyApp").getPath();
            // Setting the field directly stands for the user typing the folder.
            folderPanel.pathField.setText(folder);
            wizard.nextPressed();

            // After Next, the folder typed in is what $USER_INSTALL_DIR$ substitutes to.
            assertEquals(folder, VariableManager.getInstance().substitute("$USER_INSTALL_DIR$"));
            DisplayMessagePanel readyPanel = (DisplayMessagePanel) ready.getPanelProvider();
            // The next panel is prepared and shows exactly getMessage(), the text as it was set.
            assertTrue(readyPanel.prepared);
            assertEquals(ready.getMessage(), readyPanel.messageArea.text);
        } finally {
            wizard.getAAFrame().dispose();
        }
    }

    @Test
    void featureTreeChecksSubFeaturesWithTheirParentAndAppliesTheChoice() {
        Installer installer = new Installer();
        InstallBundle app = feature("App");
        InstallBundle help = feature("Help");
        InstallBundle samples = feature("Samples");
        installer.addVisualChild(app);
        app.addVisualChild(help);
        app.addVisualChild(samples);
        InstallSet set = new InstallSet();
        installer.addVisualChild(set);
        set.addInstallChild(app);
        set.addInstallChild(help);
        set.addInstallChild(samples);

        // The installer is the root; App is child 0 of the root, and Help is child 0 of App.
        InstallTreeModel tree = new InstallTreeModel(installer);
        TreeNode appNode = tree.getChild(tree.getRoot(), 0);
        TreeNode helpNode = tree.getChild(appNode, 0);
        // Bundles present in the set come out selected.
        tree.updateFromInstallSet(set);
        assertSame(SelectionState.SELECTED, appNode.getSelectionState());

        // Unchecking App unchecks its sub-features too, leaving nothing selected.
        tree.setSelected(appNode, false);
        assertFalse(helpNode.getSelectionState().isSelected());
        assertEquals(0, tree.getSelectedBundles().size());

        // Checking Help alone puts App in the third, partial state; the two selected bundles are
        // App and Help.
        tree.setSelected(helpNode, true);
        assertSame(SelectionState.THIRD_STATE, appNode.getSelectionState());
        assertEquals(2, tree.getSelectedBundles().size());

        InstallSet custom = new InstallSet();
        // The choice lands in the new set and in the bundles' rules: Samples, left unchecked,
        // fails its rules, and Help passes.
        new RuleApplier(tree).applyAll(custom);
        assertTrue(custom.isInstallChildPresent(help));
        assertFalse(samples.checkRulesSelf(null));
        assertTrue(help.checkRulesSelf(null));
    }

    @Test
    void diskSpaceCountsTheSetAndTheVmAndMeasuresTheNearestExistingFolder(@TempDir File existing) throws Exception {
        Installer installer = new Installer();
        InstallSet set = new InstallSet();
        installer.addInstallChild(set);
        set.addInstallChild(new Sized(3000L));
        set.addInstallChild(new Sized(2000L));
        // Worked example: 3000 + 2000 from the set plus 500 for the VM gives 5500. Asking twice
        // gives the same total, so repeated calls do not add up.
        CheckDiskSpace check = new CheckDiskSpace(set, 500L);
        assertEquals(5500L, check.getRequiredDiskSpace());
        assertEquals(5500L, check.getRequiredDiskSpace());

        long free = check.getFreeDiskSpace(existing.getPath());
        assertTrue(free > 0);
        // A path not yet made is measured at its nearest existing folder; 1% slack allows for free
        // space changing between calls.
        assertEquals(free, check.getFreeDiskSpace(new File(existing, "not/made/yet").getPath()), free / 100.0);

        // The check measures the folder held in USER_INSTALL_DIR.
        VariableManager.getInstance().setVariable("USER_INSTALL_DIR", existing.getPath());
        assertTrue(check.isEnoughDiskSpace());
        // An action twice the free space pushes the requirement over it, and the check sees the
        // set's new content.
        set.addInstallChild(new Sized(free * 2));
        assertFalse(check.isEnoughDiskSpace());
    }
}
