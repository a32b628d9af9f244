package com.zerog.ia.installer.actions;

import unnamed.EditionFlags;
import unnamed.DebugLog;
import com.zerog.ia.designer.build.BuildSettings;
import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.context.FileActionResource;
import com.zerog.ia.installer.uninstall.UninstallService;
import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.InstallFrameConfigurator;
import com.zerog.ia.installer.util.LAXPropertyData;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.VariableSnapshotManager;
import com.zerog.resources.ZGBuildOutputStream;

import java.beans.Beans;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipFile;

import unnamed.ActionRegistry;
import unnamed.ZeroGBuildLog;
import unnamed.StreamFileActionResource;
import unnamed.Platform;
import unnamed.PlatformFile;
import unnamed.GenericFileRecoveryException;
import unnamed.FileStream;
import com.zerog.ia.installer.Installable;
import unnamed.JarBuilder;
import unnamed.ScriptLicense;
import unnamed.InUseFileOutputStream;
import unnamed.FileCommandBatch;
import unnamed.ZipResourceLoader;
import unnamed.XMLScriptWriter;
import unnamed.SortComparator;
import unnamed.FileStreamFactory;
import unnamed.LocalizedStrings;
import unnamed.TargetCheck;
import unnamed.ZeroGTempDir;
import unnamed.InstallerModeController;
import unnamed.DirectoryLogItem;
import unnamed.FileLogItem;
import unnamed.RegistryUtil;

public class InstallUninstaller extends MakeExecutable implements Installable, UninstallService {

    public static final String uninstallerVisualName = LocalizedStrings.getString("Designer.Action.CreateUninstaller.visualName");
    public static final String unnamedVisualName = uninstallerVisualName + ": " + LocalizedStrings.getString("Designer.Customizer.noNameSpecified");
    private boolean neverRestarts = false;
    public static final String localeCode;
    private static boolean installing;
    private boolean disabled = false;
    private File javaDirectory = null;

    static {
        ActionRegistry.register(InstallUninstaller.installUninstallerClass == null ? (InstallUninstaller.installUninstallerClass = class$("com.zerog.ia.installer.actions.InstallUninstaller")) : InstallUninstaller.installUninstallerClass, uninstallerVisualName, "com/zerog/ia/designer/images/actions/uninstallerIcon.png");
        localeCode = LocalizedStrings.getFallbackLocale().toString();
        installing = false;
    }
    public static String[] getSerializableProperties() {
        return new String[]{"unixPermissions", "overrideUnixPermissions", "guiLauncher", "propertyList", "shouldUninstall", "destinationName", "executableIcon", "neverRestarts", "asksUserAboutRestart"};
    }

    private boolean asksUserAboutRestart;

    public static boolean computeCurrentVm() {
        return installing;
    }

    public void setUninstallOtherFiles(boolean uninstallOtherFiles) {
    }

    public InstallUninstaller() {
        super();
        asksUserAboutRestart = true;
        setDestinationName("Uninstall $PRODUCT_NAME$");
    }

    public InstallUninstaller(boolean unused) {
        this();
    }

    public void setInstaller(Installer installer) {
        super.setInstaller(installer);
        installer.setUninstaller(this);
        if (Beans.isDesignTime()) {
            if (installer.getBuildSettings() instanceof BuildSettings) {
                setShouldAuthenticate(((BuildSettings) installer.getBuildSettings()).getWantAuthenticationMacOSX());
            }
        }
    }

    public String getVisualNameSelf() {
        String vName;
        if (Beans.isDesignTime()) {
            vName = unnamedVisualName;
            try {
                vName = this.getDestinationName();
                if (vName == null || vName.trim().equals("")) {
                    vName = unnamedVisualName;
                }
            } catch (Exception e) {
                vName = unnamedVisualName;
            }
            return vName;
        } else {
            return super.getVisualNameSelf();
        }
    }

    public IAStatus installSelf() throws Exception {
        boolean valid = checkRules();
        IAStatus retStatus = null;
        if (!valid) {
            return retStatus;
        }
        retStatus = new IAStatus(this, 94);
        InstallUninstaller.installing = true;
        retStatus.setActionDescription("Install Uninstaller:      " + InstallPiece.substitutor.substitute("$PRODUCT_NAME$") + " (Install All Uninstaller Components)");
        this.installer = getInstaller();
        if (this.installStage == 1) {
            this.installStage++;
            retStatus.setReportLevel(-2);
            installUninstallerComponents(retStatus);
            InstallUninstaller.installing = false;
            return retStatus;
        } else {
            if (this.installStage == 0) {
                IAStatusLog.getInstance().addStatus(retStatus);
                this.installStage++;
                buildUninstallerJar(retStatus);
                InstallUninstaller.installing = false;
                return retStatus;
            }
        }

        InstallUninstaller.installing = false;
        return null;
    }

    @Override
    public String getLogDescription() {
        return "Install Uninstaller:      " + InstallPiece.substitutor.substitute("$PRODUCT_NAME$") + " (Install All Uninstaller Components)";
    }

    private void installUninstallerComponents(IAStatus status) {
        try {
            copyNativeResources();
        } catch (Exception ex) {
            ex.printStackTrace();
            System.err.println("InstallUninstaller: couldn't copy native uninstaller resources!");
            System.err.println("InstallUninstaller: some native action will fail to uninstall.");
            status.addMessage("Error copying native uninstaller resources. Some native actions may fail to uninstall.", 97);
        }

        this.registryFacade.registerResource(new FileLogItem(getInstallComponent(), this.registryFacade.getLocalRegistryPath(), true));
        this.getInstaller().postinstallUninstaller();
    }

    private Properties buildProperties(IAStatus status) {
        Installer installer = getInstaller();
        Properties uninstallerProperties = new Properties();
        uninstallerProperties.put("defaultlocale", LocalizedStrings.getFallbackLocale().toString());
        uninstallerProperties.put("uninstallerDirDepth", Integer.toString(this.getUninstallerDirDepth()));
        uninstallerProperties.put("locale", ExternalPropertyLoader.getOverrideLocale().toString());
        uninstallerProperties.put("featureUninstallEnabled", new Boolean(this.featureUninstallEnabled).toString());
        uninstallerProperties.put("neverRestarts", new Boolean(this.neverRestarts).toString());
        uninstallerProperties.put("asksUserAboutRestart", new Boolean(this.asksUserAboutRestart).toString());
        uninstallerProperties.put("uninstallerComponentId", this.closeResourceJar());
        this.addJrePathProperty(uninstallerProperties);
        this.addInstallerInfoProperties(uninstallerProperties);
        return uninstallerProperties;
    }

    private String closeResourceJar() {
        String componentId = this.getInstallComponent().getUniqueId().toString();
        return componentId;
    }

