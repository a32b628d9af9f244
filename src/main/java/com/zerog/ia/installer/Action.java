package com.zerog.ia.installer;

import java.util.Vector;

import unnamed.EditionFlags;
import unnamed.ObjectEvent;
import unnamed.RegistryFacade;
import com.zerog.ia.installer.events.EndEvent;

/**
 * The base of every action piece: something the installer runs. install() runs the action when
 * its install rules hold: it tells the listeners the piece starts, runs installSelf, logs the
 * status it returns, tells the listeners the piece ends, and then installs the action's visual
 * children.
 */
public abstract class Action extends InstallPiece implements Installable {

    /**
     * The feature bit every edition has; actions that need no other feature check this one.
     */
    public static final long featureFlag = EditionFlags.bit21;

    /**
     * Package of the actions named by their short class name in createInstance and isFound.
     */
    public static final String actionPackage = "com.zerog.ia.installer.actions.";

    /**
     * The product registry in which an action records what it installs (registerResource), so
     * the uninstaller can remove it.
     */
    public transient RegistryFacade registryFacade = RegistryFacade.getInstance();

    /**
     * Makes an action from its short class name in the actions package, or null when there is
     * no such action or it cannot be made.
     */
    public static Action createInstance(String shortName) {
        try {
            // Needs a public no-argument constructor. A class that is not an Action fails the
            // cast, which the catch turns into null.
            return (Action) Class.forName(actionPackage + shortName).newInstance();
        } catch (Throwable t) {
            // Catches Throwable, so class loading errors also end in null instead of propagating.
            System.err.println("Action: unable to create " + shortName + ": " + t);
            return null;
        }
    }

    /**
     * Tells whether the action with this short class name is present in this installer.
     */
    public static boolean isFound(String shortName) {
        try {
            // forName also initializes the class, so its static block, such as an
            // ActionRegistry.register call, runs here.
            Class.forName(actionPackage + shortName);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Runs this action and then its visual children. Nothing runs when the install rules of this
     * action do not hold. An exception from installSelf is noted in the status as an error.
     * Children are read by index from the live list, so an installable that an action inserts
     * after itself (insertVisualInstallable) is installed in the same pass.
     */
    public void install() throws Exception {
        if (!evalInstallRules(null)) {
            return;
        }
        processEvent(new ObjectEvent(this));
        // Preset so that, when installSelf throws, there is still a status to add the error
        // message to.
        IAStatus status = new IAStatus(this, 95);
        try {
            status = installSelf();
        } catch (Exception ex) {
            System.err.println("Action: exception installing " + this + ": " + ex);
            ex.printStackTrace();
            status.addMessage(ex.toString(), 97);
        }
        // A subclass may return null from installSelf; then nothing is logged for this action.
        if (status != null) {
            IAStatusLog.getInstance().addStatus(status);
        }
        processEvent(new EndEvent(this));

        Vector children = getVisualChildrenVector();
        // The null check is repeated on each pass, and size() is read anew each time.
        for (int i = 0; children != null && i < children.size(); i++) {
            Object child = children.elementAt(i);
            if (child instanceof Installable) {
                ((Installable) child).install();
            }
        }
    }

    /**
     * The work of this action. The base action does nothing and reports nothing (level 95).
     */
    public IAStatus installSelf() throws Exception {
        return new IAStatus(this, 95);
    }

    /**
     * Runs the action the way a dialog action is run; the base action has no dialog and runs
     * installSelf().
     */
    public IAStatus installSelf(boolean showDialog) throws Exception {
        return installSelf();
    }

    /**
     * Line written for this action in the install log: its kind, a colon, then its name.
     * IAStatus takes the text before the first colon as the action's name.
     */
    public String getLogDescription() {
        // Because IAStatus cuts at the first colon, the class description must contain no colon of
        // its own.
        return getClassDescription() + ":  " + getVisualName();
    }

    /**
     * What the user can do when this action fails; empty when there is nothing to suggest.
     */
    public String getRemedialActionText() {
        return "";
    }

    /**
     * Whether running this action means waiting for a process it starts; false for the base
     * action.
     */
    public boolean getWaitForProcess() {
        return false;
    }

    /**
     * Adds newPiece to the visual children of this action right after sibling (at the end when
     * sibling is not a child), and gives it this action's installer.
     */
    public void insertVisualInstallable(InstallPiece newPiece, InstallPiece sibling) {
        // -1 tells addVisualChild to append.
        int index = -1;
        if (visualChildren != null) {
            int siblingIndex = visualChildren.indexOf(sibling);
            if (siblingIndex != -1) {
                index = siblingIndex + 1;
            }
        }
        addVisualChild(newPiece, index);
    }
}
