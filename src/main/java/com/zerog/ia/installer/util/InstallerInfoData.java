/*
 * Holds the identity of a product, its vendor and its installer. Several values are mirrored into
 * the shared VariableManager as $PRODUCT_NAME$, $INSTALLER_TITLE$, $PRODUCT_ID$ and
 * $PRODUCT_VERSION_NUMBER$. The constructor seeds vendor details from Preferences, falling back to
 * registration values, and generates a product ID plus a vendor ID when none is preferred. Product
 * name and installer title are read from the fields at design time but from the substituted
 * variables at run time, so the setters must run for run-time values to appear. The class also
 * serves as its own VersionInfo by forwarding to the four product version parts.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.script.AbstractScriptObject;
import com.zerog.registry.UUID;

import java.beans.Beans;
import java.util.Calendar;
import java.util.Date;

import unnamed.InstallerInfo;
import unnamed.VersionInfo;

public class InstallerInfoData extends AbstractScriptObject implements
		InstallerInfo, VersionInfo {

	private static final Calendar calendar = Calendar.getInstance();
	/**
	 * Must be set before getProductName() runs at design time with a null productName, since that
	 * branch dereferences it.
	 */
	public Installer installer = null;
	private String installerTitle = null;
	private UUID productID;
	private String productURL;
	private String productDescription;
	private int productVersionMajor = 1;
	private int productVersionMinor = 0;
	private int productVersionRevision = 0;
	private int productVersionSubRevision = 0;
	private String supportURL;
	private String vendorName;
	private UUID vendorID;
	private String vendorURL;
	private String email;
	private String copyright;
	private String productName = "My_Product";
	private String installerName = "install";

	static {
		calendar.setTime(new Date());
	}
	

	public static String[] getSerializableProperties() {
		return new String[] { "installerTitle", "installerName",
				"productName", "productID", "productURL", "productDescription",
				"productVersionMajor", "productVersionMinor",
				"productVersionRevision", "productVersionSubRevision",
				"supportURL", "vendorName", "vendorID", "vendorURL", "email",
				"copyright" };
	}


	public InstallerInfoData() {
		Preferences preferences = Preferences.getInstance();
		vendorName = preferences.getString("project.defaults.vendor.name", null);
		String vendorIDStr = preferences.getString("project.defaults.vendor.id", null);
		email = preferences.getString("project.defaults.vendor.email", null);
		vendorURL = preferences.getString("project.defaults.vendor.homepage", null);
		// An explicit vendor default wins; otherwise the registration company name is used, which
		// may also be null.
		if (vendorName == null) {
			vendorName = preferences.getString("registration.companyName", null);
		}
		// With no preferred vendor ID each new instance gets a fresh one; otherwise the preference
		// string is parsed.
		if (vendorIDStr == null) {
			vendorID = UUID.generate();
		} else {
			vendorID = UUID.fromString(vendorIDStr);
		}
		if (email == null) {
			email = preferences.getString("registration.email", null);
		}
		productID = UUID.generate();
		copyright = new Integer(calendar.get(1)).toString();
	}

	public String[] getExternalizedProperties() {
		return new String[] { "installerTitle", "installerName", "productName",
				"productURL", "productDescription", "supportURL", "vendorName",
				"vendorURL", "email" };
	}

	public void setProductName(String s) {
		// The variable is updated before the field; run-time reads of the product name go through
		// the variable.
		VariableManager
				.getInstance().setVariable("PRODUCT_NAME", s);
		productName = s;
	}

	public String getProductName() {
		if (Beans.isDesignTime()) {
			if (productName == null) {
				if (installer.getProjectFile() == null) {
					productName = "My_Product";
				} else {
					// Falls back to the project file name without its last extension, e.g.
					// "Demo.iap" becomes "Demo".
					productName = installer.getProjectFile().getName();
					productName = productName.substring(0,
							productName.lastIndexOf("."));
				}
			}
			return VariableManager
					.getInstance().substitute(productName);
		}
		return VariableManager
				.getInstance().substitute("$PRODUCT_NAME$");
	}

	public String getInstallerName() {
		// A null or blank name is replaced by "install" and stored, so later reads see it too.
		if (installerName == null || installerName.trim().equals("")) {
		    installerName="install";
		}
		return VariableManager
				.getInstance().substitute(installerName);
	}

	public void setInstallerName(String name) {
		installerName = name;
	}

	public void setInstallerTitle(String s) {
		VariableManager
				.getInstance()
				.setVariable("INSTALLER_TITLE", s);
		installerTitle = s;
	}

	public String getInstallerTitle() {
		if (Beans.isDesignTime()) {
			if (installerTitle == null || installerTitle.trim().equals("")) {
				// A blank design-time title takes the raw product name field, and substitution
				// then happens on return.
				installerTitle = productName;
			}
			return VariableManager
					.getInstance().substitute(installerTitle);
		}
		return VariableManager
				.getInstance().substitute("$INSTALLER_TITLE$");
	}

	public void setProductID(UUID uUID) {
		// The UUID object itself is published as the PRODUCT_ID variable, not its string form.
		productID = uUID;
		VariableManager
				.getInstance()
				.setVariable("PRODUCT_ID", uUID);
	}

	public UUID getProductID() {
		return productID;
	}

	public void setProductURL(String s) {
		productURL = s;
	}

	public String getProductURL() {
		return productURL;
	}

	public void setProductDescription(String s) {
		productDescription = s;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public void setProductVersionMajor(int i) {
		productVersionMajor = i;
		VariableManager
				.getInstance()
				.setVariable("PRODUCT_VERSION_NUMBER",
						getProductVersionString());
	}

	public String getProductVersionString() {
		return productVersionMajor + "." + productVersionMinor + "."
				+ productVersionRevision + "." + productVersionSubRevision;
	}

	public int getProductVersionMajor() {
		return productVersionMajor;
	}

	public void setProductVersionMinor(int i) {
		productVersionMinor = i;
		VariableManager
				.getInstance()
				.setVariable("PRODUCT_VERSION_NUMBER",
						getProductVersionString());
	}

	public int getProductVersionMinor() {
		return productVersionMinor;
	}

	public void setProductVersionRevision(int i) {
		productVersionRevision = i;
		VariableManager
				.getInstance()
				.setVariable("PRODUCT_VERSION_NUMBER",
						getProductVersionString());
	}

	public int getProductVersionRevision() {
		return productVersionRevision;
	}

	public void setProductVersionSubRevision(int i) {
		productVersionSubRevision = i;
		VariableManager
				.getInstance()
				.setVariable("PRODUCT_VERSION_NUMBER",
						getProductVersionString());
	}

	public int getProductVersionSubRevision() {
		return productVersionSubRevision;
	}

	public void setSupportURL(String s) {
		supportURL = s;
	}

	public String getSupportURL() {
		return supportURL;
	}

	public void setVendorName(String s) {
		// A null name is ignored, keeping the value seeded by the constructor.
		if (s != null) {
			vendorName = s;
		}
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorID(UUID uUID) {
		vendorID = uUID;
	}

	public UUID getVendorID() {
		return vendorID;
	}

	public void setVendorURL(String s) {
		vendorURL = s;
	}

	public String getVendorURL() {
		return vendorURL;
	}

	public void setEmail(String s) {
		email = s;
	}

	public String getEmail() {
		return email;
	}

	public void setCopyright(String s) {
		copyright = s;
	}

	public String getCopyright() {
		return copyright;
	}

	public String getUserInstallDir() {
		return VariableManager
				.getInstance().substitute("$USER_INSTALL_DIR$");
	}

	/**
	 * Returns this object, whose getVersion* methods read the product version fields.
	 */
	public VersionInfo asVersionInfo() {
		return this;
	}

	public int getVersionMajor() {
		return getProductVersionMajor();
	}

	public int getVersionMinor() {
		return getProductVersionMinor();
	}

	public int getVersionRevision() {
		return getProductVersionRevision();
	}

	public int getVersionSubRevision() {
		return getProductVersionSubRevision();
	}
}
