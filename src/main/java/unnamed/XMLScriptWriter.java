package unnamed;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.HierarchicalScriptObject;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.script.ScriptObject;
import com.zerog.registry.UUID;

import java.beans.BeanInfo;
import java.beans.Beans;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Writes an installer project and all of its script objects as an XML script.
 */
public final class XMLScriptWriter{
    private static final NameManager visitTracker = NameManager.getInstance();
    private static int incrementCount = 0;
    private static Vector restorableObjects;
    private static Vector visitedObjects;
    private static boolean hasUnrecognizedObjects;
    private static int uniqueObjectCount;
    public static ScriptLicense license = null;

    public static final synchronized void writeScript(File file, Installer installScript, boolean showErrorDialog) throws IOException {
        installScript.writingScript = true;
        /* Determine file extension. */
        String scriptFileName = file.getName();
        if(!scriptFileName.toLowerCase().endsWith(".iap_xml")){
            if(scriptFileName.toLowerCase().endsWith(".iap")){
                String orig = scriptFileName;
                scriptFileName = orig + "_xml";
            }else{
                scriptFileName += ".iap_xml";
            }
            file = new File(file.getParent(), scriptFileName);
            installScript.setProjectFile(file);
        }
        restorableObjects = new Vector(5);
        uniqueObjectCount = 0;
        visitedObjects = new Vector(100, 20);
        hasUnrecognizedObjects = false;
        incrementCount = 0;
        visitTracker.clearRegisteredObjects();
        installScript.removeEmptyGhostDirectories();
        XmlElement rootNode = new XmlElement("InstallAnywhere_Deployment_Project");
        rootNode.comment = "This script was automatically generated using Acme Corp's InstallAnywhere "
            + Installer.getVersionNumberString(false)
            + " "+Installer.getEditionShortString()+((Installer.devStatus!=null)?(" "+Installer.devStatus):"")+", "+getBuildSource()+"\n"
            + "     STATUS: " + (LicenseStatus.isLicensed()?
                "Fully Functional LICENSED Edition":"Fully-Functional UNLICENSED Trial Edition") + "\n"
            + "     DATE:   " + new Date().toString();
        rootNode.addChild(createEssentialScriptInfo(installScript));
        registerObject(installScript);
        XmlElement topNode = traverseVisualTree(installScript, installScript);
        if(topNode != null){
            XmlElement objectsNode = new XmlElement("installationObjects");
            objectsNode.setAttribute("uniqueObjects", "" + uniqueObjectCount);
            objectsNode.addChild(topNode);
            rootNode.addChild(objectsNode);
            XmlElement rsNode = new XmlElement("restorationObjects");
            int count = restorableObjects.size();
            rsNode.setAttribute("count", "" + count);
            for (int i = 0; i < count; i++) {
                XmlElement sNode = new XmlElement("object");
                sNode.setAttribute("refID", ((ScriptObject)restorableObjects.elementAt(i)).getReferenceID());
                rsNode.addChild(sNode);
            }
            incrementCount+=20*count;
            rootNode.addChild(rsNode);
        }
        /* Add allowance for preinstalls and postinstalls */
        incrementCount+=((installScript.getPreInstallActions().size()+installScript.getPostInstallActions().size()+2)*21);
        incrementCount+=140;
        rootNode.setAttribute("increments", "" + incrementCount);
        FileStream outputFile = FileStreamFactory.getInstance().createStream(file.getAbsolutePath());
        outputFile.setProgressEnabled(true);
        OutputStream out = outputFile.openOutputStream();

        /* Write the XML file. */
        XmlWriter.setActive(true);
        XmlWriter.write(rootNode, out, true);
        XmlWriter.setActive(false);
        try {
            out.flush();
            out.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
        System.err.println("XMLScriptWriter: installation increments = " + incrementCount);
        System.err.println("XMLScriptWriter: Unique Installation Objects = " + uniqueObjectCount);
        if (hasUnrecognizedObjects) {
            if(showErrorDialog &&!Platform.isHeadless()){
                (new StandardDialog(LocalizedStrings.getString("Designer.Script.XMLScriptWriter.scriptErrors"),
                                  LocalizedStrings.getString("Designer.Script.XMLScriptWriter.iaExperiencedErrorsWritingScript"),
                                  LocalizedStrings.getString("Designer.Script.XMLScriptWriter.badInstallObjects"))).show();
            }
            System.err.println("InstallAnywhere has found descrepancies in one or more of the installation objects included in the the current project.  These objects were not included in the Installation Script to avoid potential compilation errors.  If this problem persists, please contact Acme Corp's Developer Technical Support");
        } else {
            System.err.println("XMLScriptWriter: No Installation Objects were skipped");
        }
        restorableObjects = null;
        visitedObjects = null;
        /* Indicate that we can reclaim some resources here. */
        System.gc();
        installScript.writingScript = false;
    }

    private static final XmlElement traverseVisualTree(ScriptObject scriptObject, Installer installScript) {
        if (!visitedObjects.contains(scriptObject)) {
            System.err.println("** XMLScriptWriter.traverseVisualTree: Unrecognized Object: " + scriptObject);
            hasUnrecognizedObjects = true;
            return null;
        }
        XmlElement objectNode = new XmlElement("object");
        objectNode.setAttribute("class", scriptObject.getClass().getName());
        if (scriptObject instanceof MagicFolder) {
            objectNode.setAttribute("factoryID", "" + ((MagicFolder)scriptObject).getId());
        }
        objectNode.setAttribute("objectID", scriptObject.getReferenceID());
        Class class_ = scriptObject.getClass();
        Vector indexedPropertyNodes = new Vector();
        Vector normalPropertyNodes = new Vector();
        try {
            BeanInfo beanInfo = null;

            /* First try to find the BeanInfo by conventional means.  If that fails, do it the brute force way. */
            Class c = scriptObject.getClass();
            boolean foundBeanInfo = false;
            /*
             * Searches up the class hierarchy for a class named <class>BeanInfo,
             * stopping before java.lang.Object so that its properties are never used.
             */
            while(c!=null && c!=Object.class && foundBeanInfo==false){
                try{
                    beanInfo=(BeanInfo)Class.forName(c.getName()+"BeanInfo").newInstance();
                    foundBeanInfo=true;
                }catch(Exception e){
                    c=c.getSuperclass();
                }
            }

            if(foundBeanInfo==false){
                System.err.println("Please report the following to IA Engineering:");
                System.err.println("    The following ScriptObject did not have a BeanInfo:");
                System.err.println("    piece = "+scriptObject);
                System.err.println("    piece.getClass() = "+scriptObject.getClass());
                Thread.dumpStack();
                beanInfo=Introspector.getBeanInfo(class_);
            }
        
            PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
            if (InstallPiece.class.isAssignableFrom(class_)) {
                propertyDescriptors = withInstallPieceProperties(propertyDescriptors);
            }
            Method reader = null;
            Method writer = null;
            Class returnType = null;
            XmlElement propNode = null;
            String propertyName = null;
            XmlElement valueNode = null;
            for (int i = 0; i < propertyDescriptors.length; i++) {
                propertyName = propertyDescriptors[i].getName();
                try {
                    reader = propertyDescriptors[i].getReadMethod();
                    writer = propertyDescriptors[i].getWriteMethod();
                    if (reader == null || writer == null) {
                        continue;
                    }
                    Object value = reader.invoke(scriptObject);
                    if (value == null) {
                        continue;
                    }
                    returnType = reader.getReturnType();
                    if (returnType == Object.class) {
                        returnType = value.getClass();
                    }
                    propNode = new XmlElement("property");
                    propNode.setAttribute("name", propertyName);
                    valueNode = null;
                    if (returnType.isPrimitive()) {
                        String valueString = primitiveToString(returnType, value);
                        String valueType = primitiveTypeName(returnType);
                        if (valueType != null && valueString != null) {
                            valueNode = new XmlElement(valueType, valueString);
                        }
                    } else if (value instanceof ScriptObject) {
                        if (registerObject((ScriptObject)value)) {
                            valueNode = traverseVisualTree((ScriptObject)value, installScript);
                        } else {
                            valueNode = new XmlElement("object");
                            valueNode.setAttribute("refID", ((ScriptObject)value).getReferenceID());
                        }
                    } else if (value instanceof Properties) {
                        Properties props = (Properties)value;
                        Enumeration keys = props.propertyNames();
                        String keyName = null;
                        XmlElement keyNode = null;
                        /* Write out the values as a Hashtable we can use 'put' to populate. */
                        valueNode = new XmlElement("object");
                        valueNode.setAttribute("class", "java.util.Properties");
                        while (keys.hasMoreElements()) {
                            keyName = (String)keys.nextElement();
                            String dataValue = props.getProperty(keyName);
                            keyNode = new XmlElement("method");
                            keyNode.setAttribute("name", "put");
                            XmlElement sNode = new XmlElement("string");
                            sNode.text = escapeText(keyName);
                            keyNode.addChild(sNode);
                            incrementCount++;
                            sNode = new XmlElement("string");
                            sNode.text = escapeText(dataValue);
                            keyNode.addChild(sNode);
                            incrementCount++;
                            valueNode.addChild(keyNode);
                            incrementCount++;
                        }
                    } else if (value instanceof Vector) {
                        Enumeration elements = ((Vector)value).elements();
                        Object element = null;
                        XmlElement sNode = null;
                        valueNode = new XmlElement("object");
                        valueNode.setAttribute("class", "java.util.Vector");
                        /* Write the values as a vector we can use 'addElement' to populate. */
                        while (elements.hasMoreElements()) {
                            sNode = new XmlElement("method");
                            sNode.setAttribute("name", "addElement");
                            valueNode.addChild(sNode);
                            incrementCount++;
                            element = elements.nextElement();
                            XmlElement _valueNode = null;
                            if(element instanceof ScriptObject) {
                                ScriptObject indexScriptObject = (ScriptObject)element;
                                if (registerObject(indexScriptObject)) {
                                    _valueNode = traverseVisualTree(indexScriptObject, installScript);
                                } else {
                                    _valueNode = new XmlElement("object");
                                    _valueNode.setAttribute("refID", indexScriptObject.getReferenceID());
                                }
                                sNode.addChild(_valueNode);
                                incrementCount++;
                            } else if(element instanceof String) {
                                String indexStringValue = (String)element;
                                _valueNode = new XmlElement("string");
                                _valueNode.text = escapeText(indexStringValue);
                                sNode.addChild(_valueNode);
                                incrementCount++;
                            } else {
                                System.err.println("Element is of unsupported type in vector: " + element);
                                System.err.println("XMLScriptWriter.traverseVisualTree: unable to write vector element.");
                                System.err.println("    traversal object: " + scriptObject +
                                                   " (" + scriptObject.getReferenceID() + ")");
                                System.err.println("    attemping to access property: " + propertyName);
                                System.err.println("    Vector element was of unsupported type.");
                                System.err.println("    Error is not fatal, but this property may become corrupted.");
                            }
                        }
                    } else if (value instanceof String) {
                        valueNode = new XmlElement("string");
                        valueNode.text = escapeText(value.toString());
                    } else if (returnType.getName().startsWith("java.lang")) {
                        valueNode = new XmlElement("object", value.toString());
                        valueNode.setAttribute("class", returnType.getName());
                    } else if (value instanceof UUID) {
                        valueNode = new XmlElement("object");
                        valueNode.setAttribute("class", value.getClass().getName());
                        XmlElement sNode = new XmlElement("method");
                        sNode.setAttribute("name", "update");
                        valueNode.addChild(sNode);
                        XmlElement argNode = new XmlElement("string");
                        argNode.text = escapeText(value.toString());
                        sNode.addChild(argNode);
                    } else {
                        System.err.println("XMLScriptWriter.traverseVisualTree: unable to write property.");
                        System.err.println("    traversal object: " + scriptObject +
                                           " (" + scriptObject.getReferenceID() + ")");
                        System.err.println("    attemping to access property: " + propertyName);
                        System.err.println("    Property was of unsupported type.");
                        System.err.println("    Error is not fatal, but this property will be lost.");
                        continue;
                    }
                    if (valueNode != null) {
                        propNode.addChild(valueNode);
                        incrementCount++;
                        objectNode.addChild(propNode);
                        incrementCount++;
                    }
                } catch (IllegalAccessException iae) {
                    System.err.println("XMLScriptWriter.traverseVisualTree: error during introspection.");
                    System.err.println("    traversal object: " + scriptObject +
                                       " (" + scriptObject.getReferenceID() + ")");
                    System.err.println("    attemping to access property: " + propertyName);
                    System.err.println("    Error is not fatal, but some data may be lost.");
                    iae.printStackTrace();
                } catch (InvocationTargetException it) {
                    System.err.println("XMLScriptWriter.traverseVisualTree: error during introspection.");
                    System.err.println("    traversal object: " + scriptObject +
                                       " (" + scriptObject.getReferenceID() + ")");
                    System.err.println("    attemping to access property: " + propertyName);
                    System.err.println("    Error is not fatal, but some data may be lost.");
                    it.printStackTrace();
                } catch (Exception ex) {
                    System.err.println("XMLScriptWriter: an exception occurred while traversing");
                    System.err.println("    traversal object: " + scriptObject +
                                       " (" + scriptObject.getReferenceID() + ")");
                    System.err.println("    Error is not fatal, but some data may be lost.");
                    ex.printStackTrace();
                }
            }
        } catch (IntrospectionException ie) {
            System.err.println("XMLScriptWriter.traverseVisualTree: error during introspection.");
            System.err.println("    traversal object: " + scriptObject +
                               " (" + scriptObject.getReferenceID() + ")");
            System.err.println("    Error may be fatal");
            ie.printStackTrace();
        } catch (Exception ex) {
            System.err.println("XMLScriptWriter.traverseVisualTree: unexpected error.");
            System.err.println("    traversal object: " + scriptObject +
                               " (" + scriptObject.getReferenceID() + ")");
            System.err.println("    Error may be fatal");
            ex.printStackTrace();
        }
        /*
         * Add support for Rules, visual children, and Install children
         */
        if (scriptObject instanceof InstallPiece) {
            writeRules(objectNode, (InstallPiece)scriptObject, installScript);
        }
        if (scriptObject instanceof HierarchicalScriptObject) {
            writeVisualChildren(objectNode, (HierarchicalScriptObject)scriptObject, installScript);
        }
        if (scriptObject instanceof HierarchicalScriptObject) {
            writeInstallChildren(objectNode, (HierarchicalScriptObject)scriptObject, installScript);
        }
        return objectNode;
    }

    private static final void writeRules(XmlElement parentNode, InstallPiece installPiece, Installer installScript) {
        Enumeration rules = installPiece.getRules();
        if (rules == null || !rules.hasMoreElements()) {
            return;
        }
        XmlElement rulesNode = new XmlElement("rules");
        rulesNode.setAttribute("logicalOperation", installPiece.getLogically_AND_Rules() ? "AND" : "OR");
        parentNode.addChild(rulesNode);
        incrementCount++;
        Rule rule = null;
        while (rules.hasMoreElements()) {
            rule = (Rule)rules.nextElement();
            if (registerObject(rule)) {
                rulesNode.addChild(traverseVisualTree(rule, installScript));
                incrementCount++;
            }
        }
    }

    private static final void writeVisualChildren(XmlElement parentNode, HierarchicalScriptObject hierarchicalScriptObject, Installer installScript) {

        if(hierarchicalScriptObject instanceof FileAction && ! ((FileAction)hierarchicalScriptObject).haveContentsChanged() && (!(hierarchicalScriptObject instanceof InstallDirectory) || ((InstallPiece)hierarchicalScriptObject).installParents == null || ((InstallPiece)hierarchicalScriptObject).installParents.size() <= 1)) {restorableObjects.addElement(hierarchicalScriptObject); return; }

        Enumeration children = hierarchicalScriptObject.getVisualChildren();
        if (children == null || !children.hasMoreElements()) {
            return;
        }
        XmlElement childrenNode = new XmlElement("visualChildren");
        parentNode.addChild(childrenNode);
        incrementCount++;
        while (children.hasMoreElements()) {
            HierarchicalScriptObject child = (HierarchicalScriptObject)children.nextElement();
            XmlElement _childNode = null;
            if (registerObject(child)) {
                _childNode = traverseVisualTree(child, installScript);
            } else {
                _childNode = new XmlElement("object");
                _childNode.setAttribute("refID", child.getReferenceID());
            }
            childrenNode.addChild(_childNode);
            incrementCount++;
        }
    }

    private static final void writeInstallChildren(XmlElement parentNode, HierarchicalScriptObject hierarchicalScriptObject, Installer installScript) {
        Enumeration children = hierarchicalScriptObject.getInstallChildren();
        if (children == null || !children.hasMoreElements()) {
            return;
        }
        XmlElement childrenNode = new XmlElement("installChildren");
        parentNode.addChild(childrenNode);
        incrementCount++;
        XmlElement _childNode = null;
        while (children.hasMoreElements()) {
            HierarchicalScriptObject child = (HierarchicalScriptObject)children.nextElement();

            /*
             *  This prevents dangling install children (ones that
             *  don't have visual parents).
             */
            if(child instanceof InstallPiece) {
                if(!installScript.isVisualAncestorOf((InstallPiece)child)){
                    continue;
                }
                /* Skip children whose visual parent is a FileAction whose contents aren't changing. */
                InstallPiece parent = ((InstallPiece)child).getVisualParent();
                if(parent instanceof FileAction && ! ((FileAction)parent).haveContentsChanged()){
                    continue;
                }
            }

            if (registerObject(child)) {
                _childNode = traverseVisualTree(child, installScript);
            } else {
                _childNode = new XmlElement("object");
                _childNode.setAttribute("refID", child.getReferenceID());
            }
            childrenNode.addChild(_childNode);
            incrementCount++;
        }
    }

    private static final XmlElement createEssentialScriptInfo(Installer installScript) {
        XmlElement rootNode = new XmlElement("essentialScriptInfo");
        rootNode.comment = "** DO NOT EDIT ** Essential authorization and configuration data ** DO NOT EDIT **";
        XmlElement vNode = new XmlElement("versionID");
        vNode.setAttribute("major", "6");
        vNode.setAttribute("minor", "1");
        vNode.setAttribute("revision", "-1");
        rootNode.addChild(vNode);
        incrementCount++;
        byte[] versionBytes = null;
        byte byte_ = 0;
        StringBuffer buffer = new StringBuffer();
        /* Version string of this version of IA. */
        versionBytes = getVersionBytes();
        if (versionBytes != null) {
            for (int i = 0; i < versionBytes.length; i++) {
                if (i != 0) {
                    buffer.append(",");
                }
                byte_ = versionBytes[i];
                buffer.append(byte_);
            }
        }
        vNode = new XmlElement("editionID", buffer.toString());
        rootNode.addChild(vNode);
        incrementCount++;
        buffer = null;
        byte_ = 0;
        /* License information of the script. */
        buffer = new StringBuffer("12,42,11");
        versionBytes = getLicenseBytes();
        if (versionBytes != null) {
            for (int i = 0; i < versionBytes.length; i++) {
                buffer.append(",");
                byte_ = versionBytes[i];
                buffer.append(byte_);
            }
        }
        vNode = new XmlElement("scriptID", buffer.toString());
        rootNode.addChild(vNode);
        buffer = null;
        byte_ = 0;
        incrementCount++;
        /* Description of the platform the script was created on. */
        buffer = new StringBuffer("3,13,71");
        versionBytes = getSystemInfoBytes();
        if (versionBytes != null) {
            for (int i = 0; i < versionBytes.length; i++) {
                buffer.append(",");
                byte_ = versionBytes[i];
                buffer.append(byte_);
            }
        }
        vNode = new XmlElement("buildID", buffer.toString());
        rootNode.addChild(vNode);
        incrementCount++;
        buffer = null;
        byte_ = 0;
        vNode = new XmlElement("authorizationID", installScript.generateAuthorization(false));
        vNode.comment = "The authorizationID may change between project saves and builds.  This does not effect the integrity of the project, nor do changes in this value represent changes in the actual InstallAnywhere project.";
        rootNode.addChild(vNode);
        incrementCount++;
        return rootNode;
    }

    private static final byte[] getLicenseBytes() {
        String scriptInfo=null;
        if(license!=null){
            scriptInfo=license.getLicenseInfo();
        }
        if(scriptInfo==null || scriptInfo.trim().equals("")){
            scriptInfo="UNLICENSED";
        }
        byte bytes[]=null;
        try {
            bytes=scriptInfo.getBytes("UTF8");
        } catch (Exception e){
            System.err.println("Please report the following to IA Engineering:");
            e.printStackTrace();
        }
        return bytes;
    }

    private static final byte[] getSystemInfoBytes() {
        String osName = System.getProperty("os.name", "Unknown");
        String osVersion = System.getProperty("os.version", "Unknown");
        String buildIDString = osName + ", " + osVersion;
        osVersion = System.getProperty("os.arch", "Unknown");
        buildIDString += ", " + osVersion;
        String javaVersion = System.getProperty("java.version", "Unknown");
        String javaVendor = System.getProperty("java.vendor", "Unknown");
        String javaVendorURL = System.getProperty("java.vendor.url", "Unknown");
        buildIDString += "; Java " + javaVersion + ", " + javaVendor + ", " + javaVendorURL;
        javaVersion = System.getProperty("user.language", "Unknown");
        String regionCode = System.getProperty("user.region", "Unknown");
        String fileEncoding = System.getProperty("file.encoding", "Unknown");
        buildIDString += "; " + javaVersion + ", " + regionCode + "; " + fileEncoding;
        byte[] bytes = null;
        try {
            bytes = buildIDString.getBytes("UTF8");
        } catch (Exception e){
            System.err.println("Please report the following to IA Engineering:");
            e.printStackTrace();
        }
        return bytes;
    }

    private static String getBuildSource() {
        String bs = "";
        if(Beans.isDesignTime()) {
            bs = DesignerBuildInfo.getSourceName();
        } else {
            bs = "builtInInstaller";
        }
        return bs;
    }

    private static final byte[] getVersionBytes() {
        String versionInfo=Installer.getVersionString()+" "+getBuildSource();
        if(versionInfo==null || versionInfo.trim().equals("")){
            versionInfo="UNKNOWN";
        }
        byte bytes[]=null;
        try {
            bytes=versionInfo.getBytes("UTF8");
        } catch (Exception e){
            System.err.println("Please report the following to IA Engineering:");
            e.printStackTrace();
        }
        return bytes;
    }
    
    private static PropertyDescriptor[] withInstallPieceProperties(PropertyDescriptor[] propertyDescriptors) {
        try {
            PropertyDescriptor[] beanPropsDescriptors = Introspector.getBeanInfo(InstallPiece.class).getPropertyDescriptors();
            PropertyDescriptor[] newPropDescriptors = new PropertyDescriptor[propertyDescriptors.length + beanPropsDescriptors.length];
            for (int i = 0; i < beanPropsDescriptors.length; i++) {
                newPropDescriptors[i] = beanPropsDescriptors[i];
            }
            for (int i = 0; i < propertyDescriptors.length; i++) {
                newPropDescriptors[i + beanPropsDescriptors.length] = propertyDescriptors[i];
            }
            return newPropDescriptors;
        } catch (IntrospectionException ie) {
            System.err.println("Could not read default properties from InstallPiece");
            return propertyDescriptors;
        }
    }

    private static final boolean registerObject(ScriptObject scriptObject) {
        if (visitTracker.isRegistered(scriptObject)) {
            return false;
        }
        uniqueObjectCount++;
        if (!visitedObjects.contains(scriptObject)) {
            visitedObjects.addElement(scriptObject);
        }
        visitTracker.registerObject(scriptObject);
        return true;
    }

    private static final String primitiveToString(Class type, Object object) {
        String string = null;
        if (type.equals(Byte.TYPE)) {
            string = String.valueOf(object);
        } else if (type.equals(Character.TYPE)) {
            string = String.valueOf(object);
        } else if (type.equals(Boolean.TYPE)) {
            string = String.valueOf(object);
        } else if (type.equals(Short.TYPE)) {
            string = String.valueOf(object);
        } else if (type.equals(Integer.TYPE)) {
            string = String.valueOf(object);
        } else if (type.equals(Long.TYPE)) {
            string = String.valueOf(object);
        } else if (type.equals(Float.TYPE)) {
            string = String.valueOf(object);
        } else if (type.equals(Double.TYPE)) {
            string = String.valueOf(object);
        } else {
            System.err.println("XMLScriptWriter: Unhandled primitive type! " + type.getName());
        }
        return string;
    }

    private static final String primitiveTypeName(Class type) {
        String string = null;
        if (type.equals(Byte.TYPE)) {
            string = "byte";
        } else if (type.equals(Character.TYPE)) {
            string = "char";
        } else if (type.equals(Boolean.TYPE)) {
            string = "boolean";
        } else if (type.equals(Short.TYPE)) {
            string = "short";
        } else if (type.equals(Integer.TYPE)) {
            string = "int";
        } else if (type.equals(Long.TYPE)) {
            string = "long";
        } else if (type.equals(Float.TYPE)) {
            string = "float";
        } else if (type.equals(Double.TYPE)) {
            string = "double";
        } else {
            System.err.println("XMLScriptWriter: Unhandled primitive type! " + type.getName());
        }
        return string;
    }

    private static String escapeText(String string) {
        return Platform.escapeText(string, true, true, true,"\n");
    }
}
