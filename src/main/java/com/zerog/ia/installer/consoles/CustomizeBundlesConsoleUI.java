package com.zerog.ia.installer.consoles;

import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.ZGInstallConsole;
import com.zerog.ia.installer.actions.CustomizeBundlesConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.ConsoleIO;
import unnamed.ConsoleTreeView;
import unnamed.ConsoleUtilsImpl;
import unnamed.InstallTreeModel;
import unnamed.LocalizedStrings;
import unnamed.RuleApplier;
import unnamed.TreeNode;

/**
 * The console page where the user picks the install set, and for the custom set the features, by
 * number. The choice is stored in the installer and its variables at once; show() applies the
 * chosen features to the set once every step before the install has run.
 */
public class CustomizeBundlesConsoleUI extends ZGInstallConsole {

    /**
     * Built once and kept, so coming back to this page keeps the features as they were last
     * checked.
     */
    private InstallTreeModel model;
    /**
     * Set by the last answer on this page; show() does nothing until it is set.
     */
    private InstallSet chosenSet;

    public CustomizeBundlesConsoleUI(InstallConsoleAction action) {
        super(action);
    }

    public boolean setup() {
        // The page is offered only while its action is active.
        return ((CustomizeBundlesConsole) getAction()).isActive();
    }

    public String getTitle() {
        return translateOr("CustomizeBundlesPanel.title", "Choose Install Set");
    }

    public void executeConsoleAction() throws PreviousRequestException {
        Installer installer = getAction().getInstaller();
        if (model == null) {
            model = new InstallTreeModel(installer);
        }
        InstallSet customSet = installer.getCustomInstallSet();
        Vector sets = new Vector();
        Vector names = new Vector();
        for (Enumeration e = installer.installSets.elements(); e.hasMoreElements();) {
            InstallSet set = (InstallSet) e.nextElement();
            // Called on every set, the custom one too, before that set's rules are checked.
            installer.removeDoNotInstallRules(set);
            // The custom set is left out here so that it is always listed last, and listed whether
            // or not its rules pass.
            if (set != customSet && set.checkRules()) {
                sets.addElement(set);
                names.addElement(set.getVisualName());
            }
        }
        if (customSet != null) {
            sets.addElement(customSet);
            names.addElement(customSet.getVisualName());
        }
        InstallSet previous = installer.getSetToInstall();
        // -1 when no set was chosen before or the earlier one is not listed now; the first entry
        // is then the default.
        int current = sets.indexOf(previous);
        ConsoleUtilsImpl console = ConsoleUtilsImpl.getInstance();
        int choice = console.createChoiceListAndGetValue(
                translateOr("CustomizeBundlesConsole.chooseSet", "Choose the install set"),
                names, current < 0 ? 0 : current);
        // sets and names are filled in the same order, so the chosen index picks the set whose
        // name was shown there.
        chosenSet = (InstallSet) sets.elementAt(choice);
        if (chosenSet == customSet) {
            // An empty custom set starts from the features of the set chosen before.
            model.updateFromInstallSet(customSet.getInstallBundles().hasMoreElements() || previous == null ? customSet : previous);
            chooseFeatures(console);
        } else {
            model.updateFromInstallSet(chosenSet);
        }
        installer.setSetToInstall(chosenSet);
        // A set named like the localized custom set, ignoring case, is recorded as
        // "CUSTOMIZED_SET"; any other set by its short name.
        String setName = chosenSet.getInstallSetName() != null && chosenSet.getInstallSetName().equalsIgnoreCase(
                LocalizedStrings.getString("CustomizeBundlesPanel.custom.visualName")) ? "CUSTOMIZED_SET" : chosenSet.getShortName();
        installer.addInstallSetInfoToVariables(chosenSet, setName, model.getSelectedBundles().elements());
        // Runs only after the chosen set and its variables are stored.
        installer.resetSizeRead();
    }

    /**
     * Lists the features, checked as they stand, and takes the numbers of the ones to install;
     * ENTER alone keeps them as they are.
     */
    private void chooseFeatures(ConsoleUtilsImpl console) throws PreviousRequestException {
        ConsoleTreeView view = new ConsoleTreeView(model);
        Vector nodes = new Vector();
        // The numbers the user sees and the loop below both follow the order collectDescendants
        // gives.
        view.collectDescendants(model.getRoot(), nodes);
        Vector lines = new Vector();
        Vector defaults = new Vector();
        for (int i = 0; i < nodes.size(); i++) {
            lines.addElement(((TreeNode) nodes.elementAt(i)).getName());
            if (((TreeNode) nodes.elementAt(i)).getSelectionState().isSelected()) {
                defaults.addElement(new Integer(i + 1)); // 1-based positions, as the list takes them
            }
        }
        int[] selected = new int[defaults.size()];
        for (int i = 0; i < selected.length; i++) {
            selected[i] = ((Integer) defaults.elementAt(i)).intValue();
        }
        ConsoleIO.stdOut.println();
        int[] chosen = console.createChoiceListAndGetMultipleValuesWithDefaults(
                translateOr("CustomizeBundlesConsole.chooseFeatures", "Choose the features to install (numbers, comma-separated)"),
                lines, selected);
        // A null answer leaves every feature checked as it was.
        if (chosen == null) {
            return;
        }
        // Parents first, so a feature left out below a chosen one leaves its parent partly checked.
        for (int i = 0; i < nodes.size(); i++) {
            boolean on = false;
            for (int j = 0; j < chosen.length; j++) {
                on = on || chosen[j] == i;
            }
            model.setSelected((TreeNode) nodes.elementAt(i), on);
        }
    }

    /**
     * Applies the chosen features to the chosen set: the custom set is emptied first and gets the
     * checked features; the unchecked ones are kept from being installed.
     */
    public void show() {
        // Nothing to apply before a set has been chosen on this page.
        if (model == null || chosenSet == null) {
            return;
        }
        Installer installer = getAction().getInstaller();
        if (chosenSet == installer.getCustomInstallSet()) {
            Enumeration e = chosenSet.getInstallBundles();
            // The bundles are copied out first so that removing them does not change the
            // enumeration being walked.
            Vector bundles = new Vector();
            while (e.hasMoreElements()) {
                bundles.addElement(e.nextElement());
            }
            for (int i = 0; i < bundles.size(); i++) {
                InstallBundle bundle = (InstallBundle) bundles.elementAt(i);
                chosenSet.removeInstallChild(bundle);
                // The link is removed on both sides: the set loses the bundle and the bundle loses
                // the set.
                bundle.removeInstallParent(chosenSet);
            }
        }
        // Runs for every chosen set, the custom one and the others.
        new RuleApplier(model).applyAll(chosenSet);
    }
}
