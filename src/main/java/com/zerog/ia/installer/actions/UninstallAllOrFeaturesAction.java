package com.zerog.ia.installer.actions;

import unnamed.ActionRegistry;

/**
 * The uninstaller's first choice: remove the whole product, or only some of its features. Each
 * choice has a label, a description and an image; the step title names the panel in the step list.
 * The user's choice goes to the installer (setUninstallsAll), which sets $FEATURE_UNINSTALL$ to
 * COMPLETE or SELECTED.
 */
public class UninstallAllOrFeaturesAction extends InstallPanelAction {
    private String stepTitle = "";
    private String instructions = "";
    private String allLabel = "";
    private String allDescription = "";
    /**
     * The two image names start null, not empty like the texts.
     */
    private String allImageName;
    private String someLabel = "";
    private String someDescription = "";
    private String someImageName;

    static {
        ActionRegistry.register(UninstallAllOrFeaturesAction.class, "Uninstall All or Features", null);
    }

    /**
     * The inherited panel properties come first, then these.
     */
    public static String[] getSerializableProperties() {
        return withInheritedProperties(InstallPanelAction.getSerializableProperties(), new String[] {
            "stepTitle",
            "instructions",
            "allLabel",
            "allDescription",
            "allImageName",
            "someLabel",
            "someDescription",
            "someImageName"
        });
    }

    /**
     * Returned as stored; these texts get no variable substitution.
     */
    public String getStepTitle() {
        return stepTitle;
    }

    public void setStepTitle(String stepTitle) {
        this.stepTitle = stepTitle;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getAllLabel() {
        return allLabel;
    }

    public void setAllLabel(String allLabel) {
        this.allLabel = allLabel;
    }

    public String getAllDescription() {
        return allDescription;
    }

    public void setAllDescription(String allDescription) {
        this.allDescription = allDescription;
    }

    public String getAllImageName() {
        return allImageName;
    }

    public void setAllImageName(String allImageName) {
        this.allImageName = allImageName;
    }

    public String getSomeLabel() {
        return someLabel;
    }

    public void setSomeLabel(String someLabel) {
        this.someLabel = someLabel;
    }

    public String getSomeDescription() {
        return someDescription;
    }

    public void setSomeDescription(String someDescription) {
        this.someDescription = someDescription;
    }

    public String getSomeImageName() {
        return someImageName;
    }

    public void setSomeImageName(String someImageName) {
        this.someImageName = someImageName;
    }

    /**
     * true: uninstall the whole product; false: only the features chosen next.
     */
    public void setUninstallAll(boolean uninstallAll) {
        // Without an installer nothing records the choice.
        if (getInstaller() != null) {
            getInstaller().setUninstallsAll(uninstallAll);
        }
    }
}