    private void addJrePathProperty(Properties uninstallerProperties) {
        String jrePathSysProp = "jrePath";
        if (this.getInstaller().getIsMergeModule()) {
            jrePathSysProp = "mergeModuleJrePath";
        }
        if (this.getInstaller().getUninstallJRE()) {
            String jrePath = this.getInstaller().getBundledJREDestPathRoot();
            if (jrePath != null) {
                uninstallerProperties.put(jrePathSysProp, Platform.canonicalize(new File(jrePath)).toString());
            }
        }
    }

    private void addInstallerInfoProperties(Properties uninstallerProperties) {
        Installer installer = this.getInstaller();
        uninstallerProperties.put("product_id", installer.getInstallerInfoData().getProductID().toString());
        uninstallerProperties.put("version", RegistryUtil.formatVersion(this.getInstaller().getInstallerInfoData()));
        uninstallerProperties.put("userInstallDir", InstallPiece.substitutor.substitute("$USER_INSTALL_DIR$"));
        InstallFrameConfigurator ifc = installer.getInstallFrameConfigurator();
        int uiMode;
        uiMode = InstallerModeController.getRequestedUIMode();
        int defaultMode = uiMode;
        if (uiMode == 1 || uiMode == 2 || installer.getIsMergeModule()) {
            defaultMode = InstallerModeController.getUIMode();
        }
        uninstallerProperties.put("preferredUIMode", Integer.toString(defaultMode));
        uninstallerProperties.put("zerogBannerUI", String.valueOf(ifc.getZerogBannerUI()));
        uninstallerProperties.put("enablePathSubst", String.valueOf(ifc.getEnablePathSubst()));
        uninstallerProperties.put("uninstallerTitle", ifc.getUninstallerTitle());
        if (uiMode != 3 && uiMode != 4 && defaultMode != 4 && defaultMode != 3) {
            uninstallerProperties.put("installPanelBackgroundRGB", String.valueOf(ifc.getInstallPanelBackgroundRGB()));
        }

        if (installer.getSupportsAWTUI() || installer.getSupportsSwingUI()) {
            if (ifc.getBevelDecoration()) {
                uninstallerProperties.put("bevelDecoration", "true");
            }
            uninstallerProperties.put("defaultUserSplashPath", installer.getUserSplashPath());
            uninstallerProperties.put("defaultUserSplashName", installer.getUserSplashName());
            uninstallerProperties.put("decorationType", ifc.getDecorationType() + "");
            if (ifc.getDecorationType() == 1) {
                uninstallerProperties.put("panelImagePath", installer.getPanelImagePath());
                uninstallerProperties.put("panelImageName", installer.getPanelImageName());
                uninstallerProperties.put("progressPanelImagePath", installer.getInstallProgressImagePath());
                uninstallerProperties.put("progressPanelImageName", installer.getInstallProgressImageName());
            }
            if (ifc.getUseBackgroundImage() && installer.getSupportsSwingUI()) {
                uninstallerProperties.put("backgroundImagePath", ifc.getBackgroundImagePath());
                uninstallerProperties.put("backgroundImageName", ifc.getBackgroundImageName());
            }
            if (ifc.getDecorationType() == 2) {
                if (ifc.getUseLabelBackgroundImage()) {
                    uninstallerProperties.put("labelBackgroundImagePath", ifc.getLabelBackgroundImagePath());
                    uninstallerProperties.put("labelBackgroundImageName", ifc.getLabelBackgroundImageName());
                }
                uninstallerProperties.put("currentLabelIconPath", ifc.getCurrentLabelIconPath());
                uninstallerProperties.put("currentLabelIconName", ifc.getCurrentLabelIconName());
                uninstallerProperties.put("previousLabelIconPath", ifc.getPreviousLabelIconPath());
                uninstallerProperties.put("previousLabelIconName", ifc.getPreviousLabelIconName());
                uninstallerProperties.put("futureLabelIconPath", ifc.getFutureLabelIconPath());
                uninstallerProperties.put("futureLabelIconName", ifc.getFutureLabelIconName());
            }
        }
    }

    private void copyNativeResources() throws IOException, GenericFileRecoveryException {
        String binaryResourcePath = new StringBuffer().append(ZeroGTempDir.getSessionTempDir().getAbsolutePath()).append(File.separator).toString();
        String resourceDirPath = new StringBuffer().append(getDestinationPath()).append("resource").append(File.separator).toString();
        String launchHelperPath = new StringBuffer().append(Platform.getResourceDirectory().getAbsolutePath()).append(File.separator).append("ZGWin32LaunchHelper.exe").toString();
        if (new File(launchHelperPath).exists()) {
            File destinationPath = new File(resourceDirPath, "ZGWin32LaunchHelper.exe");
            TargetCheck installCheck = this.createTargetCheck();
            installCheck.path = destinationPath.getAbsolutePath();
            installCheck.stampSourceTime();
            if (installCheck.shouldInstall()) {
                CopyFile.copy(new File(launchHelperPath), destinationPath, this.installer, true);
                this.registryFacade.registerResource(new FileLogItem(getInstallComponent(), destinationPath.getAbsolutePath(), true));
            } else {
                IAStatus status = installCheck.getStatus();
                IAStatusLog.getInstance().addStatus(status);
            }
        }

        String additionalNativeResource1 = "invoker.exe";
        if (new File(new StringBuffer().append(binaryResourcePath).append(additionalNativeResource1).toString()).exists()) {
            TargetCheck installCheck = this.createTargetCheck();
            installCheck.path = new File(new StringBuffer().append(binaryResourcePath).append(additionalNativeResource1).toString()).getAbsolutePath();
            installCheck.stampSourceTime();
            if (installCheck.shouldInstall()) {
                CopyFile.copy(new File(new StringBuffer().append(binaryResourcePath).append(additionalNativeResource1).toString()), new File(new StringBuffer().append(resourceDirPath).append(additionalNativeResource1).toString()), this.installer, true);
                this.registryFacade.registerResource(new FileLogItem(getInstallComponent(), new StringBuffer().append(resourceDirPath).append(additionalNativeResource1).toString(), true));
            } else {
                IAStatus status = installCheck.getStatus();
                IAStatusLog.getInstance().addStatus(status);
            }
        }
    }

