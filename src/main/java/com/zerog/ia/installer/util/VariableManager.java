package com.zerog.ia.installer.util;

import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.Updatable;

/**
 * The installer's variables: one table for the whole process, read and written by name.
 * A name may be given with or without its surrounding dollar signs ("$USER_INSTALL_DIR$" and
 * "USER_INSTALL_DIR" are the same variable). substitute replaces every $NAME$ in a text with the
 * variable's value; a value that itself holds $NAME$ references is substituted in turn. A name
 * that is not set substitutes to the empty string, but for the launcher's $CMD_LINE_ARGUMENTS$.
 * Names starting with "prop." read the Java system property after the prefix, and names starting
 * with "lax." the system property of that name, when the table holds no variable of that name.
 */
public class VariableManager
{
    /**
     * The operator strings of the compare rules, mapped to the codes their switch tests:
     * '=' equal, '!' not equal, 'b' less than, 'c' contains, 'd' does not contain, 'e' greater
     * than.
     */
    public static final Hashtable operationCodes = new Hashtable();

    /**
     * "prop.java.home" reads the system property "java.home"; the prefix is dropped.
     */
    public static final String PROPERTY_ROOT = "prop.";
    /**
     * "lax." names read the system property with the prefix kept.
     */
    public static final String LAX_ROOT = "lax.";
    /**
     * The launcher's own placeholder: LAX puts the arguments a program is started with in its
     * place (lax.command.line.args), so substitution leaves it in the text while it is not set.
     */
    private static final String LAUNCHER_ARGUMENTS = "CMD_LINE_ARGUMENTS";

    /** Values that hold references nested deeper than this are inserted as they are. */
    private static final int MAX_DEPTH = 32;

    /**
     * Created on the first call to getInstance.
     */
    private static VariableManager instance = null;

    private final Hashtable variables = new Hashtable();
    private boolean substitutionEnabled = true;

    static
    {
        // Keys are the operator texts as the rules hold them.
        operationCodes.put("=", new Character('='));
        operationCodes.put("!=", new Character('!'));
        operationCodes.put("<", new Character('b'));
        operationCodes.put("contains", new Character('c'));
        operationCodes.put("does not contain", new Character('d'));
        operationCodes.put(">", new Character('e'));
    }

    private VariableManager()
    {
    }

    public static synchronized VariableManager getInstance()
    {
        if (instance == null)
        {
            instance = new VariableManager();
        }
        return instance;
    }

    /**
     * Starts a fresh set of variables: every variable is removed and substitution is on again.
     */
    public synchronized void initialize()
    {
        variables.clear();
        substitutionEnabled = true;
    }

    /**
     * "$NAME$" becomes "NAME"; a name without the dollar signs is returned unchanged.
     */
    public static String normalizeVariableName(String name)
    {
        // At least two characters, so that a single "$" is returned as it is.
        if (name != null && name.length() >= 2 && name.charAt(0) == '$' && name.charAt(name.length() - 1) == '$')
        {
            return name.substring(1, name.length() - 1);
        }
        return name;
    }

    /**
     * Sets a variable and returns its previous value. When the variable holds an Updatable
     * object (a magic folder), that object is given the new value instead of being replaced.
     * A null value removes the variable.
     */
    public synchronized Object setVariable(String name, Object value)
    {
        if (name == null)
        {
            return null;
        }
        name = normalizeVariableName(name);
        Object old = variables.get(name);
        if (value == null)
        {
            // Removing still returns the old value.
            variables.remove(name);
        }
        else if (old instanceof Updatable && old != value)
        {
            ((Updatable) old).update(value);
        }
        else
        {
            // Also reached when the same Updatable object is set again.
            variables.put(name, value);
        }
        return old;
    }

    /**
     * The variable's value as text, without substitution; null when it is not set.
     */
    public synchronized String getVariable(String name)
    {
        // Goes through lookup, so "prop." and "lax." names answer here too.
        Object value = lookup(normalizeVariableName(name));
        return value == null ? null : value.toString();
    }

