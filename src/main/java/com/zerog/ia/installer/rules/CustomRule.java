/*
 * Implements a rule whose pass or fail result comes from a user-supplied class named in
 * clientClassFullName, and at build time copies that class's archive into the installer zip. At
 * install time checkSelf sets the static proxy on CustomCodeRule, then getClientRule loads the
 * client class by name once, caches the instance and calls its evaluateRule. At build time
 * zipCustomCodeSelf picks one of two paths from the path manager's merge mode. In merge mode it
 * writes a .ccm list of entry names with zipWithManifest. Otherwise it copies every entry with
 * zipAllEntries. Dependencies are added afterwards.
 */
package com.zerog.ia.installer.rules;

import unnamed.EditionFlags;
import com.zerog.ia.api.pub.CustomCodeRule;
import com.zerog.ia.api.pub.CustomCodeRuleProxy;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.ResourceUser;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.zip.ZipCreator;

import java.beans.Beans;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unnamed.ZipEntryRecord;
import unnamed.TempFile;
import unnamed.ActionRegistry;
import unnamed.VariableAccessImpl;
import unnamed.I18NAccessImpl;
import unnamed.ZeroGBuildLog;
import unnamed.FileArchiveEntry;
import unnamed.StreamArchiveEntry;
import unnamed.DependenciesUtil;
import unnamed.LocalizedStrings;

public final class CustomRule extends Rule implements ResourceUser {
    public String resourcePath;
    private String resourceName;
    private String clientClassFullName;
    /**
     * Passed as is to DependenciesUtil; when null, zipCustomCodeSelf adds no dependency entries.
     */
    private Vector dependencies;
    /**
     * Transient, so it is never serialized; after a project is reloaded the client instance is
     * rebuilt lazily by getClientRule.
     */
    private transient CustomCodeRule clientRule;
    public static int counter = 0;
    /**
     * Edition flag tested by both canBeDisplayed and hasInstallPermissions, so changing it affects
     * designer visibility and install permission together.
     */
    public static long permissionMask = EditionFlags.bit34;
    /**
     * Static and shared by all instances; each constructor replaces it, so every rule evaluates
     * with the proxy from the most recently built CustomRule.
     */
    public static CustomCodeRuleProxy ruleProxy = null;
    public static final String visualName = LocalizedStrings.getString("Designer.Rule.CustomRule.visualName");
    public static final String visualNamePrefix = visualName + ": ";
    public static final String noCustomCodeClassMessage = LocalizedStrings.getString("Designer.Action.CustomCode.noCustomCodeClassSpecified");
    
    public static Class customRuleClass;
    static {
        // This registers the class with ActionRegistry once, when the class loads. The cached Class
        // object is reused if it was already set.
        ActionRegistry.register(customRuleClass = (customRuleClass == null ? (customRuleClass=classForName("com.zerog.ia.installer.rules.CustomRule")) : customRuleClass), visualName, null);
    }
    
    /**
     * Builds a fresh proxy on every construction; see ruleProxy for why this affects all existing
     * instances.
     */
    public CustomRule() {
        ruleProxy = new CustomCodeRuleProxy(new VariableAccessImpl(), new I18NAccessImpl());
    }
    
    public static boolean isCompatibleWith(InstallPiece piece) {
        return true;
    }
    
    /**
     * Reads the substituted class name; null or whitespace-only falls back to the fixed message,
     * so "   " gives visualNamePrefix followed by noCustomCodeClassMessage.
     */
    public String getVisualNameSelf() {
        String clientCName = this.getClientClassFullName();
        if (clientCName == null || clientCName.trim().equals("")) {
            clientCName = CustomRule.noCustomCodeClassMessage;
        }
        return CustomRule.visualNamePrefix + clientCName;
    }
    