    private void buildUninstallerJar(IAStatus status) {
        File manifestFile = null;
        File componentManifestFile = null;
        InputStream manifestMask = null;
        InputStream componentManifestMask = null;
        File uninstallerZip = null;
        long begin = -1L;
        if (getInstaller().getFileModificationTimestampBehavior() == 2) {
            begin = getInstaller().getFileModificationTimestamp();
        }

        Vector vector = new Vector();
        Vector zipFiles = new Vector();
        File[] jarFileZips = null;
        String[] resourceNames = new String[6];
        resourceNames[0] = Platform.getArchiveContaining("com/zerog/ia/uninstaller/UnInstaller.class");
        resourceNames[1] = Platform.getArchiveContaining("com/zerog/ia/installer/Main.class");
        resourceNames[2] = Platform.getArchiveContaining("i18nresources/custom_" + localeCode);
        resourceNames[3] = Platform.getArchiveContaining("com/zerog/ia/installer/images/introImage.png");
        resourceNames[4] = Platform.getArchiveContaining("com/zerog/lax/LAX.class");
        resourceNames[5] = Platform.getArchiveContaining("com/zerog/ia/platform/SysJD.class");
        int index = 0;

        while (true) {
            if (index < resourceNames.length) {
                if (resourceNames[index] != null) {
                    if (!zipFiles.contains(resourceNames[index])) {
                        zipFiles.addElement(resourceNames[index]);
                    }

                    resourceNames[index] = null;
                }

                ++index;
                continue;
            }

            int localizedHash = zipFiles.size();
            if (localizedHash > 0) {
                jarFileZips = new File[localizedHash];

                for (int localFiles = 0; localFiles < localizedHash; ++localFiles) {
                    jarFileZips[localFiles] = new File((String) zipFiles.elementAt(localFiles));
                }
            } else {
                System.err.println("InstallUninstaller: Unable to find zip to retrieve classes from!");
                status.addMessage("Unable to retrieve uninstaller classes from Installer ZIP", 97);
            }

            manifestMask = Platform.getResourceStream("uninstallmanifest.txt");
            componentManifestMask = Platform.getResourceStream("cc/manifest");
            Vector resourceEntries = new Vector();
            ExternalPropertyLoader locale = this.installer.getExternalPropertyLoader();
            String localizedName22 = locale.getResourcePath(false);
            String localizedName = locale.buildResourcePath(false, localeCode, "", "");
            String advName22 = locale.getResourcePath(true);
            String advLocalizedName = locale.buildResourcePath(true, localeCode, "", "");
            if (!locale.getCurrentLocale().toString().equals((new Locale(localeCode, "")).toString())) {
                resourceEntries.addElement(localizedName22);
                resourceEntries.addElement(advName22);
            }

            resourceEntries.addElement(localizedName);
            resourceEntries.addElement(advLocalizedName);
            InstallFrameConfigurator imageCount = this.installer.getInstallFrameConfigurator();
            resourceEntries.addElement(Platform.getRuntimePath(imageCount.getBackgroundImagePath(), imageCount.getBackgroundImageName(), true));
            if (imageCount.getDecorationType() == 1) {
                resourceEntries.addElement(Platform.getRuntimePath(this.installer.getPanelImagePath(), this.installer.getPanelImageName(), true));
            } else {
                resourceEntries.addElement(Platform.getRuntimePath(imageCount.getLabelBackgroundImagePath(), imageCount.getLabelBackgroundImageName(), true));
            }

            resourceEntries.addElement(Platform.getRuntimePath(imageCount.getCurrentLabelIconPath(), imageCount.getCurrentLabelIconName(), true));
            resourceEntries.addElement(Platform.getRuntimePath(imageCount.getPreviousLabelIconPath(), imageCount.getPreviousLabelIconName(), true));
            resourceEntries.addElement(Platform.getRuntimePath(imageCount.getFutureLabelIconPath(), imageCount.getFutureLabelIconName(), true));
            resourceEntries.addElement(Platform.getRuntimePath(this.installer.getUserSplashPath(), this.installer.getUserSplashName(), true));
            String[] resourceEntryNames = new String[resourceEntries.size()];
            resourceEntries.copyInto(resourceEntryNames);
            File jarOutputFile;
            if (Platform.isMacOSX && this.getGuiLauncher()) {
                jarOutputFile = this.createMacUninstallerJar(manifestFile, componentManifestFile, begin, uninstallerZip);
            } else {
                jarOutputFile = new File(this.getDestinationPath(), "uninstaller.jar");
            }

            TargetCheck installCheck = this.createTargetCheck();
            installCheck.path = jarOutputFile.getAbsolutePath();
            installCheck.stampSourceTime();
            if (!installCheck.shouldInstall()) {
                status.addMessage(installCheck.getMessage(), 99);
            } else {
                Properties uninstallerProperties = this.buildProperties(status);
                ByteArrayOutputStream propertyBytes = new ByteArrayOutputStream();
                uninstallerProperties.save(propertyBytes, "InstallAnywhere 5 Uninstaller Properties. DO NOT EDIT");
                ByteArrayInputStream bais = new ByteArrayInputStream(propertyBytes.toByteArray());
                OutputStream uninstallerExec = null;

                try {
                    uninstallerExec = FileStreamFactory.getInstance().createStream(jarOutputFile.getAbsolutePath()).openOutputStream();
                    ZipFile customCodeZip = this.openCustomCodeZip();
                    ZipFile[] customCodeZips = null;
                    if (customCodeZip != null) {
                        customCodeZips = new ZipFile[]{customCodeZip};
                    }

                    JarBuilder jf;
                    if (componentManifestMask != null) {
                        jf = new JarBuilder(uninstallerExec, jarFileZips, new InputStream[]{manifestMask, componentManifestMask}, resourceEntryNames, customCodeZips, new InputStream[]{bais}, new String[]{"uninstaller.properties"});
                    } else {
                        jf = new JarBuilder(uninstallerExec, jarFileZips, new InputStream[]{manifestMask}, resourceEntryNames, customCodeZips, new InputStream[]{bais}, new String[]{"uninstaller.properties"});
                    }

                    if (Platform.isPureJava()) {
                        jf.mode = "uninstall";
                    }

                    jf.build();
                    File uninstallerOutputFile = jarOutputFile;
                    if (uninstallerExec instanceof InUseFileOutputStream && uninstallerExec != null) {
                        uninstallerOutputFile = new File(((InUseFileOutputStream) uninstallerExec).writeState.path);
                    }

                    this.setFileModificationTimestamp(jarOutputFile, begin);
                } catch (Throwable ex) {
                    System.gc();
                    ex.printStackTrace();
                    status.addMessage(new StringBuffer().append("Error installing uninstaller: ").append(ex.toString()).toString(), 97);
                } finally {
                    try {
                        if (uninstallerExec != null) {
                            uninstallerExec.flush();
                            uninstallerExec.close();
                        }

                        if (manifestMask != null) {
                            manifestMask.close();
                        }

                        if (componentManifestMask != null) {
                            componentManifestMask.close();
                        }
                    } catch (Exception closeException) {
                        ;
                    }

                }
            }

            if (!Platform.isPureJava()) {
                this.setLaxProperties();
            }

            try {
                if (Platform.isWindows && !Platform.isPureJava()) {
                    InstallDirectory resourceDir = this.createResourceDirectory();
                    vector.addElement(resourceDir);
                    this.addToVisualParent(resourceDir);
                    InstallPiece resourceFile;
                    if (Platform.is64Bit()) {
                        resourceFile = this.createInstallFile("iawin64.dll", "iawin64.dll");
                        vector.addElement(resourceFile);
                        resourceDir.addVisualChild(resourceFile);
                        resourceFile.addInstallParents(this.getInstallParents());
                    } else {
                        resourceFile = this.createInstallFile("iawin32.dll", "iawin32.dll");
                        vector.addElement(resourceFile);
                        resourceDir.addVisualChild(resourceFile);
                        resourceFile.addInstallParents(this.getInstallParents());
                    }

                    resourceFile = this.createInstallFile("remove.exe", "remove.exe");
                    vector.addElement(resourceFile);
                    resourceDir.addVisualChild(resourceFile);
                    resourceFile.addInstallParents(this.getInstallParents());

                    MakeRegEntry registryEntry;
                    try {
                        String registerSetting = VariableManager.getInstance().substitute("$REGISTER_UNINSTALLER_WINDOWS$");
                        if (!registerSetting.toLowerCase().equals("false")) {
                            registryEntry = this.createDisplayNameEntry();
                            this.addRegistryEntry(registryEntry, vector, resourceDir);
                            registryEntry = this.createUninstallStringEntry();
                            this.addRegistryEntry(registryEntry, vector, resourceDir);
                            registryEntry = this.createPublisherEntry();
                            this.addRegistryEntry(registryEntry, vector, resourceDir);
                            registryEntry = this.createUrlInfoEntry();
                            this.addRegistryEntry(registryEntry, vector, resourceDir);
                            registryEntry = this.createUpdateInfoEntry();
                            this.addRegistryEntry(registryEntry, vector, resourceDir);
                            registryEntry = this.createContactEntry();
                            this.addRegistryEntry(registryEntry, vector, resourceDir);
                            registryEntry = this.createProductIdEntry();
                            this.addRegistryEntry(registryEntry, vector, resourceDir);
                            registryEntry = this.createInstallLocationEntry();
                            this.addRegistryEntry(registryEntry, vector, resourceDir);
                            registryEntry = this.createInstallDateEntry();
                            this.addRegistryEntry(registryEntry, vector, resourceDir);
                            registryEntry = this.createHelpLinkEntry();
                            this.addRegistryEntry(registryEntry, vector, resourceDir);
                            registryEntry = this.createDisplayVersionEntry();
                            this.addRegistryEntry(registryEntry, vector, resourceDir);
                            registryEntry = this.createCommentsEntry();
                            this.addRegistryEntry(registryEntry, vector, resourceDir);
                        }
                    } catch (Throwable registryException) {
                        status.addMessage(new StringBuffer().append("Error adding Windows registry entries (Uninstaller may not show up in Add/Remove Programs): ").append(registryException.toString()).toString(), 98);
                    }
                }
            } catch (ClassCastException castException) {
                System.err.println("InstallUninstaller: couldn't schedule actions!");
                System.err.println("InstallUninstaller: can\'t install uninstaller.");
                status.addMessage("Unable to schedule Uninstaller components for installation", 97);
            }

            if (Platform.isMacOSX && Platform.hasAppTemplate()) {
                File appTemplate = new File(Platform.getAppTemplatePath());
                this.registryFacade.registerResource(new DirectoryLogItem(this.getInstallComponent(), PlatformFile.canonicalPath(appTemplate), true, true));
            }

            if (!Platform.isMacOSX || !this.getGuiLauncher()) {
                this.registryFacade.registerResource(new FileLogItem(this.getInstallComponent(), jarOutputFile.getAbsolutePath(), true));
            }

            if (!Platform.isPureJava()) {
                try {
                    this.setShouldUninstall(true);
                    status.mergeStatus(super.installSelf());
                } catch (Exception executableException) {
                    System.err.println("Failure to install Uninstaller executable");
                    executableException.printStackTrace();
                    status.addMessage(new StringBuffer().append("Failure to install Uninstaller executable: ").append(executableException.toString()).toString(), 97);
                }

                this.totalEntrySize(vector);
            }

            status.mergeStatus(this.writeInstallScript());
            VariableSnapshotManager.getInstance(this.getInstaller()).setSerializationLocation(this.getDestinationPath());

            InputStream resourcesStream = null;
            try {
                resourcesStream = ZipResourceLoader.getInstance().getEntryStream("uninstallerResources.zip");
                status.mergeStatus(this.installUninstallerResources(resourcesStream));
            } catch (IOException missingResources) {
                DebugLog.logDebug("uninstallerResources.zip not being included with uninstaller, probably because there were no such resources");
            } finally {
                if (resourcesStream != null) {
                    try {
                        resourcesStream.close();
                    } catch (Exception closeException) {
                        ;
                    }
                    resourcesStream = null;
                }

            }

            return;
        }
    }

