/*
 * Groups the resources that a ProductUninstaller collects by resource type, giving each type one
 * UninstallServiceGroup that holds a service instance and one ComponentLabel per resource. The
 * constructor does the whole build. Each resource's type is mapped to an action class name and
 * passed through remapClassName. The resource is skipped if the name is null or is the None action
 * class. The first resource of a type creates its group by reflection, and later resources of that
 * type reuse it. The static Class fields cache classes that are looked up on first use through
 * classForName.
 */
package unnamed;

import com.zerog.ia.installer.uninstall.UninstallService;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Builds one UninstallServiceGroup per distinct resource type found in the registry and attaches an
 * ComponentLabel for every resource.
 */
public class UninstallActionRegistry
{
    // ==============================
    // STATIC FIELDS
    // ==============================
    public static Class noneActionClass;
    /**
     * Each of these cached Class fields starts null and is filled the first time a ternary lookup
     * below needs it, so each class is resolved at most once per field. A missing class surfaces
     * as NoClassDefFoundError from classForName.
     */
    public static Class uninstallServiceClass;
    public static Class rpmPackageClass;
    public static Class solarisPackageClass;
    public static Class hpuxPackageClass;
    
    
    // ==============================
    // INSTANCE FIELDS
    // ==============================
    public Vector actionTypes = new Vector();
    /**
     * Maps an action class name to a replacement name for remapClassName. While it is null, every
     * name passes through unchanged.
     */
    private Hashtable nameOverrides = null;

    
    // ==============================
    // INSTANCE METHODS
    // ==============================
    public UninstallActionRegistry(ProductUninstaller xmlreg)
    {
        // The cast in registerActions expects every element of this Vector to be a
        // ResourceDescriptor.
        Vector resources = xmlreg.collectComponents();
        registerActions(resources);
    }
    


    private void registerActions(Vector resources)
    {
        for (Enumeration i = resources.elements(); i.hasMoreElements(); )
        {
            ResourceDescriptor resource = (ResourceDescriptor) i.nextElement();
            String resourceType = resource.getType();

            // A type not listed in getActionClassName yields null, and the check below drops that
            // resource. For example, a type of "font" gets no group and no label.
            String className = getActionClassName(resourceType);
            className = remapClassName(className);

            // Make sure we didn't get get a 'none' class (in which case, don't do anything)
            if (className == null || className.equals((noneActionClass == null ? (noneActionClass = classForName("com.zerog.ia.installer.actions.None")) : noneActionClass).getName()))
            {
                continue;
            }

            // Only the first resource of a given type builds the group. For a second "file"
            // resource, containsAction is already true and this block is skipped.
            if (containsAction(resourceType) == false)
            {
                UninstallService us = null;
                try
                {
                    Class userActionClass = Class.forName(className);
                    Class uninstallClass = uninstallServiceClass == null ? (uninstallServiceClass = classForName("com.zerog.ia.installer.uninstall.UninstallService")) : uninstallServiceClass;
                    // A class that does not implement UninstallService is reported and gets no
                    // group. Each later resource of that type then comes back here, retries the
                    // load and prints the same message.
                    if (uninstallClass.isAssignableFrom(userActionClass))
                    {
                        // newInstance needs an accessible no-argument constructor. Any failure,
                        // errors included, lands in the Throwable handler below and leaves no
                        // group for the type.
                        us = (UninstallService) userActionClass.newInstance();
                        UninstallServiceGroup uat = new UninstallServiceGroup(resourceType, us);
                        actionTypes.addElement(uat);
                    }
                    else
                    {
                        System.err.println("class " + className + " does not implement UninstallService");
                    }
                }
                catch (Throwable e)
                {
                    System.err.println("error creating UninstallActionType from className " + className);
                    e.printStackTrace();
                }
            }

            // If creation failed above, uat is null here; the diagnostics are printed and the
            // resource is skipped.
            UninstallServiceGroup uat = findActionType(resourceType);
            if (uat == null)
            {
                System.err.println("Uninstall action type is null");
                System.err.println("resourceDecriptor" + resource);
                System.err.println("was looking for resource Type" + resourceType);
                System.err.println("contains this ?" + containsAction(resourceType));
                continue;
            }
            // Each resource gets its own label, and labels are appended to their type's group in
            // the order the resources were collected.
            ComponentLabel entry = new ComponentLabel(uat, resource);

            uat.addEntry(entry);            
        }
    }
    
    
    
