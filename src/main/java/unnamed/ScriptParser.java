/*
 * Turns an XmlParser tree into live installer objects, recursively and in document order.
 * readObject dispatches each element: a refID is looked up, collections and java.lang values are
 * built directly, and anything else becomes a script object whose properties, rules and children
 * are read in turn. objectsById and descriptorsByClass are shared by that whole recursion for one
 * parse. The essential script info is applied only after the full object tree exists, and the
 * restoration list comes last, because it can only name objects that are already registered. Each
 * step advances ProgressMonitor's script increments.
 */
package unnamed;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.HierarchicalScriptObject;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.util.ProgressMonitor;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.script.AbstractScriptObject;
import com.zerog.registry.UUID;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads an installer script, as XMLScriptWriter writes it, back into its objects. Each object is
 * made from its class (a magic folder from its factory id) and takes its objectID; its properties
 * are set through the write methods of the same property descriptors the writer read them with;
 * then come its rules, visual children and install children. A refID names an object read
 * earlier in the document. The essential script info carries the authorization the Installer
 * checks.
 */
public final class ScriptParser {
    /**
     * Objects read so far, by the objectID the script gave them.
     */
    private final Hashtable objectsById = new Hashtable();
    /**
     * Cache from a class to a table of property name and write Method, filled by findWriteMethod
     * on the first lookup, so that each class is introspected once per parse.
     */
    private final Hashtable descriptorsByClass = new Hashtable();
    /**
     * The script's Installer, the first object read: each piece read after it belongs to it.
     */
    private Installer installer;

    /**
     * Instances are made only by parse, one per script, so the id table and the descriptor cache
     * never outlive a single read.
     */
    private ScriptParser() {
    }

    /**
     * @return the Installer of the script
     * @throws XmlParseException when the stream is not XML or holds no installer
     */
    public static Installer parse(InputStream in) throws XmlParseException {
        XmlElement root = new XmlParser(in, false).parse();
        // A null root means the parser produced no tree at all.
        if (root == null) {
            throw new XmlParseException("The installer script could not be read");
        }
        return new ScriptParser().readScript(root);
    }

    private Installer readScript(XmlElement root) throws XmlParseException {
        // The total number of increments is set before any advance. A value that is not a number
        // is reported, and the progress count then keeps whatever total ProgressMonitor already
        // had.
        String increments = root.getAttribute("increments");
        if (increments != null) {
            try {
                ProgressMonitor.setNumberOfScriptIncrements(Integer.parseInt(increments));
            } catch (NumberFormatException e) {
                System.err.println("ScriptParser: bad increments: " + increments);
            }
        }
        // child returns the first matching element, so only the first object under
        // installationObjects is read; any later siblings are ignored.
        XmlElement objectsNode = child(root, "installationObjects");
        XmlElement installerNode = (objectsNode == null) ? null : child(objectsNode, "object");
        Object top = (installerNode == null) ? null : readObject(installerNode);
        // instanceof is false for null, so a missing node and an object that could not be made
        // both end up here.
        if (!(top instanceof Installer)) {
            throw new XmlParseException("The installer script holds no installer");
        }
        Installer installer = (Installer)top;
        // Read after the tree, so the version and authorization go onto an installer whose
        // properties are already set.
        readEssentialScriptInfo(child(root, "essentialScriptInfo"), installer);
        XmlElement restorationNode = child(root, "restorationObjects");
        // children gives an empty enumeration for a missing node, so a script without
        // restorationObjects skips this loop. An unknown refID, or an object that is not a
        // FileAction, is passed over, but it still costs 20 increments.
        for (Enumeration e = children(restorationNode); e.hasMoreElements();) {
            Object object = objectsById.get(((XmlElement)e.nextElement()).getAttribute("refID"));
            if (object instanceof FileAction) {
                ((FileAction)object).restoreContents();
            }
            advance(20);
        }
        return installer;
    }