    private ZipFile openCustomCodeZip() throws IOException, GenericFileRecoveryException {
        String resourcePath = new StringBuffer().append(ZeroGTempDir.getSessionTempDir().getAbsolutePath()).append(File.separator).toString();
        String zipName = "uninstallerCustomCode.jar";
        String cleanupFileName = new File(resourcePath, zipName).getAbsolutePath();
        FileActionResource resource = this.getFileActionContext().getFileActionResource(zipName);
        if (resource.getSize() == 0L) {
            return null;
        }
        // Build the uninstaller custom code zip
        InputStream resourceStream = resource.openStream();
        FileStreamFactory streamCreator = FileStreamFactory.getInstance();
        FileStream outputStream = streamCreator.createStream(cleanupFileName);
        outputStream.setProgressEnabled(false);
        outputStream.writeStream(resourceStream, true);
        return new ZipFile(cleanupFileName);
    }

    private IAStatus writeInstallScript() {
        XMLScriptWriter.license = new ScriptLicense();
        IAStatus retStatus = new IAStatus(this, 95);
        FileStreamFactory streamFactory = FileStreamFactory.getInstance();
        FileStream scriptStream = streamFactory.createStream(new File(this.getDestinationPath(), "InstallScript.iap_xml").getAbsolutePath());
        scriptStream.setProgressEnabled(true);
        TargetCheck installCheck = this.createTargetCheck();
        installCheck.path = scriptStream.path;
        installCheck.stampSourceTime();
        Installer secondInstaller = Installer.createSecondaryInstaller();
        secondInstaller.setIsPreSerializedInstallerForUninstaller(true);
        secondInstaller.setPreUninstallActions(this.getInstaller().getPreUninstallActions());
        secondInstaller.setPostUninstallActions(this.getInstaller().getPostUninstallActions());
        secondInstaller.setInputLanguage(this.installer.getInputLanguage());
        for (Enumeration offsetIndex = secondInstaller.getAllUninstallActions().elements(); offsetIndex.hasMoreElements(); ) {
            InstallPiece nextElement = (InstallPiece) offsetIndex.nextElement();
            nextElement.setInstaller(secondInstaller);
            Enumeration rules = nextElement.getRules();
            while (rules != null && rules.hasMoreElements()) {
                Rule element = (Rule) rules.nextElement();
                element.setInstaller(secondInstaller);
            }
        }
        if (installCheck.shouldInstall()) {
            try {
                VariableManager.getInstance().setSubstitutionEnabled(false);
                XMLScriptWriter.writeScript(new File(scriptStream.path), secondInstaller, false);
            } catch (IOException ex) {
                retStatus.addMessage(ex.getMessage(), 97);
                DebugLog.logNormal("Failed to copy script for uninstaller");
            } finally {
                VariableManager.getInstance().setSubstitutionEnabled(true);
            }
        }
        return retStatus;
    }

