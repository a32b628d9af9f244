package com.zerog.ia.installer;

import com.zerog.ia.installer.util.VariableManager;
import com.zerog.resources.ZGBuildOutputStream;

import java.util.Hashtable;

import unnamed.InstallFeature;
import unnamed.InstallerInfo;
import unnamed.ZeroGExternalizable;
import unnamed.ActionRegistry;
import unnamed.ObjectEvent;
import com.zerog.ia.installer.events.EndEvent;
import unnamed.LocalizedStrings;

/**
 * An InstallBundle is like a folder in the InstallSet: it logically joins
 * the children in one set.
 */
public class InstallBundle extends InstallPiece implements ShortName, ZeroGExternalizable, InstallFeature
{
    public static final String V_APPLICATION = "application";
    public static final String V_HELP = "help";
    
    public String shortName;
    public String bundleName;
    
    private String preferredLocalizationVariant = null;
    
    public static Class installBundleClass;
    /**
     * Registers the class with the designer when it loads, caching the Class object in
     * installBundleClass.
     */
    static
    {
        ActionRegistry.register((installBundleClass == null ? (installBundleClass = loadClass("com.zerog.ia.installer.InstallBundle")) : installBundleClass), "Product Feature", "com/zerog/ia/designer/images/bundlesIcon.png");
    }

    /** @return All the properties that this object needs to persist across builds */
    public static String[] getSerializableProperties()
    {
        return new String[]
        {
            "bundleName",
            "description",
            "shortName",
            "preferredLocalizationVariant"
        };
    }

    /**
     * Constructs a new InstallBundle
     */
    public InstallBundle()
    {
        setBundleName(LocalizedStrings.getString("Installer.InstallBundle.untitled"));
        setDescription(LocalizedStrings.getString("Installer.InstallBundle.untitledComment"));
    }
    /** @return The bundleName value */
    public String getBundleName()
    {
        // The raw name is stored and variables are substituted on each read.
        return substitutor.substitute(bundleName);
    }
    /** @param val The new bundleName value */
    public void setBundleName(String val)
    {
        bundleName = val;
    }
    /** @param val The new visualName value @deprecated use setBundleName(String) instead */
    public void setVisualName(String val)
    {
        System.err.println("DEPRECATED, shouldn't be called");
        Thread.dumpStack();
        setBundleName(val);
    }
    /** @return The visualName value of this object */
    public String getVisualNameSelf()
    {
        return VariableManager.getInstance().substitute(bundleName);
    }
    /** @return true if this bundle is in an invalid state, false otherwise */
    public boolean isInInvalidState()
    {
        // Invalid when the bundle has no install parents or its name is null or blank.
        return (installParents == null || installParents.size() == 0 || bundleName == null || bundleName.trim().equals(""));
    }
    /** @param out Zip output stream */
    public void zipTo(ZGBuildOutputStream out, Hashtable flagTable)
    {
        // The end event is still sent if zipping the children throws, because that exception is
        // caught and printed.
        processEvent(new ObjectEvent(this));
        try
        {
            super.zipTo(out, flagTable);
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        processEvent(new EndEvent(this));
    }

    /** Resets the size already read and returns the recomputed size */
    public long resetAndGetSize()
    {
        resetSizeRead();
        return super.getSize();
    }

    //Implementation of ShortName
    public void setShortName(String newShortName)
    {
        shortName = newShortName;
    }
    public String getShortName()
    {
        // A null or blank short name falls back to the visual name.
        return shortName == null || shortName.trim().equals("") ? getVisualName() : shortName;
    }
    
    // Description image settings are ignored
    public void setDescriptionIsImage(boolean set) {}
    public void setDescriptionIsText(boolean set) {}
    public void setImageAbsolute(boolean set) {}
    public void setImagePath(String filename) {}
    public void setImageName(String filename) {}

    public String[] getExternalizedProperties()
    {
        return new String[]
        {
            "bundleName",
            "description"
        };
    }

    /**
     * @param preferredLocalizationVariant The preferredLocalizationVariant to set.
     */
    public void setPreferredLocalizationVariant(String preferredLocalizationVariant) {
        this.preferredLocalizationVariant = preferredLocalizationVariant;
    }
    /**
     * @return Returns the preferredLocalizationVariant.
     */
    public String getPreferredLocalizationVariant() {
        return preferredLocalizationVariant;
    }
    
    public boolean shouldRegister()
    {
        InstallPiece       installSet     = getInstaller().getChosenInstallSet();
        
        // Registered only if the bundle's own rules pass and the chosen install set contains it.
        return (checkRulesSelf(null) && installSet.isInstallChildPresent(this));
    }

    public String getFeatureName()
    {
        return getBundleName();
    }
    
    public InstallerInfo getProduct()
    {
        return getInstaller().getInstallerInfoData();
    }
    
    public InstallFeature getParentFeature()
    {
        InstallPiece visualParent = getVisualParent();
        // Only an InstallBundle visual parent counts as the parent feature; otherwise the result
        // is null.
        return visualParent instanceof InstallBundle ? (InstallFeature)visualParent : null;
    }

    public static Class loadClass(String s)
    {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            // Turned into an Error so it can escape the static initializer without a
            // checked-exception declaration.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
