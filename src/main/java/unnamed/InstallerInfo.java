package unnamed;

import com.zerog.registry.UUID;

/**
 * The product an installer installs, as the product registry records it: its name, id, URLs,
 * where it is installed and who makes it. Implemented by InstallerInfoData.
 */
public interface InstallerInfo extends VersionInfo {

    public UUID getProductID();

    public String getProductName();

    public String getProductDescription();

    public String getProductURL();

    public String getSupportURL();

    public String getCopyright();

    /**
     * The folder the product is installed in.
     */
    public String getUserInstallDir();

    public String getVendorName();

    public UUID getVendorID();

    public String getVendorURL();

    public String getEmail();
}