    private void readEssentialScriptInfo(XmlElement info, Installer installer) {
        // A missing info element is only reported; the installer keeps its current version fields
        // and authorization.
        if (info == null) {
            System.err.println("ScriptParser: the script has no essential script info");
            return;
        }
        XmlElement version = child(info, "versionID");
        if (version != null) {
            // toInt keeps the field's current value when the attribute is missing or not a number;
            // for example, a major of "x" leaves sourceScriptVersionMajor as it was.
            installer.sourceScriptVersionMajor = toInt(version.getAttribute("major"), installer.sourceScriptVersionMajor);
            installer.sourceScriptVersionMinor = toInt(version.getAttribute("minor"), installer.sourceScriptVersionMinor);
            installer.sourceScriptVersionRevision = toInt(version.getAttribute("revision"), installer.sourceScriptVersionRevision);
        }
        // The edition bytes are decoded as UTF-8 into the build info string.
        byte[] edition = toBytes(child(info, "editionID"));
        if (edition != null) {
            try {
                Installer.setScriptBuildInfo(new String(edition, "UTF8"));
            } catch (UnsupportedEncodingException e) {
                System.err.println("ScriptParser: " + e);
            }
        }
        // These are passed even when toBytes gives null, which happens for a missing or blank
        // element.
        ProgressMonitor.setScriptIdentifier(toBytes(child(info, "scriptID")));
        ProgressMonitor.setBuildIdentifier(toBytes(child(info, "buildID")));
        byte[] authorization = toBytes(child(info, "authorizationID"));
        // Without an authorizationID, setAuthorization is not called at all.
        if (authorization != null) {
            installer.setAuthorization(authorization);
        }
        advance(5);
    }

    /**
     * Reads an object element: a reference, a value object or a script object. Null when the
     * object cannot be made; the error is reported and the rest of the script is still read.
     */
    private Object readObject(XmlElement node) {
        String refID = node.getAttribute("refID");
        // A refID takes precedence over every other attribute. An id not yet registered gives null
        // plus a message, so a reference only works to an object whose element came earlier.
        if (refID != null) {
            Object object = objectsById.get(refID);
            if (object == null) {
                System.err.println("ScriptParser: no object with the ID " + refID);
            }
            return object;
        }
        String className = node.getAttribute("class");
        if (className == null) {
            System.err.println("ScriptParser: object without a class");
            return null;
        }
        // Value classes are checked by exact name before the java.lang prefix test, and everything
        // else falls through to readScriptObject.
        if (className.equals("java.util.Vector")) {
            return readVector(node);
        }
        if (className.equals("java.util.Properties")) {
            return readProperties(node);
        }
        if (className.equals(UUID.class.getName())) {
            XmlElement update = child(node, "method");
            // The UUID's text is the string element inside the first method child.
            return UUID.fromString(stringOf(child(update, "string")));
        }
        if (className.startsWith("java.lang.")) {
            // For example, class java.lang.Integer with text 42 gives new Integer("42") through
            // readLangValue.
            return readLangValue(className, (node.text == null) ? "" : node.text);
        }
        return readScriptObject(node, className);
    }

