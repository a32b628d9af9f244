package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.VariableManager;

import java.util.Vector;

import unnamed.ActionRegistry;
import unnamed.JavaVmLocator;

/**
 * The panel where the user chooses the Java VM the installed product runs with: the bundled VM
 * or one found on this system (vmPaths, filled by findInstalledVMs).
 */
public class ChooseJavaVMAction extends InstallPanelAction {

    private String header = "";
    private boolean userHasVMChoice = true;
    /**
     * The paths of the VMs found on this system, as findInstalledVMs left them.
     */
    public Vector vmPaths = new Vector();

    static {
        ActionRegistry.register(ChooseJavaVMAction.class, "Choose Java VM", null);
    }

    public static String[] getSerializableProperties() {
        return withInheritedProperties(InstallPanelAction.getSerializableProperties(), new String[] {
            "header",
            "userHasVMChoice"
        });
    }

    public ChooseJavaVMAction() {
    }

    public String getHeader() {
        return VariableManager.getInstance().substitute(header);
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Whether the user may choose between the bundled VM and one of this system's.
     */
    public boolean getUserHasVMChoice() {
        return userHasVMChoice;
    }

    public void setUserHasVMChoice(boolean choice) {
        userHasVMChoice = choice;
    }

    /**
     * Fills vmPaths with the java and jre executables found on this system (the search runs once
     * per process), each path once.
     */
    public void findInstalledVMs() {
        Vector found = JavaVmLocator.collectCandidates(true, true, true, true);
        // Sized for the case of no duplicates, the most the list can hold.
        Vector paths = new Vector(found.size());
        for (int i = 0; i < found.size(); i++) {
            // Paths are compared by their text, so the same path found twice is kept once, at its
            // first place.
            String path = found.elementAt(i).toString();
            if (!paths.contains(path)) {
                paths.addElement(path);
            }
        }
        // The list is replaced, not appended to, so each call gives a fresh result. A caller
        // holding the old Vector keeps the old contents.
        vmPaths = paths;
    }
}
