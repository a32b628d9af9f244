/*
 * Turns a ProductUninstaller's resources into an ordered list of uninstall phases. The constructor
 * first builds an UninstallActionRegistry and then creates eleven EntryGroup phases. Each phase
 * gets a localized name and error name and is handed every action group. getUninstallPhases then
 * returns only the phases that are not empty.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class UninstallManager
{
    private Vector phases = new Vector();
    
    
    /**
     * The loop in buildPhases reads entries 0 to 10 of this array and of phaseErrorNames by the
     * same index, so both arrays must keep eleven entries in matching order.
     */
    private static final String[] phaseNames = {
            "Preparing",
            "Files",
            null,
            "Links",
            null,
            "LAX",
            null,
            "Folders",
            "NativePackages",
            "SwDb",
            "CleaningUp",
    };
    
    
    private static final String[] phaseErrorNames = {
            "UnablePrepare",
            "UnableFile",
            null,
            "UnableLink",
            null,
            "UnableJavaVM",
            null,
            "UnableFolder",
            "UnableNativePackages",
            "UnableSwDb",
            "UnableCleanUp",
    };
    
    
    private UninstallActionRegistry actionRegistry = null;
    
    
    public UninstallManager(ProductUninstaller xmlreg)
    {
        actionRegistry = new UninstallActionRegistry(xmlreg);
        
        buildPhases();
    }
    
    
    private void buildPhases()
    {
        for (int i = 0; i < 11; i++)
        {
            // Each phase covers its own block of 1000 numbers. For example, i = 0 gives 1000 to
            // 1999, and i = 10 gives 11000 to 11999.
            int start = 1000 + (i * 1000);
            int end = start + 1000 - 1;
            String name = lookupPhaseText(phaseNames[i]);
            String errorName = lookupPhaseText(phaseErrorNames[i]);
            EntryGroup phase = new EntryGroup(start, end, name, errorName);
            phases.addElement(phase);
            
            // Every phase receives every action type; which phase actually has work is left to
            // EntryGroup and its isEmpty check.
            Enumeration actionTypes = actionRegistry.getActionEnumeration();
            
            while (actionTypes.hasMoreElements())
            {
                UninstallServiceGroup uat = (UninstallServiceGroup) actionTypes.nextElement();
                phase.addItem(uat);
            }
        }
    }
    

    public Vector getUninstallPhases()
    {
        Vector result = new Vector();
        for (Enumeration e = phases.elements(); e.hasMoreElements(); )
        {
            EntryGroup p = (EntryGroup) e.nextElement();
            // Phases with no work are dropped, so the returned Vector can hold fewer than eleven
            // phases, still in build order.
            if (p.isEmpty() == false)
            {
                result.addElement(p);             
            }
        }
        return result;
    }

    
    /**
     * Tries the platform key first, for example "UninstallMgr.Files.win" on Windows, then falls
     * back to "UninstallMgr.Files". It returns null if neither key is found. On platforms with an
     * empty suffix, both lookups use the same key.
     */
    private String lookupPhaseText(String key)
    {
        // check for platform specific overrides
        String suffix = getPlatformSuffix();
        String resourceKey = null;
        String value = null;

        // try first in a platform specific section
        resourceKey = "UninstallMgr." + key + suffix;
        value = LocalizedStrings.getString(resourceKey);
        if (value == null)
        {
            // try again, more generic
            resourceKey = "UninstallMgr." + key;
            value = LocalizedStrings.getString(resourceKey);                    
        }
        
        return value;
    }


    private String getPlatformSuffix()
    {
        if (Platform.isMacClassic || Platform.isMacOSX)
        {
            return ".mac";
        }
        else if (Platform.isWindows)
        {
            return ".win";
        }
        else
        {
            return "";
        }
    }
}