    private Object readScriptObject(XmlElement node, String className) {
        Object object = null;
        try {
            String factoryID = node.getAttribute("factoryID");
            // A factoryID asks MagicFolder for a prebuilt folder. If it gives null, the object is
            // built from the class name with a no-argument constructor. A factoryID that is not a
            // number falls into the catch below.
            if (factoryID != null) {
                object = MagicFolder.get(Integer.parseInt(factoryID));
            }
            if (object == null) {
                object = Class.forName(className).newInstance();
            }
        } catch (Throwable t) {
            System.err.println("ScriptParser: could not make an object of " + className + ": " + t);
            return null;
        }
        // Set before the children loop, so that every piece nested under the installer is tied to
        // it through setInstaller as it is made.
        if (object instanceof Installer && installer == null) {
            installer = (Installer)object;
        } else if (object instanceof InstallPiece && installer != null) {
            ((InstallPiece)object).setInstaller(installer);
        }
        String objectID = node.getAttribute("objectID");
        if (objectID != null) {
            // Registered before its properties and children are read, so nested elements can
            // already refer back to this object by refID.
            objectsById.put(objectID, object);
            if (object instanceof AbstractScriptObject) {
                ((AbstractScriptObject)object).setReferenceID(objectID);
            }
        }
        // Parts are handled in document order, and parts with other names are ignored. Rules and
        // both kinds of children apply only to an InstallPiece.
        for (Enumeration e = children(node); e.hasMoreElements();) {
            XmlElement part = (XmlElement)e.nextElement();
            if (part.name.equals("property")) {
                readProperty(object, part);
            } else if (part.name.equals("rules") && object instanceof InstallPiece) {
                readRules((InstallPiece)object, part);
            } else if (part.name.equals("visualChildren") && object instanceof InstallPiece) {
                // One increment for the list and one per child, whether or not the child could be
                // made.
                advance(1);
                for (Enumeration kids = children(part); kids.hasMoreElements();) {
                    Object kid = readObject((XmlElement)kids.nextElement());
                    // A child that is null or not a HierarchicalScriptObject is dropped without a
                    // message.
                    if (kid instanceof HierarchicalScriptObject) {
                        ((InstallPiece)object).addVisualChild((HierarchicalScriptObject)kid);
                    }
                    advance(1);
                }
            } else if (part.name.equals("installChildren") && object instanceof InstallPiece) {
                advance(1);
                for (Enumeration kids = children(part); kids.hasMoreElements();) {
                    Object kid = readObject((XmlElement)kids.nextElement());
                    if (kid instanceof HierarchicalScriptObject) {
                        ((InstallPiece)object).addInstallChild((HierarchicalScriptObject)kid);
                    }
                    advance(1);
                }
            }
        }
        return object;
    }

    private void readRules(InstallPiece piece, XmlElement rulesNode) {
        // Any value other than "OR", including a missing attribute, makes the rules combine with
        // AND.
        piece.setLogically_AND_Rules(!"OR".equals(rulesNode.getAttribute("logicalOperation")));
        advance(1);
        for (Enumeration e = children(rulesNode); e.hasMoreElements();) {
            Object rule = readObject((XmlElement)e.nextElement());
            if (rule instanceof Rule) {
                piece.addRule((Rule)rule);
            }
            advance(1);
        }
    }

    /**
     * Sets one property through its descriptor's write method. A property the class does not
     * have, or a value it does not take, is reported and skipped.
     */
    private void readProperty(Object object, XmlElement propNode) {
        String name = propNode.getAttribute("name");
        XmlElement valueNode = firstChild(propNode);
        // These two increments are taken even if the property is skipped, so the progress total
        // does not depend on which properties succeed.
        advance(2);
        if (name == null || valueNode == null) {
            return;
        }
        // The writer is looked up before the value is read, so the value subtree of an unknown
        // property is never read, and objects inside it are neither made nor registered.
        Method writer = findWriteMethod(object.getClass(), name);
        if (writer == null) {
            System.err.println("ScriptParser: " + object.getClass().getName() + " has no property " + name);
            return;
        }
        Object value = readValue(valueNode);
        // A value that failed to read, or whose type is unknown, leaves the property at whatever
        // the constructor gave it.
        if (value == null) {
            return;
        }
        try {
            // Reflection unboxes wrapper values for primitive setters; for example, an int element
            // with text 7 becomes Integer 7, which then reaches setX(int).
            writer.invoke(object, new Object[] {value});
        } catch (InvocationTargetException e) {
            System.err.println("ScriptParser: could not set " + name + " of " + object.getClass().getName() + ": " + e.getTargetException());
        } catch (Exception e) {
            System.err.println("ScriptParser: could not set " + name + " of " + object.getClass().getName() + ": " + e);
        }
    }