    private IAStatus installUninstallerResources(InputStream resources) {
        IAStatus retStatus = new IAStatus(this, 95);
        FileStreamFactory streamFactory = FileStreamFactory.getInstance();
        FileStream scriptStream = streamFactory.createStream(new File(this.getDestinationPath(), "uninstallerResources.zip").getAbsolutePath());
        scriptStream.setProgressEnabled(true);
        TargetCheck installCheck = this.createTargetCheck();
        installCheck.path = scriptStream.path;
        installCheck.stampSourceTime();
        try {
            scriptStream.writeStream(resources);
        } catch (Exception ex) {
            System.err.println(new StringBuffer().append("exception installing uninstaller resources: ").append(ex).toString());
            retStatus.addMessage(ex.getMessage(), 97);
        }
        return retStatus;
    }

    private int getUninstallerDirDepth() {
        GhostDirectory ghostDirectory = this.findGhostDirectory();
        int dirDepth = this.openEntryStream(this.getDestinationPath()) - this.openEntryStream(ghostDirectory.getDestinationPath());
        if (ghostDirectory.getDestinationFolder().getId() == 155) {
            ++dirDepth;
        }
        return dirDepth;
    }

    public long getSizeSelf() {
        long sizeSelv = 0;
        sizeSelv = super.getSizeSelf() + 615000L;
        if (Platform.isWindows) {
            sizeSelv += 140000L;
        } else {
            sizeSelv += 10000L;
        }
        try {
            String customCodeSize = (String) InstallPiece.substitutor.getVariable("$IA_CUSTOM_CODE_ZIP_SIZE$");
            sizeSelv += Integer.parseInt(customCodeSize);
        } catch (Exception ex) {
            String customCodeSize = (String) InstallPiece.substitutor.getVariable("$IA_CUSTOM_CODE_ZIP_SIZE$");
            DebugLog.logNormal("Custom Code Zip Size var was improperly set or not set: not adding this value to set size self in InstallUninstaller. Size was: " + customCodeSize);
        }
        return sizeSelv;
    }

    private GhostDirectory findGhostDirectory() {
        InstallPiece piece = this.getVisualParent();
        while (piece != null && !(piece instanceof GhostDirectory)) {
            piece = piece.getVisualParent();
        }
        return (GhostDirectory) piece;
    }

    private int openEntryStream(String path) {
        path = path.replace('\\', '/');
        path = Platform.normalizePath(path);
        if (Platform.isWindows && path.length() == 2 && path.charAt(1) == ':') {
            path = path + '/';
        }
        int dirDepth = 0;
        for (int i = 0; i < path.length(); ++i) {
            if (path.charAt(i) == '/') {
                ++dirDepth;
            }
        }
        return dirDepth;
    }

    private void addToVisualParent(Action visualChild) throws ClassCastException {
        Action parent = (Action) this.getVisualParent();
        parent.insertVisualInstallable(visualChild, this);
        visualChild.addInstallParents(this.getInstallParents());
    }

    private InstallDirectory createResourceDirectory() {
        InstallDirectory resource = new InstallDirectory();
        resource.setDestinationName("resource");
        resource.setShouldUninstall(true);
        return resource;
    }

    private void addRegistryEntry(MakeRegEntry regEntry, Vector actionList, InstallPiece resourceDir) {
        if (regEntry != null) {
            actionList.addElement(regEntry);
            resourceDir.addVisualChild(regEntry);
            regEntry.addInstallParents(this.getInstallParents());
        }
    }