    /**
     * Linear scan that matches on each group's name field, which holds the resource type it was
     * built with. findActionType makes the same scan but returns the group itself.
     */
    private boolean containsAction(String resourceType)
    {
        // Iterate over actionTypes and return true if there is a match
        for (Enumeration e = actionTypes.elements(); e.hasMoreElements(); )
        {
            UninstallServiceGroup uat = (UninstallServiceGroup) e.nextElement();
            if (uat.name.equals(resourceType))
            {
                return true;
            }
        }
        
        // No match found
        return false;
    }
    
    
    
    /**
     * Returns the mapped name when nameOverrides has an entry for className; otherwise className
     * is returned unchanged.
     */
    public String remapClassName(String className)
    {
        if (nameOverrides == null)
        {
            return className;
        }
        String result = (String) nameOverrides.get(className);
        if (result != null)
        {
            return result;
        }
        return className;
    }
    
    
    
    /**
     * Groups come out in the order their types were first met in the resource list.
     */
    public Enumeration getActionEnumeration()
    {
        return actionTypes.elements();
    }
    
    
    
    /**
     * Fixed table from resource type to action class name, with null for any type not listed. The
     * three package types resolve their class through the cached Class fields, so if that class is
     * absent this method throws NoClassDefFoundError instead of returning a name.
     */
    public static String getActionClassName(String resourceType)
    {
        if (resourceType.equals("file"))
        {
            return "com.zerog.ia.installer.actions.InstallFile";
        }
        else if (resourceType.equals("directory"))
        {
            return "com.zerog.ia.installer.actions.InstallDirectory";
        }
        else if (resourceType.equals("executable"))
        {
            return "com.zerog.ia.installer.actions.MakeExecutable";
        }
        else if (resourceType.equals("win_reg_entry"))
        {
            return "com.zerog.ia.installer.actions.MakeRegEntry";
        }
        else if (resourceType.equals("win_service"))
        {
            return "com.zerog.ia.installer.actions.InstallNTService";
        }
        else if (resourceType.equals("shortcut"))
        {
            return "com.zerog.ia.installer.actions.CreateShortcut";
        }
        else if (resourceType.equals("customcode"))
        {
            return "com.zerog.ia.installer.actions.CustomAction";
        }
        else if (resourceType.equals("customcode_post"))
        {
            return "com.zerog.ia.installer.actions.CustomActionPost";
        }
        else if (resourceType.equals("environment"))
        {
            return "com.zerog.ia.installer.actions.EditEnvironment";
        }
        else if (resourceType.equals("rpm_entry"))
        {
            return "com.zerog.ia.installer.RPMRegisterer";
        }
        else if (resourceType.equals("rpm_package"))
        {
            Class actionClazz = rpmPackageClass == null ? (rpmPackageClass = classForName("com.zerog.ia.installer.actions.InstallRPMPackage")) : rpmPackageClass;
            return actionClazz.getName();
        }
        else if (resourceType.equals("solaris_package"))
        {
            Class actionClazz = solarisPackageClass == null ? (solarisPackageClass = classForName("com.zerog.ia.installer.actions.InstallSolarisPackage")) : solarisPackageClass;
            return actionClazz.getName();
        }
        else if (resourceType.equals("hpux_package"))
        {
            Class actionClazz = hpuxPackageClass == null ? (hpuxPackageClass = classForName("com.zerog.ia.installer.actions.InstallHPUXPackage")) : hpuxPackageClass;
            return actionClazz.getName();
        }
        else
        {
            return null;
        }
    }
    
    
    
    private UninstallServiceGroup findActionType(String resourceType)
    {
        // Iterate over actionTypes and return match if found
        for (Enumeration e = actionTypes.elements(); e.hasMoreElements(); )
        {
            UninstallServiceGroup uat = (UninstallServiceGroup) e.nextElement();
            if (uat.name.equals(resourceType))
            {
                return uat;
            }
        }
        
        // If no match, return null
        return null;
    }
 
    
    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError and keeps
     * its message, so the lazy field lookups can call this inside an expression.
     */
    public static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
