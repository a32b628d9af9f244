/*
 * Builds an RPM spec file for the installed product and hands it to RPMRegisterer when it runs as
 * an install action. installSelf walks the registry from the product through its features and
 * components. It gathers absolute paths of component locations and file-type resources into files,
 * commits the registry and drops paths that no longer exist on disk. It then writes a header of
 * tags from the variable-substituted properties, followed by a %files list. The object also
 * registers itself as a resource of type rpm_entry, which the file collection skips, and
 * installStarted keeps the whole sequence to one run per instance.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.registry.UUID;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.ActionRegistry;
import unnamed.PlatformFile;
import unnamed.GlobalFlags;
import unnamed.RegistrableResource;
import unnamed.ComponentDescriptor;
import unnamed.FeatureDescriptor;
import unnamed.ProductDescriptor;
import unnamed.ResourceDescriptor;

public class RPMSpec extends Action implements RegistrableResource {

    private boolean enabled;

    private String name;

    private String version;

    private String release;

    private String description;

    private String summary;

    private String copyright;

    private String url;

    private String distribution;

    private String vendor;

    private String group;

    private String packager;

    /**
     * Product id passed to findProduct when collecting files; it is not among the serializable
     * properties, so it is not restored with them.
     */
    private UUID componentId;

    /**
     * Set to true before any work in installSelf, so a second call returns the default status
     * without repeating the steps, even if the first call threw partway through.
     */
    public boolean installStarted = false;

    /**
     * Caches the Class object that the static block registers, so loadClass runs only while this
     * is still null.
     */
    public static Class rpmSpecClass;

    /**
     * Absolute file and directory paths gathered for the %files section; addFile keeps them
     * unique, and removeMissingFiles prunes them before the spec is written.
     */
    public Vector files;

    public RPMSpec() {
        this.enabled = true;
        this.name = "";
        this.version = "";
        this.release = "";
        this.description = "";
        this.summary = "";
        this.copyright = "";
        this.url = "";
        this.distribution = "";
        this.vendor = "";
        this.group = "";
        this.packager = "";
        this.files = new Vector();
    }

    public static String[] getSerializableProperties() {
        // The twelve properties saved with the action; componentId, files and installStarted are
        // left out.
        return new String[] { "enabled", "name", "version", "release", "description", "summary", "copyright", "url", "distribution", "vendor", "group", "packager" };
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String nameLabel() {
        return "Name";
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    private String versionLabel() {
        return "Version";
    }

    public String getRelease() {
        return this.release;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    private String releaseLabel() {
        return "Release";
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String descriptionTag() {
        return "%description";
    }

    public String getSummary() {
        return this.summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    private String summaryLabel() {
        return "Summary";
    }

    public String getCopyright() {
        return this.copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    private String copyrightLabel() {
        return "Copyright";
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Alternate spelling of the setter; it delegates to setUrl, so both write the same field.
     */
    public void setURL(String url) {
        this.setUrl(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String urlLabel() {
        return "URL";
    }

    public String getDistribution() {
        return this.distribution;
    }

    public void setDistribution(String distribution) {
        this.distribution = distribution;
    }

    private String distributionLabel() {
        return "Distribution";
    }

    public String getVendor() {
        return this.vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    private String vendorLabel() {
        return "Vendor";
    }

    public String getGroup() {
        return this.group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    private String groupLabel() {
        return "Group";
    }

    public String getPackager() {
        return this.packager;
    }

    public void setPackager(String packager) {
        this.packager = packager;
    }

    private String packagerLabel() {
        return "Packager";
    }

    private String filesTag() {
        return "%files";
    }

    public String getVisualNameSelf() {
        return "RPMSpecFile";
    }

    private void addFile(String path) {
        // Paths are stored as absolute paths so that the same file reached by relative and
        // absolute routes is kept once, and so the spec lists full paths.
        String absolutePath = new File(path).getAbsolutePath();
        if (!this.files.contains(absolutePath)) this.files.addElement(absolutePath);
    }

    private void removeMissingFiles() {
        // Walks from the end so that removeElementAt does not shift the indices of entries still
        // to be visited.
        for (int index = this.files.size() - 1; index >= 0; --index) {
            String path = (String) this.files.elementAt(index);
            File file = new File(path);
            if (!file.exists()) this.files.removeElementAt(index);
        }
    }

    private void collectInstallFiles() {
        // The install directory variable is expanded before the lookup, so the product is found by
        // its id together with where it was installed.
        ProductDescriptor product = super.registryFacade.findProduct(this.componentId, InstallPiece.substitutor.substitute("$USER_INSTALL_DIR$"));
        Enumeration features = super.registryFacade.listProductFeatures(product);
        while (features.hasMoreElements()) {
            FeatureDescriptor feature = (FeatureDescriptor) features.nextElement();
            this.collectFeature(feature);
        }
    }

    private void collectFeature(FeatureDescriptor feature) {
        Enumeration components = super.registryFacade.listFeatureComponents(feature);
        while (components.hasMoreElements()) {
            ComponentDescriptor component = (ComponentDescriptor) components.nextElement();
            this.collectComponent(component);
        }
    }

    private void collectComponent(ComponentDescriptor component) {
        // A component's own location is listed as well as its resources; a null location is
        // skipped.
        if (component.getLocation() != null) this.addFile(component.getLocation());
        Enumeration resources = super.registryFacade.listComponentResources(component);
        while (resources.hasMoreElements()) {
            ResourceDescriptor resource = (ResourceDescriptor) resources.nextElement();
            if (resource != null) this.collectResource(resource);
        }
    }

    private void collectResource(ResourceDescriptor resource) {
        String path = resource.getPath();
        // Null or empty paths are skipped; for example, a file resource with path "" adds nothing.
        if (this.isFileResource(resource) && path != null && !"".equals(path)) this.addFile(path);
    }

    private boolean isFileResource(ResourceDescriptor resource) {
        // Any resource type other than these five counts as a file; rpm_entry is this class's own
        // resource type, so the spec never lists its own registry entry.
        return !resource.getType().equals("customcode") && !resource.getType().equals("environment") && !resource.getType().equals("win_reg_entry") && !resource.getType().equals("win_service") && !resource.getType().equals("rpm_entry");
    }

    private String underscoreSpaces(String text) {
        // For example, "1.0 beta" becomes "1.0_beta"; RPM header values such as Version and
        // Release are kept free of spaces this way.
        return text.replace(' ', '_');
    }

    private String sanitizeFileName(String text) {
        // Maps the seven characters < > / \ * ? | to underscores and keeps spaces; for example,
        // "a/b?c" becomes "a_b_c".
        return text.replace('<', '_').replace('>', '_').replace('/', '_').replace('\\', '_').replace('*', '_').replace('?', '_').replace('|', '_');
    }

    private boolean hasText(String text) {
        boolean result = true;
        // False for null, empty or whitespace-only text; for example, "   " trims to "" and is
        // treated as missing.
        if (text == null || "".equals(text) || text.trim() == null || "".equals(text.trim())) result = false;
        return result;
    }

    private String substituteVariables(String text) {
        return InstallPiece.substitutor.substitute(text);
    }

    private File writeSpecFile() throws IOException {
        // Writes to the same folder and name that getSpecFilePath reports; writeSpec flushes the
        // PrintWriter before the File is returned.
        String folderPath = MagicFolder.get(155).getPath();
        File specFile = new PlatformFile(folderPath, this.getSpecFileName());
        FileOutputStream outputStream = new FileOutputStream(specFile);
        this.writeSpec(new PrintWriter(outputStream));
        return specFile;
    }

    private void writeSpec(PrintWriter writer) {
        this.writeHeader(writer);
        this.writeFileList(writer);
        writer.flush();
    }

    private void writeHeader(PrintWriter writer) {
        // Unlike getSpecFileName, the header falls back to the installer's product name when the
        // substituted name is blank.
        String packageName = this.sanitizeFileName(this.substituteVariables(this.getName()));
        if (!this.hasText(packageName)) packageName = this.getInstaller().getInstallerInfoData().getProductName();
        writer.println(this.nameLabel() + ": " + packageName);
        // Version gets both space and character replacement, and a blank value defaults to "1";
        // for example, "2.0 rc/1" becomes "2.0_rc_1".
        String packageVersion = this.sanitizeFileName(this.underscoreSpaces(this.substituteVariables(this.getVersion())));
        if (!this.hasText(packageVersion)) packageVersion = "1";
        writer.println(this.versionLabel() + ": " + packageVersion);
        String packageRelease = this.underscoreSpaces(this.sanitizeFileName(this.substituteVariables(this.getRelease())));
        if (!this.hasText(packageRelease)) packageRelease = "1";
        writer.println(this.releaseLabel() + ": " + packageRelease);
        String packageSummary = this.substituteVariables(this.getSummary());
        if (!this.hasText(packageSummary)) packageSummary = "<none>";
        writer.println(this.summaryLabel() + ": " + packageSummary);
        String packageCopyright = this.substituteVariables(this.getCopyright());
        if (this.hasText(packageCopyright)) writer.println(this.copyrightLabel() + ": " + packageCopyright);
        String packageUrl = this.substituteVariables(this.getUrl());
        if (this.hasText(packageUrl)) writer.println(this.urlLabel() + ": " + packageUrl);
        String packageDistribution = this.substituteVariables(this.getDistribution());
        if (!this.hasText(packageDistribution)) packageDistribution = "<none>";
        writer.println(this.distributionLabel() + ": " + packageDistribution);
        String packageVendor = this.substituteVariables(this.getVendor());
        if (this.hasText(packageVendor)) writer.println(this.vendorLabel() + ": " + packageVendor);
        String packageGroup = this.substituteVariables(this.getGroup());
        if (!this.hasText(packageGroup)) packageGroup = "Applications/System";
        writer.println(this.groupLabel() + ": " + packageGroup);
        String packagePackager = this.substituteVariables(this.getPackager());
        if (this.hasText(packagePackager)) writer.println(this.packagerLabel() + ": " + packagePackager);
        // The description line is written even when it is empty, so the %description section is
        // always present.
        writer.println(this.descriptionTag());
        writer.println(this.substituteVariables(this.getDescription()));
        // Undefines the __check_files macro, which turns off rpmbuild's check for files that are
        // installed but not packaged.
        writer.println("%undefine __check_files");
    }

    private void writeFileList(PrintWriter writer) {
        writer.println(this.filesTag());
        // Removes repeated paths again before writing, keeping the first occurrence of each.
        Vector uniqueFiles = new Vector();
        for (int index = 0; index < this.files.size(); ++index) {
            if (!uniqueFiles.contains(this.files.elementAt(index))) uniqueFiles.addElement(this.files.elementAt(index));
        }
        // Prints in reverse collection order; existing directories are marked %dir and anything
        // else %ghost, so the package owns these paths without carrying their contents.
        for (int index = uniqueFiles.size() - 1; index >= 0; --index) if (new File(uniqueFiles.elementAt(index).toString()).isDirectory()) writer.println("%dir \"" + uniqueFiles.elementAt(index) + '\"'); else writer.println("%ghost \"" + uniqueFiles.elementAt(index) + '\"');
    }

    public String getSpecFileName() {
        // For example, a name of "My/App" gives "My_App.spec"; spaces are kept in the file name.
        return this.sanitizeFileName(this.substituteVariables(this.getName())) + ".spec";
    }

    public String getSpecFilePath() {
        return new PlatformFile(MagicFolder.get(155).getPath(), this.getSpecFileName()).getAbsolutePath();
    }

    public IAStatus installSelf() throws Exception {
        // Default status, returned as is when the install has already started; otherwise it is
        // replaced by RPMRegisterer's result.
        IAStatus status = new IAStatus(this, 95);
        if (!this.installStarted) {
            this.installStarted = true;
            // Registering first adds this rpm_entry resource to the registry before the commit
            // below.
            if (GlobalFlags.registerActionResources) super.registryFacade.registerResource(this);
            this.collectInstallFiles();
            // The registry is committed before missing paths are pruned and before the spec is
            // written, so registration and file collection are stored even if writing fails.
            super.registryFacade.commit();
            this.removeMissingFiles();
            File specFile = this.writeSpecFile();
            // The spec file must already be on disk here, since the registerer is handed this
            // object, whose getSpecFilePath points at that file.
            status = RPMRegisterer.register(this);
            if (this.shouldDeleteSpecFile()) specFile.delete();
        }
        return status;
    }

    // The spec file is kept when the name starts with the "testingspecfiledont" prefix.
    private boolean shouldDeleteSpecFile() {
        // A null name also keeps the file; any name shorter than the 19-character prefix is
        // deleted.
        return this.getName() != null && (this.getName().length() < 19 || !"testingspecfiledont".equals(this.getName().substring(0, 19)));
    }

    public static boolean canBeDisplayed() {
        return false;
    }

    @Override
    public InstallComponent getResourceComponent() {
        return this.getInstallComponent();
    }

    @Override
    public String getResourceName() {
        return this.getName();
    }

    @Override
    public String getResourceType() {
        // This type string is also excluded by isFileResource, which keeps this entry out of the
        // file list.
        return "rpm_entry";
    }

    @Override
    public String getResourcePath() {
        // The resource path is the raw name, before variable substitution or character
        // replacement.
        return this.getName();
    }

    @Override
    /**
     * The spec's entry in the RPM database goes with the product when it is uninstalled.
     */
    public boolean isResourceUninstallable() {
        return true;
    }

    public String getResourceArguments() {
        return null;
    }

    public static Class loadClass(String className) {
        Class result = null;
        try {
            // Turns a missing class into NoClassDefFoundError, an unchecked error, so it can be
            // called from the static initializer.
            result = Class.forName(className);
            return result;
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    static {
        // Registers the class once it is loaded, under the same "RPMSpecFile" name that
        // getVisualNameSelf returns, with no icon.
        ActionRegistry.register((RPMSpec.rpmSpecClass == null) ? (RPMSpec.rpmSpecClass = RPMSpec.loadClass("com.zerog.ia.installer.RPMSpec")) : RPMSpec.rpmSpecClass, "RPMSpecFile", null);
    }
}