    /**
     * The rule's own archive entries are added before its dependencies, and both steps use the
     * same merge-mode choice between writing a manifest and copying entries.
     */
    public void zipCustomCodeSelf(final ZipCreator zipCreator) {
        if (ZGPathManager.getInstance().isMergeModeActive()) {
            this.zipWithManifest(zipCreator);
        } else {
            this.zipAllEntries(zipCreator);
        }
        if (this.getDependencies() != null) {
            if (ZGPathManager.getInstance().isMergeModeActive()) {
                DependenciesUtil.writeRuleManifests(zipCreator, this, this.getDependencies());
            } else {
                DependenciesUtil.writeRuleEntries(zipCreator, this, this.getDependencies());
            }
        }
    }
    
    /**
     * Design time always passes without loading the client class. At install time any failure is
     * printed to System.err and leaves rb at true, so a missing or crashing client class makes the
     * rule pass.
     */
    public boolean checkSelf(Hashtable hashtable) {
        boolean rb = true;
        if (Beans.isDesignTime()) {
            return rb;
        }
        try {
            // Set on every evaluation, because another constructor may have replaced the static
            // proxy since the last call.
            CustomCodeRule.setCustomCodeRuleProxy(CustomRule.ruleProxy);
            rb = this.getClientRule().evaluateRule();
        } catch (ClassNotFoundException ex) {
            System.err.println(CustomRule.visualName);
            System.err.println(String.valueOf(ex) + " class " + this.getClientClassFullName() + " unavailable.");
        } catch (RuntimeException ex2) {
            System.err.println(CustomRule.visualName);
            System.err.println("    class " + this.getClientClassFullName() + ".install() runtime exception:");
            ex2.printStackTrace();
        } catch (Throwable ex3) {
            System.err.println(CustomRule.visualName);
            System.err.println("    class " + this.getClientClassFullName() + ".install() Unexpected Fatal Error:");
            ex3.printStackTrace();
        }
        return rb;
    }
    
    /**
     * Requires a concrete class with an accessible no-argument constructor that implements
     * CustomCodeRule. Every failure, including Errors caught as Throwable, reaches the caller as a
     * ClassNotFoundException named after clientClass.
     */
    private static CustomCodeRule loadClientRule(final String clientClass) throws ClassNotFoundException {
        Object result = null;
        try {
            if (clientClass == null || clientClass.equals("")) {
                System.err.println(String.valueOf(CustomRule.visualName) + ": ");
                System.err.println("    no client class was specified, or we haven't been initialized yet.");
                // The catch for Throwable further down also catches this exception. A null or
                // empty name therefore prints both messages before a new ClassNotFoundException
                // leaves the method.
                throw new ClassNotFoundException();
            }
            result = Class.forName(clientClass).newInstance();
        } catch (NoClassDefFoundError ncdfe) {
            throw new ClassNotFoundException(clientClass);
        } catch (InstantiationException ie) {
            System.err.println(String.valueOf(CustomRule.visualName) + ": ");
            System.err.println("    " + clientClass + " is an interface or an abstract class.");
            throw new ClassNotFoundException(clientClass);
        } catch (IllegalAccessException ia) {
            System.err.println(String.valueOf(CustomRule.visualName) + ": ");
            System.err.println("    " + clientClass + " or its default constructor is not public");
            throw new ClassNotFoundException(clientClass);
        } catch (Throwable t) {
            System.err.println(String.valueOf(CustomRule.visualName) + ": ");
            System.err.println("    " + clientClass + " was unable to be loaded: " + t);
            throw new ClassNotFoundException(clientClass);
        }
        // newInstance never returns null, so this branch is taken only when the loaded class does
        // not implement CustomCodeRule.
        if (!(result instanceof CustomCodeRule)) {
            System.err.println(String.valueOf(CustomRule.visualName) + ": ");
            System.err.println("    " + clientClass + " does not implement com.zerog.ia.pub.CustomCodeRule");
            throw new ClassNotFoundException(clientClass);
        }
        return (CustomCodeRule) result;
    }
    
    /**
     * Caches only a successful load, so a failed load is retried on every checkSelf. Once cached,
     * later changes to the class name or its substituted value are ignored.
     */
    private CustomCodeRule getClientRule() throws ClassNotFoundException {
        if (this.clientRule == null) {
            this.clientRule = loadClientRule(this.getClientClassFullName());
        }
        return this.clientRule;
    }
    