    private InstallFile createInstallFile(String resource, String destination) {
        InputStream in = null;
        File resourcesDirectory = new File(Platform.getResourceDirectory(), resource);
        InstallFile iFile = new InstallFile();
        iFile.setMacBinary(false);
        try {
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(resourcesDirectory));
            StreamFileActionResource cachedResource = new StreamFileActionResource(bis);
            cachedResource.name = resource;
            iFile.cachedResource = cachedResource;
        } catch (IOException e) {
            try {
                in = ZipResourceLoader.getInstance().getEntryStream(resource);
                StreamFileActionResource cachedResource = new StreamFileActionResource(in);
                cachedResource.name = resource;
                iFile.cachedResource = cachedResource;
            } catch (IOException ex) {
                System.err.println(new StringBuffer().append("InstallUninstaller: unable to find: ").append(resource).toString());
            }
        }
        iFile.setDestinationName(destination);
        iFile.setShouldUninstall(true);
        iFile.overwriteExisting = true;
        return iFile;
    }

    private MakeRegEntry createDisplayNameEntry() {
        MakeRegEntry displayName = new MakeRegEntry();
        String product = this.getInstaller().getInstallerInfoData().getProductName();
        displayName.setKey(new StringBuffer().append("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\").append(product).toString());
        displayName.setValueName("DisplayName");
        displayName.setValue(product);
        return displayName;
    }

    private MakeRegEntry createUninstallStringEntry() {
        MakeRegEntry uninstallString = new MakeRegEntry();
        uninstallString.setKey(new StringBuffer().append("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\").append(this.getInstaller().getInstallerInfoData().getProductName()).toString());
        uninstallString.setValueName("UninstallString");
        uninstallString.setValue(new StringBuffer().append("\"").append(this.getDestinationPath()).append(this.getDestinationName()).append("\"").toString());
        return uninstallString;
    }

    private MakeRegEntry createPublisherEntry() {
        MakeRegEntry publisher = null;
        String vendorName = this.getInstaller().getInstallerInfoData().getVendorName();
        if (vendorName != null && !vendorName.trim().equals("")) {
            publisher = new MakeRegEntry();
            publisher.setKey(new StringBuffer().append("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\").append(this.getInstaller().getInstallerInfoData().getProductName()).toString());
            publisher.setValueName("Publisher");
            publisher.setValue(vendorName);
        }
        return publisher;
    }

    private MakeRegEntry createUrlInfoEntry() {
        MakeRegEntry urlInfo = null;
        String vendorUrl = this.getInstaller().getInstallerInfoData().getVendorURL();
        if (vendorUrl != null && !vendorUrl.trim().equals("")) {
            urlInfo = new MakeRegEntry();
            urlInfo.setKey(new StringBuffer().append("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\").append(this.getInstaller().getInstallerInfoData().getProductName()).toString());
            urlInfo.setValueName("URLInfoAbout");
            urlInfo.setValue(vendorUrl);
        }
        return urlInfo;
    }

    private MakeRegEntry createUpdateInfoEntry() {
        MakeRegEntry updateInfo = null;
        String updateUrl = this.getInstaller().getInstallerInfoData().getProductURL();
        if (updateUrl != null && !updateUrl.trim().equals("")) {
            updateInfo = new MakeRegEntry();
            updateInfo.setKey(new StringBuffer().append("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\").append(this.getInstaller().getInstallerInfoData().getProductName()).toString());
            updateInfo.setValueName("URLUpdateInfo");
            updateInfo.setValue(updateUrl);
        }
        return updateInfo;
    }

    private MakeRegEntry createContactEntry() {
        MakeRegEntry contact = null;
        String contactInfo = this.getInstaller().getInstallerInfoData().getEmail();
        if (contactInfo != null && !contactInfo.trim().equals("")) {
            contact = new MakeRegEntry();
            contact.setKey(new StringBuffer().append("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\").append(this.getInstaller().getInstallerInfoData().getProductName()).toString());
            contact.setValueName("Contact");
            contact.setValue(contactInfo);
        }
        return contact;
    }

    private MakeRegEntry createProductIdEntry() {
        MakeRegEntry productId = new MakeRegEntry();
        productId.setKey(new StringBuffer().append("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\").append(this.getInstaller().getInstallerInfoData().getProductName()).toString());
        productId.setValueName("ProductID");
        productId.setValue(this.getInstaller().getInstallerInfoData().getProductID().toString());
        return productId;
    }

    private MakeRegEntry createInstallLocationEntry() {
        MakeRegEntry installLocation = new MakeRegEntry();
        installLocation.setKey(new StringBuffer().append("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\").append(this.getInstaller().getInstallerInfoData().getProductName()).toString());
        installLocation.setValueName("InstallLocation");
        installLocation.setValue(InstallPiece.substitutor.substitute("$USER_INSTALL_DIR$"));
        return installLocation;
    }

    private MakeRegEntry createInstallDateEntry() {
        MakeRegEntry installDate = new MakeRegEntry();
        installDate.setKey(new StringBuffer().append("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\").append(this.getInstaller().getInstallerInfoData().getProductName()).toString());
        installDate.setValueName("InstallDate");
        installDate.setValue(new Date().toString());
        return installDate;
    }

    private MakeRegEntry createHelpLinkEntry() {
        MakeRegEntry helpLink = null;
        String supportUrl = this.getInstaller().getInstallerInfoData().getSupportURL();
        if (supportUrl != null && !supportUrl.trim().equals("")) {
            helpLink = new MakeRegEntry();
            helpLink.setKey(new StringBuffer().append("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\").append(this.getInstaller().getInstallerInfoData().getProductName()).toString());
            helpLink.setValueName("HelpLink");
            helpLink.setValue(supportUrl);
        }
        return helpLink;
    }

    private MakeRegEntry createDisplayVersionEntry() {
        MakeRegEntry displayVersion = new MakeRegEntry();
        displayVersion.setKey(new StringBuffer().append("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\").append(this.getInstaller().getInstallerInfoData().getProductName()).toString());
        displayVersion.setValueName("DisplayVersion");
        String version = new StringBuffer().append(this.getInstaller().getInstallerInfoData().getVersionMajor()).append(".").append(this.getInstaller().getInstallerInfoData().getVersionMinor()).append(".").append(this.getInstaller().getInstallerInfoData().getVersionRevision()).append(".").append(this.getInstaller().getInstallerInfoData().getVersionSubRevision()).toString();
        displayVersion.setValue(version);
        return displayVersion;
    }

    private MakeRegEntry createCommentsEntry() {
        MakeRegEntry comments = null;
        String supportUrl = this.getInstaller().getInstallerInfoData().getProductDescription();
        if (supportUrl != null && !supportUrl.trim().equals("")) {
            comments = new MakeRegEntry();
            comments.setKey(new StringBuffer().append("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\").append(this.getInstaller().getInstallerInfoData().getProductName()).toString());
            comments.setValueName("Comments");
            comments.setValue(supportUrl);
        }
        return comments;
    }

    private void setLaxProperties() {
        setMainClass("com.zerog.ia.installer.Main");
        setDestinationName(getDestinationName());
        String unixClasspathPrefix = "";
        String classpathPrefix = "";
        if (Platform.isMacOSX && this.getGuiLauncher()) {
            classpathPrefix = new StringBuffer().append(unixClasspathPrefix).append("$JAVAROOT/uninstaller.jar").toString();
        } else {
            classpathPrefix = new StringBuffer().append(unixClasspathPrefix).append("uninstaller.jar").toString();
        }
        String classpath = null;
        if (Platform.isWindows) {
            classpath = new StringBuffer().append(classpathPrefix).append(Platform.pathSeparator).append("resource").toString();
            setPropertyList(new LAXPropertyData("lax.nl.win32.microsoftvm.min.version", "3167", ""));
        } else {
            classpath = new StringBuffer().append(classpathPrefix).append(Platform.pathSeparator).append(".").toString();
        }
        String resources = new StringBuffer().append(Platform.pathSeparator).append("uninstallerResources.zip").toString();
        classpath = new StringBuffer().append(classpath).append(resources).toString();
        setPropertyList(new LAXPropertyData("lax.class.path", classpath, ""));
        setPropertyList(new LAXPropertyData("lax.installer.unix.ui.default", System.getProperty("lax.installer.unix.ui.default"), ""));
        if (this.getInstaller().getIsMergeModule()) {// put the launcher's command line arguments in, minus any -f option
            String args = System.getProperty("lax.command.line.args");
            StringTokenizer tk = new StringTokenizer(args, " ");
            String actuallyCmdLineArgs = "";
            while (tk.hasMoreElements()) {
                String token = tk.nextToken();
                if (token != null && token.equals("-f")) {
                    // strip out -f and the path that follows it
                    if (tk.hasMoreElements()) {
                        String path = tk.nextToken();
                        if (path.startsWith("\"") && !path.endsWith("\"")) {
                            //if path starts with a quote we want to eliminate everything up to the string ending with a quote.
                            String shouldBeEmpty = "";
                            while ((shouldBeEmpty.indexOf("\"") == -1) && tk.hasMoreElements()) {
                                shouldBeEmpty = tk.nextToken();
                            }
                        }
                    }
                } else {
                    actuallyCmdLineArgs = actuallyCmdLineArgs + " " + token;
                }
            }
            setPropertyList(new LAXPropertyData("lax.command.line.args", "$CMD_LINE_ARGUMENTS$ " + actuallyCmdLineArgs + " -u", ""));
        } else {
            setPropertyList(new LAXPropertyData("lax.command.line.args", System.getProperty("lax.command.line.args") + " -u", ""));
        }
        //the line below is redirecting all temp items into a temp directory
        if (Platform.isUnix && !Platform.isMacOSX) {
            setPropertyList(new LAXPropertyData("lax.user.dir", ZeroGTempDir.getSystemTempDir().toString(), ""));
        }
        setPropertyList(new LAXPropertyData("lax.nl.java.compiler", "off", ""));
        setPropertyList(new LAXPropertyData("lax.nl.java.option.check.source", "off", ""));
        if (!getPropertyTable().containsKey("lax.nl.java.option.java.heap.size.initial")) {
            String heap = System.getProperty("lax.nl.java.option.java.heap.size.initial");
            if (heap == null) {
                heap = "16777216";
            }
            setPropertyList(new LAXPropertyData("lax.nl.java.option.java.heap.size.initial", heap, ""));
        }
        if( !getPropertyTable().containsKey("lax.nl.java.option.java.heap.size.max") ) {
            String heap = System.getProperty( "lax.nl.java.option.java.heap.size.max" ) ;
            
            if( null == heap )
                heap = "50331648" ;
            
            setPropertyList( new LAXPropertyData( "lax.nl.java.option.java.heap.size.max", heap, "" ) ) ;
        }
        
    }

    public void setIsDefault(boolean isDefault) {
    }

    public void setShouldAuthenticate(boolean value) {
    }

    public boolean evalInstallRules(Hashtable variables) {
        if (this.checkRulesSelf(variables)) {
            for (Enumeration en = this.getInstallParents(); en != null && en.hasMoreElements(); ) {
                InstallPiece piece = (InstallPiece) en.nextElement();
                if (piece instanceof Installer) {
                    return true;
                }
                if (piece.evalInstallRules(variables)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public boolean isCopyable() {
        return false;
    }

    public int getUninstallSequenceNum() {
        return 1;
    }

    public String getUninstallDisplayName(String defaultReturn) {
        return null;
    }

    public String[] uninstall(String uninstallPath) {
        return null;
    }

    public int getUninstallSortType() {
        return 0;
    }

    public SortComparator createSortComparisonObject() {
        return null;
    }

    public String getUninstallFilePath(String defaultPath) {
        return null;
    }

    public boolean featureUninstallEnabled = EditionFlags.isFlagSupported(EditionFlags.uninstallFeature);

    public void setFeatureUninstallEnabled(boolean enabled) {
        this.featureUninstallEnabled = enabled;
    }

    public boolean checkRulesSelf(Hashtable variables) {
        boolean result = true;
        if (this.installStage == 0) {
            result = super.checkRulesSelf(variables);
        }
        return result;
    }

    private int installStage = 0;

    private File createMacUninstallerJar(File manifestFile, File componentManifestFile, long begin, File embeddedZipFile) {
        File jarInMacContentsDir = null;
        if (Platform.hasAppTemplate()) {
            String appTemplateRootPath = Platform.getAppTemplatePath();
            if (appTemplateRootPath != null) {

                try {
                    overrideUnixPermissions = true;
                    File appTemplateRoot = new File(appTemplateRootPath);
                    File contentsDir = new File(appTemplateRoot, "Contents/");
                    File macOSDir = new File(contentsDir, "MacOS/");
                    File resourcesDir = new File(contentsDir, "Resources/");
                    File outApp = new File(this.getDestinationPath(), new StringBuffer().append(this.getAppBaseName()).append(".app").toString());
                    File outContentsDir = new File(outApp, "Contents/");
                    File outMacOSDir = new File(outContentsDir, "MacOS/");
                    File outResourcesDir = new File(outContentsDir, "Resources/");
                    outMacOSDir.mkdirs();
                    outResourcesDir.mkdirs();
                    FilenameFilter lprojFilter = new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            File file = new File(dir, name);
                            return file.isDirectory() && name.endsWith(".lproj");
                        }
                    };

                    FilenameFilter uninstallNibFilter = new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            File file = new File(dir, name);
                            return file.isFile() && name.startsWith("Uninstall");
                        }
                    };
                    String[] lprojDirs = resourcesDir.list(lprojFilter);
                    String[] srcUninstallNibs = null;
                    if (lprojDirs != null) {
                        File srcLprojDir = null;
                        File dstLprojDir = null;
                        for (int j = 0; j < lprojDirs.length; j++) {
                            srcLprojDir = new File(resourcesDir, lprojDirs[j]);
                            dstLprojDir = new File(outResourcesDir, lprojDirs[j]);
                            dstLprojDir.mkdirs();
                            srcUninstallNibs = srcLprojDir.list(uninstallNibFilter);
                            for (int i = 0; i < srcUninstallNibs.length; i++) {
                                File srcFile = new File(srcLprojDir, srcUninstallNibs[i]);
                                File dstFile = new File(dstLprojDir, "Localizable.strings");
                                CopyFile.copy(srcFile, dstFile);
                                setFileModificationTimestamp(dstFile, begin);
                            }
                        }
                    }

                    // Copy the PkgInfo
                    File file = new File(contentsDir, "PkgInfo");
                    File out = new File(outContentsDir, "PkgInfo");
                    CopyFile.copy(file, out);
                    setFileModificationTimestamp(out, begin);

                    // Copy the main binary
                    String[] fileNames = macOSDir.list();
                    file = new File(macOSDir, fileNames[0]);
                    out = new File(outMacOSDir, this.getAppBaseName());
                    CopyFile.copy(file, out);
                    setFileModificationTimestamp(out, begin);

                    // Build the Info.plist
                    out = new File(outContentsDir, "Info.plist");
                    writeInfoPlist(new FileOutputStream(out), true);
                    setFileModificationTimestamp(out, begin);

                    // Load the jar and slurp out required bytes.
                    this.loadResourceJar();
                    this.extractEntry("Contents" + FileAction.sep + "LaunchAnywhere.icns",
                            outResourcesDir.getAbsolutePath() + FileAction.sep + "Authenticator.icns");
                    setFileModificationTimestamp(outResourcesDir.getAbsolutePath() + FileAction.sep + "Authenticator.icns", begin);
                    // Copy the MainMenu.nib
                    file = new File(resourcesDir, "MainMenu.nib");
                    out = new File(outResourcesDir, "MainMenu.nib");
                    out.mkdirs();
                    fileNames = file.list();
                    for (int j = 0; j < fileNames.length; j++) {
                        File tmpInFile = new File(file, fileNames[j]);
                        File tmpOutFile = new File(out, fileNames[j]);
                        CopyFile.copy(tmpInFile, tmpOutFile);
                        setFileModificationTimestamp(tmpOutFile, begin);
                    }

                    // Copy the image resources
                    FilenameFilter filter = new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            File file = new File(dir, name);
                            if (file.isFile()) {
                                name = name.toLowerCase();
                                return name.endsWith(".tif") || name.endsWith(".tiff")
                                        || name.endsWith(".png") || name.endsWith(".jpg")
                                        || name.endsWith(".jpeg") || name.endsWith(".gif");
                            }
                            return false;
                        }
                    };
                    fileNames = resourcesDir.list(filter);
                    int i;
                    for (i = 0; i < fileNames.length; i++) {
                        file = new File(resourcesDir, fileNames[i]);
                        out = new File(outResourcesDir, fileNames[i]);
                        CopyFile.copy(file, out);
                        setFileModificationTimestamp(out, begin);
                    }
                    if (i > 2) {
                        overrideUnixPermissions = true;
                    }

                    insertFileAction(new File(new StringBuffer().append(this.getDestinationPath()).append(FileAction.sep).append(this.getDestinationName()).append("/Contents/Resources/").toString()));
                    if (this.getOverrideUnixPermissions()) {
                        String[] perm = new String[2];
                        int[] whichBits = new int[2];
                        perm[0] = this.getUnixPermissions();
                        perm[1] = Platform.getOwnerName();
                        whichBits[0] = 0;
                        whichBits[1] = 1;
                        FileCommandBatch.getInstance().queueCommandsRecursive(PlatformFile.canonicalPath(outApp), whichBits, perm, true);
                    } else {
                        String[] perm = new String[2];
                        int[] whichBits = new int[2];
                        perm[0] = "775";
                        perm[1] = Platform.getOwnerName();
                        whichBits[0] = 0;
                        whichBits[1] = 1;
                        FileCommandBatch.getInstance().queueCommandsRecursive(PlatformFile.canonicalPath(outApp), whichBits, perm, true);
                    }

                } catch (IOException ioe2) {
                    ioe2.printStackTrace();
                    System.err.println("Unable to copy the Authenticator to the uninstaller");
                } catch (GenericFileRecoveryException izoe) {
                    izoe.printStackTrace();
                    System.err.println("Unable to copy the Authenticator to the uninstaller");
                }
            }
        }
        File uninstJar = null;
        String JAR_PATH = null;
        if (Platform.hasAppTemplate()) {
            JAR_PATH = new StringBuffer().append(this.getBundleRootPath()).append(this.getDestinationName()).append("/Contents/Resources/Java/").toString();
        } else {
            JAR_PATH = new StringBuffer().append(this.getBundleRootPath()).append(this.getDestinationName()).append("/Contents/Resources/Java/").toString();
        }
        jarInMacContentsDir = new File(JAR_PATH);
        jarInMacContentsDir.mkdirs();
        this.javaDirectory = jarInMacContentsDir;
        uninstJar = new File(jarInMacContentsDir, "uninstaller.jar");
        return uninstJar;
    }

    public void setNeverRestarts(boolean neverRestarts) {
        this.neverRestarts = neverRestarts;
    }

    public boolean getNeverRestarts() {
        return neverRestarts;
    }

    public void setAsksUserAboutRestart(boolean asksUserAboutRestart) {
        this.asksUserAboutRestart = asksUserAboutRestart;
    }

    public boolean getAsksUserAboutRestart() {
        return this.asksUserAboutRestart;
    }

    public static Class installUninstallerClass;
    public static Class installerClass;
    public static Class buildOutputStreamClass;
    public static Class hashtableClass;

    public void zipTo(ZGBuildOutputStream out, Hashtable memFileList) {
        Class zipToUtilityClazz;
        Method customCodeZipToMethod;
        Method uninstallerZipToMethod;
        try {
            // load the zipTo utility by name
            zipToUtilityClazz = Class.forName("com.zerog.ia.designer.build.ZipToUtility");
            customCodeZipToMethod = zipToUtilityClazz.getMethod("uninstallerCustomCodeZipTo", new Class[]{installerClass == null ? (installerClass = class$("com.zerog.ia.installer.Installer")) : installerClass, buildOutputStreamClass == null ? (buildOutputStreamClass = class$("com.zerog.resources.ZGBuildOutputStream")) : buildOutputStreamClass, hashtableClass == null ? (hashtableClass = class$("java.util.Hashtable")) : hashtableClass});
            uninstallerZipToMethod = zipToUtilityClazz.getMethod("uninstallerZipTo", new Class[]{installerClass == null ? (installerClass = class$("com.zerog.ia.installer.Installer")) : installerClass, buildOutputStreamClass == null ? (buildOutputStreamClass = class$("com.zerog.resources.ZGBuildOutputStream")) : buildOutputStreamClass, hashtableClass == null ? (hashtableClass = class$("java.util.Hashtable")) : hashtableClass});
            customCodeZipToMethod.invoke(null, new Object[]{this.getInstaller(), out, memFileList});
            super.zipTo(out, memFileList);
            uninstallerZipToMethod.invoke(null, new Object[]{this.getInstaller(), out, memFileList});
        } catch (Throwable ex) {
            ex.printStackTrace();
            ZeroGBuildLog.getInstance().logError(this.getVisualNameSelf(), null, null, "Zipping of MakeExecutable Resources has failed: " + ex.getMessage());
        }
    }

    /**
     * The folder that gets uninstaller.jar, and with it the product's local registry: inside the
     * uninstaller's application bundle on Mac OS X (a GUI launcher), else the destination folder.
     */
    public String getUninstallerDirectory() {
        if (Platform.isMacOSX && this.getGuiLauncher()) {
            return this.getKnownPropertyNames();
        }
        return this.getDestinationPath();
    }

    public String getKnownPropertyNames() {
        String propertyValueString = new File(this.getDestinationPath(), new StringBuffer().append(this.getAppBaseName()).append(".app").toString()).getAbsolutePath();
        File contentsDir = new File(propertyValueString, "Contents/");
        File javaDir = new File(contentsDir, "Resources/");
        javaDir = new File(javaDir, "Java/");
        propertyValueString = javaDir.getAbsolutePath();
        return propertyValueString;
    }

    public static Class class$(String x0) {
        try {
            return Class.forName(x0);
        } catch (ClassNotFoundException x1) {
            throw new NoClassDefFoundError(x1.getMessage());
        }
    }
}