    private Object readValue(XmlElement node) {
        // The element name is the value's type.
        String type = node.name;
        String text = (node.text == null) ? "" : node.text;
        try {
            if (type.equals("object")) {
                return readObject(node);
            } else if (type.equals("string")) {
                return stringOf(node);
            } else if (type.equals("int")) {
                // A bad number such as "abc" throws NumberFormatException, a RuntimeException,
                // which is caught below and gives null.
                return new Integer(text);
            } else if (type.equals("boolean")) {
                return Boolean.valueOf(text);
            } else if (type.equals("long")) {
                return new Long(text);
            } else if (type.equals("short")) {
                return new Short(text);
            } else if (type.equals("byte")) {
                return new Byte(text);
            } else if (type.equals("float")) {
                return new Float(text);
            } else if (type.equals("double")) {
                return new Double(text);
            } else if (type.equals("char")) {
                // An empty char element becomes a space.
                return new Character(text.length() > 0 ? text.charAt(0) : ' ');
            }
        } catch (RuntimeException e) {
            System.err.println("ScriptParser: bad " + type + " value: " + text + ": " + e);
            return null;
        }
        System.err.println("ScriptParser: unknown value type " + type);
        return null;
    }

    private Vector readVector(XmlElement node) {
        Vector vector = new Vector();
        // Each entry is a wrapper element whose first child holds the value. Null values are
        // dropped, so the later elements move up one position. Each entry costs two increments.
        for (Enumeration e = children(node); e.hasMoreElements();) {
            XmlElement valueNode = firstChild((XmlElement)e.nextElement());
            Object element = (valueNode == null) ? null : readValue(valueNode);
            if (element != null) {
                vector.addElement(element);
            }
            advance(2);
        }
        return vector;
    }

    private Properties readProperties(XmlElement node) {
        Properties properties = new Properties();
        for (Enumeration e = children(node); e.hasMoreElements();) {
            Vector args = ((XmlElement)e.nextElement()).getChildVector();
            // An entry must hold exactly two elements, the key string then the value string; any
            // other shape is skipped but still costs three increments.
            if (args != null && args.size() == 2) {
                properties.put(stringOf((XmlElement)args.elementAt(0)), stringOf((XmlElement)args.elementAt(1)));
            }
            advance(3);
        }
        return properties;
    }

    /**
     * A java.lang value written as its text: Character takes the first character, the others
     * their String constructor.
     */
    private static Object readLangValue(String className, String text) {
        try {
            Class type = Class.forName(className);
            if (type == Character.class) {
                return new Character(text.length() > 0 ? text.charAt(0) : ' ');
            }
            // A class without a String constructor, or text that constructor rejects, is reported
            // and gives null.
            return type.getConstructor(new Class[] {String.class}).newInstance(new Object[] {text});
        } catch (Exception e) {
            System.err.println("ScriptParser: could not make a " + className + " of \"" + text + "\": " + e);
            return null;
        }
    }

    /**
     * The writer escapes string text once more than XML does (Platform.escapeText): that is undone
     * here. An empty element is the empty string.
     */
    private static String stringOf(XmlElement node) {
        // A missing element or one without text gives "".
        if (node == null || node.text == null) {
            return "";
        }
        return XmlEntities.resolve(node.text);
    }