    /**
     * Returns without adding anything when resourceName is null. The manifest is filled and closed
     * before being added, so the archive gets the complete list. For resourcePath "lib" and
     * resourceName "rules.jar", the list is stored at lib, separator, "rules.jar.ccm".
     */
    public void zipWithManifest(final ZipCreator zipCreator) {
        if (this.getResourceName() == null) {
            return;
        }
        // The .ccm manifest lists the archive entries that get zipped
        final TempFile zipman = new TempFile(this.getResourceName() + ".ccm");
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(zipman));
            this.writeClassEntries(zipCreator, bw);
            bw.flush();
            bw.close();
            final String zipFilePath = this.getResourcePath() + File.separator + this.getResourceName() + ".ccm";
            zipCreator.addEntry(new FileArchiveEntry(zipFilePath, 8, -1L, zipman));
        } catch (IOException e) {
            final String message = "CustomAction: There was an I/O error creating the manifest for Installer.zip";
            e.printStackTrace();
            final String path = InstallPiece.pathManager.getSubstitutedFilePath(this.getResourcePath());
            final String file = this.getResourceName();
            ZeroGBuildLog.getInstance().logError(this.getVisualNameSelf(), file, path, message);
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
            }
            catch (IOException ex) {}
        }
    }
    
    public boolean isInOtherProject() {
        return true;
    }
    
    /**
     * For each non-directory entry, its name goes on its own line in bw (skipped when bw is null)
     * and its bytes are copied into zipCreator. Entries whose upper-cased name ends in MANIFEST.MF
     * are neither listed nor copied. For example "META-INF/MANIFEST.MF" is dropped and
     * "com/a/B.class" is kept.
     */
    public void writeClassEntries(final ZipCreator zipCreator, final BufferedWriter bw) {
        ZipFile zo = null;
        try {
            if (!this.isInOtherProject()) {
                return;
            }
            if (this.getResourcePath() == null) {
                ZeroGBuildLog.getInstance().logError(String.valueOf(this.getVisualNameSelf()) + ": " + "No code archive was selected!", false);
                return;
            }
            // Resolves the archive from the stored resourcePath field through
            // getSubstitutedFilePath, not through getResourcePath's restorePath.
            final File f = new File(InstallPiece.pathManager.getSubstitutedFilePath(this.resourcePath), this.getResourceName());
            zo = new ZipFile(f);
            final Enumeration zipEnumeration = zo.entries();
            ZipEntryRecord next = null;
            ZipEntry ze = null;
            while (zipEnumeration.hasMoreElements()) {
                ze = (ZipEntry) zipEnumeration.nextElement();
                if (!ze.isDirectory()) {
                    // Locale.ENGLISH keeps the upper-casing independent of the default locale, so
                    // the suffix test matches the same way everywhere.
                    if (ze.getName().toUpperCase(Locale.ENGLISH).endsWith("MANIFEST.MF")) {
                        continue;
                    }
                    else if (bw != null) {
                        bw.write(ze.getName());
                        bw.newLine();
                    }
                    InputStream is = zo.getInputStream(ze);
                    // Only next.entry is used from this object; the bytes copied below come from a
                    // second stream opened on the same zip entry.
                    next = new StreamArchiveEntry(ze.getName(), 8, -1L, is);
                    is.close();
                    is = zo.getInputStream(ze);
                    zipCreator.addStream(is, next.entry);
                    is.close();
                }
            }
            zo.close();
        } catch (IOException e) {
            if (this.getResourcePath() == null) {
                final String message = "No code archive was selected!";
                ZeroGBuildLog.getInstance().logError(String.valueOf(this.getVisualNameSelf()) + ": " + "No code archive was selected!", false);
            } else {
                final String message = "There was an I/O error storing the classes.";
                e.printStackTrace();
                final String path = InstallPiece.pathManager.getSubstitutedFilePath(this.getResourcePath());
                final String file = this.getResourceName();
                ZeroGBuildLog.getInstance().logError(this.getVisualNameSelf(), file, path, message);
            }
        }
    }
    
    /**
     * Copies every non-directory entry, MANIFEST.MF included, and writes no name list. A null
     * resourcePath is logged and stops the copy.
     */
    private void zipAllEntries(final ZipCreator zipCreator) {
        ZipFile zo = null;
        try {
            if (this.getResourcePath() == null) {
                ZeroGBuildLog.getInstance().logError(String.valueOf(this.getVisualNameSelf()) + ": " + "No code archive was selected!", false);
                return;
            }
            final File f = new File(InstallPiece.pathManager.getSubstitutedFilePath(this.resourcePath), this.getResourceName());
            zo = new ZipFile(f);
            final Enumeration zipEnumeration = zo.entries();
            ZipEntryRecord next = null;
            ZipEntry ze = null;
            while (zipEnumeration.hasMoreElements()) {
                ze = (ZipEntry) zipEnumeration.nextElement();
                if (!ze.isDirectory()) {
                    InputStream is = zo.getInputStream(ze);
                    next = new StreamArchiveEntry(ze.getName(), 8, -1L, is);
                    is.close();
                    is = zo.getInputStream(ze);
                    zipCreator.addStream(is, next.entry);
                    is.close();
                }
            }
            zo.close();
        } catch (IOException e) {
            if (this.getResourcePath() == null) {
                final String message = "No code archive was selected!";
                ZeroGBuildLog.getInstance().logError(String.valueOf(this.getVisualNameSelf()) + ": " + "No code archive was selected!", false);
            } else {
                final String message = "There was an I/O error storing the classes.";
                e.printStackTrace();
                final String path = this.getResourceName();
                final String file = InstallPiece.pathManager.getSubstitutedFilePath(this.getResourcePath());
                ZeroGBuildLog.getInstance().logError(this.getVisualNameSelf(), path, file, message);
            }
        }
    }
    
    public static boolean canBeDisplayed() {
        return EditionFlags.isFlagSupported(CustomRule.permissionMask);
    }
    
    public boolean hasInstallPermissions() {
        return EditionFlags.isFlagSupported(CustomRule.permissionMask);
    }
    
    /**
     * Case-insensitive suffix test: "Lib.JAR" and "x.zip" give true; null and other suffixes give
     * false.
     */
    public boolean isArchiveFile(final String path) {
        boolean returningTrue = false;
        if (path != null) {
            final String lowercasePath = path.toLowerCase();
            if (lowercasePath.endsWith(".jar") || lowercasePath.endsWith(".zip")) {
                returningTrue = true;
            }
        }
        return returningTrue;
    }
    
    /**
     * The stored value is in the form made by setResourcePath and is turned back into a usable
     * path on each read.
     */
    public String getResourcePath() {
        return InstallPiece.pathManager.restorePath(this.resourcePath);
    }
    
    public String getResourceName() {
        return this.resourceName;
    }
    
    public void setResourceName(final String s) {
        this.resourceName = s;
    }
    
    /**
     * The property names used by CustomRuleBeanInfo as the rule's script properties.
     */
    public static String[] getSerializableProperties() {
        final String[] props = { "clientClassFullName", "resourcePath", "resourceName", "dependencies" };
        return props;
    }
    
    public void setResourcePath(final String p) {
        this.resourcePath = ZGPathManager.getInstance().createPathBasedOnAccessPath(p);
    }
    
    /**
     * Variable substitution happens on every read; the setter stores the raw text.
     */
    public String getClientClassFullName() {
        return InstallPiece.substitutor.substitute(this.clientClassFullName);
    }
    
    public void setClientClassFullName(final String clientClassFullName) {
        this.clientClassFullName = clientClassFullName;
    }
    
    public Vector getDependencies() {
        return this.dependencies;
    }
    
    public void setDependencies(final Vector v) {
        this.dependencies = v;
    }
    
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so the static initializer
     * can call it without a try block.
     */
    public static Class classForName(final String s) {
        Class c;
        try {
            c = Class.forName(s);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return c;
    }
}
