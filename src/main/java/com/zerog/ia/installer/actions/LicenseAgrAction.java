package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.VariableManager;

import java.net.URL;

import unnamed.ActionRegistry;
import unnamed.HtmlScrollPane;
import unnamed.HtmlTextView;
import unnamed.Platform;

/**
 * The licence agreement panel: the licence (a text given here, or a file among the installer's
 * resources, found on the class path), the prompt above it and the two choices below it.
 */
public class LicenseAgrAction extends InstallPanelAction {

    private String stepPrompt = "";
    private String acceptLabel = "";
    private String declineLabel = "";
    private boolean agreeWithLicenseByDefault = false;
    private boolean requiresUserChoice = true;
    private boolean usesMessageText = false;
    private String messageText = null;
    private String licensePath = "";
    private String licenseName = null;
    /**
     * transient: the view is not saved with the action; getLicenseArea makes a new one when asked.
     */
    private transient HtmlTextView licenseArea;

    static {
        ActionRegistry.register(LicenseAgrAction.class, "License Agreement", null);
    }

    /**
     * The panel's inherited properties plus these; the view is not among them.
     */
    public static String[] getSerializableProperties() {
        return withInheritedProperties(InstallPanelAction.getSerializableProperties(), new String[] {
            "stepPrompt",
            "acceptLabel",
            "declineLabel",
            "agreeWithLicenseByDefault",
            "requiresUserChoice",
            "usesMessageText",
            "messageText",
            "licensePath",
            "licenseName"
        });
    }

    public LicenseAgrAction() {
    }

    /**
     * Variables are substituted on each read, so the text follows their current values; the setter
     * keeps the raw text.
     */
    public String getStepPrompt() {
        return VariableManager.getInstance().substitute(stepPrompt);
    }

    public void setStepPrompt(String prompt) {
        stepPrompt = prompt;
    }

    public String getAcceptLabel() {
        return VariableManager.getInstance().substitute(acceptLabel);
    }

    public void setAcceptLabel(String label) {
        acceptLabel = label;
    }

    public String getDeclineLabel() {
        return VariableManager.getInstance().substitute(declineLabel);
    }

    public void setDeclineLabel(String label) {
        declineLabel = label;
    }

    public boolean getAgreeWithLicenseByDefault() {
        return agreeWithLicenseByDefault;
    }

    public void setAgreeWithLicenseByDefault(boolean agree) {
        agreeWithLicenseByDefault = agree;
    }

    /**
     * Whether the user must choose before going on (the two choices are shown).
     */
    public boolean getRequiresUserChoice() {
        return requiresUserChoice;
    }

    public void setRequiresUserChoice(boolean requires) {
        requiresUserChoice = requires;
    }

    /**
     * Whether the licence is the message text rather than a file.
     */
    public boolean usesMessageText() {
        return usesMessageText;
    }

    /**
     * Reads the same flag as usesMessageText(); this get form pairs with the setter as a bean
     * property.
     */
    public boolean getUsesMessageText() {
        return usesMessageText;
    }

    public void setUsesMessageText(boolean uses) {
        usesMessageText = uses;
    }

    /**
     * The licence text, variables substituted; null when there is none.
     */
    public String getMessageText() {
        return messageText == null ? null : VariableManager.getInstance().substitute(messageText);
    }

    public void setMessageText(String text) {
        messageText = text;
    }

    public String getLicensePath() {
        return licensePath;
    }

    public void setLicensePath(String path) {
        licensePath = path;
    }

    public String getLicenseName() {
        return licenseName;
    }

    public void setLicenseName(String name) {
        licenseName = name;
    }

    /**
     * Where the licence file is among the installer's resources (the class path); null when no
     * file is named or it is not there.
     */
    public URL getLicenseUrl() {
        // A blank name means no file, whatever licensePath holds.
        if (licenseName == null || licenseName.trim().equals("")) {
            return null;
        }
        // Class path resource names use '/' and no leading slash, e.g. "\docs\lic.txt" becomes
        // "docs/lic.txt".
        String resource = Platform.joinPath(licensePath == null ? "" : licensePath, licenseName).replace('\\', '/');
        while (resource.startsWith("/")) {
            resource = resource.substring(1);
        }
        // The context loader is tried first; the system loader serves when there is none or it
        // lacks the file.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL url = loader == null ? null : loader.getResource(resource);
        return url != null ? url : ClassLoader.getSystemResource(resource);
    }

    /**
     * The view the licence is shown in, made on the first call.
     */
    public HtmlTextView getLicenseArea() {
        // Made once and kept; not editable, so the user cannot change the licence text shown.
        if (licenseArea == null) {
            HtmlScrollPane area = new HtmlScrollPane();
            area.setEditable(false);
            licenseArea = area;
        }
        return licenseArea;
    }
}