    /**
     * The write method of the named property, looked up in the descriptors XMLScriptWriter reads:
     * the <class>BeanInfo nearest up the class's ancestry (else the introspected ones), after
     * InstallPiece's own bean properties for a piece. A name not among them falls back to the
     * class's introspected properties.
     */
    private Method findWriteMethod(Class type, String name) {
        // A cached table is used as it is; otherwise one is built once and stored.
        Hashtable writers = (Hashtable)descriptorsByClass.get(type);
        if (writers == null) {
            writers = new Hashtable();
            try {
                // Order matters: put overwrites, so the class's introspected writers come first,
                // InstallPiece's own come next, and the script BeanInfo's writers take precedence
                // over both.
                addWriters(writers, Introspector.getBeanInfo(type).getPropertyDescriptors());
                if (InstallPiece.class.isAssignableFrom(type)) {
                    addWriters(writers, Introspector.getBeanInfo(InstallPiece.class).getPropertyDescriptors());
                }
                addWriters(writers, scriptBeanInfo(type).getPropertyDescriptors());
            } catch (IntrospectionException e) {
                System.err.println("ScriptParser: could not introspect " + type.getName() + ": " + e);
            }
            // The table is cached even after an IntrospectionException, with whatever was
            // collected before it, so the failure is not retried for that class.
            descriptorsByClass.put(type, writers);
        }
        return (Method)writers.get(name);
    }

    /**
     * Later descriptors win over earlier ones with the same name.
     */
    private static void addWriters(Hashtable writers, PropertyDescriptor[] descriptors) {
        // A null array, null entries and properties without a write method are skipped.
        for (int i = 0; descriptors != null && i < descriptors.length; i++) {
            if (descriptors[i] != null && descriptors[i].getWriteMethod() != null) {
                writers.put(descriptors[i].getName(), descriptors[i].getWriteMethod());
            }
        }
    }

    private static BeanInfo scriptBeanInfo(Class type) throws IntrospectionException {
        // Starts at the class itself and walks up the superclasses. For Foo extending Bar, it
        // tries FooBeanInfo and then BarBeanInfo. Any failure to load the class or make an
        // instance moves on to the next superclass.
        for (Class c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return (BeanInfo)Class.forName(c.getName() + "BeanInfo").newInstance();
            } catch (Exception e) {
            }
        }
        // Reached when no class up to Object has a usable BeanInfo.
        return Introspector.getBeanInfo(type);
    }

    /**
     * "1,-2,3" as bytes; null for a missing or empty element.
     */
    private static byte[] toBytes(XmlElement node) {
        if (node == null || node.text == null || node.text.trim().length() == 0) {
            return null;
        }
        // Commas and spaces both separate tokens, so "1, -2,3" gives the three bytes 1, -2 and 3.
        // Each token must fit a signed byte, from -128 to 127.
        StringTokenizer tokens = new StringTokenizer(node.text, ", ");
        byte[] bytes = new byte[tokens.countTokens()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = Byte.parseByte(tokens.nextToken());
        }
        return bytes;
    }

    private static int toInt(String text, int orElse) {
        try {
            // Gives orElse for a null or non-numeric text.
            return (text == null) ? orElse : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return orElse;
        }
    }

    private static XmlElement child(XmlElement node, String name) {
        for (Enumeration e = children(node); e.hasMoreElements();) {
            XmlElement child = (XmlElement)e.nextElement();
            // Gives the first child with that name, or null when there is none or when node is
            // null.
            if (name.equals(child.name)) {
                return child;
            }
        }
        return null;
    }

    private static XmlElement firstChild(XmlElement node) {
        Enumeration e = children(node);
        // Gives the first child whatever its name, or null when there is none.
        return e.hasMoreElements() ? (XmlElement)e.nextElement() : null;
    }

    private static Enumeration children(XmlElement node) {
        Enumeration e = (node == null) ? null : node.getChildren();
        // Never returns null: a null node, or one with no children, gives an empty enumeration, so
        // callers can loop over missing sections without checks.
        return (e == null) ? new Vector().elements() : e;
    }

    private static void advance(int increments) {
        // Calls updateScriptIncrement once for each increment asked for; zero or a negative count
        // does nothing.
        for (int i = 0; i < increments; i++) {
            ProgressMonitor.updateScriptIncrement();
        }
    }
}
