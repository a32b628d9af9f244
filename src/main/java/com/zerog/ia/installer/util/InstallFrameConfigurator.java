/*
 * Holds the look-and-feel settings of the installer frame. These cover the decoration style,
 * background and label images, the icons for each label state, image fitting, the uninstaller
 * title and the install panel background color. Each image directory path passes through the
 * shared ZGPathManager on set and on get, so the fields hold its access-path form while callers
 * see restored paths. The panel color may be left unset (unsetRGB, which is 0 because opaque
 * white's RGB int is -1). In that case the first read outside design time fills it from
 * Colors.getPaintColor() and caches it.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.script.AbstractScriptObject;

import java.awt.Color;
import java.beans.Beans;
import java.util.StringTokenizer;

import unnamed.EditionFlags;
import unnamed.Colors;

public class InstallFrameConfigurator extends AbstractScriptObject {
	// marks a background color that has not been set yet
	public static final int unsetRGB = Color.white.getRGB() + 1;
	private int decorationType = 2;
	private boolean bevelDecoration = false;
	private boolean useLabelBackgroundImage = false;
	/**
	 * The default is stored as is; only the setter below converts a path to access-path form.
	 */
	public String labelBackgroundImagePath = "com/zerog/ia/installer/images/";
	private String labelBackgroundImageName = "labelBackground.png";
	private boolean useBackgroundImage = true;
	public String backgroundImagePath = "com/zerog/ia/installer/images/";
	private String backgroundImageName = "background_default.png";
	private boolean zerogBannerUI = false;
	private boolean enablePathSubst = true;
	public static String activeLabelIcon;
	private String uninstallerTitle = "Uninstall $PRODUCT_NAME$";
	public String currentLabelIconPath = "com/zerog/ia/installer/images/";
	/**
	 * Copies the static name when the instance is created, and the static block has already set it
	 * by then. Later changes to the static field do not reach existing instances.
	 */
	private String currentLabelIconName = activeLabelIcon;
	public static String completedLabelIcon;
	public String previousLabelIconPath = "com/zerog/ia/installer/images/";
	private String previousLabelIconName = completedLabelIcon;
	public static String upcomingLabelIcon;
	public String futureLabelIconPath = "com/zerog/ia/installer/images/";
	private String futureLabelIconName = upcomingLabelIcon;
	private boolean fitBackgroundImageHorizontally = true;
	private boolean fitBackgroundImageVertically = true;
	/**
	 * Shared singleton used by every path setter and getter below; stored paths and returned paths
	 * are in different forms.
	 */
	private ZGPathManager pathManager = ZGPathManager.getInstance();
	/**
	 * Starts as opaque white rather than unset. The paint-color fallback therefore applies only
	 * after a rejected string or an explicit setInstallPanelBackgroundRGB(unsetRGB).
	 */
	private int installPanelBackgroundRGB = Color.white.getRGB();

	static {
		// Picks the default icon file names for the three label states; this runs once, before any
		// instance field initializer reads them.
		if (EditionFlags.isEdition(17)) {
			activeLabelIcon = "activeLabelIcon.png";
		} else {
			activeLabelIcon = "activeLabelIcon.png";
		}
		if (EditionFlags.isEdition(17)) {
			completedLabelIcon = "completedLabelIcon.png";
		} else {
			completedLabelIcon = "completedLabelIcon.png";
		}
		if (EditionFlags.isEdition(17)) {
			upcomingLabelIcon = "upcomingLabeIcon.png";
		} else {
			upcomingLabelIcon = "upcomingLabeIcon.png";
		}
	}

	/**
	 * Names the bean properties exposed for serialization, and each has a matching get/set pair in
	 * this class. Plain public fields such as the image paths appear here by property name, so
	 * they go through the converting accessors.
	 */
	public static String[] getSerializableProperties() {
		return new String[] { "decorationType", "bevelDecoration",
				"useLabelBackgroundImage", "labelBackgroundImagePath",
				"labelBackgroundImageName", "useBackgroundImage",
				"backgroundImagePath", "backgroundImageName",
				"currentLabelIconPath", "currentLabelIconName",
				"previousLabelIconPath", "previousLabelIconName",
				"futureLabelIconPath", "futureLabelIconName", "enablePathSubst",
				"fitBackgroundImageHorizontally",
				"fitBackgroundImageVertically", "zerogBannerUI",
				"uninstallerTitle", "installPanelBackgroundRGB" };
	}

	public void setDecorationType(int i) {
		decorationType = i;
	}

	public int getDecorationType() {
		return decorationType;
	}

	public void setBevelDecoration(boolean b) {
		bevelDecoration = b;
	}

	public boolean getBevelDecoration() {
		return bevelDecoration;
	}

	public void setUseLabelBackgroundImage(boolean b) {
		useLabelBackgroundImage = b;
	}

	public boolean getUseLabelBackgroundImage() {
		return useLabelBackgroundImage;
	}

	public boolean getZerogBannerUI() {
		return zerogBannerUI;
	}

	public void setZerogBannerUI(boolean zerogBannerUI) {
		this.zerogBannerUI = zerogBannerUI;
	}

	public void setLabelBackgroundImagePath(String s) {
		// Stores the converted form, and getLabelBackgroundImagePath() restores it. The other
		// image and icon path pairs follow the same pattern.
		labelBackgroundImagePath = pathManager.createPathBasedOnAccessPath(s);
	}

	public String getLabelBackgroundImagePath() {
		return pathManager.restorePath(labelBackgroundImagePath);
	}

	public void setLabelBackgroundImageName(String s) {
		labelBackgroundImageName = s;
	}

	public String getLabelBackgroundImageName() {
		return labelBackgroundImageName;
	}

	public void setUseBackgroundImage(boolean b) {
		useBackgroundImage = b;
	}

	public boolean getUseBackgroundImage() {
		return useBackgroundImage;
	}

	public void setBackgroundImagePath(String s) {
		backgroundImagePath = pathManager.createPathBasedOnAccessPath(s);
	}

	public String getBackgroundImagePath() {
		return pathManager.restorePath(backgroundImagePath);
	}

	public void setBackgroundImageName(String s) {
		backgroundImageName = s;
	}

	public String getBackgroundImageName() {
		return backgroundImageName;
	}

	public void setPreviousLabelIconPath(String s) {
		previousLabelIconPath = pathManager.createPathBasedOnAccessPath(s);
	}

	public String getPreviousLabelIconPath() {
		return pathManager.restorePath(previousLabelIconPath);
	}

	public void setPreviousLabelIconName(String s) {
		previousLabelIconName = s;
	}

	public String getPreviousLabelIconName() {
		return previousLabelIconName;
	}

	public void setCurrentLabelIconPath(String s) {
		currentLabelIconPath = pathManager.createPathBasedOnAccessPath(s);
	}

	public String getCurrentLabelIconPath() {
		return pathManager.restorePath(currentLabelIconPath);
	}

	public void setCurrentLabelIconName(String s) {
		currentLabelIconName = s;
	}

	public String getCurrentLabelIconName() {
		return currentLabelIconName;
	}

	public void setFutureLabelIconPath(String s) {
		futureLabelIconPath = pathManager.createPathBasedOnAccessPath(s);
	}

	public String getFutureLabelIconPath() {
		return pathManager.restorePath(futureLabelIconPath);
	}

	public void setFutureLabelIconName(String s) {
		futureLabelIconName = s;
	}

	public String getFutureLabelIconName() {
		return futureLabelIconName;
	}

	public void setFitBackgroundImageHorizontally(boolean b) {
		fitBackgroundImageHorizontally = b;
	}

	public boolean getFitBackgroundImageHorizontally() {
		return fitBackgroundImageHorizontally;
	}

	public void setFitBackgroundImageVertically(boolean b) {
		fitBackgroundImageVertically = b;
	}

	public boolean getFitBackgroundImageVertically() {
		return fitBackgroundImageVertically;
	}

	/**
	 * Color(int) ignores the alpha byte, so an unset value read at design time comes out as opaque
	 * black.
	 */
	public Color getInstallPanelColor() {
		return new Color(getInstallPanelBackgroundRGB());
	}

	public int getInstallPanelBackgroundRGB() {
		// The cached paint color replaces the unset value permanently, so later calls skip the
		// lookup. At design time the unset value is returned unchanged.
		if (!Beans.isDesignTime() && installPanelBackgroundRGB == unsetRGB) {
			installPanelBackgroundRGB = Colors.getPaintColor()
					.getRGB();
		}
		return installPanelBackgroundRGB;
	}

	public void setInstallPanelBackgroundRGB(int i) {
		installPanelBackgroundRGB = i;
	}

	// parses "r g b" or "r,g,b"; anything invalid resets the color to unset
	public void setInstallPanelBackgroundFromString(String s) {
		// Both spaces and commas split tokens, and runs of them collapse. For example "10, 20,30"
		// gives three tokens, while "10 20" gives two and resets the color. A null string throws
		// from trim().
		StringTokenizer stringTokenizer = new StringTokenizer(s.trim(), " ,");
		if (stringTokenizer.countTokens() != 3) {
			installPanelBackgroundRGB = unsetRGB;
			return;
		}
		int[] values = new int[3];
		for (int i = 0; i < 3; i++) {
			// The catch turns a non-numeric token such as "12a" into an unset color.
			try {
				String token = stringTokenizer.nextToken();
				values[i] = Integer.parseInt(token);
				// Each component must be 0 to 255; "256 0 0" resets to unset.
				if (values[i] > 255 || values[i] < 0) {
					installPanelBackgroundRGB = unsetRGB;
					return;
				}
			} catch (Throwable t) {
				installPanelBackgroundRGB = unsetRGB;
				return;
			}
		}
		// A Color made from three ints is fully opaque. For example "255 0 0" yields 0xFFFF0000,
		// which can never equal unsetRGB.
		installPanelBackgroundRGB = new Color(values[0], values[1], values[2])
				.getRGB();
	}

	public boolean getEnablePathSubst() {
		return enablePathSubst;
	}

	public void setEnablePathSubst(boolean b) {
		enablePathSubst = b;
	}

	public void setUninstallerTitle(String s) {
		uninstallerTitle = s;
	}

	public String getUninstallerTitle() {
		return uninstallerTitle;
	}

	/**
	 * Writes the fields directly, without path conversion, restoring the same literals the fields
	 * start with.
	 */
	public void resetBackgroundImageDefaults() {
		backgroundImagePath = "com/zerog/ia/installer/images/";
		backgroundImageName = "background_default.png";
	}

	public void resetLabelBackgroundImageDefaults() {
		labelBackgroundImagePath = "com/zerog/ia/installer/images/";
		labelBackgroundImageName = "labelBackground.png";
	}

	/**
	 * Only the uninstaller title is listed as an externalized string.
	 */
	public String[] getExternalizedProperties() {
		return new String[] { "uninstallerTitle" };
	}
}