    public synchronized Enumeration getVariableNames()
    {
        // Only names held in the table; system properties read through "prop." and "lax." are not
        // listed.
        return variables.keys();
    }

    /**
     * Turned off while a script is written, so that the texts keep their $NAME$ references.
     */
    public synchronized void setSubstitutionEnabled(boolean enabled)
    {
        substitutionEnabled = enabled;
    }

    public String substitute(String text)
    {
        return substitute(text, true);
    }

    /**
     * Replaces each $NAME$ in text with the variable's value. With nested set, a value is itself
     * substituted before it is inserted; without it, values are inserted as they are stored.
     */
    public synchronized String substitute(String text, boolean nested)
    {
        // With substitution off, the text comes back untouched.
        if (text == null || !substitutionEnabled)
        {
            return text;
        }
        return substitute(text, nested, 0);
    }

    private String substitute(String text, boolean nested, int depth)
    {
        // Text without a '$' cannot hold a reference and is returned as it is.
        if (text.indexOf('$') == -1)
        {
            return text;
        }
        StringBuffer out = new StringBuffer(text.length());
        int pos = 0;
        while (pos < text.length())
        {
            int start = text.indexOf('$', pos);
            // Dollar signs pair up from the left: "x$A$y$B$z" gives x, the value of A, y, the
            // value of B, z.
            int end = start == -1 ? -1 : text.indexOf('$', start + 1);
            // A '$' with no partner, and everything after it, is copied as it is.
            if (end == -1)
            {
                out.append(text.substring(pos));
                break;
            }
            out.append(text.substring(pos, start));
            Object value = lookup(text.substring(start + 1, end));
            if (value == null && LAUNCHER_ARGUMENTS.equals(text.substring(start + 1, end)))
            {
                // Copied with its dollar signs.
                out.append(text.substring(start, end + 1));
                pos = end + 1;
                continue;
            }
            String s = value == null ? "" : value.toString();
            if (nested && depth < MAX_DEPTH)
            {
                // The depth limit ends a value that refers to itself, such as A set to "$A$",
                // after MAX_DEPTH levels.
                s = substitute(s, true, depth + 1);
            }
            out.append(s);
            pos = end + 1;
        }
        return out.toString();
    }

    private Object lookup(String name)
    {
        if (name == null)
        {
            return null;
        }
        // A variable in the table wins over a system property of the same name.
        Object value = variables.get(name);
        if (value == null)
        {
            if (name.startsWith(PROPERTY_ROOT))
            {
                value = System.getProperty(name.substring(PROPERTY_ROOT.length()));
            }
            else if (name.startsWith(LAX_ROOT))
            {
                value = System.getProperty(name);
            }
        }
        return value;
    }

    public boolean isEqual(Object first, Object second)
    {
        if (first == null || second == null)
        {
            // Two nulls are equal; a null and a value are not.
            return first == second;
        }
        return first.equals(second);
    }

    public boolean isNotEqual(String first, String second)
    {
        return !isEqual(first, second);
    }

    public boolean contains(String first, String second)
    {
        // False when either side is null.
        return first != null && second != null && first.indexOf(second) != -1;
    }

    /**
     * Numbers compare by value; other texts compare in String order.
     */
    public boolean isLessThan(String first, String second)
    {
        return compare(first, second) < 0;
    }

    public boolean isGreaterThan(String first, String second)
    {
        return compare(first, second) > 0;
    }

    private int compare(String first, String second)
    {
        try
        {
            // By value, "9" is less than "10"; in String order it would be greater.
            return Double.compare(Double.parseDouble(first.trim()), Double.parseDouble(second.trim()));
        }
        catch (NumberFormatException e)
        {
            // Used when either side is not a number; "abc" is less than "abd".
            return first.compareTo(second);
        }
    }
}
