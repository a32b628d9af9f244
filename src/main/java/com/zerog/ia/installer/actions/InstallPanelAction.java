package com.zerog.ia.installer.actions;

import java.lang.reflect.Constructor;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.util.Help;
import com.zerog.ia.installer.util.VariableManager;

import unnamed.ActionRegistry;
import unnamed.InstallPanel;

/**
 * An action the user sees as a panel of the installer. The panel (a ZGInstallPanelProxy) is made
 * the first time it is asked for, from the class com.zerog.ia.installer.installpanels.NamePanel
 * for an action class Name (or, for NameAction, NamePanel), built with this action.
 * Each panel action has a title, its own help, a side image and a step label: the image and
 * label options are 0 none, 1 the installer's default, 2 this action's own, 3 the same as the
 * panel before.
 */
public class InstallPanelAction extends Action {

    /**
     * Ends with a dot because the short class name is appended directly.
     */
    public static final String panelPackage = "com.zerog.ia.installer.installpanels.";

    private String title = "";
    private Help help = new Help();
    private int imageOption = 1;
    private String imagePath;
    private String imageName;
    private int labelOption = 1;
    private int labelIndex = -1;
    /**
     * Not saved with the action. It is made again on first use after loading.
     */
    private transient ZGInstallPanelProxy panelProvider;

    static {
        ActionRegistry.register(InstallPanelAction.class, "Panel Action", null);
    }

    public static String[] getSerializableProperties() {
        return new String[] {
            "title",
            "help",
            "imageOption",
            "imagePath",
            "imageName",
            "labelOption",
            "labelIndex"
        };
    }

    /**
     * The script properties of a panel action: its superclass's, then its own.
     */
    protected static String[] withInheritedProperties(String[] inherited, String[] own) {
        // Inherited names come first. For example, InstallDirAction's list is
        // AbstractFileChooser's followed by canSpecifyInstallFolderName. Neither array may be
        // null.
        String[] all = new String[inherited.length + own.length];
        System.arraycopy(inherited, 0, all, 0, inherited.length);
        System.arraycopy(own, 0, all, inherited.length, own.length);
        return all;
    }

    public InstallPanelAction() {
    }

    public String getVisualNameSelf() {
        // The visual name is the title after substitution.
        return getTitle();
    }

    /** @return the title, variables substituted on each read. */
    public String getTitle() {
        // setTitle stores the raw text, so a variable changed later shows its current value.
        return VariableManager.getInstance().substitute(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Help getHelp() {
        return help;
    }

    public void setHelp(Help help) {
        this.help = help;
    }

    public int getImageOption() {
        return imageOption;
    }

    public void setImageOption(int option) {
        imageOption = option;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String path) {
        imagePath = path;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String name) {
        imageName = name;
    }

    public int getLabelOption() {
        return labelOption;
    }

    public void setLabelOption(int option) {
        labelOption = option;
    }

    public int getLabelIndex() {
        return labelIndex;
    }

    public void setLabelIndex(int index) {
        labelIndex = index;
    }

    /**
     * The variables the user sets on this panel, recorded in a response file; none for a plain
     * panel action.
     */
    public String[] getPanelVariables() {
        return null;
    }

    /**
     * The panel of this action, made on the first call; null (after a message) when it cannot be
     * made.
     */
    public ZGInstallPanelProxy getPanelProvider() {
        if (panelProvider == null) {
            // A failed creation stores null, so every later call tries again and prints again.
            panelProvider = createPanelProvider();
        }
        return panelProvider;
    }

    /**
     * The view of this action's panel, or null when the panel cannot be made.
     */
    public InstallPanel getInstallPanel() {
        ZGInstallPanelProxy provider = getPanelProvider();
        // Without a provider there is no view, only null.
        return provider == null ? null : provider.getPanel();
    }

    private ZGInstallPanelProxy createPanelProvider() {
        String name = getClass().getName();
        name = name.substring(name.lastIndexOf('.') + 1);
        // For example, ChooseJavaVMAction tries ChooseJavaVMActionPanel, then ChooseJavaVMPanel.
        // Names not ending in Action get a single candidate.
        String[] candidates = name.endsWith("Action")
                ? new String[] {name + "Panel", name.substring(0, name.length() - "Action".length()) + "Panel"}
                : new String[] {name + "Panel"};
        for (int i = 0; i < candidates.length; i++) {
            Class panelClass;
            try {
                panelClass = Class.forName(panelPackage + candidates[i]);
            } catch (ClassNotFoundException ex) {
                // A missing class is not an error: the next candidate is tried.
                continue;
            }
            try {
                // The panel class needs a public constructor taking an InstallPanelAction.
                Constructor c = panelClass.getConstructor(new Class[] {InstallPanelAction.class});
                return (ZGInstallPanelProxy) c.newInstance(new Object[] {this});
            } catch (Throwable t) {
                System.err.println("InstallPanelAction: unable to create the panel " + panelClass.getName() + " of " + this + ": " + t);
                t.printStackTrace();
                return null;
            }
        }
        // Reached only when none of the candidate classes exists.
        System.err.println("InstallPanelAction: no panel for " + getClass().getName());
        return null;
    }
}
