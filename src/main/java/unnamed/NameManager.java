/*
 * Keeps a process-wide registry of script-object reference IDs so that each ID has one owner,
 * hands out fresh IDs on collision and remembers which requested name was replaced by which. A
 * second table records objects by ID for registerObject and isRegistered, apart from ownership.
 * getInstance creates the single instance and registers it with SingletonRegistry. The static
 * mungeName and mungeIdentifier helpers need no instance; they turn arbitrary text into
 * identifier-like strings using the reservedWords table.
 */
package unnamed;

import com.zerog.ia.installer.HierarchicalScriptObject;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.script.ScriptObject;

import java.beans.Beans;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * NameManager makes sure that no two script objects share the same
 * reference ID, and turns names into valid identifiers.
 */
public class NameManager
{
    /**
     * Owner table, mapping each reference ID to the ScriptObject that holds it; assignReferenceId
     * fills it and releaseReferenceId removes entries.
     */
    private Hashtable objectsByReferenceId;
    /**
     * Objects recorded by registerObject, keyed by their ID at registration time and kept separate
     * from ownership.
     */
    private Hashtable registeredObjects;
    /**
     * Maps a requested name to the ID actually given when another object already owned the
     * requested one; read through getChangeHash.
     */
    private Hashtable renamedReferences;
    private static final Date creationDate = new Date();
    private static NameManager instance = null;
    public static final Hashtable reservedWords = new Hashtable(59);

    private NameManager()
    {
        objectsByReferenceId = new Hashtable();
        registeredObjects = new Hashtable();
        renamedReferences = new Hashtable();
    }

    private String newUniqueId()
    {
        return UniqueIdGenerator.getUuid();
    }

    public static NameManager getInstance()
    {
        if (instance == null)
        {
            instance = new NameManager();
            SingletonRegistry.register(instance);
        }
        return instance;
    }

    /**
     * At design time names are filtered first: a decimal name such as 42 is swapped for a new
     * UUID, a hex name such as a1f is kept, and anything else, such as main_panel, is dropped so
     * that a UUID is generated. A name the object already owns comes back unchanged and a free one
     * is claimed. A name owned by another object is reported on standard error and replaced, with
     * the original-to-new pair recorded. A null object returns null without touching any table.
     */
    public String assignReferenceId(String name, ScriptObject object)
    {
        String originalName = null;
        if (object == null)
        {
            return null;
        }
        if (Beans.isDesignTime() && name != null)
        {
            try
            {
                // Decimal is tried before hex, so all-digit names, which are also valid hex, are
                // always replaced; the discarded decimal name is never put in renamedReferences.
                Long.parseLong(name);
                name = this.newUniqueId();
            }
            catch (NumberFormatException e)
            {
                try
                {
                    Long.parseLong(name, 16);
                }
                catch (NumberFormatException e1)
                {
                    name = null;
                }
            }
        }
        if (name != null)
        {
            ScriptObject owner = (ScriptObject) this.objectsByReferenceId.get(name);
            if (owner == object)
            {
                return name;
            }
            if (owner == null)
            {
                this.objectsByReferenceId.put(name, object);
                return name;
            }
            originalName = name;
            try
            {
                System.err.println("The reference name: " + name);
                System.err.println("    is already being used by a scripObject");
                System.err.println("    name owner: " + owner);
                System.err.println("    name requester: " + object);
            }
            catch (Exception e)
            {}
        }
        // Reached with a null name or with one owned by another object; UUIDs are drawn until
        // containsKey is false, so the stored ID is never shared.
        for (name = this.newUniqueId(); this.objectsByReferenceId.containsKey(name); name = this.newUniqueId())
        {}
        this.objectsByReferenceId.put(name, object);
        if (originalName != null)
        {
            this.renamedReferences.put(originalName, name);
        }
        return name;
    }

    /**
     * Removes the entry only when this object owns it or it has no owner, so one object cannot
     * release another's ID; null arguments are ignored.
     */
    public final void releaseReferenceId(String name, ScriptObject object)
    {
        if (object == null || name == null)
        {
            return;
        }
        Object owner = this.objectsByReferenceId.get(name);
        if (owner == object || owner == null)
        {
            this.objectsByReferenceId.remove(name);
        }
    }

    /**
     * Replaces the owner table with an empty one, so every ID becomes free for assignReferenceId;
     * registeredObjects and renamedReferences are left as they are.
     */
    public void clearReferences()
    {
        this.objectsByReferenceId.clear();
        this.objectsByReferenceId = null;
        System.gc();
        this.objectsByReferenceId = new Hashtable();
    }

    public void resetReferenceIds(Installer installer)
    {
        if (installer != null)
        {
            this.resetChildReferenceIds(installer);
        }
    }

    /**
     * Depth-first walk: each child has resetReferenceID called before its own children are
     * visited, so parents are reset ahead of descendants. Null children are logged and skipped,
     * and a null enumeration ends that branch.
     */
    private void resetChildReferenceIds(HierarchicalScriptObject object)
    {
        Enumeration children;
        if (object instanceof Installer)
        {
            children = ((Installer) object).getVisualChildren(true);
        }
        else
        {
            children = object.getVisualChildren();
        }
        if (children != null)
        {
            while (children.hasMoreElements())
            {
                HierarchicalScriptObject child = (HierarchicalScriptObject) children.nextElement();
                if (child == null)
                {
                    DebugLog.logNormal("recursivelyResetReferenceIDs: Visual piece: " + object + "had a null visual child.");
                }
                else
                {
                    child.resetReferenceID();
                    this.resetChildReferenceIds(child);
                }
            }
        }
    }

    public Object getObject(String name)
    {
        return this.objectsByReferenceId.get(name);
    }

    public void registerObject(ScriptObject object)
    {
        String referenceId = object.getReferenceID();
        if (referenceId == null)
        {
            return;
        }
        // A later object with the same ID replaces the earlier one.
        this.registeredObjects.put(referenceId, object);
    }

    /**
     * An object without a reference ID counts as registered. Otherwise the check goes by ID, not
     * identity, so a different object registered under the same ID also makes this true.
     */
    public boolean isRegistered(ScriptObject object)
    {
        String referenceId = object.getReferenceID();
        if (referenceId == null)
        {
            return true;
        }
        if (this.registeredObjects.get(referenceId) == null)
        {
            return false;
        }
        return true;
    }

    public void clearRegisteredObjects()
    {
        this.registeredObjects.clear();
        this.registeredObjects = null;
        System.gc();
        this.registeredObjects = new Hashtable();
    }

    public static String mungeName(String name, boolean lowerFirst)
    {
        return mungeIdentifier(name, lowerFirst, true);
    }

    /**
     * Spaces become underscores, and so do dots when replaceDots is set. Other characters outside
     * letters, digits and underscore are deleted, except that dots and hyphens are kept when
     * replaceDots is false. For example, "my app.v2!" becomes "my_app_v2", and "9 lives" gets a
     * leading underscore, giving "_9_lives". If every character is deleted, charAt(0) throws, the
     * catch logs it, and the empty string is returned.
     */
    public static String mungeIdentifier(String name, boolean lowerFirst, boolean replaceDots)
    {
        if (name == null || name.equals(""))
        {
            System.err.println("NameManager: target was the empty string");
            return name;
        }
        try
        {
            name = name.replace(' ', '_');
            if (replaceDots)
            {
                name = name.replace('.', '_');
            }
            // Strip characters that may not appear in an identifier
            for (int i = name.length() - 1; i >= 0; --i)
            {
                // Walking from the end means a deletion only shifts characters already checked, so
                // no index is skipped.
                char c = name.charAt(i);
                if ("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_".indexOf(c) == -1 && (replaceDots || c != '.' && c != '-'))
                {
                    if (i == 0)
                    {
                        name = name.substring(i + 1);
                        continue;
                    }
                    if (i == name.length() - 1)
                    {
                        name = name.substring(0, i);
                        continue;
                    }
                    name = name.substring(0, i) + name.substring(i + 1);
                }
            }
            if (lowerFirst)
            {
                name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
            }
            // The reserved check runs after lowercasing, so "Class" with lowerFirst true becomes
            // "class" and then "_class", while with lowerFirst false it stays "Class".
            if (reservedWords.get(name) != null || "0123456789".indexOf(name.charAt(0)) != -1)
            {
                name = "_" + name;
            }
        }
        catch (Exception e)
        {
            System.err.println("NameManager: Error while trying to munge: " + name);
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Returns the live table itself, so clearChangeHash also empties the table behind any
     * reference a caller holds.
     */
    public Hashtable getChangeHash()
    {
        DebugLog.logDebugAlias("NameManager.getChangeHash: " + this.renamedReferences);
        return this.renamedReferences;
    }

    public void clearChangeHash()
    {
        this.renamedReferences.clear();
    }

    /**
     * Uses replaceDots true and keeps the case of the first letter.
     */
    public static String mungeName(String name)
    {
        return mungeName(name, false);
    }

    static
    {
        // Only the presence of a key is tested, so every word maps to one shared marker object.
        Object marker = new Object();
        reservedWords.put("abstract", marker);
        reservedWords.put("boolean", marker);
        reservedWords.put("break", marker);
        reservedWords.put("byte", marker);
        reservedWords.put("byvalue", marker);
        reservedWords.put("case", marker);
        reservedWords.put("cast", marker);
        reservedWords.put("default", marker);
        reservedWords.put("do", marker);
        reservedWords.put("double", marker);
        reservedWords.put("else", marker);
        reservedWords.put("extends", marker);
        reservedWords.put("false", marker);
        reservedWords.put("final", marker);
        reservedWords.put("goto", marker);
        reservedWords.put("if", marker);
        reservedWords.put("implements", marker);
        reservedWords.put("import", marker);
        reservedWords.put("inner", marker);
        reservedWords.put("instanceof", marker);
        reservedWords.put("int", marker);
        reservedWords.put("operator", marker);
        reservedWords.put("outer", marker);
        reservedWords.put("package", marker);
        reservedWords.put("private", marker);
        reservedWords.put("protected", marker);
        reservedWords.put("public", marker);
        reservedWords.put("rest", marker);
        reservedWords.put("synchronized", marker);
        reservedWords.put("this", marker);
        reservedWords.put("throw", marker);
        reservedWords.put("throws", marker);
        reservedWords.put("transient", marker);
        reservedWords.put("true", marker);
        reservedWords.put("try", marker);
        reservedWords.put("catch", marker);
        reservedWords.put("char", marker);
        reservedWords.put("class", marker);
        reservedWords.put("const", marker);
        reservedWords.put("continue", marker);
        reservedWords.put("finally", marker);
        reservedWords.put("float", marker);
        reservedWords.put("for", marker);
        reservedWords.put("future", marker);
        reservedWords.put("generic", marker);
        reservedWords.put("interface", marker);
        reservedWords.put("long", marker);
        reservedWords.put("native", marker);
        reservedWords.put("new", marker);
        reservedWords.put("null", marker);
        reservedWords.put("return", marker);
        reservedWords.put("short", marker);
        reservedWords.put("static", marker);
        reservedWords.put("super", marker);
        reservedWords.put("switch", marker);
        reservedWords.put("var", marker);
        reservedWords.put("void", marker);
        reservedWords.put("volatile", marker);
        reservedWords.put("while", marker);
    }
}
